/*
 * Shows a modal message dialog built from a PADialogInfo, with optional positive, negative and
 * back buttons that may each run a JavaScript string, and links its outcome to an optional parent
 * PAWebViewContainer and a cashier callback. show(...) must be called before any button or cancel
 * path runs, because it sets mFunction, dialogInfo and mSuccessCallback, and those paths read
 * them. On the negative, back and cancel paths, "alert" and "fail" dismiss the parent and report
 * onFailed with the content, and "success" only dismisses it. The positive button dismisses the
 * parent for every function except "dialog". Any dismiss with "success" reports onSuccessed.
 */
package com.nortetix.pay.union.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valvabex.cordova.LightCordovaActivity;
import com.jallelia.sdk.common.model.PADialogInfo;
import com.nortetix.pay.union.PAUnionCashier;
import com.nortetix.pay.union.utils.PAResource;

public class PADialog extends Dialog {

	/**
	 * Every constructor casts this context to Activity, so it must be an Activity or construction
	 * throws ClassCastException.
	 */
	private Context mContext;

	private TextView mTextContent;

	private TextView mTextTitle;

	private Button mBtnPositive;

	private Button mBtnNegative;

	private View mBtnBack;

	/**
	 * Set by show(...); its content string is the message passed to both callback methods.
	 */
	PADialogInfo dialogInfo;

	/**
	 * Copied from dialogInfo.function in show(...) and compared with equals, so it must be
	 * non-null before any listener or the cancel path runs.
	 */
	String mFunction;

	/**
	 * Package-private and not assigned in this class; every use checks for null, so with no parent
	 * only the callback steps run.
	 */
	PAWebViewContainer mParentDialog;

	/**
	 * Must be non-null whenever a path reaches onFailed or onSuccessed.
	 */
	PAUnionCashier.PAUnionCashierCallback mSuccessCallback;

	public PADialog(Context context) {
		super(context);
		this.mContext = context;
		init((Activity) mContext);
	}

