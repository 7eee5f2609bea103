package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.db.SqliteHelperSIM;
import sim.chef.costeo.modelo.InterfaceObjetoSim;
import sim.chef.costeo.modelo.SimProducto;
import sim.chef.costeo.modelo.SimReceta;
import sim.chef.costeo.modelo.SimRecetaDetalle;
import sim.chef.costeo.widget.DialogoBusquedaSIM;

/** Ayudas que comparten las pruebas. */
final class Apoyo {

    private Apoyo() {
    }

    /** Instalacion nueva: borra la base y sus archivos de diario. */
    static void borraBase() {
        for (String sufijo : new String[]{"", "-journal", "-wal", "-shm"}) {
            new File(SqliteHelperSIM.RUTA_COMPLETA_BD + sufijo).delete();
        }
    }

    /** Arranca la actividad principal. */
    static PrincipalActivity arranca() {
        return Robolectric.buildActivity(PrincipalActivity.class).setup().get();
    }

    /** Deja correr lo pendiente en el hilo principal. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulsa el boton, que debe estar habilitado como lo veria el usuario. */
    static void pulsa(View boton) {
        assertTrue(boton.isEnabled());
        boton.performClick();
        idle();
    }

    /** Texto del campo id dentro de la vista. */
    static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** Comprueba el mensaje del ultimo aviso y lo cierra. */
    static void aviso(String mensaje) {
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(aviso);
        assertEquals(mensaje, shadowOf(aviso).getMessage().toString());
        aviso.dismiss();
    }

    /** Pantalla que muestra el contenedor de la actividad. */
    static Fragment enPantalla(PrincipalActivity actividad) {
        return actividad.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    /** Elige la opcion del menu, que debe atenderse, y devuelve la pantalla que queda. */
    static Fragment abreMenu(PrincipalActivity actividad, int opcion) {
        assertTrue(shadowOf(actividad).clickMenuItem(opcion));
        idle();
        return enPantalla(actividad);
    }

    /** Fragmento de la pestana con esa etiqueta. */
    static Fragment pestana(PrincipalActivity actividad, String etiqueta) {
        return ((TabPrincipalReceta) enPantalla(actividad)).getChildFragmentManager().findFragmentByTag(etiqueta);
    }

    /** Cambia a la pestana y devuelve la etiqueta de la que queda abierta. */
    static String cambiaA(PrincipalActivity actividad, int pestana) {
        TabHost tabHost = ((TabPrincipalReceta) enPantalla(actividad)).getView().findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(pestana);
        idle();
        return tabHost.getCurrentTabTag();
    }

    /** Abre la pestana, que debe quedar abierta, y devuelve su fragmento. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T abrePestana(PrincipalActivity actividad, int pestana) {
        String etiqueta = "tab" + (pestana + 1);
        assertEquals(etiqueta, cambiaA(actividad, pestana));
        return (T) pestana(actividad, etiqueta);
    }

    /** Escribe en el dialogo de busqueda abierto, pulsa buscar y lo devuelve. */
    static DialogoBusquedaSIM busca(String texto) {
        DialogoBusquedaSIM dialogo = (DialogoBusquedaSIM) ShadowDialog.getLatestDialog();
        dialogo.txtCampoBusqueda.setText(texto);
        ((ViewGroup) ((ViewGroup) dialogo.tablaWidget.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        return dialogo;
    }

    /** Casillas de la vista y sus hijas, en orden. */
    static List<CheckBox> casillas(View vista) {
        List<CheckBox> lista = new ArrayList<>();
        if (vista instanceof CheckBox) {
            lista.add((CheckBox) vista);
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                lista.addAll(casillas(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return lista;
    }

    /** Inserta el objeto en la tabla y devuelve su id. */
    static int inserta(String tabla, InterfaceObjetoSim objeto) {
        Conexion conexion = new Conexion(RuntimeEnvironment.getApplication());
        long id = conexion.insertaRegistro(tabla, objeto);
        conexion.closeDB();
        return (int) id;
    }

    /** Renglones de la consulta. */
    @SuppressWarnings("unchecked")
    static <T> List<T> lista(String sql, InterfaceObjetoSim tipo, String[] argumentos) {
        Conexion conexion = new Conexion(RuntimeEnvironment.getApplication());
        List<T> lista = (List<T>) conexion.getListaTablaQuery(sql, tipo, argumentos);
        conexion.closeDB();
        return lista;
    }

    /** Inserta un producto con factor 1000 y precio de compra igual al de venta. */
    static int producto(String nombre, int precio, int unidad) {
        SimProducto p = new SimProducto();
        p.setProducto(nombre);
        p.setSimUnidadMedidaId(unidad);
        p.setFactorConversion(1000);
        p.setPrecioCompra(new BigDecimal(precio));
        p.setPrecio(new BigDecimal(precio));
        return inserta("sim_producto", p);
    }

    /** Inserta una receta con los valores iniciales. */
    static int receta(String nombre, int seleccionado) {
        SimReceta r = new SimReceta();
        r.setReceta(nombre);
        r.setSeleccionado(seleccionado);
        return inserta("sim_receta", r);
    }

    /** Inserta una receta del 1/1/2026 con margen 5, fijos 20 e IVA 8. */
    static int receta(String nombre, int seleccionado, int activo, int porciones, int carta) {
        SimReceta r = new SimReceta();
        r.setReceta(nombre);
        r.setSeleccionado(seleccionado);
        r.setActivo(activo);
        r.setNoPorciones(porciones);
        r.setMargenError(5);
        r.setCostosFijos(20);
        r.setIva(8);
        r.setPrecioCarta(carta);
        r.setFechaCreacion(20260101);
        r.setFechaActualiza(20260101);
        return inserta("sim_receta", r);
    }

    /** Inserta un ingrediente en gramos, sin precio ni total. */
    static int detalle(int receta, int producto, String cantidad, int activo) {
        SimRecetaDetalle d = new SimRecetaDetalle();
        d.setSimRecetaId(receta);
        d.setSimProductoId(producto);
        d.setSimUnidadMedidaId(2);
        d.setCantidad(new BigDecimal(cantidad));
        d.setPrecioUnitario(BigDecimal.ZERO);
        d.setTotal(BigDecimal.ZERO);
        d.setActivo(activo);
        return inserta("sim_receta_detalle", d);
    }
}
