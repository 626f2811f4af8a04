package com.ll.melbelix.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity base of the H5 container: sets the layout, then initData, setupContent and
 * loadPageData; on each resume it updates the current report page and on pause it reports the
 * time spent since.
 */
public abstract class BaseRxActivity extends AppCompatActivity {
    private long startTime;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
        setupContent();
        loadPageData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCurrentPage();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reportPageTime(startTime);
    }

    protected void initData() {
    }

    protected void setupContent() {
    }

    protected void loadPageData() {
    }

    protected void updateCurrentPage() {
    }

    protected void reportPageTime(long startTime) {
    }
}
