package com.pingan.carowner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Taps what the user sees: the shown view whose text is the given one, or the tile or row around it that takes the tap. */
public final class OnScreen {

	private OnScreen() {
	}

	public static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	public static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("nothing reads \"" + text + "\"");
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
