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

/**
 * Full-screen dialog showing a WebView at the given URL, with a centred spinner and optional
 * message until the first page finishes.
 */
public class c_2 extends Dialog {

	private String a;
	private String e;
	private WebViewClient b;
	
	private WebView c;

	private LinearLayout d;
	
	public c_2(Context context, String url, WebViewClient client){
		
		super(context, android.R.style.Theme_NoTitleBar);
		
		this.a = url;
		this.b = client;
				
	}
	
	/**
	 * Builds the spinner row, sized 30 by the helper; the text sits 5 to the right of it.
	 * a(String) must be called before onCreate for the message to appear.
	 */
	private void a(RelativeLayout root){
		
		Context context = getContext();
		
		d = new LinearLayout(context);
		ProgressBar bar = new ProgressBar(context);
		
		int size = com.velraria.base.utils.ImageUtils.dpToPx(30);
		
		LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(size, size);
		d.addView(bar, blp);
		
		if(e != null){
			TextView msgView = new TextView(context);
			LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
			tlp.leftMargin = com.velraria.base.utils.ImageUtils.dpToPx(5);
			tlp.gravity = Gravity.CENTER_VERTICAL;
			msgView.setText(e);
			d.addView(msgView, tlp);
		}
		
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		root.addView(d, layout);		
	}
	
	private void a(boolean visible){
		if(d != null){
			d.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	private void b(RelativeLayout root){
		
		c = new WebView(getContext());
		c.setVerticalScrollBarEnabled(false);
		c.setHorizontalScrollBarEnabled(false);
		
		if(b == null){
			b = new WebViewClient();
			
		}
		// The inner client forwards every callback to b; b is defaulted above so the forwarding
		// never hits null.
		c.setWebViewClient(new a_2());
		c.getSettings().setJavaScriptEnabled(true);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		root.addView(c, params);
		
	}

	/**
	 * Does nothing until onCreate has created the WebView.
	 */
	public void a(){
		if(c!=null) {
			c.loadUrl(a);
		}
	}
	
	public void a(String message){
		this.e = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout root = new RelativeLayout(getContext());
		root.setBackgroundColor(Color.WHITE);
		
		// The WebView is added first so the spinner drawn after it sits above it.
		b(root);
		a(root);
		addContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));


	}
	
	private class a_2 extends WebViewClient{
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			b.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the spinner on the first page finish and never shows it again.
			a(false);
			
			b.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return b.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			b.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Exceptions from dismiss, for example after the window is gone, are swallowed.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			// ignore
		}
	}
	
}
