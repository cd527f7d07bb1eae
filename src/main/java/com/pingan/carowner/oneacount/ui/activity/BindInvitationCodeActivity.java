/*
 * Screen for binding a six-character invitation code, either typed by hand or filled in from a
 * scanned QR code. The scan area starts CaptureActivity for a result with request code 1;
 * onActivityResult parses the returned text as a URL query, keeps inviteType and inviteCode, puts
 * the code in the field and stops it being focusable in touch mode. Submit checks only the length
 * and then shows a cancel/confirm dialog whose listeners receive this activity. bindInvitationCode
 * sends the trimmed field text and the scanned type through InvitationApi with a BindCallback.
 * openBoundActivity opens InvitationCodeBoundActivity and finishes this screen.
 */
package com.pingan.carowner.oneacount.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;
import com.pingan.carowner.oneacount.api.InvitationApi;
import com.pingan.carowner.ui.activities.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BindInvitationCodeActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = BindInvitationCodeActivity.class
			.getSimpleName();

	private EditText codeInput;
	private ViewGroup scanButton;
	private Button submitButton;
	private TextView titleView;
	private ViewGroup backButton;
	/**
	 * Both are set only from a scan result; a code typed by hand is bound with inviteType still
	 * null.
	 */
	private String inviteCode;
	private String inviteType;

	/**
	 * Takes everything after the first "?" and splits it on "&" and "=". For
	 * "x?inviteType=A&inviteCode=AB12CD" it yields {inviteType=A, inviteCode=AB12CD}. Null, empty
	 * or "?"-less text gives an empty map.
	 */
	private Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(query)) {
			if (query.contains("?")) {
				int questionPos = query.indexOf("?");
				String keyValues = query.substring(questionPos + 1);
				String[] keyValuePairs = keyValues.split("&");
				for (int i = 0; i < keyValuePairs.length; i++) {
					String[] pair = keyValuePairs[i].split("=");
					// A pair with no value, such as "k" or "k=", maps to an empty string. A later
					// duplicate key overwrites the earlier one.
					map.put(pair[0], pair.length >= 2 ? pair[1] : "");
				}
			}
		}
		return map;
	}

	private void submitCode() {
		String code = null;
		// If reading the field fails, code stays null and the user sees the same toast as for a
		// wrong length.
		try {
			code = codeInput.getText().toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the trimmed length is tested here, not which characters were typed.
		if (code == null || code.length() != 6) {
			toastShort("邀请码应是6位数字和字母组合");
			return;
		}

		AlertDialog alertDialog = new AlertDialog(this);
		alertDialog.setBtn1Text("取消");
		alertDialog.setBtn2Text("确定");
		String message = "您输入的邀请码是" + code + "保存后不可修改,确定保存吗?";
		alertDialog.setMessage(message, true);
		alertDialog.setBtn1ClickListener(new CancelDialogListener(this,
				alertDialog));
		alertDialog
				.setBtn2ClickListener(new ConfirmDialogListener(BindInvitationCodeActivity.this));
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			submitCode();
			break;
		case R.id.rl_qr_code:
			Intent intent = new Intent(getApplicationContext(),
					CaptureActivity.class);
			intent.putExtra("returnonresult", true);
			// Request code 1 is the value onActivityResult checks before reading "scanresult".
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_invitation_code);
		backButton = (ViewGroup) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("绑定邀请码");

		codeInput = (EditText) findViewById(R.id.et_invitation_code);

		scanButton = (ViewGroup) findViewById(R.id.rl_qr_code);
		scanButton.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);

		codeInput.requestFocus();
		// Puts the cursor after any text that is already in the field.
		codeInput.setSelection(codeInput.getText().toString().length());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String queryText = data.getStringExtra("scanresult");
				Map<String, String> map = parseQuery(queryText);
				inviteType = map.get("inviteType");
				inviteCode = map.get("inviteCode");
				// When the scan held no inviteCode, the field is emptied and the cursor goes to
				// position 0.
				codeInput.setText(inviteCode);
				codeInput
						.setSelection(inviteCode == null ? 0
								: inviteCode.length());
				// After a scan the field cannot be focused by touch, so the scanned code is not
				// edited by hand.
				codeInput.setFocusableInTouchMode(false);
			}
		}
	}

	/**
	 * Reads the field again rather than inviteCode, so it uses whatever the field holds when the
	 * call is made. Package access lets other classes in the package call it.
	 */
	final void bindInvitationCode() {
		String invitationCode = codeInput.getText().toString().trim();
		String invitationType = inviteType;
		showProgress();
		InvitationApi.bindInvitation(this, new BindCallback(this),
				invitationCode, invitationType);
	}

	/**
	 * Finishing removes this screen from the back stack, so Back does not return to the entry
	 * form.
	 */
	final void openBoundActivity() {
		startActivity(new Intent(getApplicationContext(),
				InvitationCodeBoundActivity.class));
		finish();
	}
}
