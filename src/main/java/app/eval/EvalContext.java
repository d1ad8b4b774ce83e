/*
 * Chains scopes: copy makes a child linked to its parent, put writes only to the scope it is
 * called on, and get walks outward from there.
 */
package app.eval;

import java.util.HashMap;
import java.util.Map;

import app.measurement.Value;

/**
 * A scope of the measurement script interpreter: named values, looked up through the enclosing
 * scopes.
 */
public final class EvalContext {
    private final EvalContext parent;
    private final Map<String, Value> values = new HashMap<>();

    public EvalContext() {
        this(null);
    }

    private EvalContext(EvalContext parent) {
        this.parent = parent;
    }

    /** A child scope: it sees this scope's names, and what is put into it stays in it. */
    public EvalContext copy() {
        return new EvalContext(this);
    }

    public void put(String name, Value value) {
        values.put(name, value);
    }

    /** The value named in this scope or the nearest enclosing one, or null. */
    public Value get(String name) {
        for (EvalContext scope = this; scope != null; scope = scope.parent) {
            // containsKey is used rather than a null test, so a name put with a null value in an
            // inner scope hides the outer one and yields null.
            if (scope.values.containsKey(name)) return scope.values.get(name);
        }
        return null;
    }

    public Value evaluate(Value value) {
        // Delegates to the value, which gets this scope for its own lookups.
        return value.evaluate(this);
    }
}
