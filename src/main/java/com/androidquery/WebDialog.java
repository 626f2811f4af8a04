/*
 * Full-screen dialog without a title bar that shows a WebView with a centered spinner row over it.
 * onCreate builds a white RelativeLayout holding both and sets it as content. load() does nothing
 * until onCreate has created the WebView. The inner client hides the spinner row when a page
 * finishes and forwards its four callbacks to the caller's client, or to a plain WebViewClient
 * when none was given.
 */
package com.androidquery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebDialog extends Dialog {

	private String url;
	private String message;
	private WebViewClient client;
	
	private WebView webView;

	private LinearLayout progressLayout;
	
	public WebDialog(Context context, String url, WebViewClient client){
		
		// Theme_NoTitleBar gives the dialog no title bar.
		super(context, android.R.style.Theme_NoTitleBar);
		
		this.url = url;
		this.client = client;
				
	}
	
	/**
	 * Builds the spinner row, sized 30 by the helper; the text sits 5 to the right of it.
	 * setLoadingMessage(String) must be called before onCreate for the message to appear.
	 */
	private void setupProgress(RelativeLayout root){
		
		Context context = getContext();
		
		progressLayout = new LinearLayout(context);
		ProgressBar bar = new ProgressBar(context);
		
		int size = com.velraria.base.utils.ImageUtils.dpToPx(30);
		
		LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(size, size);
		progressLayout.addView(bar, blp);
		
		if(message != null){
			TextView msgView = new TextView(context);
			LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
			tlp.leftMargin = com.velraria.base.utils.ImageUtils.dpToPx(5);
			tlp.gravity = Gravity.CENTER_VERTICAL;
			msgView.setText(message);
			progressLayout.addView(msgView, tlp);
		}
		
		// The spinner row is centered in the root layout.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		root.addView(progressLayout, layout);		
	}
	
	private void showProgress(boolean visible){
		if(progressLayout != null){
			// GONE frees the row's space. The call is a no-op before setupProgress has run.
			progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	private void setupWebView(RelativeLayout root){
		
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		if(client == null){
			client = new WebViewClient();
			
		}
		// The inner client forwards every callback to client; client is defaulted above so the forwarding
		// never hits null.
		webView.setWebViewClient(new DialogWebViewClient());
		// Pages loaded in this dialog can run JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		root.addView(webView, params);
		
	}

	public void load(){
		if(webView!=null) {
			webView.loadUrl(url);
		}
	}
	
	public void setLoadingMessage(String message){
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout root = new RelativeLayout(getContext());
		root.setBackgroundColor(Color.WHITE);
		
		// The WebView is added first and the progress row second, so the row draws on top of the
		// page.
		setupWebView(root);
		setupProgress(root);
		addContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));


	}
	
	private class DialogWebViewClient extends WebViewClient{
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			client.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// The row is hidden before the caller's client sees the finish. Nothing in this class
			// shows it again, so later loads run without the spinner.
			showProgress(false);
			
			client.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return client.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			client.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void dismiss() {
		try {
			// Any Exception from the base dismiss is swallowed, so callers never see it.
			super.dismiss();
		} catch (Exception e) {
			// ignore
		}
	}
	
}
