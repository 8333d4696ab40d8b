/*
 * Exposes the runtime's foreign-pointer operations as procedure objects: equality, null tests,
 * conversion to cobj and null constructors. The static block builds one foreign instance per
 * operation, tags it with an index and arity, and stores it in a public static field. funcall0,
 * funcall1, funcall2 and apply route each call by that index to a private primitive. The
 * primitives check argument types where needed, call public static wrappers over solretro.foreign,
 * and box boolean answers as bbool.vrai or bbool.faux. Module initialization runs once, guarded by
 * requireInitialization, and starts with the error module.
 */
package solretro.runtime.Llib;

import solretro.bbool;
import solretro.cobj;
import solretro.pair;
import solretro.procedure;
import solretro.unspecified;

import java.io.Serializable;

public class foreign extends procedure implements Serializable {
    public static String __the_module_name__;
    public static procedure BgL_foreignzd2eqzf3zd2envzf3;
    public static procedure BgL_stringzd2ptrzd2nullzf3zd2envz21;
    public static procedure BgL_voidza2zd2nullzf3zd2envz51;
    /**
     * Null until the first initialization, which sets it to bbool.faux so that later
     * initialization calls return at once.
     */
    private static Object requireInitialization;
    public static procedure BgL_objzd2ze3cobjzd2envze3;
    public static procedure BgL_foreignzd2nullzf3zd2envzf3;
    public static procedure BgL_foreignzf3zd2envz21;
    public static procedure BgL_makezd2voidza2zd2nullzd2envz70;
    public static procedure BgL_makezd2stringzd2ptrzd2nullzd2envz00;
    private static byte[] foreignNullProcName;
    /**
     * Message passed to error.error when foreign-null? receives an object that is not foreign.
     */
    private static byte[] notForeignMessage;
    private static byte[] sourceFile;
    private static byte[] stringPtrNullProcName;
    private static byte[] bstringTypeName;
    private static byte[] voidStarNullProcName;
    private static byte[] voidStarTypeName;
    private static byte[] moduleName;

    static {
        __the_module_name__ = "__foreign";
        moduleName = solretro.foreign.jstring_to_bstring("__foreign");
        voidStarTypeName = solretro.foreign.jstring_to_bstring("void*");
        voidStarNullProcName = solretro.foreign.jstring_to_bstring("&void*-null?");
        bstringTypeName = solretro.foreign.jstring_to_bstring("bstring");
        stringPtrNullProcName = solretro.foreign.jstring_to_bstring("&string-ptr-null?");
        sourceFile = solretro.foreign.jstring_to_bstring("/private/tmp/solretro-20250919-10917-rwe02a/solretro-4.6a/runtime/Llib/foreign.scm");
        notForeignMessage = solretro.foreign.jstring_to_bstring("not a foreign object");
        foreignNullProcName = solretro.foreign.jstring_to_bstring("foreign-null?");
        // Each procedure instance dispatches on its index
        procedure makeStringPtrNullProc = new foreign();
        // Indices 6 and 7 are the zero-arity constructors. Each index set here must match its case
        // in the dispatch methods below.
        makeStringPtrNullProc.index = 7;
        makeStringPtrNullProc.arity = 0;
        BgL_makezd2stringzd2ptrzd2nullzd2envz00 = makeStringPtrNullProc;
        procedure makeVoidStarNullProc = new foreign();
        makeVoidStarNullProc.index = 6;
        makeVoidStarNullProc.arity = 0;
        BgL_makezd2voidza2zd2nullzd2envz70 = makeVoidStarNullProc;
        procedure foreignPProc = new foreign();
        foreignPProc.index = 5;
        foreignPProc.arity = 1;
        BgL_foreignzf3zd2envz21 = foreignPProc;
        procedure foreignNullProc = new foreign();
        foreignNullProc.index = 4;
        foreignNullProc.arity = 1;
        BgL_foreignzd2nullzf3zd2envzf3 = foreignNullProc;
        procedure objToCobjProc = new foreign();
        objToCobjProc.index = 3;
        objToCobjProc.arity = 1;
        BgL_objzd2ze3cobjzd2envze3 = objToCobjProc;
        procedure voidStarNullProc = new foreign();
        voidStarNullProc.index = 2;
        voidStarNullProc.arity = 1;
        BgL_voidza2zd2nullzf3zd2envz51 = voidStarNullProc;
        procedure stringPtrNullProc = new foreign();
        stringPtrNullProc.index = 1;
        stringPtrNullProc.arity = 1;
        BgL_stringzd2ptrzd2nullzf3zd2envz21 = stringPtrNullProc;
        procedure foreignEqProc = new foreign();
        foreignEqProc.index = 0;
        foreignEqProc.arity = 2;
        BgL_foreignzd2eqzf3zd2envzf3 = foreignEqProc;
    }

