/*
 * Maps the sim_licencia table, which holds a stored licence string, to and from ContentValues and
 * cursor rows. getSimLicenciaActivo reads the first row returned by Conexion.getListaRegistro, and
 * licenciaUpdate writes an instance back by its id; both open and close their own connection.
 * isLicenciaValida decides validity by comparing the stored string with one fixed value.
 */
package sim.chef.costeo.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.db.Conexion;

public class SimLicencia implements InterfaceObjetoSim,Serializable{
	
	public static final int SEXO_MASCULINO=0, SEXO_FEMENINO=1;

	private static final long serialVersionUID = -3074358557775288832L;
	private int simLicenciaId = 0;
	private String licencia="";
	private int activo = 1;

	@Override
	public ContentValues getMapperContentValues() {
		ContentValues registroValues = new ContentValues();
		registroValues.put("sim_licencia_id", simLicenciaId);
		registroValues.put("licencia",licencia);
		registroValues.put("activo", activo);

		return registroValues;
	}

	@Override
	public List<Object> getListaObjetoSIM(Cursor cursor) {
		List<Object>lista= new ArrayList<Object>();
		// Reads getCount rows starting from before the first one, then closes the cursor.
		if(cursor!=null&&cursor.getCount()>0){			
			for(int i=0;i<cursor.getCount();i++){
				SimLicencia registro= new SimLicencia();								
				cursor.moveToNext();
				registro.setSimLicenciaId(cursor.getInt(cursor.getColumnIndex("sim_licencia_id")));
				registro.setLicencia(cursor.getString(cursor.getColumnIndex("licencia")));
				registro.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
				lista.add(registro);
			}
		}
		cursor.close();
		return lista;
	}
	
	public static SimLicencia getSimLicenciaActivo(Context context)
	{				
		Conexion conexion = new Conexion(context);
		SimLicencia usuario=null;
		// Any exception during the read is swallowed, so a failed read and an empty table both
		// give null.
		try {
			
			List simLicencia = (List)conexion.getListaRegistro("sim_licencia", new SimLicencia(), "-1", "1");
			if(simLicencia.size()>0){
				usuario=(SimLicencia)simLicencia.get(0);
			}
		} catch (Exception e) {

		}
		conexion.closeDB();
		return usuario;
	}
	
	public static void licenciaUpdate(Context contexto,SimLicencia licencia) {
		Conexion conexion = new Conexion(contexto);		
		conexion.updateRegistroSIM("sim_licencia", licencia, String.valueOf(licencia.getSimLicenciaId()));
		conexion.closeDB();
	}


	public int getSimLicenciaId() {
		return simLicenciaId;
	}

	public void setSimLicenciaId(int simLicenciaId) {
		this.simLicenciaId = simLicenciaId;
	}

	public String getLicencia() {
		return licencia;
	}

	public void setLicencia(String license) {
		this.licencia = license;
	}

	public int getActivo() {
		return activo;
	}

	public void setActivo(int activo) {
		this.activo = activo;
	}
	
	/**
	 * True only for the exact text licencia_costeo; a new instance holds an empty string and so
	 * reports false.
	 */
	public boolean isLicenciaValida()
	{
		if(licencia.equals("licencia_costeo")){
			return true;
		}
		return false;
	}	
}
