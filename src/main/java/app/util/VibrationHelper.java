package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import crypto.StringDecoder;

/**
 * VibrationHelper - Utility for device vibration
 */
public class VibrationHelper {
    
    private static Vibrator vibrator;
    
    /**
     * Vibrate for a duration
     * @param context Android context
     * @param duration Duration in milliseconds
     */
    public static void vibrate(Context context, long duration) {
        vibrateOneShot(context, duration, -1);
    }
    
    /**
     * Get vibrator system service
     * @param context Android context
     * @return Vibrator instance
     */
    private static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return vibrator;
    }
    
    /**
     * Vibrate one-shot with amplitude
     * @param context Android context
     * @param duration Duration in milliseconds
     * @param amplitude Amplitude (1-255), -1 for default
     */
    public static void vibrateOneShot(Context context, long duration, int amplitude) {
        try {
            Vibrator v = getVibrator(context);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(duration, amplitude == -1 ? -1 : amplitude));
                } else {
                    v.vibrate(duration);
                }
            }
        } catch (Exception e) {
            // Ignore vibration errors
        }
    }
    
    /**
     * Vibrate with pattern (waveform)
     * @param context Android context
     * @param pattern Array of timing values (on/off in milliseconds)
     */
    public static void vibratePattern(Context context, long[] pattern) {
        vibrateWaveform(context, pattern, -1);
    }
    
    /**
     * Vibrate waveform interpreted from JSON
     * @param context Android context
     * @param jsonString JSON string containing waveform
     * @param repeat Repeat index (-1 for no repeat)
     */
    public static void vibrateFromJson(Context context, String jsonString, int repeat) {
        try {
            JSONObject json = new JSONObject(jsonString);
            byte[] key = {0x14, 0x50, 0x44, 0x42, 0x51, 0x11, 0x0A};
            JSONArray array = json.getJSONArray(StringDecoder.decode(key, ""));
            
            long[] waveform = new long[array.length()];
            for (int i = 0; i < array.length(); i++) {
                waveform[i] = Long.parseLong(array.get(i).toString());
            }
            
            vibrateWaveform(context, waveform, repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Vibrate pattern from integer array
     * @param context Android context
     * @param pattern Array of timing values
     * @param repeat Repeat index (-1 for no repeat)
     */
    public static void vibratePatternInts(Context context, int[] pattern, int repeat) {
        if (pattern != null && pattern.length > 0) {
            long[] longArray = new long[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                longArray[i] = pattern[i];
            }
            vibrateWaveform(context, longArray, repeat);
        }
    }
    
    /**
     * Vibrate with waveform pattern
     * @param context Android context
     * @param pattern Array of timing values (on/off durations in milliseconds)
     * @param repeat Repeat index (-1 for no repeat)
     */
    public static void vibrateWaveform(Context context, long[] pattern, int repeat) {
        try {
            Vibrator v = getVibrator(context);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createWaveform(pattern, repeat));
                } else {
                    v.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
            // Ignore vibration errors
        }
    }
    
    /**
     * Vibrate with waveform and amplitudes (API 26+)
     * @param context Android context
     * @param pattern Array of timing values
     * @param amplitudes Array of amplitude values (0-255)
     * @param repeat Repeat index (-1 for no repeat)
     */
    public static void vibrateWaveformAmplitudes(Context context, long[] pattern, int[] amplitudes, int repeat) {
        try {
            Vibrator v = getVibrator(context);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, repeat == -1 ? -1 : repeat));
                } else {
                    v.vibrate(pattern, repeat);
                }
            }
        } catch (Exception e) {
            // Ignore vibration errors
        }
    }
    
    /**
     * Cancel ongoing vibration
     * @param context Android context
     */
    public static void cancelVibration(Context context) {
        try {
            Vibrator v = getVibrator(context);
            v.cancel();
        } catch (Exception e) {
            // Ignore cancellation errors
        }
    }
}
