/*
 * Shows the personal page: the user's avatar and name, reading time, coin and juan counts, a money
 * entry, a logout row and a horizontal list of fuli items. Taps on these lead to login, web pages
 * or activities. Each resume, each LoginStatus event and each "got_new_user_gift" cloud event runs
 * refreshAll. refreshAll either fetches account info on an IO thread and fills the page on the
 * main thread, or resets the page to its logged-out look, and in both cases it reloads the fuli
 * list. The coin link from the last account response is kept in coinUrl for later coin taps.
 * fuliAdapter is created in initContent and must exist before fuli data arrives.
 */
package com.ll.melbelix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.activity.UserSettingsActivity;
import com.ll.melbelix.login.event.LoginStatus;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.model.bean.AccountInfo;
import com.ll.melbelix.model.bean.FuliCenterData;
import com.ll.melbelix.model.bean.FuliItem;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.modulation.cloudactivity.event.CommonCloudActivityEvent;
import com.ll.melbelix.report.BaseReporter;
import com.ll.melbelix.report.ClickReporter;
import com.ll.melbelix.ui.activity.AboutUsActivity;
import com.ll.melbelix.ui.activity.HelpActivity;
import com.ll.melbelix.ui.activity.PreferenceChoiceActivity;
import com.ll.melbelix.ui.activity.ReadHistory;
import com.ll.melbelix.ui.base.BaseReportFragment;
import com.ll.melbelix.ui.dialog.ConfirmDialog;
import com.melbelix.utils.DeviceUtils;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.UrlConfig;
import com.ll.melbelix.webview.MelbeLixWebViewActivity;
import com.ll.melbelix.widget.CommonSettingItem;
import com.ll.melbelix.widget.transform.CircleTransform;
import com.ll.freereader2.R;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseReportFragment {
  /**
   * Built on the first logout tap and reused afterwards, so its title, content and listener are
   * set only once.
   */
  private ConfirmDialog logoutDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_my;
  }

  @Override
  protected String getPageName() {
    return "personal";
  }

  @OnClick({
      R.id.my_persional_icon_img, R.id.my_persional_coin_num,
      R.id.my_persional_juan_num, R.id.my_fragment_money,
      R.id.my_fragment_recent_record, R.id.my_fragment_user_interest_tag,
      R.id.my_fragment_help, R.id.my_fragment_feedbak,
      R.id.my_fragment_about_us, R.id.my_fragment_logout,
      R.id.my_fuli_more_text, R.id.my_persional_coin_label,
      R.id.my_persional_juan_label
  })
  protected void onClick(View view) {
    // Stays null for branches that report their own click or report nothing; otherwise the code
    // set in the branch is sent once after the switch.
    String report = null;
    switch (view.getId()) {
      case R.id.my_persional_icon_img:
        if (!LoginManager.getInstance().isLoggedIn()) {
          LoginManager.login(getActivity());
          report = "djdl";
        } else {
          UserSettingsActivity.start(getActivity());
          report = "grzl";
        }
        break;
      // The count and its label open the same page; when logged out they start login instead, and
      // the click is reported either way.
      case R.id.my_persional_juan_num:
      case R.id.my_persional_juan_label:
        if (!LoginManager.getInstance().isLoggedIn()) {
          LoginManager.login(getActivity());
        } else {
          openJuanPage();
        }
        report = "yq";
        break;
      case R.id.my_persional_coin_num:
      case R.id.my_persional_coin_label:
        if (!LoginManager.getInstance().isLoggedIn()) {
          LoginManager.login(getActivity());
        } else {
          // coinUrl comes from the last account response; openWebUrl substitutes the default coin
          // page when it is null or empty.
          openWebUrl(coinUrl);
        }
        report = "yb";
        break;
      case R.id.my_fragment_user_interest_tag:
        ClickReporter.of("ydxh").report();
        PreferenceChoiceActivity.start(getActivity(), 2);
        break;
      case R.id.my_fragment_recent_record:
        openReadHistory();
        report = "zjyd";
        break;
      case R.id.my_fragment_feedbak:
        ClickReporter.of("yjfk").report();
        MelbeLixWebViewActivity.start(getContext(), UrlConfig.getFeedbackUrl());
        break;
      case R.id.my_fragment_help:
        ClickReporter.of("bzyfk").report();
        MelbeLixWebViewActivity.start(getContext(), UrlConfig.getHelpUrl());
        break;
      case R.id.my_fragment_logout:
        // Does nothing when logged out; showLoggedOutState also hides this row.
        if (LoginManager.getInstance().isLoggedIn()) {
          showLogoutDialog();
        }
        break;
      case R.id.my_fragment_about_us:
        openAboutUs();
        report = "gywm";
        break;
      case R.id.my_fuli_more_text:
        openFuliCenterPage();
        report = "flzxgd";
        break;
      case R.id.my_fragment_money:
        // Logged-out users get a LoginRoute with action "success_router_jump" and the money page
        // as target, passed to login; logged-in users open that page directly.
        if (!LoginManager.getInstance().isLoggedIn()) {
          LoginRoute loginRoute = new LoginRoute.Builder().setAction("success_router_jump")
              .setTarget(UrlConfig.getMoneyUrl()).build();
          LoginManager.login(getActivity(), loginRoute);
        } else {
          MelbeLixWebViewActivity.start(getContext(), UrlConfig.getMoneyUrl());
        }
        report = "wdlq";
        break;
    }

    if (report != null) {
      ClickReporter.of(report).report();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-reads login state and server data on every return to the page, so changes made on other
    // screens show up here.
    refreshAll();
  }

  @Override
  protected void initContent() {
    super.initContent();
    // The list is set up before subscribing, because both handlers below end in refreshAll, whose
    // fuli result is written into fuliAdapter.
    initFuliList();

    // Observed on the main thread because the handlers change views.
    addDisposable(RxBus.getInstance()
        .ofType(CommonCloudActivityEvent.class)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onCloudEvent));

    addDisposable(RxBus.getInstance()
        .ofType(LoginStatus.class)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onLoginEvent));


  }

  private void onLoginEvent(LoginStatus status) {
    refreshAll();
  }

  private void refreshAll() {
    // When logged in, the account numbers come from the server, while the avatar and name are read
    // straight from the current user. When logged out, the page is reset locally without a
    // request.
    if (LoginManager.getInstance().isLoggedIn()) {
      addDisposable(BookRepository.getInstance()
          .getUserInfo()
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(this::onAccountInfo, MyFragment::logUserError));

      refreshUserProfile();
    } else {
      showLoggedOutState();
    }

    // The fuli list is loaded whether or not a user is logged in.
    loadFuliList();
  }

  private void onCloudEvent(CommonCloudActivityEvent event) {
    // Only this event id triggers a refresh; other cloud events are ignored.
    if ("got_new_user_gift".equals(event.getEventId())) {
      refreshAll();
    }
  }

  private void onAccountInfo(AccountInfo accountInfo) {
    showAccountInfo(accountInfo);
  }

  private void initFuliList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    // Items scroll sideways in a single row.
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    mRvFuliCenter.setLayoutManager(layoutManager);
    mRvFuliCenter.addItemDecoration(new SpacingDecoration(getContext()));
    fuliAdapter = new FuliAdapter();
    mRvFuliCenter.setAdapter(fuliAdapter);
  }

  private void loadFuliList() {
    // Asks for the fuli items of this device, identified by DeviceUtils.getImei2; errors are only
    // logged, so the current list stays in place.
    addDisposable(BookRepository.getInstance()
        .getPersonalWelfare(DeviceUtils.getImei2(getContext()))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onFuliData, MyFragment::logFuliError));
  }

  private void onFuliData(FuliCenterData fuliCenterData) {
    showFuliData(fuliCenterData);
  }

  private void refreshUserProfile() {
    if (!LoginManager.getInstance().isLoggedIn()) {
      showLoggedOutState();
      return;
    }

    UserBean user = LoginManager.getInstance().getCurrentUser();
    // Without an avatar URL a fixed logged-in icon is shown; otherwise Glide loads the URL through
    // CircleTransform.
    if (!TextUtils.isEmpty(user.getAvatar())) {
      Glide.with(this)
          .load(user.getAvatar())
          .transform(new CircleTransform(getContext()))
          .into(mUserIconImg);
    } else {
      mUserIconImg.setImageResource(R.drawable.user_icon_login);
    }

    mUserNameTv.setText(user.getNickname());

  }

  /**
   * Resets every account field to its placeholder: the reading-time line shows the login prompt
   * centred on one line, today's time and its divider are hidden, the counts show "0", the money
   * tip is blanked, and the logout row and its divider are hidden.
   */
  private void showLoggedOutState() {
    mUserIconImg.setImageResource(R.drawable.user_icon_unlogin);
    mUserNameTv.setText(R.string.login_label);
    mTotalReadTimeTv.setText(R.string.login_prompt);
    //一行居中
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) mTotalReadTimeTv.getLayoutParams();
    params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
    mTotalReadTimeTv.setLayoutParams(params);

    mTodayReadTimeTv.setVisibility(View.GONE);
    mDivider.setVisibility(View.GONE);


    mCoinNumTv.setText("0");
    mJuanNumTv.setText("0");
    mChangeMoney.setTipsText("");
    mLogoutTv.setVisibility(View.GONE);
    mDivider2.setVisibility(View.GONE);
  }

  private void showAccountInfo(AccountInfo info) {
    // The response can arrive after the user has logged out, so login is checked again before it
    // is shown.
    if (!LoginManager.getInstance().isLoggedIn()) {
      showLoggedOutState();
      return;
    }

    // An empty coin URL clears coinUrl and hides the coin prompt icon, so a later coin tap opens
    // the default coin page.
    if (TextUtils.isEmpty(info.getCoinUrl())) {
      coinUrl = null;
      mCoinPormpt.setVisibility(View.GONE);
    } else {
      coinUrl = info.getCoinUrl();
      mCoinPormpt.setVisibility(View.VISIBLE);
    }

    mTotalReadTimeTv.setText(info.getTotalReadTime());
    //一行居中
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) mTotalReadTimeTv.getLayoutParams();
    params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
    mTotalReadTimeTv.setLayoutParams(params);

    mTodayReadTimeTv.setVisibility(View.GONE);
    mDivider.setVisibility(View.GONE);


    // Appending "" hands setText a string, so a number is shown as digits rather than taken by the
    // int overload as a resource id.
    mCoinNumTv.setText(info.getCoinNum() + "");
    mJuanNumTv.setText(info.getJuanNum() + "");

    mChangeMoney.setTipsText(info.getMoney() + "");
    mLogoutTv.setVisibility(View.VISIBLE);
    mDivider2.setVisibility(View.VISIBLE);

  }

  private void showFuliData(FuliCenterData fuliData) {
    fuliAdapter.setData(fuliData);
  }

  private void showLogoutDialog() {
    // Created lazily, so the confirm listener is attached once.
    if (logoutDialog == null) {
      logoutDialog = new ConfirmDialog();
      logoutDialog.setTitle(getString(R.string.user_settings_logout_dialog_title));
      logoutDialog.setContent(getString(R.string.user_settings_logout_dialog_content));

      logoutDialog.setRightListener(this::onLogoutConfirmed);
    }

    logoutDialog.showDialog(getFragmentManager());
  }

  /**
   * Reports the tap first, then logs out and closes the dialog.
   */
  private void onLogoutConfirmed(View view) {
    ClickReporter.of("tcdl").report();
    LoginManager.getInstance().logout();
    logoutDialog.dismiss();
  }

  private void openAboutUs() {
    Intent it = new Intent(getContext(), AboutUsActivity.class);
    startActivity(it);
  }

  private void openHelp() {
    Intent it = new Intent(getContext(), HelpActivity.class);
    startActivity(it);
  }

  private void openReadHistory() {
    Intent it = new Intent(getContext(), ReadHistory.class);
    startActivity(it);
  }

  private void openFuliCenterPage() {
    MelbeLixWebViewActivity.start(getContext(), UrlConfig.getFuliCenterUrl());
  }

  private void openJuanPage() {
    MelbeLixWebViewActivity.start(getContext(), UrlConfig.getJuanUrl());
  }

  /**
   * Example: openWebUrl(null) and openWebUrl("") open UrlConfig.getCoinDefaultUrl(); any other
   * value is opened as given.
   */
  private void openWebUrl(String url) {
    MelbeLixWebViewActivity.start(getContext(), TextUtils.isEmpty(url)
        ? UrlConfig.getCoinDefaultUrl() : url);
  }

  private static void logUserError(Throwable throwable) {
    LogUtils.error(throwable);
  }

  private static void logFuliError(Throwable throwable) {
    LogUtils.error(throwable);
  }

  @BindView(R.id.my_persional_name_text)
  protected TextView mUserNameTv;

  @BindView(R.id.my_persional_total_read_time_text)
  protected TextView mTotalReadTimeTv;

  @BindView(R.id.my_persional_today_read_time_text)
  protected TextView mTodayReadTimeTv;

  @BindView(R.id.my_persional_text_divider)
  protected View mDivider;

  @BindView(R.id.my_persional_icon_img)
  protected ImageView mUserIconImg;


  @BindView(R.id.my_persional_coin_num)
  protected TextView mCoinNumTv;

  @BindView(R.id.my_persional_juan_num)
  protected TextView mJuanNumTv;

  @BindView(R.id.my_fragment_money)
  protected CommonSettingItem mChangeMoney;

  @BindView(R.id.my_fragment_logout)
  protected TextView mLogoutTv;

  @BindView(R.id.my_fragment_divider_2)
  protected View mDivider2;

  @BindView(R.id.my_persional_coin_prompt)
  protected ImageView mCoinPormpt;

  @BindView(R.id.my_fragment_fuli_center_layout)
  RecyclerView mRvFuliCenter;

  private FuliAdapter fuliAdapter;

  private String coinUrl;

  /**
   * Holds the filtered fuli items; each non-empty update replaces the list instead of changing it
   * in place.
   */
  private class FuliAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FuliItem> items = new ArrayList<>();

    public void setData(FuliCenterData data) {
      // A null result, or a missing or empty item list, keeps the current items, so an empty load
      // does not blank the row.
      if (data == null) {
        return;
      }
      List<FuliItem> newData = data.getItems();
      if (newData != null && newData.size() > 0) {
        items = new ArrayList<>();
        // only "function@" items are shown, those of type 0 first
        for (int i = 0; i < newData.size(); i++) {
          if (newData.get(i).getType() == 0 && newData.get(i).getUrl().startsWith("function@")) {
            items.add(newData.get(i));
          }
        }

        // Second pass appends the remaining matching items, keeping server order within each
        // group. Example: [A type 1 "function@x", B type 0 with another URL, C type 0
        // "function@y"] becomes [C, A], and B is dropped.
        for (int j = 0; j < newData.size(); j++) {
          if (newData.get(j).getType() != 0 && newData.get(j).getUrl().startsWith("function@")) {
            items.add(newData.get(j));
          }
        }
        notifyDataSetChanged();
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
      FuliViewHolder viewHolder = (FuliViewHolder) holder;
      viewHolder.bind(items.get(position));
      // The show event is registered once per item object; the reported flag stops rebinding
      // during scrolling from reporting it again. The position is sent 1-based as p2.
      if (!items.get(position).reported) {
        BaseReporter.register(getPageName(),
            BaseReporter.show("flzx")
                .addParam("attr", items.get(position).getTitle())
                .addParam("p2", position + 1));
        items.get(position).reported = true;
      }
      // The listener captures this binding's position. A logged-out tap starts login; a logged-in
      // tap routes only type 0 items, and other items are just reported.
      viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.login(getActivity());
          } else {
            FuliItem item = items.get(position);
            if (item.getType() == 0) {
              UrlRouter.route(getActivity(), items.get(position).getUrl(), item);
            }
          }
          ClickReporter.of("flzx")
              .addParam("attr", items.get(position).getTitle())
              .addParam("p2", position + 1)
              .report();
        }
      });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View rootView = inflateFuliItem(getContext(), parent);
      return new FuliViewHolder(rootView);
    }

    private class FuliViewHolder extends RecyclerView.ViewHolder {
      private ImageView iconImg;
      private TextView titleTv;
      private TextView desTv;
      private TextView actionBtn;
      private RelativeLayout rootView;

      public FuliViewHolder(@NonNull View itemView) {
        super(itemView);
        // The item layout's root must be a RelativeLayout for this cast to succeed.
        rootView = (RelativeLayout) itemView;
        iconImg = (ImageView) rootView.findViewById(R.id.item_fuli_icon_img);
        titleTv = (TextView) rootView.findViewById(R.id.item_fuli_title);
        desTv = (TextView) rootView.findViewById(R.id.item_fuli_des_text);
        actionBtn = (TextView) rootView.findViewById(R.id.item_fuli_action_btn);
      }

      public void bind(FuliItem item) {
        if (item == null) {
          return;
        }
        titleTv.setText(item.getTitle());
        desTv.setText(item.getDescription());
        actionBtn.setText(item.getButtonText());
        // Type 0 items get the active button background and all others the disabled one, matching
        // the click handler, which routes only type 0.
        if (item.getType() == 0) {
          actionBtn.setBackgroundResource(R.drawable.book_shelf_sign_in_btn);
        } else {
          actionBtn.setBackgroundResource(R.drawable.bg_shadow_btn_disable);
        }

        Glide.with(getContext())
            .load(item.getIconUrl())
            .fitCenter()
            .into(iconImg);
      }
    }
  }

  private class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int topOffset;
    private int leftOffset;
    private int rightOffset;
    private int bottomOffset;

    /**
     * Offsets are given in dp and multiplied by the screen density, then truncated to whole
     * pixels; at density 3.0 that gives 33 px top, 12 px on each side and 21 px bottom.
     */
    public SpacingDecoration(Context context) {
      Resources r = context.getResources();
      DisplayMetrics dm = r.getDisplayMetrics();
      topOffset = (int) (11 * dm.density);
      leftOffset = (int) (4 * dm.density);
      rightOffset = (int) (4 * dm.density);
      bottomOffset = (int) (7 * dm.density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                             @NonNull View view,
                             @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
      // Every item gets the same margins, so neighbours in the row sit 8 dp apart (4 dp right plus
      // 4 dp left).
      outRect.top = topOffset;
      outRect.left = leftOffset;
      outRect.right = rightOffset;
      outRect.bottom = bottomOffset;
    }
  }

  /**
   * attachToRoot is false because the RecyclerView adds the view itself.
   */
  private static View inflateFuliItem(Context context, ViewGroup container) {
    return LayoutInflater.from(container.getContext())
        .inflate(R.layout.item_fuli, container, false);
  }
}
