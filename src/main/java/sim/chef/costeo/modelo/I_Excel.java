/*
 * Supplies the recipe data that ExcelModelo.generaExcel writes into a workbook.
 */
package sim.chef.costeo.modelo;

public interface I_Excel 
{	
	public SimExcelDatos generaArchivoExcel();
}
