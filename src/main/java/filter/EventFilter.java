package filter;

import java.util.Map;

/**
 * Checks the game's events before they are tracked: a name of 1 to 128 characters, a text value of at most
 * 256 characters, at most 100 parameters whose keys are valid names
 */
public class EventFilter {
    private static final int MAX_NAME_LENGTH = 128;
    private static final int MAX_VALUE_LENGTH = 256;
    private static final int MAX_PARAMS = 100;

    private static final EventFilter instance = new EventFilter();

    public static EventFilter getInstance() {
        return instance;
    }

    public boolean isAllowed(String name, String value) {
        return isValidName(name) && (value == null || value.length() <= MAX_VALUE_LENGTH);
    }

    public boolean isAllowed(String name, Map<String, Object> params) {
        if (!isValidName(name)) {
            return false;
        }
        if (params == null) {
            return true;
        }
        if (params.size() > MAX_PARAMS) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isValidName(key)) {
                return false;
            }
        }
        return true;
    }

    private boolean isValidName(String name) {
        return name != null && name.length() > 0 && name.length() <= MAX_NAME_LENGTH;
    }
}
