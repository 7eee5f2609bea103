package sim.chef.costeo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.modelo.InterfaceObjetoSim;

/**
 * Connection to the app's database. The id column of a table is its name plus "_id".
 */
public class Conexion {

    private final SqliteHelperSIM helper;
    private final SQLiteDatabase db;

    public Conexion(Context context) {
        helper = new SqliteHelperSIM(context);
        db = helper.getWritableDatabase();
    }

    public void closeDB() {
        helper.close();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public Cursor getCursor(String sql, String[] argumentos) {
        return db.rawQuery(sql, argumentos);
    }

    /**
     * The mapper turns the cursor into its objects and closes it.
     */
    public List<?> getListaTablaQuery(String sql, InterfaceObjetoSim mapper, String[] argumentos) {
        return mapper.getListaObjetoSIM(getCursor(sql, argumentos));
    }

    /**
     * An id of "-1" means every row, and a null activo means no filter on activo.
     */
    public List<?> getListaRegistro(String tabla, InterfaceObjetoSim mapper, String id, String activo) {
        String where = "1=1";
        List<String> argumentos = new ArrayList<>();
        if (!"-1".equals(id)) {
            where += " and " + tabla + "_id=?";
            argumentos.add(id);
        }
        if (activo != null) {
            where += " and activo=?";
            argumentos.add(activo);
        }
        return getListaTablaQuery("select * from " + tabla + " where " + where + " order by " + tabla + "_id",
                mapper, argumentos.toArray(new String[0]));
    }

    public void updateRegistroSIM(String tabla, InterfaceObjetoSim objeto, String id) {
        db.update(tabla, objeto.getMapperContentValues(), tabla + "_id=?", new String[]{id});
    }

    /**
     * The id column is left to the database, so the new row id is returned, or -1 on error.
     */
    public long insertaRegistro(String tabla, InterfaceObjetoSim objeto) {
        ContentValues registros = objeto.getMapperContentValues();
        registros.remove(tabla + "_id");
        return db.insert(tabla, null, registros);
    }
}
