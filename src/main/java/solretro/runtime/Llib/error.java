/*
 * The error module: a one-time initialization guard plus the builders that turn type errors and
 * general errors into RuntimeException values.
 */
package solretro.runtime.Llib;

import solretro.bbool;
import solretro.bint;
import solretro.unspecified;

import java.nio.charset.StandardCharsets;

public class error {
    public static String __the_module_name__;
    private static Object requireInitialization;

    static {
        __the_module_name__ = "__error";
    }

    public static Object BgL_modulezd2initializa7ationz75(int mode, byte[] name) {
        // The first call sets the flag to faux; later calls see it and skip the work, and every
        // call returns unspecified.
        if (requireInitialization == bbool.faux) {
            return unspecified.unspecified;
        } else {
            requireInitialization = bbool.faux;
            return unspecified.unspecified;
        }
    }

    // The error value of a type error, "File f, character n: proc: type expected -- obj", raised by fail(value, BFALSE, BFALSE)
    public static Object BgL_typezd2errorzd2(byte[] fname, bint location, byte[] proc, byte[] type, Object obj) {
        String where = "File \"" + new String(fname, StandardCharsets.UTF_8) + "\", character " + location.value + ": ";
        // Because proc here is a string, fail builds a new exception rather than passing one
        // through, and it is returned, not thrown.
        return solretro.foreign.fail(where + new String(proc, StandardCharsets.UTF_8), new String(type, StandardCharsets.UTF_8) + " expected", obj);
    }

    public static Object error(Object proc, Object msg, Object obj) {
        // Always throws; the declared Object result is never produced.
        throw solretro.foreign.fail(proc, msg, obj);
    }
}
