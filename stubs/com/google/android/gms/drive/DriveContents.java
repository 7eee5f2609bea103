// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * The opened contents of a file, read as a stream.
 */
public final class DriveContents {

    private InputStream flujo;

    DriveContents(InputStream flujo) {
        this.flujo = flujo;
    }

    /** Streams the file's bytes; not available once the contents are discarded. */
    public InputStream getInputStream() {
        if (flujo == null) {
            throw new IllegalStateException("contents already discarded");
        }
        return flujo;
    }

    /** Closes the stream. The file itself is left as it was. */
    public void discard(GoogleApiClient client) {
        if (flujo == null) {
            return;
        }
        try {
            flujo.close();
        } catch (IOException ignorada) {
            // Nothing was written, so a failed close loses nothing.
        }
        flujo = null;
    }
}
