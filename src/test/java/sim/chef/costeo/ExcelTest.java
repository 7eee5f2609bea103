/*
 * Checks the spreadsheet export under Robolectric. Recipes and products are seeded in a fresh
 * database, menu item 5 is clicked on the launcher activity, and the resulting .xls file is read
 * back with POI. The first test pins the local clock to mid-afternoon. It then checks that the
 * file name carries a yyyyMMdd_HHmmss stamp falling between the times taken around the click, that
 * only active recipes get sheets, and that each sheet matches cell for cell the table
 * UtilSIM.creaTabla builds. The second test uses recipe names that are invalid, too long or
 * repeated as sheet names, and checks that each recipe still gets its own sheet.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sim.chef.costeo.Apoyo.*;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.db.SqliteHelperSIM;
import sim.chef.costeo.modelo.SimReceta;
import sim.chef.costeo.modelo.UtilSIM;

/**
 * Job 7: menu item 5 writes one workbook with a sheet per active recipe holding its costing table.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelTest {

    /**
     * Captured when the test instance is built, before any test changes the zone, so restauraZona
     * can put back the JVM-wide default; without it, later tests in the same JVM would run in the
     * shifted zone.
     */
    private final TimeZone zonaOriginal = TimeZone.getDefault();

    @Before
    public void instalacionNueva() {
        borraBase();
        // Removes .xls files left from earlier runs, so the later check for exactly one workbook
        // only sees this run's output; listFiles returns null when the directory is missing, and
        // the loop condition guards against that.
        File[] viejos = new File(SqliteHelperSIM.RAIZ_PATH).listFiles();
        for (int i = 0; viejos != null && i < viejos.length; i++) {
            if (viejos[i].getName().endsWith(".xls")) viejos[i].delete();
        }
    }

    @After
    public void restauraZona() {
        TimeZone.setDefault(zonaOriginal);
    }

    @Test
    public void exportaUnLibroConUnaHojaPorRecetaActivaYSuCosteo() throws Exception {
        // La hora local queda en la tarde para distinguir el reloj de 24 horas
        int horaUtc = (int) (System.currentTimeMillis() / 3600000L % 24);
        // The offset is chosen so the local hour is 15, e.g. at 09 UTC (15 - 9 + 24) % 24 = 6
        // gives GMT+6:00 and a local 15:00; a stamp written with a 12-hour clock would read 03 and
        // parse twelve hours off, failing the range check below.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (15 - horaUtc + 24) % 24 + ":00"));

        int arroz = producto("Arroz", 20, 1), pollo = producto("Pollo", 80, 1);
        int paella = receta("Paella", 1, 1, 4, 90);
        detalle(paella, arroz, "250", 1);
        detalle(paella, pollo, "300", 1);
        detalle(receta("Pollo asado", 1, 1, 2, 90), pollo, "500", 1);
        // This recipe passes 0 where the others pass 1 in the third argument, and the workbook is
        // expected to hold only two sheets, so it stands for a recipe that must not be exported.
        detalle(receta("Receta borrada", 1, 0, 3, 90), arroz, "100", 1);

        PrincipalActivity actividad = arranca();
        // Truncated to whole seconds because the stamp in the name has only second resolution; a
        // file stamped in the same second as the click would otherwise parse below antes.
        long antes = System.currentTimeMillis() / 1000 * 1000;
        assertTrue(shadowOf(actividad).clickMenuItem(5));
        long despues = System.currentTimeMillis();
        idle();

        String mensaje = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Formatting the message resource with an empty argument gives the fixed text around the
        // file name; the message must start with it and end in .xls, and what follows the prefix
        // is taken as the file name.
        String prefijo = actividad.getString(R.string.strArchivoGenerado, "");
        assertTrue(mensaje, mensaje.startsWith(prefijo) && mensaje.endsWith(".xls"));
        String nombre = mensaje.substring(prefijo.length());
        // The lazy prefix skips any leading text and keeps only the 8 date digits and 6 time
        // digits just before .xls.
        String sello = nombre.replaceAll("^.*?(\\d{8}_\\d{6})\\.xls$", "$1");
        // Parsed in the default zone set above, so the stamp must be written in local time to land
        // between antes and despues.
        long hora = new SimpleDateFormat("yyyyMMdd_HHmmss").parse(sello).getTime();
        assertTrue(nombre, hora >= antes && hora <= despues);

        File[] libros = new File(SqliteHelperSIM.RAIZ_PATH).listFiles((d, n) -> n.endsWith(".xls"));
        // Only one workbook may appear, and its name must be the one the dialog reported.
        assertEquals(1, libros.length);
        assertEquals(nombre, libros[0].getName());

        HSSFWorkbook libro = new HSSFWorkbook(new FileInputStream(libros[0]));
        assertEquals(2, libro.getNumberOfSheets());
        // Total materia prima: (250 x 20/1000 + 300 x 80/1000) x 4 porciones
        assertEquals("116.0", valorDe(libro.getSheet("Paella"), R.string.strTotalMateriaPrima, actividad));
        // Same rule for Pollo asado: 500 x 80 / 1000 = 40, times 2 portions gives 80; the cell is
        // read as a string, so the export must write the text 80.0.
        assertEquals("80.0", valorDe(libro.getSheet("Pollo asado"), R.string.strTotalMateriaPrima, actividad));
        // getSheet returns null when no sheet has the recipe's name, which mismasCifras rejects
        // before comparing cells.
        for (SimReceta receta : SimReceta.getListaSimReceta(actividad)) {
            mismasCifras(actividad, receta, libro.getSheet(receta.getReceta()));
        }
    }

    @Test
    public void nombresNoValidosComoHojaYRepetidosTienenCadaUnoSuHoja() throws Exception {
        String largo = "Pastel de tres leches con fresas y crema batida";
        // Slash and colon are not allowed in sheet names, the long name exceeds the 31-character
        // sheet name limit, and Flan appears twice; each recipe gets its own product so its sheet
        // can be told apart.
        String[] nombres = {"Arroz c/ pollo", "Salsa: verde", largo, "Flan", "Flan"};
        for (int i = 0; i < nombres.length; i++) {
            detalle(receta(nombres[i], 1, 1, 1, 90), producto("Producto " + i, 10, 1), "100", 1);
        }

        abreMenu(arranca(), 5);

        File[] libros = new File(SqliteHelperSIM.RAIZ_PATH).listFiles((d, n) -> n.endsWith(".xls"));
        assertEquals(1, libros.length);
        HSSFWorkbook libro = new HSSFWorkbook(new FileInputStream(libros[0]));
        assertEquals(nombres.length, libro.getNumberOfSheets());
        // Cada hoja se reconoce por el producto de su receta
        Map<String, String> hojaDe = new HashMap<>();
        for (int h = 0; h < libro.getNumberOfSheets(); h++) {
            Sheet hoja = libro.getSheetAt(h);
            // Row 1, column 1 holds the product of the recipe's only ingredient; keying by product
            // tells the two Flan sheets apart even though their sheet names must differ.
            hojaDe.put(hoja.getRow(1).getCell(1).getStringCellValue(), hoja.getSheetName());
        }
        for (int i = 0; i < nombres.length; i++) {
            String hoja = hojaDe.get("Producto " + i);
            assertNotNull(nombres[i], hoja);
            // Only the text before the first slash or colon is compared, cut to 27 characters,
            // e.g. Arroz c/ pollo must give a sheet starting with Arroz c; any ending after that
            // prefix is accepted.
            String valido = nombres[i].split("[/:]")[0];
            assertTrue(hoja, hoja.startsWith(valido.substring(0, Math.min(valido.length(), 27))));
        }
        // The long name has 47 characters and must be cut to exactly its first 31.
        assertEquals(largo.substring(0, 31), hojaDe.get("Producto 2"));
    }

    /** The sheet holds cell by cell the table that the costing tab draws. */
    private void mismasCifras(PrincipalActivity actividad, SimReceta receta, Sheet hoja) {
        assertNotNull(receta.getReceta(), hoja);
        // Builds the costing table into a detached TableLayout with the same recipe values the
        // costing tab uses, and closes the connection before comparing.
        TableLayout tabla = new TableLayout(actividad);
        Conexion c = new Conexion(actividad);
        UtilSIM.creaTabla(c, receta.getSimRecetaId(), receta.getNoPorciones(), tabla, actividad,
                receta.getMargenError(), receta.getCostosFijos(), receta.getIva(), receta.getPrecioCarta());
        c.closeDB();
        // getPhysicalNumberOfRows counts only rows that exist, so the sheet must have one row per
        // table row, with no extra rows.
        assertEquals(tabla.getChildCount(), hoja.getPhysicalNumberOfRows());
        for (int i = 0; i < tabla.getChildCount(); i++) {
            TableRow fila = (TableRow) tabla.getChildAt(i);
            for (int j = 0; j < fila.getChildCount(); j++) {
                String texto = ((TextView) fila.getChildAt(j)).getText().toString();
                // Each TextView's text must equal the string cell at the same row and column; the
                // failure message names the recipe and the cell position.
                assertEquals(receta.getReceta() + " " + i + "," + j, texto,
                        hoja.getRow(i).getCell(j).getStringCellValue());
            }
        }
    }

    /**
     * Scans rows for a first-column cell whose text equals the label and returns the text in
     * column 1 of that row, or null when no row matches; getStringCellValue throws on numeric
     * cells, so labels and amounts must be written as text.
     */
    private String valorDe(Sheet hoja, int etiqueta, PrincipalActivity actividad) {
        for (Row fila : hoja) {
            Cell celda = fila.getCell(0);
            if (celda != null && actividad.getString(etiqueta).equals(celda.getStringCellValue())) {
                return fila.getCell(1).getStringCellValue();
            }
        }
        return null;
    }
}
