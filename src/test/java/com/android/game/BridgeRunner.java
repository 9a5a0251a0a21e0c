/*
 * Drives the game from a script file instead of a real engine. Each script line names a public
 * static JsBridge method with its arguments. The line is split into argument strings and matched
 * to a method by name and count. Each argument is converted to its parameter type and the method
 * is invoked. After every call the looper runs and the result or exception is printed.
 */
package com.android.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.jsbridge.JsBridge;

/**
 * Not a test: the README's start command. It starts the launcher Activity through the Application and plays the game
 * engine's part: it reads JsBridge calls from the file named by -Dscript (one a line, `method(arg, ...)` with strings
 * in double quotes, JSON for maps), makes each call, runs the main looper, and prints what came back. What reaches the
 * engine stand-ins is logged to stdout (-Drobolectric.logging=stdout).
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeRunner {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Lets whatever the activity's setup posted run before the first script line.
        idle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The name runs up to the first '(' and the arguments from there to the last ')', so
            // parentheses inside arguments are kept.
            String name = line.substring(0, line.indexOf('(')).trim();
            List<String> args = parseArgs(line.substring(line.indexOf('(') + 1, line.lastIndexOf(')')));
            // A name whose argument count fits no method is reported and skipped, and the run goes
            // on.
            Method method = find(name, args.size());
            if (method == null) {
                System.out.println("< no JsBridge method " + name + " with " + args.size() + " arguments");
                continue;
            }
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(args.get(i), method.getParameterTypes()[i]);
            }
            try {
                // Null as receiver, since every bridge method is invoked as static.
                Object result = method.invoke(null, values);
                idle();
                System.out.println("< " + (method.getReturnType() == void.class ? "(void)" : String.valueOf(result)));
            } catch (Exception e) {
                // Reflection wraps the method's own exception, so its cause is printed when there
                // is one.
                System.out.println("< threw " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    private static void idle() {
        // Advances the looper clock one second, running whatever became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Method find(String name, int count) {
        // Overloads with the same count are told apart only by getMethods order, and the first
        // match wins.
        for (Method m : JsBridge.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == count) {
                return m;
            }
        }
        return null;
    }

    /**
     * Splits only at commas outside quotes and outside braces or brackets, keeping quotes in the
     * pieces. Example: "a,b", {"x":[1,2]}, 3 gives three arguments.
     */
    private static List<String> parseArgs(String text) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        int depth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Inside quotes, a backslash and the next character are copied together, so an escaped
            // quote does not end the string.
            if (quoted && c == '\\' && i + 1 < text.length()) {
                current.append(c).append(text.charAt(++i));
                continue;
            }
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                args.add(current.toString().trim());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        // An empty argument list, or an empty piece after a final comma, adds nothing.
        if (current.toString().trim().length() > 0) {
            args.add(current.toString().trim());
        }
        return args;
    }

    private static Object convert(String arg, Class<?> type) throws Exception {
        // "null" becomes null for any type.
        if (arg.equals("null")) {
            return null;
        }
        if (type == int.class) {
            return Integer.parseInt(arg);
        }
        if (type == long.class) {
            return Long.parseLong(arg);
        }
        if (type == float.class) {
            return Float.parseFloat(arg);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        // A Map parameter gets the object's top-level keys, and nested values stay JSONObject or
        // JSONArray.
        if (type == JSONObject.class || type == Map.class) {
            JSONObject json = new JSONObject(arg);
            if (type == JSONObject.class) {
                return json;
            }
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        }
        // A quoted argument is unescaped by parsing it as a JSON string value. An unquoted one is
        // passed as written.
        return arg.startsWith("\"") ? new JSONObject("{\"v\":" + arg + "}").getString("v") : arg;
    }
}
