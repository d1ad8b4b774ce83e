/*
 * Pairs two untyped fields, value and args, whose meaning is set by whichever constructor built
 * the object: an SQL string with bind arguments, a sound handle with sibling pitches, an
 * evaluation scope with a constant name, settings with a key, an ad adapter with a listener, or a
 * map with a counter. getSql, bindTo and create cast the fields to the types one particular
 * constructor stores, so calling them on an object built another way throws ClassCastException.
 */
package app.db;

import com.google.ads.mediation.customevent.CustomEventAdapter;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.eval.EvalContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.SoundHandle;

import app.measurement.OptionSetFactory;
import app.measurement.Value;

import app.measurement2.MeasurementSettings;

public class StatementArgs implements SupportSQLiteQuery, app.ads.AdEventCallback, OptionSetFactory {
    public final Object value;
    public final Object args;

    @Override
    public String getSql() {
        return (String) value;
    }

    @Override
    public int getArgCount() {
        // A null args counts as zero arguments, matching bindTo, which then binds nothing.
        return this.args == null ? 0 : ((Object[]) this.args).length;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        Object[] args = (Object[]) this.args;
        if (args == null) return;

        int length = args.length;
        for (int i = 0; i < length; i++) {
            Object arg = args[i];
            // SQLite bind positions start at 1, so element i goes to position i + 1; the first
            // element binds to ?1.
            int index = i + 1;

            if (arg == null) {
                statement.bindNull(index);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float) {
                // Float is widened to double, and Integer, Short and Byte to long, because
                // SupportSQLiteProgram only offers double and long numeric binders; Boolean
                // becomes 1 or 0.
                statement.bindDouble(index, (double) (Float) arg);
            } else if (arg instanceof Double) {
                statement.bindDouble(index, (Double) arg);
            } else if (arg instanceof Long) {
                statement.bindLong(index, (Long) arg);
            } else if (arg instanceof Integer) {
                statement.bindLong(index, (Integer) arg);
            } else if (arg instanceof Short) {
                statement.bindLong(index, (Short) arg);
            } else if (arg instanceof Byte) {
                statement.bindLong(index, (Byte) arg);
            } else if (arg instanceof String) {
                statement.bindString(index, (String) arg);
            } else if (arg instanceof Boolean) {
                statement.bindLong(index, (Boolean) arg ? 1L : 0L);
            } else {
                // Any other type, such as a Character or a List, stops binding at that element
                // with IllegalArgumentException, leaving the earlier elements already bound.
                throw new IllegalArgumentException(
                        "Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string"
                );
            }
        }
    }

    public StatementArgs() {
        // Objects built this way hold an empty map and a counter at zero, so getSql, bindTo and
        // create would throw ClassCastException on them.
        this.value = new ConcurrentHashMap<>();
        this.args = new AtomicInteger(0);
    }

    public StatementArgs(EvalContext scope, String constantName) {
        this.args = scope;
        this.value = constantName;
    }

    @Override
    public EvalContext create(Value constant) {
        // put goes to the scope returned by copy(), not to the stored scope, so each call starts
        // again from the stored scope and adds the constant under the stored name.
        EvalContext scope = ((EvalContext) this.args).copy();
        scope.put((String) this.value, constant);
        return scope;
    }

    public StatementArgs(MeasurementSettings settings, String key) {
        this.args = settings;
        this.value = key;
    }

    public StatementArgs(String query, Object[] args) {
        this.value = query;
        this.args = args;
    }

    public StatementArgs(SoundHandle soundIdRef, int[] siblings) {
        this.value = soundIdRef;
        this.args = siblings;
    }

    public StatementArgs(CustomEventAdapter adapter, app.mediation.AdEventListener listener) {
        this.value = adapter;
        this.args = listener;
    }
}
