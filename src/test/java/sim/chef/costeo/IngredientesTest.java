/*
 * Drives the ingredients tab for the recipe marked as selected. Setup seeds two products and two
 * recipes, only Pan selected, and each test opens tab index 1. The tests cover adding an
 * ingredient through the product search dialog with its total computed from quantity, price and
 * conversion factor, editing and saving without a focus change, stepping through only Pan's lines,
 * and refusing saves that lack a product or a quantity. Results are checked by querying
 * sim_receta_detalle directly for Pan's id.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static sim.chef.costeo.Apoyo.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sim.chef.costeo.modelo.SimRecetaDetalle;
import sim.chef.costeo.widget.DialogoBusquedaSIM;

/**
 * Job 4: ingredients of the selected recipe (tab2).
 */
@RunWith(RobolectricTestRunner.class)
public class IngredientesTest {

    private PrincipalActivity actividad;
    private int harina, azucar, pan, otra;

    @Before
    public void instalacionNueva() {
        borraBase();
        actividad = arranca();
        // harina: gramos, 1200 por kilo (factor 1000); la receta "Pan" queda seleccionada
        harina = producto("Harina", 1200, 2);
        azucar = producto("Azucar", 40, 2);
        pan = receta("Pan", 1);
        // Otra passes 0 where Pan passes 1, so it is not the selected recipe; its lines must never
        // show on this tab.
        otra = receta("Otra", 0);
    }

    @Test
    public void altaCalculaTotalGuardaYEditaElIngrediente() {
        IngredienteActivity pantalla = abrePestana(actividad, 1);
        View v = pantalla.getView();
        Baccion baccion = v.findViewById(R.id.baccion);
        EditText cantidad = v.findViewById(R.id.txtCantidad);
        EditText total = v.findViewById(R.id.txtTotal);

        baccion.btnNuevo.performClick();
        v.findViewById(R.id.btnBuscaIngrediente).performClick();
        // The local busca types the text, runs the search and clicks the checkbox labelled with
        // harina's id.
        busca("Har", "" + harina);
        assertEquals("Harina", ((EditText) v.findViewById(R.id.txtIngrediente)).getText().toString());

        cantidad.setText("250");
        cantidad.requestFocus();
        // Gaining and then losing focus is what recalculates the total in this first pass; the
        // later edit checks that a save recalculates without it.
        cantidad.clearFocus();
        // 250 x 1200 / 1000
        assertEquals("300.00", total.getText().toString());
        baccion.btnGuarda.performClick();
        idle();

        List<SimRecetaDetalle> filas = detallesDe(pan);
        assertEquals(1, filas.size());
        SimRecetaDetalle fila = filas.get(0);
        assertEquals(harina, fila.getSimProductoId());
        // The stored row keeps the raw quantity 250 and the total 300 worked out at save time.
        assertEquals(250, fila.getCantidad().doubleValue(), 0.001);
        assertEquals(300, fila.getTotal().doubleValue(), 0.001);

        // editar y guardar directamente (el boton no quita el foco)
        baccion.btnEdita.performClick();
        cantidad.setText("500");
        baccion.btnGuarda.performClick();
        idle();
        filas = detallesDe(pan);
        assertEquals(1, filas.size());
        assertEquals(500, filas.get(0).getCantidad().doubleValue(), 0.001);
        // 500 x 1200 / 1000 = 600, so the total was recomputed on save even though focus never
        // left the quantity field.
        assertEquals(600, filas.get(0).getTotal().doubleValue(), 0.001);
        assertEquals("600.00", total.getText().toString());

        // otro ingrediente: 35 x 40 / 1000 se calcula en decimales
        baccion.btnNuevo.performClick();
        v.findViewById(R.id.btnBuscaIngrediente).performClick();
        busca("Azu", "" + azucar);
        cantidad.setText("35");
        baccion.btnGuarda.performClick();
        idle();
        assertEquals("1.40", total.getText().toString());
        filas = detallesDe(pan);
        assertEquals(2, filas.size());
        // The azucar line is the second row returned, and 35 x 40 / 1000 = 1.4 is kept with its
        // decimals.
        assertEquals(1.40, filas.get(1).getTotal().doubleValue(), 0.001);
    }

