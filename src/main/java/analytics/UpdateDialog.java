/*
 * Shows at most one alert at a time over the host's current activity. One button opens a store
 * page or a URL, and another button can end the process. SdkState.showAlert calls into this
 * singleton, and openStoreOrUrl calls back into SdkState for the customer user id. The dialog
 * references and the dismissed flag live on the singleton and persist across calls, so what
 * happens to one alert gates the next.
 */
package analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import com.appsflyer.AppGlobals;

import app.jsbridge.GameHost;
import app.util.AppInfo;
import app.util.AppUtils;
import crypto.StringDecoder;

public class UpdateDialog {

    /**
     * Kept after showing so that later calls can check isShowing and refuse a second alert.
     */
    private Dialog dialog = null;
    private AppCompatDialog dialogCompat = null;
    /**
     * Only ever set to true, and only by the cancel listener, so after one plain cancel every
     * later alert is suppressed for the life of the process.
     */
    private boolean dialogDismissed = false;
    private static final UpdateDialog INSTANCE = new UpdateDialog();

    private UpdateDialog() {
    }

    public static UpdateDialog getInstance() {
        return INSTANCE;
    }

    /**
     * Any failure, such as no app being able to handle the intent, is printed and swallowed, so a
     * tap on the button never throws out of the click handler.
     */
    private void openStoreOrUrl(Activity activity, String app_id, String issues_url) {
        try {
            // Open Store app if app_id is not empty
            if (!TextUtils.isEmpty(app_id)) {
                // The customer user id from SdkState is passed along with the store id.
                AppUtils.openStoreLink(activity, app_id, SdkState.getInstance().getCustomerUserId());
            }
            // Open URL
            else if (!TextUtils.isEmpty(issues_url)) {
                // The intent action comes from a decoded string, and the issue url is parsed into
                // the data Uri.
                Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, ""),
                        Uri.parse(issues_url));
                activity.startActivity(intent);
            }
            // Open Store app for itself if app_id and issues_url are empty
            else {
                // Falls back to this app's own identifier, so the button still opens a store page
                // when both arguments are empty.
                String app_name = AppInfo.getAppIdentifier(AppGlobals.getApplication());
                AppUtils.openStoreLink(activity, app_name, SdkState.getInstance().getCustomerUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlertDialog(String alert_msg, final boolean exit_app, final String app_id, final String issues_url) {
        // When the host is disabled, every alert is dropped silently.
        if (!GameHost.getInstance().enabled) {
            return;
        }

        // Cancelling once blocks all later alerts, but the neutral button does not set this flag,
        // so an alert closed that way can be shown again on the next call.
        if (dialogDismissed) {
            return;
        }

        if (TextUtils.isEmpty(alert_msg)) {
            alert_msg = StringDecoder.decodeString(new byte[]{}, "");
        }

        // The alert is tied to whatever activity GameHost reports now; a null or destroyed
        // activity drops the alert rather than deferring it.
        final Activity activity = GameHost.getInstance().getCurrentActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if (activity instanceof Activity) {
            // Check if dialog is showing, prevent duplicate/fake dialogs
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            // Check if dialogCompat is showing, prevent duplicate/fake dialogs
            if (dialogCompat != null && dialogCompat.isShowing()) {
                return;
            }

            // The activity is the context, so the dialog belongs to that activity's window.
            AlertDialog.Builder d = new AlertDialog.Builder(activity);
            d.setMessage(alert_msg);
            // The positive button opens the store or URL; AlertDialog closes itself after the tap,
            // and dialogDismissed stays false.
            d.setPositiveButton(StringDecoder.decodeString(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openStoreOrUrl(activity, app_id, issues_url);
                }
            });
            d.setNeutralButton(StringDecoder.decodeString(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (exit_app) {
                        // System.exit ends the whole process, not just the activity; when exit_app
                        // is false, this button only closes the dialog.
                        System.exit(0);
                    }
                }
            });
            // Cancel, from the back key or a touch outside, is the one path that sets
            // dialogDismissed.
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (exit_app) {
                        System.exit(0);
                    } else {
                        dialogDismissed = true;
                    }
                }
            });
            // Stored before showing so the isShowing check on the next call can see it.
            dialog = d.create();
            dialog.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder d = new androidx.appcompat.app.AlertDialog.Builder(activity);
            d.setMessage(alert_msg);
            d.setPositiveButton(StringDecoder.decodeString(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openStoreOrUrl(activity, app_id, issues_url);
                }
            });
            d.setNeutralButton(StringDecoder.decodeString(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (exit_app) {
                        System.exit(0);
                    }
                }
            });
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (exit_app) {
                        System.exit(0);
                    } else {
                        dialogDismissed = true;
                    }
                }
            });
            // Kept in its own field so the showing check at the top of the method covers this
            // dialog type too.
            dialogCompat = d.create();
            dialogCompat.show();
        }
    }

}
