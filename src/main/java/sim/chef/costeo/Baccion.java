package sim.chef.costeo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Action bar of a form: new, save, edit, cancel and search. The screens set the listeners.
 */
public class Baccion extends LinearLayout {

    public final Button btnNuevo, btnGuarda, btnEdita, btnCancela, btnBuscar;

    public Baccion(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.baccion, this);
        btnNuevo = findViewById(R.id.btnNuevo);
        btnGuarda = findViewById(R.id.btnGuarda);
        btnEdita = findViewById(R.id.btnEdita);
        btnCancela = findViewById(R.id.btnCancela);
        btnBuscar = findViewById(R.id.btnBuscar);
        setEnabled(3);
    }

    /**
     * 1 (new) and 4 (edit): a record is being written, only save and cancel are live.
     * 2 (save) and 3 (cancel): browsing, new, edit and search are live.
     */
    public void setEnabled(int estado) {
        boolean escribiendo = estado == 1 || estado == 4;
        btnNuevo.setEnabled(!escribiendo);
        btnEdita.setEnabled(!escribiendo);
        btnBuscar.setEnabled(!escribiendo);
        btnGuarda.setEnabled(escribiendo);
        btnCancela.setEnabled(escribiendo);
    }

    /**
     * Each button takes a fifth of the screen width.
     */
    public void redimensionar(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        for (Button boton : new Button[]{btnNuevo, btnGuarda, btnEdita, btnCancela, btnBuscar}) {
            boton.getLayoutParams().width = metrics.widthPixels / 5;
        }
    }
}
