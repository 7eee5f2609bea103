/*
 * Builds a search dialog inside DialogoSIM's table: a row with a label, a text field and a search
 * icon, and below it a results table with a header row. Tapping the icon queries the table named
 * by tablaSIM and lists each match as a checkbox showing the row's id beside a cell with the
 * matched column's value. Tapping a checkbox hands that id to eventoExterno and closes the dialog.
 * The constructor already shows the dialog, so callers set tablaSIM, where, eventoExterno and the
 * header text of nombreCampoBusqueda afterwards, before the first search.
 */
package sim.chef.costeo.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import sim.chef.costeo.R;
import sim.chef.costeo.db.Conexion;
import sim.chef.costeo.modelo.I_EventoExterno;
import sim.chef.costeo.modelo.UtilSIM;

public class DialogoBusquedaSIM extends DialogoSIM{
    /**
     * Receives the id of the tapped result; while it is null, tapping a checkbox does nothing and
     * the dialog stays open.
     */
    public I_EventoExterno eventoExterno;
    private ImageView btnBuscar;
    /**
     * Table name, also used to derive column names: for "sim_abc" the searched and shown column is
     * "abc" and the id column is "sim_abc_id".
     */
    public String tablaSIM;
    public EditText txtCampoBusqueda;
    /**
     * Header cell over the value column; it is created with empty text, so the caller supplies its
     * label.
     */
    public TextView nombreCampoBusqueda;
    public TextView etiqueta;
    /**
     * Pixel size of the default display, read once while building; every width and height below is
     * a fraction of it.
     */
    private int screen_height;
    private int screen_width;

    //condicion adicional que se agrega al final de la consulta
    public String where=null;

    public DialogoBusquedaSIM(Context context) {
        super(context);
        getCreaDialogo(context);
    }

    /**
     * Screen metrics are read first because both the search row and getTituloTabla size their
     * views from them.
     */
    private void getCreaDialogo(final Context context){
        Display display=this.getWindow().getWindowManager().getDefaultDisplay();
        final DisplayMetrics metrics=new DisplayMetrics();
        display.getMetrics(metrics);

        screen_height=metrics.heightPixels;
        screen_width=metrics.widthPixels;

        // Empty until the caller assigns it, so the search must not run before then.
        tablaSIM="";
        TableRow rowBusqueda=new TableRow(context);
        etiqueta=new TextView(context);
        txtCampoBusqueda = new EditText(context);
        btnBuscar=new ImageView(context);
        btnBuscar.setImageResource(R.drawable.ic_buscar);
        etiqueta.setText(context.getString(R.string.strBuscar));
        etiqueta.setGravity(Gravity.CENTER);
        LinearLayout layout=new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(etiqueta);
        layout.addView(txtCampoBusqueda);
        layout.addView(btnBuscar);
        layout.setGravity(Gravity.CENTER);
        rowBusqueda.addView(layout);

        // A view's layout params are only available once it has been added to a parent, so these
        // widths are set after the addView calls; on a 1000 px screen they give 200, 500 and 200
        // px.
        etiqueta.getLayoutParams().width=(int)(screen_width*0.2f);
        txtCampoBusqueda.getLayoutParams().width=(int)(screen_width*0.5f);
        btnBuscar.getLayoutParams().width=(int)(screen_width*0.2f);
        rowBusqueda.setGravity(Gravity.CENTER);

        tablaWidget.addView(rowBusqueda);

        tablaWidget.setPadding(5,10,5,0);
        tablaWidget.setGravity(Gravity.CENTER);

        TableRow rowCentral=new TableRow(context);
        tablaWidget.addView(rowCentral);

        LinearLayout layoutCentral=new LinearLayout(context);
        rowCentral.addView(layoutCentral);

        final TableLayout tablaResultado=new TableLayout(context);
        layoutCentral.addView(tablaResultado);

        // One header row is built and reused, so each search can re-add it after clearing the
        // table.
        final TableRow filaTitulo=getTituloTabla();
        filaTitulo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        tablaResultado.addView(filaTitulo);
        // Accept is hidden because choosing a result is done by tapping its checkbox.
        btnAceptar.setVisibility(View.INVISIBLE);

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the previous results, including the header, which is added back on the
                // next line.
                tablaResultado.removeAllViews();
                tablaResultado.addView(filaTitulo);

                Conexion conexion = new Conexion(context);
                //se duplican las comillas simples para que el texto no altere la consulta
                String sql="select * from "+tablaSIM+" " +
                        "where "+tablaSIM.replace("sim_","")+" like '%"+ txtCampoBusqueda.getText().toString().replace("'","''")+"%' " +
                        (where!=null ? where :"") +
                        "";

                Cursor cursor=conexion.getCursor(sql,null);

                // A null or empty cursor leaves only the header visible.
                if(cursor!=null && cursor.getCount()>0){
                    for(int i=0;i<cursor.getCount();i++){
                        // The cursor starts before the first row, so the first moveToNext lands on
                        // row 0.
                        cursor.moveToNext();

                        LinearLayout layout=new LinearLayout(context);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        TableRow rowInsumo=new TableRow(getContext());
                        rowInsumo.addView(layout);

                        final CheckBox checkBox=new CheckBox(context);
                        // The id is kept as the checkbox text and read back at tap time, so no
                        // separate variable has to be captured per row.
                        checkBox.setText(""+cursor.getInt(cursor.getColumnIndex(tablaSIM+"_id")));
                        checkBox.setBackgroundResource(R.drawable.border_desbloqueado);
                        // Widths 0.3 and 0.65 of the screen match the two header cells so the
                        // columns line up; on a 1000 px screen that is 300 and 650 px.
                        checkBox.setWidth((int)(screen_width*0.3f));
                        checkBox.setHeight(screen_height/15);
                        layout.addView(checkBox);

                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(eventoExterno!=null){
                                    eventoExterno.ejecutaEvento(UtilSIM.getIntCadena(checkBox.getText().toString()));
                                    dismiss();
                                }
                            }
                        });

