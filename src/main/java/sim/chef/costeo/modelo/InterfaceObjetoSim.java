/*
 * Contract for mapping an object to ContentValues and for building objects from cursor rows.
 */
package sim.chef.costeo.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public interface InterfaceObjetoSim
{
    public ContentValues getMapperContentValues();

    public List<Object> getListaObjetoSIM(Cursor cursor);

}
