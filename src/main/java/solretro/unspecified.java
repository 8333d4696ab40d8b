/*
 * The single unspecified value, returned where a result carries no meaning.
 */
package solretro;

public class unspecified {
    public static final unspecified unspecified = new unspecified();

    private unspecified() {
    }
}
