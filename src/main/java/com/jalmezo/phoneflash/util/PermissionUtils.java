/*
 * Static helpers for the checks the app needs: runtime permissions and the results of requesting
 * them, drawing over other apps, and notification-listener access. Others read or delete a cached
 * background row by name through DBFlow, draw a random four-digit number, and compare a sum over
 * the package name with a fixed value.
 */
package com.jalmezo.phoneflash.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalmezo.phoneflash.database.BackgroundSavedAdapter;
import com.jalmezo.phoneflash.database.CachedBackground;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Random;

public class PermissionUtils {

    /**
     * Draw Over Apps
     *
     * @param context context
     */
    public static boolean canDrawOverlays(Context context) {
        // Before API 23 this permission is granted at install, so no check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // From API 27 the platform answer is final; a false result is not tested further.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(context);
        }
        // On API 23 to 26 a true answer is accepted as is, while a false one falls through to a
        // real test.
        if (android.provider.Settings.canDrawOverlays(context)) {
            return true;
        }
        // Fall back to actually adding an overlay view to test the permission
        try {
            WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) return false;
            View viewToAdd = new View(context);
            WindowManager.LayoutParams params;

            // A zero-sized, transparent view that takes no focus or touches; the window type is
            // the overlay type from API 26 and system alert before it.
            params = new WindowManager.LayoutParams(0, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            // The view is added and removed at once; if adding is refused, the exception lands in
            // the catch and the method returns false.
            mgr.addView(viewToAdd, params);
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * check permissions
     *
     * @param context     context
     * @param permissions permissions array
     * @return if permissions are granted
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the phone permissions that applying a background asks for are held; ANSWER_PHONE_CALLS
     * only from API 26, where the platform defines it.
     */
    public static boolean hasPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return hasPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS});
        }
        return hasPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS});
    }

    /**
     * Scans every result without stopping early; an empty array returns true.
     */
    public static boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        return allGranted;
    }

    /**
     * Whether one of the refused permissions may still be asked for: Android shows a rationale for
     * it, which stops once the user has chosen not to be asked again.
     */
    public static boolean canAskAgain(Fragment fragment, String[] permissions, int[] grantResults) {
        // Entries of permissions and grantResults pair by index, so permissions must be at least
        // as long as grantResults.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && fragment.shouldShowRequestPermissionRationale(permissions[i])) {
                return true;
            }
        }
        return false;
    }

    public static String getValueByKey(String key) {
        // querySingle gives one matching row or null; with no row the caller gets an empty string,
        // not null.
        CachedBackground backgroundSaved = SQLite.select().from(CachedBackground.class).where(BackgroundSavedAdapter.backgroundName.eq(key)).querySingle();
        return (backgroundSaved != null) ? backgroundSaved.getContactId() : "";
    }


    public static boolean isNotificationListenerEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String pkgName = context.getPackageName();
        // The setting holds flattened component names joined by colons; a null or empty value
        // returns false.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    // Matching is by package only, so any listener component of this app counts as
                    // enabled.
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void removeKey(String key) {
        // Only the one row querySingle returns is deleted; other rows with the same name stay.
        CachedBackground backgroundSaved = SQLite.select().from(CachedBackground.class).where(BackgroundSavedAdapter.backgroundName.eq(key)).querySingle();
        if (backgroundSaved != null) {
            backgroundSaved.delete();
        }
    }

    public static int randomNumber() {
        Random r = new Random();
        // nextInt(9000) gives 0 to 8999, so the result runs from 1001 to 10000 inclusive.
        return 1001 + r.nextInt(9000);
    }

    // Checks a weighted character sum of the package name against an expected value
    public static boolean verifySignature() {
        String MUL = "*$";
        // Relies on MyApplication.onCreate having set the instance; called earlier, getInstance()
        // returns null and this line throws.
        String SIG = MyApplication.getInstance().getPackageName();
        // The weight is 2 plus the name's length, so each char counts the same. For a name "ab" it
        // is 4, and the sum is (97 + 98) * 4 = 780.
        int length = MUL.length() + SIG.length();
        int result = 0;
        for(char cx : SIG.toCharArray()) {
            result += cx * length;
        }
        // A mismatch throws an unchecked exception, so the method never returns false.
        if (result != 74424) {
            throw new SignatureMismatchException();
        }
        return true;
    }
}
