/*
 * Checks the licence record round trip on a fresh database. No active record exists after the
 * reset, a default SimLicencia inserted into sim_licencia reads back as not valid, and an
 * arbitrary key stored through licenciaUpdate reads back unchanged but still fails
 * isLicenciaValida.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static sim.chef.costeo.Apoyo.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sim.chef.costeo.modelo.SimLicencia;

/**
 * Job 11: the licence record is read, checked and updated; no key ships with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenciaTest {

    @Test
    public void seLeeSeActualizaYUnTextoCualquieraNoEsLicencia() {
        Context contexto = RuntimeEnvironment.getApplication();
        borraBase();
        assertNull(SimLicencia.getSimLicenciaActivo(contexto));

        inserta("sim_licencia", new SimLicencia());

        SimLicencia licencia = SimLicencia.getSimLicenciaActivo(contexto);
        assertFalse(licencia.isLicenciaValida());
        licencia.setLicencia("clave-de-prueba");
        SimLicencia.licenciaUpdate(contexto, licencia);

        // Read again rather than reusing the object, so the value checked is the one stored in the
        // database.
        licencia = SimLicencia.getSimLicenciaActivo(contexto);
        assertEquals("clave-de-prueba", licencia.getLicencia());
        assertFalse(licencia.isLicenciaValida());
    }
}
