/*
 * Keeps float counters by string key in SharedPreferences through one lazily built instance, and
 * ProportionIterator uses them to count how often ad configs are picked.
 */
package com.ak.torch.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.DateUtils;

class CounterStore {

  private static volatile CounterStore instance;

  private SharedPreferences prefs;

  private CounterStore(Context context) {
    String key_last_cleantime = "key_last_cleantime";
    if (prefs == null) {
      prefs = context.getSharedPreferences("queue_torch_platform", Context.MODE_PRIVATE);
    }
    String lastCleanDate = prefs.getString(key_last_cleantime, "");
    String anHourFromNow = DateUtils.getFutureDate("yyyy-MM-dd", 0);
    // Compares the saved clean date with the yyyy-MM-dd string DateUtils.getFutureDate gives for
    // offset 0. On a mismatch, including the empty default on first run, all counters are cleared
    // and that string is saved. This runs only when the instance is built.
    if (!lastCleanDate.equals(anHourFromNow)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.clear();
      editor.putString(key_last_cleantime, DateUtils.getFutureDate("yyyy-MM-dd", 0));
      editor.commit();
    }
  }

  public static CounterStore getInstance() {
    if (instance == null) {
      synchronized (CounterStore.class) {
        if (instance == null) {
          instance = new CounterStore(AppUtils.getContext());
        }
      }
    }
    return instance;
  }

  public final synchronized float getCounter(String groupId) {
    return prefs.getFloat(groupId, 0);
  }

  public final synchronized void incrementCounter(String groupId) {
    // An absent key counts from 0; the method is synchronized so the read and the write do not
    // interleave with other calls on this instance.
    float counter = getCounter(groupId) + 1;
    SharedPreferences.Editor editor = prefs.edit();
    editor.putFloat(groupId, counter);
    editor.commit();
  }
}
