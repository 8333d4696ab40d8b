/*
 * Scheme booleans as two singleton instances, vrai and faux, compared by identity.
 */
package solretro;

public class bbool {
    public static final bbool vrai = new bbool();
    public static final bbool faux = new bbool();

    private bbool() {
    }
}