	public PADialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		init((Activity) mContext);

	}

	protected PADialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
		init((Activity) mContext);
	}

	/**
	 * Runs after the negative button, the back button or a cancel. With no parent it does nothing,
	 * so onFailed is skipped too, unlike the positive path.
	 */
	final void dismissParent() {
		if ((mFunction.equals("alert") || mFunction.equals("success") || mFunction
				.equals("fail")) && mParentDialog != null) {
			mParentDialog.dismiss();			
			if (mFunction.equals("alert") || mFunction.equals("fail")) {
				mSuccessCallback.onFailed(dialogInfo.content);
			}
		}
	}

	/**
	 * Empty or null js does nothing. A LightCordovaActivity runs it at once; otherwise it goes
	 * into the parent's WebView through loadUrl, and with neither it is dropped.
	 */
	final void executeJs(String js, Activity activty) {
		Log.d(getClass().getName(), "executeJs");
		Log.d(getClass().getName(), "js is right" + !TextUtils.isEmpty(js));
		Log.d(getClass().getName(),
				"isLightCordovaActivity" + (activty instanceof LightCordovaActivity));
		if (!TextUtils.isEmpty(js)) {
			if (activty instanceof LightCordovaActivity) {
				((LightCordovaActivity)activty).execJSNow(js);				
			} else if(mParentDialog != null){
				mParentDialog.getWebView().loadUrl(js);
			}
		}		
	}

	private View.OnClickListener getNegativeListener(final String js,
			final Activity activty) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The script runs before dismissParent, while the parent and its web view are
				// still showing.
				executeJs(js, activty);
				PADialog.this.dismiss();
				dismissParent();
			}
		};
	}

	private View.OnClickListener getPositiveListener(final String js,
			final Activity activty) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(getClass().getName(), "Comein Positive " + "" + "");
				// Dismissing first lets the dismiss listener set in show(...) make the parent's
				// root visible again.
				PADialog.this.dismiss();
				executeJs(js, activty);
				// "dialog" closes only this dialog. Any other function also closes the parent, and
				// every function except "success" reports onFailed even with no parent. Success is
				// reported from the dismiss listener instead.
				if (!mFunction.equals("dialog")) {
					if (mParentDialog != null)
						mParentDialog.dismiss();
					if (!mFunction.equals("success")) {
						mSuccessCallback.onFailed(dialogInfo.content);
					}
				}
			}
		};
	}

	/**
	 * Runs from every constructor, so the views and window settings are ready before show(...)
	 * fills them.
	 */
	private void init(Activity activity) {
		setContentView(PAResource.getIdByName(mContext, "layout", "paf_dialog"));
		mTextTitle = (TextView) findViewById(PAResource.getIdByName(mContext,
				"id", "paf_text_title"));
		mTextContent = (TextView) findViewById(PAResource.getIdByName(mContext,
				"id", "paf_text_content"));
		mBtnPositive = (Button) findViewById(PAResource.getIdByName(mContext,
				"id", "paf_btn_positive"));
		mBtnNegative = (Button) findViewById(PAResource.getIdByName(mContext,
				"id", "paf_btn_negative"));
		mBtnBack = findViewById(PAResource.getIdByName(mContext, "id",
				"paf_btn_back"));
		// Until show(...) replaces it, the back view runs no script; it just dismisses and calls
		// dismissParent.
		mBtnBack.setOnClickListener(getNegativeListener("", activity));
		// A cancel, such as the back key, goes through dismissParent, which needs show(...) to
		// have set mFunction.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismissParent();
			}
		});
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// A transparent window background means only the layout's own background shows, while
		// FLAG_DIM_BEHIND with dimAmount 0.7 darkens the screen behind it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		DisplayMetrics dm = window.getContext().getResources()
				.getDisplayMetrics();
		WindowManager.LayoutParams params = window.getAttributes();
		// Full display width, content height, centered: on a 1080-pixel-wide display the window is
		// 1080 pixels wide.
		params.width = dm.widthPixels;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.dimAmount = 0.7f;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	/**
	 * Each call stores the new state and then replaces the dismiss listener and the button
	 * listeners, so the listeners read this call's function, content and callback.
	 */
	public void show(PADialogInfo dialogInfo, PAUnionCashier.PAUnionCashierCallback uionPayCallBack,final Activity activity) {
		this.mSuccessCallback = uionPayCallBack;
		this.mFunction = dialogInfo.function;
		this.dialogInfo = dialogInfo;

		// Any dismiss, whether from a button or a cancel, does three things: it makes the parent's
		// root visible again if the parent is showing, reports onSuccessed for "success", and
		// calls dialogCancel on a LightCordovaActivity.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mParentDialog != null && mParentDialog.isShowing()) {
					mParentDialog.setVisiable(View.VISIBLE);
				}
				if (mFunction.equals("success")) {
					mSuccessCallback.onSuccessed(dialogInfo.content);
				}
				
				if (activity instanceof LightCordovaActivity) {
					((LightCordovaActivity)activity).dialogCancel();					
				} 				
			}			 
		});

		mTextTitle.setText(dialogInfo.title);
		mTextContent.setText(dialogInfo.content);

		// An empty label hides the button, and no new listener is set for this call.
		if (TextUtils.isEmpty(dialogInfo.negativeString)) {
			mBtnNegative.setVisibility(View.GONE);
		} else {
			mBtnNegative.setVisibility(View.VISIBLE);
			mBtnNegative.setText(dialogInfo.negativeString);
			findViewById(PAResource.getIdByName(activity,
							"id", "paf_btn_negative"))
					.setOnClickListener(getNegativeListener(
							dialogInfo.negativeJs, activity));
		}
		if (TextUtils.isEmpty(dialogInfo.positiveString)) {
			mBtnPositive.setVisibility(View.GONE);
		} else {
			mBtnPositive.setVisibility(View.VISIBLE);
			mBtnPositive.setText(dialogInfo.positiveString);
			findViewById(PAResource.getIdByName(activity,
							"id", "paf_btn_positive"))
					.setOnClickListener(getPositiveListener(
							dialogInfo.positiveJs, activity));
		}
		// Without showBack the back view is hidden, and it keeps whatever listener it already had.
		mBtnBack.setVisibility(dialogInfo.showBack ? View.VISIBLE
				: View.GONE);
		if (dialogInfo.showBack)
			mBtnBack.setOnClickListener(getNegativeListener(
					dialogInfo.showBackJs, activity));
		if (!activity.isFinishing()) {
			show();
		}
		if (activity instanceof LightCordovaActivity) {
			((LightCordovaActivity)activity).dialogShow();
		}
	}
}
