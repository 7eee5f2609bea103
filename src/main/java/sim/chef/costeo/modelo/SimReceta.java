/*
 * Holds one sim_receta row with its portion and pricing settings, and converts it to and from
 * SQLite. getMapperContentValues produces the column values for writing, and getListaObjetoSIM
 * rebuilds objects from a cursor. Each static helper opens a Conexion, reads rows into SimReceta
 * objects, keeps either the first result or the full list, and closes the connection. A
 * TableLayout can be attached to a receta for display, but it is neither stored in the database
 * nor serialized.
 */
package sim.chef.costeo.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.TableLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.db.Conexion;

public class SimReceta implements InterfaceObjetoSim, Serializable {

    /**
     * The defaults below apply only to objects built with new. getListaObjetoSIM overwrites every
     * one of them from the row, so loaded recetas carry the stored values instead.
     */
    private int simRecetaId = 0;
    private String receta ;
    private int fechaCreacion ;
    private int fechaActualiza ;
    /**
     * New recetas start selected, with one portion, and with the integer defaults shown for
     * margenError, costosFijos, iva and precioCarta.
     */
    private int seleccionado = 1;
    private int noPorciones = 1;
    private int margenError = 10;
    private int costosFijos = 35;
    private int iva = 16;
    private int precioCarta = 0;
    private int activo = 1;

    /**
     * Marked transient, so Java serialization skips the view and a deserialized SimReceta has null
     * here. Neither database mapping includes it either.
     */
    private transient TableLayout listaDetalle;


    /**
     * Writes every persisted field under its column name, including the id, and leaves
     * listaDetalle out. All values are ints apart from receta.
     */
    public ContentValues getMapperContentValues () {
        ContentValues registros = new ContentValues();
        registros.put("sim_receta_id",simRecetaId);
        registros.put("receta",receta);
        registros.put("fecha_creacion",fechaCreacion);
        registros.put("fecha_actualiza",fechaActualiza);
        registros.put("seleccionado",seleccionado);
        registros.put("no_porciones",noPorciones);
        registros.put("margen_error",margenError);
        registros.put("costos_fijos",costosFijos);
        registros.put("iva",iva);
        registros.put("precio_carta",precioCarta);
        registros.put("activo",activo);

        return registros;
    }

    /**
     * Reads one object per row by column name, calling moveToNext before each read, so the cursor
     * must start before the first row. The cursor is closed before returning, so the caller can't
     * reuse it.
     */
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> lista = new ArrayList<>();
        SimReceta objeto;
        if (cursor!=null && cursor.getCount() > 0){
            for (int i=0;i< cursor.getCount();i++){
                objeto = new SimReceta();
                cursor.moveToNext();
                objeto.setSimRecetaId(cursor.getInt(cursor.getColumnIndex("sim_receta_id")));
                objeto.setReceta(cursor.getString(cursor.getColumnIndex("receta")));
                objeto.setFechaCreacion(cursor.getInt(cursor.getColumnIndex("fecha_creacion")));
                objeto.setFechaActualiza(cursor.getInt(cursor.getColumnIndex("fecha_actualiza")));
                objeto.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));

                objeto.setSeleccionado(cursor.getInt(cursor.getColumnIndex("seleccionado")));
                objeto.setNoPorciones(cursor.getInt(cursor.getColumnIndex("no_porciones")));
                objeto.setMargenError(cursor.getInt(cursor.getColumnIndex("margen_error")));
                objeto.setCostosFijos(cursor.getInt(cursor.getColumnIndex("costos_fijos")));
                objeto.setIva(cursor.getInt(cursor.getColumnIndex("iva")));
                objeto.setPrecioCarta(cursor.getInt(cursor.getColumnIndex("precio_carta")));
                lista.add(objeto);
            }
        }
        cursor.close();
        return lista;
    }

    /**
     * Passes the id as a string, plus "1", to getListaRegistro. Keeps only the first returned row,
     * or null if the list is empty.
     */
    public static SimReceta getSimRecetaActivo(Context context, int sim_receta_id ) {
        Conexion conexion = new Conexion(context);
        List<Object> lista = (List<Object>)  conexion.getListaRegistro("sim_receta",new SimReceta(), ""+sim_receta_id, "1");
        SimReceta objeto = null;
        if (lista.size() > 0)  {
            objeto = (SimReceta) lista.get(0);
        }
        conexion.closeDB();
        return objeto ;
    }

    /**
     * Passes "-1" and "1" as given. The returned list is cast unchecked to List<SimReceta>, so its
     * elements are only type-checked when each one is read.
     */
    public static List<SimReceta> getListaSimReceta (Context context ) {
        Conexion conexion = new Conexion(context);
        List<SimReceta> lista = (List<SimReceta> ) conexion.getListaRegistro("sim_receta",new SimReceta(), "-1", "1");
        conexion.closeDB();
        return lista ;
    }

    /**
     * Sorting by id in descending order makes the highest id win: if recetas 3 and 7 are both
     * active and selected, 7 is returned. Returns null when nothing matches.
     */
    public static SimReceta getSimRecetaSeleccionadoActivo (Context context ) {
        Conexion conexion = new Conexion(context);
        List<Object> lista = (List<Object>)  conexion.getListaTablaQuery("select * from sim_receta " +
                "where activo=1 and seleccionado=1 " +
                "order by sim_receta_id desc",new SimReceta(), null);
        SimReceta objeto = null;
        if (lista.size() > 0)  {
            objeto = (SimReceta) lista.get(0);
        }
        conexion.closeDB();
        return objeto ;
    }

    /**
     * Runs caller-supplied SQL with no bound arguments and keeps only the first row, or null.
     */
    public static SimReceta getSimRecetaNavega (Context context, String query ) {
        Conexion conexion = new Conexion(context);
        List<Object> lista = (List<Object>)  conexion.getListaTablaQuery(query,new SimReceta(), null);
        SimReceta objeto = null;
        if (lista.size() > 0)  {
            objeto = (SimReceta) lista.get(0);
        }
        conexion.closeDB();
        return objeto ;
    }



    public int getSimRecetaId() {
        return simRecetaId;
    }

    public void setSimRecetaId(int simRecetaId) {
        this.simRecetaId = simRecetaId;
    }

    public String getReceta() {
        return receta;
    }

    public void setReceta(String receta) {
        this.receta = receta;
    }

    public int getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(int fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public int getFechaActualiza() {
        return fechaActualiza;
    }

    public void setFechaActualiza(int fechaActualiza) {
        this.fechaActualiza = fechaActualiza;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(int seleccionado) {
        this.seleccionado = seleccionado;
    }

    public int getNoPorciones() {
        return noPorciones;
    }

    public void setNoPorciones(int noPorciones) {
        this.noPorciones = noPorciones;
    }

    public int getMargenError() {
        return margenError;
    }

    public void setMargenError(int margenError) {
        this.margenError = margenError;
    }

    public int getCostosFijos() {
        return costosFijos;
    }

    public void setCostosFijos(int costosFijos) {
        this.costosFijos = costosFijos;
    }

    public int getIva() {
        return iva;
    }

    public void setIva(int iva) {
        this.iva = iva;
    }

    public int getPrecioCarta() {
        return precioCarta;
    }

    public void setPrecioCarta(int precioCarta) {
        this.precioCarta = precioCarta;
    }

    public TableLayout getListaDetalle() {
        return listaDetalle;
    }

    /**
     * Only kept in memory; see the field for why it is lost on serialization.
     */
    public void setListaDetalle(TableLayout listaDetalle) {
        this.listaDetalle = listaDetalle;
    }
}
