/*
 * Exposes the runtime's custom-object operations as callable procedure objects. The static block
 * creates one custom instance per operation, tags it with an index and arity, and publishes it in
 * a public static field. The funcall and apply overrides route a call on such an instance by its
 * index to a private primitive. The primitive checks argument types, then calls a public static
 * wrapper that delegates to solretro.foreign. A type mismatch becomes a thrown failure carrying
 * the source file, a position number, the procedure name and the expected type name, and module
 * initialization runs its steps once, guarded by requireInitialization.
 */
package solretro.runtime.Llib;

import solretro.bbool;
import solretro.bint;
import solretro.pair;
import solretro.procedure;
import solretro.unspecified;

import java.io.Serializable;

public class custom extends procedure implements Serializable {
    public static String __the_module_name__;
    public static procedure BgL_customzd2nilzd2envz00;
    /**
     * Starts as null and is set to bbool.faux on the first initialization, so every later
     * initialization call returns at once.
     */
    private static Object requireInitialization;
    public static procedure BgL_customzd2equalzf3zd2envzf3;
    public static procedure BgL_customzd2identifierzd2setz12zd2envzc0;
    public static procedure BgL_customzd2identifierzd2envz00;
    public static procedure BgL_customzf3zd2envz21;
    /**
     * These byte strings are built once in the static block and reused by every type error, so a
     * failing call does not rebuild them.
     */
    private static byte[] sourceFile;
    private static byte[] equalProcName;
    private static byte[] customTypeName;
    private static byte[] identifierProcName;
    private static byte[] identifierSetProcName;
    public static procedure BgL_customzd2hashzd2envz00;
    private static byte[] hashProcName;
    private static byte[] bstringTypeName;
    private static byte[] bintTypeName;
    private static byte[] moduleName;

    static {
        __the_module_name__ = "__custom";
        moduleName = solretro.foreign.jstring_to_bstring("__custom");
        bintTypeName = solretro.foreign.jstring_to_bstring("bint");
        hashProcName = solretro.foreign.jstring_to_bstring("&custom-hash");
        bstringTypeName = solretro.foreign.jstring_to_bstring("bstring");
        // Each procedure instance dispatches on its index
        procedure hashProc = new custom();
        // Index 5 must match the case 5 branches in funcall2 and apply, and arity 2 matches their
        // two arguments: a custom object and an integer modulo.
        hashProc.index = 5;
        hashProc.arity = 2;
        BgL_customzd2hashzd2envz00 = hashProc;
        identifierSetProcName = solretro.foreign.jstring_to_bstring("&custom-identifier-set!");
        identifierProcName = solretro.foreign.jstring_to_bstring("&custom-identifier");
        customTypeName = solretro.foreign.jstring_to_bstring("custom");
        equalProcName = solretro.foreign.jstring_to_bstring("&custom-equal?");
        sourceFile = solretro.foreign.jstring_to_bstring("/private/tmp/solretro-20250919-10917-rwe02a/solretro-4.6a/runtime/Llib/custom.scm");
        procedure customPProc = new custom();
        customPProc.index = 4;
        customPProc.arity = 1;
        BgL_customzf3zd2envz21 = customPProc;
        procedure identifierProc = new custom();
        identifierProc.index = 3;
        identifierProc.arity = 1;
        BgL_customzd2identifierzd2envz00 = identifierProc;
        procedure identifierSetProc = new custom();
        identifierSetProc.index = 2;
        identifierSetProc.arity = 2;
        BgL_customzd2identifierzd2setz12zd2envzc0 = identifierSetProc;
        procedure equalProc = new custom();
        equalProc.index = 1;
        equalProc.arity = 2;
        BgL_customzd2equalzf3zd2envzf3 = equalProc;
        procedure nilProc = new custom();
        // Index 0 with arity 0 is the only operation reached through funcall0.
        nilProc.index = 0;
        nilProc.arity = 0;
        BgL_customzd2nilzd2envz00 = nilProc;
    }

    // Override funcall methods based on primitive index
    public Object funcall0() {
        // Only index 0 takes no arguments; any other index is handed to procedure's own funcall0.
        switch (this.index) {
            case 0:
                return customNilPrimitive(this);
            default:
                return super.funcall0();
        }
    }

    public Object funcall1(Object arg0) {
        // Indices 3 and 4 are the one-argument operations; the rest defer to the superclass.
        switch (this.index) {
            case 3:
                return customIdentifierPrimitive(this, arg0);
            case 4:
                return customPPrimitive(this, arg0);
            default:
                return super.funcall1(arg0);
        }
    }

    public Object funcall2(Object arg0, Object arg1) {
        // Indices 1, 2 and 5 take two arguments each: equality, identifier set and hash.
        switch (this.index) {
            case 1:
                return customEqualPrimitive(this, arg0, arg1);
            case 2:
                return setCustomIdentifierPrimitive(this, arg0, arg1);
            case 5:
                return customHashPrimitive(this, arg0, arg1);
            default:
                return super.funcall2(arg0, arg1);
        }
    }

