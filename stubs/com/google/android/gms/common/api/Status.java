// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.common.api;

/**
 * Whether a Drive call worked and, when it did not, why.
 */
public final class Status {

    /** The status of every call that worked. */
    public static final Status EXITO = new Status(true, null);

    private final boolean exito;
    private final String mensaje;

    private Status(boolean exito, String mensaje) {
        this.exito = exito;
        this.mensaje = mensaje;
    }

    /** A failed status; the message says what went wrong. */
    public static Status error(String mensaje) {
        return new Status(false, mensaje);
    }

    public boolean isSuccess() {
        return exito;
    }

    @Override
    public String toString() {
        return exito ? "Status{exito}" : "Status{error: " + mensaje + "}";
    }
}
