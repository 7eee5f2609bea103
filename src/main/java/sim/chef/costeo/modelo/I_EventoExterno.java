/*
 * Callback contract that receives a single integer event code from another component.
 */
package sim.chef.costeo.modelo;

public interface I_EventoExterno 
{
	public void ejecutaEvento(int evento);
}
