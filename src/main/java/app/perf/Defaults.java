/*
 * Holds a single integer constant, DEFAULT, set to zero.
 */
package app.perf;

public final class Defaults {
    public static final int DEFAULT = 0;
}
