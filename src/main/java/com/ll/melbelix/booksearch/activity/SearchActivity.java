/*
 * Hosts the book search screen: it reads the query from the text field, keeps a recent-search
 * history of up to ten entries, hands each query to the presenter, and shows one of four fragments
 * in a single container. On start, history is loaded from preferences and shown if there is any;
 * otherwise an empty-state fragment is shown. Each search first moves the query to the end of the
 * history and persists it, then asks the presenter to search. The presenter answers through
 * showResults or showError, which swap in the result or not-found fragment. Clearing the text, by
 * typing, the clear icon or back, returns to the history or empty view.
 */
package com.ll.melbelix.booksearch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ll.melbelix.App;
import com.ll.melbelix.booksearch.presenter.contract.SearchContract;
import com.ll.melbelix.booksearch.presenter.SearchPresenter;
import com.ll.melbelix.booksearch.fragment.SearchEmptyFragment;
import com.ll.melbelix.booksearch.fragment.SearchHistoryFragment;
import com.ll.melbelix.booksearch.fragment.SearchNotFoundFragment;
import com.ll.melbelix.booksearch.fragment.SearchResultFragment;
import com.ll.melbelix.model.bean.BookSearchItem;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPActivity;
import com.melbelix.utils.ReportUtils;
import com.melbelix.utils.ToastUtils;
import com.melbelix.utils.Preferences;
import com.ll.freereader2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity
        extends BaseMVPActivity
        implements SearchContract.View, SearchHistoryFragment.SearchHistoryCallback {

    @BindView(R.id.search_back_iv)
    ImageView mBackIv;

    @BindView(R.id.search_et)
    EditText mSearchEt;

    @BindView(R.id.search_btn)
    Button mSearchButton;

    @BindView(R.id.search_upgrade_divider)
    View mSearchUpgradeDivider;

    @BindView(R.id.search_upgrade_txv)
    TextView mSearchUpgradeTxv;

    @BindView(R.id.search_empty_fl)
    FrameLayout mSearchEmptyFl;

    @BindView(R.id.search_clear_iv)
    ImageView mSearchClearIv;

    /**
     * Empty, not-found and history fragments are created once by initFragments and reused; the
     * result fragment is rebuilt for every result set.
     */
    private Fragment historyFragment;
    private Fragment resultFragment;
    private Fragment emptyFragment;
    private Fragment notFoundFragment;


    private static final String TAG = "SearchActivity";

    private static final String EXTRA_KEY_SEARCH_KEYWORD = "extra_key_search_keyword";

    /**
     * Ordered oldest first: doSearch appends the newest query at the end and drops index 0 when
     * ten entries are already stored.
     */
    private ArrayList<String> searchHistory = new ArrayList<>(10);
    /**
     * Selectors for showFragment; each value picks which fragment fills the search_empty_fl
     * container.
     */
    private static final int STATE_EMPTY = 1;
    private static final int STATE_NOT_FOUND = 2;
    private static final int STATE_RESULT = 3;
    private static final int STATE_HISTORY = 4;

    //状态栏透明，并使用深色状态栏图标
    private void setupStatusBar() {
        // API 21+ can paint the status bar transparent directly, while 19–20 only offer the
        // translucent-status window flag.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();

            localLayoutParams.flags = (localLayoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            // ORs in the light-status-bar flag so the system UI flags already set on the decor
            // view are kept.
            getWindow().getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * Replaces whatever is in search_empty_fl with the fragment for state and commits at once. The
     * upgrade prompt is shown only for result and not-found states. Args may be null for the empty
     * and not-found states, which use no arguments.
     */
    private void showFragment(int state, Bundle args) {
        Fragment fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (state) {
            case STATE_EMPTY:
                fragment = emptyFragment;
                transaction.replace(R.id.search_empty_fl, fragment);
                setUpgradeVisible(false);
                break;
            case STATE_NOT_FOUND:
                fragment = notFoundFragment;
                transaction.replace(R.id.search_empty_fl, fragment);
                setUpgradeVisible(true);
                break;
            case STATE_RESULT:
                // A fresh instance is needed because arguments cannot be set on a fragment that is
                // already attached, and each result set arrives as new arguments.
                resultFragment = new SearchResultFragment();
                resultFragment.setArguments(args);
                fragment = resultFragment;

                transaction.replace(R.id.search_empty_fl, fragment);
                setUpgradeVisible(true);
                break;
            case STATE_HISTORY:
                // An added fragment keeps its arguments (setArguments would throw); they hold the
                // same history list.
                if (!historyFragment.isAdded())
                    historyFragment.setArguments(args);
                fragment = historyFragment;

                transaction.replace(R.id.search_empty_fl, fragment);
                setUpgradeVisible(false);
                break;
        }
        transaction.commit();
    }

    private void setUpgradeVisible(boolean visible) {
        if (!visible) {
            mSearchUpgradeTxv.setVisibility(View.GONE);
            mSearchUpgradeDivider.setVisibility(View.GONE);
        } else {
            mSearchUpgradeTxv.setVisibility(View.VISIBLE);
            mSearchUpgradeDivider.setVisibility(View.VISIBLE);
            // Formats the current field text into the prompt string, so it always names the query
            // that produced this result or not-found view.
            mSearchUpgradeTxv.setText(getResources().getString(R.string.nb_search_book_upgrade, mSearchEt.getText().toString()));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Dropping the support library's saved fragment state before super.onCreate stops old
        // fragments from being restored, so only the ones built by initFragments appear.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds a new SearchPresenter; doSearch relies on mPresenter being a
     * SearchContract.Presenter, which this guarantees.
     */
    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void reportPageTime(long enterTime) {
        // Reports one page-time event with the entry time passed in and the current time as end,
        // both in epoch milliseconds.
        Map<String, String> params = new HashMap<>();
        params.put("curpage_id", "");
        params.put("enter_time", String.valueOf(enterTime));
        params.put("end_time", String.valueOf(System.currentTimeMillis()));
        ReportUtils.count(App.getAppContext(), "search_all_0_time", params);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    /**
     * Fragments must exist and history must be loaded before anything is shown, since
     * showInitialFragment reads both.
     */
    @Override
    protected void initSearch(@Nullable Bundle savedInstanceState) {
        initFragments();
        searchHistory = loadSearchHistory();
        // If the layout or a restored state put text in the field, that text is searched at once
        // instead of showing history.
        String defaultSearch = mSearchEt.getText().toString();
        if (TextUtils.isEmpty(defaultSearch)) {
            showInitialFragment();
        } else {
            doSearch(defaultSearch);
        }
    }

    /**
     * A non-empty history goes to the history fragment under key "search_history"; a null or empty
     * list falls back to the empty fragment.
     */
    private void showInitialFragment() {
        if (searchHistory != null && searchHistory.size() > 0) {
            Bundle args = new Bundle();
            args.putStringArrayList("search_history", searchHistory);
            showFragment(STATE_HISTORY, args);
        } else {
            showFragment(STATE_EMPTY, null);
        }
    }

    private void initFragments() {
        emptyFragment = new SearchEmptyFragment();
        notFoundFragment = new SearchNotFoundFragment();
        historyFragment = new SearchHistoryFragment();
        resultFragment = new SearchResultFragment();
    }

    /**
     * Returns an empty list when nothing is stored or when the stored JSON cannot be parsed as a
     * string array, so callers start with no history.
     */
    private ArrayList<String> loadSearchHistory() {
        ArrayList<String> searchHistory = new ArrayList<>();
        String jsonArray = Preferences.getInstance().getString("search_history");
        if (!TextUtils.isEmpty(jsonArray)) {
            try {
                Gson gson = new Gson();
                searchHistory =
                        gson.fromJson(jsonArray, new TypeToken<ArrayList<String>>() {
                        }.getType());
            } catch (Exception e) {
                Log.e(TAG, "SHARED_SEARCH_HISTORY parse error!!!", e);
            }
        }
        return searchHistory;
    }

    private void saveSearchHistory() {
        String jsonArray = "";
        if (searchHistory != null && searchHistory.size() > 0) {
            Gson gson = new Gson();
            jsonArray = gson.toJson(searchHistory);
        }
        // An empty history is stored as an empty string, which loadSearchHistory treats as no
        // history.
        Preferences.getInstance().putString("search_history", jsonArray);
    }

    /**
     * Called by the presenter when a search fails; shows the not-found view and reports the page
     * and attribute it passed.
     */
    @Override
    public void showError(String curPage, String attr) {
        showFragment(STATE_NOT_FOUND, null);
        reportNoResultShow(curPage, attr);
    }

    @Override
    public void showResults(List<BookSearchItem> results) {
        Bundle args = new Bundle();
        // The list is stored under "search_result"; the cast only works when the list's runtime
        // class is serializable.
        args.putSerializable("search_result", (Serializable) results);
        showFragment(STATE_RESULT, args);
    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    public void onHistoryItemClick(int position, String historyItem) {
        doSearch(historyItem);
    }

    /**
     * Clears both memory and preferences, then re-picks the initial view, which becomes the empty
     * fragment.
     */
    @Override
    public void onClearHistory() {
        searchHistory.clear();
        saveSearchHistory();
        showInitialFragment();
    }

    @Override
    protected void initWindow() {
        setupStatusBar();
    }


    @OnClick(R.id.search_upgrade_txv)
    public void upgradeSearchContent() {
        ToastUtils.show("已经上报，明天再来看看吧");
    }


    protected SearchContract.Presenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search1;
    }

    @Override
    protected void bindListeners() {

        // Search button and Enter both end in doSearch, but only the button reports a click event.
        mSearchButton.setOnClickListener(this::onSearchClick);
        mBackIv.setOnClickListener(this::onBackClicked);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change that leaves the field empty, such as clearInput, back or deleting all
                // text, falls back to the history or empty view.
                if (TextUtils.isEmpty(s.toString())) {
                    showInitialFragment();
                    mSearchClearIv.setVisibility(View.INVISIBLE);
                } else {
                    mSearchClearIv.setVisibility(View.VISIBLE);
                }
                // Keeps the cursor at the end, including after doSearch writes the trimmed query
                // back into the field.
                mSearchEt.setSelection(mSearchEt.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter on a hardware keyboard usually arrives as IME_ACTION_UNSPECIFIED, so it is
                // accepted with search and done; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    //点击搜索的时候隐藏软键盘
                    String query = mSearchEt.getText().toString();
                    doSearch(query);
                    return true;
                }
                return false;
            }
        });
        mSearchClearIv.setOnClickListener(this::clearInput);
    }

    /**
     * Setting empty text triggers the watcher, which hides this icon and restores the initial
     * view.
     */
    private void clearInput(View view) {
        mSearchEt.setText("");
    }

    private void onSearchClick(View view) {
        String query = mSearchEt.getText().toString();
        // The report uses the raw text before doSearch trims it.
        reportSearchClick(query);
        doSearch(query);
    }


    private void reportSearchClick(String query) {
        Map<String,String> params = new HashMap<>();
        params.put("curpage_id",query==null?"":query);
        ReportUtils.count(App.getAppContext(), "search_ssan_0_click", params);
    }

    private void reportNoResultShow(String curPage, String attr) {
        Map<String,String> params = new HashMap<>();
        params.put("curpage_id",curPage==null?"":curPage);
        params.put("attr",attr);
        ReportUtils.count(App.getAppContext(), "search_nores_0_show", params);
    }

    /**
     * Whitespace-only input does no search and does not change history, but the keyboard is still
     * hidden.
     */
    private void doSearch(String query) {
        query = query.trim();
        if (!TextUtils.isEmpty(query)) {
            mSearchEt.setText(query);
            // Example: history holds ten items and the user searches "x", which is not present, so
            // index 0 is removed and "x" appended, keeping ten. If "x" is already present, it is
            // removed and re-added so it becomes the newest.
            if (!searchHistory.contains(query)) {
                if (searchHistory.size() == 10) {
                    searchHistory.remove(0);
                }
            } else {
                searchHistory.remove(query);
            }
            searchHistory.add(query);
            saveSearchHistory();

            ((SearchContract.Presenter) mPresenter).search(query);
        }
        hideKeyboard();
    }

    /**
     * With text present, back only clears the field, which the watcher turns into the initial
     * view; a second back then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
            mSearchEt.setText("");
        } else {
            super.onBackPressed();
        }
    }


    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onNoOp() {
    }

    /**
     * Reports a page-show event with an empty page id.
     */
    @Override
    protected void reportPageShow() {

        Map<String,String> params = new HashMap<>();
        params.put("curpage_id", "");
        ReportUtils.count(App.getAppContext(), "search_all_0_show", params);
    }

}
