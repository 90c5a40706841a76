package com.jalmezo.phoneflash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone state broadcasts into call events. State is static because a new receiver
 * instance handles each broadcast.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver {

    /**
     * These fields carry the previous broadcast's state to the next one and are lost if the
     * process dies.
     */
    static private boolean isIncoming = false;
    static private String savedNumber;
    static private int lastState = TelephonyManager.CALL_STATE_IDLE;
    static private Date callStartTime;
    protected abstract void onIncomingCallReceived(Context ctx, String number, Date start);
    protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start);
    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    //Derived classes should be overriding these to respond to specific events of interest
    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);
    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);

    //Deals with actual events
    public void handleCallState(Context ctx, int state, String caller) {
        // The same state can arrive more than once, for example with and without the number;
        // repeats are ignored so each event fires once, but a number that comes late is kept.
        if (lastState == state) {
            if (state == TelephonyManager.CALL_STATE_RINGING && savedNumber == null) savedNumber = caller;
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                // May be null when the broadcast carries no number; later events report the saved
                // value.
                savedNumber = caller;
                onIncomingCallReceived(ctx, caller, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                //Transition of ringing->offhook is the pickup of an incoming call
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = true;
                    callStartTime = new Date();
                    onIncomingCallAnswered(ctx, savedNumber, callStartTime);
                } else {
                    isIncoming = false;
                    callStartTime = new Date();
                    // The number comes from the earlier NEW_OUTGOING_CALL broadcast and stays null
                    // if that broadcast never arrived.
                    onOutgoingCallStarted(ctx, savedNumber, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    onMissedCall(ctx, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(ctx, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(ctx, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Updated after the callbacks so that each callback can still see the previous state.
        lastState = state;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //We listen to two intents.  The new outgoing call only tells us of an outgoing call.  We use it to get the number.
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // Only records the number; the state change comes in the separate phone state
            // broadcast.
            if (intent.getExtras() != null) {
                savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
            }
        } else {
            if (intent.getExtras() != null) {
                String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Broadcasts with a missing or unknown state are treated as idle.
                int state = TelephonyManager.CALL_STATE_IDLE;
                if (stateStr != null && stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    state = TelephonyManager.CALL_STATE_IDLE;
                } else if (stateStr != null && stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (stateStr != null && stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    state = TelephonyManager.CALL_STATE_RINGING;
                }
                handleCallState(context, state, number);
            }
        }
    }

}
