// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.common.api;

/**
 * A call whose work runs the first time its result is asked for, on the thread that asks; later
 * requests get the same result.
 */
public final class PendingResult<R extends Result> {

    /** The work of the call. It reports its own failures as failed results, never by throwing. */
    public interface Calculo<R extends Result> {
        R calcular();
    }

    private final Calculo<R> calculo;
    private R resultado;

    public PendingResult(Calculo<R> calculo) {
        this.calculo = calculo;
    }

    /** Blocks the calling thread until the result is ready, then returns it. */
    public synchronized R await() {
        if (resultado == null) {
            resultado = calculo.calcular();
        }
        return resultado;
    }

    /** Delivers the result to the callback on the calling thread, once it is ready. */
    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(await());
    }
}
