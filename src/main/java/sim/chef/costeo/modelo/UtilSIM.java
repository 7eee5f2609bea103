/*
 * Static helpers for a recipe-costing screen: they convert strings, doubles and dates, check
 * required text fields and show alert dialogs, and build a costing table inside a TableLayout.
 * creaTabla is the main path. It reads a recipe's active cost lines through Conexion and draws one
 * row of eight cells per line, using getTextViewTabla for each cell and getCalculaPrecio for each
 * unit price. It then adds summary rows that chain margin, fixed cost, VAT and sales price, each
 * computed from the previous rounded value. Every method is stateless apart from the public static
 * fields, which are process-wide mutable values that any class can read or overwrite.
 */
package sim.chef.costeo.modelo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sim.chef.costeo.Bnavega;
import sim.chef.costeo.R;
import sim.chef.costeo.db.Conexion;

public class UtilSIM {
    /**
     * Date patterns for the conversion helpers below. Each helper builds its own SimpleDateFormat
     * per call, so no formatter instance is shared between threads.
     */
    public static final String formatoyyyyMMdd = "yyyyMMdd";
    public static final String formatodd_MM_yy = "dd/MM/yy";
    public static final String formatodd_MM_yyyy = "dd/MM/yyyy";

    /**
     * Mutable static flags with one value per process. Any class can change them, and they return
     * to their defaults when the process is recreated.
     */
    public static boolean borroArchivosTemporales;
    public static boolean editaUsuario;
    public static int itemSeleccionado;

    public static String rutaImagen;

