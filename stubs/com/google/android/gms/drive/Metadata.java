// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

/**
 * What a query knows about one entry it found.
 */
public final class Metadata {

    private final DriveId id;

    Metadata(DriveId id) {
        this.id = id;
    }

    public DriveId getDriveId() {
        return id;
    }
}
