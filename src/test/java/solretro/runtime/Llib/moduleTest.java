/*
 * Tests module startup and the shape of runtime errors: initialization can be repeated, type
 * errors carry a file name and position, and wrong arity is reported.
 */
package solretro.runtime.Llib;

import static org.junit.jupiter.api.Assertions.*;
import static solretro.runtime.Llib.customTest.bs;
import static solretro.runtime.Llib.customTest.list;

import org.junit.jupiter.api.Test;
import solretro.unspecified;

class moduleTest {
    @Test
    void moduleInitialization() {
        assertSame(unspecified.unspecified, custom.BgL_modulezd2initializa7ationz75(0, bs("test")));
        // A second initialization must also return unspecified instead of failing.
        assertSame(unspecified.unspecified, custom.BgL_modulezd2initializa7ationz75(0, bs("test")));
        assertSame(unspecified.unspecified, foreign.BgL_modulezd2initializa7ationz75(0, bs("test")));
        assertSame(unspecified.unspecified, error.BgL_modulezd2initializa7ationz75(0, bs("test")));
        // Called only to check that these hooks run without throwing.
        custom.solretro_dlopen_init();
        foreign.solretro_dlopen_init();
    }

    @Test
    void typeErrorKeepsFileAndPosition() {
        String message = assertThrows(RuntimeException.class, () -> custom.BgL_customzd2hashzd2envz00.funcall2(bs("abc"), bs("k"))).getMessage();
        // The message must start with a file path ending in custom.scm and the character position
        // 4540.
        assertTrue(message.matches("File \".*/custom\\.scm\", character 4540: &custom-hash: custom expected -- abc"), message);
    }

    @Test
    void wrongArity() {
        String message = assertThrows(RuntimeException.class, () -> custom.BgL_customzd2nilzd2envz00.funcall1(bs("x"))).getMessage();
        // custom-nil takes no arguments, so one argument gives 0 expected and 1 provided.
        assertTrue(message.contains("wrong number of arguments: 0 expected, 1 provided"), message);
        assertThrows(RuntimeException.class, () -> foreign.BgL_foreignzd2eqzf3zd2envzf3.funcall1(bs("x")));
        assertThrows(RuntimeException.class, () -> custom.BgL_customzd2hashzd2envz00.funcall0());
    }
}