    /**
     * Wraps a double through BigDecimal.valueOf, which goes via Double.toString, so 0.1 becomes
     * exactly 0.1 rather than its binary expansion. NaN and infinite values make valueOf throw
     * NumberFormatException, and in that case the method returns ZERO; creaTabla relies on this
     * when it divides by zero portions.
     */
    public static BigDecimal getBigDecimal(double dValor) {
        BigDecimal bdResultado = BigDecimal.ZERO;
        try {
            bdResultado = BigDecimal.valueOf(dValor);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return bdResultado;
    }

    /**
     * Parses text as a double and then reuses the double overload, so "1.10" becomes 1.1 with
     * scale 1 and trailing zeros are lost. Text that is not a number returns ZERO.
     */
    public static BigDecimal getBigDecimal(String sCadena) {
        BigDecimal bdResultado = BigDecimal.ZERO;
        try {
            bdResultado = getBigDecimal(Double.valueOf(sCadena).doubleValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return bdResultado;
    }

    /**
     * Parses an 8-digit yyyyMMdd string and returns null on any exception. SimpleDateFormat is
     * lenient by default, so an out-of-range month or day rolls over into the next period instead
     * of failing.
     */
    public static Date getFechaDeCadena(final String sFecha) {
        Date fecha = null;
        SimpleDateFormat formato = new SimpleDateFormat(formatoyyyyMMdd);
        try {
            fecha = formato.parse(sFecha);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fecha;
    }

    /**
     * Same as the yyyyMMdd parser but for dd/MM/yyyy text. Only ParseException is caught, so other
     * failures reach the caller. It also returns null when the text does not parse.
     */
    public static Date getFechaDeCadenadd_MM_yyyy(final String sFecha) {
        Date fecha = null;
        SimpleDateFormat formato = new SimpleDateFormat(formatodd_MM_yyyy);
        try {
            fecha = formato.parse(sFecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fecha;
    }

    /**
     * Returns true whenever the file existed before the call. The boolean result of delete() is
     * ignored, so true does not prove the file is gone; false means nothing was there.
     */
    public static boolean borraArchivo(final String sNombreArchivo) {
        boolean bBorra = false;
        File archivo = new File(sNombreArchivo);
        if (archivo.exists()) {
            archivo.delete();
            bBorra = true;
        }
        return bBorra;
    }

    /**
     * Parses a decimal int and returns -1 when the text is not a valid integer.
     */
    public static int getIntCadena(String sCadena) {
        int iValor = -1;
        try {
            iValor = Integer.parseInt(sCadena);
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        return iValor;
    }

    /**
     * Parses a float and returns 0.0f when the text is not a valid number.
     */
    public static float getFloatCadena(String sCadena) {
        float iValor = 0.0f;
        try {
            iValor = Float.parseFloat(sCadena);
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        return iValor;
    }


    /**
     * Converts a date stored as an int in yyyyMMdd form to dd/MM/yyyy text by turning it into a
     * string, parsing it and reformatting it. An unparsable value returns an empty string, not
     * null.
     */
    public static String getFechaCadenadd_MM_yyyy(final int iFecha) {
        String sFecha = "";
        SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat(formatoyyyyMMdd);
        SimpleDateFormat sdfdd_MM_yyyy = new SimpleDateFormat(formatodd_MM_yyyy);
        try {
            sFecha = sdfdd_MM_yyyy.format(sdfyyyyMMdd.parse(String.valueOf(iFecha)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sFecha;
    }

    /**
     * Same conversion as the previous method but with a two-digit year (dd/MM/yy). It also returns
     * an empty string on failure.
     */
    public static String getFechaCadenadd_MM_yy(final int iFecha) {
        String sFecha = "";
        SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat(formatoyyyyMMdd);
        SimpleDateFormat sdfdd_MM_yy = new SimpleDateFormat(formatodd_MM_yy);
        try {
            sFecha = sdfdd_MM_yy.format(sdfyyyyMMdd.parse(String.valueOf(iFecha)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sFecha;
    }

    /**
     * Inverse of the int-based converters: it formats the date as yyyyMMdd and parses that as an
     * int, so an eight-digit day fits well within int range. Any exception, for example a null
     * date, returns 0.
     */
    public static int getFechaInt_yyyyMMdd(final Date dFecha) {
        int iFecha = 0;
        SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat(formatoyyyyMMdd);
        try {
            iFecha = Integer.parseInt(sdfyyyyMMdd.format(dFecha));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iFecha;
    }

    /**
     * Formats a Date as dd/MM/yyyy and returns null if the NumberFormatException branch is taken.
     */
    public static String getFechaCadenadd_MM_yyyy(final Date dFecha) {
        String sFecha = null;
        SimpleDateFormat sdfdd_MM_yyyy = new SimpleDateFormat(formatodd_MM_yyyy);
        try {
            sFecha = sdfdd_MM_yyyy.format(dFecha);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sFecha;
    }

    /**
     * Formats with slashes in year/month/day order. This pattern is not among the class constants.
     */
    public static String getFechaCadenayyyy_MM_dd(final Date dFecha) {
        String sFecha = null;
        SimpleDateFormat sdfyyyy_MM_dd = new SimpleDateFormat("yyyy/MM/dd");
        try {
            sFecha = sdfyyyy_MM_dd.format(dFecha);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sFecha;
    }

    /**
     * Truncates toward negative infinity at the given number of decimals rather than rounding to
     * nearest. Example: 2.678 with precision 2 gives 2.67, and -2.671 gives -2.68.
     */
    public static double redondeaNumero(final double dNumero, final int iPrecision) {
        BigDecimal bdresultado = BigDecimal.valueOf(dNumero).setScale(iPrecision, BigDecimal.ROUND_FLOOR);
        return bdresultado.doubleValue();
    }

    /**
     * True only for a non-null string with at least one non-whitespace character, so "   " counts
     * as missing.
     */
    public static boolean esCadenaObligatoria(final String sCadena) {
        boolean bObligatorio = false;
        if (sCadena != null && sCadena.trim().length() > 0) {
            bObligatorio = true;
        }
        return bObligatorio;
    }


    /**
     * Validates sCampo and, when it is blank, shows a modal warning with sMensaje. The dialog does
     * not block: the method returns false at once, and the focus request on vista happens later,
     * only when the user presses OK. Callers should act on the returned boolean, not on the
     * dialog.
     */
    public static boolean getDialogoObligatorio(Context context, final View vista, final String sMensaje, final String sCampo) {
        boolean bObligatorio = UtilSIM.esCadenaObligatoria(sCampo);
        if (!bObligatorio) {
            new AlertDialog.Builder(context)
                    .setTitle("Información incorrecta")
                    .setMessage(sMensaje)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (vista != null) {
                                vista.requestFocus();
                            }
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        return bObligatorio;
    }


    /**
     * bBloquea is passed straight to setEnabled, so true enables the views and gives EditTexts the
     * "desbloqueado" border and text colour. The navigation widget always gets the opposite state,
     * which means editing fields and navigating are never enabled together.
     */
    public static void setEnabled(boolean bBloquea, final List<View> vista, final Bnavega bNavega, Resources resources) {
        for (View v : vista) {
            v.setEnabled(bBloquea);
            if (v instanceof EditText) {
                EditText et = (EditText) v;
                int iRecursoBorder = bBloquea ? R.drawable.border_desbloqueado : R.drawable.border_bloqueado;
                int iRecursoFont = bBloquea ? R.color.colorCampoLetraDesbloqueado : R.color.colorCampoLetraBloqueado;
                et.setTextColor(resources.getColor(iRecursoFont));
                // From API 23 the theme-aware getDrawable overload is used with a null theme.
                // Older devices fall back to the single-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    et.setBackground(resources.getDrawable(iRecursoBorder, null));
                } else {
                    et.setBackground(resources.getDrawable(iRecursoBorder));
                }
            }
        }
        bNavega.setEnabled(!bBloquea);
    }

    /**
     * Returns a new Date at local midnight of the same day, using the device's default time zone
     * and calendar. The argument is not modified.
     */
    public static Date truncate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Builds the dialog without showing it, so the caller must call show(). The OK button only
     * dismisses it.
     */
    public static AlertDialog creaDialogo(Context context, String sTitulo, String sMensaje) {
        AlertDialog.Builder builderAlerta = new AlertDialog.Builder(context);
        // agregamos los parametros al generador dialogo
        builderAlerta.setTitle(sTitulo);
        builderAlerta.setMessage(sMensaje);
        builderAlerta.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builderAlerta.create();
    }


    /**
     * Formats the date, parses the text back and formats it again, so the result is the date
     * rendered in sFormato at that pattern's precision. Any exception returns null.
     */
    public static String getFechaCadena(Date dDatetime, String sFormato) {
        final SimpleDateFormat sdf = new SimpleDateFormat(sFormato);
        String datetimeString = null;
        try {
            datetimeString = sdf.format(sdf.parse(sdf.format(dDatetime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetimeString;
    }

    /**
     * Rebuilds tablaCosteo from scratch for one recipe. It draws a header, one row per active cost
     * line, and then summary rows whose values feed each other in order: raw material total,
     * margin, total cost, cost per portion, fixed cost, potential price, VAT, sales price and menu
     * price. When iPorciones is above one it adds three whole-batch totals. Percentages arrive as
     * whole numbers, so 10 means 10%.
     */
    public static void creaTabla(
            Conexion conexion,
            final int iSimRecetaId,
            final int iPorciones,
            final TableLayout tablaCosteo,
            Activity activity,
            final int iMargenError,
            final int iPorcCostoFijo,
            final int iPorcIVA,
            final int iPrecioCarta) {

        Display display = activity.getWindowManager().getDefaultDisplay();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Each of the eight data columns gets one eighth of the screen width. On a screen 1080
        // pixels wide that is 135 pixels per cell.
        int width = displayMetrics.widthPixels;

        // The query has two placeholders and both are bound to the same recipe id: one filters
        // sim_costeo and the other filters the subquery on sim_receta_detalle.
        String[] argumentos = new String[]{String.valueOf(iSimRecetaId),String.valueOf(iSimRecetaId)};
        TableRow fila = null;
        TextView textView = null;

        // borrar contenido de la tabla
        tablaCosteo.removeAllViews();
        // titulo
        tablaCosteo.addView(getTituloTabla(activity));

        // Keeps active cost rows of this recipe whose id matches an active detail row of the same
        // recipe, ordered by id. The cast is unchecked and relies on getListaTablaQuery returning
        // SimCosteo objects when given the SimCosteo prototype.
        List<SimCosteo> listaCosteo = (List<SimCosteo>) conexion.getListaTablaQuery("select * from sim_costeo " +
                        "where " +
                        "sim_receta_id=? and " +
                        "activo=1 and " +
                        "sim_costeo_id in  (" +
                        "select sim_receta_detalle_id from sim_receta_detalle where activo=1 and sim_receta_id=?" +
                        ") order by sim_costeo_id ",
                new SimCosteo(), argumentos);


        BigDecimal bdTotalPrecioUnitarioMateriaPrima = BigDecimal.ZERO;

        // With no cost lines the table keeps only the header row, and no totals or prices are
        // drawn.
        if (listaCosteo.size() == 0) {
            return;
        }

        // llenar la tabla
        for (SimCosteo simCosteo : listaCosteo) {
            // Skips rows marked inactive even though the query already asks for activo=1.
            if (simCosteo.getActivo()==0) {
                continue;
            }
            fila = new TableRow(activity);
            // codigo del producto
            textView = getTextViewTabla(String.valueOf(simCosteo.getSimProductoId()), activity);
            fila.addView(textView);
            TableRow.LayoutParams params3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
            fila.setLayoutParams(params3);
            textView.setGravity(Gravity.RIGHT);
            textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            textView.getLayoutParams().width = (int) (width*0.125);

            // nombre del producto
            textView = getTextViewTabla(simCosteo.getProducto(), activity);
            fila.addView(textView);
            textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            textView.getLayoutParams().width = (int) (width*0.125);

            // unidad de medida
            textView = getTextViewTabla(simCosteo.getUnidadMedida(), activity);
            fila.addView(textView);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            textView.getLayoutParams().width = (int) (width*0.125);

            // Precio compra
            textView = getTextViewTabla(simCosteo.getPrecio().toString(), activity);
            fila.addView(textView);
            textView.setGravity(Gravity.RIGHT);
            textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            textView.getLayoutParams().width = (int) (width*0.125);

            // cantidad por porcion
            textView = getTextViewTabla(simCosteo.getCantidad().toString(), activity);
            fila.addView(textView);
            textView.setGravity(Gravity.RIGHT);
            textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            textView.getLayoutParams().width = (int) (width*0.125);

            // precio unitario productp
            double dPrecioUnitario = getCalculaPrecio(simCosteo.getCantidad(),
                    simCosteo.getPrecio(),
                    getBigDecimal(simCosteo.getFactorConversion())).doubleValue();
            textView = getTextViewTabla(""+dPrecioUnitario, activity);
            fila.addView(textView);
            textView.setGravity(Gravity.RIGHT);
            textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            textView.getLayoutParams().width = (int) (width*0.125);

            // cantidad total
            double dCantidadTotal = simCosteo.getCantidad().doubleValue()*iPorciones;
            textView = getTextViewTabla(""+dCantidadTotal, activity);
            fila.addView(textView);
            textView.setGravity(Gravity.RIGHT);
            textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            textView.getLayoutParams().width = (int) (width*0.125);

            // precio unitario total
            dPrecioUnitario *= iPorciones;
            bdTotalPrecioUnitarioMateriaPrima = bdTotalPrecioUnitarioMateriaPrima.add(getBigDecimal(dPrecioUnitario));

            textView = getTextViewTabla(""+ getBigDecimal(dPrecioUnitario).setScale(2, BigDecimal.ROUND_UP).doubleValue(), activity);
            textView.setGravity(Gravity.RIGHT);
            fila.addView(textView);
            textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            textView.getLayoutParams().width = (int) (width*0.125);

            tablaCosteo.addView(fila);
        }


        // agregar Total:
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strTotalMateriaPrima), activity);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        TableRow.LayoutParams params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Total valor
        double dValorTotal = bdTotalPrecioUnitarioMateriaPrima.setScale(2, BigDecimal.ROUND_UP).doubleValue();
        textView = getTextViewTabla(""+dValorTotal, activity);
        // The value cell is added to a row that is already attached to the table. Because the view
        // tree is live, it still appears in that row.
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //Margen de error
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strMargenError)+" "+iMargenError+"%", activity);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor margen error
        BigDecimal bdValorMargenError = getBigDecimal(bdTotalPrecioUnitarioMateriaPrima.doubleValue()*getBigDecimal(iMargenError).doubleValue()/100.0);
        textView = getTextViewTabla(""+bdValorMargenError.setScale(2, BigDecimal.ROUND_UP).doubleValue(), activity);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //Costo total
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strCostoTotal), activity);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor costo total
        BigDecimal bdCostoTotal = getBigDecimal(bdValorMargenError.doubleValue() + bdTotalPrecioUnitarioMateriaPrima.doubleValue());
        bdCostoTotal = bdCostoTotal.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdCostoTotal.doubleValue(), activity);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //Costo unitario
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strCostoPorcion), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor costo unitario
        BigDecimal bdCostoUnitario = getBigDecimal(bdCostoTotal.doubleValue()/iPorciones);
        bdCostoUnitario = bdCostoUnitario.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdCostoUnitario.doubleValue(), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //costo fijo
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strCostoFijoPorcion)+" "+iPorcCostoFijo+"%", activity);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor costo fijo
        BigDecimal bdCostoFijo = getBigDecimal(((bdCostoTotal.doubleValue() / iPorciones) * iPorcCostoFijo)/100.0);
        bdCostoFijo = bdCostoFijo.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdCostoFijo.doubleValue(), activity);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //Precio Potencial
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strPrecioPotencial), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor precio potencial
        BigDecimal bdPrecioPotencial = getBigDecimal(bdCostoUnitario.doubleValue() + bdCostoFijo.doubleValue());
        bdPrecioPotencial = bdPrecioPotencial.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdPrecioPotencial.doubleValue(), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //IVA
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strIVA)+" "+iPorcIVA+"%", activity);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        //Valor IVA
        BigDecimal bdValorIVA = getBigDecimal(bdPrecioPotencial.doubleValue()*iPorcIVA/ 100.0);
        bdValorIVA = bdValorIVA.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdValorIVA.doubleValue(), activity);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //Precio Venta
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strPrecioVenta), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor precio venta
        BigDecimal bdPrecioVenta = getBigDecimal(bdPrecioPotencial.doubleValue()+bdValorIVA.doubleValue());
        bdPrecioVenta = bdPrecioVenta.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdPrecioVenta.doubleValue(), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //Precio carta
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strPrecioCarta), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor precio carta
        BigDecimal bdPrecioCarta = getBigDecimal(iPrecioCarta);
        bdPrecioCarta = bdPrecioCarta.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdPrecioCarta.doubleValue(), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        // Batch totals are drawn only for more than one portion, because for a single portion they
        // would repeat the per-portion rows.
        if (iPorciones<=1) {
            return;
        }

        //Costo fijo totales
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strCostosFijos)+" "+iPorcCostoFijo+"%", activity);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor costos fijos totales
        BigDecimal bdCostoFijoTotal = getBigDecimal(bdCostoTotal.doubleValue() *iPorcCostoFijo/100.0);
        bdCostoFijoTotal = bdCostoFijoTotal.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdCostoFijoTotal.doubleValue(), activity);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //Precio venta total
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strPrecioVentaTotal), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor precio venta total
        BigDecimal bdPrecioVentaTotal = getBigDecimal((bdPrecioPotencial.doubleValue()+bdValorIVA.doubleValue())*iPorciones);
        bdPrecioVentaTotal = bdPrecioVentaTotal.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdPrecioVentaTotal.doubleValue(), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

        //Precio carta total
        fila = new TableRow(activity);
        textView = getTextViewTabla(activity.getString(R.string.strPrecioCartaTotal), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
        params = (TableRow.LayoutParams) textView.getLayoutParams();
        params.span = 7;
        textView.setLayoutParams(params);
        tablaCosteo.addView(fila);

        // Valor precio carta total
        BigDecimal bdPrecioCartaTotal = getBigDecimal(iPrecioCarta*iPorciones);
        bdPrecioCartaTotal = bdPrecioCartaTotal.setScale(2, BigDecimal.ROUND_UP);
        textView = getTextViewTabla(""+bdPrecioCartaTotal.doubleValue(), activity);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        fila.addView(textView);
        textView.setBackgroundResource(R.drawable.border_tabla);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.RIGHT);
        textView.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
    }

