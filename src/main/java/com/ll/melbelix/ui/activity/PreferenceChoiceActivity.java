package com.ll.melbelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.ll.freereader2.R;
import com.ll.melbelix.modulation.model.remote.ModulationRepository;
import com.melbelix.utils.DeviceUtils;
import com.melbelix.utils.LogUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The reader's preferences: gender and interest tags, sent to the server on confirm. Mode 2 (from
 * the My page) edits the interest tags only.
 */
public class PreferenceChoiceActivity extends AppCompatActivity {
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_INTEREST_TAGS = 2;
    private RadioGroup gender;
    private ViewGroup tags;

    public static void start(Activity activity, int mode) {
        activity.startActivity(new Intent(activity, PreferenceChoiceActivity.class).putExtra(EXTRA_MODE, mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_choice);
        gender = (RadioGroup) findViewById(R.id.preference_gender);
        tags = (ViewGroup) findViewById(R.id.preference_tags);
        if (getIntent().getIntExtra(EXTRA_MODE, 0) == MODE_INTEREST_TAGS) {
            gender.setVisibility(View.GONE);
        }
        for (String tag : getResources().getStringArray(R.array.preference_tags)) {
            CheckBox box = new CheckBox(this);
            box.setText(tag);
            tags.addView(box);
        }
        findViewById(R.id.preference_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            CheckBox box = (CheckBox) tags.getChildAt(i);
            if (box.isChecked()) {
                labels.append(labels.length() == 0 ? "" : ",").append(box.getText());
            }
        }
        int checked = gender.getVisibility() == View.VISIBLE ? gender.getCheckedRadioButtonId() : View.NO_ID;
        if (checked != View.NO_ID) {
            ModulationRepository.getInstance().upgradeSexInfo(checked == R.id.preference_boy ? "1" : "2",
                    DeviceUtils.getImei2(this));
        }
        Completable upload = TextUtils.isEmpty(labels) ? Completable.complete()
                : ModulationRepository.getInstance().upgradeUserInterestTagInfo(labels.toString());
        upload.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish, LogUtils::error);
    }
}
