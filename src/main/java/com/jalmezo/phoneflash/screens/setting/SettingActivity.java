/*
 * Binds one switch to the stored "status_on_off" flag: the switch starts from the stored value,
 * and every change is written back at once, with no separate save step.
 */
package com.jalmezo.phoneflash.screens.setting;

import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.colorscreen.phoneflash.R;
import com.orhanobut.hawk.Hawk;

/**
 * Settings: one switch that turns the incoming-call screen on or off ("status_on_off").
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Switch status = findViewById(R.id.switch_status);
        // A missing key reads as off, so the incoming-call screen stays disabled until the user
        // turns it on.
        status.setChecked(Hawk.get("status_on_off", false));
        status.setOnCheckedChangeListener((button, checked) -> Hawk.put("status_on_off", checked));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }
}
