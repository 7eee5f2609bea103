package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: manual, terms and about screens, reached from the launcher's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class InformacionTest {

    private final PrincipalActivity actividad = Robolectric.buildActivity(PrincipalActivity.class).setup().get();

    private View abre(int opcion) {
        shadowOf(actividad).clickMenuItem(opcion);
        shadowOf(Looper.getMainLooper()).idle();
        return actividad.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView();
    }

    @Test
    public void manualYTerminosMuestranSuTexto() {
        TextView contenido = abre(2).findViewById(R.id.lbContenido);
        assertEquals(actividad.getString(R.string.strContenidoManual), contenido.getText().toString());
        contenido = abre(3).findViewById(R.id.lbContenido);
        assertEquals(actividad.getString(R.string.strContenidoTerminos), contenido.getText().toString());
    }

    @Test
    public void acercaDeAbreLaPaginaDeIconosOLaDeLaTienda() {
        View vista = abre(4);
        vista.findViewById(R.id.iconSite).performClick();
        Intent web = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.flaticon.com/", web.getDataString());
        for (int id : new int[]{R.id.sim, R.id.sim2, R.id.iconSIM}) {
            vista.findViewById(id).performClick();
            assertEquals("https://play.google.com/store/apps/developer?id=Sistemas+Inform%C3%A1ticos",
                    shadowOf(actividad).getNextStartedActivity().getDataString());
        }
    }
}
