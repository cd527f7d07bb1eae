/*
 * Shows the title and fills the code field with BitmapLoader.getLastInviteCode(); the back area
 * gets a BackButtonListener holding this activity.
 */
package com.pingan.carowner.oneacount.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.BitmapLoader;

public class InvitationCodeBoundActivity extends Activity {
	private ViewGroup backButton;
	private TextView titleView;
	private EditText codeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_code_bound);

		backButton = (ViewGroup) findViewById(R.id.back);
		backButton.setOnClickListener(new BackButtonListener(this));

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("绑定邀请码");

		codeInput = (EditText) findViewById(R.id.et_invitation_code);

		// The field is filled once, in onCreate, and is not refreshed when the activity resumes.
		String invitationCode = BitmapLoader.getLastInviteCode();
		codeInput.setText(invitationCode);
	}
}