    @Test
    public void navegaYBuscaSoloEntreLosIngredientesDeLaReceta() {
        // ids 1 y 3 son de "Pan", el 2 de otra receta, entre ambos
        int primero = detalle(pan, harina, "250", 1);
        // A line of the other recipe with the same product sits between Pan's two lines, so
        // navigation and search must filter by recipe, not only by product.
        detalle(otra, harina, "999", 1);
        detalle(pan, azucar, "50", 1);

        IngredienteActivity pantalla = abrePestana(actividad, 1);
        View v = pantalla.getView();
        Bnavega bnavega = v.findViewById(R.id.bnavega);
        EditText ingrediente = v.findViewById(R.id.txtIngrediente);
        EditText cantidad = v.findViewById(R.id.txtCantidad);
        // abre en el ultimo de la receta
        assertEquals("Azucar", ingrediente.getText().toString());

        bnavega.btnPrimero.performClick();
        assertEquals("Harina", ingrediente.getText().toString());
        bnavega.btnSiguiente.performClick();
        assertEquals("Azucar", ingrediente.getText().toString());
        // Quantities are shown as the string of a double, hence 50.0 rather than 50.
        assertEquals("50.0", cantidad.getText().toString());
        bnavega.btnSiguiente.performClick();
        // Next at the last line stays on Azucar instead of moving past the end.
        assertEquals("Azucar", ingrediente.getText().toString());
        bnavega.btnAnterior.performClick();
        // Previous from Azucar lands on the 250 line and skips id 2, which belongs to the other
        // recipe.
        assertEquals("250.0", cantidad.getText().toString());
        bnavega.btnUltimo.performClick();
        assertEquals("Azucar", ingrediente.getText().toString());

        ((Baccion) v.findViewById(R.id.baccion)).btnBuscar.performClick();
        // Without the recipe filter, Harina would match both harina lines; the checkbox for id
        // primero is clicked.
        DialogoBusquedaSIM dialogo = busca("Harina", "" + primero);
        // solo aparece la harina de esta receta
        assertEquals(1, casillas(dialogo.tablaWidget).size());
        assertEquals("Harina", ingrediente.getText().toString());
        assertEquals("250.0", cantidad.getText().toString());
    }

    @Test
    public void rechazaProductoOCantidadVacios() {
        IngredienteActivity pantalla = abrePestana(actividad, 1);
        View v = pantalla.getView();
        Baccion baccion = v.findViewById(R.id.baccion);

        baccion.btnNuevo.performClick();
        // Saving right after Nuevo with nothing filled in must show the required-field notice.
        baccion.btnGuarda.performClick();
        compruebaRechazo();

        v.findViewById(R.id.btnBuscaIngrediente).performClick();
        busca("Harina", "" + harina);
        // A product chosen but a blank quantity is refused the same way.
        baccion.btnGuarda.performClick();
        compruebaRechazo();
    }

    private void compruebaRechazo() {
        aviso(actividad.getString(R.string.strCampoObligatorio));
        // Each refusal must leave no line stored for Pan.
        assertEquals(0, detallesDe(pan).size());
    }

    /** Escribe en el dialogo de busqueda, busca y marca la casilla del id. */
    private DialogoBusquedaSIM busca(String texto, String id) {
        // Qualified because the local method named busca shadows the statically imported one of
        // the same name, whatever their parameters.
        DialogoBusquedaSIM dialogo = Apoyo.busca(texto);
        for (CheckBox casilla : casillas(dialogo.tablaWidget)) {
            if (casilla.getText().toString().equals(id)) {
                casilla.performClick();
                idle();
                return dialogo;
            }
        }
        // Reaching here means no checkbox carried the id, so the test fails and names it.
        throw new AssertionError("sin resultado " + id);
    }

    private List<SimRecetaDetalle> detallesDe(int receta) {
        // The recipe id is bound as a string parameter to the query placeholder.
        return lista("select * from sim_receta_detalle where sim_receta_id=?", new SimRecetaDetalle(),
                new String[]{"" + receta});
    }
}
