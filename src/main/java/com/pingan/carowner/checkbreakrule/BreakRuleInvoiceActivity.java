/*
 * Edits the mailing details for an invoice: header, address, postal code, contact name and phone
 * number. The fields are first filled from the "postHead", "address", "code", "name" and
 * "phonenumber" intent extras. On the back key, or on the OK button, which calls onBackPressed,
 * the current text is copied into static fields and passed to BreakRuleCostActivity.saveInvoice
 * before the screen closes. initviewInfo must run before initData, because initData writes into
 * the EditTexts that initviewInfo looks up.
 */
package com.pingan.carowner.checkbreakrule;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;

/**
 * 填写发票信息页面
 * 
 */
public class BreakRuleInvoiceActivity extends BaseActivity {

	private TextView titleText;
	private Button btnok;
	private EditText edPostHead;
	private EditText edPostAdress;
	private EditText edPostCode;
	private EditText edpostName;
	private EditText edpostPhoneNo;
	public String aopsID;

	/**
	 * These five are static, so they are shared by all instances and overwritten on every create
	 * and every back press.
	 */
	private static String PostHead;
	private static String PostAdress;
	private static String PostCode;
	private static String PostName;
	private static String PostphoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_breakrule_invoice);
		initviewInfo();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	private void initviewInfo() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("发票寄送信息");

		btnok = (Button) findViewById(R.id.ok_button);

		edPostHead = (EditText) findViewById(R.id.edit_invoicehead);
		edPostAdress = (EditText) findViewById(R.id.edit_invoiceAdress);
		edPostCode = (EditText) findViewById(R.id.edit_AdressCode);
		edpostName = (EditText) findViewById(R.id.edit_ContactName);
		edpostPhoneNo = (EditText) findViewById(R.id.edit_PhoneNumber);

		btnok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Routing OK through onBackPressed gives the button and the back key the same save
				// path.
				onBackPressed();

			}
		});

	}

	private void initData() {
		PostHead = getIntent().getStringExtra("postHead");
		PostAdress = getIntent().getStringExtra("address");
		PostCode = getIntent().getStringExtra("code");
		PostName = getIntent().getStringExtra("name");
		PostphoneNo = getIntent().getStringExtra("phonenumber");

		// Only non-empty extras replace the layout's text; a missing or empty extra leaves the
		// field as the layout defines it.
		if(PostHead!=null && PostHead.length()>0){
			edPostHead.setText(PostHead);
		}
		if (PostAdress!=null && PostAdress.length()>0) {
			edPostAdress.setText(PostAdress);
		}
		if (PostCode!=null && PostCode.length()>0) {
			edPostCode.setText(PostCode);
		}
		if (PostName!=null && PostName.length()>0) {
			edpostName.setText(PostName);
		}
		if (PostphoneNo!=null && PostphoneNo.length()>0) {
			edpostPhoneNo.setText(PostphoneNo);
		}
	}

	@Override
	public void onBackPressed() {
		// 在返回时保存数据
		PostHead = edPostHead.getText().toString();
		PostAdress = edPostAdress.getText().toString();
		PostCode = edPostCode.getText().toString();
		PostName = edpostName.getText().toString();
		PostphoneNo = edpostPhoneNo.getText().toString();

		// Saving happens before super.onBackPressed closes the activity, so the entered values are
		// handed on first.
		BreakRuleCostActivity.saveInvoice(PostHead, PostAdress, PostCode,
				PostName, PostphoneNo);
		super.onBackPressed();
	}
}
