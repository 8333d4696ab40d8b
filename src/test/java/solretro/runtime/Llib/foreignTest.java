/*
 * Tests the foreign procedures: the foreign type test, pointer equality, null tests for void* and
 * string pointers, and obj->cobj wrapping. Like the custom tests, each procedure is called through
 * funcall, through apply and directly. The checks are on whether results are vrai or faux and on
 * the text of error messages.
 */
package solretro.runtime.Llib;

import static org.junit.jupiter.api.Assertions.*;
import static solretro.runtime.Llib.customTest.assertTypeError;
import static solretro.runtime.Llib.customTest.bs;
import static solretro.runtime.Llib.customTest.list;

import org.junit.jupiter.api.Test;
import solretro.bbool;
import solretro.bint;

class foreignTest {
    /**
     * Returns a fresh null void* from its procedure object on each call.
     */
    static Object voidNull() {
        return foreign.BgL_makezd2voidza2zd2nullzd2envz70.funcall0();
    }

    /**
     * Wraps the given object in a new foreign object through obj->cobj.
     */
    static Object cobjOf(Object o) {
        return foreign.BgL_objzd2ze3cobjzd2envze3.funcall1(o);
    }

    @Test
    void foreignP() {
        // A null void* still counts as a foreign object.
        assertSame(bbool.vrai, foreign.BgL_foreignzf3zd2envz21.funcall1(voidNull()));
        assertSame(bbool.vrai, foreign.BgL_foreignzf3zd2envz21.apply(list(cobjOf(new bint(1)))));
        assertSame(bbool.faux, foreign.BgL_foreignzf3zd2envz21.funcall1(new bint(1)));
        assertSame(bbool.faux, foreign.BgL_foreignzf3zd2envz21.funcall1(bs("abc")));
        assertFalse(foreign.BgL_foreignzf3zf3(new solretro.custom(bs("c"))));
    }

    @Test
    void foreignEqAndObjToCobj() {
        Object o = new bint(1);
        solretro.custom c = new solretro.custom(bs("c"));
        // Two separately made null pointers are eq because both wrap null.
        assertSame(bbool.vrai, foreign.BgL_foreignzd2eqzf3zd2envzf3.funcall2(voidNull(), foreign.BgL_makezd2voidza2zd2nullzd2envz70.apply(null)));
        assertSame(bbool.vrai, foreign.BgL_foreignzd2eqzf3zd2envzf3.apply(list(cobjOf(c), foreign.BgL_objzd2ze3cobjzd2envze3.apply(list(c)))));
        // Two byte arrays with the same content are still separate objects, so the pointers
        // differ.
        assertFalse(foreign.BgL_foreignzd2eqzf3z21(cobjOf(bs("abc")), cobjOf(bs("abc"))));
        // Two separate bint(1) objects are different objects, so their wrappers are not eq.
        assertSame(bbool.faux, foreign.BgL_foreignzd2eqzf3zd2envzf3.funcall2(cobjOf(o), cobjOf(new bint(1))));
        assertSame(bbool.faux, foreign.BgL_foreignzd2eqzf3zd2envzf3.funcall2(voidNull(), cobjOf(o)));
        assertSame(bbool.faux, foreign.BgL_foreignzd2nullzf3zd2envzf3.funcall1(foreign.BgL_objzd2ze3cobjz31(o)));
    }

    @Test
    void foreignNull() {
        assertSame(bbool.vrai, foreign.BgL_foreignzd2nullzf3zd2envzf3.funcall1(voidNull()));
        assertSame(bbool.faux, foreign.BgL_foreignzd2nullzf3zd2envzf3.apply(list(cobjOf(new bint(2)))));
        String message = assertThrows(RuntimeException.class, () -> foreign.BgL_foreignzd2nullzf3zd2envzf3.funcall1(new bint(2))).getMessage();
        // This error has no file and character prefix, unlike the type errors, so the whole
        // message is compared exactly.
        assertEquals("foreign-null?: not a foreign object -- 2", message);
    }

    @Test
    void voidStarNull() {
        assertSame(bbool.vrai, foreign.BgL_voidza2zd2nullzf3zd2envz51.funcall1(voidNull()));
        assertSame(bbool.faux, foreign.BgL_voidza2zd2nullzf3zd2envz51.apply(list(cobjOf(bs("abc")))));
        assertTrue(foreign.BgL_voidza2zd2nullzf3z83(foreign.BgL_makezd2voidza2zd2nullza2()));
        // Passing a byte string where a void* is expected raises a type error naming void*.
        assertTypeError("&void*-null?", "void*", "abc", () -> foreign.BgL_voidza2zd2nullzf3zd2envz51.funcall1(bs("abc")));
    }

    @Test
    void stringPtrNull() {
        Object nullString = foreign.BgL_makezd2stringzd2ptrzd2nullzd2envz00.funcall0();
        assertSame(bbool.vrai, foreign.BgL_stringzd2ptrzd2nullzf3zd2envz21.funcall1(nullString));
        assertTrue(foreign.BgL_stringzd2ptrzd2nullzf3zf3((byte[]) foreign.BgL_makezd2stringzd2ptrzd2nullzd2envz00.apply(null)));
        assertSame(bbool.faux, foreign.BgL_stringzd2ptrzd2nullzf3zd2envz21.funcall1(bs("abc")));
        // An empty string given in the argument list is not the null string pointer.
        assertSame(bbool.faux, foreign.BgL_stringzd2ptrzd2nullzf3zd2envz21.apply(list(bs(""))));
        assertTypeError("&string-ptr-null?", "bstring", "5", () -> foreign.BgL_stringzd2ptrzd2nullzf3zd2envz21.funcall1(new bint(5)));
    }
}
