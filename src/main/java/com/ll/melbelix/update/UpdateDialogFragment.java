/*
 * Shows a full-screen update prompt that cannot be cancelled. Its download url, force flag,
 * version name and message travel in an arguments Bundle built by newArguments and are read back
 * in onStart. showUpdate stores the current time in Preferences before showing, and UpdateManager
 * measures a 24-hour window from that time to throttle later prompts. Both buttons report a click
 * event and then dismiss the dialog. The first button enqueues the download through
 * DownloadManager; the second posts a FlagHolder on RxBus only when the update is forced.
 */
package com.ll.melbelix.update;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.download.DownloadManager;
import com.ll.melbelix.download.DownloadProgressListener;
import com.ll.melbelix.bookinfo.BookInfo;
import com.ll.melbelix.holder.FlagHolder;
import com.ll.melbelix.report.BaseReporter;
import com.melbelix.utils.Preferences;
import com.ll.freereader2.R;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Bundle keys written by newArguments and read in onStart; both sides must use the same
     * constants or the fields come back as defaults.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_FORCE_UPDATE = "isForceUpdate";
    private static final String ARG_VERSION_NAME = "versionName";
    private static final String ARG_MSG_PROMPT = "msgPrompt";

    /**
     * Filled from the arguments in onStart, and they keep their defaults (null, false) when no
     * arguments were set.
     */
    private String url;
    private boolean forceUpdate;
    private String versionName;
    private String msgPrompt;

    /**
     * Bound in onCreateView; onStart sets their text and listeners, so it relies on onCreateView
     * having already run.
     */
    TextView versionView;
    TextView msgPromptView;
    TextView primaryButton;
    TextView secondaryButton;
    /**
     * Holds the last time the dialog was shown, as a decimal string of epoch milliseconds;
     * UpdateManager.isOneDayPassed parses it back and defaults to "0".
     */
    public static final String SHOW_UPDATE_DIALOG_PREF = "preference_show_update_dialog";

    /**
     * The caller passes the result to setArguments before showUpdate, because onStart reads these
     * four values back by key.
     */
    public static Bundle newArguments(String downloadUrl, boolean isForceUpgrade,
                                      String versionName, String updateMsg) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, downloadUrl);
        args.putBoolean(ARG_FORCE_UPDATE, isForceUpgrade);
        args.putString(ARG_VERSION_NAME, versionName);
        args.putString(ARG_MSG_PROMPT, updateMsg);
        return args;
    }

    public void showUpdate(FragmentManager fm) {
        BaseReporter.show("gxtc").page("updatetc").report();
        // The time is stored as a string, e.g. 90000000 becomes "90000000", because the reader
        // parses it with Long.valueOf. It is written before show, so the prompt counts as shown
        // from this call.
        String timeInMills = System.currentTimeMillis() + "";
        Preferences.getInstance().putString(SHOW_UPDATE_DIALOG_PREF, timeInMills);
        super.show(fm, "updageSelf");
    }

    @Override
    public void onClick(View view) {
        // The report fires before the switch for any view routed here, and curpage_id is 1 for a
        // forced update and 0 otherwise. The cast assumes a TextView, which holds for both buttons
        // wired up in onStart.
        BaseReporter.click("gxtc").page("updatetc").addParam("attr", ((TextView) view).getText().toString()).addParam("curpage_id", forceUpdate ? 1 : 0).report();
        switch (view.getId()) {
            case R.id.btn1:
                // The download url goes into setAuthor and the force flag into setFinished on the
                // BookInfo handed to DownloadManager.
                BookInfo bookInfo = new BookInfo.Builder().setAuthor(url).
                        setFinished(forceUpdate).build();
                DownloadManager.getInstance().enqueue(bookInfo
                        , new DownloadProgressListener(getContext()));
                break;
            case R.id.btn2:
                //强制升级时点击取消，发送通知事件
                if (forceUpdate) {
                    RxBus.getInstance().post(new FlagHolder());
                }
                break;
            default:
                // Other views return before dismiss, so only the two buttons close the dialog.
                return;
        }
        dismiss();
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_update_layout,
                container, true);
        versionView = rootView.findViewById(R.id.txv_version);
        msgPromptView = rootView.findViewById(R.id.txv_msg_prompt);
        primaryButton = rootView.findViewById(R.id.btn1);
        secondaryButton = rootView.findViewById(R.id.btn2);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Both the Dialog and the fragment are made non-cancelable, so back presses and outside
        // taps do not close it; only onClick calls dismiss.
        dialog.setCancelable(false);
        // The transparent background and the MATCH_PARENT size let the inflated layout cover the
        // whole screen without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCancelable(false);
        // onClick reads url and forceUpdate, which are loaded just below in this same call, before
        // any click can arrive.
        secondaryButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);

        Bundle args = getArguments();
        // Without arguments the fields keep their defaults, so the version line reads "vnull" and
        // onClick sees a null url and forceUpdate false.
        if (args != null) {
            url = args.getString(ARG_URL);
            forceUpdate = args.getBoolean(ARG_FORCE_UPDATE);
            versionName = args.getString(ARG_VERSION_NAME);
            msgPrompt = args.getString(ARG_MSG_PROMPT);

        }
        // Example: versionName "2.3.1" is displayed as "v2.3.1".
        versionView.setText(String.format("v%s", versionName));
        msgPromptView.setText(msgPrompt);
    }
}
