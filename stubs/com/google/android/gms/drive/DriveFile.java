// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Drive file, backed by a file of this machine.
 */
public final class DriveFile {

    /** Opens the contents for reading; the only mode this stand-in supports. */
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
     * Opens the file's contents. Fails when the client is not connected, the mode is not
     * MODE_READ_ONLY, or the file is missing or cannot be read. The listener may be null.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
            DownloadProgressListener listener) {
        return new PendingResult<>(() -> abrir(client, mode, listener));
    }

    private DriveApi.DriveContentsResult abrir(GoogleApiClient client, int modo,
            DownloadProgressListener oyente) {
        if (!client.isConnected()) {
            return new DriveApi.DriveContentsResult(Status.error("client not connected"), null);
        }
        if (modo != MODE_READ_ONLY) {
            return new DriveApi.DriveContentsResult(Status.error("unsupported mode " + modo), null);
        }
        if (!archivo.isFile()) {
            return new DriveApi.DriveContentsResult(Status.error("not a file: " + archivo), null);
        }
        InputStream flujo;
        try {
            flujo = new FileInputStream(archivo);
        } catch (IOException e) {
            return new DriveApi.DriveContentsResult(
                    Status.error("cannot open " + archivo + ": " + e.getMessage()), null);
        }
        if (oyente != null) {
            flujo = new FlujoConProgreso(flujo, archivo.length(), oyente);
        }
        return new DriveApi.DriveContentsResult(Status.EXITO, new DriveContents(flujo));
    }

    /** Tells the listener about every chunk read. */
    private static final class FlujoConProgreso extends FilterInputStream {

        private final long esperados;
        private final DownloadProgressListener oyente;
        private long leidos;

        FlujoConProgreso(InputStream flujo, long esperados, DownloadProgressListener oyente) {
            super(flujo);
            this.esperados = esperados;
            this.oyente = oyente;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) {
                avanzar(1);
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                avanzar(n);
            }
            return n;
        }

        private void avanzar(long n) {
            leidos += n;
            oyente.onProgress(leidos, esperados);
        }
    }
}
