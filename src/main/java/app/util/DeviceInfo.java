/*
 * Collects device, network and app facts through static helpers and derives identifiers from them.
 * Connectivity checks go through ConnectivityManager and settings reads go through
 * Settings.Secure, while several values come from AppUtils, Adjust or UTDevice. Identifiers are
 * built by chaining hashString into hashBytes, digestBytes and toHex, and getOrCreateId persists a
 * one-character result through AppUtils so that later calls reuse it. isRooted layers three
 * checks, ending with runCommand, and getSignatureHash turns the first signing certificate into a
 * Base64 digest. The class keeps no mutable state of its own; persisted values live behind
 * AppUtils.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import crypto.StringDecoder;

/**
 * DeviceInfo - Utility class for collecting device and app information
 */
public class DeviceInfo {

    public static String getDeviceString(Context context) {
        return AppUtils.getDeviceString(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and is available and a connected entry
        // is then found in the full network list; a missing service yields false, and so does any
        // exception.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));

            if (cm == null) {
                return false;
            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();

                if (info == null) {
                    return false;
                } else if (!info.isAvailable()) {
                    return false;
                } else {
                    // On Lollipop and later each Network is inspected and VPN-type entries are
                    // skipped, so only a connected non-VPN network counts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Network[] allNetworks = cm.getAllNetworks();

                        for (int i = 0; i < allNetworks.length; ++i) {
                            NetworkInfo networkInfo = cm.getNetworkInfo(allNetworks[i]);
                            if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                                return true;
                            }
                        }
                    } else {
                        // Older releases use the array API, which can return null; here VPN
                        // entries are not excluded.
                        NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
                        if (allNetworkInfo == null) {
                            return false;
                        }

                        int index = 0;
                        for (int count = allNetworkInfo.length; index < count; ++index) {
                            if (allNetworkInfo[index].isConnected()) {
                                return true;
                            }
                        }
                    }

                    // Reached when the scan finds no connected entry, even though the active
                    // network passed the checks above.
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getScreenResolution(Context context) {
        // getRealMetrics reports the full display including system bars in the current
        // orientation, e.g. 1080 and 2340 joined by the separator string.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""))).getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        return screenWidth + StringDecoder.decode(new byte[]{}, "") + screenHeight;
    }

    public static int getActiveNetworkType(Context context) {
        // Returns the active network's ConnectivityManager type constant, or -1 when the service
        // or the active network is absent; unlike isNetworkAvailable, exceptions are not caught
        // here.
        ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));

        if (systemService == null) {
            return -1;
        }
        NetworkInfo networkInfo = systemService.getActiveNetworkInfo();
        if (networkInfo == null) {
            return -1;
        }
        return networkInfo.getType();
    }

