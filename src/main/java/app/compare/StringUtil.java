package app.compare;

public class StringUtil {
    StringUtil() {
    }
}
