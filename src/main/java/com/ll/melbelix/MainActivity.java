package com.ll.melbelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.ll.freereader2.R;

/**
 * The launcher: a tab bar over the bookshelf, the book store and the "my" page; the bookshelf's
 * "gotoBookStore" broadcast switches to the store.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabs;

    private final BroadcastReceiver gotoBookStore = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tabs.check(R.id.tab_bookstore);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.tab_bookshelf);
        LocalBroadcastManager.getInstance(this).registerReceiver(gotoBookStore, new IntentFilter("gotoBookStore"));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gotoBookStore);
        super.onDestroy();
    }
}
