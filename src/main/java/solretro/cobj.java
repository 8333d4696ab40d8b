package solretro;

// A C object, the value of a foreign object: it holds a pointer, a reference to some object or null.
public class cobj {
    /**
     * A null here is the null pointer that foreign-null? reports.
     */
    public final Object ptr;

    public cobj(Object ptr) {
        this.ptr = ptr;
    }
}
