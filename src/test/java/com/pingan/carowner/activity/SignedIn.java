package com.pingan.carowner.activity;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.util.Preferences;

import org.robolectric.Robolectric;

/** Logs a user in through the password login screen and waits until the base info is stored. */
public final class SignedIn {

	private SignedIn() {
	}

	public static String as(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		((TextView) a.findViewById(R.id.username)).setText(phone);
		((TextView) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.submit).performClick();
		Await.until(() -> phone.equals(DBManager.queryPhoneNum(Preferences.getInstance(a).getUid())));
		return Preferences.getInstance(a).getUid();
	}
}
