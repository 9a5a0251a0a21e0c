/*
 * A parent's rules for its requests: whether one may set its image or report a change, plus
 * success and failure reports and the root; RequestState lists five states.
 */
package image.request;

public interface RequestCoordinator {
    boolean canSetImage(Request request);

    boolean canNotifyStatusChanged(Request request);

    boolean canNotifyCleared(Request request);

    boolean isAnyResourceSet();

    void onRequestSuccess(Request request);

    void onRequestFailed(Request request);

    RequestCoordinator getRoot();

    enum RequestState {
        RUNNING, PAUSED, CLEARED, SUCCESS, FAILED
    }
}
