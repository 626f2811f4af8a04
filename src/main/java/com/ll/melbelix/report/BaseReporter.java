/*
 * Builds analytics events and sends each through ReportUtils.count with the app context, an event
 * id and a map of string parameters. Subclasses supply only the action word, and the id joins
 * page, event name, index and action. A reporter can send at once with report(). It can also be
 * queued under a command id with register, then sent with the rest of that id's queue by dispatch
 * or dropped by unregister. All three static queue methods lock on BaseReporter.class.
 */
package com.ll.melbelix.report;

import android.text.TextUtils;

import com.ll.melbelix.App;
import com.melbelix.utils.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseReporter {
    private static final String TAG = "BaseReporter";
    /**
     * Maps each command id to the reporters registered under it, in call order, until dispatch or
     * unregister removes the entry.
     */
    private static HashMap<String, ArrayList<BaseReporter>> sPendingReporters = new HashMap<>();
    private HashMap<String, String> params = new HashMap<>();
    protected String eventName;
    protected int index;
    protected String pageName;

    public BaseReporter(String eventName, int index) {
        this.eventName = eventName;
        this.index = index;
    }

    /**
     * Returns this so calls chain; putting a key twice keeps only the later value.
     */
    public BaseReporter addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * 登记待上报的reporter，调用dispatch(cmdId)时统一上报。
     * @param cmdId
     * @param reporter
     */
    public synchronized static void register(String cmdId, BaseReporter reporter) {
        if (!sPendingReporters.containsKey(cmdId)) {
            sPendingReporters.put(cmdId, new ArrayList<BaseReporter>());
        }

        sPendingReporters.get(cmdId).add(reporter);
    }

    public static ClickReporter click(String eventName) {
        return new ClickReporter(eventName, 0);
    }

    public static ClickReporter click(String eventName, int index) {
        return new ClickReporter(eventName, index);
    }

    public static ShowReporter show(String eventName) {
        return new ShowReporter(eventName, 0);
    }

    public static ShowReporter show(String eventName, int index) {
        return new ShowReporter(eventName, index);
    }

    /**
     * 构建事件id
     * @return
     */
    private String buildEventId() {
        // For example, page "home", event "gift", index 2 and a click reporter give
        // "home_gift_2_click".
        return String.format("%s_%s_%d_%s", currentPage(), eventName, index, getAction());
    }

    private String currentPage() {
        // A null or empty page name falls back to the current page held in ReportUtils.sCurrPage.
        if (TextUtils.isEmpty(pageName)) {
            return ReportUtils.sCurrPage;
        } else {
            return pageName;
        }
    }

    public static void dispatch(String cmdId) {
        synchronized (BaseReporter.class){
            if (!sPendingReporters.containsKey(cmdId)) {
                return;
            }
            ArrayList<BaseReporter> reporterList = sPendingReporters.get(cmdId);
            // Reporters are sent in registration order, and the entry is removed only after a
            // non-empty list has been sent.
            if (reporterList != null && reporterList.size() > 0) {
                for (int i = 0; i < reporterList.size(); ++i) {
                    reporterList.get(i).report();
                }
                sPendingReporters.remove(cmdId);
            }
        }
    }

    private String lastPage() {
        return ReportUtils.sLastPage;
    }

    protected abstract String getAction();

    public synchronized static void unregister(String cmdId) {
        if (!sPendingReporters.containsKey(cmdId)) {
            return;
        }
        ArrayList<BaseReporter> reporterList = sPendingReporters.get(cmdId);
        if (reporterList != null && reporterList.size() > 0) {
            sPendingReporters.remove(cmdId);
        }
    }

    public void report() {
        ReportUtils.count(App.getAppContext(), buildEventId(), params);
    }

    public BaseReporter addParam(String key, int value) {
        this.params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Sets the page used in this reporter's event id only, in place of the shared current page.
     */
    public BaseReporter page(String pageName) {
        this.pageName = pageName;
        return this;
    }
}
