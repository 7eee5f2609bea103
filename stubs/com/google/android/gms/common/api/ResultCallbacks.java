// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.common.api;

/**
 * Callback split in two: onSuccess gets the results whose status worked, onFailure the status of
 * the others.
 */
public abstract class ResultCallbacks<R extends Result> implements ResultCallback<R> {

    @Override
    public final void onResult(R result) {
        Status estado = result.getStatus();
        if (estado.isSuccess()) {
            onSuccess(result);
        } else {
            onFailure(estado);
        }
    }

    public abstract void onSuccess(R result);

    public abstract void onFailure(Status status);
}
