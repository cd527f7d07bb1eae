/*
 * Lets the user edit their region and save it to the server through MyAccountAction. The field
 * starts with the "oldDiqu" extra. Save rejects an empty entry with a toast; otherwise it sends
 * the update. When the update callback reports code 1, the screen returns the new region to its
 * caller under the "diqu" extra with result code 106 and closes.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.http.action.MyAccountAction;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.widget.MyToast;

public class MydiquActivity extends BaseUserActivity implements
		android.view.View.OnClickListener, MyAccountAction.UpdateDistrictListener,
		UnknowErrorListener {
	private TextView tv_title;
	private Button btn_save;
	private EditText ed_diqu;
	MyAccountAction action;
	/**
	 * Holds the value that was sent, so the success callback can return exactly what was saved,
	 * even if the field is edited afterwards.
	 */
	String diqu;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_diqu_main);
		init();
		initAction();
	}

	private void initAction() {
		action = new MyAccountAction(getApplicationContext());
		action.setUpdateDistrictListener(this);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);

	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_save = (Button) findViewById(R.id.btn_save);
		ed_diqu = (EditText) findViewById(R.id.diqu_edt);
		tv_title.setText("设置地区");
		btn_save.setOnClickListener(this);
		Intent region = getIntent();
		// If the extra is missing, getStringExtra returns null and TextView shows an empty field.
		ed_diqu.setText(region.getStringExtra("oldDiqu"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			diqu = ed_diqu.getText().toString();
			// Only a completely empty string is rejected; input made only of spaces is still sent.
			if (diqu.equals("")) {
				MyToast.show(getApplicationContext(), "地区不能为空");
			} else {
				action.doUpdateDistrict(diqu);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdateDistrictListener(int resultCode) {
		// 更新成功后把新地区带回上一页
		if (resultCode == 1) {
			// Only the extras and result code 106 reach the caller through onActivityResult. The
			// target class set on this Intent plays no part in returning the result.
			Intent name = new Intent(MydiquActivity.this, MyMessageActivity.class);
			name.putExtra("diqu", diqu);
			setResult(106, name);
			finish();
		}

	}
}
