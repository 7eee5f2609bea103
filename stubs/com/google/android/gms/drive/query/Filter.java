// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive.query;

import java.io.File;

/**
 * A condition on a Drive entry.
 */
public interface Filter {

    /** True when the entry meets the condition. */
    boolean acepta(File archivo);
}
