/*
 * Hosts a WebView in a dialog built entirely in code, below an optional header made of a title, a
 * back-or-close button and a divider. The header stays hidden until setTitle gets a non-empty
 * title. The caller picks the window size with showFullScreen or showHalfScreen; each loads the
 * URL, with extra request headers if given, and then shows the dialog. A rootWidth and rootHeight
 * given at construction pad the content into a centered box. The back key steps back through web
 * history first. The header button dismisses the dialog and, when an SDK object and a
 * PafHybridframeActivity are present, calls webviewDismiss.
 */
package com.nortetix.pay.union.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.nortetix.pay.union.PAUnionCashierSDK;
import com.nortetix.pay.union.utils.PAResource;

import java.util.HashMap;

public class PAWebViewContainer extends Dialog {
	/**
	 * Header height in dp, scaled by density in init: at density 2 it is 90 pixels.
	 */
	private final int HEADER_HEIGHT = 45;

	/**
	 * Header button width in dp: at density 2 it is 104 pixels.
	 */
	private final int BTN_BACK_WIDTH = 52;

	private TextView mTextTitle;

	private ImageButton mBtnBack;

	private WebView mWebView;
	private View mDivider;

	private RelativeLayout mRootView;

	/**
	 * Optional; when it is null the header button only dismisses the dialog.
	 */
	PAUnionCashierSDK paPaySDK;

	Context context;

	/**
	 * True picks the close icon aligned to the right of the header; false picks the back icon at
	 * the top left.
	 */
	boolean isClose;

	/**
	 * -1 means no size was given, so no padding is added on that axis. The first two constructors
	 * leave both values at -1.
	 */
	int rootWidth = -1;
	int rootHeight = -1;

	public PAWebViewContainer(Context context) {
		super(context, PAResource.getIdByName(context, "style", "paf_dialog"));
		this.context = context;
		init();
	}

	public PAWebViewContainer(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}

	public PAWebViewContainer(Context context, PAUnionCashierSDK paPaySDK,
			boolean isClose, int rootWidth, int rootHeight) {
		super(context, PAResource.getIdByName(context, "style", "paf_dialog"));
		this.context = context;
		this.paPaySDK = paPaySDK;
		// These fields must be assigned before init(), which reads them to choose the padding and
		// the button style.
		this.isClose = isClose;
		this.rootWidth = rootWidth;
		this.rootHeight = rootHeight;
		init();
	}