                        // Concatenating with "" turns a null column value into the text "null".
                        TextView textView = getTextViewTabla(""+cursor.getString(cursor.getColumnIndex(tablaSIM.replace("sim_",""))));
                        textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                        textView.setWidth((int)(screen_width*0.65f));
                        textView.setHeight(screen_height /15);
                        textView.setPadding(5,0,0,0);
                        rowInsumo.addView(textView);

                        tablaResultado.addView(rowInsumo);
                    }
                }

                // A new Conexion is opened on every search, so both the cursor and the database
                // are closed before the handler returns.
                if(cursor!=null) cursor.close();
                conexion.closeDB();

            }
        });

        // Makes the window fill the screen, then sets the title and displays the dialog.
        getWindow().setLayout(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        show(context.getResources().getString(R.string.strBuscar));
    }

    /**
     * Builds the header row from the fields sized in getCreaDialogo; it also assigns
     * nombreCampoBusqueda, so that field is null until this runs.
     */
    private TableRow getTituloTabla(){

        TableRow row = new TableRow(getContext());

        TextView textView = getTextViewTabla(getContext().getString(R.string.strCodigo));
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setWidth((int)(screen_width*0.3f));
        textView.setGravity(Gravity.CENTER);
        row.addView(textView);

        nombreCampoBusqueda=getTextViewTabla("");
        nombreCampoBusqueda.setTextColor(Color.WHITE);
        nombreCampoBusqueda.setGravity(Gravity.CENTER);
        nombreCampoBusqueda.setBackgroundResource(R.drawable.border_tabla);
        nombreCampoBusqueda.setWidth((int)(screen_width*0.65f));
        row.addView(nombreCampoBusqueda);

        return row;
    }

    /**
     * Common look for table cells: bold text on the unlocked border background.
     */
    private TextView getTextViewTabla(String data)	{

        TextView textView = new TextView(getContext());
        textView.setTypeface(null, Typeface.BOLD);
        textView.setBackgroundResource(R.drawable.border_desbloqueado);
        textView.setText(String.valueOf(data));
        return textView;
    }
}
