/*
 * Static helpers behind the runtime modules: boolean tests, fixnum boxing, building error
 * exceptions, custom-object access, and wrapping pointers in cobj values. Two shared sentinels are
 * recognized only by identity: one custom nil object and one empty byte array that stands for the
 * null string pointer. Errors pass through fail, which turns procedure name, message and object
 * into text, or passes on an exception that was already built.
 */
package solretro;

import java.nio.charset.StandardCharsets;

// The static helpers that the runtime modules call.
public class foreign {
    public static final bbool BFALSE = bbool.faux;
    /**
     * One shared instance, so custom-nil always returns the same object; a new custom named "nil"
     * is a different object.
     */
    private static final custom CUSTOM_NIL = new custom(jstring_to_bstring("nil"));
    /**
     * Only this exact array means a null string pointer; any other empty array, such as
     * "".getBytes(), does not.
     */
    private static final byte[] STRING_PTR_NULL_VALUE = new byte[0];

    public static byte[] jstring_to_bstring(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static bint BINT(int i) {
        return new bint(i);
    }

    /**
     * Every value except faux counts as true, including vrai, null and a bint of 0.
     */
    public static boolean CBOOL(Object obj) {
        return obj != BFALSE;
    }

    // The exception to throw: an error value made by type-error as it is, else proc, message and object as text.
    public static RuntimeException fail(Object proc, Object msg, Object obj) {
        // type-error builds its exception through this method and returns it as a value; when that
        // value comes back as proc it is thrown unchanged.
        if (proc instanceof RuntimeException) {
            return (RuntimeException) proc;
        }
        // For example, proc "apply", a message and a procedure object give "apply: <message> --
        // <object text>".
        return new RuntimeException(text(proc) + ": " + text(msg) + " -- " + text(obj));
    }

    private static String text(Object obj) {
        if (obj instanceof byte[]) {
            return new String((byte[]) obj, StandardCharsets.UTF_8);
        } else if (obj instanceof bint) {
            return Integer.toString(((bint) obj).value);
        } else if (obj instanceof bbool) {
            return obj == bbool.vrai ? "#t" : "#f";
        }
        return String.valueOf(obj);
    }

    public static boolean CUSTOMP(Object obj) {
        return obj instanceof custom;
    }

    public static custom bgl_custom_nil() {
        return CUSTOM_NIL;
    }

    public static boolean CUSTOM_CMP(custom c1, custom c2) {
        return c1.equals(c2);
    }

    public static byte[] CUSTOM_IDENTIFIER(custom c) {
        return c.identifier;
    }

    public static Object CUSTOM_IDENTIFIER_SET(custom c, byte[] identifier) {
        c.identifier = identifier;
        return unspecified.unspecified;
    }

    public static int CUSTOM_HASH_NUMBER(custom c) {
        // Masking clears the sign bit so the result is never negative; Integer.MIN_VALUE becomes
        // 0.
        return c.hashCode() & Integer.MAX_VALUE;
    }

    public static boolean FOREIGNP(Object obj) {
        return obj instanceof cobj;
    }

    public static boolean FOREIGN_EQP(Object o1, Object o2) {
        // Compares the wrapped pointers by identity, so two wrappers around one object are equal,
        // but two equal byte arrays held as separate objects are not; a non-cobj argument fails
        // the cast.
        return ((cobj) o1).ptr == ((cobj) o2).ptr;
    }

    public static boolean FOREIGN_NULLP(Object f) {
        return ((cobj) f).ptr == null;
    }

    public static Object FOREIGN_TO_COBJ(Object f) {
        return ((cobj) f).ptr;
    }

    public static boolean OBJECT_PTR_NULL(Object ptr) {
        return ptr == null;
    }

    public static Object MAKE_VOID_STAR_NULL() {
        return null;
    }

    public static Object void_star_to_obj(Object ptr) {
        // Wraps any pointer, null included, in a new cobj, so the result is a foreign object even
        // for a null pointer.
        return new cobj(ptr);
    }

    public static cobj obj_to_cobj(Object obj) {
        return new cobj(obj);
    }

    // The C object as a Scheme value: the foreign object itself, which foreign?, foreign-eq? and foreign-null? take.
    public static Object COBJ_TO_OBJ(cobj c) {
        return c;
    }

    public static boolean STRING_PTR_NULL(byte[] s) {
        // Identity test against the sentinel, never a content comparison.
        return s == STRING_PTR_NULL_VALUE;
    }

    public static byte[] MAKE_STRING_PTR_NULL() {
        return STRING_PTR_NULL_VALUE;
    }
}
