/*
 * Carries the recipe list that ExcelModelo.generaExcel turns into one spreadsheet sheet per
 * recipe.
 */
package sim.chef.costeo.modelo;

import java.util.List;

public class SimExcelDatos 
{	
	private List<SimReceta>listaRecetas;
	

	public List<SimReceta> getListaRecetas() {
		return listaRecetas;
	}

	public void setListaRecetas(List<SimReceta> listaRecetas) {
		this.listaRecetas = listaRecetas;
	}
	
}
