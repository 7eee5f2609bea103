// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive.query;

/**
 * Builds the conditions of a query.
 */
public final class Filters {

    private Filters() {
    }

    /** Keeps the entries whose field equals the value exactly, letter case included. */
    public static Filter eq(SearchableField campo, String valor) {
        return archivo -> valor.equals(campo.valorDe(archivo));
    }
}
