package sim.chef.costeo;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Tarea en segundo plano con su propio cliente de Drive. The client is connected on the background
 * thread before doInBackgroundConnected runs and disconnected after it returns; when it cannot
 * connect, the result is null.
 */
public abstract class ApiClientAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    private final GoogleApiClient clienteApi;

    public ApiClientAsyncTask(Context context) {
        clienteApi = new GoogleApiClient(context);
    }

    @Override
    protected final Result doInBackground(Params... params) {
        clienteApi.connect();
        if (!clienteApi.isConnected()) {
            return null;
        }
        try {
            return doInBackgroundConnected(params);
        } finally {
            clienteApi.disconnect();
        }
    }

    /**
     * Does the task's work on the background thread, with the client already connected.
     */
    protected abstract Result doInBackgroundConnected(Params... params);

    /**
     * The task's own client, connected only while doInBackgroundConnected runs.
     */
    public GoogleApiClient getGoogleApiClient() {
        return clienteApi;
    }
}
