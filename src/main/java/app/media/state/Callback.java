/*
 * Receives two kinds of change: a new IntTriple, or a flag per combination.
 */
package app.media.state;

@Deprecated
public interface Callback {
    void onTupleChanged(final IntTriple tuple);
    void onFlagChanged(final int combination, final boolean flag);
}
