package sim.chef.costeo.modelo;

import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Exports each recipe's detail table to its own workbook sheet.
 */
public class ExcelModelo {

	private static final int BUFFER_SIZE = 10;
	public static String generaExcel(String ruta, I_Excel accion){
		Workbook workbook = new HSSFWorkbook();
		String nombre=UtilSIM.getNombreArchivo("ControlDeRecetas", "xls");
		CellStyle cs = workbook.createCellStyle();
		cs.setFillForegroundColor(  IndexedColors.BLUE_GREY.getIndex());
		cs.setFillPattern( CellStyle.SOLID_FOREGROUND);
		cs.setAlignment(   CellStyle.ALIGN_CENTER);
		CellStyle cs2 = workbook.createCellStyle();
		cs2.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
		cs2.setFillPattern(CellStyle.SOLID_FOREGROUND);
		for(SimReceta receta: accion.generaArchivoExcel().getListaRecetas()){
			// Sheet names come from recipe names, made valid, and numbered when already taken.
			String base = WorkbookUtil.createSafeSheetName(receta.getReceta());
			String nombreHoja = base;
			for (int n = 2; workbook.getSheet(nombreHoja) != null; n++) {
				String sufijo = " (" + n + ")";
				nombreHoja = base.substring(0, Math.min(base.length(), 31 - sufijo.length())) + sufijo;
			}
			Sheet sheet = workbook.createSheet(nombreHoja);
			int noFila=0;
			for(int i=0;i<receta.getListaDetalle().getChildCount();i++){
				TableRow tablaRow=(TableRow)receta.getListaDetalle().getChildAt(i);
				Row row= sheet.createRow(noFila);
				noFila=noFila+1;
				// The cell index follows the child position, so a child that is not a TextView
				// leaves an empty cell.
				for(int j=0;j<tablaRow.getChildCount();j++){
					if(tablaRow.getChildAt(j) instanceof TextView){
						TextView simTextView=(TextView)tablaRow.getChildAt(j);
						Cell celda=row.createCell(j);
						celda.setCellValue(simTextView.getText().toString());
					}
				}
			}										
		}
		// A failed write returns null instead of the name.
		return creaArchivoExcel(ruta,nombre,workbook) ? nombre : null;
	}	
	
	/**
	 * ruta is joined to the file name directly, so it must end with a path separator. mkdir
	 * creates only the last directory level. Returns false when the file could not be written.
	 */
	public static boolean creaArchivoExcel(String ruta,String nombreArchivo, Workbook workbook)
	{
		try

		{

			File fileExternal = new File(ruta);
			if(!fileExternal.exists())
			{
				fileExternal.mkdir();
			}						
			try (FileOutputStream fileOut = new FileOutputStream(ruta+nombreArchivo)) {
				workbook.write(fileOut);
				fileOut.flush();
			}
			return true;
		}		
				catch ( Exception ex ) {
			ex.printStackTrace();
		}	
		return false;

	}

}
