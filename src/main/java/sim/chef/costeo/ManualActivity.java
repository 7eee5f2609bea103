/*
 * Shows the manual text resource in a single text view, then calls cambiaPantallaDireccion, which
 * it gets from FragmentoSIM, after filling the text and before returning the view.
 */
package sim.chef.costeo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sim.chef.costeo.modelo.FragmentoSIM;

public class ManualActivity extends FragmentoSIM
{
	public ManualActivity()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.activity_contenido, container, false);

		TextView txtContenido = v.findViewById(R.id.lbContenido);
		txtContenido.setText(getResources().getString(R.string.strContenidoManual));

		cambiaPantallaDireccion();

		return v;
	}
}
