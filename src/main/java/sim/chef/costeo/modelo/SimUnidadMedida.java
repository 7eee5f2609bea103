/*
 * Holds a sim_unidad_medida row (id, name and active flag) and maps it to and from SQLite. The
 * static readers return only active units, opening a Conexion for each call and closing it before
 * returning. unidadMedidaUpdate writes an object back, keyed by its id.
 */
package sim.chef.costeo.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.db.Conexion;

public class SimUnidadMedida implements InterfaceObjetoSim, Serializable {
  
     private int simUnidadMedidaId = 0;
     private String unidadMedida ;
     private int activo = 1;

    /**
     * Includes the id, so the values carry the current simUnidadMedidaId, which is 0 for an object
     * that was never loaded or set.
     */
    public ContentValues getMapperContentValues () {
        ContentValues registros = new ContentValues();
        registros.put("sim_unidad_medida_id",simUnidadMedidaId);
        registros.put("unidad_medida",unidadMedida);
        registros.put("activo",activo);

        return registros;
    }
    /**
     * moveToNext is called before each read, so the cursor must start before the first row.
     * Columns are read by name, and the cursor is closed here.
     */
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> lista = new ArrayList<>();
        SimUnidadMedida objeto;
        if (cursor!=null && cursor.getCount() > 0){
            for (int i=0;i< cursor.getCount();i++){
                objeto = new SimUnidadMedida();
                cursor.moveToNext();
                objeto.setSimUnidadMedidaId(cursor.getInt(cursor.getColumnIndex("sim_unidad_medida_id")));
                objeto.setUnidadMedida(cursor.getString(cursor.getColumnIndex("unidad_medida")));
                objeto.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                lista.add(objeto);
            }
        }
        cursor.close();
        return lista;
    }

    /**
     * Because of the activo=1 filter, an inactive unit returns null, just like a missing id. The
     * id is bound as an argument.
     */
    public static SimUnidadMedida getSimUnidadMedida (Context context, int sim_unidad_medida_id ) {
        String[] whereSet = new String[1];
        whereSet[0] = String.valueOf(sim_unidad_medida_id);

        Conexion conexion = new Conexion(context);
        List<Object> lista = (List<Object>)  conexion.getListaTablaQuery("select * from sim_unidad_medida " +
                "where sim_unidad_medida_id=? and activo=1 ",new SimUnidadMedida(), whereSet);

        SimUnidadMedida objeto = null;
        if (lista.size() > 0)  {
            objeto = (SimUnidadMedida) lista.get(0);
        }
        conexion.closeDB();
        return objeto ;
    }

    /**
     * Lists only active units. The result is cast unchecked to List<SimUnidadMedida>, so element
     * types are checked only when read.
     */
    public static List<SimUnidadMedida> getListSimUnidadMedida (Context context  ) {

        Conexion conexion = new Conexion(context);
        List<SimUnidadMedida> lista = (List<SimUnidadMedida>)  conexion.getListaTablaQuery("select * from sim_unidad_medida " +
                "where activo=1 ",new SimUnidadMedida(), null);

        conexion.closeDB();
        return lista ;
    }

    /**
     * Uses the object's id, as text, as the update key, so it must already hold the stored row's
     * id.
     */
    public static void unidadMedidaUpdate(Context context, SimUnidadMedida objeto ){
        Conexion conexion = new Conexion(context);
        conexion.updateRegistroSIM("sim_unidad_medida", objeto, String.valueOf(objeto.getSimUnidadMedidaId()));
        conexion.closeDB();
    }

    public int getSimUnidadMedidaId() {
        return simUnidadMedidaId;
    }

    public void setSimUnidadMedidaId(int simUnidadMedidaId) {
        this.simUnidadMedidaId = simUnidadMedidaId;
    }

    public String getUnidadMedida() {
        return unidadMedida;
    }

    public void setUnidadMedida(String unidadMedida) {
        this.unidadMedida = unidadMedida;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }
}
