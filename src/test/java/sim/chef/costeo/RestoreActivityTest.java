/*
 * Tests the restore screen started from menu item 6. Each test writes backupRecetas.zip into a
 * temporary folder named by the costeo.drive.raiz system property, builds RestoreActivity from the
 * launcher's intent, and runs its background task on a paused executor before reading the result
 * message. A complete archive replaces the database and puts foto.jpg in the images folder. An
 * archive without dbase.db, or one cut in half, must leave the existing rows in place and show the
 * error message. The property and the executor are cleared after each test.
 */
package sim.chef.costeo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sim.chef.costeo.Apoyo.*;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sim.chef.costeo.db.SqliteHelperSIM;
import sim.chef.costeo.modelo.SimProducto;
import sim.chef.costeo.modelo.SimReceta;

/**
 * Job 8: the restore takes backupRecetas.zip from the Drive root and puts its database and images in place.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreActivityTest {

    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    /**
     * AsyncTask work queued here runs only when runAll is called, so restaura decides when the
     * restore's background part happens.
     */
    private final PausedExecutorService segundoPlano = new PausedExecutorService();
    /**
     * Content written as foto.jpg and compared byte for byte after the restore.
     */
    private final byte[] foto = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};

    @Before
    public void instalacionNueva() {
        borraBase();
        System.setProperty("costeo.drive.raiz", drive.getRoot().getAbsolutePath());
        // Installed before any activity starts, so the restore's AsyncTask is queued on it.
        ShadowPausedAsyncTask.overrideExecutor(segundoPlano);
    }

    @After
    public void limpia() {
        System.clearProperty("costeo.drive.raiz");
        // shutdownNow drops any task left unrun, so nothing carries over to the next test.
        segundoPlano.shutdownNow();
    }

    @Test
    public void restauraLaBaseYLasImagenesDelRespaldo() throws Exception {
        // El respaldo se hace con la propia app y luego la base se borra
        int producto = producto("Azafrán", 100, 1);
        int receta = receta("Paella de respaldo", 1);
        // The database file is copied after seeding and the reset then removes those rows, so they
        // can come back only from the archive.
        byte[] base = Files.readAllBytes(new File(SqliteHelperSIM.RUTA_COMPLETA_BD).toPath());
        borraBase();
        respaldo(base);

        RestoreActivity restauracion = restaura();

        assertEquals(restauracion.getString(R.string.strExitoRestauracion), mensaje(restauracion));
        assertEquals("Azafrán", SimProducto.getSimProducto(restauracion, producto).getProducto());
        SimReceta leida = SimReceta.getSimRecetaSeleccionadoActivo(restauracion);
        assertEquals(receta, leida.getSimRecetaId());
        assertEquals("Paella de respaldo", leida.getReceta());
        File imagen = new File(SqliteHelperSIM.IMG_PATH, "foto.jpg");
        assertArrayEquals(foto, Files.readAllBytes(imagen.toPath()));
    }

    @Test
    public void unZipSinBaseDejaLaBaseComoEstabaYAvisaElError() throws Exception {
        int producto = producto("Sal", 100, 1);
        // This archive holds only foto.jpg; the Sal row seeded before must survive.
        respaldo(null);

        RestoreActivity restauracion = restaura();

        assertEquals(restauracion.getString(R.string.strErrorRestauracion), mensaje(restauracion));
        SimProducto sal = SimProducto.getSimProducto(restauracion, producto);
        assertNotNull(sal);
        assertEquals("Sal", sal.getProducto());
        // No recipe was ever seeded, so none is selected after the failed restore either.
        assertNull(SimReceta.getSimRecetaSeleccionadoActivo(restauracion));
    }

    @Test
    public void respaldoCortadoDejaLaBaseComoEstabaYAvisaElError() throws Exception {
        int producto = producto("Sal", 100, 1);
        respaldo(Files.readAllBytes(new File(SqliteHelperSIM.RUTA_COMPLETA_BD).toPath()));
        File zip = new File(drive.getRoot(), "backupRecetas.zip");
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // Keeping only the first half drops the end of the zip, where its central directory sits,
        // so the archive cannot be read in full.
        Files.write(zip.toPath(), Arrays.copyOf(bytes, bytes.length / 2));

        RestoreActivity restauracion = restaura();

        assertEquals(restauracion.getString(R.string.strErrorRestauracion), mensaje(restauracion));
        assertEquals("Sal", SimProducto.getSimProducto(restauracion, producto).getProducto());
    }

    /** Starts the restore from the launcher's menu and lets its background task finish. */
    private RestoreActivity restaura() {
        PrincipalActivity principal = arranca();
        // Menu item 6 only starts an intent; the activity is built from that intent so it receives
        // the same data.
        assertTrue(shadowOf(principal).clickMenuItem(6));
        Intent intent = shadowOf(principal).getNextStartedActivity();
        RestoreActivity restauracion = Robolectric.buildActivity(RestoreActivity.class, intent).setup().get();
        // Runs the queued background task, then idle is called before the message is read.
        segundoPlano.runAll();
        idle();
        return restauracion;
    }

    /** Writes backupRecetas.zip in the Drive root with foto.jpg and, when given, dbase.db. */
    private void respaldo(byte[] base) throws Exception {
        // newFile refuses a name that already exists, so respaldo can be called only once per
        // test.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(drive.newFile("backupRecetas.zip")))) {
            if (base != null) {
                // The archive includes dbase.db only when a database is given; passing null yields
                // an archive with only foto.jpg.
                zip.putNextEntry(new ZipEntry("dbase.db"));
                zip.write(base);
            }
            zip.putNextEntry(new ZipEntry("foto.jpg"));
            zip.write(foto);
        }
    }

    private String mensaje(RestoreActivity restauracion) {
        // The result text is read from mensajeExito, for both the success and the error message.
        return ((TextView) restauracion.findViewById(R.id.mensajeExito)).getText().toString();
    }
}