    /**
     * Builds the header row with eight cells in the same order as the data cells in creaTabla:
     * code, product, unit, purchase price, quantity per portion, unit price, quantity and total.
     * Adding or removing a column requires changing both methods and the 0.125 width and span 7 in
     * creaTabla.
     */
    public static TableRow getTituloTabla(Context context) {
        TableRow tblRow = new TableRow(context);
        TextView textView = getTextViewTabla(context.getString(R.string.strCodigo), context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_tabla);
        tblRow.addView(textView);

        textView = getTextViewTabla(context.getString(R.string.strProducto), context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.border_tabla);
        tblRow.addView(textView);

        textView = getTextViewTabla(context.getString(R.string.strUnidadMedida), context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_tabla);
        tblRow.addView(textView);

        textView = getTextViewTabla(context.getString(R.string.strPCompra), context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_tabla);
        tblRow.addView(textView);

        textView = getTextViewTabla(context.getString(R.string.strCantidadPorcion), context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_tabla);
        tblRow.addView(textView);

        textView = getTextViewTabla(context.getString(R.string.strPUnitario), context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_tabla);
        tblRow.addView(textView);

        textView = getTextViewTabla(context.getString(R.string.strCantidad), context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_tabla);
        tblRow.addView(textView);

        textView = getTextViewTabla(context.getString(R.string.strTotal), context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_tabla);
        tblRow.addView(textView);

        return tblRow;
    }

