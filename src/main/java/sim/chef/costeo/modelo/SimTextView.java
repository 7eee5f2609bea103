/*
 * A bold, centred TextView with a bordered background and the primary dark text colour. It can
 * also carry any object alongside its text.
 */
package sim.chef.costeo.modelo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import sim.chef.costeo.R;

public class SimTextView extends AppCompatTextView {

    /**
     * A free slot for an object tied to this view. The class only stores it and hands it back.
     */
    private Object simObject ;

    public SimTextView(Context context) {
        super(context);
        this.setBackgroundResource(R.drawable.border_desbloqueado);
        this.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        this.setTypeface( null,Typeface.BOLD);
        // setTextAlignment exists only from API 17, so older devices keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        }
    }


    public Object getSimObject() {
        return simObject;
    }

    public void setSimObject(Object simObject) {
        this.simObject = simObject;
    }
}
