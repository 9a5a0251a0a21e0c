/*
 * Holds one process-wide mutable boolean switch that starts out false.
 */
package app.device;

public class GlobalFlags {
    public static boolean enabled = false;
}
