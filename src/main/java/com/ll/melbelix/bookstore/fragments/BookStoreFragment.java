/*
 * Hosts the book store screen: three tab labels over a pager that holds a recommend page and two
 * gender pages, plus a floating promotion widget. onPreInit builds the pages, keys them by tab
 * constant and wires the pager. Tab clicks and swipes both go through updateTabStyles and
 * currentTab, which also supply the click reports. showFloatWidget hands the FloatWidgetHolder to
 * each GenderPage as a scroll listener, so the widget hides while a list scrolls. Pages receive
 * scroll-to-top requests through ScrollTopListener.
 */
package com.ll.melbelix.bookstore.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.bookstore.adapter.BookStorePagerAdapter;
import com.ll.melbelix.bookstore.presenter.BookStoreFloatPresenter;
import com.ll.melbelix.bookstore.contract.RecommendFloatContract;
import android.content.Intent;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.modulation.model.bean.activity.RecommendFloatWidgetActivity;
import com.ll.melbelix.report.BaseReporter;
import com.ll.melbelix.report.ClickReporter;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.melbelix.utils.StatusBarUtils;
import com.melbelix.utils.UrlConfig;
import com.ll.melbelix.widget.base.BaseViewPager;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookStoreFragment extends BaseMVPFragment implements RecommendFloatContract.View {

    /**
     * These constants are also pager positions, and the male and female values match the gender
     * passed to GenderFragment, so they must stay 0, 1 and 2 in pager order.
     */
    public static final int TAB_RECOMMEND = 0; //推荐
    public static final int TAB_MALE = 1; //男生
    public static final int TAB_FEMALE = 2; //女生

    @BindView(R.id.fragment_book_store_category_text_male)
    protected TextView mTabMale;
    @BindView(R.id.fragment_book_store_category_text_female)
    protected TextView mTabFemale;
    @BindView(R.id.fragment_book_store_category_text_recommend)
    protected TextView mTabCategory;
    @BindView(R.id.fragment_book_store_root_layout)
    protected RelativeLayout mRootLayout;
    @BindView(R.id.fragment_book_store_viewpager)
    protected BaseViewPager mViewPager;
    @BindView(R.id.fragment_book_store_float)
    protected View mFloatWidget;

    /**
     * Pages keyed by tab constant, filled once in onPreInit and walked to dispatch scroll-to-top
     * requests or to attach the float widget listener.
     */
    private Map<Integer, Fragment> fragments;
    private FloatWidgetHolder floatHolder;
    /**
     * Tab currently shown; the click handler reads it before updating it, so reports name the page
     * being left.
     */
    private int currentTab = TAB_RECOMMEND;
    private PagerAdapter pagerAdapter;

    private void openGiftPage() {
        UrlRouter.route(getContext(), UrlConfig.getGiftUrl(), null);
    }

    /**
     * Makes this tab the anchor of the row: it is centred vertically and loses any baseline
     * alignment, so the other tabs can align to it.
     */
    private void styleSelectedTab(TextView tabTextView, float targetTextSize, int targetTextColor) {
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        tabTextView.setTextColor(targetTextColor);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabTextView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        // removeRule exists only from API 17; on older versions, setting the anchor to 0 clears
        // the rule instead.
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.removeRule(RelativeLayout.ALIGN_BASELINE);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, 0);
        }
        tabTextView.setLayoutParams(layoutParams);
    }

    /**
     * Clearing CENTER_VERTICAL lets the baseline rule place the tab, so its smaller text sits on
     * the same baseline as the larger text of referTabId, the selected tab.
     */
    private void styleUnselectedTab(TextView tabTextView, float targetTextSize, int targetTextColor, int referTabId) {
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        tabTextView.setTextColor(targetTextColor);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabTextView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, referTabId);
        tabTextView.setLayoutParams(layoutParams);
    }

    /**
     * Any position other than male or female falls back to the recommend title.
     */
    private String getTabTitle(int position) {
        int resId;
        if (position == TAB_MALE) {
            resId = R.string.bookstore_fragment_title_male;
        } else if (position == TAB_FEMALE) {
            resId = R.string.bookstore_fragment_title_female;
        } else {
            resId = R.string.bookstore_fragment_title_recommend;
        }
        return getString(resId);
    }

    /**
     * Each branch enlarges one tab and aligns the other two to it; a position outside 0 to 2
     * changes nothing.
     */
    private void updateTabStyles(int position) {
        float styleOnSize = getResources().getDimension(R.dimen.common_text_size_20);
        float styleOffSize = getResources().getDimension(R.dimen.common_text_size_16);
        int styleOnColor = getResources().getColor(R.color.common_text_dark);
        int styleOffColor = getResources().getColor(R.color.common_text_light);
        if (position == TAB_MALE) {
            styleSelectedTab(mTabMale, styleOnSize, styleOnColor);
            styleUnselectedTab(mTabFemale, styleOffSize, styleOffColor, R.id.fragment_book_store_category_text_male);
            styleUnselectedTab(mTabCategory, styleOffSize, styleOffColor, R.id.fragment_book_store_category_text_male);
        } else if (position == TAB_FEMALE) {
            styleSelectedTab(mTabFemale, styleOnSize, styleOnColor);
            styleUnselectedTab(mTabMale, styleOffSize, styleOffColor, R.id.fragment_book_store_category_text_female);
            styleUnselectedTab(mTabCategory, styleOffSize, styleOffColor, R.id.fragment_book_store_category_text_female);
        } else if (position == TAB_RECOMMEND) {
            styleSelectedTab(mTabCategory, styleOnSize, styleOnColor);
            styleUnselectedTab(mTabMale, styleOffSize, styleOffColor, R.id.fragment_book_store_category_text_recommend);
            styleUnselectedTab(mTabFemale, styleOffSize, styleOffColor, R.id.fragment_book_store_category_text_recommend);
        }
    }

    /**
     * Sends the tab to every page that implements ScrollTopListener, and each page decides whether
     * the tab is its own; GenderFragment, for example, scrolls only when the value equals its
     * gender.
     */
    private void dispatchScrollToTop(int tabPosition) {
        for (Map.Entry<Integer, Fragment> e : fragments.entrySet()) {
            if (e.getValue() instanceof ScrollTopListener) {
                ((ScrollTopListener) e.getValue()).scrollToTop(tabPosition);
            }
        }
    }

    /**
     * Starts on the recommend tab, styling it and moving the pager so the labels and the page
     * agree.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        updateTabStyles(TAB_RECOMMEND);
        currentTab = TAB_RECOMMEND;
        mViewPager.setCurrentItem(currentTab);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_store;
    }

    @Override
    protected BaseContract.BasePresenter createBasePresenter() {
        return createPresenter();
    }

    /**
     * Pads the root by the status bar height so the tab row starts below the status bar.
     */
    @Override
    protected void initWindow(View inflatedView, @Nullable Bundle savedInstanceState, View targetBackground) {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        mRootLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * A null activity hides the widget. Otherwise the holder is attached as a scroll listener to
     * each page implementing GenderPage, receives the activity, and is shown.
     */
    @Override
    public void showFloatWidget(RecommendFloatWidgetActivity activity) {
        boolean needShow;
        if (activity == null) {
            needShow = false;
        } else {
            for (Map.Entry<Integer, Fragment> e : fragments.entrySet()) {
                if (e.getValue() instanceof GenderPage) {
                    ((GenderPage) e.getValue()).setScrollListener(floatHolder);
                }
            }
            floatHolder.setWidget(activity);
            needShow = true;
        }
        // applyVisibility(true) still hides the widget if the holder has no widget stored.
        floatHolder.applyVisibility(needShow);
    }

    /**
     * Both the empty-state action and onNoOp have no behaviour on this screen.
     */
    @Override
    public void onEmptyAction() {
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        fragments = new HashMap<>(3);
        floatHolder = new FloatWidgetHolder(mFloatWidget);
        RecommendFragment recommendFragment = RecommendFragment.newInstance();
        // This local list shadows the field. Its order is the pager order, while this.fragments
        // keys the same pages by tab constant, so the two must agree.
        List<Fragment> fragments = new ArrayList<>(3);
        // Gender arguments 1 and 2 equal TAB_MALE and TAB_FEMALE, which GenderFragment.scrollToTop
        // relies on.
        GenderFragment maleFragment = GenderFragment.newInstance(1);
        GenderFragment femaleFragment = GenderFragment.newInstance(2);
        fragments.add(recommendFragment);
        fragments.add(maleFragment);
        fragments.add(femaleFragment);
        this.fragments.put(TAB_RECOMMEND, recommendFragment);
        this.fragments.put(TAB_MALE, maleFragment);
        this.fragments.put(TAB_FEMALE, femaleFragment);
        pagerAdapter = new BookStorePagerAdapter(getChildFragmentManager(), fragments);
        // A limit of 3 covers more than the two neighbours any page can have, so all three pages
        // stay alive once created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Styles and currentTab follow a swipe as well as tab clicks.
            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onNoOp() {

    }

    /**
     * A tab click always asks the pages to scroll to top. Only a change of tab restyles, reports
     * and moves the pager, and those cases return because their report is already sent. Search and
     * gift set a reporter and break to the shared report call, while the default case returns so
     * no unset reporter is used.
     */
    @OnClick({R.id.iv_search, R.id.fragment_book_store_category_text_recommend, R.id.fragment_book_store_category_text_male,
            R.id.fragment_book_store_category_text_female, R.id.fragment_book_store_category_img_hongbao})
    protected void onClick(View view) {
        BaseReporter clickReporter;
        switch (view.getId()) {
            case R.id.iv_search: {
                startActivity(new Intent().setClassName(getContext(), "com.ll.melbelix.booksearch.activity.SearchActivity"));
                // curpage_id names the tab that was shown when search was tapped.
                clickReporter = ClickReporter.of("search").addParam("attr", "").addParam("curpage_id", getTabTitle(currentTab));
            }
            break;
            case R.id.fragment_book_store_category_text_recommend: {
                dispatchScrollToTop(TAB_RECOMMEND);
                // Tapping the tab already shown only scrolls its page to top, with no report.
                if (currentTab != TAB_RECOMMEND) {
                    updateTabStyles(TAB_RECOMMEND);
                    // The report is built before currentTab changes. Moving from male to recommend
                    // therefore reports attr as the recommend title and curpage_id as the male
                    // title.
                    ClickReporter.of("gender").addParam("attr", getTabTitle(TAB_RECOMMEND)).addParam("curpage_id", getTabTitle(currentTab)).report();
                    currentTab = TAB_RECOMMEND;
                    mViewPager.setCurrentItem(currentTab);
                }
            }
            return;
            case R.id.fragment_book_store_category_text_male: {
                dispatchScrollToTop(TAB_MALE);
                if (currentTab != TAB_MALE) {
                    updateTabStyles(TAB_MALE);
                    ClickReporter.of("gender").addParam("attr", getTabTitle(TAB_MALE)).addParam("curpage_id", getTabTitle(currentTab)).report();
                    currentTab = TAB_MALE;
                    mViewPager.setCurrentItem(currentTab);
                }
            }
            return;
            case R.id.fragment_book_store_category_text_female: {
                dispatchScrollToTop(TAB_FEMALE);
                if (currentTab != TAB_FEMALE) {
                    updateTabStyles(TAB_FEMALE);
                    ClickReporter.of("gender").addParam("attr", getTabTitle(TAB_FEMALE)).addParam("curpage_id", getTabTitle(currentTab)).report();
                    currentTab = TAB_FEMALE;
                    mViewPager.setCurrentItem(currentTab);
                }
            }
            return;
            case R.id.fragment_book_store_category_img_hongbao: {
                openGiftPage();
                clickReporter = ClickReporter.of("gift").addParam("curpage_id", getTabTitle(currentTab));
            }
            break;
            default: {
                return;
            }
        }
        clickReporter.report();
    }

    /**
     * Supplies the presenter for the float widget view; it is protected so a subclass can return
     * another one.
     */
    protected RecommendFloatContract.Presenter createPresenter() {
        return new BookStoreFloatPresenter();
    }

    /**
     * Lets the host tell each page which tab label was tapped.
     */
    public interface ScrollTopListener {
        void scrollToTop(int tabSelected);
    }

    /**
     * Load start and finish notices that a gender page sends to whoever set the callback.
     */
    public interface LoadCallback {
        void onLoadStart();

        void onLoadFinish();
    }

    /**
     * Implemented by pages that can take the float holder as a scroll listener and also a load
     * callback.
     */
    public interface GenderPage {
        void setScrollListener(RecyclerView.OnScrollListener scrollListener);

        void setLoadCallback(LoadCallback callback);
    }

    /**
     * Floating activity widget that hides while the list scrolls and shows again when it is idle.
     */
    private static class FloatWidgetHolder extends RecyclerView.OnScrollListener {

        /**
         * True only while the widget should be visible. show and hide do nothing while it is
         * false, so scroll events before a widget arrives leave the view as it is.
         */
        private boolean ready = false;
        /**
         * Records that the current widget's image and click listener are applied, so showing it
         * again does not reload the image.
         */
        private boolean bound = false;
        private View rootView;
        private ImageView imageView;
        private RecommendFloatWidgetActivity widget;

        public FloatWidgetHolder(@NonNull View rootView) {
            this.rootView = rootView;
            imageView = (ImageView) rootView.findViewById(R.id.widget_fragment_book_store_float);
        }

        private void bindWidget() {
            if (bound || !ready || widget == null) {
                return;
            }
            String bgImgUrl = widget.getBgImgUrl();
            if (!TextUtils.isEmpty(bgImgUrl)) {
                // A URL ending in gif is loaded through asGif so it plays as an animation; any
                // other URL loads as a static image.
                if (bgImgUrl.endsWith("gif")) {
                    Glide.with(rootView.getContext()).load(bgImgUrl).asGif().into(imageView);
                } else {
                    Glide.with(rootView.getContext()).load(bgImgUrl).into(imageView);
                }
            }
            String actionUrl = widget.getActionUrl();
            if (!TextUtils.isEmpty(actionUrl)) {
                // The lambda reads the widget field at click time but uses the actionUrl captured
                // at bind time.
                rootView.setOnClickListener((View view) -> {
                    // When login is needed, the URL is not opened directly; it goes to
                    // LoginManager as the route target with the success_router_jump action.
                    if (widget.getNeedLogin()) {
                        LoginRoute.Builder builder = new LoginRoute.Builder();
                        LoginRoute loginRoute = builder.setAction("success_router_jump")
                                .setTarget(actionUrl)
                                .build();
                        LoginManager.login(rootView.getContext(), loginRoute);
                    } else {
                        UrlRouter.route(rootView.getContext(), actionUrl, null);
                    }
                });
            }
            bound = true;
        }

        public void hide() {
            if (!ready) {
                return;
            }
            rootView.setVisibility(View.GONE);
        }

        /**
         * Any state other than idle, such as dragging or settling, hides the widget; returning to
         * idle shows it again.
         */
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                hide();
            } else {
                show();
            }
        }

        public void setWidget(RecommendFloatWidgetActivity widget) {
            this.widget = widget;
        }

        public void applyVisibility(boolean visible) {
            // Needs both a visible request and a stored widget; applyVisibility(true) with no
            // widget takes the hide branch.
            if (visible && widget != null) {
                ready = true;
                bindWidget();
                show();
            } else {
                // Order matters here: clearing bound lets the next widget bind afresh, and hide
                // runs while ready is still true, because once ready is false hide returns early
                // and the view would stay visible.
                bound = false;
                hide();
                ready = false;
            }
        }

        public void show() {
            if (!ready) {
                return;
            }
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
