/*
 * Receives what EventBus posts, together with the type it was posted under.
 */
package events;

public interface EventListener {
    void onEvent(EventType event, Object data);
}
