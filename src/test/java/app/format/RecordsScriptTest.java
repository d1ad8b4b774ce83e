/*
 * Runs Records.filterArray and Records.reduceArray with NamedValue callbacks made by method().
 * Each callback logs the index it was handed in visited, so the tests check both results and
 * visiting order. Arrays are built with null holes, which the walks skip. The last test pins the
 * error messages reduce gives for bad input.
 */
package app.format;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.eval.EvalContext;
import app.measurement.ArrayValue;
import app.measurement.ControlValue;
import app.measurement.NamedValue;
import app.measurement.NumberValue;
import app.measurement.SilentProcessor;
import app.measurement.Value;

public class RecordsScriptTest {
    private final EvalContext scope = new EvalContext();
    private final List<Integer> visited = new ArrayList<>();

    private static ArrayValue array(Double... numbers) {
        ArrayValue array = new ArrayValue();
        // A null leaves that index unset, so the array has a hole there.
        for (int i = 0; i < numbers.length; i++) if (numbers[i] != null) array.set(i, new NumberValue(numbers[i]));
        return array;
    }

    private static double num(Value value) {
        return ((NumberValue) value).value;
    }

    /** filter: element % 2; reduce: accumulator * 10 + element; else a control value */
    private NamedValue method(String kind) {
        return new NamedValue(kind) {
            @Override
            public Value call(EvalContext context, List<Value> args) {
                // A control callback returns break instead of a number, to make reduce fail.
                if (kind.equals("control")) return new ControlValue("break", null);
                boolean reduce = kind.equals("reduce");
                // Filter gets the index as its second argument; reduce gets the accumulator and
                // element first, then the index.
                visited.add((int) num(args.get(reduce ? 2 : 1)));
                return new NumberValue(reduce ? num(args.get(0)) * 10 + num(args.get(1)) : num(args.get(0)) % 2);
            }
        };
    }

    private double reduce(ArrayValue array, boolean leftToRight, Value... params) {
        return num(Records.reduceArray(array, scope, asList(params), leftToRight));
    }

    @Test
    public void silentReturnsItselfAndFilterKeepsResultsByIndex() {
        SilentProcessor silent = new SilentProcessor();
        assertSame(silent, silent.call(scope, new ArrayList<>()));

        // Holes at 1 and 4 are never visited. 2.0 % 2 is 0, so it is dropped, while 1, 3 and 5
        // stay at their own indexes in a result of the original length 6.
        ArrayValue result = Records.filterArray(array(1.0, null, 2.0, 3.0, null, 5.0), scope, method("filter"), null, true);
        assertEquals(asList(0, 2, 3, 5), visited);
        assertEquals(6, result.length());
        assertTrue(result.has(0) && result.has(3) && result.has(5) && !result.has(2));
        assertEquals(1.0, num(result.get(3)), 0);

        visited.clear();
        // With these flags the result has one element after only indexes 0 and 1 were visited.
        assertEquals(1, Records.filterArray(array(1.0, 2.0, 3.0), scope, method("filter"), false, null).length());
        assertEquals(asList(0, 1), visited);
    }

    @Test
    public void reduceWalksBothWaysWithAndWithoutAnInitialValue() {
        NamedValue digits = method("reduce");
        ArrayValue array = array(1.0, 2.0, 3.0);
        // With no initial value, element 0 seeds the accumulator and the callback sees indexes 1
        // and 2: 1 × 10 + 2 = 12, then 12 × 10 + 3 = 123.
        assertEquals(123, reduce(array, true, digits), 0);
        assertEquals(asList(1, 2), visited);
        assertEquals(321, reduce(array, false, digits), 0);
        // The initial 9 makes all three elements go through the callback: 91, 912, 9123.
        assertEquals(9123, reduce(array, true, digits, new NumberValue(9)), 0);
        assertEquals(9321, reduce(array, false, digits, new NumberValue(9)), 0);
        assertEquals(13, reduce(array(1.0, null, 3.0), true, digits), 0);
        // A leading hole makes the first present element, 2, the seed.
        assertEquals(23, reduce(array(null, 2.0, 3.0), true, digits), 0);
        // An empty array with an initial value returns that value without calling the callback.
        assertEquals(7, reduce(new ArrayValue(), true, digits, new NumberValue(7)), 0);
    }

    @Test
    public void reduceErrors() {
        NamedValue digits = method("reduce");
        assertEquals("Empty array with no initial value error",
                assertThrows(IllegalStateException.class, () -> reduce(new ArrayValue(), true, digits)).getMessage());
        assertEquals("Callback should be a method",
                assertThrows(IllegalArgumentException.class, () -> reduce(array(1.0), true, new NumberValue(1))).getMessage());
        assertEquals("Reduce operation failed",
                assertThrows(IllegalStateException.class, () -> reduce(array(1.0, 2.0), true, method("control"))).getMessage());
        assertEquals("Failed to parse initial value", assertThrows(IllegalArgumentException.class,
                () -> reduce(array(1.0), true, digits, new ControlValue("return", null))).getMessage());
        // Reduce needs one or two parameters; none and three are both rejected.
        assertThrows(IllegalArgumentException.class, () -> reduce(array(1.0), true));
        assertThrows(IllegalArgumentException.class, () -> reduce(array(1.0), true, digits, digits, digits));
    }
}
