// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A Drive file, backed by a file of this machine.
 */
public final class DriveFile {

    public static final int MODE_READ_ONLY = 1;

    /** Hears how many bytes have been read so far, out of the file's size. */
    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    private final File archivo;

    DriveFile(File archivo) {
        this.archivo = archivo;
    }

    /**
     * Opens the file's contents for reading. Fails when the client is not connected or the file is
     * missing or cannot be read. The listener is not called.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
            DownloadProgressListener listener) {
        return new PendingResult<>(() -> abrir(client));
    }

    private DriveApi.DriveContentsResult abrir(GoogleApiClient client) {
        if (!client.isConnected()) {
            return new DriveApi.DriveContentsResult(Status.error("client not connected"), null);
        }
        try {
            return new DriveApi.DriveContentsResult(Status.EXITO, new DriveContents(new FileInputStream(archivo)));
        } catch (IOException e) {
            return new DriveApi.DriveContentsResult(Status.error("cannot open " + archivo + ": " + e.getMessage()), null);
        }
    }
}
