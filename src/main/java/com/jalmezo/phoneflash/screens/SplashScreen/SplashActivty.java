/*
 * Shows a full-screen splash whose seek bar advances every 100 ms through a handler chain, then
 * opens the main screen and finishes. onCreate binds the views and starts the chain.
 * advanceProgress and ProgressTicker call each other: each tick raises the bar and posts the next
 * check, until the bar reports at least 100. onDestroy drops any tick still queued.
 */
package com.jalmezo.phoneflash.screens.SplashScreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmezo.phoneflash.screens.MainScreen.MainActivity;
import com.colorscreen.phoneflash.R;

public class SplashActivty extends AppCompatActivity {
    /**
     * Running total that each tick adds to; it starts at 0 for each new instance.
     */
    int progress;
    SeekBar progressBar;

    LinearLayout loadingLayout;

    /**
     * Static, so it is shared by all instances and stays true for the rest of the process once any
     * splash has finished.
     */
    static boolean progressComplete = false;
    ImageView splashImage;
    TextView countTimer;
    /**
     * Created on the activity's (main) thread, so its looper runs ticks on the UI thread where
     * they may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = findViewById(R.id.img_splash);
        loadingLayout = findViewById(R.id.layout_loading);
        progressBar = findViewById(R.id.seekbar);
        countTimer = findViewById(R.id.tv_count_timer);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        advanceProgress();
    }


    // Steps the bar every 100 ms and opens the main screen once it reaches 100.
    private void advanceProgress() {
        // The bar's own value is checked, not the field. At 99 another tick is posted; on the 34th
        // tick progress is 102 (34 × 3), about 3.4 s in, which passes if the bar's maximum is at
        // least 100.
        if (progressBar.getProgress() < 100) {

            handler.postDelayed(new ProgressTicker(), 100);
        } else {
            progressComplete = true;
            openMainActivity();
        }
    }

    class ProgressTicker implements Runnable {
        @Override
        public void run() {
            progress += 3;
            progressBar.setProgress(progress);
            advanceProgress();
        }
    }
    /**
     * A splash left by Back or a rotation stops its ticks, so only a live splash opens the main
     * screen.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes the splash so Back from the main screen does not return to it.
        finish();
    }

}
