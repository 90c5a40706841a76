/*
 * Robolectric tests of the splash screen's timed start, the main screen's permission chain, its
 * back-press rating dialog, the settings switch and the store icon. Each test starts from
 * Host.prepare, and main() builds a MainActivity through its full setup. Dialogs are answered by
 * clicking a button on the latest one shown, and started activities are read from the shadows'
 * queues.
 */
package com.jalmezo.phoneflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.colorscreen.phoneflash.R;
import com.jalmezo.phoneflash.host.Host;
import com.jalmezo.phoneflash.screens.MainScreen.MainActivity;
import com.jalmezo.phoneflash.screens.SplashScreen.SplashActivty;
import com.jalmezo.phoneflash.screens.setting.SettingActivity;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static final String STORE = "https://play.google.com/store/apps/details?id=com.colorscreen.phoneflash";
    /**
     * The runtime permissions the main screen requests, in request order; result arrays passed
     * back line up with this order.
     */
    static final String[] RUNTIME = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS};

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void splashFillsItsBarThenOpensTheMainScreen() throws Exception {
        // Host.prepare leaves Hawk built, as this asserts, and the database is opened before the
        // splash starts.
        assertTrue(Hawk.isBuilt());
        FlowManager.getWritableDatabase();
        SplashActivty splash = Robolectric.buildActivity(SplashActivty.class).setup().get();
        SeekBar bar = splash.findViewById(R.id.seekbar);
        // The bar moves by 3 per 100 ms: 3 after 100 ms, then 9 after 300 ms in total.
        Host.idleFor(100);
        assertEquals(3, bar.getProgress());
        Host.idleFor(200);
        assertEquals(9, bar.getProgress());
        assertFalse(splash.isFinishing());
        // After 3500 ms in total (100 + 200 + 3200) the splash finishes.
        Host.idleFor(3200);
        assertTrue(splash.isFinishing());
        assertTrue(PermissionUtils.verifySignature());
        // MainActivity must be the next start, and by then the call screen status has been stored
        // as on.
        Host.startNext(MainActivity.class);
        assertEquals(Boolean.TRUE, Hawk.get("status_on_off"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ActivityController<SplashActivty> left = Robolectric.buildActivity(SplashActivty.class).setup();
        Host.idleFor(300);
        // Backing out and destroying this splash before its bar fills must cancel its pending
        // start, so nothing is started even after 3500 more ms.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Host.idleFor(3500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void permissionChainAsksAgainAfterEachRefusal() throws Exception {
        MainActivity main = main();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(java.util.Arrays.asList(RUNTIME), java.util.Arrays.asList(request.requestedPermissions));
        // Denying only the first permission shows a dialog, and its negative button makes the
        // screen request again with a new request object.
        main.onRequestPermissionsResult(1, RUNTIME, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0, 0});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleFor(100);
        assertTrue(shadowOf(main).getLastRequestedPermission() != request);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RUNTIME);
        // new int[5] is all zeros, meaning PERMISSION_GRANTED for all five permissions.
        main.onRequestPermissionsResult(1, RUNTIME, new int[5]);
        Host.idleFor(100);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // With everything granted, the chain moves to the overlay dialog; its positive button
        // starts overlay settings with request code 0.
        ShadowActivity.IntentForResult overlay = PreviewTest.startedFor(main, 0);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Coming back cancelled with no overlay permission shows the overlay dialog again instead
        // of moving on.
        shadowOf(main).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        Host.idleFor(100);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        overlay = PreviewTest.startedFor(main, 0);
        // Once overlays are allowed, the result moves the chain to notification access, where the
        // alert's negative button opens listener settings with request code 2.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleFor(100);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", PreviewTest.startedFor(main, 2).intent.getAction());
    }

    /**
     * A first back press shows the rating dialog; setting the stars on its RatingBar is enough to
     * act, with no button press.
     */
    static void rate(MainActivity main, float stars) {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.mRatingBar)).setRating(stars);
    }

    @Test
    public void firstBackAsksForARatingAndLaterBacksLeave() throws Exception {
        MainActivity high = main();
        rate(high, 5);
        // Five stars thank the user, open the store page with ACTION_VIEW and finish the screen.
        assertEquals("Thank you for rating", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(high).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertTrue(high.isFinishing());

        // The rating above stored "rate"; deleting it lets the next screen show the dialog again.
        Hawk.delete("rate");
        MainActivity low = main();
        rate(low, 2);
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast());
        // Two stars give a shorter thanks, and the next started intent is the platform's
        // permission request action rather than the store page.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(low).getNextStartedActivity().getAction());
        assertTrue(low.isFinishing());

        MainActivity later = main();
        // With "rate" stored, back finishes at once; the unchanged dialog count shows that no
        // rating dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        later.onBackPressed();
        assertTrue(later.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuOpensSettingsWhoseSwitchTurnsTheCallScreenOff() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.img_menu).performClick();
        // The menu icon starts SettingActivity, whose status switch starts checked.
        SettingActivity settings = Host.startNext(SettingActivity.class).get();
        Switch status = settings.findViewById(R.id.switch_status);
        assertTrue(status.isChecked());
        // Tapping the switch stores false under status_on_off.
        status.performClick();
        assertEquals(Boolean.FALSE, Hawk.get("status_on_off"));
        settings.findViewById(R.id.img_back).performClick();
        assertTrue(settings.isFinishing());
        // A fresh settings screen reads the stored false and shows the switch off.
        assertFalse(Robolectric.buildActivity(SettingActivity.class).setup().get()
                .<Switch>findViewById(R.id.switch_status).isChecked());
    }

    @Test
    public void storeIconOpensTheStorePageOrSaysNoAppCan() {
        MainActivity main = main();
        main.findViewById(R.id.img_store).performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        // From here startActivity fails for any intent that no activity resolves, so the second
        // tap takes the no-app path and shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.img_store).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No application can handle this request."));
    }
}