	private void init() {
		float density = getContext().getResources().getDisplayMetrics().density;
		int headerHeightPx = (int) (density * HEADER_HEIGHT);
		int closeButtonWidth = (int) (density * BTN_BACK_WIDTH);
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;
		// Equal padding on both sides centers the box: a 1080-pixel-wide display with rootWidth
		// 800 gives 140 pixels of padding on the left and on the right.
		if (rootWidth != -1) {
			left = (display.getWidth() - rootWidth) / 2;
			right = left;
		}
		if (rootHeight != -1) {
			top = (display.getHeight() - rootHeight) / 2;
			bottom = top;
		}

		mRootView = new RelativeLayout(getContext());
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mRootView.setPadding(left, top, right, bottom);

		mTextTitle = new TextView(getContext());
		mTextTitle.setGravity(Gravity.CENTER);
		mTextTitle.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeightPx));

		mTextTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mTextTitle.setTextColor(Color.parseColor("#111111"));
		mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Fixed ids 1 and 2 let the RelativeLayout rules put the divider below the title and the
		// web view below the divider.
		mTextTitle.setId(1);

		// Both branches give the button the same translucent pressed, focused and selected
		// background. Only the icon and the right alignment differ; without ALIGN_PARENT_RIGHT the
		// button sits at the top left, over the title.
		if (isClose) {

			mBtnBack = new ImageButton(getContext());
			StateListDrawable stateDrawable = new StateListDrawable();

			stateDrawable
					.addState(new int[] { android.R.attr.state_pressed },
							new ColorDrawable(Color.parseColor("#30000000")));
			stateDrawable.addState(new int[] { android.R.attr.state_focused },
					new ColorDrawable(Color.parseColor("#30000000")));
			stateDrawable.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(Color.parseColor("#30000000")));
			// The empty state set matches every state, so it must be added last, because
			// StateListDrawable uses the first entry that matches.
			stateDrawable.addState(new int[] {}, new ColorDrawable(
					Color.parseColor("#00000000")));

			mBtnBack.setBackgroundDrawable(stateDrawable);
			mBtnBack.setImageDrawable(getContext().getResources().getDrawable(
					PAResource
							.getIdByName(getContext(), "drawable", "paf_ic_close")));
			mBtnBack.setPadding(0, 0, 0, 0);
			RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(
					closeButtonWidth, headerHeightPx);
			backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			backBtnParams.rightMargin = 0;
			mBtnBack.setLayoutParams(backBtnParams);
			mBtnBack.setScaleType(ImageView.ScaleType.CENTER);

		} else {

			mBtnBack = new ImageButton(getContext());
			StateListDrawable stateDrawable = new StateListDrawable();

			stateDrawable
					.addState(new int[] { android.R.attr.state_pressed },
							new ColorDrawable(Color.parseColor("#30000000")));
			stateDrawable.addState(new int[] { android.R.attr.state_focused },
					new ColorDrawable(Color.parseColor("#30000000")));
			stateDrawable.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(Color.parseColor("#30000000")));
			stateDrawable.addState(new int[] {}, new ColorDrawable(
					Color.parseColor("#00000000")));

			mBtnBack.setBackgroundDrawable(stateDrawable);
			mBtnBack.setImageDrawable(getContext().getResources().getDrawable(
					PAResource.getIdByName(getContext(), "drawable",
							"paf_ic_back")));
			mBtnBack.setPadding(0, 0, 0, 0);
			RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(
					closeButtonWidth, headerHeightPx);
			mBtnBack.setLayoutParams(backBtnParams);
			mBtnBack.setScaleType(ImageView.ScaleType.CENTER);
		}

		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PAWebViewContainer.this.dismiss();
				// The SDK is notified only when both are present; otherwise the click just
				// dismisses.
				if (paPaySDK != null && context instanceof PafHybridframeActivity) {
					paPaySDK.webviewDismiss((PafHybridframeActivity) context);
				}
			}

		});

		mDivider = new View(getContext());
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		dividerParams.addRule(RelativeLayout.BELOW, 1);
		mDivider.setLayoutParams(dividerParams);
		mDivider.setBackgroundColor(Color.parseColor("#D1D1D1"));
		mDivider.setId(2);

		mWebView = new WebView(getContext());
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// MATCH_PARENT height below the divider makes the web view fill the rest of the padded
		// root.
		webViewParams.addRule(RelativeLayout.BELOW, 2);
		mWebView.setLayoutParams(webViewParams);

		// The button is added after the title, so it is drawn on top of it where both share the
		// top of the layout.
		mRootView.addView(mTextTitle);
		mRootView.addView(mBtnBack);
		mRootView.addView(mDivider);
		mRootView.addView(mWebView);

		// The dialog starts with the header hidden. This call must come after the views are
		// created, because the overridden setTitle touches them.
		setTitle("");

		setContentView(mRootView);

		setCanceledOnTouchOutside(false);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// With a transparent window background, the root's padding area shows the dimmed screen
		// around the centered box.
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * Reports the root view's visibility as changed by setVisiable; the dialog window may still be
	 * showing while this returns false.
	 */
	public boolean isVisiable() {
		return mRootView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key moves back through web history while there is any. Only with no history
		// does it reach Dialog's default handling, which can close the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void setTitle(CharSequence title) {
		// An empty or null title hides the whole header, including the button, so the header can't
		// be used to close the dialog then.
		if (TextUtils.isEmpty(title)) {
			mBtnBack.setVisibility(View.GONE);
			mTextTitle.setVisibility(View.GONE);
			mDivider.setVisibility(View.GONE);
			mTextTitle.setText("");
		} else {
			mBtnBack.setVisibility(View.VISIBLE);
			mTextTitle.setVisibility(View.VISIBLE);
			mDivider.setVisibility(View.VISIBLE);
			mTextTitle.setText(title);
		}
	}

	/**
	 * Hides or shows only the root view, leaving the dialog window and its dimming in place.
	 */
	public void setVisiable(int visibility) {
		mRootView.setVisibility(visibility);
	}

	/**
	 * Sizes the window to the whole screen with dimAmount 0.5, starts loading the URL and shows
	 * the dialog. A null header map loads the URL without extra request headers.
	 */
	public void showFullScreen(String url, HashMap<String,String> header) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.dimAmount = 0.5f;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		if (mWebView != null) {
			if (header == null) {
				mWebView.loadUrl(url);
			} else {
				mWebView.loadUrl(url, header);
			}
		}
		show();
	}

	public void showHalfScreen(String url, HashMap<String,String> header) {
		Window window = getWindow();
		DisplayMetrics dm = window.getContext().getResources()
				.getDisplayMetrics();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = dm.widthPixels;
		// Full width, and the display height less 90 dp: a 1920-pixel-tall display at density 3
		// gives 1920 - 270 = 1650 pixels.
		params.height = (int) (dm.heightPixels - dm.density * 90);
		params.dimAmount = 0.5f;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		if (mWebView != null) {
			if (header == null) {
				mWebView.loadUrl(url);
			} else {
				mWebView.loadUrl(url, header);
			}
		}
		// The web view stays invisible while the dialog shows; nothing in this class makes it
		// visible again.
		mWebView.setVisibility(View.INVISIBLE);
		show();
	}
}
