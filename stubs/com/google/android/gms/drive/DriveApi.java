// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

/**
 * The Drive account, which here is a folder of this machine: the one named by the system property
 * costeo.drive.raiz, or the drive folder in the user's home when the property is not set.
 */
public final class DriveApi {

    /** System property holding the path of the folder that stands for the account's root. */
    public static final String PROPIEDAD_RAIZ = "costeo.drive.raiz";

    DriveApi() {
    }

    /** The account's root folder; the property is read on every call. */
    public DriveFolder getRootFolder(GoogleApiClient client) {
        String ruta = System.getProperty(PROPIEDAD_RAIZ, System.getProperty("user.home") + "/drive");
        return new DriveFolder(new File(ruta));
    }

    /** Entries found by a folder query; the buffer is empty when the query failed. */
    public static final class MetadataBufferResult implements Result {

        private final Status estado;
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status estado, MetadataBuffer buffer) {
            this.estado = estado;
            this.buffer = buffer;
        }

        @Override
        public Status getStatus() {
            return estado;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }

    /** Contents of an opened file; null when the open failed. */
    public static final class DriveContentsResult implements Result {

        private final Status estado;
        private final DriveContents contenido;

        DriveContentsResult(Status estado, DriveContents contenido) {
            this.estado = estado;
            this.contenido = contenido;
        }

        @Override
        public Status getStatus() {
            return estado;
        }

        public DriveContents getDriveContents() {
            return contenido;
        }
    }

    /** Id of an entry. */
    public interface DriveIdResult extends Result {

        DriveId getDriveId();
    }
}
