/*
 * Static helpers for an Android app. They check network connectivity, look up installed packages,
 * launch activities while swallowing failures, and build detail and invite intents. Those intents
 * are made explicit for targetPackage when that package can handle them. They also read a stream
 * into a string and produce lowercase hex hashes. The static initializers set the package name,
 * the URI prefixes and one MessageDigest. All hashing methods share that digest, so its state
 * carries from each update to the next digest call.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import codec.StringDecoder;

import com.milavia.dgem.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppUtils {

    /**
     * Package that detail and invite intents are pinned to when it resolves them, and the package
     * isTargetInstalled checks. It is set once in the static initializer.
     */
    private static String targetPackage = "";
    /**
     * Prefix that buildInviteIntent puts before the detail string to form the invite URI.
     */
    public static String inviteUriPrefix = "";
    /**
     * Prefix that buildDetailIntent puts before the package name to form the URI.
     */
    private static String detailUriPrefix = "";

    static {
        targetPackage = StringDecoder.decode(new byte[]{}, "");

        inviteUriPrefix = StringDecoder.decode(new byte[]{}, "");
        detailUriPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Requires an active network that reports itself available. From Lollipop on, it also needs at
     * least one connected network that is not a VPN. On older versions any connected network is
     * enough.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }

        if (!activeNetwork.isAvailable()) {
            return false;
        }

        // getAllNetworks exists only from Lollipop, so older versions read getAllNetworkInfo
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks =  connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                if (info == null) {
                    continue;
                }

                // VPN entries are skipped, so a connected VPN on its own never makes this return
                // true.
                if (info.getType() != ConnectivityManager.TYPE_VPN
                    && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

            if (networkInfos == null) {
                return false;
            }

            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.isConnected())
                    return true;
            }
        }

        return false;
    }

    /**
     * Unlike hasActiveNetwork, this ignores the active network and VPN type. Before Lollipop it
     * looks only at the Wi-Fi and mobile entries. From Lollipop on, any connected network returns
     * true.
     */
    public static boolean hasConnectedNetwork(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivityManager != null) {
                NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // When either entry is missing, the result depends only on the other one.
                if (wifiNetwork == null || mobileNetwork == null)
                    return (wifiNetwork != null && wifiNetwork.isConnected()) || (mobileNetwork != null && mobileNetwork.isConnected());

                if (wifiNetwork.isConnected())
                    return true;

                if (mobileNetwork.isConnected())
                    return true;

                if (wifiNetwork.isConnected() && mobileNetwork.isConnected()) {
                    return true;
                }

                if (wifiNetwork.isConnected() && !mobileNetwork.isConnected()) {
                    return true;
                }

                if (!wifiNetwork.isConnected() && mobileNetwork.isConnected()) {
                    return true;
                }
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (cm != null) {
                Network[] networks = cm.getAllNetworks();
                for (int i=0; i<networks.length; i++){
                    NetworkInfo ni = cm.getNetworkInfo(networks[i]);
                    if (ni != null && ni.isConnected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isTargetInstalled(Context context) {
        return isPackageInstalled(context, targetPackage);
    }

    /**
     * A package counts as installed when getPackageInfo finds it. A null context or an empty name
     * returns false without asking the package manager.
     */
    public static boolean isPackageInstalled(Context context,
                                             String target) {
        if (context == null || TextUtils.isEmpty(target)) {
            return false;
        }

        try {
            context.getPackageManager().getPackageInfo(target, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Returns null instead of throwing when the context is null, the package is missing or its
     * resources cannot be found. CONTEXT_IGNORE_SECURITY asks for the other package's context
     * without security restrictions.
     */
    public static Context getPackageContext(Context context, String target) {
        Context packageContext = null;

        try {
            packageContext = context.createPackageContext(target, Context.CONTEXT_IGNORE_SECURITY);
        } catch (NullPointerException e) {
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Resources.NotFoundException e) {
        }

        return packageContext;
    }

    /**
     * Returns milliseconds since the epoch at first install. A missing package returns 0, and the
     * stack trace is printed.
     */
    public static long getFirstInstallTime(Context context, String target) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(target, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }

        return info.firstInstallTime;
    }

    /**
     * Does nothing for a null intent and swallows any exception, such as
     * ActivityNotFoundException, so the caller gets no sign of failure. The result variant below
     * behaves the same way.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (intent == null) return;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        if (intent == null) return;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Always passes useTarget = true, so this returns null when there is no active network.
     */
    public static Intent getInviteIntent(Context context, String fromPackage) {
        return buildInviteIntent(context, fromPackage, true);
    }

    /**
     * Returns null only when useTarget is set and no active network exists. Otherwise it builds an
     * intent whose data URI is detailUriPrefix plus detailPackage. Its flags start the activity in
     * a new task, clearing activities above it and resetting the task.
     */
    public static Intent buildDetailIntent(Context context, String detailPackage, boolean useTarget) {
        if (useTarget && !AppUtils.hasActiveNetwork(context)) {
            return null;
        }

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(detailUriPrefix + detailPackage));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PackageManager packageManager = context.getPackageManager();
        // Only the first resolver from targetPackage is used. If none match, the intent stays
        // implicit and any handler may open it.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolve : resolveInfo) {
            if (TextUtils.equals(resolve.activityInfo.applicationInfo.packageName, targetPackage)) {
                ActivityInfo activityInfo = resolve.activityInfo;
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                break;
            }
        }

        return intent;
    }

    /**
     * Same network guard and pinning as buildDetailIntent. The URI is inviteUriPrefix followed by
     * a detail string built from this app's package name, fromPackage and App.INVITE_CODE.
     */
    public static Intent buildInviteIntent(Context context, String fromPackage, boolean useTarget) {
        if (useTarget && !AppUtils.hasActiveNetwork(context)) {
            return null;
        }

        String myPackageName = context.getPackageName();
        // Drops the first four characters, e.g. "com.foo.bar" becomes "foo.bar" and then "foo_bar"
        // after the replace below. Names of four characters or fewer are kept whole.
        if (myPackageName.length() > 4) {
            myPackageName = myPackageName.substring(4, myPackageName.length());
        }
        String pkgNoCo = myPackageName.replace('.', '_');

        // By default the URI carries only this app's package name. The longer form is used only
        // when fromPackage is non-empty and differs from this package.
        String detail = context.getPackageName();
        if (!TextUtils.isEmpty(fromPackage)
                && !TextUtils.equals(fromPackage, context.getPackageName())) {

            // Joins fromPackage, a separator and the shortened name. When the invite code is
            // non-empty, it adds a second separator and the code.
            detail = fromPackage + StringDecoder.decode(new byte[]{}, "") + pkgNoCo;
            String userCode = App.INVITE_CODE;
            if (!TextUtils.isEmpty(userCode)) {
                detail += StringDecoder.decode(new byte[]{}, "") + userCode;
            }
        }

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(inviteUriPrefix + detail));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PackageManager packageManager = context.getPackageManager();
        // Makes the intent explicit for the first activity of targetPackage that resolves it. If
        // none resolves it, the intent stays implicit.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolve : resolveInfo) {
            if (TextUtils.equals(resolve.activityInfo.applicationInfo.packageName, targetPackage)) {
                ActivityInfo activityInfo = resolve.activityInfo;
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                break;
            }
        }

        return intent;
    }

    /**
     * Reads the whole stream as text in the platform default charset, 1024 chars at a time. A read
     * error returns null. Either way the readers are closed in finally, and closing them also
     * closes the stream.
     */
    public static String readStream(InputStream in) {
        int charsRead;
        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader bufferedReader = new BufferedReader(reader);
        char[] readBuffer = new char[1024];
        StringBuilder result = new StringBuilder("");

        try {
            while (true) {
                charsRead = bufferedReader.read(readBuffer);
                // read returns -1 at end of stream, which ends the loop.
                if (charsRead > 0) {
                    result.append(readBuffer, 0, charsRead);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                bufferedReader.close();
                reader.close();
            } catch (IOException e) {
            }
        }

        return result.toString();
    }

    /**
     * Lowercase hex digits, indexed by a 4-bit value.
     */
    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Shared by every hashing method. It stays null if the algorithm is unavailable, and then any
     * hash call throws NullPointerException.
     */
    protected static MessageDigest messageDigest = null;
    static {
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts with the platform default charset, so the hash of non-ASCII text depends on that
     * charset.
     */
    public static String hashString(String str) {
        return hashBytes(str.getBytes());
    }

    /**
     * The comparison is case-sensitive against lowercase output, so an uppercase hex string with
     * letters never matches.
     */
    public static boolean verifyHash(String str, String hex) {
        return hashString(str).equals(hex);
    }

    public static String hashFile(File file) throws IOException {
        InputStream fis = new FileInputStream(file);

        try {
            byte[] buffer = new byte[1024];
            int numRead = 0;
            // Feeds the digest one buffer at a time until read returns -1 at end of file.
            while ((numRead = fis.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, numRead);
            }
        } catch (IOException e) {
            // Discards the bytes already fed, so they do not leak into the next hash on the shared
            // digest.
            messageDigest.reset();
            throw e;
        } finally {
            fis.close();
        }
        // digest() returns the hash and also resets the shared instance for the next call.
        return digestToHex(messageDigest.digest());
    }

    public static String hashBytes(byte[] bytes) {
        messageDigest.update(bytes);
        return digestToHex(messageDigest.digest());
    }

    private static String digestToHex(byte[] bs) {
        return bytesToHex(bs, 0, bs.length);
    }

    /**
     * Two hex characters per byte, so the buffer is sized count * 2. A 16-byte digest gives 32
     * characters.
     */
    private static String bytesToHex(byte[] bs, int start, int count) {
        StringBuffer buf = new StringBuffer((count) * 2);
        int end = count + start;
        for (int i = start; i < end; i++) {
            appendHexByte(bs[i], buf);
        }
        return buf.toString();
    }

    private static void appendHexByte(byte bt, StringBuffer buf) {
        // Example: byte 0xA7 (-89) gives (0xA7 & 0xf0) >> 4 = 10, which is 'a', and 0xA7 & 0xf =
        // 7, so the output is "a7". Masking before the shift keeps negative bytes from making a
        // negative index.
        char high = hexDigits[(bt & 0xf0) >> 4];
        char low = hexDigits[bt & 0xf];

        buf.append(high);
        buf.append(low);
    }
}
