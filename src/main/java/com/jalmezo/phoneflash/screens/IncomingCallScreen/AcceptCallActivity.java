/*
 * Answers an incoming call by simulating a press of the headset hook button, then closes itself
 * when the phone state next changes. On each resume it registers a phone-state receiver, sets the
 * window flags for the lock screen, and runs endCall. The receiver is unregistered on pause, so a
 * state change closes the screen only while it is in front. onCreate sets keyguardManager and
 * audioManager, and onResume needs both of them.
 */
package com.jalmezo.phoneflash.screens.IncomingCallScreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.jalmezo.phoneflash.service.NotificationService;
import com.jalmezo.phoneflash.util.PermissionUtils;

import java.io.IOException;

@SuppressLint("NewApi")
public class AcceptCallActivity extends Activity {
    private KeyguardManager keyguardManager;
    private AudioManager audioManager;
    /**
     * Non-null only between onResume and onPause; the null check in onPause relies on this to
     * avoid unregistering twice.
     */
    private PhoneStateReceiver phoneStateReceiver;

    private void endCall(){

        // True only on HTC devices with no wired headset on. In that case the plug broadcast with
        // state 0 is sent before the key presses and again after them, and again if they fail.
        boolean foundWiredHeadset = "HTC".equalsIgnoreCase(Build.MANUFACTURER) && !audioManager.isWiredHeadsetOn();
        if (foundWiredHeadset) {
            broadcastHeadsetPlug(false);
        }
        try {
            // Without the permissions the activity finishes, but execution still goes on to the
            // media-session step below.
            if (PermissionUtils.hasPermissions(this)) {
            // Simulate a press of the headset hook button
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                // On KitKat and later, a down event followed by an up event through AudioManager
                // makes one full button press.
                KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                audioManager.dispatchMediaKeyEvent(event1);
                audioManager.dispatchMediaKeyEvent(event2);
            } else {

                        // Older releases run the shell input command instead. An IOException from
                        // exec goes to the catch that sends media-button broadcasts.
                        String command = "input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
                        Runtime.getRuntime().exec(command);


            }
                if (foundWiredHeadset) {
                    broadcastHeadsetPlug(false);
                }
            } else {
                finish();
            }
            // Also sends a hook key-up to each active media session visible to
            // NotificationService's component. A SecurityException from getActiveSessions, raised
            // when that listener is not enabled, is caught by the Throwable handler.
            MediaSessionManager mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            for (MediaController controller : mediaSessionManager.getActiveSessions(new ComponentName(getApplication(), NotificationService.class))) {
                controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            }
            if (foundWiredHeadset) {
                broadcastHeadsetPlug(false);
            }
        }catch(IOException e){
            // Fallback when the shell command fails: sends down and up media-button broadcasts,
            // each delivered only to receivers holding CALL_PRIVILEGED.
            Intent htcIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            Intent htcIntent1 = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            sendOrderedBroadcast(htcIntent, "android.permission.CALL_PRIVILEGED");
            sendOrderedBroadcast(htcIntent1, "android.permission.CALL_PRIVILEGED");
        } catch (Throwable e) {
            if (foundWiredHeadset) {
                broadcastHeadsetPlug(false);
            }
        }
    }
    /**
     * Sends an ordered ACTION_HEADSET_PLUG with "state" 1 or 0, delivered only to dynamically
     * registered receivers. Any exception from sending is ignored.
     */
    private void broadcastHeadsetPlug(boolean isPlugged) {
        Intent i = new Intent(Intent.ACTION_HEADSET_PLUG);
        i.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        i.putExtra("state", isPlugged ? 1 : 0);
        i.putExtra("name", "mysms");
        try {
            sendOrderedBroadcast(i, null);
        } catch (Exception e) {
        }
    }

    /**
     * Any PHONE_STATE broadcast received from here on finishes this activity.
     */
    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The receiver is registered before endCall so that the state change caused by answering
        // is caught and closes this screen.
        registerPhoneStateReceiver();
        updateWindowFlags();

        endCall();
    }

    private void updateWindowFlags() {
        // While the lock screen is up, the window shows over it, dismisses it and turns the screen
        // on. Otherwise those flags, plus keep-screen-on, are cleared.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /**
     * Finishes on any PHONE_STATE broadcast without reading the new state from the intent.
     */
    private class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
