package sim.chef.costeo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

import sim.chef.costeo.modelo.CosteoActivity;
import sim.chef.costeo.modelo.FragmentoSIM;
import sim.chef.costeo.modelo.SimReceta;

/**
 * Hosts the recipe, ingredient and costing tabs as child fragments.
 */
public class TabPrincipalReceta extends FragmentoSIM {
    private FragmentTabHost tabHost;
    private SimReceta receta;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_principal_recetas, container, false);

        tabHost = root.findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        receta=SimReceta.getSimRecetaSeleccionadoActivo(getContext());


        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(getResources().getString(R.string.strRecetas)),
                RecetasActivity.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(getResources().getString(R.string.strIngredientes)),
                IngredienteActivity.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(getResources().getString(R.string.strCosteo)),
                CosteoActivity.class, null);
        tabHost.setCurrentTab(0);


        /*
        * Se controla el cambio de pestaña para que
        * no se pueda abrir las pestañas 2 y 3 si
        * no hay una receta seleccionada
        * */
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tag) {
                // Ingredient and costing tabs need a selected active recipe; without one, the host
                // returns to the first tab. The lookup is made on every change because the first
                // tab may have selected, unselected or deactivated a recipe since.
                    if (tag.equals("tab2") || tag.equals("tab3")) {
                        SimReceta tmp=SimReceta.getSimRecetaSeleccionadoActivo(getContext());
                        if(tmp==null ) {
                            tabHost.setCurrentTab(0);
                        }else{
                            receta=tmp;
                        }
                    }


            }
        });


        return root;
    }

}
