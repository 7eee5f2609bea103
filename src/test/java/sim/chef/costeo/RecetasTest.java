/*
 * Tests the recipes tab, tab1 of the launcher, against recipes seeded by siembra as existing,
 * unselected rows. A newly saved recipe gets default portions, margin, fixed costs, VAT and menu
 * price and becomes the selected recipe, while the earlier one loses its mark. Editing keeps the
 * id, cancel restores the loaded values, navigation and search each change which recipe is
 * selected, and a blank name is refused from both new and edit. The selected recipe is read back
 * from the database, not only from the screen.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static sim.chef.costeo.Apoyo.*;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sim.chef.costeo.modelo.SimReceta;

/**
 * Job 3: recipes, the first tab of the screen the launcher opens on.
 */
@RunWith(RobolectricTestRunner.class)
public class RecetasTest {

    /**
     * The application context is enough for the static SimReceta queries; no activity is needed to
     * read the database.
     */
    private final Context contexto = RuntimeEnvironment.getApplication();
    private View pantalla;
    private Baccion accion;
    private Bnavega navega;

    @Before
    public void instalacionNueva() {
        borraBase();
    }

    @Test
    public void nuevaRecetaGuardadaQuedaSeleccionadaConValoresIniciales() {
        int mole = siembra("Mole", 1);
        abreRecetas();
        // Mole is the only recipe, so it is what the tab shows on opening.
        assertEquals("Mole", texto(pantalla, R.id.txtReceta));

        pulsa(accion.btnNuevo);
        escribe("Pozole");
        pulsa(accion.btnGuarda);
        SimReceta nueva = seleccionada();
        assertNotEquals(mole, nueva.getSimRecetaId());
        assertEquals("Pozole", nueva.getReceta());
        // A new recipe starts with 1 portion, margin 10, fixed costs 35, VAT 16 and menu price 0.
        assertEquals(1, nueva.getNoPorciones());
        assertEquals(10, nueva.getMargenError());
        assertEquals(35, nueva.getCostosFijos());
        assertEquals(16, nueva.getIva());
        assertEquals(0, nueva.getPrecioCarta());
        assertEquals("" + nueva.getSimRecetaId(), texto(pantalla, R.id.txtCodigo));
        // Saving the new recipe clears the selected mark on Mole.
        assertEquals(0, SimReceta.getSimRecetaActivo(contexto, mole).getSeleccionado());

        // nuevo y cancelar no escribe y vuelve a la receta cargada
        pulsa(accion.btnNuevo);
        escribe("Tamales");
        pulsa(accion.btnCancela);
        assertEquals("Pozole", texto(pantalla, R.id.txtReceta));
        // Only Mole and Pozole exist, because Tamales was never written.
        assertEquals(2, SimReceta.getListaSimReceta(contexto).size());
    }

    @Test
    public void editarGuardaLaMismaRecetaYCancelarRestaura() {
        int sopa = siembra("Sopa", 4);
        siembra("Flan", 2);
        abreRecetas();
        // Sopa was seeded first, so first goes to its id.
        pulsa(navega.btnPrimero);
        assertEquals(sopa, seleccionada().getSimRecetaId());

        pulsa(accion.btnEdita);
        escribe("Sopa de lima");
        pulsa(accion.btnGuarda);
        SimReceta editada = seleccionada();
        assertEquals(sopa, editada.getSimRecetaId());
        assertEquals("Sopa de lima", editada.getReceta());
        // Portions stay 4, so editing only the name leaves the other fields as they were.
        assertEquals(4, editada.getNoPorciones());
        assertEquals("" + sopa, texto(pantalla, R.id.txtCodigo));
        assertEquals("Sopa de lima", texto(pantalla, R.id.txtReceta));
        assertEquals(2, SimReceta.getListaSimReceta(contexto).size());

        pulsa(accion.btnEdita);
        escribe("Otra");
        pulsa(accion.btnCancela);
        assertEquals("Sopa de lima", texto(pantalla, R.id.txtReceta));
        assertEquals("Sopa de lima", SimReceta.getSimRecetaActivo(contexto, sopa).getReceta());
    }

    @Test
    public void navegarYBuscarSeleccionanLaRecetaAlcanzada() {
        int a = siembra("Arroz rojo", 1), b = siembra("Birria", 1), c = siembra("Caldo", 1);
        abreRecetas();
        // The last seeded recipe is the one selected on opening.
        assertEquals(c, seleccionada().getSimRecetaId());

        // Pairs of button id and expected recipe; previous at a and next at c stay where they are.
        int[][] pasos = {{R.id.btnPrimero, a}, {R.id.btnAnterior, a}, {R.id.btnSiguiente, b},
                {R.id.btnUltimo, c}, {R.id.btnSiguiente, c}, {R.id.btnAnterior, b}};
        for (int[] paso : pasos) {
            pulsa(navega.findViewById(paso[0]));
            // Both the database selection and the code field must follow each step.
            assertEquals(paso[1], seleccionada().getSimRecetaId());
            assertEquals("" + paso[1], texto(pantalla, R.id.txtCodigo));
        }

        pulsa(accion.btnBuscar);
        // Only Caldo matches Cal, and its checkbox text is the recipe id.
        CheckBox resultado = casillas(busca("Cal").tablaWidget).get(0);
        assertEquals("" + c, resultado.getText().toString());
        resultado.performClick();
        assertEquals(c, seleccionada().getSimRecetaId());
        assertEquals("Caldo", texto(pantalla, R.id.txtReceta));
    }

    @Test
    public void rechazaNombreVacio() {
        int sopa = siembra("Sopa", 1);
        abreRecetas();
        String obligatorio = contexto.getString(R.string.strCampoObligatorio);
        View[] inicios = {accion.btnNuevo, accion.btnEdita};
        for (View inicio : inicios) {
            pulsa(inicio);
            // Two spaces count as an empty name, so the name is trimmed before the check.
            escribe("  ");
            pulsa(accion.btnGuarda);
            aviso(obligatorio);
            // Cancel leaves the refused form so the next starting button can be pressed.
            pulsa(accion.btnCancela);
        }
        assertEquals(1, SimReceta.getListaSimReceta(contexto).size());
        assertEquals("Sopa", SimReceta.getSimRecetaActivo(contexto, sopa).getReceta());
    }

    // receta previa, no seleccionada, con valores distintos de los iniciales
    private int siembra(String nombre, int porciones) {
        return receta(nombre, 0, 1, porciones, 120);
    }

    private void abreRecetas() {
        // Each call starts a new launcher and takes the recipe form from tab1.
        pantalla = pestana(arranca(), "tab1").getView();
        accion = pantalla.findViewById(R.id.baccion);
        navega = pantalla.findViewById(R.id.bnavega);
    }

    private SimReceta seleccionada() {
        // Returns null when no recipe is marked selected, as the restore test relies on.
        return SimReceta.getSimRecetaSeleccionadoActivo(contexto);
    }

    private void escribe(String nombre) {
        ((EditText) pantalla.findViewById(R.id.txtReceta)).setText(nombre);
    }
}
