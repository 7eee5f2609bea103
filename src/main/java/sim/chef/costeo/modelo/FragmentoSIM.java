/*
 * Base fragment storing a fragment manager, action bar and current fragment number through Inicio
 * for subclasses; cambiaPantallaDireccion is an empty hook they may override.
 */
package sim.chef.costeo.modelo;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentoSIM extends Fragment{

	protected FragmentManager fManager;
	protected int fragmentActual; 
	
	protected ActionBar barraAccion;
	
	public void Inicio(FragmentManager fragmentManager,ActionBar barraAccion,int fragmentoActual)
	{
		fManager=fragmentManager;
		fragmentActual=fragmentoActual;
		this.barraAccion=barraAccion;
	}
	
	public void cambiaPantallaDireccion(){
		
	}
	
}
