/*
 * A mutable cons cell; lists chain through cdr and end in null.
 */
package solretro;

public class pair {
    public Object car;
    public Object cdr;

    public pair(Object car, Object cdr) {
        this.car = car;
        this.cdr = cdr;
    }
}
