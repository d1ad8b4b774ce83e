/*
 * Builds a scope holding the given value, a new one for each call.
 */
package app.measurement;

import app.eval.EvalContext;

/**
 * Makes a scope that binds the given value, e.g. a loop variable for one pass of the loop body.
 */
public interface OptionSetFactory {
    EvalContext create(Value constant);
}
