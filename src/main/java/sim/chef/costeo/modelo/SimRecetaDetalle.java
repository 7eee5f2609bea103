/*
 * Holds one ingredient line of a receta in sim_receta_detalle: which receta, which product and
 * unit, and the quantity, unit price and total. It converts that line to and from SQLite rows.
 * Quantity and money are BigDecimal in memory, are stored as their text, and are read back as
 * doubles through UtilSIM.getBigDecimal. The static helpers each open a Conexion, read rows, and
 * close it before returning.
 */
package sim.chef.costeo.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.db.Conexion;

public class SimRecetaDetalle implements InterfaceObjetoSim, Serializable {

    /**
     * Links the line to its parent SimReceta by id. It is written and read like every other
     * column.
     */
    private int simRecetaId ;
    private int simRecetaDetalleId = 0;
    private int simProductoId ;
    private int simUnidadMedidaId ;
    private BigDecimal cantidad ;
    private BigDecimal precioUnitario ;
    /**
     * Stored exactly as set. No method here derives it from cantidad and precioUnitario.
     */
    private BigDecimal total ;
    private int fechaCreacion ;
    private int fechaActualiza ;
    private int activo = 1;

    /**
     * cantidad, precioUnitario and total must all be non-null, because toString is called on each.
     * A cantidad of 0.250 is written as "0.250", keeping its scale.
     */
    public ContentValues getMapperContentValues () {
        ContentValues registros = new ContentValues();
        registros.put("sim_receta_id",simRecetaId);
        registros.put("sim_receta_detalle_id",simRecetaDetalleId);
        registros.put("sim_producto_id",simProductoId);
        registros.put("sim_unidad_medida_id",simUnidadMedidaId);
        registros.put("fecha_creacion",fechaCreacion);
        registros.put("fecha_actualiza",fechaActualiza);
        registros.put("cantidad",cantidad.toString());
        registros.put("precio_unitario",precioUnitario.toString());
        registros.put("total",total.toString());
        registros.put("activo",activo);

        return registros;
    }

    /**
     * Builds one object per row by column name after moveToNext, so the cursor must start before
     * the first row. The cursor is closed before returning.
     */
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> lista = new ArrayList<>();
        SimRecetaDetalle objeto;
        if (cursor!=null && cursor.getCount() > 0){
            for (int i=0;i< cursor.getCount();i++){
                objeto = new SimRecetaDetalle();
                cursor.moveToNext();
                objeto.setSimRecetaId(cursor.getInt(cursor.getColumnIndex("sim_receta_id")));
                objeto.setSimRecetaDetalleId(cursor.getInt(cursor.getColumnIndex("sim_receta_detalle_id")));
                objeto.setSimProductoId(cursor.getInt(cursor.getColumnIndex("sim_producto_id")));
                objeto.setSimUnidadMedidaId(cursor.getInt(cursor.getColumnIndex("sim_unidad_medida_id")));
                objeto.setCantidad(UtilSIM.getBigDecimal(cursor.getDouble(cursor.getColumnIndex("cantidad"))));
                objeto.setPrecioUnitario(UtilSIM.getBigDecimal(cursor.getDouble(cursor.getColumnIndex("precio_unitario"))));
                objeto.setTotal(UtilSIM.getBigDecimal(cursor.getDouble(cursor.getColumnIndex("total"))));
                objeto.setFechaCreacion(cursor.getInt(cursor.getColumnIndex("fecha_creacion")));
                objeto.setFechaActualiza(cursor.getInt(cursor.getColumnIndex("fecha_actualiza")));
                objeto.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                lista.add(objeto);
            }
        }
        cursor.close();
        return lista;
    }

    /**
     * Looks up by the receta id, with null as the second filter. Keeps only the first detail row
     * returned, or null, so any other lines of the same receta are not part of the result.
     */
    public static SimRecetaDetalle getSimRecetaDetalleActivo(Context context, int sim_receta_id ) {
        Conexion conexion = new Conexion(context);
        List<Object> lista = (List<Object>)  conexion.getListaRegistro("sim_receta_detalle",new SimRecetaDetalle(), ""+sim_receta_id, null);
        SimRecetaDetalle objeto = null;
        if (lista.size() > 0)  {
            objeto = (SimRecetaDetalle) lista.get(0);
        }
        conexion.closeDB();
        return objeto ;
    }

    /**
     * Returns the whole list obtained for "-1" and "1", cast unchecked to List<SimRecetaDetalle>.
     */
    public static List<SimRecetaDetalle> getListaSimRecetaDetalle (Context context ) {
        Conexion conexion = new Conexion(context);
        List<SimRecetaDetalle> lista = (List<SimRecetaDetalle> ) conexion.getListaRegistro("sim_receta_detalle",new SimRecetaDetalle(), "-1", "1");
        conexion.closeDB();
        return lista ;
    }


    /**
     * Executes the given SQL without bound arguments and returns its first row, or null for an
     * empty result.
     */
    public static SimRecetaDetalle getSimRecetaDetalleNavega (Context context, String query ) {
        Conexion conexion = new Conexion(context);
        List<Object> lista = (List<Object>)  conexion.getListaTablaQuery(query,new SimRecetaDetalle(), null);
        SimRecetaDetalle objeto = null;
        if (lista.size() > 0)  {
            objeto = (SimRecetaDetalle) lista.get(0);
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

    public int getSimRecetaDetalleId() {
        return simRecetaDetalleId;
    }

    public void setSimRecetaDetalleId(int simRecetaDetalleId) {
        this.simRecetaDetalleId = simRecetaDetalleId;
    }

    public int getSimProductoId() {
        return simProductoId;
    }

    public void setSimProductoId(int simProductoId) {
        this.simProductoId = simProductoId;
    }

    public int getSimUnidadMedidaId() {
        return simUnidadMedidaId;
    }

    public void setSimUnidadMedidaId(int simUnidadMedidaId) {
        this.simUnidadMedidaId = simUnidadMedidaId;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getPrecioUnitario() {
        return precioUnitario;
    }

    public void setPrecioUnitario(BigDecimal precioUnitario) {
        this.precioUnitario = precioUnitario;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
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

}
