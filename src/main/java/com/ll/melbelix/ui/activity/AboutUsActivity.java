package com.ll.melbelix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ll.freereader2.R;
import com.melbelix.utils.DeviceUtils;

/**
 * About us: the app's name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.about_us_version)).setText(getString(R.string.about_us_version, DeviceUtils.getVersionName()));
    }
}
