/*
 * Edits the costing parameters of the active recipe and shows its cost table. onCreateView binds
 * the five numeric fields and two buttons, loads the selected recipe and, when its id is positive,
 * builds the table through a short-lived Conexion. onStart refills the fields from the recipe.
 * Accept validates the fields, copies them into the recipe, updates its sim_receta row, rebuilds
 * the table and confirms; cancel restores the fields from the recipe. The table is always built
 * from the field values, so the fields must be filled first, and creaTabla does that itself.
 */
package sim.chef.costeo.modelo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;

import java.util.List;

import sim.chef.costeo.R;
import sim.chef.costeo.db.Conexion;

public class CosteoActivity extends FragmentoSIM implements View.OnClickListener{

	private ImageView btnAceptar,btnCancelar;
	private Context mContext;
	private TableLayout tablaMedidas;
	private List<SimCosteo>lst;
	private EditText txtPorciones, txtMargenError, txtCostosFijos, txtIva, txtPrecioCarta;
	private SimReceta receta;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_costeo, container,false);
		mContext=view.getContext();
		btnAceptar=view.findViewById(R.id.btnAceptar);
		btnCancelar=view.findViewById(R.id.btnCancelar);
		txtPorciones=view.findViewById(R.id.txtPorciones);
		txtMargenError=view.findViewById(R.id.txtMargenError);
		txtCostosFijos=view.findViewById(R.id.txtCostosFijos);
		txtIva=view.findViewById(R.id.txtIva);
		txtPrecioCarta=view.findViewById(R.id.txtPrecioCarta);
		btnAceptar.setOnClickListener(this);
		btnCancelar.setOnClickListener(this);
		// Null when no recipe is selected; onCreateView, onStart and limpiaCampos skip their work
		// in that case.
		receta=SimReceta.getSimRecetaSeleccionadoActivo(mContext);
		// Looked up before the branch below because creaTabla draws into this table.
		tablaMedidas=view.findViewById(R.id.tablaMedidas);
		if(receta!=null){
			if(receta.getSimRecetaId()>0){
				// The connection is opened only to build the table and is closed right after.
				Conexion conexion=new Conexion(mContext);
				creaTabla(conexion,receta.getSimRecetaId(), receta.getNoPorciones());
				conexion.closeDB();
			}
		}
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs after onCreateView and again each time the fragment becomes visible, so unsaved
		// edits in the fields are replaced by the recipe's stored values.
		if(receta!=null){
			if(receta.getSimRecetaId()!=0){
				limpiaCampos();
			}
		}
	}
	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing a dialog tied to
	 * that field. A -1 from UtilSIM.getIntCadena is rejected as non-numeric; portions must also be
	 * above zero, while the other four fields are only checked against -1.
	 */
	private boolean validaCampos() {
		if(UtilSIM.getIntCadena(txtPorciones .getText().toString())==-1){
			UtilSIM.getDialogoObligatorio(mContext, txtPorciones,getString(R.string.strValoresNumericos), "");				
			return false;
		}
		else if(UtilSIM.getIntCadena(txtPorciones.getText().toString())<=0){
			UtilSIM.getDialogoObligatorio(mContext, txtPorciones,getString(R.string.strCampoMayorCero), "");				
			return false;
		}
		else if(UtilSIM.getIntCadena(txtMargenError.getText().toString())==-1){
			UtilSIM.getDialogoObligatorio(mContext, txtMargenError,getString(R.string.strValoresNumericos), "");				
			return false;
		}
		else if(UtilSIM.getIntCadena(txtCostosFijos.getText().toString())==-1){
			UtilSIM.getDialogoObligatorio(mContext, txtCostosFijos,getString(R.string.strValoresNumericos), "");				
			return false;
		}
		else if(UtilSIM.getIntCadena(txtIva.getText().toString())==-1){
			UtilSIM.getDialogoObligatorio(mContext, txtIva,getString(R.string.strValoresNumericos), "");				
			return false;
		}
		else if(UtilSIM.getIntCadena(txtPrecioCarta.getText().toString())==-1){
			UtilSIM.getDialogoObligatorio(mContext, txtPrecioCarta,getString(R.string.strValoresNumericos), "");				
			return false;
		}
		return true;
	}
	@Override
	public void onClick(View view) {
		if(view.equals(btnAceptar)){
			if(!validaCampos()){
				return;
			}
			// Reached only after validaCampos accepted every field; the recipe is changed in
			// memory first and then written as a whole below.
			receta.setNoPorciones(UtilSIM.getIntCadena(txtPorciones.getText().toString()));
			receta.setMargenError( UtilSIM.getIntCadena(txtMargenError.getText().toString()));
			receta.setCostosFijos( UtilSIM.getIntCadena(txtCostosFijos.getText().toString()));
			receta.setIva( UtilSIM.getIntCadena(txtIva.getText().toString()));
			receta.setPrecioCarta( UtilSIM.getIntCadena(txtPrecioCarta.getText().toString()));
			Conexion conexion=new Conexion(getActivity());			
			// The row is keyed by the recipe id as text; the table is rebuilt after the update so
			// it uses the new portion count.
			conexion.updateRegistroSIM( "sim_receta", receta,  receta.getSimRecetaId()+"");
			creaTabla(conexion,receta.getSimRecetaId(), receta.getNoPorciones());
			conexion.closeDB();		
			UtilSIM.creaDialogo(getActivity(),getString(R.string.strInformacion), getString(R.string.strGuardoInfo)).show();
		}
		else if(view.equals(btnCancelar)){

			// Discards edits: with 4 portions stored and 6 typed, cancel puts 4 back without
			// touching the database.
			limpiaCampos();
		}
	}
	/**
	 * Writes each recipe value into its field as text, so the fields mirror the recipe; returns
	 * early when there is no recipe.
	 */
	private void limpiaCampos()
	{
		if(receta==null)
		{
			return;
		}
		txtPorciones.setText(receta.getNoPorciones()+"");
		txtMargenError.setText(receta.getMargenError()+"");
		txtCostosFijos.setText(receta.getCostosFijos()+"");
		txtIva.setText(receta.getIva()+"");
		txtPrecioCarta.setText(receta.getPrecioCarta()+"");
			
	}
	/**
	 * Refreshes the fields from the recipe first, then reads margin, fixed costs, txtIva and menu
	 * price back from them, so the table reflects the recipe's stored values rather than pending
	 * edits. Portions come from the argument instead.
	 */
	private void creaTabla(Conexion conexion,  int idReceta,int noPorciones) {
		limpiaCampos();
		UtilSIM.creaTabla(conexion, idReceta,noPorciones,tablaMedidas, getActivity(),
				UtilSIM.getIntCadena(txtMargenError.getText().toString())
				,UtilSIM.getIntCadena(txtCostosFijos.getText().toString()),
				UtilSIM.getIntCadena(txtIva.getText().toString()),
				UtilSIM.getIntCadena(txtPrecioCarta.getText().toString()));
	}
}
