/*
 * Restores the app's data from a backup zip kept on Google Drive. onCreate sets up the progress
 * screen and empties a temporary folder; once the Drive client connects, onConnected looks in the
 * Drive root for a file titled NOMBRE_ZIP and hands the first match to
 * RetrieveDriveFileContentsAsyncTask. That task downloads the zip into the temporary folder,
 * extracts it, moves dbase.db onto the app's database path and then moves image files into the
 * image folder. onPostExecute shows success or an error, and empties the temporary folder only on
 * success. If no file matches, no task starts.
 */
package sim.chef.costeo;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sim.chef.costeo.db.SqliteHelperSIM;

public class RestoreActivity extends BaseDemoActivity {

    private ProgressBar mProgressBar;
    private ListView mResultsListView;
    private TextView mensajeExito;
    /**
     * Staging folder for the download and the extracted files. It is emptied when the screen opens
     * and after a successful restore.
     */
    private final String RUTA_ARCHIVOS = SqliteHelperSIM.RAIZ_PATH + "/tmp";
    private final String NOMBRE_BASEDATOS="dbase.db";
    private final String NOMBRE_ZIP="backupRecetas.zip";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_progress);
        mProgressBar = findViewById(R.id.progressBar);
        mProgressBar.setMax(100);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = Color.parseColor("#C0181818");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
        getSupportActionBar().setTitle(getString(R.string.strRestaurar));

        TextView tituloProgreso = findViewById(R.id.tituloProgreso);
        mensajeExito = findViewById(R.id.mensajeExito);
        tituloProgreso.setText(R.string.strProcesandoRestauracion);

        // Clears leftovers of an earlier run before a new download lands here.
        borraArchivosCarpeta(RUTA_ARCHIVOS);


    }



    @Override
    public void onConnected(Bundle connectionHint) {
        super.onConnected(connectionHint);

        // Matches on the exact file title in the Drive root only.
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, NOMBRE_ZIP))
                .build();

        Drive.DriveApi.getRootFolder(getGoogleApiClient())
                .queryChildren(getGoogleApiClient(), query)
                .setResultCallback(new ResultCallbacks<DriveApi.MetadataBufferResult>() {
                    @Override
                    public void onSuccess(@NonNull DriveApi.MetadataBufferResult result) {
                        // If several files share the title, only the first one in the result
                        // buffer is restored.
                        if (result.getMetadataBuffer().getCount() > 0) {
                            // Descarga y restaura el respaldo en segundo plano
                            new RetrieveDriveFileContentsAsyncTask(
                                    RestoreActivity.this
                            ).execute(result.getMetadataBuffer().get(0).getDriveId());
                        }

                    }

                    @Override
                    public void onFailure(@NonNull com.google.android.gms.common.api.Status status) {

                    }
                });
    }

    /*
    1 -> Vacia la carpeta de imagenes
    2 -> Recorre todas las imagenes del directorio tmp y las mueve a la carpeta de imagenes
     */
    private void copiaArchivos() {
        // The image folder is emptied first, so afterwards it holds only images from the backup.
        // renameTo moves each file rather than copying it.
        borraArchivosCarpeta(SqliteHelperSIM.IMG_PATH);
        File dir=new File(RUTA_ARCHIVOS);
        File[] files=dir.listFiles();

        for(int i=0;i<files.length;i++) {
            // The type test is a case-insensitive substring test on the whole name. For example
            // "plato.png" becomes "PLATO.PNG" and is moved; subfolders are left behind.
            if (files[i].isFile() && (files[i].getName().toUpperCase().contains("JPG") ||files[i].getName().toUpperCase().contains("PNG") )) {
                        files[i].renameTo(new File(SqliteHelperSIM.IMG_PATH+"/"+files[i].getName()));

            }
        }
    }


    /**
     * Creates the folder if it is missing, then deletes its direct entries. File.delete does not
     * remove a subfolder that still has files.
     */
    private void borraArchivosCarpeta(String rutaCarpeta) {
        File curPath=new File(rutaCarpeta);
        if (!curPath.exists()){
            curPath.mkdir();
        }

        File[] files=curPath.listFiles();
        for(int i=0;i<files.length;i++) {
            files[i].delete();
        }
    }

    private void getMensajeErrorGeneral() {
        mensajeExito.setText(getString(R.string.strErrorRestauracion));
    }

    /**
     * Copies in 8192-byte blocks until read returns -1, then closes both streams, so the caller
     * must not use them afterwards.
     */
    private void guardarArchivo(InputStream in, OutputStream out) throws IOException {

        byte[] buf = new byte[8192];
        int bytesRead;
        while ((bytesRead = in.read(buf)) != -1) {
            out.write(buf, 0, bytesRead);
        }
        out.close();
        in.close();
    }

    /**
     * Returns false when the zip could not be read to its end, so a partial extraction is not
     * taken for a backup.
     */
    public boolean unZipIt(String zipFile){
        // zipFile is a name relative to RUTA_ARCHIVOS; entries are written under the same folder.
        byte[] buffer = new byte[1024];

        try{
            File dir=new File(RUTA_ARCHIVOS);
            if (!dir.exists()){
                dir.mkdir();
            }
            // The trailing separator keeps the prefix test exact: a target "/x/tmp/" does not
            // accept "/x/tmp2/a".
            String rutaDestino = dir.getCanonicalPath() + File.separator;

            //get the zip file content
            ZipInputStream zis =
                    new ZipInputStream(new FileInputStream(RUTA_ARCHIVOS+"/"+zipFile));
            //get the zipped file list entry
            ZipEntry ze = zis.getNextEntry();

            while(ze!=null){

                String fileName = ze.getName();
                // The entry name is resolved against the staging folder; a name such as
                // "../dbase.db" canonicalizes outside it and is skipped.
                File newFile = new File(RUTA_ARCHIVOS + File.separator + fileName);

                // se omiten las entradas que apuntan fuera de la carpeta temporal
                if (newFile.getCanonicalPath().startsWith(rutaDestino)) {
                    System.out.println("file unzip : "+ newFile.getAbsoluteFile());

                    //create all non exists folders
                    //else you will hit FileNotFoundException for compressed folder
                    new File(newFile.getParent()).mkdirs();

                    FileOutputStream fos = new FileOutputStream(newFile);

                    int len;
                    // zis.read returns only bytes of the current entry and stops at that entry's
                    // end.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }

                    fos.close();
                }
                ze = zis.getNextEntry();
            }

            zis.closeEntry();
            zis.close();

            System.out.println("Done");
            // True only when every entry was read without an exception; any exception lands in the
            // catch and the method returns false.
            return true;

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Takes a DriveId and returns a message string that is non-null only when the full restore
     * succeeded.
     */
    private final class RetrieveDriveFileContentsAsyncTask extends ApiClientAsyncTask<DriveId, Boolean, String> {

        public RetrieveDriveFileContentsAsyncTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackgroundConnected(DriveId... args) {
            DriveFile file = args[0].asDriveFile();



            mProgressBar.setProgress(0);
            // await blocks this background thread until Drive finishes opening the file.
            DriveApi.DriveContentsResult driveContentsResult = file.open(getGoogleApiClient(), DriveFile.MODE_READ_ONLY, null).await();
            if (!driveContentsResult.getStatus().isSuccess()) {
                return null;
            }
            DriveContents driveContents = driveContentsResult.getDriveContents();
            String rpta=null;
            try {
                // Removes any zip from an earlier run so the check after the download refers to
                // this copy.
                File out=new File(RUTA_ARCHIVOS+"/"+NOMBRE_ZIP);
                if(out.exists()){
                    out.delete();
                }

                File dirTmp=new File(RUTA_ARCHIVOS);
                if(!dirTmp.exists()) dirTmp.mkdir();

                InputStream in=driveContents.getInputStream();
                OutputStream fw=new FileOutputStream(out);

                guardarArchivo(in,fw);
                if(out.exists()) {
                    mProgressBar.setProgress(50);
                    // Progress values 0, 50, 75 and 100 are fixed stage marks, not measured
                    // amounts.
                    boolean completo=unZipIt(NOMBRE_ZIP);
                    mProgressBar.setProgress(75);
                    //Validar que la base de datos exista dentro del zip
                    File bd=new File(RUTA_ARCHIVOS+"/"+NOMBRE_BASEDATOS);
                    // Without dbase.db, after an extraction that stopped midway, or when the move
                    // fails, the zip is not a usable backup: the result stays null.
                    //Movemos el archivo generado por el zip
                    if(completo && bd.exists() && bd.renameTo(new File(SqliteHelperSIM.RUTA_COMPLETA_BD))) {
                        //recorre todos los archivos dentro de tmp y los mueve a fotos
                        copiaArchivos();
                        rpta=getString(R.string.strExitoProceso);
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            // Drive contents are discarded whether the restore succeeded or an IOException was
            // caught.
            driveContents.discard(getGoogleApiClient());
            return rpta;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null means the open, the download, the extraction or the database move failed.
            if(result==null) {
                getMensajeErrorGeneral();
                return;
            }
            mensajeExito.setText(getString(R.string.strExitoRestauracion));
            mProgressBar.setProgress(100);
            // Only the success path empties the staging folder; after a failure the files remain
            // until the next onCreate clears them.
            borraArchivosCarpeta(RUTA_ARCHIVOS);
        }
    }

    /**
     * Starts the same download-and-restore task for a DriveId delivered as a result.
     */
    private final ResultCallback<DriveApi.DriveIdResult> idCallback = new ResultCallback<DriveApi.DriveIdResult>() {
        @Override
        public void onResult(DriveApi.DriveIdResult result) {

            new RetrieveDriveFileContentsAsyncTask(RestoreActivity.this).execute(result.getDriveId());
        }
    };

    DriveFile.DownloadProgressListener listener = new DriveFile.DownloadProgressListener() {
        @Override
        public void onProgress(long bytesDownloaded, long bytesExpected) {
            // Update progress bar with the latest progress.
            int progress = (int)(bytesDownloaded*100/bytesExpected);
            // Percentage of bytes received. For example, 512 of 2048 gives 512*100/2048 = 25;
            // multiplying before dividing keeps integer division from truncating to 0.
            mProgressBar.setProgress(progress);
        }
    };
}
