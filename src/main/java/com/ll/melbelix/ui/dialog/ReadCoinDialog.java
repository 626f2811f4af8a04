package com.ll.melbelix.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Offers to trade coins for ad-free reading minutes: exchange answers BUTTON_POSITIVE, the welfare
 * link (to earn coins) BUTTON_NEUTRAL; each listener decides whether the dialog closes.
 */
public class ReadCoinDialog extends DialogFragment {
    private int cost;
    private int balance;
    private int duration;
    private DialogInterface.OnClickListener exchangeListener;
    private DialogInterface.OnClickListener welfareListener;

    public ReadCoinDialog setCost(int cost) {
        this.cost = cost;
        return this;
    }

    public ReadCoinDialog setBalance(int balance) {
        this.balance = balance;
        return this;
    }

    public ReadCoinDialog setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ReadCoinDialog setOnExchangeListener(DialogInterface.OnClickListener listener) {
        this.exchangeListener = listener;
        return this;
    }

    public ReadCoinDialog setOnWelfareListener(DialogInterface.OnClickListener listener) {
        this.welfareListener = listener;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(text("花费" + cost + "鱼币，免" + duration + "分钟广告"));
        root.addView(text("鱼币余额：" + balance));
        TextView exchange = text("立即兑换");
        exchange.setOnClickListener(v -> answer(exchangeListener, DialogInterface.BUTTON_POSITIVE));
        root.addView(exchange);
        TextView welfare = text("去赚鱼币");
        welfare.setOnClickListener(v -> answer(welfareListener, DialogInterface.BUTTON_NEUTRAL));
        root.addView(welfare);
        return root;
    }

    private TextView text(CharSequence value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private void answer(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(getDialog(), which);
        }
    }
}
