package sim.salud.dietas2.lista;

import java.io.Serializable;

/**
 * Holds an int and a string. Being Serializable, it can be passed as an Intent or Bundle extra.
 */
public class ImagenDatoSim implements Serializable {
    private int imagenRercurso;
    private String varCadena;

    public ImagenDatoSim(int imagenRercurso, String varCadena) {
        this.imagenRercurso = imagenRercurso;
        this.varCadena = varCadena;
    }

    public ImagenDatoSim() {
    }

    public int getImagenRercurso() {
        return imagenRercurso;
    }

    public void setImagenRercurso(int imagenRercurso) {
        this.imagenRercurso = imagenRercurso;
    }

    public String getVarCadena() {
        return varCadena;
    }

    public void setVarCadena(String varCadena) {
        this.varCadena = varCadena;
    }
}
