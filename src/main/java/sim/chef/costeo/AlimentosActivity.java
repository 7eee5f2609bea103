/*
 * A form for the product catalog used in recipes, with an action bar (new, save, edit, cancel,
 * search) and a record navigation bar (first, previous, next, last). The field producto holds the
 * record on screen and esNuevo decides whether Save inserts or updates. Navigation and search load
 * a SimProducto into producto and copy it to the fields through setValores. Save reads the fields
 * back into a SimProducto and writes it to the sim_producto table through Conexion. A text watcher
 * recomputes the sale price from the purchase price and shrinkage percent whenever those inputs
 * change.
 */
package sim.chef.costeo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.modelo.FragmentoSIM;
import sim.chef.costeo.modelo.I_EventoExterno;
import sim.chef.costeo.modelo.SimEditTextDecimal;
import sim.chef.costeo.modelo.SimProducto;
import sim.chef.costeo.modelo.SimUnidadMedida;
import sim.chef.costeo.modelo.UtilSIM;
import sim.chef.costeo.widget.DialogoBusquedaSIM;

/**
 * Esta actividad despieda el catalogo de productos para desarrollar las recetas.
 */
public class AlimentosActivity extends FragmentoSIM  {

    /**
     * Inputs that are enabled and disabled together by setEnabled and cleared by setLimpiarCampos;
     * txtCodigo and txtPrecio are left out, so they stay disabled in every mode.
     */
    private List<View> listaWidget;
    private EditText txtCodigo, txtProducto, txtFactorConversion, txtFactorMerma;

    private SimEditTextDecimal txtPrecio, txtPrecioCompra;
    private Spinner spUnidadMedida;
    private CheckBox txtActivo;
    private Baccion baccion;
    private Bnavega bnavega;

