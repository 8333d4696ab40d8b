/*
 * Tests the custom procedures through three call paths: the direct static method, funcall by
 * arity, and apply with an argument list. Each path should give the same result for the same
 * arguments. Bad argument types are checked by the "proc: type expected -- value" fragment of the
 * error message.
 */
package solretro.runtime.Llib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import solretro.bbool;
import solretro.bint;
import solretro.pair;

class customTest {
    static byte[] bs(String s) {
        return solretro.foreign.jstring_to_bstring(s);
    }

    /**
     * Builds the list from the last argument backwards so the elements keep their order; with no
     * arguments the result is null, the empty list.
     */
    static pair list(Object... args) {
        pair l = null;
        for (int i = args.length - 1; i >= 0; i--) {
            l = new pair(args[i], l);
        }
        return l;
    }

    /**
     * Checks only the fragment after the location prefix, so the file and character position in
     * the message do not affect the test.
     */
    static void assertTypeError(String proc, String type, String given, Runnable call) {
        String message = assertThrows(RuntimeException.class, call::run).getMessage();
        assertTrue(message.contains(proc + ": " + type + " expected -- " + given), message);
    }

    @Test
    void customP() {
        solretro.custom mine = new solretro.custom(bs("mine"));
        assertTrue(custom.BgL_customzf3zf3(custom.BgL_customzd2nilzd2()));
        assertSame(bbool.vrai, custom.BgL_customzf3zd2envz21.funcall1(mine));
        // A one-element argument list through apply acts like funcall1, and a bint is not a
        // custom, so the result is faux.
        assertSame(bbool.faux, custom.BgL_customzf3zd2envz21.apply(list(new bint(1))));
        assertSame(bbool.faux, custom.BgL_customzf3zd2envz21.funcall1(bs("mine")));
    }

    @Test
    void customNilAndEqual() {
        Object nil = custom.BgL_customzd2nilzd2envz00.funcall0();
        Object other = custom.BgL_customzd2nilzd2envz00.apply(null);
        assertSame(bbool.vrai, custom.BgL_customzd2equalzf3zd2envzf3.funcall2(nil, other));
        // A separate custom with the identifier "nil" is not the nil object, because the base
        // class compares by identity.
        assertFalse(custom.BgL_customzd2equalzf3z21(custom.BgL_customzd2nilzd2(), new solretro.custom(bs("nil"))));
        assertSame(bbool.faux, custom.BgL_customzd2equalzf3zd2envzf3.apply(list(nil, new solretro.custom(bs("x")))));
        assertTypeError("&custom-equal?", "custom", "5", () -> custom.BgL_customzd2equalzf3zd2envzf3.funcall2(nil, new bint(5)));
        // A wrong type in either argument position raises the same error naming custom and the bad
        // value.
        assertTypeError("&custom-equal?", "custom", "5", () -> custom.BgL_customzd2equalzf3zd2envzf3.funcall2(new bint(5), nil));
    }

    @Test
    void customEqualOfSubclass() {
        // A subclass with content equality and a constant negative hash, to check that equality
        // and hashing follow the overrides.
        class named extends solretro.custom {
            named(String id) {
                super(bs(id));
            }

            public boolean equals(Object o) {
                return o instanceof named && java.util.Arrays.equals(identifier, ((named) o).identifier);
            }

            public int hashCode() {
                return Integer.MIN_VALUE;
            }
        }
        assertSame(bbool.vrai, custom.BgL_customzd2equalzf3zd2envzf3.funcall2(new named("a"), new named("a")));
        // Integer.MIN_VALUE masked to a non-negative value is 0, and 0 modulo 7 is 0.
        assertEquals(0, ((bint) custom.BgL_customzd2hashzd2envz00.funcall2(new named("a"), new bint(7))).value);
    }

    @Test
    void customIdentifier() {
        solretro.custom c = new solretro.custom(bs("first"));
        assertArrayEquals(bs("first"), (byte[]) custom.BgL_customzd2identifierzd2envz00.funcall1(c));
        assertSame(solretro.unspecified.unspecified, custom.BgL_customzd2identifierzd2setz12zd2envzc0.funcall2(c, bs("second")));
        assertArrayEquals(bs("second"), (byte[]) custom.BgL_customzd2identifierzd2envz00.apply(list(c)));
        custom.BgL_customzd2identifierzd2setz12zd2envzc0.apply(list(c, bs("third")));
        assertArrayEquals(bs("third"), custom.BgL_customzd2identifierzd2(c));
        assertTypeError("&custom-identifier", "custom", "abc", () -> custom.BgL_customzd2identifierzd2envz00.funcall1(bs("abc")));
        assertTypeError("&custom-identifier-set!", "custom", "abc", () -> custom.BgL_customzd2identifierzd2setz12zd2envzc0.funcall2(bs("abc"), bs("x")));
        // The second argument must be a bstring, so a bint gives an error naming bstring.
        assertTypeError("&custom-identifier-set!", "bstring", "7", () -> custom.BgL_customzd2identifierzd2setz12zd2envzc0.funcall2(c, new bint(7)));
    }

    @Test
    void customHash() {
        solretro.custom c = new solretro.custom(bs("h"));
        int h = ((bint) custom.BgL_customzd2hashzd2envz00.funcall2(c, new bint(13))).value;
        // With modulus 13 the hash must lie from 0 to 12.
        assertTrue(h >= 0 && h < 13);
        assertEquals(h, ((bint) custom.BgL_customzd2hashzd2envz00.apply(list(c, new bint(13)))).value);
        assertEquals(h, ((bint) custom.BgL_customzd2hashzd2(c, 13)).value);
        assertTypeError("&custom-hash", "custom", "abc", () -> custom.BgL_customzd2hashzd2envz00.funcall2(bs("abc"), new bint(13)));
        // The modulus must be a bint; a byte string there gives an error naming bint.
        assertTypeError("&custom-hash", "bint", "abc", () -> custom.BgL_customzd2hashzd2envz00.funcall2(c, bs("abc")));
    }
}
