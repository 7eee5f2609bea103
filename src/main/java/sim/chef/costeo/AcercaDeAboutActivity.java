/*
 * A screen showing information about the app: it inflates its layout, registers itself as the
 * single click listener for two icons and two text views, and opens a web address in an outside
 * app when any of them is tapped. It also calls the inherited cambiaPantallaDireccion once all
 * four views are wired.
 */
package sim.chef.costeo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sim.chef.costeo.modelo.FragmentoSIM;

/**
 * Esta actividad despliega los datos de la ayuda Acerca de....
 */
public class AcercaDeAboutActivity extends FragmentoSIM implements View.OnClickListener{

     private TextView iconSite, sim, sim2;
     private ImageView iconSIM;

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         // Inflate the layout for this fragment
         View view = inflater.inflate(R.layout.activity_acerca, container, false);

         iconSite    = view.findViewById(R.id.iconSite);
         iconSIM     = view.findViewById(R.id.iconSIM);
         sim         = view.findViewById(R.id.sim);
         sim2        = view.findViewById(R.id.sim2);

         iconSite.setOnClickListener(this);
         iconSIM.setOnClickListener(this);
         sim.setOnClickListener(this);
         sim2.setOnClickListener(this);

         cambiaPantallaDireccion();

         return view;
     }

     /**
      * Wraps the address in an ACTION_VIEW intent so the system picks an app that can show it;
      * startActivity throws ActivityNotFoundException if no such app exists.
      */
     private void goToUrl ( String url) {
         Intent webIntent = new Intent( android.content.Intent.ACTION_VIEW, Uri.parse(url) );
         startActivity( webIntent );
     }

     @Override
     public void onClick(View v) {

         // Only iconSite opens the first address; iconSIM, sim and sim2 all reach the else branch,
         // as would any other view later given this listener.
         if(v.equals(iconSite)) {
             goToUrl ( "http://www.flaticon.com/" );
         }else {
             goToUrl("https://play.google.com/store/apps/developer?id=Sistemas+Inform%C3%A1ticos");
         }
     }
 }
