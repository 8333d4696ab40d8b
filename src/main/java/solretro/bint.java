/*
 * A boxed fixnum whose int value is fixed at construction.
 */
package solretro;

public class bint {
    public final int value;

    public bint(int value) {
        this.value = value;
    }
}
