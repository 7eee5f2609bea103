/*
 * Edits the ingredient lines (rows of sim_receta_detalle) of the recipe selected when the view is
 * built. When that recipe has an id, onStart shows its row with the highest id, and the navigation
 * buttons build SQL that steps by row id within the recipe. The action buttons switch between
 * viewing, New and Edit, and Save inserts or updates through Conexion. The product search fills
 * the code, name, unit and unit price, and calculaPrecio derives the total from quantity, unit
 * price and the product's conversion factor. The handlers share simReceta, recetaDetalle (the
 * displayed row), prodAux (its product) and esNuevo (insert versus update).
 */
package sim.chef.costeo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.modelo.I_EventoExterno;
import sim.chef.costeo.modelo.SimEditTextDecimal;
import sim.chef.costeo.modelo.SimProducto;
import sim.chef.costeo.modelo.SimReceta;
import sim.chef.costeo.modelo.SimRecetaDetalle;
import sim.chef.costeo.modelo.SimUnidadMedida;
import sim.chef.costeo.modelo.UtilSIM;
import sim.chef.costeo.widget.DialogoBusquedaSIM;

public class IngredienteActivity extends Fragment
{

	private EditText txtFechaCreacion;
	private EditText txtFechaActualizacion;
	private EditText txtIngrediente;
	private EditText txtCodigo;
	private ImageView btnBuscaIngrediente;
	private SimEditTextDecimal txtPrecioUnitario;
	private SimEditTextDecimal txtCantidad;
	private SimEditTextDecimal txtTotal;
	private Spinner spUnidadMedida;
	private CheckBox txtActivo;
	/**
	 * Toolbar whose setEnabled(int) is called with 1 after New, 4 after Edit, 3 after Cancel and 2
	 * after a successful Save.
	 */
	private Baccion baccion;
	private Bnavega bnavega;
	/**
	 * Only txtCantidad and txtActivo go in here, so they are the only fields setEnabled toggles;
	 * every other field stays disabled and is filled from the chosen product or from dates.
	 */
	private List<View> listaWidget;
	/**
	 * Set by New and cleared by Edit and Cancel; Save inserts while it is true and updates the
	 * loaded row otherwise.
	 */
	private boolean esNuevo;
	/**
	 * True only during the jump made in onStart, so that a recipe with no lines clears the form
	 * instead of leaving old values.
	 */
	private boolean mueveInicia;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.tab_ingrediente, container, false);

		listaWidget = new ArrayList<>();
		baccion = v.findViewById(R.id.baccion);

		baccion.btnNuevo.setOnClickListener(clicAccion);
		baccion.btnGuarda.setOnClickListener(clicAccion);
		baccion.btnEdita.setOnClickListener(clicAccion);
		baccion.btnCancela.setOnClickListener(clicAccion);
		baccion.btnBuscar.setOnClickListener(clicAccion);

		bnavega = v.findViewById(R.id.bnavega);

		bnavega.btnPrimero.setOnClickListener(clicNavega);
		bnavega.btnAnterior.setOnClickListener(clicNavega);
		bnavega.btnSiguiente.setOnClickListener(clicNavega);
		bnavega.btnUltimo.setOnClickListener(clicNavega);

		txtIngrediente = v.findViewById(R.id.txtIngrediente);
		txtCodigo = v.findViewById(R.id.txtCodigo);
		btnBuscaIngrediente = v.findViewById(R.id.btnBuscaIngrediente);
		txtPrecioUnitario = v.findViewById(R.id.txtPrecioUnitario);
		txtTotal = v.findViewById(R.id.txtTotal);
		txtCantidad = v.findViewById(R.id.txtCantidad);
		spUnidadMedida = v.findViewById(R.id.spUnidadMedida);
		txtActivo = v.findViewById(R.id.txtActivo);
		iniciaSpinnerUnidadMedida();

		txtFechaCreacion = v.findViewById(R.id.txtFechaCreacion);
		txtFechaCreacion.setEnabled(false);
		txtFechaActualizacion = v.findViewById(R.id.txtFechaActualizacion);
		txtFechaActualizacion.setEnabled(false);
		txtCodigo.setEnabled(false);
		txtIngrediente.setEnabled(false);
		txtPrecioUnitario.setEnabled(false);
		txtTotal.setEnabled(false);
		spUnidadMedida.setEnabled(false);


		listaWidget.add(txtCantidad);
		listaWidget.add(txtActivo);

		txtIngrediente.setEnabled(false);
		btnBuscaIngrediente.setOnClickListener(clicAccion);

		// Read once here; every query, the search filter and Save take the recipe id from this
		// object.
		simReceta = SimReceta.getSimRecetaSeleccionadoActivo(getContext());

		// recalcula el total al salir del campo de cantidad
		txtCantidad.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					calculaPrecio();
				}
			}
		});

		// Starts read-only, and the product search stays off until New or Edit turns it on.
		setEnabled(false);
		btnBuscaIngrediente.setEnabled(false);
		// dimensiona los botones
		baccion.redimensionar(getActivity());
		bnavega.redimensionar(getActivity());
		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if(simReceta != null && simReceta.getSimRecetaId() != 0)
		{
			// Wrapping the jump in this flag lets mueveRegistro clear the form when the recipe has
			// no rows yet.
			mueveInicia = true;
			clicNavega.onClick(bnavega.btnUltimo);
			mueveInicia = false;
		}
	}

	//calcula el total con la cantidad y el precio unitario entre el factor de conversion
	private void calculaPrecio()
	{
		BigDecimal nCantidad = UtilSIM.getBigDecimal(txtCantidad.getText().toString());
		// A quantity of zero or less, or no product chosen, leaves the shown total as it was.
		if(nCantidad.doubleValue() <= 0)
		{
			return;
		}

		if(prodAux == null)
		{
			return;
		}

		BigDecimal nPrecioUnitario = UtilSIM.getBigDecimal(txtPrecioUnitario.getText().toString());
		BigDecimal nFactorConversion = UtilSIM.getBigDecimal(prodAux.getFactorConversion());

		txtTotal.setText(UtilSIM.getCalculaPrecio(nCantidad, nPrecioUnitario, nFactorConversion).toString());
	}

	private void iniciaSpinnerUnidadMedida()
	{
		// The spinner lists units in the returned order, and the code treats position p as unit id
		// p+1: a product with unit id 3 selects position 2, and saving position 2 stores id 3.
		List<SimUnidadMedida> lstUniMed = SimUnidadMedida.getListSimUnidadMedida(getContext());

		List<String> lstCad = new ArrayList<>();
		for(SimUnidadMedida uniMed: lstUniMed)
		{
			lstCad.add(uniMed.getUnidadMedida());
		}

		ArrayAdapter<String> spAdapter = new ArrayAdapter<>(getActivity(), R.layout.mi_spinner, lstCad);
		spAdapter.setDropDownViewResource(R.layout.mi_spinner_down);
		spUnidadMedida.setAdapter(spAdapter);
	}



	View.OnClickListener clicAccion = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v.equals(baccion.btnGuarda))
			{
				if(validaCampos() == false)
				{
					return;
				}
				// the quantity field may still have focus, so the total is worked out again here
				calculaPrecio();
				Conexion conSim = new Conexion(getActivity());
				long n = 0;
				SimRecetaDetalle objInserta;

				// Reusing the loaded row object lets an update keep its sim_receta_detalle_id; New
				// starts from a new object.
				if(recetaDetalle == null || esNuevo)
				{
					objInserta = new SimRecetaDetalle();
				}
				else
				{
					objInserta = recetaDetalle;
				}
				// The product cannot be changed again until New or Edit.
				btnBuscaIngrediente.setEnabled(false);

				objInserta.setSimProductoId(UtilSIM.getIntCadena(txtCodigo.getText().toString()));
				objInserta.setSimRecetaId(simReceta.getSimRecetaId());
				objInserta.setCantidad(UtilSIM.getBigDecimal(txtCantidad.getText(false)));
				objInserta.setTotal(UtilSIM.getBigDecimal(txtTotal.getText(false)));
				objInserta.setPrecioUnitario(UtilSIM.getBigDecimal(txtPrecioUnitario.getText(false)));
				objInserta.setFechaActualiza(UtilSIM.getFechaInt_yyyyMMdd(new Date()));
				// ArrayAdapter gives the position as item id, so adding 1 turns it back into the
				// unit id.
				objInserta.setSimUnidadMedidaId((int)spUnidadMedida.getSelectedItemId()+1);
				objInserta.setActivo(UtilSIM.getCheckBoxInt(txtActivo.isChecked()));


				if(esNuevo)
				{
					objInserta.setFechaCreacion(UtilSIM.getFechaInt_yyyyMMdd(new Date()));
					// The insert result is kept in n, and only a value above zero counts as a
					// successful save.
					n = conSim.insertaRegistro("sim_receta_detalle", objInserta);
				}
				else
				{
					conSim.updateRegistroSIM("sim_receta_detalle", objInserta, String.valueOf(objInserta.getSimRecetaDetalleId()));
					// An update reuses the row's own id as n, so the success check below depends
					// on that id being above zero.
					n = objInserta.getSimRecetaDetalleId();
				}
				if(n > 0)
				{
					setEnabled(false);
					baccion.setEnabled(2);
					UtilSIM.creaDialogo(getActivity(), getString(R.string.strInformacion),	getString(R.string.strGuardoInfo)).show();

				}
				conSim.closeDB();
				if(esNuevo && n > 0)
				{
					// Moves to the highest id in the recipe and reloads recetaDetalle from the
					// database, so a later Edit updates a stored row rather than inserting again.
					clicNavega.onClick(bnavega.btnUltimo);
				}
			}
			else if(v.equals(baccion.btnNuevo))
			{
				esNuevo = true;
				setEnabled(true);
				// Clears the fields but leaves txtPrecioUnitario and prodAux as they were.
				limpiaNuevo();
				baccion.setEnabled(1);
				txtIngrediente.requestFocus();

				btnBuscaIngrediente.setEnabled(true);
			}
			else if(v.equals(baccion.btnEdita))
			{
				// Edit needs a row loaded from the database; with none loaded the button does
				// nothing.
				if(recetaDetalle==null || recetaDetalle.getSimRecetaDetalleId()==0)
				{
					return;
				}
				esNuevo = false;
				setEnabled(true);
				baccion.setEnabled(4);
				btnBuscaIngrediente.setEnabled(true);
			}
			else if(v.equals(baccion.btnCancela))
			{
				esNuevo = false;
				setEnabled(false);
				// Restores the shown row; if recetaDetalle is null or has id 0, setValores returns
				// and the typed values stay on screen.
				setValores(recetaDetalle);
				baccion.setEnabled(3);
				btnBuscaIngrediente.setEnabled(false);
			}
			else if(v.equals(btnBuscaIngrediente))
			{
				DialogoBusquedaSIM dialBusq = new DialogoBusquedaSIM(getActivity());
				dialBusq.tablaSIM = "sim_producto";
				dialBusq.nombreCampoBusqueda.setText(getString(R.string.strIngrediente));
				dialBusq.etiqueta.setText(getString(R.string.strIngrediente));
				dialBusq.eventoExterno = new I_EventoExterno()
				{
					@Override
					public void ejecutaEvento(int n)
					{
						// n is the id picked in the dialog; a missing product leaves every field
						// unchanged.
						prodAux = SimProducto.getSimProducto(getActivity(), n);
						if(prodAux==null || prodAux.getSimProductoId()==0)
						{
							return;
						}
						txtCodigo.setText(""+prodAux.getSimProductoId());
						txtIngrediente.setText(prodAux.getProducto());
						txtIngrediente.setTag(prodAux.getSimProductoId());
						spUnidadMedida.setSelection(prodAux.getSimUnidadMedidaId()-1);
						txtPrecioUnitario.setText(prodAux.getPrecio().toString());
						calculaPrecio();

					}
				};
			}
			else if(v.equals(baccion.btnBuscar))	// buscar
			{
				DialogoBusquedaSIM dialBusq = new DialogoBusquedaSIM(getActivity());
				dialBusq.tablaSIM = "sim_costeo";
				// Limits the search to rows of this recipe whose product is already one of its
				// ingredients.
				dialBusq.where = " and sim_receta_id="+simReceta.getSimRecetaId()+" and sim_producto_id in (select sim_producto_id from sim_receta_detalle where sim_receta_id="+simReceta.getSimRecetaId()+")";
				dialBusq.nombreCampoBusqueda.setText(getString(R.string.strIngrediente));
				dialBusq.etiqueta.setText(getString(R.string.strIngrediente));
				dialBusq.eventoExterno = new I_EventoExterno()
				{
					@Override
					public void ejecutaEvento(int n)
					{
						recetaDetalle = SimRecetaDetalle.getSimRecetaDetalleActivo(getContext(), n);
						setValores(recetaDetalle);
					}
				};
			}
		}
	};



	View.OnClickListener clicNavega = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Each button loads exactly one row chosen by min or max id within the recipe. For ids
			// 4, 7 and 9 with 7 shown, Previous loads 4 and Next loads 9; Next from 9 matches
			// nothing, so the display stays on 9.
			if(v.equals(bnavega.btnPrimero))
			{
				String sSql = "select * from sim_receta_detalle where sim_receta_detalle_id=" +
							"(select min(sim_receta_detalle_id) from sim_receta_detalle " +
								"where sim_receta_id="+simReceta.getSimRecetaId()+")";
				mueveRegistro(sSql);
			}
			else if(v.equals(bnavega.btnAnterior))
			{
				if(simReceta == null || simReceta.getSimRecetaId() == 0)
				{
					return;
				}
				// Previous and Next need a loaded row to step from; a recipe id of 0 means none is
				// loaded.
				if(recetaDetalle == null || recetaDetalle.getSimRecetaId() == 0)
				{
					return;
				}
				String sSql = "select * from sim_receta_detalle where sim_receta_detalle_id=" +
							"(select max(sim_receta_detalle_id) from sim_receta_detalle " +
								"where sim_receta_detalle_id<"+recetaDetalle.getSimRecetaDetalleId()+
								" and sim_receta_id="+simReceta.getSimRecetaId()+")";
				mueveRegistro(sSql);
			}
			else if(v.equals(bnavega.btnSiguiente))
			{
				if(simReceta == null || simReceta.getSimRecetaId() == 0)
				{
					return;
				}
				if(recetaDetalle == null || recetaDetalle.getSimRecetaId() == 0)
				{
					return;
				}
				String sSql = "select * from sim_receta_detalle where sim_receta_detalle_id=" +
							"(select min(sim_receta_detalle_id) from sim_receta_detalle " +
							"where sim_receta_detalle_id>"+recetaDetalle.getSimRecetaDetalleId()+
								" and sim_receta_id="+simReceta.getSimRecetaId()+")";
				mueveRegistro(sSql);
			}
			else if(v.equals(bnavega.btnUltimo))
			{
				String sSql = "select * from sim_receta_detalle where sim_receta_detalle_id=" +
							"(select max(sim_receta_detalle_id) from sim_receta_detalle " +
								"where sim_receta_id="+simReceta.getSimRecetaId()+")";
				mueveRegistro(sSql);
			}
		}
	};



	private void setEnabled(boolean bHabi)
	{
		UtilSIM.setEnabled(bHabi, listaWidget, bnavega, getResources());
	}

	private void setLimpiarCampos()
	{
		// Resets each editable field: text to empty, spinners to position 0 and checkboxes to
		// checked.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				for(View v: listaWidget)
				{
					if(v instanceof EditText)
					{
						((EditText) v).setText("");
					}
					else if(v instanceof Spinner)
					{
						((Spinner) v).setSelection(0);
					}
					else if(v instanceof CheckBox)
					{
						((CheckBox) v).setChecked(true);
					}
				}
			}
		});
	}

	private void setValores(final SimRecetaDetalle objFila)
	{
		// A null row or id 0 means there is nothing to show, so the fields keep their values.
		if(objFila == null || objFila.getSimRecetaDetalleId() == 0)
		{
			return;
		}

		// Reloads the row's product before the UI update so the code, name, unit, price and
		// conversion factor all come from it.
		prodAux = SimProducto.getSimProducto(getContext(), objFila.getSimProductoId());

		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				txtCodigo.setText(""+prodAux.getSimProductoId());
				txtIngrediente.setText(prodAux.getProducto());
				spUnidadMedida.setSelection(prodAux.getSimUnidadMedidaId()-1);
				// The unit price shown is the product's current price, not the one stored in the
				// row, and the calculaPrecio call below recomputes the total from it whenever the
				// quantity is above zero.
				txtPrecioUnitario.setText(prodAux.getPrecio().toString());
				txtTotal.setText(objFila.getTotal().toString());
				txtCantidad.setText(objFila.getCantidad().toString());
				txtFechaCreacion.setText(UtilSIM.getFechaCadenadd_MM_yyyy(objFila.getFechaCreacion()));
				txtFechaActualizacion.setText(UtilSIM.getFechaCadenadd_MM_yyyy(objFila.getFechaActualiza()));
				txtActivo.setChecked(UtilSIM.getCheckBoxValue(objFila.getActivo()));
				//solo invoca el funcion de calcula precio
				calculaPrecio();
			}
		});

	}

	private void limpiaNuevo()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The dates show today only for display; Save writes its own dates from the
				// current day.
				setLimpiarCampos();
				txtIngrediente.setText("");
				spUnidadMedida.setSelection(0);
				txtCodigo.setText("");
				txtCantidad.setText("");
				txtActivo.setChecked(true);
				txtFechaCreacion.setText(UtilSIM.getFechaCadenadd_MM_yyyy(new Date()));
				txtFechaActualizacion.setText(UtilSIM.getFechaCadenadd_MM_yyyy(new Date()));
				txtTotal.setText("");
			}
		});
	}

	private boolean validaCampos()
	{
		// Stops at the first empty required field, name before quantity, and returns false so Save
		// does nothing.
		if(UtilSIM.getDialogoObligatorio(getActivity(), txtIngrediente,	getString(R.string.strCampoObligatorio), txtIngrediente.getText().toString())== false)
		{
			return false;
		}
		if(UtilSIM.getDialogoObligatorio(getActivity(), txtCantidad,	getString(R.string.strCampoObligatorio), txtCantidad.getText().toString())== false)
		{
			return false;
		}
		return true;
	}


	private void mueveRegistro(String sSql)
	{
		// No matching row leaves the current row and display in place, unless the form is being
		// set up from onStart.
		SimRecetaDetalle objAyuda = SimRecetaDetalle.getSimRecetaDetalleNavega(getActivity(), sSql);
		if(objAyuda == null || objAyuda.getSimRecetaDetalleId() == 0)
		{
			if(mueveInicia)
			{
				limpiaNuevo();
				txtPrecioUnitario.setText("");
			}
			return;
		}
		recetaDetalle = objAyuda;
		setValores(objAyuda);
	}


	/**
	 * Selected recipe whose id scopes every query here.
	 */
	private SimReceta simReceta;
	/**
	 * Row on screen; Edit, Cancel, Previous, Next and Save all work from it.
	 */
	private SimRecetaDetalle recetaDetalle;
	/**
	 * Product of the chosen or displayed ingredient; calculaPrecio needs it for the conversion
	 * factor and does nothing while it is null.
	 */
	private SimProducto prodAux;
}