    /**
     * The record on screen; it stays null until navigation or search finds a row, and Edit,
     * Previous, Next and Cancel all depend on it.
     */
    private SimProducto producto;
    /**
     * Set to true only by New, and to false by Edit, Cancel and Search; Save inserts when it is
     * true and updates otherwise.
     */
    private boolean esNuevo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_alimentos, container, false);

        listaWidget = new ArrayList<View>();
        baccion = view.findViewById(R.id.baccion);
        baccion.btnNuevo.setOnClickListener(clicAccion);
        baccion.btnGuarda.setOnClickListener(clicAccion);
        baccion.btnEdita.setOnClickListener(clicAccion);
        baccion.btnCancela.setOnClickListener(clicAccion);
        baccion.btnBuscar.setOnClickListener(clicAccion);

        bnavega = view.findViewById(R.id.bnavega);
        bnavega.btnPrimero.setOnClickListener(clicNavega);
        bnavega.btnAnterior.setOnClickListener(clicNavega);
        bnavega.btnSiguiente.setOnClickListener(clicNavega);
        bnavega.btnUltimo.setOnClickListener(clicNavega);

        // Disabled because the code only comes from a loaded record or from the id that
        // insertaRegistro returns.
        txtCodigo           = view.findViewById(R.id.txtCodigo);              txtCodigo.setEnabled(false);
        txtProducto         = view.findViewById(R.id.txtReceta);
        txtPrecioCompra     = view.findViewById(R.id.txtPrecioCompra);
        // Disabled because its value is always computed by setEventoCalculaPrecio.
        txtPrecio           = view.findViewById(R.id.txtPrecio);       txtPrecio.setEnabled(false);
        txtFactorConversion = view.findViewById(R.id.txtFconversion);
        txtFactorMerma      = view.findViewById(R.id.txtFmerma);
        spUnidadMedida      = view.findViewById(R.id.spUnidadMedida);
        txtActivo           = view.findViewById(R.id.txtActivo);

        iniciaSpinnerUnidadMedida();

        listaWidget.add(txtProducto);
        listaWidget.add(txtPrecioCompra);
        listaWidget.add(txtFactorConversion);
        listaWidget.add(txtFactorMerma);
        listaWidget.add(spUnidadMedida);
        listaWidget.add(txtActivo);

        // Starts read-only and loads the row with the highest id; on an empty table mueveRegistro
        // returns early and the fields stay blank.
        setEnabled(false);
        clicNavega.onClick(bnavega.btnUltimo);

        // The watchers are attached after the first load, so that load keeps the stored price.
        // Later loads through setValores fire them and replace the stored price with a recomputed
        // one.
        txtPrecioCompra.addTextChangedListener(eventoCalculaPrecio);
        txtFactorConversion.addTextChangedListener(eventoCalculaPrecio);
        txtFactorMerma.addTextChangedListener(eventoCalculaPrecio);

        baccion.redimensionar(getActivity());
        bnavega.redimensionar(getActivity());

        return view;
    }

    /**
     * Este metodo hablita o desabilita los Wigets de captura.
     *
     * @param valor Si sera habilitado o no.
     */
    private void setEnabled(boolean valor) {
        UtilSIM.setEnabled(valor,listaWidget, bnavega, getResources());
    }

    /**
     * Only afterTextChanged acts, so each edit to any of the three watched fields triggers one
     * recalculation.
     */
    TextWatcher eventoCalculaPrecio = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setEventoCalculaPrecio();
        }
    };

    /**
     * Este metodo es el evento para calcular el precio por cada producto.
     *
     */
    private void setEventoCalculaPrecio() {

        // Each watched field is parsed again on every change, so the result always reflects all
        // three current inputs.
        BigDecimal precioCompra   =   UtilSIM.getBigDecimal(txtPrecioCompra.getText().toString());
        BigDecimal factorMerma    =   UtilSIM.getBigDecimal(txtFactorMerma.getText().toString());
        BigDecimal factorConversion =   UtilSIM.getBigDecimal(txtFactorConversion.getText().toString());

        double merma = factorMerma.doubleValue();

        // The shrinkage is a percentage added on top of the purchase price: a purchase price of 50
        // with shrinkage 10 gives 50*10/100 + 50 = 55.0.
        double precioProducto = ((precioCompra.doubleValue()* merma)/100) + precioCompra.doubleValue();

        // String concatenation uses Double's default formatting, so 55 is shown as "55.0".
        txtPrecio.setText(""+precioProducto);
    }

    /**
     * Este metodo alimenta el Spinner de UnidadMedida con datos existentes en la base
     */
    private void iniciaSpinnerUnidadMedida(){

        // Spinner position p is later read and written as unit id p+1 (in setValores and Save), so
        // this list's order must match unit ids 1, 2, 3 and so on.
        List<SimUnidadMedida> listUnidadMedida = SimUnidadMedida.getListSimUnidadMedida(getContext());

        List<String> lista = new ArrayList<String>();
        for (SimUnidadMedida unidadMedida:listUnidadMedida ){
            lista.add(unidadMedida.getUnidadMedida());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.mi_spinner, lista);
        adapter.setDropDownViewResource(R.layout.mi_spinner_down);
        spUnidadMedida.setAdapter(adapter);

    }

    /**
     * Este metodo limpia los datos captura de EditText, Spinner y CheckBox.
     *
     */
    private void setLimpiarCampos() {
        // Gives a new record its defaults: empty text, the first unit of measure selected and the
        // active box checked.
        for(int x=0; x<listaWidget.size(); x++ ){
            if(listaWidget.get(x) instanceof EditText){
                EditText txt = (EditText)listaWidget.get(x);
                txt.setText("");
            }else if(listaWidget.get(x) instanceof Spinner){
                Spinner sp = (Spinner)listaWidget.get(x);
                sp.setSelection(0);
            }else if(listaWidget.get(x) instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) listaWidget.get(x);
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Este metodo captura los valores en los controles.
     *
     * @param r Esta muestra los datos del registro.

     */
    private void setValores(SimProducto r) {

        // A null record or one with id 0 leaves the fields exactly as they were.
        if( r != null && r.getSimProductoId() != 0) {
            txtCodigo.setText("" + r.getSimProductoId());
            txtProducto.setText(r.getProducto());
            txtPrecioCompra.setText(r.getPrecioCompra().toString());
            txtPrecio.setText(r.getPrecio().toString());
            txtFactorConversion.setText("" + r.getFactorConversion());
            txtFactorMerma.setText("" + r.getFactorMerma());
            // Maps the stored unit id to a spinner position, so unit id 3 selects position 2.
            spUnidadMedida.setSelection(r.getSimUnidadMedidaId()-1);
            txtActivo.setChecked(UtilSIM.getCheckBoxValue(r.getActivo()));
        }
    }

    /**
     * Este metodo ejecuta los eventos de las acciones de los botones.
     */
    View.OnClickListener clicAccion=new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            // Save validates first; any failed check leaves the form editable with nothing
            // written.
            if(v.equals(baccion.btnGuarda)){
                if (!validaCampos()){
                    return;
                }
                // The price is recomputed just before it is read, so the stored price matches the
                // current purchase price and shrinkage.
                setEventoCalculaPrecio();

                Conexion conexion =  new Conexion(getActivity());
                long id;
                SimProducto r;
                // On edit, the loaded record's object is changed in place; New starts from a new
                // object.
                if( producto == null || esNuevo)
                    r = new SimProducto();
                else
                    r = producto;

                r.setProducto(txtProducto.getText().toString());
                r.setPrecioCompra(UtilSIM.getBigDecimal(txtPrecioCompra.getText(false)));
                r.setPrecio(UtilSIM.getBigDecimal(txtPrecio.getText(false)));
                r.setFactorMerma(UtilSIM.getIntCadena(txtFactorMerma.getText().toString()));
                r.setFactorConversion(UtilSIM.getIntCadena(txtFactorConversion.getText().toString()));
                // This reverses the mapping in setValores: position 0 is stored as unit id 1.
                r.setSimUnidadMedidaId((int) spUnidadMedida.getSelectedItemId()+1);
                r.setActivo(UtilSIM.getCheckBoxInt(txtActivo.isChecked()));


                // An insert takes its id from the database and shows it in txtCodigo; an update
                // reuses the id already on the loaded record.
                if( esNuevo) {
                    id = conexion.insertaRegistro("sim_producto", r);
                    txtCodigo.setText(""+id);
                } else {
                    conexion.updateRegistroSIM("sim_producto", r, String.valueOf(r.getSimProductoId()));
                    id = r.getSimProductoId();
                }

                // Only a positive id counts as success; only then is the form locked and the
                // confirmation dialog shown.
                if(id>0){
                    setEnabled(false);
                    baccion.setEnabled(2);
                    UtilSIM.creaDialogo(getActivity(), getString(R.string.strInformacion), getString(R.string.strGuardoInfo)).show();
                }

                // Closed whether or not the save succeeded, as long as nothing before it threw.
                conexion.closeDB();

                // The object just inserted is never assigned to producto, so loading the highest
                // id refreshes producto from the table after a new record.
                if(esNuevo && id>0)
                    clicNavega.onClick(bnavega.btnUltimo);

            } else if (v.equals(baccion.btnNuevo)) {

                // Clears the fields and switches the form to insert mode without touching
                // producto, so Cancel can still bring back the previous record.
                esNuevo = true;
                setEnabled(true);
                setLimpiarCampos();
                txtCodigo.setText("");
                baccion.setEnabled(1);
                txtProducto.requestFocus();

            } else if (v.equals(baccion.btnEdita)) {

                // Edit needs a record that has already been loaded; otherwise the click is
                // ignored.
                if(producto == null || producto.getSimProductoId() == 0 )
                    return;

                esNuevo = false;
                setEnabled(true);
                baccion.setEnabled(4);

            } else if (v.equals(baccion.btnCancela)) {

                // Discards the edits by reloading the fields from producto; if producto is null,
                // setValores does nothing and the typed values stay on screen but locked.
                esNuevo=false;
                setEnabled(false);
                setValores(producto);
                baccion.setEnabled(3);

            } else if (v.equals(baccion.btnBuscar)) {
                // The dialog is set up for the sim_producto table, and its callback receives the
                // id of the chosen row.
                esNuevo = false;
                DialogoBusquedaSIM busquedaSIM =  new DialogoBusquedaSIM(getActivity());
                busquedaSIM.tablaSIM = "sim_producto";
                busquedaSIM.nombreCampoBusqueda.setText(getString(R.string.strIngrediente));
                busquedaSIM.etiqueta.setText(getString(R.string.strIngrediente));
                busquedaSIM.eventoExterno= new I_EventoExterno() {
                    @Override
                    public void ejecutaEvento(int valor) {
                        // The row is read again by id, and producto is replaced only when a row
                        // with a non-zero id is found.
                        SimProducto r = SimProducto.getSimProducto(getActivity(),valor);
                        if(r==null) return;
                        if(r.getSimProductoId() == 0) return;
                        setLimpiarCampos();
                        setValores(r);
                        producto = r;
                    }
                };


            }

        }
    };

    /**
     * Este metodo valida los campos antes de guardar.
     *
     */
    private boolean validaCampos() {

        // The checks run in order and stop at the first failure, so only one message is shown per
        // Save.
        if(!UtilSIM.getDialogoObligatorio(getContext(), txtProducto, getString(R.string.strCampoObligatorio), txtProducto.getText().toString()))
            return false;

        if(!UtilSIM.getDialogoObligatorio(getContext(), txtPrecioCompra, getString(R.string.strCampoObligatorio), txtPrecioCompra.getText().toString()))
            return false;

        BigDecimal valor = UtilSIM.getBigDecimal(txtPrecioCompra.getText().toString());

        // A value that parses to zero or less goes to the same helper with the greater-than-zero
        // message and an empty value.
        if( valor.doubleValue() <= 0)
            if(!UtilSIM.getDialogoObligatorio(getContext(), txtPrecioCompra, getString(R.string.strCampoValorMayorCero), "")) return false;

        if(!UtilSIM.getDialogoObligatorio(getContext(), txtFactorConversion, getString(R.string.strCampoObligatorio), txtFactorConversion.getText().toString()))
            return false;

        valor = UtilSIM.getBigDecimal(txtFactorConversion.getText().toString());

        if( valor.doubleValue() <= 0)
            if(!UtilSIM.getDialogoObligatorio(getContext(), txtFactorConversion, getString(R.string.strCampoValorMayorCero), "")) return false;

        if(!UtilSIM.getDialogoObligatorio(getContext(), txtFactorMerma, getString(R.string.strCampoObligatorio), txtFactorMerma.getText().toString()))
            return false;

        valor = UtilSIM.getBigDecimal(txtFactorMerma.getText().toString());

        // A shrinkage of zero or less is reset to "0" instead of being rejected; the watcher then
        // sets the price equal to the purchase price, so -5 on a purchase price of 50 gives 50.0.
        if( valor.doubleValue() <= 0)
            txtFactorMerma.setText("0");

        // The price is checked last because the reset just above may have changed it.
        if(!UtilSIM.getDialogoObligatorio(getContext(), txtPrecio, getString(R.string.strCampoObligatorio), txtPrecio.getText().toString()))
            return false;

        valor = UtilSIM.getBigDecimal(txtPrecio.getText().toString());

        if( valor.doubleValue() <= 0)
            if(!UtilSIM.getDialogoObligatorio(getContext(), txtPrecio, getString(R.string.strCampoValorMayorCero), "")) return false;

        return true;
    }

    /**
     * Este metodo ejecuta el evento para navegar los registros.
     */
    View.OnClickListener clicNavega=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The inner query finds the smallest id and the outer query loads that row; on an
            // empty table nothing matches.
            if(v.equals(bnavega.btnPrimero)){
                String sql = "select * from sim_producto " +
                        "where sim_producto_id=" +
                        "(select min(sim_producto_id) from sim_producto)";
                mueveRegistro(sql);

            } else if (v.equals(bnavega.btnAnterior)) {

                // Previous and Next step relative to producto, so they do nothing until a record
                // is loaded.
                if(producto == null || producto.getSimProductoId() == 0 )
                    return;

                // With ids 3, 7 and 9 and the current id 7, Previous loads 3 and Next loads 9. On
                // the first or last row the subquery gives NULL, no row matches, and the current
                // record stays if getSimProductoNavega returns null or id 0.
                String sql = "select * from sim_producto " +
                        "where sim_producto_id=" +
                        "(select max(sim_producto_id) from sim_producto where sim_producto_id<"+producto.getSimProductoId()+")";
                mueveRegistro(sql);

            } else if (v.equals(bnavega.btnSiguiente)) {

                if(producto == null || producto.getSimProductoId() == 0 )
                    return;

                String sql = "select * from sim_producto " +
                        "where sim_producto_id=" +
                        "(select min(sim_producto_id) from sim_producto where sim_producto_id>"+producto.getSimProductoId()+")";
                mueveRegistro(sql);

            } else if (v.equals(bnavega.btnUltimo)) {
                // Also used by onCreateView and after each insert to show the newest row.
                String sql = "select * from sim_producto " +
                        "where sim_producto_id=" +
                        "(select max(sim_producto_id) from sim_producto)";
                mueveRegistro(sql);
            }
        }
    };

    /**
     * Este metodo mueve al apuntador de los registros.
     *
     * @param sql Es la instruccion que nos apunta a cierto registro dentro de la tabla.

     */
    private void mueveRegistro(String sql){

        // Loads only a record with a non-zero id, and sets producto before filling the fields so
        // that later Previous, Next, Edit and Cancel use it.
        SimProducto r  =   SimProducto.getSimProductoNavega(getContext(),sql);

        if(r==null) return;
        if(r.getSimProductoId() == 0) return;
        producto = r;
        setValores(r);
    }


}
