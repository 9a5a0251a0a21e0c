/*
 * Holds two static dispatch entry points, one per Callback method, each taking the callback and
 * the changed value.
 */
package app.media.state;

public final class Notifier {

    public static void dispatchTuple(final Callback callback, final IntTriple tuple) {}

    public static void dispatchFlags(final Callback callback, final int combination, final boolean flag) {}

}
