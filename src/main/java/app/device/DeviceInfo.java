/*
 * Gathers device and environment facts for reporting: the secure-settings id, manufacturer and
 * model, a root check, screen size, network state and type, and a hash of the app's signing
 * certificate. Lookup keys and service names come from StringDecoder rather than literals. Several
 * methods read the Context from AppContextHolder, so it must be set first. Failures mostly fall
 * back to a decoded constant, an empty string or -1.
 */
package app.device;

import android.annotation.TargetApi;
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

import crypto.StringDecoder;

class DeviceInfo {
    public static String getAndroidId(Context context) {
        try {
            // An empty or missing value, and any exception such as a null Context, both give the
            // same decoded fallback.
            String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(androidId) ? StringDecoder.decode(new byte[]{}, "") : androidId;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getManufacturer() {
        // DeviceUtils.normalizeWhitespace cleans up the raw build string before it is reported.
        return DeviceUtils.normalizeWhitespace(Build.MANUFACTURER);
    }

    public static String getModel() {
        return DeviceUtils.normalizeWhitespace(Build.MODEL);
    }

    // Checks the build tags, a list of known file paths and the output of a shell command
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // Null tags skip this check and fall through to the file and command checks.
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        } else {
            // Ten candidate paths; the loop below relies on this exact count.
            String[] paths = new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};

            try {
                int index = 0;

                // Returns true at the first path that exists; after all ten are checked without a
                // match, it breaks out to the command check.
                while(true) {
                    if (index < 10) {
                        if (!(new File(paths[index])).exists()) {
                            ++index;
                            continue;
                        }

                        return true;
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList output = execCommandLines(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});
            // True when the command could start and printed at least one line; a null result from
            // a failed exec counts as false.
            return output != null && output.size() > 0;
        }
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics display = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""))).getDefaultDisplay().getRealMetrics(display);
        int width = display.widthPixels;
        int height = display.heightPixels;
        // Width comes first, then a decoded separator, then height.
        return width + StringDecoder.decode(new byte[]{}, "") + height;
    }

    @TargetApi(21)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (mConnectivityManager == null) {
            return false;
        }
        // With no active network, or one not available, the method returns false before looking at
        // the full network list.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return false;
        } else if (!mNetworkInfo.isAvailable()) {
            return false;
        } else {
            // From Lollipop on, each known network is checked; a VPN does not count, so a device
            // connected only through a VPN returns false here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = mConnectivityManager.getAllNetworks();
                int count = networks.length;

                for (int i = 0; i < count; ++i) {
                    Network ni = networks[i];
                    NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ni);
                    if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }

                return false;
            } else {
                // Before Lollipop, any network reporting isConnected is enough, with no VPN
                // exclusion.
                NetworkInfo[] allNetworkInfo = mConnectivityManager.getAllNetworkInfo();
                if (allNetworkInfo == null) {
                    return false;
                } else {
                    int count = allNetworkInfo.length;

                    for (int i = 0; i < count; ++i) {
                        NetworkInfo ni = allNetworkInfo[i];
                        if (ni.isConnected()) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        }
    }

    /**
     * Returns a ConnectivityManager TYPE_* value, or -1 when there is no service or no active
     * network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (mConnectivityManager == null) {
            return -1;
        } else {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            return mNetworkInfo == null ? -1 : mNetworkInfo.getType();
        }
    }

    /**
     * Runs the command and collects its standard output one line at a time. Returns null only if
     * the process cannot be started; read errors leave a partial list.
     */
    private static ArrayList<String> execCommandLines(String[] commandLine) {
        Process process = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        ArrayList<String> commands = new ArrayList();

        try {
            process = Runtime.getRuntime().exec(commandLine);
        } catch (Exception e) {
            return null;
        }

        // The writer is never written to; it is opened so the finally block can close the
        // process's stdin.
        writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            String s;
            // readLine blocks until the process closes its output, so this call waits for the
            // command to finish printing.
            while ((s = reader.readLine()) != null) {
                commands.add(s);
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
            // Runs after the streams close, whether the read ended normally or failed.
            process.destroy();
        }

        return commands;
    }

    /**
     * Delegates to DeviceUtils.getNetworkName.
     */
    public static String getDeviceId(Context context) {
        String id = DeviceUtils.getNetworkName(context);
        return id;
    }

    /**
     * Same lookup as getAndroidId, but it uses the stored app context; a null context lands in the
     * catch and gives the fallback.
     */
    public static String getAndroidIdFromAppContext() {
        try {
            Context context = AppContextHolder.getAppContext();
            String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String getSignatureHash() {
        // Debuggable builds skip hashing and return an empty string.
        if (AppInfo.isDebuggable(AppContextHolder.getAppContext())) {
            return "";
        } else {
            try {
                Context context = AppContextHolder.getAppContext();
                if (context == null) {
                    return "";
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();
                    PackageInfo packageInfo = null;

                    try {
                        // Flag 64 is PackageManager.GET_SIGNATURES, which fills
                        // packageInfo.signatures.
                        packageInfo = packageManager.getPackageInfo(packageName, 64);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Only the first signature is hashed. A null packageInfo throws here, and the
                    // outer catch turns that into "".
                    byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
                    ByteArrayInputStream stream = new ByteArrayInputStream(signatureBytes);

                    X509Certificate certificate = null;

                    CertificateFactory factory;
                    try {
                        factory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
                    } catch (CertificateException e) {
                        e.printStackTrace();
                        factory = null;
                    }

                    try {
                        // A null factory left by a failed getInstance throws NullPointerException,
                        // which ends in the outer catch.
                        certificate = (X509Certificate) factory.generateCertificate(stream);
                    } catch (CertificateException e) {
                        e.printStackTrace();
                    }

                    String hash = null;

                    try {
                        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                        digest.update(certificate.getEncoded());
                        // Base64 flag 2 is NO_WRAP, so the result has no line breaks.
                        hash = Base64.encodeToString(digest.digest(), 2);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (CertificateEncodingException e) {
                        e.printStackTrace();
                    }

                    // Null if the digest algorithm is unavailable or the certificate cannot be
                    // encoded.
                    return hash;
                }
            } catch (Exception e) {
                return "";
            }
        }
    }
}
