/*
 * Checks, under Robolectric, that the app starts the way a launcher would start it, and that it
 * passes on crashes. Each test begins from the reset in setUp. The first test goes from the splash
 * screen to the main screen. It then checks the three tab titles and the items in each tab's grid
 * against what the media server serves. The second test checks that an error reaching the default
 * uncaught handler after the application's onCreate still gets to the handler installed before it.
 */
package com.jalmezo.phoneflash;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.colorscreen.phoneflash.R;
import com.google.android.material.tabs.TabLayout;
import com.jalmezo.phoneflash.host.Host;
import com.jalmezo.phoneflash.screens.MainScreen.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Resets the app's static fields and starts the media server if it is not running, so
        // state from an earlier test in this JVM does not carry over.
        Host.prepare();
    }

    @Test
    public void splashOpensMainScreenWithThreeTabsFilledFromServer() throws Exception {
        MainActivity main = Host.launch().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("VIDEO", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("PICTURE", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals("ALL", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        // Each "" is an item with a null name, which Host.names turns into "". ALL lists the three
        // videos, then the three pictures, with one such item at the end.
        assertEquals(Arrays.asList("video1", "", "video2", "video3", ""), Host.names(Host.grid(main, 0)));
        assertEquals(Arrays.asList("picture1", "", "picture2", "picture3", ""), Host.names(Host.grid(main, 1)));
        assertEquals(Arrays.asList("video1", "video2", "video3", "picture1", "picture2", "picture3", ""),
                Host.names(Host.grid(main, 2)));
    }

    @Test
    public void anUncaughtErrorIsPassedOnToTheSystemsHandler() {
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn.add(error));
        try {
            // onCreate runs after the recording handler is installed, so the only earlier handler
            // it can find is the recorder.
            RuntimeEnvironment.getApplication().onCreate();
            RuntimeException error = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            assertEquals(Arrays.asList(error), passedOn);
        } finally {
            // Restores the JVM-wide default, so later tests do not record into this list.
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
    }
}
