/*
 * Builds, entirely in code, a post-install screen: a white header with app icon, name, version
 * line and installed label, an 8dp gap, a scrolling middle area and a two-button bar pinned to the
 * bottom. The scroll area stacks a recommendation section, a divider and an installed-also
 * section, each holding a horizontal list exposed through a getter. The constructor leaves every
 * text empty except the recommendation title, so bind must run before the screen shows useful
 * labels. Both sections start hidden; showRecommend and showInstalled reveal them, and both write
 * the same divider's visibility, so the later call decides it.
 */
package com.ak.torch.plak.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.velraria.base.utils.ViewIdGenerator;
import com.velraria.base.utils.ImageUtils;
import com.ak.torch.base.widgets.HorizontalListView;
import com.ak.torch.plak.ad.AdAssets;

public class InstalledView extends RelativeLayout {

    /**
     * List inside the installed-also section; it is visible only while showInstalled(true) is in
     * effect.
     */
    private HorizontalListView installedList;

    /**
     * List inside the recommendation section, beneath the fixed recommendation title.
     */
    private HorizontalListView recommendList;

    private ImageView iconView;

    /**
     * Header name and version plus the two bottom buttons; bind sets all four texts, and the
     * buttons are handed out through getters.
     */
    private TextView nameView, versionView, doneButton, openButton;

    private TextView installedLabel;

    private LinearLayout installedLayout;

    /**
     * Reaches the three-argument constructor through the private byte overload, which ignores its
     * byte and passes null attributes and a zero default style.
     */
    public InstalledView(@NonNull Context context) {
        this(context, (byte) 0);
    }

    private InstalledView(@NonNull Context context, byte b) {
        this(context, null, 0);
    }

