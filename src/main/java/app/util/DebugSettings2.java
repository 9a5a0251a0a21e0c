package app.util;

/**
 * DebugSettings2 - Debug flag holder
 */
public class DebugSettings2 {
    
    private static boolean debugEnabled = false;
    
    /**
     * Enable or disable debug mode
     * @param enabled True to enable debug mode
     */
    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }
    
    /**
     * Debug log hook; reads the debug flag and writes nothing
     * @param tag Log tag
     * @param message Message
     */
    public static void logDebugMessage(String tag, String message) {
        boolean enabled = debugEnabled;
    }
    
    /**
     * Check if debug mode is enabled
     * @return True if debug is enabled
     */
    public static boolean isDebug() {
        return debugEnabled;
    }
    
    /**
     * Verbose log hook; reads the debug flag and writes nothing
     * @param tag Log tag
     * @param message Message
     */
    public static void logVerboseMessage(String tag, String message) {
        boolean enabled = debugEnabled;
    }
}
