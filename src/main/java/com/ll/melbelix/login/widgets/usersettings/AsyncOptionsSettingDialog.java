/*
 * Shows options fetched from LoginRepository's occupation map and reports the chosen one as an id
 * and label pair. Until the load finishes the list holds one placeholder row, which the loaded
 * flag makes unselectable. A failed load replaces it with another placeholder and leaves the flag
 * false. Each onStart starts a new fetch on the io scheduler and delivers the result on the main
 * thread. The fetch is registered with the base dialog so that onDestroy disposes it.
 */
package com.ll.melbelix.login.widgets.usersettings;

import android.util.Pair;

import com.ll.melbelix.login.data.remote.LoginRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AsyncOptionsSettingDialog extends AbstractUserSettingsListDialog<Pair<Integer, String>, Integer> {

    private Map<String, String> options;
    private String[] optionLabels;
    private boolean loaded = false;

    private void onLoadFailed(Throwable throwable) {
        this.setOptions(new String[]{"加载失败!"});
    }

    /**
     * Labels follow the map's iteration order; the tapped row index later becomes the lookup key.
     */
    private void onOptionsLoaded(Map<String, String> options) {
        this.loaded = true;
        this.options = options;
        this.optionLabels = new String[this.options.size()];
        int i = 0;
        for (Map.Entry<String, String> optionEntry : this.options.entrySet()) {
            optionLabels[i] = optionEntry.getValue();
            ++i;
        }
        this.setOptions(optionLabels);
    }

    @Override
    public String[] getOptions() {
        return new String[]{"加载中..."};
    }

    @Override
    public void onOptionSelected(int position, String[] optionLabels) {
        if (!loaded) {
            return;
        }
        if (optionLabels == null) {
            return;
        }
        // The row index plus one is the key: tapping the third row (position 2) looks up "3" and
        // sends the pair (3, that label).
        int occupation = position + 1;
        notifyValueChanged(new Pair<>(occupation, options.get(String.valueOf(occupation))));
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        addDisposable(LoginRepository.getInstance().getOccupationMap()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOptionsLoaded, this::onLoadFailed));
    }
}
