/*
 * Shows the terms text: inflates the shared content layout, puts the strContenidoTerminos string
 * into its label and calls the inherited cambiaPantallaDireccion before returning the view.
 */
package sim.chef.costeo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sim.chef.costeo.modelo.FragmentoSIM;

public class TerminosActivity  extends FragmentoSIM {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_contenido,container,false);
        TextView txt= v.findViewById(R.id.lbContenido);
        txt.setText(getResources().getString(R.string.strContenidoTerminos));
        cambiaPantallaDireccion();
        return v;
    }
}
