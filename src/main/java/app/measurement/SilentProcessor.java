/*
 * A value named "silent" that can be called like a function, and calling it has no effect beyond
 * yielding the same object.
 */
package app.measurement;

import java.util.List;

import app.eval.EvalContext;

/**
 * Returns itself whatever the arguments are.
 */
public final class SilentProcessor extends NamedValue {
    public SilentProcessor() {
        super("silent");
    }

    @Override
    public Value call(EvalContext context, List<Value> args) {
        return this;
    }
}
