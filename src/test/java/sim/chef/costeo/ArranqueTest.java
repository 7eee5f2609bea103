package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 1: the launcher opens on the recipe screen and its menu reaches every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void abreRecetasYElMenuLlegaATodasLasPantallas() {
        PrincipalActivity actividad = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        assertTrue(pantalla(actividad) instanceof TabPrincipalReceta);

        ShadowActivity sombra = shadowOf(actividad);
        Class<?>[] esperadas = {TabPrincipalReceta.class, AlimentosActivity.class, ManualActivity.class,
                TerminosActivity.class, AcercaDeAboutActivity.class};
        for (int i = esperadas.length - 1; i >= 0; i--) {
            assertTrue(sombra.clickMenuItem(i));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(esperadas[i], pantalla(actividad).getClass());
        }

        assertTrue(sombra.clickMenuItem(6));
        Intent siguiente = sombra.getNextStartedActivity();
        assertEquals(RestoreActivity.class.getName(), siguiente.getComponent().getClassName());
    }

    private Fragment pantalla(PrincipalActivity actividad) {
        return actividad.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }
}
