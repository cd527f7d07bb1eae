/*
 * Shows a short message in a toast-like window: a ProgressDialog with a custom layout that takes
 * no focus or touches and dismisses itself after mDuration milliseconds. It holds only the
 * application context, so it has no activity window token and is given the system alert window
 * type. If the window cannot be added, it falls back to a standard Toast with the same text.
 */
package com.nortetix.pay.union.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valvabex.hybridframe.base.LOG;
import com.nortetix.pay.union.utils.PAResource;

public class PAToast {

	Handler mHandler;
	Context mCtx;
	/**
	 * Milliseconds, passed to postDelayed for the automatic dismiss.
	 */
	long mDuration;
	CharSequence mMsg;
	ProgressDialog mDialog;

	private PAToast(Context ctx, CharSequence msg, long duration) {
		// Only the application context is kept, which is why show() sets TYPE_SYSTEM_ALERT instead
		// of relying on an activity window.
		mCtx = ctx.getApplicationContext();
		mMsg = msg;
		mDuration = duration;
	}

	public static PAToast makeText(Context ctx, int id, long duration) {
		return new PAToast(ctx, ctx.getString(id), duration);
	}

	public static PAToast makeText(Context ctx, CharSequence charSequence,
			long duration) {
		return new PAToast(ctx, charSequence, duration);
	}

	public void show() {
		// A second show() while the message is still up is ignored. The no-argument Handler binds
		// to the calling thread's Looper, so show() must run on a thread that has one, normally
		// the main thread.
		if (mDialog == null || mDialog.isShowing() == false) {
			LOG.d("TOAST", "TOAST SHOW..11111.");
			mHandler = new Handler();
			mDialog = new ProgressDialog(mCtx);
			mDialog.getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			mDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			mDialog.setCancelable(false);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

			// The content view and sizes are applied only after show() has added the window.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LOG.d("TOAST", "TOAST SHOW...");
					try {
						mDialog.show();
					} catch (WindowManager.BadTokenException e) {
						Toast.makeText(mCtx, mMsg, Toast.LENGTH_SHORT).show();
						return;
					}
					mDialog.setContentView(PAResource.getIdByName(mCtx,
							"layout", "paf_toast"));

					DisplayMetrics dm = mDialog.getContext().getResources()
							.getDisplayMetrics();
					// 55% of the screen width: a 1080-pixel-wide screen gives 594 pixels.
					int widthPixels = (int) (dm.widthPixels * 0.55);
					WindowManager.LayoutParams params = mDialog.getWindow()
							.getAttributes();
					params.width = widthPixels;
					mDialog.getWindow().setAttributes(params);
					((TextView) mDialog.findViewById(PAResource.getIdByName(
							mCtx, "id", "paf_toast_msg"))).setText(mMsg);
					View container = mDialog.findViewById(PAResource
							.getIdByName(mCtx, "id", "paf_toast_container"));
					// 54 dp in pixels: at density 3 this is 162.
					container.getLayoutParams().height = (int) (54 * dm.density);
					container.setBackgroundResource(PAResource.getIdByName(mCtx,
							"drawable", "paf_bg_dialog_without_close"));
					// The dismiss is timed from when the window appears, not from when show() was
					// called.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							LOG.d("TOAST", "TOAST DISMISS...");
							mDialog.dismiss();
						}
					}, mDuration);
				}

			});
		}
	}
}
