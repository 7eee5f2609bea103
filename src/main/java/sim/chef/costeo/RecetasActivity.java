/*
 * Shows one recipe of the sim_receta table at a time and lets the user browse, create, edit and
 * search recipes. On start it loads the recipe flagged as selected and active, or else jumps to
 * the highest id. Every navigation move, insert or search result goes through
 * cambiaSeleccionReceta, so the recipe on screen becomes the selected one in the database, which
 * other screens read. The field receta holds the record on screen and esNuevo tells Save whether
 * to insert or update. New or Edit must run before Save, since they set esNuevo and enable the
 * fields.
 */
package sim.chef.costeo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.modelo.I_EventoExterno;
import sim.chef.costeo.modelo.SimReceta;
import sim.chef.costeo.modelo.UtilSIM;
import sim.chef.costeo.widget.DialogoBusquedaSIM;

public class RecetasActivity extends Fragment {

    private Bnavega bnavega;
    private Baccion baccion;

    /**
     * Record on screen; stays null when nothing could be loaded. Edit, Anterior and Siguiente do
     * nothing while it is null or has id 0.
     */
    private SimReceta receta;
    private EditText txtReceta;
    private EditText txtCodigo;
    private EditText txtFechaCreacion;
    private EditText txtFechaActualizacion;
    private CheckBox txtActivo;

    /**
     * Set true by New and false by Edit, Cancel and Search; Save reads it to pick insert or update
     * and to decide whether to stamp the creation date.
     */
    private boolean esNuevo;

