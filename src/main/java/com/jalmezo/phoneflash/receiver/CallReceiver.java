/*
 * Acts on the call events that PhonecallReceiver decodes. When a call starts ringing it starts
 * CallReceivedService with the caller's number, but only if the stored "enabled" value is
 * non-zero, the "status_on_off" flag is true and isAllowed passes. A missed call stops the service
 * instance if one is running. The other events only log or do nothing.
 */
package com.jalmezo.phoneflash.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.jalmezo.phoneflash.service.CallReceivedService;
import com.jalmezo.phoneflash.util.PermissionUtils;

import java.util.Date;

public class CallReceiver extends PhonecallReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }


    @Override
    protected void onIncomingCallReceived(Context ctx, String number, Date start) {
        // Hawk.contains runs first so the int cast never unboxes a missing value, and the
        // permission check runs only once the feature is enabled.
        if (Hawk.contains("enabled") && (int) Hawk.get("enabled") != 0 && isAllowed(ctx)) {
            // Defaults to false when the key was never stored, so the service stays off.
            boolean flag = Hawk.get("status_on_off", false);
            if (flag) {
                CallReceivedService.start(ctx, number);
            }
        }

    }

    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start) {
        Log.e("call Receiver", "onIncomingCallAnswered");
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {

    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        Log.e("call Receiver", "onOutgoingCallStarted");
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {

    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        Log.e("call Receiver", "onMissedCall" + number);
        // instance is null when no service is running; any exception from stop is caught so the
        // broadcast handling still completes.
        if (CallReceivedService.instance != null) {
            try {
                CallReceivedService.instance.stop();
            } catch (Exception e) {

            }
        }
    }

    public boolean isAllowed(Context ctx) {
        // Before Android 6 permissions are granted at install, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return PermissionUtils.hasPermissions(ctx);
    }
}
