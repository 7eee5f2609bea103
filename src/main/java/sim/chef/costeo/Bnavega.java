package sim.chef.costeo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Record navigation bar: first, previous, next and last. The screens set the listeners.
 */
public class Bnavega extends LinearLayout {

    public final Button btnPrimero, btnAnterior, btnSiguiente, btnUltimo;

    public Bnavega(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bnavega, this);
        btnPrimero = findViewById(R.id.btnPrimero);
        btnAnterior = findViewById(R.id.btnAnterior);
        btnSiguiente = findViewById(R.id.btnSiguiente);
        btnUltimo = findViewById(R.id.btnUltimo);
    }

    /**
     * Turns the four buttons on or off with the bar.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Button boton : new Button[]{btnPrimero, btnAnterior, btnSiguiente, btnUltimo}) {
            boton.setEnabled(enabled);
        }
    }

    /**
     * Each button takes a quarter of the screen width.
     */
    public void redimensionar(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        for (Button boton : new Button[]{btnPrimero, btnAnterior, btnSiguiente, btnUltimo}) {
            boton.getLayoutParams().width = metrics.widthPixels / 4;
        }
    }
}
