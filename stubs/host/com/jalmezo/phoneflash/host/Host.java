/*
 * The host's part of running the app under Robolectric, as Android would do it: the JVM looks like
 * Android to Retrofit and OkHttp, the main looper runs until async results arrive, and an activity
 * or service that the app starts is built from its recorded intent.
 */
package com.jalmezo.phoneflash.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;

import com.colorscreen.phoneflash.R;
import com.jalmezo.phoneflash.adapters.TabPagerAdapter;
import com.jalmezo.phoneflash.database.MediaItem;
import com.jalmezo.phoneflash.gallery.AllFragment;
import com.jalmezo.phoneflash.gallery.PictureFragment;
import com.jalmezo.phoneflash.gallery.VideoFragment;
import com.jalmezo.phoneflash.receiver.PhonecallReceiver;
import com.jalmezo.phoneflash.screens.MainScreen.MainActivity;
import com.jalmezo.phoneflash.screens.SplashScreen.SplashActivty;
import com.jalmezo.phoneflash.service.CallReceivedService;
import com.jalmezo.phoneflash.ui.CutomViewpager;
import com.jalmezo.phoneflash.util.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {

    private Host() {
    }

    /**
     * Sets the media server's address, makes Retrofit and OkHttp take this JVM for Android, and
     * clears the app's static state, as a new process of the app starts with it cleared.
     */
    public static void prepare() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("phoneflash.api.url", MediaServer.URL);
        MediaServer.start();
        VideoFragment.dataLoaded = false;
        PictureFragment.dataLoaded = false;
        AllFragment.dataLoaded = false;
        CallReceivedService.instance = null;
        Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        Field lastState = PhonecallReceiver.class.getDeclaredField("lastState");
        lastState.setAccessible(true);
        lastState.setInt(null, TelephonyManager.CALL_STATE_IDLE);
    }

    /** Runs the main looper, as time passes, with short sleeps for other threads, until cond holds. */
    public static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while, as time passes on a phone. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Builds the activity the app started last, from its intent, as Android would. */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Builds and starts the service the app started last, from its intent. */
    public static <T extends Service> T startService(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** Starts the app from its launcher: the splash screen, then the main screen it opens. */
    public static ActivityController<MainActivity> launch() throws Exception {
        Robolectric.buildActivity(SplashActivty.class).setup();
        idleFor(4000);
        ActivityController<MainActivity> controller = startNext(MainActivity.class);
        MainActivity main = controller.get();
        idleUntil(() -> grid(main, 0).getAdapter() != null && grid(main, 1).getAdapter() != null
                && grid(main, 2).getAdapter() != null);
        return controller;
    }

    /** The grid of tab i (VIDEO, PICTURE, ALL). */
    public static RecyclerView grid(MainActivity main, int tab) {
        CutomViewpager pager = main.findViewById(R.id.viewPage);
        return ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.gv_background);
    }

    /** The names of the items a tab's grid holds, in order ("" for the add and ad cells). */
    public static List<String> names(RecyclerView grid) throws Exception {
        Class<?> type = grid.getAdapter().getClass();
        while (type.getSuperclass() != RecyclerView.Adapter.class) type = type.getSuperclass();
        Field field = type.getDeclaredField("items");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Object item : (List<?>) field.get(grid.getAdapter())) {
            String name = ((MediaItem) item).getName();
            names.add(name == null ? "" : name);
        }
        return names;
    }
}