    public Object apply(Object arg) {
        // The arguments arrive as a list of pairs: the first is its car and the second is the car
        // of its cdr. Elements beyond those are ignored, and a list that is too short or not made
        // of pairs throws ClassCastException at the cast. For example, a list holding a custom c
        // and a bint 7, sent to index 5, calls customHashPrimitive(this, c, 7).
        switch (this.index) {
            case 0:
                return customNilPrimitive(this);
            case 1:
                return customEqualPrimitive(this, ((pair) arg).car, ((pair) ((pair) arg).cdr).car);
            case 2:
                return setCustomIdentifierPrimitive(this, ((pair) arg).car, ((pair) ((pair) arg).cdr).car);
            case 3:
                return customIdentifierPrimitive(this, ((pair) arg).car);
            case 4:
                return customPPrimitive(this, ((pair) arg).car);
            case 5:
                return customHashPrimitive(this, ((pair) arg).car, ((pair) ((pair) arg).cdr).car);
            default:
                return super.apply(arg);
        }
    }

    public static void solretro_dlopen_init() {
        BgL_modulezd2initializa7ationz75(0, null);
    }

    public static Object BgL_modulezd2initializa7ationz75(int mode, byte[] name) {
        // mode and name are not read. The flag is cleared before the steps run, so a call made
        // again during importedModulesInit returns unspecified instead of recursing.
        if (requireInitialization == bbool.faux) {
            return unspecified.unspecified;
        } else {
            requireInitialization = bbool.faux;
            importedModulesInit();
            objectInit();
            genericInit();
            return methodInit();
        }
    }

    public static boolean BgL_customzf3zf3(Object obj) {
        return solretro.foreign.CUSTOMP(obj);
    }

    public static solretro.custom BgL_customzd2nilzd2() {
        return solretro.foreign.bgl_custom_nil();
    }

    public static boolean BgL_customzd2equalzf3z21(solretro.custom c1, solretro.custom c2) {
        return solretro.foreign.CUSTOM_CMP(c1, c2);
    }

    public static byte[] BgL_customzd2identifierzd2(solretro.custom c) {
        return solretro.foreign.CUSTOM_IDENTIFIER(c);
    }

    public static Object BgL_customzd2identifierzd2setz12z12(solretro.custom c, byte[] identifier) {
        return solretro.foreign.CUSTOM_IDENTIFIER_SET(c, identifier);
    }

    public static Object BgL_customzd2hashzd2(solretro.custom c, int modulo) {
        // Reduces the hash number by modulo using Java's remainder: a hash of 17 with modulo 5
        // gives 2. A modulo of zero raises ArithmeticException, and a negative hash number yields
        // a result carrying its sign.
        return solretro.foreign.BINT(solretro.foreign.CUSTOM_HASH_NUMBER(c) % modulo);
    }

    private static Object objectInit() {
        return unspecified.unspecified;
    }

    private static Object genericInit() {
        return unspecified.unspecified;
    }

    private static Object methodInit() {
        return unspecified.unspecified;
    }

    private static Object importedModulesInit() {
        // The error module is initialized first because every primitive here builds its failures
        // through error.BgL_typezd2errorzd2.
        return error.BgL_modulezd2initializa7ationz75(88804785, moduleName);
    }

    private static Object customHashPrimitive(procedure function, Object s, Object k) {
        // The custom check comes first, so when both arguments are wrong the error names the
        // custom type and the first argument. Only a custom first argument reaches the bint check,
        // whose value is then unboxed as the modulo.
        if (solretro.foreign.CUSTOMP(s)) {
            if (k instanceof bint) {
                return BgL_customzd2hashzd2((solretro.custom) s, ((bint) k).value);
            } else {
                throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(4540), hashProcName, bintTypeName, k), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
            }
        } else {
            throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(4540), hashProcName, customTypeName, s), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
        }
    }

    private static bbool customPPrimitive(procedure function, Object o) {
        // Never throws: any object, custom or not, yields bbool.vrai or bbool.faux.
        if (BgL_customzf3zf3(o)) {
            return bbool.vrai;
        } else {
            return bbool.faux;
        }
    }

    private static byte[] customIdentifierPrimitive(procedure function, Object o) {
        // A non-custom argument throws a failure naming &custom-identifier and the custom type.
        if (solretro.foreign.CUSTOMP(o)) {
            return BgL_customzd2identifierzd2((solretro.custom) o);
        } else {
            throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(3906), identifierProcName, customTypeName, o), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
        }
    }

    private static Object setCustomIdentifierPrimitive(procedure function, Object s, Object k) {
        if (solretro.foreign.CUSTOMP(s)) {
            // The identifier must be a byte[] string. The result is whatever CUSTOM_IDENTIFIER_SET
            // returns, passed through unchanged.
            if (k instanceof byte[]) {
                return BgL_customzd2identifierzd2setz12z12((solretro.custom) s, (byte[]) k);
            } else {
                throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(4229), identifierSetProcName, bstringTypeName, k), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
            }
        } else {
            throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(4229), identifierSetProcName, customTypeName, s), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
        }
    }

    private static bbool customEqualPrimitive(procedure function, Object s, Object t) {
        // Both arguments are checked before comparing, the first one first, so a bad first
        // argument is reported even when the second is also wrong. The boolean from CUSTOM_CMP is
        // then boxed as bbool.vrai or bbool.faux.
        if (solretro.foreign.CUSTOMP(s)) {
            if (solretro.foreign.CUSTOMP(t)) {
                if (BgL_customzd2equalzf3z21((solretro.custom) s, (solretro.custom) t)) {
                    return bbool.vrai;
                } else {
                    return bbool.faux;
                }
            } else {
                throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(3593), equalProcName, customTypeName, t), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
            }
        } else {
            throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(3593), equalProcName, customTypeName, s), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
        }
    }

    private static solretro.custom customNilPrimitive(procedure function) {
        // Takes no arguments and returns the object from bgl_custom_nil as is.
        return BgL_customzd2nilzd2();
    }
}
