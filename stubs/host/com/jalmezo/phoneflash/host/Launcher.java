/*
 * Starts the app under Robolectric from its launcher, the way Android would: MyApplication,
 * SplashActivty, then the main screen it opens, with its tabs filled from the media stand-in.
 * Prints what the screen holds and writes a PNG of it to target/screenshots/main.png.
 * Run it with stubs/host/start.sh; it is a host program, not a test.
 */
package com.jalmezo.phoneflash.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.colorscreen.phoneflash.R;
import com.google.android.material.tabs.TabLayout;
import com.jalmezo.phoneflash.screens.MainScreen.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The first decode sets up the native graphics runtime. Done here on the main thread, it
        // is set up before Glide's worker threads decode at once, whose race to set it up could
        // abort the JVM.
        try (FileInputStream any = new FileInputStream("pom.xml")) {
            BitmapFactory.decodeFileDescriptor(any.getFD());
        }
        Host.prepare();
        MainActivity main = Host.launch().get();
        Host.idleFor(1500);
        System.out.println("Showing: " + main.getClass().getSimpleName());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String title = ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString();
            System.out.println("Tab " + title + ": " + Host.names(Host.grid(main, i)));
        }
        View root = main.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/screenshots/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getPath());
    }
}