    // Override funcall methods based on primitive index
    public Object funcall0() {
        // Only indices 6 and 7 take no arguments; any other index goes to procedure's own
        // funcall0.
        switch (this.index) {
            case 6:
                return makeVoidStarNullPrimitive(this);
            case 7:
                return makeStringPtrNullPrimitive(this);
            default:
                return super.funcall0();
        }
    }

    public Object funcall1(Object arg0) {
        // Indices 1 to 5 are the one-argument operations.
        switch (this.index) {
            case 1:
                return stringPtrNullPrimitive(this, arg0);
            case 2:
                return voidStarNullPrimitive(this, arg0);
            case 3:
                return objToCobjPrimitive(this, arg0);
            case 4:
                return foreignNullPrimitive(this, arg0);
            case 5:
                return foreignPPrimitive(this, arg0);
            default:
                return super.funcall1(arg0);
        }
    }

    public Object funcall2(Object arg0, Object arg1) {
        switch (this.index) {
            // Equality, at index 0, is the only two-argument operation.
            case 0:
                return foreignEqPrimitive(this, arg0, arg1);
            default:
                return super.funcall2(arg0, arg1);
        }
    }

    public Object apply(Object arg) {
        // The car of the argument list is the first argument and the car of its cdr is the second.
        // Indices 6 and 7 never look at the list. For the other indices, a list that is too short
        // or not made of pairs throws ClassCastException at the cast.
        switch (this.index) {
            case 0:
                return foreignEqPrimitive(this, ((pair) arg).car, ((pair) ((pair) arg).cdr).car);
            case 1:
                return stringPtrNullPrimitive(this, ((pair) arg).car);
            case 2:
                return voidStarNullPrimitive(this, ((pair) arg).car);
            case 3:
                return objToCobjPrimitive(this, ((pair) arg).car);
            case 4:
                return foreignNullPrimitive(this, ((pair) arg).car);
            case 5:
                return foreignPPrimitive(this, ((pair) arg).car);
            case 6:
                return makeVoidStarNullPrimitive(this);
            case 7:
                return makeStringPtrNullPrimitive(this);
            default:
                return super.apply(arg);
        }
    }

    public static void solretro_dlopen_init() {
        BgL_modulezd2initializa7ationz75(0, null);
    }