    /**
     * Holds only the user-editable fields (name and active box); setEnabled and setLimpiarCampos
     * act on this list, so code and dates are handled apart from it.
     */
    private List<View> listaWidget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_receta, container, false);

        listaWidget = new ArrayList<>();

        baccion = rootView.findViewById(R.id.baccion);
        baccion.btnNuevo.setOnClickListener(clicAccion);
        baccion.btnGuarda.setOnClickListener(clicAccion);
        baccion.btnEdita.setOnClickListener(clicAccion);
        baccion.btnCancela.setOnClickListener(clicAccion);
        baccion.btnBuscar.setOnClickListener(clicAccion);

        bnavega = rootView.findViewById(R.id.bnavega);
        bnavega.btnPrimero.setOnClickListener(clicNavega);
        bnavega.btnAnterior.setOnClickListener(clicNavega);
        bnavega.btnSiguiente.setOnClickListener(clicNavega);
        bnavega.btnUltimo.setOnClickListener(clicNavega);

        txtCodigo = rootView.findViewById(R.id.txtCodigo);
        // Code and both dates are display-only; Save and setValores fill them.
        txtCodigo.setEnabled(false);

        txtReceta = rootView.findViewById(R.id.txtReceta);

        txtFechaCreacion = rootView.findViewById(R.id.txtFechaCreacion);
        txtFechaCreacion.setEnabled(false);
        txtFechaActualizacion = rootView.findViewById(R.id.txtFechaActualizacion);
        txtFechaActualizacion.setEnabled(false);

        txtActivo = rootView.findViewById(R.id.txtActivo);

        listaWidget.add(txtReceta);
        listaWidget.add(txtActivo);

        receta=SimReceta.getSimRecetaSeleccionadoActivo(getContext());
        // With no selected active recipe the form opens on the highest id, and mueveRegistro marks
        // that row selected. On an empty table nothing loads and receta stays null.
        if(receta==null) { clicNavega.onClick(bnavega.btnUltimo);}
        else {setValores(receta);}
        // The form always starts read-only until New or Edit is pressed.
        setEnabled(false);

        baccion.redimensionar(getActivity());
        bnavega.redimensionar(getActivity());

        return rootView;

    }

    private void setEnabled(boolean activo) {
        UtilSIM.setEnabled(activo,listaWidget,bnavega,getResources());
    }

    private void setLimpiarCampos() {
        for (View tmpView : listaWidget) {
            if (tmpView instanceof EditText) {
                ((EditText) tmpView).setText("");
            } else if (tmpView instanceof Spinner) {
                ((Spinner) tmpView).setSelection(0);
            } else if (tmpView instanceof CheckBox) {
                ((CheckBox) tmpView).setChecked(true);
            }
        }
    }

    private void setValores(SimReceta receta) {
        // Id 0 counts as no record: the fields keep whatever text they had.
        if (receta != null && receta.getSimRecetaId() != 0) {
            txtCodigo.setText(receta.getSimRecetaId() + "");
            txtReceta.setText(receta.getReceta());

            txtFechaCreacion.setText(UtilSIM.getFechaCadenadd_MM_yyyy(receta.getFechaCreacion()));
            txtFechaActualizacion.setText(UtilSIM.getFechaCadenadd_MM_yyyy(receta.getFechaActualiza()));

            txtActivo.setChecked(UtilSIM.getCheckBoxValue(receta.getActivo()));

        }
    }

    private boolean validaCampos() {
        // Save stops here when UtilSIM.getDialogoObligatorio rejects the recipe name.
        if (!UtilSIM.getDialogoObligatorio(getActivity(), txtReceta, getString(R.string.strCampoObligatorio), txtReceta.getText().toString())) {
            return false;
        }
        return true;
    }


    /**
     * The query must return the target row or nothing. If it finds nothing, the current record and
     * fields stay unchanged. Example: with ids 3, 7 and 9 and 9 on screen, Siguiente asks for
     * min(id > 9), gets no row, and the form stays on 9.
     */
    private void mueveRegistro(String sql) {
        SimReceta tmp = SimReceta.getSimRecetaNavega(getActivity(), sql);
        if (tmp != null && tmp.getSimRecetaId() != 0) {
            receta=tmp;
            cambiaSeleccionReceta(tmp);
            setValores(tmp);
        }
    }

    /**
     * Two writes: this row is saved with seleccionado 1, then every other row is set to 0, leaving
     * this id as the only selected recipe. The id must already be set, or the update hits the
     * wrong row.
     */
    private void cambiaSeleccionReceta(SimReceta receta) {
        receta.setSeleccionado(1);
        Conexion conexion=new Conexion(getContext());
        conexion.updateRegistroSIM("sim_receta",receta,receta.getSimRecetaId()+"");
        //se marca todas las demas recetas con valor cero
        conexion.getDb().execSQL("update sim_receta set seleccionado=0 where sim_receta_id<>"+receta.getSimRecetaId());
        conexion.closeDB();
    }

    View.OnClickListener clicNavega = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moves follow id order, not insertion order. Example: ids 3, 7 and 9 with 7 on
            // screen; Anterior picks max(id < 7) = 3 and Siguiente picks min(id > 7) = 9.
            if (v.equals(bnavega.btnPrimero)) {
                mueveRegistro("select * from sim_receta where sim_receta_id=(select min(sim_receta_id) from sim_receta)");
            } else if (v.equals(bnavega.btnAnterior)) {
                if(receta == null || receta.getSimRecetaId() == 0) {
                    return;
                }
                mueveRegistro("select * from sim_receta where sim_receta_id=(select max(sim_receta_id) from sim_receta where sim_receta_id<" + receta.getSimRecetaId() + ")");
            } else if (v.equals(bnavega.btnSiguiente)) {
                if(receta == null || receta.getSimRecetaId() == 0) {
                    return;
                }
                mueveRegistro("select * from sim_receta where sim_receta_id=(select min(sim_receta_id) from sim_receta where sim_receta_id>" + receta.getSimRecetaId() + ")");
            } else if (v.equals(bnavega.btnUltimo)) {
                mueveRegistro("select * from sim_receta where sim_receta_id=(select max(sim_receta_id) from sim_receta)");
            }
        }
    };
    //*******************************************************************************************
    //Acciones de la barra: guardar, nuevo, editar, cancelar y buscar
    //*******************************************************************************************
    View.OnClickListener clicAccion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(baccion.btnGuarda)) {

                if(!validaCampos()) {
                    return;
                }
                Conexion conexion=new Conexion(getActivity());
                // On edit, the current object is changed in place before the write; New starts from
                // SimReceta's defaults.
                SimReceta tmp=receta;
                // A new object is used after New, or when nothing was loaded.
                if(receta==null || esNuevo) {
                    tmp=new SimReceta();
                }



                tmp.setReceta(txtReceta.getText().toString());
                tmp.setFechaActualiza(UtilSIM.getFechaInt_yyyyMMdd(new Date()));

                tmp.setActivo(UtilSIM.getCheckBoxInt(txtActivo.isChecked()));

                long registro;
                // Only inserts set the creation date; the code field shows the row id returned by
                // insertaRegistro.
                if(esNuevo) {
                    tmp.setFechaCreacion(UtilSIM.getFechaInt_yyyyMMdd(new Date()));
                    registro = conexion.insertaRegistro("sim_receta", tmp);
                    txtCodigo.setText(registro+"");
                }else {
                    conexion.updateRegistroSIM("sim_receta", tmp, String.valueOf(tmp.getSimRecetaId()));
                    registro = tmp.getSimRecetaId();
                }
                // A non-positive insert result leaves the fields enabled and receta unchanged.
                if (registro > 0) {
                    setEnabled(false);
                    receta=tmp;
                    if(esNuevo){
                        // The returned id is copied into the object before cambiaSeleccionReceta
                        // so the right row is flagged and excluded from the reset.
                        receta.setSimRecetaId((int) registro);
                        txtFechaCreacion.setText(UtilSIM.getFechaCadenadd_MM_yyyy(receta.getFechaCreacion()));
                        cambiaSeleccionReceta(receta);
                        UtilSIM.creaDialogo(getActivity(), getString(R.string.strInformacion)
                                ,getString(R.string.strGuardoInfo)).show();
                        // After an insert the form jumps to the highest id, the new row, and marks
                        // it selected.
                        clicNavega.onClick(bnavega.btnUltimo);
                    }

                    baccion.setEnabled(2);
                    txtFechaActualizacion.setText(UtilSIM.getFechaCadenadd_MM_yyyy(receta.getFechaActualiza()));
                }
                conexion.closeDB();

            } else if (v.equals(baccion.btnNuevo)) {
                esNuevo = true;
                setEnabled(true);
                setLimpiarCampos();
                txtCodigo.setText("");
                txtFechaCreacion.setText("");
                txtFechaActualizacion.setText("");
                baccion.setEnabled(1);
                txtReceta.requestFocus();
            } else if (v.equals(baccion.btnEdita)) {
                // Edit needs a loaded record with a real id.
                if(receta == null || receta.getSimRecetaId() == 0) {
                    return;
                }
                esNuevo = false;
                setEnabled(true);
                baccion.setEnabled(4);
            } else if (v.equals(baccion.btnCancela)) {
                esNuevo = false;
                setEnabled(false);
                // Restores the fields from receta, dropping typed text; receta itself only changes
                // on Save.
                setValores(receta);
                baccion.setEnabled(3);
            }else if (v.equals(baccion.btnBuscar)) {
                esNuevo = false;
                DialogoBusquedaSIM dialogoBusquedaSIM=new DialogoBusquedaSIM(getActivity());
                // The search dialog works on the recipe table and reports the chosen id through
                // eventoExterno.
                dialogoBusquedaSIM.tablaSIM= "sim_receta";
                dialogoBusquedaSIM.nombreCampoBusqueda.setText(getString(R.string.strReceta));
                dialogoBusquedaSIM.etiqueta.setText(getString(R.string.strReceta));
                dialogoBusquedaSIM.eventoExterno=new I_EventoExterno() {
                    @Override
                    public void ejecutaEvento(int valor) {
                        // The dialog passes the chosen id. Only an active recipe found by that id
                        // replaces the current one, and it becomes the selected recipe.
                        SimReceta tmp=SimReceta.getSimRecetaActivo(getActivity(),valor);
                        if(tmp!=null && tmp.getSimRecetaId()!=0){
                            cambiaSeleccionReceta(tmp);
                            setLimpiarCampos();
                            setValores(tmp);
                            receta=tmp;
                        }
                    }
                };

            }
        }
    };
}
