// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive.query;

import java.io.File;

/**
 * A field of a Drive entry that a query can look at.
 */
public final class SearchableField {

    /** The entry's title, which here is its file name. */
    public static final SearchableField TITLE = new SearchableField();

    private SearchableField() {
    }

    /** The field's value for the entry; TITLE is the only field. */
    public String valorDe(File archivo) {
        return archivo.getName();
    }
}
