/*
 * The calls an image request answers: start, clear or pause it, report its state, and compare it
 * with another request.
 */
package image.request;

public interface Request {
    void begin();

    void clear();

    void pause();

    boolean isRunning();

    boolean isCleared();

    boolean isAnyResourceSet();

    boolean isAnyFailed();

    boolean isEquivalentTo(Request other);
}
