// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.common.api;

/**
 * Receives the result of a call, whether it worked or not.
 */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
