package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.db.SqliteHelperSIM;
import sim.chef.costeo.modelo.SimReceta;
import sim.chef.costeo.widget.DialogoBusquedaSIM;

/**
 * Job 3: recipes, the first tab of the screen the launcher opens on.
 */
@RunWith(RobolectricTestRunner.class)
public class RecetasTest {

    private final Context contexto = RuntimeEnvironment.getApplication();
    private View pantalla;
    private Baccion accion;
    private Bnavega navega;

    @Before
    public void instalacionNueva() {
        new File(SqliteHelperSIM.RUTA_COMPLETA_BD).delete();
    }

    @Test
    public void nuevaRecetaGuardadaQuedaSeleccionadaConValoresIniciales() {
        int mole = siembra("Mole", 1);
        abreRecetas();
        assertEquals("Mole", texto(R.id.txtReceta));

        pulsa(accion.btnNuevo);
        escribe("Pozole");
        pulsa(accion.btnGuarda);
        SimReceta nueva = seleccionada();
        assertNotEquals(mole, nueva.getSimRecetaId());
        assertEquals("Pozole", nueva.getReceta());
        assertEquals(1, nueva.getNoPorciones());
        assertEquals(10, nueva.getMargenError());
        assertEquals(35, nueva.getCostosFijos());
        assertEquals(16, nueva.getIva());
        assertEquals(0, nueva.getPrecioCarta());
        assertEquals("" + nueva.getSimRecetaId(), texto(R.id.txtCodigo));
        assertEquals(0, SimReceta.getSimRecetaActivo(contexto, mole).getSeleccionado());

        // nuevo y cancelar no escribe y vuelve a la receta cargada
        pulsa(accion.btnNuevo);
        escribe("Tamales");
        pulsa(accion.btnCancela);
        assertEquals("Pozole", texto(R.id.txtReceta));
        assertEquals(2, SimReceta.getListaSimReceta(contexto).size());
    }

    @Test
    public void editarGuardaLaMismaRecetaYCancelarRestaura() {
        int sopa = siembra("Sopa", 4);
        siembra("Flan", 2);
        abreRecetas();
        pulsa(navega.btnPrimero);
        assertEquals(sopa, seleccionada().getSimRecetaId());

        pulsa(accion.btnEdita);
        escribe("Sopa de lima");
        pulsa(accion.btnGuarda);
        SimReceta editada = seleccionada();
        assertEquals(sopa, editada.getSimRecetaId());
        assertEquals("Sopa de lima", editada.getReceta());
        assertEquals(4, editada.getNoPorciones());
        assertEquals("" + sopa, texto(R.id.txtCodigo));
        assertEquals("Sopa de lima", texto(R.id.txtReceta));
        assertEquals(2, SimReceta.getListaSimReceta(contexto).size());

        pulsa(accion.btnEdita);
        escribe("Otra");
        pulsa(accion.btnCancela);
        assertEquals("Sopa de lima", texto(R.id.txtReceta));
        assertEquals("Sopa de lima", SimReceta.getSimRecetaActivo(contexto, sopa).getReceta());
    }

    @Test
    public void navegarYBuscarSeleccionanLaRecetaAlcanzada() {
        int a = siembra("Arroz rojo", 1), b = siembra("Birria", 1), c = siembra("Caldo", 1);
        abreRecetas();
        assertEquals(c, seleccionada().getSimRecetaId());

        int[][] pasos = {{R.id.btnPrimero, a}, {R.id.btnAnterior, a}, {R.id.btnSiguiente, b},
                {R.id.btnUltimo, c}, {R.id.btnSiguiente, c}, {R.id.btnAnterior, b}};
        for (int[] paso : pasos) {
            pulsa(navega.findViewById(paso[0]));
            assertEquals(paso[1], seleccionada().getSimRecetaId());
            assertEquals("" + paso[1], texto(R.id.txtCodigo));
        }

        pulsa(accion.btnBuscar);
        DialogoBusquedaSIM dialogo = (DialogoBusquedaSIM) ShadowDialog.getLatestDialog();
        dialogo.txtCampoBusqueda.setText("Cal");
        ViewGroup filaBusqueda = (ViewGroup) ((ViewGroup) dialogo.tablaWidget.getChildAt(0)).getChildAt(0);
        filaBusqueda.getChildAt(2).performClick();
        CheckBox resultado = primeraCasilla(dialogo.tablaWidget);
        assertEquals("" + c, resultado.getText().toString());
        resultado.performClick();
        assertEquals(c, seleccionada().getSimRecetaId());
        assertEquals("Caldo", texto(R.id.txtReceta));
    }

    @Test
    public void rechazaNombreVacio() {
        int sopa = siembra("Sopa", 1);
        abreRecetas();
        String obligatorio = contexto.getString(R.string.strCampoObligatorio);
        View[] inicios = {accion.btnNuevo, accion.btnEdita};
        for (View inicio : inicios) {
            pulsa(inicio);
            escribe("  ");
            pulsa(accion.btnGuarda);
            AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(obligatorio, shadowOf(aviso).getMessage().toString());
            aviso.dismiss();
            pulsa(accion.btnCancela);
        }
        assertEquals(1, SimReceta.getListaSimReceta(contexto).size());
        assertEquals("Sopa", SimReceta.getSimRecetaActivo(contexto, sopa).getReceta());
    }

    // receta previa, no seleccionada, con valores distintos de los iniciales
    private int siembra(String nombre, int porciones) {
        SimReceta receta = new SimReceta();
        receta.setReceta(nombre);
        receta.setSeleccionado(0);
        receta.setNoPorciones(porciones);
        receta.setMargenError(5);
        receta.setCostosFijos(20);
        receta.setIva(8);
        receta.setPrecioCarta(120);
        receta.setFechaCreacion(20260101);
        receta.setFechaActualiza(20260101);
        Conexion conexion = new Conexion(contexto);
        long id = conexion.insertaRegistro("sim_receta", receta);
        conexion.closeDB();
        return (int) id;
    }

    private void abreRecetas() {
        PrincipalActivity actividad = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        TabPrincipalReceta tabs = (TabPrincipalReceta) actividad.getSupportFragmentManager()
                .findFragmentById(R.id.contenedor);
        pantalla = tabs.getChildFragmentManager().findFragmentByTag("tab1").getView();
        accion = pantalla.findViewById(R.id.baccion);
        navega = pantalla.findViewById(R.id.bnavega);
    }

    private SimReceta seleccionada() {
        return SimReceta.getSimRecetaSeleccionadoActivo(contexto);
    }

    private void escribe(String nombre) {
        ((EditText) pantalla.findViewById(R.id.txtReceta)).setText(nombre);
    }

    // el boton debe estar habilitado, como lo veria el usuario
    private void pulsa(View boton) {
        assertTrue(boton.isEnabled());
        boton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String texto(int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    private CheckBox primeraCasilla(View vista) {
        if (vista instanceof CheckBox) return (CheckBox) vista;
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                CheckBox casilla = primeraCasilla(((ViewGroup) vista).getChildAt(i));
                if (casilla != null) return casilla;
            }
        }
        return null;
    }
}
