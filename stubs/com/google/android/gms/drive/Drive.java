// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

/**
 * Entry point to the Drive calls.
 */
public final class Drive {

    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
