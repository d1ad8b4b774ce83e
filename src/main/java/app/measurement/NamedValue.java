/*
 * Base for callable script values: subclasses supply call, which gets the calling scope and the
 * argument list; as a condition it is always true.
 */
package app.measurement;

import java.util.List;

import app.eval.EvalContext;

/**
 * A callable value of the interpreter: a method with a name, called with a scope and its arguments.
 */
public abstract class NamedValue implements Value {
    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }

    public abstract Value call(EvalContext context, List<Value> args);

    @Override
    public Boolean asBoolean() {
        return Boolean.TRUE;
    }
}
