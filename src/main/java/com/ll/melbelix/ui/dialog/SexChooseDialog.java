package com.ll.melbelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ll.freereader2.R;
import com.ll.melbelix.modulation.model.remote.ModulationRepository;
import com.melbelix.utils.DeviceUtils;

/**
 * Asks a new reader for the gender the book store should suit: boy, girl, or close to skip. The
 * choice goes to the server.
 */
public class SexChooseDialog extends Dialog {
    ImageView mIvClose;
    Button mBtnBoy;
    Button mBtnGirl;

    public SexChooseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_choose);
        ButterKnife.bind(this);
    }

    void onClick(View view) {
        if (view.getId() != R.id.choose_iv_close) {
            ModulationRepository.getInstance()
                    .upgradeSexInfo(view.getId() == R.id.choose_btn_boy ? "1" : "2", DeviceUtils.getImei2(getContext()));
        }
        dismiss();
    }
}
