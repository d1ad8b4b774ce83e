/*
 * Every interpreter value answers a truth test, and evaluate lets a value stand for another within
 * a scope.
 */
package app.measurement;

import app.eval.EvalContext;

/**
 * A value of the measurement script interpreter.
 */
public interface Value {
    /** The value's truth where a condition tests it. */
    Boolean asBoolean();

    /** What the value stands for in a scope; a plain value stands for itself. */
    default Value evaluate(EvalContext context) {
        return this;
    }
}