    /**
     * Common cell factory: bold text, default border background and text size 14. Callers override
     * the background, colour and gravity afterwards, so those later calls take precedence.
     * String.valueOf turns a null label into the text "null".
     */
    public static TextView getTextViewTabla(String sTexto, Context context) {
        TextView textView = new TextView(context);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setBackgroundResource(R.drawable.border_desbloqueado);
        textView.setText(String.valueOf(sTexto));
        // The single-argument setTextSize interprets 14 as scaled pixels (sp), so the size follows
        // the user's font-scale setting.
        textView.setTextSize(14); // revisar cuantos pixeles
        return textView;
    }

    /**
     * Computes quantity * (price / conversion factor), rounded away from zero to two decimals.
     * Example: 250 * 1200 / 1000 = 300.00. A quantity of zero or less returns zero, and so does a
     * zero factor.
     */
    public static BigDecimal getCalculaPrecio(final BigDecimal bdCantidad, final BigDecimal bdPrecio, final BigDecimal bdFactor) {
        BigDecimal prUnitario = BigDecimal.ZERO;
        // doubleValue is used only for the sign test, and negative quantities are treated like
        // zero.
        if (bdCantidad.doubleValue()>0) {
            // Worked in decimals, not doubles, so 35 * 40 / 1000 is 1.40 and not 1.41.
            if (bdFactor.signum() != 0) prUnitario = bdCantidad.multiply(bdPrecio).divide(bdFactor, 2, BigDecimal.ROUND_UP);
        } else {
            return BigDecimal.ZERO;
        }
        // When the factor is zero prUnitario is still ZERO, and this step turns it into 0.00 so
        // every result has scale 2.
        return prUnitario.setScale(2, BigDecimal.ROUND_UP);
    }


    /**
     * Produces prefix + timestamp in yyyyMMdd_HHmmss form + "." + extension, for example "foto" +
     * timestamp + ".jpg". Two calls within the same second return the same name.
     */
    public static String getNombreArchivo(String sPrefijoNombre, String sExtension) {
        String fechaHoraActualString = null;
        Date fechaHoraActual = new Date();
        final String FORMATO = "yyyyMMdd_HHmmss";
        fechaHoraActualString = getFechaCadena(fechaHoraActual, FORMATO);
        return sPrefijoNombre + fechaHoraActualString + "." + sExtension;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if the target activity is already in the task, the
     * activities above it are finished and it is brought to the front instead of stacking a second
     * copy.
     */
    public static void llamaActividad(Activity activity, Class accion) {
        Intent intent = new Intent(activity, accion);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

  /**
   * Maps a checkbox state to the 1/0 integers used for flag columns such as activo.
   */
  public static int getCheckBoxInt(boolean b) {
      return b ? 1 : 0;
    }

    /**
     * Any non-zero value counts as checked, not only 1.
     */
    public static boolean getCheckBoxValue(int i) {
        return i != 0;
    }

}
