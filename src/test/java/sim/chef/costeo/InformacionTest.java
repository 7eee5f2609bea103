/*
 * Opens menu items 2, 3 and 4 on the launcher activity. It checks that the manual and terms
 * screens show their full text resources, and that clicks on the about screen's icon and brand
 * views start view intents toward the expected pages.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sim.chef.costeo.Apoyo.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: manual, terms and about screens, reached from the launcher's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class InformacionTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own launcher
     * activity; no database reset is done here.
     */
    private final PrincipalActivity actividad = arranca();

    @Test
    public void manualYTerminosMuestranSuTexto() {
        TextView contenido = abreMenu(actividad, 2).getView().findViewById(R.id.lbContenido);
        assertEquals(actividad.getString(R.string.strContenidoManual), contenido.getText().toString());
        contenido = abreMenu(actividad, 3).getView().findViewById(R.id.lbContenido);
        assertEquals(actividad.getString(R.string.strContenidoTerminos), contenido.getText().toString());
    }

    @Test
    public void acercaDeAbreLaPaginaDeIconosOLaDeLaTienda() {
        View vista = abreMenu(actividad, 4).getView();
        vista.findViewById(R.id.iconSite).performClick();
        // getNextStartedActivity removes the intent it returns, so each later click is checked
        // only against the intent that click started.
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
