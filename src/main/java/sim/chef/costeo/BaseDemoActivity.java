package sim.chef.costeo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base de las actividades que usan Drive. The client is connected each time the activity comes to
 * the front and disconnected when it leaves, so onConnected runs again on every return.
 */
public abstract class BaseDemoActivity extends AppCompatActivity {

    private GoogleApiClient clienteApi;

    @Override
    protected void onResume() {
        super.onResume();
        if (clienteApi == null) {
            clienteApi = new GoogleApiClient(this);
        }
        clienteApi.connect();
        if (clienteApi.isConnected()) {
            onConnected(null);
        }
    }

    @Override
    protected void onPause() {
        if (clienteApi != null) {
            clienteApi.disconnect();
        }
        super.onPause();
    }

    /**
     * Runs on the main thread once the client is connected. Subclasses start their Drive work here.
     */
    public void onConnected(Bundle connectionHint) {
    }

    /**
     * The activity's client; null before the first onResume.
     */
    public GoogleApiClient getGoogleApiClient() {
        return clienteApi;
    }
}
