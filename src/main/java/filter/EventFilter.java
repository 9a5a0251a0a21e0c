package filter;

import java.util.Map;

/**
 * Checks the game's events before they are tracked: an event needs a name, and each of its parameters a key.
 */
public class EventFilter {
    private static final EventFilter instance = new EventFilter();

    public static EventFilter getInstance() {
        return instance;
    }

    /**
     * The value is never checked; only the name must be non-null and non-empty.
     */
    public boolean isAllowed(String name, String value) {
        return isValidName(name);
    }

    public boolean isAllowed(String name, Map<String, Object> params) {
        if (!isValidName(name)) {
            return false;
        }
        if (params != null) {
            // One null or empty key rejects the whole event, while a null map passes.
            for (String key : params.keySet()) {
                if (!isValidName(key)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isValidName(String name) {
        return name != null && name.length() > 0;
    }
}