    public InstalledView(@NonNull Context context, @Nullable AttributeSet attrs, int attrsId) {
        super(context, attrs, attrsId);
        // This gray shows only where no white child covers it, which here is the 8dp strip left by
        // the space under the header.
        setBackgroundColor(0xfff1f3f6);
        RelativeLayout appLayout = new RelativeLayout(getContext());
        // Every child that another child positions against with BELOW or ABOVE needs an id;
        // ViewIdGenerator supplies a fresh one per view.
        appLayout.setId(ViewIdGenerator.nextId());
        appLayout.setGravity(Gravity.CENTER);
        // The 18dp bottom padding keeps the installed label, the last child of the header, off the
        // header's lower edge.
        appLayout.setPadding(0, 0, 0, ImageUtils.dpToPx(18));
        appLayout.setBackgroundColor(Color.WHITE);
        appLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        iconView = new ImageView(context);
        iconView.setId(ViewIdGenerator.nextId());
        // The icon is a 72dp square, 16dp below the top of the header and centered horizontally.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageUtils.dpToPx(72), ImageUtils.dpToPx(72));
        params.setMargins(0, ImageUtils.dpToPx(16), 0, 0);
        params.addRule(CENTER_HORIZONTAL);
        appLayout.addView(iconView, params);

        // Name
        nameView = new TextView(context);
        nameView.setId(ViewIdGenerator.nextId());
        RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameLayoutParams.addRule(CENTER_HORIZONTAL);
        // Each header child hangs BELOW the previous one, so the chain icon, name, version, label
        // fixes their vertical order; removing a view means re-pointing the next one's BELOW rule.
        nameLayoutParams.addRule(BELOW, iconView.getId());
        nameLayoutParams.setMargins(0, ImageUtils.dpToPx(10), 0, 0);
        // With setSingleLine, the name stays on one line inside 24dp insets on each side of the
        // full header width.
        nameView.setPadding(ImageUtils.dpToPx(24), 0, ImageUtils.dpToPx(24), 0);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine();
        nameView.setTextColor(0xff252525);
        nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        appLayout.addView(nameView, nameLayoutParams);

        // Version
        versionView = new TextView(context);
        versionView.setId(ViewIdGenerator.nextId());
        RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        versionParams.addRule(CENTER_HORIZONTAL);
        versionParams.addRule(BELOW, nameView.getId());
        // The 14dp top margin separates the gray version line from the bold name above it.
        versionParams.setMargins(0, ImageUtils.dpToPx(14), 0, 0);
        versionView.setPadding(ImageUtils.dpToPx(24), 0, ImageUtils.dpToPx(24), 0);
        versionView.setGravity(Gravity.CENTER);
        versionView.setSingleLine();
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        versionView.setTextColor(0xff9d9d9d);
        appLayout.addView(versionView, versionParams);

        installedLabel = new TextView(context);
        installedLabel.setId(ViewIdGenerator.nextId());
        // The label's leading icon is decoded from an embedded base64 image string on every
        // construction and drawn at its intrinsic size to the left of the text.
        Bitmap bitmap = ImageUtils.decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAAEEfUpiAAAABGdBTUEAALGPC/xhBQAAB4tJREFUWAmdV2lwFEUUfj072U0MG0wgZDcVIiJgKQgeXIqWUGpFsbwLvFChFDVbihdRRIVNoiIVCjCYREUBf4AlwcJSQUQt8UAiiKIBlUMhIW5OEsy1x+zO+F739OzuLB7l1M5M93vf+97Rx/QCmNfi/o091GT08LW8ahiG6CkzDi3pqcp7ANq7O/HuEoip35VwAKH5tbj/narS0KYi6rBitOdSxDDGQCE7sq/2PCg4Lkf7DMUJwVgEEabb+Z1vjQUwfiQJ+WfkC3/Lsu9h6uzGlVVI4TPDQgWFasC6wkehvaHTYNfuLy3S9eg2B3PAB2MWc//X7hdv6hCcXxN2PiSi4yLBt2fKKs7HAX5jo9MIGvUASqD0tBnTTDvBML9zHSWVFCAzWFNFzt1Dma/ltV4MKpPzyweCuW/F5VX6Qv2ZvaEg9NMdCfG7Inc2DIVB0Nt/slnpQ+G0jDHAogYgGCq8c+DdEzvh++4jCA6CSsLa8FewZUwpHA4G4Nvug/BO6xcyRlBCkXB5fzgI0/Y+CW3hLlh2dBP0YZ9kW88rE2lO3PnwLgOMyaIsogaQlu7dM7GixSoUcVYaW13NPV0nsNKZ1EcjemEF4jDGlPIX3bcv4grSUYMMf+sIhGThpWESCDuCzkQxqHt58H0XMxqBpj/awgKcBLGbcMhDOdPhlc4tvI2RdasHjzbUM9OOPLtYGoSNqADwp/BcU1gMA9VMWN3+MRYIgxVXlhoMhwI4B0dJyYZzSnjztl9fgqChQdXwYihwDYbajq9hffvnAiZLgo5586ofFooYTIUKCmwdV87Bn3Xug6WNtbwta2NOFKpJjeSCS7597DhKCoQL+RS8srjCHepQ7FRU7w77MJLZhN0+jxYyDmJaWdbomTzMwWp+uLTGJ+npbUWQKKQ1ruv6ApSNxzuALj9lGewxP5sZScRRO4lg4Z9vlxmgP2flaoVgmfV53dmD5rHp5rAnEJR0vnXcYKIGYmcipckv3ZipOMAxdmnOLFy9JsEjHWt24XKdLD1LfzY7SUc1hBGD89MpEtXXttajRcO4UOJTlSM4i6yeoLIIce/6tbXxBEIGqJrWRxXn8HhG9r5Qj3B64FikDaKgkyCTloEa0bSsFLhVvLimMC0Xnsq9BXRDhzmNlZzx94bAClWLRTHiOJA0VqgcBpCflg1l3jv4rnbX0eWmFFNm7Eo1ggSo4cLaUU9DQ7gN5je8KUAYyWA1C5YNvZf3bz2ylL/jDhWvokU1oCjo/uzkPjjDNQTKCmYBEZ9mpEHNmWLi3fhLOco0fmtRxOMdjWl71QgSyB1nedNmSGdOmDLwXFhccDtc6B7BPSbu9SI08WTM8ZJj+P2X5sUMfQIVJ6bHYMfJn2B0ZiFc5B7JUUX7noUoymO6DrqO8xTfhKP+x+PK71K2X/Cij6eBkUQxbLqfOLQaDvQ2wBV7F0A4GrFS1DAFfmP4sViMr3de8Km7SzwRPdocDy95VFKGhUHTN5NWDCW8HDFcxiUe0IImiRTbiHC4cX3U7Z6y6mLpTCJlH87/srgax7WYCxLs+QbqYmfvmVjdYoGxkUKQqKS2v3ejJ8r0Rbjx3onjnyVMBDNNH5q01kowjVHUjZr1KlPK/ANmJjm0858yAHKKp4jNuMYmE0AmYjf+r33Mvi7D4bzpVMEkBVDSu9YTDbM9YOhib5beLZRNYC+BLIdcyyl6pUl1GRMqBsyxqmJRz2tdXaaD8VxiVpS5dEly2baMEsHY/q94BVh5Zd5c/nnnXA8211RjuYtpW6NVGd/ekj1IHb1Pddnt7fgkPWM1r+f7fGxu46oi3B+3EeE/GnCP9hrYc46HdaYzD+bn3gR0Kq0PHoPKjg9Bx5ksgyCkw2BXq8GYhl+//znN7P4xvgJ1ECz0zgS3I4NHo2NVd/b+AiHcUexjiAkvUHEbok+vuGwJ3nD6JLjMPQb8TeuhRw+mVIivP3PiDVEHgr/gTshR3ZIN1rR/Atv//N5Kz0ZPJR9PH5QAFoafjRIBc4cUwdXZIrY3hs+DI6FmKD2+Afp164uOxAbkONxQXjgLvM4cy/GG9h2wCc+5Zmz8TUr7okBFgF2331+FpUk6rVhMWOInCm6GyweeZ4nq+46Bv3E9OJkKS4bNhmHpeZZuc8cuWNO63er/WwBMgWo244Df2RuLtePkwG+z+KdCb3GJmuA5BBYNuwMmZZ1tkSc2tnV+Byub3kNRYg2xa0s5cZJju3uAw5FLFjD9gN8TDgePIJ4fzUlGl32OpStpsOSsOTDOPZzrv+iqh+ePbRBnDG6AFjJt6tvikYQo7nO5MkZsHe2P/0e45nClq6erYQcq8YAlr+QQ6KRG1clU0kHDQ7gGsXiUaCKXGL3pknh5wiNb3ITqMrPPmPrRyHl8MvEKcLT5mFT3yFgUbkFsQQohZidlBJdt6TCRJ6WN32AlzTF91/gV/Egp9SkBSMU1hx92tbUazyD54+jW/NcUr6rE/fOb9eFYLx+Sx174aOSq+PJJMPrbABIwvEmT9dCJlmmGblyPBT6XMSMfK50vCq3jUoYA/oX7GR2+P2qQ5/Pa0f6Uo7ydk/p/ATd2k20ZaCfKAAAAAElFTkSuQmCC");
        installedLabel.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
        installedLabel.setCompoundDrawablePadding(ImageUtils.dpToPx(8));
        // Unlike name and version, the label wraps its content, so CENTER_HORIZONTAL centers the
        // icon-plus-text block itself.
        RelativeLayout.LayoutParams installedLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        installedLabelParams.addRule(CENTER_HORIZONTAL);
        installedLabelParams.addRule(BELOW, versionView.getId());
        installedLabelParams.setMargins(0, ImageUtils.dpToPx(14), 0, 0);
        installedLabel.setPadding(ImageUtils.dpToPx(24), 0, ImageUtils.dpToPx(24), 0);
        installedLabel.setGravity(Gravity.CENTER);
        installedLabel.setSingleLine();
        installedLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        installedLabel.setTextColor(0xff2a2a2a);
        appLayout.addView(installedLabel, installedLabelParams);

        // The header has no vertical rule, so it sits at the top of this RelativeLayout; the space
        // and scroll view position themselves from it.
        addView(appLayout);

        // Space
        Space space = new Space(getContext());
        space.setId(ViewIdGenerator.nextId());
        // The space is 8dp tall and full width. It serves as the anchor for the scroll view's top
        // edge.
        RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ImageUtils.dpToPx(8));
        spaceParams.addRule(BELOW, appLayout.getId());
        space.setLayoutParams(spaceParams);
        addView(space);


