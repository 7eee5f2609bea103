// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

import java.util.List;

/**
 * The entries found by a query, in order.
 */
public final class MetadataBuffer {

    private final List<Metadata> elementos;

    MetadataBuffer(List<Metadata> elementos) {
        this.elementos = elementos;
    }

    public int getCount() {
        return elementos.size();
    }

    public Metadata get(int indice) {
        return elementos.get(indice);
    }
}
