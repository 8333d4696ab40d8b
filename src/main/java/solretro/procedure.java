package solretro;

// The base of procedure objects. A module's subclass dispatches on index and calls super for the rest:
// here, a call with the wrong number of arguments.
public class procedure {
    public int index;
    public int arity;

    public Object funcall0() {
        throw wrongArity(0);
    }

    public Object funcall1(Object a) {
        throw wrongArity(1);
    }

    public Object funcall2(Object a, Object b) {
        throw wrongArity(2);
    }

    public Object apply(Object args) {
        int given = 0;
        // Counts cells up to the first non-pair, so a null list counts as zero arguments.
        for (Object l = args; l instanceof pair; l = ((pair) l).cdr) {
            given++;
        }
        throw wrongArity(given);
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw wrongArity(n).
     */
    private RuntimeException wrongArity(int given) {
        return solretro.foreign.fail("apply", "wrong number of arguments: " + arity + " expected, " + given + " provided", this);
    }
}
