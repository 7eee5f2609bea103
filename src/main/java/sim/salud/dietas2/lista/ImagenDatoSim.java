/*
 * A serializable pair holding an int image resource id and a string.
 */
package sim.salud.dietas2.lista;

import java.io.Serializable;

public class ImagenDatoSim implements Serializable {
    private int imagenRecurso;
    private String varCadena;

    public ImagenDatoSim(int imagenRecurso, String varCadena) {
        this.imagenRecurso = imagenRecurso;
        this.varCadena = varCadena;
    }

    /**
     * Leaves the resource as 0 and the string null until the setters are called.
     */
    public ImagenDatoSim() {
    }

    public int getImagenRecurso() {
        return imagenRecurso;
    }

    public void setImagenRecurso(int imagenRecurso) {
        this.imagenRecurso = imagenRecurso;
    }

    public String getVarCadena() {
        return varCadena;
    }

    public void setVarCadena(String varCadena) {
        this.varCadena = varCadena;
    }
}
