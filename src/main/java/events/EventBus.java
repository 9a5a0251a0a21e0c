/*
 * A process-wide bus that keeps its listeners per EventType and delivers each post synchronously.
 */
package events;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands what is posted under a type to the listeners registered for it, on the posting thread
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(EventListener listener, EventType type) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // A listener registered twice for the same type is kept once, compared by equals.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void post(EventType type, Object data) {
        List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(type);
            if (list == null) {
                return;
            }
            // Delivery works on a copy taken under the lock, so listeners run without the lock
            // held and may register during delivery.
            targets = new ArrayList<>(list);
        }
        for (EventListener listener : targets) {
            listener.onEvent(type, data);
        }
    }
}