        // Button layout
        LinearLayout frameLayout = new LinearLayout(context);
        frameLayout.setId(ViewIdGenerator.nextId());
        frameLayout.setBackgroundColor(0xffffffff);
        frameLayout.setGravity(Gravity.CENTER_VERTICAL);
        frameLayout.setPadding(ImageUtils.dpToPx(16), 0, ImageUtils.dpToPx(16), 0);

        // Here -1 is MATCH_PARENT. ALIGN_PARENT_BOTTOM pins this 50dp white bar to the bottom edge
        // whatever the content above measures.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(-1, ImageUtils.dpToPx(50));
        frameParams.addRule(ALIGN_PARENT_BOTTOM);
        openButton = new TextView(getContext());
        openButton.setGravity(Gravity.CENTER);
        openButton.setSingleLine();
        openButton.setTextColor(Color.WHITE);
        openButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The open button gets a filled blue rounded background with white text, while the done
        // button below gets only a blue outline with blue text.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ImageUtils.dpToPx(10));
        drawable.setColor(0xff39a3f4);
        openButton.setBackgroundDrawable(drawable);
        // Both buttons have zero width and weight 1, so they split the bar's inner width equally.
        // The inner 8dp margins (open's left, done's right) leave a 16dp gap between them.
        LinearLayout.LayoutParams buttonParams1 = new LinearLayout.LayoutParams(0, ImageUtils.dpToPx(36), 1);
        buttonParams1.leftMargin = ImageUtils.dpToPx(8);
        openButton.setLayoutParams(buttonParams1);

