// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Connection to the Drive account. There is no sign-in here, so connecting always succeeds; Drive
 * calls made through a client that is not connected fail.
 */
public final class GoogleApiClient {

    private volatile boolean conectado;

    /** The stand-in keeps nothing from the context. */
    public GoogleApiClient(Context context) {
    }

    /** Connects at once, on the calling thread. */
    public void connect() {
        conectado = true;
    }

    public void disconnect() {
        conectado = false;
    }

    public boolean isConnected() {
        return conectado;
    }
}
