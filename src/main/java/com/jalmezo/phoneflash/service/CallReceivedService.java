package com.jalmezo.phoneflash.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalmezo.phoneflash.screens.IncomingCallScreen.IncomingCallActivity;

/**
 * Runs while a call rings: opens the incoming-call screen for the number, and on stop closes it.
 */
public class CallReceivedService extends Service {

    /** The running service, or null. */
    public static CallReceivedService instance;

    public static void start(Context context, String number) {
        Intent intent = new Intent(context, CallReceivedService.class);
        intent.putExtra("phone_number", number);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // instance is set on every start command and cleared only in onDestroy, so callers can
        // reach stop() only while the service is alive.
        instance = this;
        Intent screen = new Intent(this, IncomingCallActivity.class);
        // A service has no task of its own, so it needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        screen.putExtra("phone_number", intent.getStringExtra("phone_number"));
        startActivity(screen);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // later.
        return START_NOT_STICKY;
    }

    /** Closes the incoming-call screen and stops the service. */
    public void stop() {
        // The close broadcast goes out before stopSelf, so the call screen is told to close even
        // as the service ends.
        sendBroadcast(new Intent("finish_activity"));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
