// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

import java.io.File;

/**
 * Identifies one Drive entry: here, its path on this machine.
 */
public final class DriveId {

    private final File archivo;

    DriveId(File archivo) {
        this.archivo = archivo;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(archivo);
    }
}
