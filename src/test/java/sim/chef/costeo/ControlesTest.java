/*
 * Builds each control on a freshly started launcher and drives it as a user would: the date field
 * through its picker dialog, and the styled text view by reading its typeface, color and
 * background resource.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sim.chef.costeo.Apoyo.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sim.chef.costeo.modelo.SimEditText;
import sim.chef.costeo.modelo.SimTextView;
import sim.chef.costeo.modelo.UtilSIM;

/**
 * Job 10: the date field and the styled text view.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlesTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final PrincipalActivity actividad = arranca();

    @Test
    public void elCampoDeFechaMuestraLaFechaElegidaYLaDevuelveComoyyyyMMdd() {
        SimEditText fecha = new SimEditText(actividad, null);
        // No date has been picked yet, so the field reports null.
        assertNull(fecha.getFechayyyyMMdd());

        fecha.getEditText().performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 1 is February: it is shown as 02 and read back
        // as Calendar month 1.
        dialogo.updateDate(2026, 1, 28);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date-set callback run on the main looper before the field is read.
        idle();

        assertEquals("28/02/2026", fecha.getEditText().getText().toString());
        assertEquals("20260228", fecha.getFechayyyyMMdd());
        assertEquals("2026/02/28", UtilSIM.getFechaCadenayyyy_MM_dd(fecha.getFechaCalendario().getTime()));
        assertEquals(1, fecha.getFechaCalendario().get(java.util.Calendar.MONTH));
    }

    @Test
    public void elTextoConEstiloVaEnNegritaConColorYBorde() {
        SimTextView texto = new SimTextView(actividad);
        assertEquals(Typeface.BOLD, texto.getTypeface().getStyle());
        assertEquals(ContextCompat.getColor(actividad, R.color.colorPrimaryDark), texto.getCurrentTextColor());
        assertEquals(R.drawable.border_desbloqueado, shadowOf(texto.getBackground()).getCreatedFromResId());
    }
}
