package solretro;

// A custom object. Subclasses give their type its own equality and hash through equals and hashCode;
// the base compares identity.
public class custom {
    /**
     * Not final, because custom-identifier-set! replaces it in place.
     */
    public byte[] identifier;

    public custom(byte[] identifier) {
        this.identifier = identifier;
    }
}
