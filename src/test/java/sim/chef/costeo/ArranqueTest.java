/*
 * Starts the launcher on a Robolectric activity and checks that the recipe screen is shown. It
 * then clicks menu items by their ids and checks the screen or activity each one opens.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sim.chef.costeo.Apoyo.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 1: the launcher opens on the recipe screen and its menu reaches every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void abreRecetasYElMenuLlegaATodasLasPantallas() {
        PrincipalActivity actividad = arranca();
        assertTrue(enPantalla(actividad) instanceof TabPrincipalReceta);

        ShadowActivity sombra = shadowOf(actividad);
        Class<?>[] esperadas = {TabPrincipalReceta.class, AlimentosActivity.class, ManualActivity.class,
                TerminosActivity.class, AcercaDeAboutActivity.class};
        // Going from the last id down means each click replaces a different screen type, and the
        // loop ends back on recipes.
        for (int i = esperadas.length - 1; i >= 0; i--) {
            assertEquals(esperadas[i], abreMenu(actividad, i).getClass());
        }

        // Id 6 is restore, which starts an activity rather than swapping a fragment, so the test
        // checks the started intent instead.
        assertTrue(sombra.clickMenuItem(6));
        Intent siguiente = sombra.getNextStartedActivity();
        assertEquals(RestoreActivity.class.getName(), siguiente.getComponent().getClassName());
    }
}
