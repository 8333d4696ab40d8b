// A caller of the __custom and __foreign modules, as a compiled Scheme program calls them.
// Run after the build: java -cp target/classes example/Example.java
import solretro.bint;
import solretro.pair;
import solretro.runtime.Llib.custom;
import solretro.runtime.Llib.foreign;

public class Example {
    /**
     * Renders a result for the transcript: byte strings in double quotes, fixnums as their int
     * value, the two booleans as #t and #f, and anything else through String.valueOf.
     */
    static String show(Object o) {
        if (o instanceof byte[]) {
            return "\"" + new String((byte[]) o) + "\"";
        } else if (o instanceof bint) {
            return Integer.toString(((bint) o).value);
        }
        // Booleans are matched by identity, which works because bbool has only the two instances
        // vrai and faux.
        return o == solretro.bbool.vrai ? "#t" : o == solretro.bbool.faux ? "#f" : String.valueOf(o);
    }

    public static void main(String[] args) {
        // Both modules are initialized before any of their procedure objects are called, each with
        // mode 0 and this program's name as bytes.
        custom.BgL_modulezd2initializa7ationz75(0, "example".getBytes());
        foreign.BgL_modulezd2initializa7ationz75(0, "example".getBytes());

        // A plain custom, not a subclass, so custom-equal? compares it by identity and it differs
        // from the custom nil object.
        solretro.custom point = new solretro.custom("point".getBytes());
        Object nil = custom.BgL_customzd2nilzd2envz00.funcall0();
        System.out.println("(custom? point) => " + show(custom.BgL_customzf3zd2envz21.funcall1(point)));
        System.out.println("(custom? 7) => " + show(custom.BgL_customzf3zd2envz21.funcall1(new bint(7))));
        System.out.println("(custom-equal? point (custom-nil)) => " + show(custom.BgL_customzd2equalzf3zd2envzf3.funcall2(point, nil)));
        System.out.println("(custom-identifier (custom-nil)) => " + show(custom.BgL_customzd2identifierzd2envz00.funcall1(nil)));
        // apply takes its arguments as a proper list ending in null, here (point "point3d"), the
        // same call as funcall2(point, bytes).
        custom.BgL_customzd2identifierzd2setz12zd2envzc0.apply(new pair(point, new pair("point3d".getBytes(), null)));
        System.out.println("(custom-identifier point), after set! => " + show(custom.BgL_customzd2identifierzd2envz00.funcall1(point)));
        // The tests expect the hash to lie from 0 up to but not including the given modulus, here
        // 0 to 15.
        System.out.println("(custom-hash point 16) => " + show(custom.BgL_customzd2hashzd2envz00.funcall2(point, new bint(16))));

        Object voidNull = foreign.BgL_makezd2voidza2zd2nullzd2envz70.funcall0();
        Object pointObj = foreign.BgL_objzd2ze3cobjzd2envze3.funcall1(point);
        System.out.println("(foreign? (make-void*-null)) => " + show(foreign.BgL_foreignzf3zd2envz21.funcall1(voidNull)));
        System.out.println("(void*-null? (make-void*-null)) => " + show(foreign.BgL_voidza2zd2nullzf3zd2envz51.funcall1(voidNull)));
        System.out.println("(foreign-null? (obj->cobj point)) => " + show(foreign.BgL_foreignzd2nullzf3zd2envzf3.funcall1(pointObj)));
        System.out.println("(foreign-eq? (obj->cobj point) (obj->cobj point)) => "
                + show(foreign.BgL_foreignzd2eqzf3zd2envzf3.funcall2(pointObj, foreign.BgL_objzd2ze3cobjzd2envze3.funcall1(point))));
        Object stringNull = foreign.BgL_makezd2stringzd2ptrzd2nullzd2envz00.funcall0();
        System.out.println("(string-ptr-null? (make-string-ptr-null)) => " + show(foreign.BgL_stringzd2ptrzd2nullzf3zd2envz21.funcall1(stringNull)));
        // A fresh empty byte string is not the shared null string pointer, so this prints #f.
        System.out.println("(string-ptr-null? \"\") => " + show(foreign.BgL_stringzd2ptrzd2nullzf3zd2envz21.funcall1("".getBytes())));

        try {
            // A byte string where a bint is expected raises a type error, which is caught here and
            // its message printed.
            custom.BgL_customzd2hashzd2envz00.funcall2(point, "sixteen".getBytes());
        } catch (RuntimeException e) {
            System.out.println("(custom-hash point \"sixteen\") raised: " + e.getMessage());
        }
    }
}
