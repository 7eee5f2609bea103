/*
 * Base dialog with no title bar that inflates the dialogo_generico layout and exposes its content
 * table, button bar and accept and cancel icons to subclasses. Cancel only dismisses; show(String)
 * writes the title label and then displays the dialog.
 */
package sim.chef.costeo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import sim.chef.costeo.R;

public class DialogoSIM extends Dialog {
    public final TableLayout tablaWidget;
    public final LinearLayout layoutBotones;
    public final ImageView btnAceptar;
    public final ImageView btnCancelar;

    public DialogoSIM(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogo_generico);

        // These lookups need the layout to contain each id; a missing id leaves the final field
        // null.
        tablaWidget=findViewById(R.id.tablaWidget);
        btnAceptar=findViewById(R.id.btnDAceptar);
        btnCancelar=findViewById(R.id.btnDCancelar);
        layoutBotones=findViewById(R.id.layoutBotones);

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(String msgTitulo) {
        initWidget(msgTitulo);
        // Calls Dialog's own no-argument show, not this overload.
        this.show();
    }

    public void initWidget(String msgTitulo){
        TextView textView=findViewById(R.id.lbTitulo);
        textView.setText(msgTitulo);
    }
}
