package com.jalmezo.phoneflash.screens.success;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.colorscreen.phoneflash.R;

/**
 * Says the background was set for the chosen contacts; back or its button closes it.
 */
public class SetSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_success);
        // Only the OK button is wired here. The back key closes the screen through the default
        // activity handling.
        findViewById(R.id.btn_ok).setOnClickListener(v -> finish());
    }
}
