/*
 * A compound date field: it inflates its own layout, turns off typing in the inner EditText and
 * opens a DatePickerDialog on each tap. The dialog starts at fechaCalendario, and the Aceptar
 * button writes the picked day back into that calendar and into the text, so the next tap reopens
 * on the same date. getFechayyyyMMdd converts the shown text from dateFormatter's pattern into
 * formato's pattern. The remaining accessors let the host read or replace the parts.
 */
package sim.chef.costeo.modelo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sim.chef.costeo.R;

public class SimEditText extends LinearLayout implements View.OnClickListener,DatePickerDialog.OnDateSetListener{

	private ImageView btnAlarma;
	
	private Activity actividad;
	
	/**
	 * Action codes held in tipoAccionOk; the constructor selects tipoAccionRegistraVacuna.
	 */
	public static int  tipoAccionFechaNormal=1,tipoAccionRegistraVacuna=2;
	
	private final View layout;
	private EditText editText;
	private SimpleDateFormat dateFormatter,formato;	
	private DatePickerDialog fromDatePickerDialog;
	private Calendar fechaCalendario;
	
	private int tipoAccionOk;
	
	private Context mcontext;
	public SimEditText(Context context, AttributeSet attrs) {
		
		super(context, attrs);		
		mcontext=context;
		dateFormatter = new SimpleDateFormat(UtilSIM.formatodd_MM_yyyy, Locale.getDefault());
		formato = new SimpleDateFormat(UtilSIM.formatoyyyyMMdd, Locale.getDefault());
		
		LayoutInflater inflater = LayoutInflater.from(context);
		layout = inflater.inflate(R.layout.sim_edit_text, this);		
		editText=findViewById(R.id.simFecha);	
		// TYPE_NULL keeps the soft keyboard away, so the text changes only through the picker or
		// setText.
		editText.setInputType(InputType.TYPE_NULL);
		editText.setTextSize(16);
		editText.setOnClickListener(this);
		tipoAccionOk=tipoAccionRegistraVacuna;
		fechaCalendario=Calendar.getInstance();
	}
	
	
	/**
	 * The text should follow dateFormatter's pattern, otherwise getFechayyyyMMdd returns null for
	 * it.
	 */
	public void setText(String text)
	{
		editText.setText(text);
	}
	
	@Override
	public void onClick(View view) {
		setDateTimeField();
		
	}
	public Activity getActividad() {
		return actividad;
	}


	public void setActividad(Activity actividad) {
		this.actividad = actividad;
	}


	@SuppressWarnings("deprecation")
	public void setDateTimeField() {		
		
		// A new dialog is built on every tap, and the button listeners below read the current
		// fromDatePickerDialog field. Calendar.MONTH is zero-based, as is the picker's month, so
		// the value passes through unchanged.
		fromDatePickerDialog = new DatePickerDialog(mcontext, R.style.datepicker, this,fechaCalendario.get(Calendar.YEAR), fechaCalendario.get(Calendar.MONTH), fechaCalendario.get(Calendar.DAY_OF_MONTH));		
		fromDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Aceptar", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        // Copies only year, month and day onto the current time, so picking 5 March keeps
		        // the present hour. The result is written into fechaCalendario in place, so a
		        // Calendar handed over through setFechaCalendario sees the change.
		        if (which == DialogInterface.BUTTON_POSITIVE) {	
		        	Calendar calF=Calendar.getInstance();
		        	calF.set(Calendar.YEAR, fromDatePickerDialog.getDatePicker().getYear());
					calF.set(Calendar.MONTH, fromDatePickerDialog.getDatePicker().getMonth());
					calF.set(Calendar.DAY_OF_MONTH, fromDatePickerDialog.getDatePicker().getDayOfMonth());		
					getFechaCalendario().setTime(calF.getTime());	    		        	
					editText.setText(UtilSIM.getFechaCadenadd_MM_yyyy(calF.getTime()));
		        }
		    }
		});
		// Cancelar and Salir only close the dialog, leaving the text and fechaCalendario as they
		// were.
		fromDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});
		
		fromDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Salir", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});		

			fromDatePickerDialog.show();

	}
	/**
	 * Returns null when the text cannot be parsed, including when it is empty because no date has
	 * been chosen yet.
	 */
	public String getFechayyyyMMdd(){
		String fecha;
		try {
			Date d=dateFormatter.parse(editText.getText().toString());
			fecha=formato.format(d);
		} catch (Exception e) {
			fecha=null;
			e.printStackTrace();
		}
		return fecha;
		
	}

	/**
	 * Sets only the text and not fechaCalendario, so a later tap does not reopen on this date.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar newDate = Calendar.getInstance();
		newDate.set(year, monthOfYear, dayOfMonth);
		editText.setText(dateFormatter.format(newDate.getTime()));		
	}


	public Calendar getFechaCalendario() {
		return fechaCalendario;
	}


	public void setFechaCalendario(Calendar fechaCalendario) {
		this.fechaCalendario = fechaCalendario;
	}


	public int getTipoAccionOk() {
		return tipoAccionOk;
	}


	public void setTipoAccionOk(int tipoAccionOk) {
		this.tipoAccionOk = tipoAccionOk;
	}


	public EditText getEditText() {
		return editText;
	}


	public void setEditText(EditText editText) {
		this.editText = editText;
	}


	public ImageView getBtnAlarma() {
		return btnAlarma;
	}


	public void setBtnAlarma(ImageView btnAlarma) {
		this.btnAlarma = btnAlarma;
	}

	
}
