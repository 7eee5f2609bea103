/*
 * Exercises the product catalogue screen opened from menu item 1 through its action bar and
 * navigation bar, with the form filled by captura. The tests check that a new product is saved
 * with a sale price derived from purchase price and waste percentage. They also check that edit
 * updates the same row and cancel restores the loaded values without writing, that navigation
 * stops at both ends, and that search loads the chosen row. The last test checks that empty or
 * non-positive fields are refused with the matching notice. The database is reset and the launcher
 * started before each test.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sim.chef.costeo.Apoyo.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sim.chef.costeo.modelo.SimProducto;

/**
 * Job 2: the product catalogue, reached through menu item 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductosTest {

    private PrincipalActivity actividad;
    private View pantalla;
    private Baccion accion;
    private Bnavega navega;

    @Before
    public void instalacionNueva() {
        borraBase();
        actividad = arranca();
    }

    @Test
    public void guardaNuevoLuegoEditaYCancelaSobreElMismoRenglon() {
        abreProductos();
        pulsa(accion.btnNuevo);
        // Purchase price 50, conversion factor 1000, waste 10 and spinner position 2.
        captura("Harina", "50", "1000", "10", 2);
        pulsa(accion.btnGuarda);

        List<Object> renglones = productos();
        assertEquals(1, renglones.size());
        SimProducto p = (SimProducto) renglones.get(0);
        assertEquals("Harina", p.getProducto());
        assertEquals(50.0, p.getPrecioCompra().doubleValue(), 0.001);
        // The sale price is the purchase price plus the waste percentage: 50 + 10% = 55.
        assertEquals(55.0, p.getPrecio().doubleValue(), 0.001);
        assertEquals(1000, p.getFactorConversion());
        assertEquals(10, p.getFactorMerma());
        // Spinner position 2 is stored as unit id 3; the edit below maps position 4 to id 5 in the
        // same way.
        assertEquals(3, p.getSimUnidadMedidaId());
        // After the save, the code field shows the new row's id.
        assertEquals("" + p.getSimProductoId(), texto(pantalla, R.id.txtCodigo));

        // editar y guardar actualiza el mismo renglon
        pulsa(accion.btnEdita);
        captura("Harina integral", "80", "500", "25", 4);
        pulsa(accion.btnGuarda);
        renglones = productos();
        assertEquals(1, renglones.size());
        SimProducto editado = (SimProducto) renglones.get(0);
        assertEquals(p.getSimProductoId(), editado.getSimProductoId());
        assertEquals("Harina integral", editado.getProducto());
        // 80 + 25% = 100 with the edited values.
        assertEquals(100.0, editado.getPrecio().doubleValue(), 0.001);
        assertEquals(500, editado.getFactorConversion());
        assertEquals(5, editado.getSimUnidadMedidaId());

        // cancelar restaura lo cargado sin escribir
        pulsa(accion.btnEdita);
        captura("Otro", "1", "1", "1", 0);
        // Cancel after an edit must restore every loaded field, including the spinner, and leave
        // the stored row as last saved.
        pulsa(accion.btnCancela);
        assertEquals("Harina integral", texto(pantalla, R.id.txtReceta));
        assertEquals(80.0, Double.parseDouble(texto(pantalla, R.id.txtPrecioCompra)), 0.001);
        assertEquals(100.0, Double.parseDouble(texto(pantalla, R.id.txtPrecio)), 0.001);
        assertEquals("500", texto(pantalla, R.id.txtFconversion));
        assertEquals(4, ((Spinner) pantalla.findViewById(R.id.spUnidadMedida)).getSelectedItemPosition());
        assertEquals("Harina integral", ((SimProducto) productos().get(0)).getProducto());

        // nuevo y cancelar vuelve al producto cargado
        pulsa(accion.btnNuevo);
        captura("Sal", "5", "1", "0", 0);
        // Cancelling a new entry returns to the product last loaded and inserts nothing.
        pulsa(accion.btnCancela);
        assertEquals("Harina integral", texto(pantalla, R.id.txtReceta));
        assertEquals(1, productos().size());
    }

    @Test
    public void navegaEntreRenglonesYBuscaPorNombre() {
        abreProductos();
        for (String nombre : new String[]{"Arroz", "Frijol", "Azucar"}) {
            pulsa(accion.btnNuevo);
            captura(nombre, "10", "1", "0", 0);
            pulsa(accion.btnGuarda);
        }
        // Products were saved as Arroz, Frijol, Azucar; previous at the first and next at the last
        // stay where they are.
        pulsa(navega.btnPrimero);
        assertEquals("Arroz", texto(pantalla, R.id.txtReceta));
        pulsa(navega.btnAnterior);
        assertEquals("Arroz", texto(pantalla, R.id.txtReceta));
        pulsa(navega.btnSiguiente);
        assertEquals("Frijol", texto(pantalla, R.id.txtReceta));
        pulsa(navega.btnUltimo);
        assertEquals("Azucar", texto(pantalla, R.id.txtReceta));
        pulsa(navega.btnSiguiente);
        assertEquals("Azucar", texto(pantalla, R.id.txtReceta));
        pulsa(navega.btnAnterior);
        assertEquals("Frijol", texto(pantalla, R.id.txtReceta));

        // buscar carga el producto elegido y editarlo actualiza ese renglon
        pulsa(accion.btnBuscar);
        // Only Arroz matches Arr; its checkbox text is the product id, which must then appear in
        // the code field.
        List<CheckBox> resultados = casillas(busca("Arr").tablaWidget);
        assertEquals(1, resultados.size());
        resultados.get(0).performClick();
        assertEquals("Arroz", texto(pantalla, R.id.txtReceta));
        assertEquals(resultados.get(0).getText().toString(), texto(pantalla, R.id.txtCodigo));

        pulsa(accion.btnEdita);
        ((EditText) pantalla.findViewById(R.id.txtReceta)).setText("Arroz blanco");
        pulsa(accion.btnGuarda);
        // The row is read by the id on screen, and the count of 3 shows the edit updated that row
        // instead of inserting another.
        SimProducto arroz = SimProducto.getSimProducto(actividad, Integer.parseInt(texto(pantalla, R.id.txtCodigo)));
        assertEquals("Arroz blanco", arroz.getProducto());
        assertEquals(3, productos().size());
    }

    @Test
    public void rechazaCamposVaciosONoPositivos() {
        abreProductos();
        String obligatorio = actividad.getString(R.string.strCampoObligatorio);
        String mayorCero = actividad.getString(R.string.strCampoValorMayorCero);
        // Each case has exactly one bad field: an empty field gives the required notice, and a
        // zero or negative purchase price or a zero conversion factor gives the greater-than-zero
        // notice.
        String[][] casos = {
                {"", "50", "1", "10", obligatorio},
                {"Leche", "", "1", "10", obligatorio},
                {"Leche", "0", "1", "10", mayorCero},
                {"Leche", "-5", "1", "10", mayorCero},
                {"Leche", "50", "", "10", obligatorio},
                {"Leche", "50", "0", "10", mayorCero},
                {"Leche", "50", "1", "", obligatorio},
        };
        // Nuevo is pressed once; each refused save must keep the form open with Guarda enabled so
        // the next case can be entered.
        pulsa(accion.btnNuevo);
        for (String[] caso : casos) {
            captura(caso[0], caso[1], caso[2], caso[3], 0);
            pulsa(accion.btnGuarda);
            aviso(caso[4]);
            assertEquals(0, productos().size());
            assertTrue(accion.btnGuarda.isEnabled());
        }
    }

    private void abreProductos() {
        // The cast fails the test if menu item 1 opens any screen other than AlimentosActivity.
        pantalla = ((AlimentosActivity) abreMenu(actividad, 1)).getView();
        accion = pantalla.findViewById(R.id.baccion);
        navega = pantalla.findViewById(R.id.bnavega);
    }

    /**
     * Sets all five inputs; the unit is given as a spinner position, not as an id.
     */
    private void captura(String nombre, String compra, String conversion, String merma, int unidad) {
        ((EditText) pantalla.findViewById(R.id.txtReceta)).setText(nombre);
        ((EditText) pantalla.findViewById(R.id.txtPrecioCompra)).setText(compra);
        ((EditText) pantalla.findViewById(R.id.txtFconversion)).setText(conversion);
        ((EditText) pantalla.findViewById(R.id.txtFmerma)).setText(merma);
        ((Spinner) pantalla.findViewById(R.id.spUnidadMedida)).setSelection(unidad);
    }

    private List<Object> productos() {
        // Ordered by id, so index 0 is the first product saved.
        return lista("select * from sim_producto order by sim_producto_id", new SimProducto(), null);
    }
}
