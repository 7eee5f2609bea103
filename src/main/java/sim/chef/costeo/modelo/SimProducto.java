/*
 * Holds one sim_producto row and converts it to and from SQLite. getMapperContentValues turns the
 * fields into column values for writing, and getListaObjetoSIM builds one object per cursor row.
 * Each static helper opens a Conexion, runs a lookup or update, takes the first result, and closes
 * the connection before returning. Prices are BigDecimal in memory, are written as their string
 * form, and are read back as doubles through UtilSIM.getBigDecimal.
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

public class SimProducto implements InterfaceObjetoSim, Serializable {

    private static final long serialVersionUID = 2503027972657991006L;
    /**
     * Starts at 0 for an object built here. productoUpdate sends this value as the row key, so it
     * must match the stored row before an update.
     */
    private int simProductoId = 0;
    private int simUnidadMedidaId ;
    private String producto ;
    private int factorConversion ;
    private int factorMerma ;
    private BigDecimal precioCompra ;
    private BigDecimal precio ;
    private int activo = 1;

    /**
     * precioCompra and precio must be set before this call, because toString is called on both.
     * The BigDecimal text keeps its scale, so 12.50 is written as "12.50".
     */
    public ContentValues getMapperContentValues () {
        ContentValues registros = new ContentValues();
        registros.put("sim_producto_id",simProductoId);
        registros.put("sim_unidad_medida_id",simUnidadMedidaId);
        registros.put("producto",producto);
        registros.put("factor_conversion",factorConversion);
        registros.put("factor_merma",factorMerma);
        registros.put("precio_compra",precioCompra.toString());
        registros.put("precio",precio.toString());
        registros.put("activo",activo);

        return registros;
    }
    /**
     * Columns are read by name, so their order in the query doesn't matter. Each pass calls
     * moveToNext before reading, which relies on the cursor starting before the first row: with 3
     * rows, the loop visits rows 0, 1 and 2. The cursor is closed here, so callers must not use it
     * afterwards.
     */
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> lista = new ArrayList<>();
        SimProducto objeto;
        if (cursor!=null && cursor.getCount() > 0){
            for (int i=0;i< cursor.getCount();i++){
                objeto = new SimProducto();
                cursor.moveToNext();
                objeto.setSimProductoId(cursor.getInt(cursor.getColumnIndex("sim_producto_id")));
                objeto.setSimUnidadMedidaId(cursor.getInt(cursor.getColumnIndex("sim_unidad_medida_id")));
                objeto.setProducto(cursor.getString(cursor.getColumnIndex("producto")));
                objeto.setFactorConversion(cursor.getInt(cursor.getColumnIndex("factor_conversion")));
                objeto.setFactorMerma(cursor.getInt(cursor.getColumnIndex("factor_merma")));
                objeto.setPrecioCompra(UtilSIM.getBigDecimal(cursor.getDouble(cursor.getColumnIndex("precio_compra"))));
                objeto.setPrecio(UtilSIM.getBigDecimal(cursor.getDouble(cursor.getColumnIndex("precio"))));
                objeto.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                lista.add(objeto);
            }
        }
        cursor.close();
        return lista;
    }


    /**
     * The id is bound as a query argument rather than joined into the SQL. Returns the first
     * matching row, or null when there is none.
     */
    public static SimProducto getSimProducto (Context context, int sim_producto_id ) {
        String[] whereSet = new String[1];
        whereSet[0] = String.valueOf(sim_producto_id);

        Conexion conexion = new Conexion(context);
        List<Object> lista = (List<Object>)  conexion.getListaTablaQuery("select * from sim_producto where sim_producto_id=?",new SimProducto(), whereSet);

        SimProducto objeto = null;
        if (lista.size() > 0)  {
            objeto = (SimProducto) lista.get(0);
        }
        conexion.closeDB();
        return objeto ;
    }

    /**
     * Runs the caller's SQL text as given, with no bound arguments. Returns only the first row, or
     * null for an empty result.
     */
    public static SimProducto getSimProductoNavega (Context context, String query) {
        Conexion conexion = new Conexion(context);
        List<Object> lista = (List<Object>)  conexion.getListaTablaQuery(query,new SimProducto(), null);

        SimProducto objeto = null;
        if (lista.size() > 0)  {
            objeto = (SimProducto) lista.get(0);
        }

        conexion.closeDB();
        return objeto ;
    }

    /**
     * Passes the product id, converted to text, as the key for the update on sim_producto. The
     * connection is closed once the call returns.
     */
    public static void productoUpdate(Context context, SimProducto objeto ){
        Conexion conexion = new Conexion(context);
        conexion.updateRegistroSIM("sim_producto", objeto, String.valueOf(objeto.getSimProductoId()));
        conexion.closeDB();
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

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public int getFactorConversion() {
        return factorConversion;
    }

    public void setFactorConversion(int factorConversion) {
        this.factorConversion = factorConversion;
    }

    public int getFactorMerma() {
        return factorMerma;
    }

    public void setFactorMerma(int factorMerma) {
        this.factorMerma = factorMerma;
    }

    public BigDecimal getPrecioCompra() {
        return precioCompra;
    }

    public void setPrecioCompra(BigDecimal precioCompra) {
        this.precioCompra = precioCompra;
    }

    public BigDecimal getPrecio() {
        return precio;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }
}
