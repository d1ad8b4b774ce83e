/*
 * One public static Random shared by every caller, created once at class load.
 */
package app.format;

import java.util.Random;

public class Randoms {
    final public static Random random = new Random();
}
