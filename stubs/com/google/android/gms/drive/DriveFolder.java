// Stand-in for Google Play services' Drive API (written for this app; not the real library).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Drive folder, backed by a folder of this machine.
 */
public final class DriveFolder {

    private final File carpeta;

    DriveFolder(File carpeta) {
        this.carpeta = carpeta;
    }

    /**
     * Lists the direct entries of the folder that satisfy the query, sorted by name. Fails when
     * the client is not connected or the folder cannot be read.
     */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        return new PendingResult<>(() -> consultar(client, query));
    }

    private DriveApi.MetadataBufferResult consultar(GoogleApiClient client, Query query) {
        List<Metadata> encontrados = new ArrayList<>();
        if (!client.isConnected()) {
            return new DriveApi.MetadataBufferResult(Status.error("client not connected"),
                    new MetadataBuffer(encontrados));
        }
        File[] hijos = carpeta.listFiles();
        if (hijos == null) {
            return new DriveApi.MetadataBufferResult(Status.error("cannot read folder " + carpeta),
                    new MetadataBuffer(encontrados));
        }
        Arrays.sort(hijos);
        for (File hijo : hijos) {
            if (query.acepta(hijo)) {
                encontrados.add(new Metadata(new DriveId(hijo)));
            }
        }
        return new DriveApi.MetadataBufferResult(Status.EXITO, new MetadataBuffer(encontrados));
    }
}
