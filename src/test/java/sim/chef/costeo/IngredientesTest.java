package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.db.SqliteHelperSIM;
import sim.chef.costeo.modelo.SimProducto;
import sim.chef.costeo.modelo.SimReceta;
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
        new File(SqliteHelperSIM.RUTA_COMPLETA_BD).delete();
        actividad = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // harina: gramos, 1200 por kilo (factor 1000); la receta "Pan" queda seleccionada
        harina = (int) inserta("sim_producto", producto("Harina", 1200));
        azucar = (int) inserta("sim_producto", producto("Azucar", 40));
        pan = (int) inserta("sim_receta", receta("Pan", 1));
        otra = (int) inserta("sim_receta", receta("Otra", 0));
    }

    @Test
    public void altaCalculaTotalGuardaYEditaElIngrediente() {
        IngredienteActivity pantalla = abrePestanaIngredientes();
        View v = pantalla.getView();
        Baccion baccion = v.findViewById(R.id.baccion);
        EditText cantidad = v.findViewById(R.id.txtCantidad);
        EditText total = v.findViewById(R.id.txtTotal);

        baccion.btnNuevo.performClick();
        v.findViewById(R.id.btnBuscaIngrediente).performClick();
        busca("Har", "" + harina);
        assertEquals("Harina", ((EditText) v.findViewById(R.id.txtIngrediente)).getText().toString());

        cantidad.setText("250");
        cantidad.requestFocus();
        cantidad.clearFocus();
        // 250 x 1200 / 1000
        assertEquals("300.00", total.getText().toString());
        baccion.btnGuarda.performClick();
        idle();

        List<SimRecetaDetalle> filas = detallesDe(pan);
        assertEquals(1, filas.size());
        SimRecetaDetalle fila = filas.get(0);
        assertEquals(harina, fila.getSimProductoId());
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
        assertEquals(600, filas.get(0).getTotal().doubleValue(), 0.001);
        assertEquals("600.00", total.getText().toString());
    }

    @Test
    public void navegaYBuscaSoloEntreLosIngredientesDeLaReceta() {
        // ids 1 y 3 son de "Pan", el 2 de otra receta, entre ambos
        long primero = inserta("sim_receta_detalle", detalle(pan, harina, "250"));
        inserta("sim_receta_detalle", detalle(otra, harina, "999"));
        inserta("sim_receta_detalle", detalle(pan, azucar, "50"));

        IngredienteActivity pantalla = abrePestanaIngredientes();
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
        assertEquals("50.0", cantidad.getText().toString());
        bnavega.btnSiguiente.performClick();
        assertEquals("Azucar", ingrediente.getText().toString());
        bnavega.btnAnterior.performClick();
        assertEquals("250.0", cantidad.getText().toString());
        bnavega.btnUltimo.performClick();
        assertEquals("Azucar", ingrediente.getText().toString());

        ((Baccion) v.findViewById(R.id.baccion)).btnBuscar.performClick();
        DialogoBusquedaSIM dialogo = busca("Harina", "" + primero);
        // solo aparece la harina de esta receta
        assertEquals(1, casillas(dialogo.tablaWidget, new ArrayList<CheckBox>()).size());
        assertEquals("Harina", ingrediente.getText().toString());
        assertEquals("250.0", cantidad.getText().toString());
    }

    @Test
    public void rechazaProductoOCantidadVacios() {
        IngredienteActivity pantalla = abrePestanaIngredientes();
        View v = pantalla.getView();
        Baccion baccion = v.findViewById(R.id.baccion);

        baccion.btnNuevo.performClick();
        baccion.btnGuarda.performClick();
        compruebaRechazo();

        v.findViewById(R.id.btnBuscaIngrediente).performClick();
        busca("Harina", "" + harina);
        baccion.btnGuarda.performClick();
        compruebaRechazo();
    }

    private void compruebaRechazo() {
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alerta);
        assertEquals(actividad.getString(R.string.strCampoObligatorio), shadowOf(alerta).getMessage().toString());
        alerta.dismiss();
        assertEquals(0, detallesDe(pan).size());
    }

    private IngredienteActivity abrePestanaIngredientes() {
        TabPrincipalReceta tabs = (TabPrincipalReceta) actividad.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        TabHost tabHost = tabs.getView().findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(1);
        idle();
        assertEquals("tab2", tabHost.getCurrentTabTag());
        return (IngredienteActivity) tabs.getChildFragmentManager().findFragmentByTag("tab2");
    }

    /** Escribe en el dialogo de busqueda, busca y marca la casilla del id. */
    private DialogoBusquedaSIM busca(String texto, String id) {
        DialogoBusquedaSIM dialogo = (DialogoBusquedaSIM) ShadowDialog.getLatestDialog();
        dialogo.txtCampoBusqueda.setText(texto);
        TableRow filaBusqueda = (TableRow) dialogo.tablaWidget.getChildAt(0);
        ((LinearLayout) filaBusqueda.getChildAt(0)).getChildAt(2).performClick();
        for (CheckBox casilla : casillas(dialogo.tablaWidget, new ArrayList<CheckBox>())) {
            if (casilla.getText().toString().equals(id)) {
                casilla.performClick();
                idle();
                return dialogo;
            }
        }
        throw new AssertionError("sin resultado " + id);
    }

    private List<CheckBox> casillas(View vista, List<CheckBox> lista) {
        if (vista instanceof CheckBox) {
            lista.add((CheckBox) vista);
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                casillas(((ViewGroup) vista).getChildAt(i), lista);
            }
        }
        return lista;
    }

    private List<SimRecetaDetalle> detallesDe(int receta) {
        Conexion conexion = new Conexion(actividad);
        List<SimRecetaDetalle> lista = (List<SimRecetaDetalle>) conexion.getListaTablaQuery(
                "select * from sim_receta_detalle where sim_receta_id=?", new SimRecetaDetalle(), new String[]{"" + receta});
        conexion.closeDB();
        return lista;
    }

    private long inserta(String tabla, sim.chef.costeo.modelo.InterfaceObjetoSim objeto) {
        Conexion conexion = new Conexion(actividad);
        long id = conexion.insertaRegistro(tabla, objeto);
        conexion.closeDB();
        return id;
    }

    private static SimProducto producto(String nombre, int precio) {
        SimProducto p = new SimProducto();
        p.setProducto(nombre);
        p.setSimUnidadMedidaId(2);
        p.setFactorConversion(1000);
        p.setPrecioCompra(new BigDecimal(precio));
        p.setPrecio(new BigDecimal(precio));
        return p;
    }

    private static SimReceta receta(String nombre, int seleccionado) {
        SimReceta r = new SimReceta();
        r.setReceta(nombre);
        r.setSeleccionado(seleccionado);
        return r;
    }

    private static SimRecetaDetalle detalle(int receta, int producto, String cantidad) {
        SimRecetaDetalle d = new SimRecetaDetalle();
        d.setSimRecetaId(receta);
        d.setSimProductoId(producto);
        d.setSimUnidadMedidaId(2);
        d.setCantidad(new BigDecimal(cantidad));
        d.setPrecioUnitario(BigDecimal.ZERO);
        d.setTotal(BigDecimal.ZERO);
        return d;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
