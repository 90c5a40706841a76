/*
 * Drives the incoming-call flow under Robolectric: a phone-state broadcast goes in, and the tests
 * check which service and screens start, what the screen shows and how it closes. setUp stores the
 * three values that allow a call screen (an applied file path, the "enabled" flag and the on/off
 * switch). It also installs FakeContacts, so 5551234 resolves to Alice and 999 to nobody. ring is
 * the shared entry point: it broadcasts RINGING, starts the service that was requested and then
 * the activity that service launched, so a test calls it before touching the screen.
 */
package com.jalmezo.phoneflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.colorscreen.phoneflash.R;
import com.jalmezo.phoneflash.host.Host;
import com.jalmezo.phoneflash.screens.IncomingCallScreen.AcceptCallActivity;
import com.jalmezo.phoneflash.screens.IncomingCallScreen.IncomingCallActivity;
import com.jalmezo.phoneflash.service.CallReceivedService;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(PreviewTest.PHONE);
        File video = new File(app.getFilesDir(), "applied.mp4");
        // An empty file is enough, because the tests check the video URI and player state, not
        // real playback.
        video.createNewFile();
        Hawk.put("url", video.getAbsolutePath());
        Hawk.put("enabled", 1);
        Hawk.put("status_on_off", true);
    }

    void phoneState(String state, String number) throws Exception {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Gives the receivers and any posted work time to run before the caller asserts.
        Host.idleFor(100);
    }

    /** A call rings: the receiver starts the service, which opens the call screen. */
    IncomingCallActivity ring(String number) throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        CallReceivedService service = Host.startService(CallReceivedService.class);
        // The service publishes itself in the static field when it starts; later tests read that
        // field to check that it stopped.
        assertSame(service, CallReceivedService.instance);
        IncomingCallActivity screen = Host.startNext(IncomingCallActivity.class).get();
        assertEquals(number, screen.getIntent().getStringExtra("phone_number"));
        return screen;
    }

    static String text(IncomingCallActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingFromAContactShowsTheAppliedVideoNameAndRoundAvatar() throws Exception {
        IncomingCallActivity screen = ring("5551234");
        // The screen must show over the lock screen, because a call can ring while the phone is
        // locked.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoview));
        assertTrue(video.getVideoURIString().endsWith("applied.mp4"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        MediaPlayer player = new MediaPlayer();
        // Passes the prepared listener a player of the test's own, so the test can check that the
        // screen turned looping on.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals("5551234", text(screen, R.id.tv_phone));
        // 5551234 matches Alice because FakeContacts compares numbers with spaces and dashes
        // removed, so "555 12-34" becomes 5551234.
        assertEquals("Alice", text(screen, R.id.tv_name));
        ImageView avatar = screen.findViewById(R.id.img_avatar);
        // The avatar is set asynchronously, so the test waits until the bitmap has a transparent
        // corner and an opaque centre, which is what a circular crop gives.
        Host.idleUntil(() -> {
            Bitmap round = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            return Color.alpha(round.getPixel(0, 0)) == 0 && Color.alpha(round.getPixel(round.getWidth() / 2, round.getHeight() / 2)) == 255;
        });
    }

    @Test
    public void ringingFromAStrangerShowsTheAppliedPictureAndTheNumberOnly() throws Exception {
        File picture = new File(app.getFilesDir(), "applied.png");
        Files.copy(Paths.get("stubs/media/pictures/picture1.png"), picture.toPath());
        Hawk.put("url", picture.getAbsolutePath());
        IncomingCallActivity screen = ring("999");
        // An applied file that is not a video hides the video view and shows the image view
        // instead.
        assertEquals(View.GONE, screen.findViewById(R.id.videoview).getVisibility());
        assertTrue(shadowOf(((ImageView) screen.findViewById(R.id.img_background_preview)).getDrawable()) != null);
        assertEquals("999", text(screen, R.id.tv_phone));
        assertEquals("", text(screen, R.id.tv_name));
        // These views belong to the preview layout and must stay hidden during a real call.
        for (int preview : new int[] {R.id.txtName, R.id.txtPhone, R.id.btnContact}) {
            assertEquals(View.GONE, screen.findViewById(preview).getVisibility());
        }
    }

    @Test
    public void acceptAnswersThroughTheHeadsetKeyAndDenyCloses() throws Exception {
        IncomingCallActivity screen = ring("5551234");
        screen.findViewById(R.id.img_accept).performClick();
        assertTrue(screen.isFinishing());
        AcceptCallActivity accept = Host.startNext(AcceptCallActivity.class).get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Index 1 is the second media key event dispatched, and it must be the headset key's
        // release.
        KeyEvent up = shadowOf(audio).getDispatchedMediaKeyEvents().get(1);
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, up.getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, up.getAction());
        // OFFHOOK means the call was answered, and that closes the accept screen.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(accept.isFinishing());

        // Going back to idle first makes the next RINGING a fresh call.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        IncomingCallActivity next = ring("999");
        next.findViewById(R.id.img_deny).performClick();
        assertTrue(next.isFinishing());
        // Deny must close the screen without opening any other screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aScreenThatCannotSetUpClosesInsteadOfTrappingTheUser() throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        Host.startService(CallReceivedService.class);
        // The permission is removed after the service starts but before the screen is created.
        // FakeContacts throws without READ_CONTACTS, so the screen's contact lookup fails during
        // setup.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(Host.startNext(IncomingCallActivity.class).get().isFinishing());
    }

    @Test
    public void missedCallClosesTheScreenAndStopsTheService() throws Exception {
        IncomingCallActivity screen = ring("5551234");
        CallReceivedService service = CallReceivedService.instance;
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(screen.isFinishing());
        // Both checks match CallReceivedService.stop, which broadcasts "finish_activity" and then
        // calls stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void noScreenWhenNotAppliedWithoutPermissionsOrSwitchedOff() throws Exception {
        Hawk.delete("enabled");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Hawk.put("enabled", 1);
        Hawk.put("status_on_off", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Hawk.put("status_on_off", true);
        shadowOf(app).denyPermissions(PreviewTest.PHONE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        // None of the three rings consumes the started-service queue, so this one null check
        // covers them all: not enabled, switched off, and without phone permissions.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
