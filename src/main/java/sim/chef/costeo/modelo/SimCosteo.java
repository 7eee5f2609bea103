/*
 * Represents one row of the sim_costeo table and moves it between the database and memory.
 * getMapperContentValues turns the fields into column values for writes, and getListaObjetoSIM
 * builds one instance per cursor row. The static helpers pass a blank SimCosteo to Conexion for
 * reading, or a filled one for updating, and cast the returned objects. Each helper opens its own
 * Conexion, runs one read or update and closes it again.
 */
package sim.chef.costeo.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.db.Conexion;

public class SimCosteo implements InterfaceObjetoSim,Serializable {


	private int simProductoId,simRecetaId;
	private String unidadMedida, producto, costeo;
	private int factorConversion;
	private BigDecimal cantidad, precio;
	/**
	 * New instances start active (1) and with id 0.
	 */
	private int activo = 1;
	private int simCosteoId = 0;
	@Override
	public ContentValues getMapperContentValues() {
		ContentValues registroValues = new ContentValues();
		registroValues.put("sim_producto_id", simProductoId);
		registroValues.put("sim_costeo_id",simCosteoId);
		registroValues.put("sim_receta_id",simRecetaId);
		registroValues.put("producto",producto);
		registroValues.put("costeo", costeo);
		registroValues.put("unidad_medida",unidadMedida);
		// cantidad and precio are stored as decimal text, so both must be set before mapping or
		// toString throws NullPointerException; a BigDecimal of 2.50 is written as "2.50".
		registroValues.put("cantidad", cantidad.toString());
		registroValues.put("factor_conversion",factorConversion);
		registroValues.put("precio", precio.toString());
		registroValues.put("activo",activo);
		return registroValues;
	}

	@Override
	public List<Object> getListaObjetoSIM(Cursor cursor) {
		List<Object>lista= new ArrayList<Object>();
		// Reads exactly getCount rows and advances before each read, so the cursor must still sit
		// before its first row when it is passed in.
		if(cursor!=null&&cursor.getCount()>0){			
			for(int i=0;i<cursor.getCount();i++){
				SimCosteo registro= new SimCosteo();								
				cursor.moveToNext();
				registro.setSimProductoId(cursor.getInt(cursor.getColumnIndex("sim_producto_id")));
				registro.setSimRecetaId(cursor.getInt(cursor.getColumnIndex("sim_receta_id")));
				registro.setUnidadMedida(cursor.getString(cursor.getColumnIndex("unidad_medida")));
				registro.setProducto(cursor.getString(cursor.getColumnIndex("producto")));
				registro.setCosteo(cursor.getString(cursor.getColumnIndex("costeo")));
				registro.setFactorConversion(cursor.getInt(cursor.getColumnIndex("factor_conversion")));
				registro.setSimCosteoId(cursor.getInt(cursor.getColumnIndex("sim_costeo_id")));
				// Decimal columns are read as double and turned into BigDecimal through
				// UtilSIM.getBigDecimal.
				registro.setCantidad(UtilSIM.getBigDecimal(cursor.getDouble(cursor.getColumnIndex("cantidad"))));
				registro.setPrecio(UtilSIM.getBigDecimal(cursor.getDouble(cursor.getColumnIndex("precio"))));				
				registro.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
				lista.add(registro);
			}
		}
		// The cursor is closed here, so callers must not use it afterwards.
		cursor.close();
		return lista;
	}
	/**
	 * Looks up one costing by id using a bound argument; returns null when no row matches.
	 */
	public static SimCosteo getSimCosteo(Context context, int simCosteoId)
	{
		String[]argumentos={String.valueOf(simCosteoId)};		
		Conexion conexion = new Conexion(context);
		List simCosteo = conexion.getListaTablaQuery("select * from sim_costeo where sim_costeo_id=?", new SimCosteo(),argumentos );
		SimCosteo costeo=null;
		if(simCosteo.size()>0){
			costeo=(SimCosteo)simCosteo.get(0);
		}
		conexion.closeDB();
		return costeo;
	}
		
	
	/**
	 * Runs the given SQL unchanged and without arguments, keeping only the first row, or returning
	 * null when the query gives none.
	 */
	public static SimCosteo getSimCosteoNavega(Context contexto,String query) {
		Conexion conexion = new Conexion(contexto);
		List simCosteo = conexion.getListaTablaQuery(query, new SimCosteo(),null);
		SimCosteo costeo=null;
		if(simCosteo.size()>0){
			costeo=(SimCosteo)simCosteo.get(0);
		}
		conexion.closeDB();
		return costeo;
	}
	
	/**
	 * Writes every mapped column to the sim_costeo row whose id equals the costing's simCosteoId,
	 * using a connection opened and closed for this call alone.
	 */
	public static void costeoUpdate(Context contexto,SimCosteo costeo) {
		Conexion conexion = new Conexion(contexto);		
		conexion.updateRegistroSIM("sim_costeo", costeo, String.valueOf(costeo.getSimCosteoId()));
		conexion.closeDB();
	}

	public int getSimProductoId() {
		return simProductoId;
	}

	public void setSimProductoId(int simProductoId) {
		this.simProductoId = simProductoId;
	}

	public int getSimRecetaId() {
		return simRecetaId;
	}

	public void setSimRecetaId(int simRecetaId) {
		this.simRecetaId = simRecetaId;
	}

	public String getUnidadMedida() {
		return unidadMedida;
	}

	public void setUnidadMedida(String unidadMedida) {
		this.unidadMedida = unidadMedida;
	}

	public String getProducto() {
		return producto;
	}

	public void setProducto(String producto) {
		this.producto = producto;
	}

	public int getFactorConversion() {
		return factorConversion;
	}

	public void setFactorConversion(int factorConversion) {
		this.factorConversion = factorConversion;
	}

	public BigDecimal getCantidad() {
		return cantidad;
	}

	public void setCantidad(BigDecimal cantidad) {
		this.cantidad = cantidad;
	}

	public BigDecimal getPrecio() {
		return precio;
	}

	public void setPrecio(BigDecimal precio) {
		this.precio = precio;
	}

	public int getActivo() {
		return activo;
	}

	public void setActivo(int activo) {
		this.activo = activo;
	}

	public int getSimCosteoId() {
		return simCosteoId;
	}

	public void setSimCosteoId(int simCosteoId) {
		this.simCosteoId = simCosteoId;
	}

	public String getCosteo() {
		return costeo;
	}

	public void setCosteo(String costeo) {
		this.costeo = costeo;
	}




}
