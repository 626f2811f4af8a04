/*
 * Two-button dialog whose title, content and button actions the caller supplies before showing it.
 * onStart copies the stored text into the views. Each button runs its listener, or dismisses the
 * dialog when no listener is set.
 */
package com.ll.melbelix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ll.freereader2.R;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

  private View.OnClickListener leftListener;
  private View.OnClickListener rightListener;
  private CharSequence title;
  private CharSequence content;

  private TextView contentView;
  private TextView leftButton;
  private TextView rightButton;
  private TextView titleView;

  public void showDialog(FragmentManager manager) {
    // Skips the show when the dialog is already added or the manager is null, so it is never added
    // twice.
    if (isAdded() || manager == null) {
      return;
    }
    super.show(manager, "CommonBaseDialog");
  }

  public void setLeftListener(View.OnClickListener listener) {
    leftListener = listener;
  }

  public void setRightListener(View.OnClickListener listener) {
    rightListener = listener;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public void dismiss() {
    // Ignored when the dialog is not added. Otherwise it dismisses without failing if the host's
    // state was already saved.
    if (isAdded()) {
      super.dismissAllowingStateLoss();
    }
  }

  @Override
  public void onClick(View view) {

    // A set listener replaces the default dismiss, so it must close the dialog itself when it
    // should close. Title and content clicks reach the default case and do nothing.
    switch (view.getId()) {
      case R.id.dialog_base_btn_left:
        if (leftListener != null) {
          leftListener.onClick(view);
        } else {
          dismiss();
        }
        break;

      case R.id.dialog_base_btn_right:
        if (rightListener != null) {
          rightListener.onClick(view);
        } else {
          dismiss();
        }
        break;

      default:
        break;
    }
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dialog_common_base, container, true);
    titleView = (TextView) root.findViewById(R.id.dialog_base_title);
    titleView.setOnClickListener(this);
    contentView = (TextView) root.findViewById(R.id.dialog_base_content_tv);
    contentView.setOnClickListener(this);
    leftButton = (TextView) root.findViewById(R.id.dialog_base_btn_left);
    leftButton.setOnClickListener(this);
    rightButton = (TextView) root.findViewById(R.id.dialog_base_btn_right);
    rightButton.setOnClickListener(this);
    // Unlike the back-press dialog, back press and outside touches may close this one.
    setCancelable(true);

    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Text set before showing appears here. Later setter calls show only after the next start.
    titleView.setText(title);
    contentView.setText(content);
  }

}
