/*
 * Checks the size of a built-in method's argument list, throwing IllegalArgumentException with the
 * method name, the limit and the actual count when the list is too short or too long. Both bounds
 * are inclusive.
 */
package util;

import java.util.List;

/**
 * Argument-count checks of the interpreter's built-in methods.
 */
public final class ArgumentChecks {
    public static void checkMinArguments(String method, int min, List<?> args) {
        if (args.size() < min) {
            throw new IllegalArgumentException(method + " requires at least " + min + " argument(s), got " + args.size());
        }
    }

    public static void checkMaxArguments(String method, int max, List<?> args) {
        if (args.size() > max) {
            throw new IllegalArgumentException(method + " takes at most " + max + " argument(s), got " + args.size());
        }
    }
}
