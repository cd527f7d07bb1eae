package com.pingan.carowner.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** What the user reads and taps on the latest dialog. */
final class ScreenText {

	private ScreenText() {
	}

	/** True when the latest dialog is showing and holds a text containing the given one. */
	static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
	}

	/** Taps the latest dialog's button (or other view) whose text is the given one. */
	static void tapInDialog(String text) {
		View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, true);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" in the dialog");
		}
		view.performClick();
	}

	private static boolean holds(View view, String text) {
		return find(view, text, false) != null;
	}

	private static View find(View view, String text, boolean exact) {
		if (view instanceof TextView && view.isShown()) {
			String shown = ((TextView) view).getText().toString();
			if (exact ? shown.equals(text) : shown.contains(text)) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text, exact);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
