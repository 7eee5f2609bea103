/*
 * An EditText for decimal amounts that shows numbers with thousands grouping and two decimals, and
 * hands them back without the commas. setTextFormato formats a raw numeric string through
 * getTextFormato before it is shown, and getText(boolean) strips the commas so the text can be
 * parsed again. For example, with a locale that groups by comma, "1234.5" is shown as "1,234.50"
 * and read back as "1234.50".
 */
package sim.chef.costeo.modelo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import java.text.DecimalFormat;

public class SimEditTextDecimal extends EditText {

    private Context mcontext;
    private String value;
    private DatePickerDialog fromDatePickerDialog;
    private Activity actividad;

    /**
     * Only this constructor sets decimal numeric input, right gravity and
     * 16sp text. The other two constructors leave the defaults.
     */
    public SimEditTextDecimal(Context context, AttributeSet attrs ){
        super(context ,attrs);
        mcontext = context;
        this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.setGravity(Gravity.RIGHT);
        this.setTextSize(16);
    }

    public SimEditTextDecimal(Context context) {
        super(context);
    }

    public SimEditTextDecimal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * If the value can't be parsed, the field ends up empty, because getTextFormato returns an
     * empty string in that case.
     */
    public void setTextFormato(String valor){
        setText(getTextFormato(valor));
    }


    public String getText(boolean formato){
        // Texto sin separadores de miles; el parametro no se usa
        return this.getText().toString().replace(",","");
    }
    /**
     * The pattern always gives two decimals and at least one integer digit, so "0.5" becomes
     * "0.50" and "7" becomes "7.00". Separators follow the default locale. A null or non-numeric
     * value throws inside the try, which is caught, and the result is the empty string.
     */
    public static String getTextFormato(String valor){
        String resultado = "";
        try {
            DecimalFormat formatter = new DecimalFormat("###,##0.00");
            resultado = formatter.format(Float.valueOf(valor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultado;
    }

    public Activity getActividad() {
        return actividad;
    }

    public void setActividad(Activity actividad) {
        this.actividad = actividad;
    }
}
