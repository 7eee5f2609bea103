package sim.chef.costeo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * Opens the app's database in its own folder on external storage and creates the schema on first
 * use. A restore puts a backup's dbase.db at RUTA_COMPLETA_BD.
 */
public class SqliteHelperSIM extends SQLiteOpenHelper {

    public static final String RAIZ_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CosteoRecetas";
    public static final String IMG_PATH = RAIZ_PATH + "/imagenes";
    public static final String RUTA_COMPLETA_BD = RAIZ_PATH + "/dbase.db";
    private static final int VERSION = 1;

    public SqliteHelperSIM(Context context) {
        super(context, RUTA_COMPLETA_BD, null, VERSION);
        // mkdirs crea tambien RAIZ_PATH
        new File(IMG_PATH).mkdirs();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table sim_unidad_medida (sim_unidad_medida_id integer primary key, unidad_medida text, activo integer)");
        db.execSQL("create table sim_producto (sim_producto_id integer primary key, sim_unidad_medida_id integer, producto text, " +
                "factor_conversion integer, factor_merma integer, precio_compra real, precio real, activo integer)");
        db.execSQL("create table sim_receta (sim_receta_id integer primary key, receta text, fecha_creacion integer, fecha_actualiza integer, " +
                "seleccionado integer, no_porciones integer, margen_error integer, costos_fijos integer, iva integer, precio_carta integer, activo integer)");
        db.execSQL("create table sim_receta_detalle (sim_receta_detalle_id integer primary key, sim_receta_id integer, sim_producto_id integer, " +
                "sim_unidad_medida_id integer, cantidad real, precio_unitario real, total real, fecha_creacion integer, fecha_actualiza integer, activo integer)");
        db.execSQL("create table sim_licencia (sim_licencia_id integer primary key, licencia text, activo integer)");
        // Cada renglon de sim_costeo es un ingrediente de una receta, con los datos de su producto
        db.execSQL("create view sim_costeo as select d.sim_receta_detalle_id as sim_costeo_id, d.sim_receta_id, d.sim_producto_id, " +
                "p.producto, p.producto as costeo, u.unidad_medida, d.cantidad, p.factor_conversion, p.precio, d.activo " +
                "from sim_receta_detalle d join sim_producto p on p.sim_producto_id=d.sim_producto_id " +
                "left join sim_unidad_medida u on u.sim_unidad_medida_id=d.sim_unidad_medida_id");
        // Las pantallas guardan "posicion + 1" como id de la unidad, asi que se numeran desde 1 sin huecos
        for (String unidad : new String[]{"Kilogramo", "Gramo", "Litro", "Mililitro", "Pieza"}) {
            db.execSQL("insert into sim_unidad_medida (unidad_medida, activo) values (?, 1)", new Object[]{unidad});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