    public static String getSecureSetting(Context context) {
        // Reads one Settings.Secure value through the caller's context; null, empty and a thrown
        // exception all map to the same fallback string, so callers cannot tell these cases apart.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String value = Settings.Secure.getString(contentResolver, StringDecoder.decode(new byte[]{}, ""));

            if (TextUtils.isEmpty(value)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return value;
        } catch (Exception ignored) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getUtdid() {
        // Uses the application from AppGlobals rather than a passed context.
        return UTDevice.getUtdid(com.appsflyer.AppGlobals.getApplication());
    }

    /**
     * Get Adjust ID and the app's secure setting value
     * @return Map with both values or null on error
     */
    public static Map<String, String> getTrackingIds() {
        try {
            // Both values are put even when null, since HashMap accepts null values; an exception
            // from either lookup makes the whole result null.
            String adjustId = Adjust.getAdid();
            String secureSetting = getAppSecureSetting();
            Map<String, String> trackingMap = new HashMap<>();
            trackingMap.put(StringDecoder.decode(new byte[]{}, ""), adjustId);
            trackingMap.put(StringDecoder.decode(new byte[]{}, ""), secureSetting);
            return trackingMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getHashedDeviceId() {
        // Reads a persisted string through AppUtils with an empty default; nothing is hashed here.
        return AppUtils.getStoredString(com.appsflyer.AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Lowercase digits shared by toHex and isHexString, so isHexString rejects uppercase hex such
     * as "A3".
     */
    protected static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Get manufacturer string
     * @return Manufacturer string
     */
    public static String getManufacturer() {
        return AppUtils.collapseWhitespace(Build.MANUFACTURER);
    }

    /**
     * Execute a command and return its output lines
     * @param commands Command array
     * @return List of output lines or null on error
     */
    private static ArrayList<String> runCommand(String[] commands) {
        ArrayList<String> output = new ArrayList<>();

        Process process;
        try {
            // Returns null only when the process cannot start; a later read failure still returns
            // the lines read so far.
            process = Runtime.getRuntime().exec(commands);
        } catch (Exception e) {
            return null;
        }

        // The writer wraps the process's standard input and is opened only so that it can be
        // closed in finally.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            String line;
            // Reads standard output until the process closes it; standard error is not read.
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Destroy runs after both streams are closed, whether reading succeeded or not.
            process.destroy();
        }

        return output;
    }

    public static boolean isRooted() {
        // Returns true at the first of three checks that matches: a marker in Build.TAGS, any
        // listed path existing, or the command printing at least one line; later checks run only
        // when earlier ones do not match.
        String buildTags = Build.TAGS;

        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "")
        };

        // An exception here stops the path scan but not the method; control falls through to the
        // command check.
        try {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Stop checking paths and fall through to the command check
            e.printStackTrace();
        }

        ArrayList<String> processOutput = runCommand(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
        // A command that cannot start gives null and so false; any output line, whatever its
        // content, gives true.
        return processOutput != null && processOutput.size() > 0;
    }

    public static String getModel() {
        return AppUtils.collapseWhitespace(Build.MODEL);
    }

    public static String getAppSecureSetting() {
        // Same as getSecureSetting but uses the application from AppGlobals, so it needs no
        // context argument; getTrackingIds and getOrCreateId depend on it.
        try {
            ContentResolver contentResolver = com.appsflyer.AppGlobals.getApplication().getContentResolver();
            String value = Settings.Secure.getString(contentResolver, StringDecoder.decode(new byte[]{}, ""));

            if (TextUtils.isEmpty(value)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return value;
        } catch (Exception ignored) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getSignatureHash() {
        // Returns an empty string for debuggable builds, and also when the application context is
        // null.
        if (AppInfo.isDebuggable(com.appsflyer.AppGlobals.getApplication())) {
            return "";
        }

        try {
            Context context = com.appsflyer.AppGlobals.getApplication();
            if (context == null) {
                return "";
            }

            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;

            try {
                // Flag 64 is PackageManager.GET_SIGNATURES. If the lookup fails, packageInfo stays
                // null and the next line throws, which the outer catch turns into an empty result.
                packageInfo = packageManager.getPackageInfo(packageName, 64);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }

            // Only the first signer is used, so a package with several signers hashes just that
            // certificate.
            byte[] signature = packageInfo.signatures[0].toByteArray();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(signature);
            CertificateFactory certificateFactory = null;

            try {
                certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException certificateException) {
                certificateException.printStackTrace();
            }

            X509Certificate certificate = null;

            try {
                certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
            } catch (CertificateException certificateException) {
                certificateException.printStackTrace();
            }

            // Stays null when the digest algorithm is missing or the certificate cannot be
            // encoded, so the method can return null as well as an empty string.
            String encodedHash = null;

            try {
                MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] certificateBytes = certificate.getEncoded();
                byte[] hash = messageDigest.digest(certificateBytes);
                // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                encodedHash = Base64.encodeToString(hash, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            return encodedHash;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hash string and return it as hex
     * @param input String to hash
     * @return Hex string of the hash
     */
    public static String hashString(String input) {
        // Converts with the platform default charset before digesting.
        return hashBytes(input.getBytes());
    }

    /**
     * Create digest of byte array
     * @param bytes Input bytes
     * @return Digest bytes, or the input if the algorithm is unavailable
     */
    private static byte[] digestBytes(byte[] bytes) {
        try {
            // Falling back to the input means the caller hex-encodes the raw bytes instead of a
            // digest, so the output length then tracks the input length.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return bytes;
        }
    }

    /**
     * Convert byte array to hex string
     * @param bytes Byte array
     * @return Hex string
     */
    private static String toHex(byte[] bytes) {
        char[] hexChars = HEX_DIGITS;
        // Each byte yields two chars, high nibble first. For byte 0xA3 (-93) the int is
        // sign-extended, but >>> 4 then & 0xF leaves 0xA, giving 'a', and b & 0xF gives 3, so the
        // pair is "a3".
        char[] resultChars = new char[bytes.length * 2];
        int index = 0;

        for (byte b : bytes) {
            resultChars[index++] = hexChars[b >>> 4 & 0xF];
            resultChars[index++] = hexChars[b & 0xF];
        }

        return new String(resultChars);
    }

    public static String getOrCreateId() {
        // Returns the persisted value when present; otherwise derives one from the secure setting
        // and stores it, so later calls skip the hashing.
        String storedId = AppUtils.getStoredString(com.appsflyer.AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), "");

        if (TextUtils.isEmpty(storedId)) {
            String secureSetting = getAppSecureSetting();
            String hashed = hashString(secureSetting);

            // Empty only when digestBytes fell back to the raw bytes and those were empty, since
            // toHex of zero bytes gives an empty string; then nothing is stored and the next call
            // tries again.
            if (TextUtils.isEmpty(hashed)) {
                storedId = "";
            } else {
                // Keeps only the last hex digit, e.g. a hash ending in "7c" gives "c", so the
                // stored id is one of the sixteen HEX_DIGITS; toLowerCase changes nothing because
                // toHex already emits lowercase.
                String lastChar = hashed.substring(hashed.length() - 1);
                storedId = lastChar.toLowerCase();
                AppUtils.putMetaString(com.appsflyer.AppGlobals.getApplication(), StringDecoder.decode(new byte[]{}, ""), storedId);
            }
        }

        return storedId;
    }

    public static String hashBytes(byte[] bytes) {
        // The hex length is twice the digest length, or twice the input length if digestBytes fell
        // back.
        return toHex(digestBytes(bytes));
    }

    /**
     * Check if string is empty or at most two hex digits
     * @param input String to check
     * @return True if valid hex string
     */
    public static boolean isHexString(String input) {
        // Null or empty counts as valid; otherwise at most two chars, each a lowercase hex digit:
        // "a3" passes, while "A3" and "abc" fail.
        if (TextUtils.isEmpty(input)) {
            return true;
        }

        if (input.length() > 2) {
            return false;
        }

        String hexString = String.valueOf(HEX_DIGITS);
        for (int i = 0; i < input.length(); i++) {
            if (!hexString.contains(String.valueOf(input.charAt(i)))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Digest a string's bytes
     * @param input String to hash
     * @return Digest bytes
     */
    private static byte[] hashStringBytes(String input) {
        // Returns the raw digest without hex encoding, with the same fallback to the input bytes
        // as digestBytes.
        return digestBytes(input.getBytes());
    }

}
