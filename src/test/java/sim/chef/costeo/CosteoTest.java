/*
 * Exercises the costing tab on a fresh database. Recipes, products and ingredients are inserted
 * directly through Apoyo, then the tab is opened and its fields are filled. Both the saved recipe
 * and the rebuilt costing table are checked. Every number asserted comes from the products and
 * quantities in preparaReceta.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static sim.chef.costeo.Apoyo.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sim.chef.costeo.modelo.CosteoActivity;
import sim.chef.costeo.modelo.SimReceta;

/**
 * Job 5: costing of the selected recipe (tab3). Job 6: tabs 2 and 3 closed without a selected recipe.
 */
@RunWith(RobolectricTestRunner.class)
public class CosteoTest {

    private PrincipalActivity actividad;

    @Before
    public void instalacionNueva() {
        // Deleting the database makes the helper recreate the schema and the five units, so ids
        // start from 1 in every test.
        borraBase();
        actividad = arranca();
    }

    @Test
    public void guardaElCosteoYReconstruyeLaTabla() {
        preparaReceta();
        View v = abreCosteo();
        TableLayout tabla = v.findViewById(R.id.tablaMedidas);
        // 1 porcion: titulo, 2 ingredientes activos y 9 renglones de totales, sin lote
        assertEquals(12, tabla.getChildCount());
        // 250 x 1200/1000 + 100 x 40/1000 = 300 + 4
        assertEquals("304.0", valor(tabla, 3));

        escribe(v, "4", "10", "25", "16", "300");
        v.findViewById(R.id.btnAceptar).performClick();
        idle();

        SimReceta receta = SimReceta.getSimRecetaSeleccionadoActivo(actividad);
        assertEquals(4, receta.getNoPorciones());
        assertEquals(10, receta.getMargenError());
        assertEquals(25, receta.getCostosFijos());
        assertEquals(16, receta.getIva());
        assertEquals(300, receta.getPrecioCarta());

        // materia prima 304 x 4 = 1216; margen 121.6; costo total 1337.6; por porcion 334.4;
        // fijo 83.6; potencial 418; IVA 66.88; venta 484.88; carta 300; lote: fijo 334.4,
        // venta 1939.52, carta 1200
        assertEquals(15, tabla.getChildCount());
        // Derived as margen 1216 x 10%, total 1216 + 121.6, per portion 1337.6 / 4, fijo 334.4 x
        // 25% and IVA 418 x 16%. The lot rows are the per-portion fijo, venta and carta, each
        // times 4.
        String[] esperados = {"1216.0", "121.6", "1337.6", "334.4", "83.6", "418.0", "66.88", "484.88",
                "300.0", "334.4", "1939.52", "1200.0"};
        for (int i = 0; i < esperados.length; i++) {
            assertEquals("renglon " + (i + 3), esperados[i], valor(tabla, i + 3));
        }
    }

    @Test
    public void rechazaValoresInvalidosYCancelarRestaura() {
        preparaReceta();
        View v = abreCosteo();

        // A non-numeric margin shows strValoresNumericos, and compruebaRechazo then confirms
        // nothing was stored.
        escribe(v, "2", "diez", "35", "16", "0");
        v.findViewById(R.id.btnAceptar).performClick();
        compruebaRechazo(R.string.strValoresNumericos);

        // Every field is numeric here, but zero portions must be rejected as not greater than
        // zero.
        escribe(v, "0", "10", "35", "16", "0");
        v.findViewById(R.id.btnAceptar).performClick();
        compruebaRechazo(R.string.strCampoMayorCero);

        // Cancel refills the fields from the stored recipe, so the rejected 0 portions give way to
        // 1, with margin 10 and fixed 35.
        v.findViewById(R.id.btnCancelar).performClick();
        assertEquals("1", texto(v, R.id.txtPorciones));
        assertEquals("10", texto(v, R.id.txtMargenError));
        assertEquals("35", texto(v, R.id.txtCostosFijos));
    }

    @Test
    public void ingredientesYCosteoCerradosSinRecetaSeleccionada() {
        // instalacion nueva: sin recetas
        assertEquals("tab1", cambiaA(actividad, 1));
        // Costing stays closed as well as ingredients, since no recipe exists that could be
        // selected.
        assertEquals("tab1", cambiaA(actividad, 2));

        // alta de una receta en tab1: queda seleccionada
        View recetas = pestana(actividad, "tab1").getView();
        Baccion baccion = recetas.findViewById(R.id.baccion);
        baccion.btnNuevo.performClick();
        ((EditText) recetas.findViewById(R.id.txtReceta)).setText("Pan");
        // Saving the new recipe marks it as selected, which is what lets tabs 2 and 3 open next.
        baccion.btnGuarda.performClick();
        idle();
        assertEquals("tab2", cambiaA(actividad, 1));
        assertEquals("tab3", cambiaA(actividad, 2));

        // desactivada deja de estar seleccionada
        cambiaA(actividad, 0);
        // The tab1 fragment and its view are looked up again after the tab change instead of
        // reusing the earlier reference.
        recetas = pestana(actividad, "tab1").getView();
        baccion = recetas.findViewById(R.id.baccion);
        baccion.btnEdita.performClick();
        ((CheckBox) recetas.findViewById(R.id.txtActivo)).setChecked(false);
        baccion.btnGuarda.performClick();
        idle();
        // Unchecking activo clears the selection, so both tabs are closed again.
        assertEquals("tab1", cambiaA(actividad, 2));
        assertEquals("tab1", cambiaA(actividad, 1));
    }

    private View abreCosteo() {
        // abrePestana asserts that tab3 actually opens, which needs a selected active recipe.
        return ((CosteoActivity) abrePestana(actividad, 2)).getView();
    }

    /** Receta seleccionada "Pan" con harina 250 g, azucar 100 g y un renglon inactivo. */
    private void preparaReceta() {
        // Unit 2 is Gramo in the seeded unit list, and with factor 1000 each gram costs the price
        // / 1000.
        int harina = producto("Harina", 1200, 2);
        int azucar = producto("Azucar", 40, 2);
        int pan = receta("Pan", 1);
        detalle(pan, harina, "250", 1);
        detalle(pan, azucar, "100", 1);
        // The inactive 999 g row must be left out; counting it would change both the row count and
        // the 304.0 total.
        detalle(pan, harina, "999", 0);
    }

    private void escribe(View v, String porciones, String margen, String fijos, String iva, String carta) {
        ((EditText) v.findViewById(R.id.txtPorciones)).setText(porciones);
        ((EditText) v.findViewById(R.id.txtMargenError)).setText(margen);
        ((EditText) v.findViewById(R.id.txtCostosFijos)).setText(fijos);
        ((EditText) v.findViewById(R.id.txtIva)).setText(iva);
        ((EditText) v.findViewById(R.id.txtPrecioCarta)).setText(carta);
    }

    private void compruebaRechazo(int mensaje) {
        aviso(actividad.getString(mensaje));
        SimReceta receta = SimReceta.getSimRecetaSeleccionadoActivo(actividad);
        assertEquals(1, receta.getNoPorciones());
        assertEquals(10, receta.getMargenError());
    }

    private static String valor(TableLayout tabla, int renglon) {
        // The value is read from the last cell of the row, whatever the number of cells.
        TableRow fila = (TableRow) tabla.getChildAt(renglon);
        return ((TextView) fila.getChildAt(fila.getChildCount() - 1)).getText().toString();
    }
}
