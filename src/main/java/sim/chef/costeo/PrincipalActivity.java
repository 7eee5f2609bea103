/*
 * Hosts every screen as a fragment in R.id.contenedor and starts on the recipe tabs. Each menu
 * constant serves as both item id and display order, so the switch maps the selected id straight
 * to an action. Five entries swap the fragment through muestraPantalla. Excel writes a workbook
 * under RAIZ_PATH and reports the result in a dialog, and restore starts RestoreActivity. As
 * I_Excel, the activity supplies the export data by rebuilding each recipe's costing table.
 */
package sim.chef.costeo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.db.SqliteHelperSIM;
import sim.chef.costeo.modelo.ExcelModelo;
import sim.chef.costeo.modelo.FragmentoSIM;
import sim.chef.costeo.modelo.I_Excel;
import sim.chef.costeo.modelo.SimExcelDatos;
import sim.chef.costeo.modelo.SimReceta;
import sim.chef.costeo.modelo.UtilSIM;

/**
 * Launcher: opens on the recipe screen, and its menu reaches the other screens, the Excel export
 * and the restore.
 */
public class PrincipalActivity extends AppCompatActivity implements I_Excel {

    /**
     * These values are both the menu item ids and their order, and ArranqueTest clicks items by
     * these numbers, so renumbering them breaks that test.
     */
    private static final int RECETAS = 0, PRODUCTOS = 1, MANUAL = 2, TERMINOS = 3, ACERCA_DE = 4, EXCEL = 5, RESTAURAR = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        // After a recreation the fragment manager restores the shown screen, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            muestraPantalla(new TabPrincipalReceta(), RECETAS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, RECETAS, RECETAS, R.string.strRecetas);
        menu.add(Menu.NONE, PRODUCTOS, PRODUCTOS, R.string.strProductos);
        menu.add(Menu.NONE, MANUAL, MANUAL, R.string.strManual);
        menu.add(Menu.NONE, TERMINOS, TERMINOS, R.string.strTerminos);
        menu.add(Menu.NONE, ACERCA_DE, ACERCA_DE, R.string.strAcercaDe);
        menu.add(Menu.NONE, EXCEL, EXCEL, R.string.strExportarExcel);
        menu.add(Menu.NONE, RESTAURAR, RESTAURAR, R.string.strRestaurar);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case RECETAS: muestraPantalla(new TabPrincipalReceta(), RECETAS); return true;
            case PRODUCTOS: muestraPantalla(new AlimentosActivity(), PRODUCTOS); return true;
            case MANUAL: muestraPantalla(new ManualActivity(), MANUAL); return true;
            case TERMINOS: muestraPantalla(new TerminosActivity(), TERMINOS); return true;
            case ACERCA_DE: muestraPantalla(new AcercaDeAboutActivity(), ACERCA_DE); return true;
            case EXCEL:
                // A null name is taken as a failed export and shows strErrorExcel instead of the
                // file name.
                String nombre = ExcelModelo.generaExcel(SqliteHelperSIM.RAIZ_PATH + "/", this);
                UtilSIM.creaDialogo(this, getString(R.string.strExportarExcel), nombre == null
                        ? getString(R.string.strErrorExcel) : getString(R.string.strArchivoGenerado, nombre)).show();
                return true;
            case RESTAURAR: UtilSIM.llamaActividad(this, RestoreActivity.class); return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void muestraPantalla(FragmentoSIM fragmento, int pantalla) {
        // Inicio gets the managers and the screen number before the fragment is committed, so the
        // fragment has them before its own lifecycle starts.
        fragmento.Inicio(getSupportFragmentManager(), getSupportActionBar(), pantalla);
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragmento).commit();
    }

    /**
     * Each active recipe carries its costing table, built as the costing tab builds it.
     */
    @Override
    public SimExcelDatos generaArchivoExcel() {
        List<SimReceta> recetas = SimReceta.getListaSimReceta(this);
        // One connection serves every recipe's table and is closed only after the loop ends.
        Conexion conexion = new Conexion(this);
        for (SimReceta receta : recetas) {
            // The table is never attached to a view; it only collects the rows passed to
            // setListaDetalle.
            TableLayout tabla = new TableLayout(this);
            UtilSIM.creaTabla(conexion, receta.getSimRecetaId(), receta.getNoPorciones(), tabla, this,
                    receta.getMargenError(), receta.getCostosFijos(), receta.getIva(), receta.getPrecioCarta());
            receta.setListaDetalle(tabla);
        }
        conexion.closeDB();
        SimExcelDatos datos = new SimExcelDatos();
        datos.setListaRecetas(recetas);
        return datos;
    }
}