    public static Object BgL_modulezd2initializa7ationz75(int mode, byte[] name) {
        // Runs the steps only on the first call; clearing the flag before importedModulesInit
        // stops a repeated call from running them again.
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

    public static boolean BgL_foreignzf3zf3(Object obj) {
        return solretro.foreign.FOREIGNP(obj);
    }

    public static boolean BgL_foreignzd2eqzf3z21(Object o1, Object o2) {
        return solretro.foreign.FOREIGN_EQP(o1, o2);
    }

    public static boolean BgL_foreignzd2nullzf3z21(Object foreign) {
        // Unlike the typed primitives below, a non-foreign argument does not throw a type failure
        // here. Instead it goes to error.error with the foreign-null? name and message, and if
        // that call returns, CBOOL converts its value into the boolean result.
        if (solretro.foreign.FOREIGNP(foreign)) {
            return solretro.foreign.FOREIGN_NULLP(foreign);
        } else {
            return solretro.foreign.CBOOL(error.error(foreignNullProcName, notForeignMessage, foreign));
        }
    }

    public static boolean BgL_stringzd2ptrzd2nullzf3zf3(byte[] str) {
        return solretro.foreign.STRING_PTR_NULL(str);
    }

    public static cobj BgL_objzd2ze3cobjz31(Object o) {
        return solretro.foreign.obj_to_cobj(o);
    }

    public static boolean BgL_voidza2zd2nullzf3z83(Object ptr) {
        return solretro.foreign.OBJECT_PTR_NULL(ptr);
    }

    public static byte[] BgL_makezd2stringzd2ptrzd2nullzd2() {
        return solretro.foreign.MAKE_STRING_PTR_NULL();
    }

    public static Object BgL_makezd2voidza2zd2nullza2() {
        return solretro.foreign.MAKE_VOID_STAR_NULL();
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
        // The error module is initialized first because the primitives here report failures
        // through it.
        return error.BgL_modulezd2initializa7ationz75(88804785, moduleName);
    }

    private static byte[] makeStringPtrNullPrimitive(procedure function) {
        return BgL_makezd2stringzd2ptrzd2nullzd2();
    }

    private static Object makeVoidStarNullPrimitive(procedure function) {
        // The null void* from MAKE_VOID_STAR_NULL is wrapped by void_star_to_obj so that the
        // caller receives a runtime object.
        return solretro.foreign.void_star_to_obj(BgL_makezd2voidza2zd2nullza2());
    }

    private static bbool foreignPPrimitive(procedure function, Object obj) {
        // Never throws: any object yields bbool.vrai or bbool.faux.
        if (BgL_foreignzf3zf3(obj)) {
            return bbool.vrai;
        } else {
            return bbool.faux;
        }
    }

    private static bbool foreignNullPrimitive(procedure function, Object foreign) {
        if (BgL_foreignzd2nullzf3z21(foreign)) {
            return bbool.vrai;
        } else {
            return bbool.faux;
        }
    }

    private static Object objToCobjPrimitive(procedure function, Object o) {
        // The cobj made by obj_to_cobj is wrapped back with COBJ_TO_OBJ so that it can be returned
        // as an Object.
        return solretro.foreign.COBJ_TO_OBJ(BgL_objzd2ze3cobjz31(o));
    }

    private static bbool voidStarNullPrimitive(procedure function, Object ptr) {
        // Only foreign objects pass, and each is unwrapped with FOREIGN_TO_COBJ before the null
        // test. Anything else throws a failure naming &void*-null? and the void* type.
        if (solretro.foreign.FOREIGNP(ptr)) {
            if (BgL_voidza2zd2nullzf3z83(solretro.foreign.FOREIGN_TO_COBJ(ptr))) {
                return bbool.vrai;
            } else {
                return bbool.faux;
            }
        } else {
            throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(5421), voidStarNullProcName, voidStarTypeName, ptr), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
        }
    }

    private static bbool stringPtrNullPrimitive(procedure function, Object s) {
        // The argument must be a byte[] string; anything else throws a failure naming
        // &string-ptr-null? and bstring.
        if (s instanceof byte[]) {
            if (BgL_stringzd2ptrzd2nullzf3zf3((byte[]) s)) {
                return bbool.vrai;
            } else {
                return bbool.faux;
            }
        } else {
            throw solretro.foreign.fail(error.BgL_typezd2errorzd2(sourceFile, solretro.foreign.BINT(4854), stringPtrNullProcName, bstringTypeName, s), solretro.foreign.BFALSE, solretro.foreign.BFALSE);
        }
    }

    private static bbool foreignEqPrimitive(procedure function, Object o1, Object o2) {
        // There is no type check: any two objects go to FOREIGN_EQP, and its boolean is boxed as
        // bbool.vrai or bbool.faux.
        if (BgL_foreignzd2eqzf3z21(o1, o2)) {
            return bbool.vrai;
        } else {
            return bbool.faux;
        }
    }
}
