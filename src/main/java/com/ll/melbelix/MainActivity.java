package com.ll.melbelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.ll.freereader2.R;
import com.ll.melbelix.bookstore.fragments.BookStoreFragment;
import com.ll.melbelix.holder.FlagHolder;
import com.ll.melbelix.holder.GiftDialogEvent;
import com.ll.melbelix.pangolin.AdManager;
import com.ll.melbelix.ui.dialog.BackPressAdDialog;
import com.ll.melbelix.ui.dialog.NewUserGiftDialog;
import com.ll.melbelix.ui.fragment.BookShelfFragment;
import com.ll.melbelix.ui.fragment.MyFragment;
import com.ll.melbelix.update.UpdateManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The launcher: a tab bar over the bookshelf, the book store and the "my" page; the bookshelf's
 * "gotoBookStore" broadcast switches to the store. Back asks through BackPressAdDialog (with an
 * ad) while its limits allow; the dialog's quit, like a refused forced update, posts FlagHolder,
 * which closes the app. The update check runs on start; the welfare list's video task plays a
 * reward video, whose completion is reported while this screen lives; a sign-in opens the new-user
 * gift.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /** Torch native ad space of the back-press dialog. */
    static final String BACK_PRESS_AD_SPACE = "ad_back_press";

    private RadioGroup tabs;
    private final Fragment[] pages = new Fragment[3];
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final BroadcastReceiver gotoBookStore = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tabs.check(R.id.tab_bookstore);
        }
    };

    /** The welfare list's video task ("function@video"): plays a reward video. */
    private final BroadcastReceiver watchVideo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdManager.showAd(MainActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.tab_bookshelf);
        LocalBroadcastManager.getInstance(this).registerReceiver(gotoBookStore, new IntentFilter("gotoBookStore"));
        LocalBroadcastManager.getInstance(this).registerReceiver(watchVideo, new IntentFilter("video"));
        disposables.add(AdManager.observeRewardEvents());
        disposables.add(RxBus.getInstance().ofType(FlagHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flag -> finish()));
        disposables.add(RxBus.getInstance().ofType(GiftDialogEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gift -> new NewUserGiftDialog(this).loadGifts()));
        disposables.add(UpdateManager.getInstance().checkUpdate(this, false));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = checkedId == R.id.tab_bookstore ? 1 : checkedId == R.id.tab_my ? 2 : 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null && i != index) {
                pages[i].setUserVisibleHint(false);
                transaction.hide(pages[i]);
            }
        }
        if (pages[index] == null) {
            pages[index] = index == 0 ? new BookShelfFragment() : index == 1 ? new BookStoreFragment() : new MyFragment();
            transaction.add(R.id.main_container, pages[index], "tab" + index);
        } else {
            pages[index].setUserVisibleHint(true);
            transaction.show(pages[index]);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (BackPressAdDialog.shouldShowBackPressDialog()) {
            BackPressAdDialog dialog = new BackPressAdDialog();
            dialog.loadAdForSpace(BACK_PRESS_AD_SPACE);
            dialog.reloadAd();
            dialog.showDialog(getSupportFragmentManager());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gotoBookStore);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(watchVideo);
        super.onDestroy();
    }
}