        doneButton = new TextView(getContext());
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setSingleLine();
        doneButton.setTextColor(0xff39a3f4);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable buttonBg1 = new GradientDrawable();
        buttonBg1.setCornerRadius(ImageUtils.dpToPx(10));
        // Unlike the corner radius, the stroke width of 2 is raw pixels and not passed through
        // dpToPx, so the outline does not scale with screen density.
        buttonBg1.setStroke(2, 0xff39a3f4);
        doneButton.setBackgroundDrawable(buttonBg1);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ImageUtils.dpToPx(36), 1);
        buttonParams.rightMargin = ImageUtils.dpToPx(8);
        doneButton.setLayoutParams(buttonParams);
        // The add order places done on the left and open on the right.
        frameLayout.addView(doneButton);
        frameLayout.addView(openButton);
        addView(frameLayout, frameParams);

        // Scroll View
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setId(ViewIdGenerator.nextId());
        scrollView.setBackgroundColor(0xffffffff);
        // Here -1 means MATCH_PARENT in both directions. With the BELOW and ABOVE rules, the
        // scroll view fills exactly the band between the 8dp space and the button bar, so neither
        // end of its content hides behind them.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -1);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollParams.addRule(BELOW, space.getId());
        scrollParams.addRule(ABOVE, frameLayout.getId());
        // A ScrollView can host only one direct child, so both sections and the divider go into
        // this vertical LinearLayout.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(ViewIdGenerator.nextId());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(-1, -2));

        // 推荐列表
        recommendLayout = new LinearLayout(getContext());
        recommendLayout.setId(ViewIdGenerator.nextId());
        recommendLayout.setOrientation(LinearLayout.VERTICAL);
        recommendLayout.setBackgroundColor(0xffffffff);
        // The recommendation section stays GONE, taking no space, until showRecommend(true).
        recommendLayout.setVisibility(GONE);
        recommendLayout.setLayoutParams(
                new LinearLayout.LayoutParams(-1, -2));

        // Title
        TextView adTitle = new TextView(getContext());
        // The recommendation title is fixed here and is the only section text set at construction.
        adTitle.setText("今日推荐");
        adTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        adTitle.setId(ViewIdGenerator.nextId());
        adTitle.setTextColor(0xff2a2a2a);
        adTitle.setSingleLine();
        adTitle.setEllipsize(TextUtils.TruncateAt.END);
        adTitle.setPadding(ImageUtils.dpToPx(14), ImageUtils.dpToPx(18), 0, 0);
        adTitle.setLayoutParams(
                new LinearLayout.LayoutParams(-1, -2));

        // Recommend list
        recommendList = new HorizontalListView(getContext());
        recommendList.setId(ViewIdGenerator.nextId());
        recommendList.setLayoutParams(
                new LinearLayout.LayoutParams(-1, -1));
        // Only the recommendation list gets 8dp of left and bottom padding; the installed list has
        // none.
        recommendList.setPadding(ImageUtils.dpToPx(8), 0, 0, ImageUtils.dpToPx(8));

        recommendLayout.addView(adTitle);
        recommendLayout.addView(recommendList);

        // 安装了列表
        installedLayout = new LinearLayout(getContext());
        installedLayout.setId(ViewIdGenerator.nextId());
        installedLayout.setOrientation(LinearLayout.VERTICAL);
        installedLayout.setBackgroundColor(0xffffffff);
        // The installed-also section also starts GONE, until showInstalled(true).
        installedLayout.setVisibility(GONE);
        installedLayout.setLayoutParams(
                new LinearLayout.LayoutParams(-1, -2));

        // The title's text comes only from bind, which embeds the ad title in it.
        installedTitle = new TextView(getContext());
        installedTitle.setId(ViewIdGenerator.nextId());
        installedTitle.setTextColor(0xff2a2a2a);
        installedTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        installedTitle.setSingleLine();
        installedTitle.setEllipsize(TextUtils.TruncateAt.END);
        installedTitle.setPadding(ImageUtils.dpToPx(14), ImageUtils.dpToPx(18), 0, 0);
        installedTitle.setLayoutParams(
                new LinearLayout.LayoutParams(-1, -2));

        installedList = new HorizontalListView(getContext());
        installedList.setId(ViewIdGenerator.nextId());
        installedList.setLayoutParams(
                new LinearLayout.LayoutParams(-1, -1));


        installedLayout.addView(installedTitle);
        installedLayout.addView(installedList);
        // The 8dp divider uses the root's gray, so it reads as a gap between the two white
        // sections. showRecommend and showInstalled both toggle it.
        divider = new View(getContext());
        divider.setId(ViewIdGenerator.nextId());
        divider.setBackgroundColor(0xfff1f3f6);
        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, ImageUtils.dpToPx(8)));
        // The add order sets the vertical stack: recommendations, then divider, then the
        // installed-also section.
        linearLayout.addView(recommendLayout);
        linearLayout.addView(divider);
        linearLayout.addView(installedLayout);
        scrollView.addView(linearLayout);
        addView(scrollView, scrollParams);
    }


    public final HorizontalListView getInstalledList() {
        return installedList;
    }

    private TextView installedTitle;

    private View divider;

    /**
     * Fills the header, the label, both buttons and the installed title from the assets. The bean
     * must be non-null, and a later call overwrites all texts and the icon.
     */
    public final void bind(AdAssets bean) {

        nameView.setText(bean.getTitle());
        // The description fills the version slot and the brand fills the size slot. For example,
        // "1.2" and "8MB" give 版本：1.2  大小：8MB.
        versionView.setText(String.format("版本：%s  大小：%s", bean.getDescription(), bean.getBrand()));

        installedLabel.setText("安装完成");
        openButton.setText("打开");

        doneButton.setText("完成");

        // The installed title reuses the same title as the name view, so both always show the same
        // app.
        installedTitle.setText(String.format("安装了%s的用户还会安装", bean.getTitle()));
        iconView.setImageDrawable(bean.getIcon());
    }

    private LinearLayout recommendLayout;

    /**
     * Hiding also hides the shared divider. For example, showInstalled(true) followed by
     * showRecommend(false) leaves the installed section visible with no divider above it.
     */
    public final void showRecommend(boolean show) {
        recommendLayout.setVisibility(show ? VISIBLE : GONE);
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public final HorizontalListView getRecommendList() {
        return recommendList;
    }

    /**
     * Shares the divider with showRecommend. For example, showRecommend(true) followed by
     * showInstalled(false) removes the divider under the recommendations.
     */
    public final void showInstalled(boolean show) {
        installedLayout.setVisibility(show ? VISIBLE : GONE);
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Returns the live view. Text set on it before bind is overwritten by bind.
     */
    public final TextView getOpenButton() {
        return openButton;
    }

    public final TextView getDoneButton() {
        return doneButton;
    }

}
