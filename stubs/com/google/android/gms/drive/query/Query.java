// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive.query;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A query over the entries of a folder: an entry matches when it meets every filter.
 */
public final class Query {

    private final List<Filter> filtros;

    private Query(List<Filter> filtros) {
        this.filtros = filtros;
    }

    /** True when the entry meets every filter; a query without filters takes every entry. */
    public boolean acepta(File archivo) {
        for (Filter filtro : filtros) {
            if (!filtro.acepta(archivo)) {
                return false;
            }
        }
        return true;
    }

    public static final class Builder {

        private final List<Filter> filtros = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filtros.add(filter);
            return this;
        }

        public Query build() {
            return new Query(filtros);
        }
    }
}
