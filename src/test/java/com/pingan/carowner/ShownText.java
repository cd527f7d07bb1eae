package com.pingan.carowner;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the user was last told: the latest toast's text, or every text of the latest dialog. */
public final class ShownText {

	private ShownText() {
	}

	public static String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || dialog.getWindow() == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	public static String toastOrDialog() {
		String toast = ShadowToast.getTextOfLatestToast();
		return (toast == null ? "" : toast) + "|" + dialog();
	}

	/** Closes the dialogs still showing, so that no delayed dismiss of theirs runs into the next test. */
	public static void closeAll() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private static void collect(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
