/*
 * Collects the remaining valuation inputs for one car trim (city, year, one of three condition
 * grades and mileage) and forwards them to the quotation chart screen. onCreate builds the views,
 * sends a request for city and year data when a trimId extra exists, and then attaches the mileage
 * watcher. The condition boxes and the mileage field share the condition and mileage fields. Every
 * change to either one recomputes the submit button state, and the code switches the button on
 * only when a grade is chosen and mileage is non-empty. The city is chosen on
 * PAHaoCheSelectCityActivity with code 111 in both directions, the year is picked in a dialog, and
 * submit passes trimId, mileage, condition and cityKey to PAHaoCheQuotationActivity.
 */
package com.pingan.carowner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.CarquotedCityBean;
import com.pingan.carowner.entity.CarquotedYearListBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.ui.datapicker.MyDatePicker;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.LogUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好车易估   选择要估价车辆的一些特征信息的页面(城市，入户年份，车况和车的里程)
 * 
 */
public class PAHaoCheCarquoteDetailActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private static final String TAG = PAHaoCheCarquoteDetailActivity.class.getName();
	private TextView titleView;
	TextView cityTv;
	TextView buyYearTv;
	EditText mileageEdit;
	private CheckBox sortCheckBox;
	private CheckBox goodCheckBox;
	private CheckBox fineCheckBox;
	private RelativeLayout sortLayout;
	private RelativeLayout goodLayout;
	private RelativeLayout fineLayout;
	private LinearLayout selectCityLayout;
	private LinearLayout buyYearLayout;
	private LinearLayout mileageLayout;
	private TextView sortDetailTv;
	private TextView goodDetailTv;
	private TextView fineDetailTv;
	private Button promptButton;

	/**
	 * Comes from the launching intent and may hold a comma-separated list, which submit cuts down
	 * to its first entry.
	 */
	String trimId;
	/**
	 * The chosen grade code: "2", "1" or "0" for the sort, good and fine boxes, or "" when none is
	 * checked. It starts empty, so submit is blocked until a grade is picked.
	 */
	String condition = "";
	String cityKey;
	/**
	 * Copy of the mileage field's text, refreshed by the watcher and on submit. The checkbox
	 * handler reads it to decide the button state.
	 */
	String mileage = "";
	/**
	 * Values offered by the year wheel; showYearPicker replaces null with an empty array.
	 */
	Object[] years;
	List<CarquotedCityBean> cityList = new ArrayList<CarquotedCityBean>();
	/**
	 * Controls the year row: when empty the tap does nothing, a single entry only shows a toast,
	 * and two or more entries open the picker.
	 */
	List<CarquotedYearListBean> yearList = new ArrayList<CarquotedYearListBean>();
	int unusedCount;
	int unusedIndexZ;
	int unusedIndexY;
	/**
	 * Shared guard that drops rapid repeat clicks on the city, year and submit actions.
	 */
	ClickGuard helper = ClickGuard.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haoche_carquote_detail_activity);
		// Must run before initListeners, which attaches to the mileageEdit view looked up here.
		initViews();
		loadQuoteData();
		initListeners();
	}

	private void initListeners() {
		mileageEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cached on every edit so onCheckedChanged can tell whether mileage is filled
				// without reading the view.
				mileage = mileageEdit.getText().toString();

				if (s.length() > 0) {
					// Mileage was typed before any grade, so the toast asks for a grade and the
					// button state is left as it was.
					if (TextUtils.isEmpty(condition)) {
						PAToast.makeToast(PAHaoCheCarquoteDetailActivity.this,
								getString(R.string.carcond_detail_hint), 1000).show();
						return;
					}else{
						setPromptButtonEnabled(true);
					}

				} else if (s.length() == 0) {
					setPromptButtonEnabled(false);
				}
			}
		});
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("车价评估");
		selectCityLayout = (LinearLayout) findViewById(R.id.carquote_select_city_lay);
		cityTv = (TextView) findViewById(R.id.carquote_city_tv);
		buyYearLayout = (LinearLayout) findViewById(R.id.carquote_select_buyyear_lay);
		buyYearTv = (TextView) findViewById(R.id.carquote_buyyear_tv);
		sortDetailTv = (TextView) findViewById(R.id.carquote_sort_detail_tv);
		goodDetailTv = (TextView) findViewById(R.id.carquote_good_detail_tv);
		fineDetailTv = (TextView) findViewById(R.id.carquote_fine_detail_tv);
		mileageLayout = (LinearLayout) findViewById(R.id.carquote_mileage_lay);
		mileageEdit = (EditText) findViewById(R.id.carquote_mileage_edit);

		sortCheckBox = (CheckBox) findViewById(R.id.carquote_sort_checkbox);
		goodCheckBox = (CheckBox) findViewById(R.id.carquote_good_checkbox);
		fineCheckBox = (CheckBox) findViewById(R.id.carquote_fine_checkbox);
		sortLayout = (RelativeLayout) findViewById(R.id.carquote_sort_rel);
		goodLayout = (RelativeLayout) findViewById(R.id.carquote_good_rel);
		fineLayout = (RelativeLayout) findViewById(R.id.carquote_fine_rel);
		promptButton = (Button) findViewById(R.id.car_promptquoto_btn);

		mileageLayout.setOnClickListener(this);
		sortCheckBox.setOnCheckedChangeListener(this);
		goodCheckBox.setOnCheckedChangeListener(this);
		fineCheckBox.setOnCheckedChangeListener(this);
		sortLayout.setOnClickListener(this);
		goodLayout.setOnClickListener(this);
		fineLayout.setOnClickListener(this);
		selectCityLayout.setOnClickListener(this);
		buyYearLayout.setOnClickListener(this);
		promptButton.setOnClickListener(this);

		// Each grade description is fixed HTML whose <br> tags Html.fromHtml turns into line
		// breaks, one item per line.
		sortDetailTv.setText(Html.fromHtml("\u8f66\u8eab\u6709\u591a\u5904\u78e8\u635f\u6216\u5f00\u88c2\u7b49\u75d5\u8ff9<br>\u8f66\u5185\u6709\u6c61\u67d3\u75d5\u8ff9<br>\u4ec5\u6709\u5c11\u6570\u53ef\u8bc1\u660e\u7684\u4fdd\u517b\u8bb0\u5f55<br>\u90e8\u5206\u96f6\u90e8\u4ef6\u9700\u8981\u7ef4\u4fee\u6216\u66f4\u6362<br>\u6709\u4e00\u4e9b\u5c0f\u78b0\u64e6\u4e8b\u6545"));
		goodDetailTv.setText(Html.fromHtml("\u8f66\u8eab\u6709\u8f7b\u5fae\u78e8\u635f\u7684\u75d5\u8ff9<br>\u8f66\u5185\u57fa\u672c\u6e05\u6d01<br>\u6709\u53ef\u8bc1\u5b9e\u7684\u6700\u8fd11\u5e74\u7684\u4fdd\u517b\u8bb0\u5f55<br>\u5f71\u54cd\u884c\u8f66\u5b89\u5168\u7684\u90e8\u4ef6\u6ca1\u6709\u95ee\u9898<br>\u6ca1\u6709\u91cd\u5927\u4e8b\u6545\u8bb0\u5f55"));
		fineDetailTv.setText(Html.fromHtml("\u8f66\u8eab\u51e0\u4e4e\u6ca1\u6709\u78e8\u635f\u75d5\u8ff9<br>\u8f66\u5185\u5f88\u6e05\u6d01<br>\u6709\u53ef\u8bc1\u5b9e\u7684\u6700\u8fd12\u5e74\u7684\u4fdd\u517b\u8bb0\u5f55<br>\u8f66\u8f86\u6240\u6709\u90e8\u4ef6\u90fd\u6ca1\u6709\u95ee\u9898<br>\u6ca1\u6709\u4efb\u4f55\u4e8b\u6545\u8bb0\u5f55"));

	}

	public void loadQuoteData() {

		Intent data = getIntent();
		trimId = data.getStringExtra("trimId");
		// Without a trimId no request is sent.
		if (trimId != null) {
			// 发请求，获取城市和入手年份的详情
			CarquotedGetListRequest quoteC = new CarquotedGetListRequest(this, this, trimId);
			RequestManager.getInstance().execute(this, quoteC);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code, not the request code. The city screen finishes with 111
		// after a pick, and any other result, such as a back press, leaves the city unchanged.
		switch (resultCode) {
		case 111:
			cityKey = data.getStringExtra("cityKey");
			String cityValue = data.getStringExtra("cityValue");
			cityTv.setText(cityValue);
			break;

		default:
			break;
		}
	}

	/**
	 * 展示入手年份的dialog框
	 * 
	 * @param tv 显示入手年份的控件
	 */
	protected void showYearPicker(TextView tv) {
		// Opens a one-wheel year dialog with the wheel preselected from the year currently shown
		// in tv.
		final Dialog dialog = new Dialog(this, R.style.date_dialog);
		dialog.setContentView(R.layout.datepickerdialog);
		final MyDatePicker picker = (MyDatePicker) dialog.findViewById(R.id.datepicker_layout);
		MyDatePicker.WheelType[] array1 = { MyDatePicker.WheelType.WHEEL_YEAR };
		// A null array becomes empty so setKeyYear and the matching loop below don't fail.
		if (years == null) {
			years = new Object[0];
		}
		picker.setKeyYear(years);
		picker.setWheelSize(array1);
		String text = tv.getText().toString();
		int index = 0;
		if (text != null && text.length() > 0) {
			// The shown text ends with a one-character suffix after the year; dropping it leaves
			// the bare year. That year is compared by equals, so only String entries can match,
			// and no match keeps index 0, the first entry.
			String year = text.substring(0, text.length() - 1);
			for (int i = 0; i < years.length; i++) {
				if (year.equals(years[i])) {
					index = i;
					break;
				}
			}
		}
		picker.setCurYear(index);
		Button btnSure = (Button) dialog.findViewById(R.id.datepicker_btsure);
		Button btnCancel = (Button) dialog.findViewById(R.id.datepicker_btcancel);
		picker.setOnChangeListener(new MyDatePicker.OnChangeListener() {

			@Override
			public void onChange(int year, int mounth, int day, int weekday) {
			}
		});
		// The confirm and cancel handlers receive this activity, plus the target text view and the
		// dialog they act on.
		btnSure.setOnClickListener(new CarquoteYearSureListener(this, tv, dialog));
		btnCancel.setOnClickListener(new CarquoteYearCancelListener(this, dialog));
		// The dialog can't be dismissed by back or an outside tap, and the key listener also
		// consumes the search key.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		});
		dialog.show();
	}

	/**
	 * 
	 * 设置提交按键是否可点击
	 * 
	 * @param isEnabled
	 */
	public void setPromptButtonEnabled(boolean isEnabled) {
		if (isEnabled) {
			promptButton.setBackgroundResource(R.drawable.button_showfocus_btn);
			promptButton.setEnabled(isEnabled);
		} else {
			promptButton.setEnabled(isEnabled);
			promptButton.setBackgroundResource(R.drawable.button_showgray_btn);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The three boxes act as one radio group: checking one unchecks the other two. Unchecking
		// a box runs this handler for it, which clears condition and disables the button. The new
		// grade code must therefore be assigned after those setChecked(false) calls, or it would
		// be wiped.
		switch (buttonView.getId()) {
		case R.id.carquote_sort_checkbox:
			if (isChecked) {
				goodCheckBox.setChecked(false);
				fineCheckBox.setChecked(false);
				// Re-enables submit only if mileage was already entered.
				setPromptButtonEnabled(mileage.length() > 0);
				sortLayout.setBackgroundResource(R.drawable.rect_common_double_corlor_bg);
				// The sort grade maps to "2", good to "1" and fine to "0"; this code is sent to
				// the quotation screen as the condition extra.
				condition = "2";
				LogUtil2.d(TAG, "选择的车况" + condition);

			} else {
				// Also reached when checking another box unchecks this one; that branch then sets
				// the new condition and button state afterwards.
				setPromptButtonEnabled(false);
				condition = "";
				sortLayout.setBackgroundResource(R.drawable.rect_bord_double_color_bg);
			}

			break;
		case R.id.carquote_good_checkbox:
			if (isChecked) {
				sortCheckBox.setChecked(false);
				fineCheckBox.setChecked(false);
				setPromptButtonEnabled(mileage.length() > 0);
				goodLayout.setBackgroundResource(R.drawable.rect_common_double_corlor_bg);
				condition = "1";
			} else {
				setPromptButtonEnabled(false);
				condition = "";
				goodLayout.setBackgroundResource(R.drawable.rect_bord_double_color_bg);
			}

			break;

		case R.id.carquote_fine_checkbox:
			if (isChecked) {
				sortCheckBox.setChecked(false);
				goodCheckBox.setChecked(false);
				setPromptButtonEnabled(mileage.length() > 0);
				fineLayout.setBackgroundResource(R.drawable.rect_common_double_corlor_bg);
				condition = "0";
			} else {
				setPromptButtonEnabled(false);
				condition = "";
				fineLayout.setBackgroundResource(R.drawable.rect_bord_double_color_bg);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.carquote_select_city_lay:// 选择城市
			if (helper.isFastClick()) {
				break;
			}

			// With no cities to choose from, the tap is ignored.
			if (cityList == null || cityList.size() == 0) {
				break;
			}
			Intent cityIntent = new Intent(this, PAHaoCheSelectCityActivity.class);
			cityIntent.putExtra("cityLst", (Serializable) cityList);
			// Request code 111 matches the result code the city screen sets, which
			// onActivityResult checks.
			startActivityForResult(cityIntent, 111);
			break;
		case R.id.carquote_select_buyyear_lay:// 选择入手年份
			if (helper.isFastClick()) {
				break;
			}
			if (yearList == null || yearList.size() == 0) {
				break;
			}
			// A single year leaves nothing to pick, so a toast is shown instead of the dialog.
			if (yearList.size() == 1) {
				PAToast.makeToast(this, "该车辆只有一个入手年份", 1500).show();

				break;
			}
			showYearPicker(buyYearTv);
			break;

		case R.id.carquote_mileage_lay:// 行驶里程
			mileageEdit.setFocusable(true);
			InputMethodManager mgrInput = (InputMethodManager) mileageEdit.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput shows the keyboard when hidden and hides it when shown, so a second
			// tap on the row closes it.
			mgrInput.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			break;

		case R.id.carquote_sort_rel:// 差的描述
			// Tapping the whole row toggles its box, which then runs onCheckedChanged just as a
			// direct tap on the box would.
			if (sortCheckBox.isChecked()) {
				sortCheckBox.setChecked(false);
			} else {
				sortCheckBox.setChecked(true);
			}
			break;

		case R.id.carquote_good_rel:// 好的描述
			if (goodCheckBox.isChecked()) {
				goodCheckBox.setChecked(false);
			} else {
				goodCheckBox.setChecked(true);
			}
			break;

		case R.id.carquote_fine_rel:// 优的描述
			if (fineCheckBox.isChecked()) {
				fineCheckBox.setChecked(false);
			} else {
				fineCheckBox.setChecked(true);
			}
			break;

		case R.id.car_promptquoto_btn:// 提交参数到下一个接口，并且跳转到下一个页面
			if (helper.isFastClick()) {
				break;
			}

			// 里程提交
			mileage = mileageEdit.getText().toString();
			// No grade is selected, so nothing is sent.
			if (condition == null || condition.length() == 0) {
				break;
			}

			if (!BitmapLoader.isNetworkAvailable(this)) {
				BitmapLoader.showToast(this, "网络不可用");
				break;
			}
			// 跳转到下一页
			if (trimId != null && trimId.contains(",")) {
				trimId = trimId.split(",")[0];
			}
			// These keys must match the ones PAHaoCheQuotationActivity reads. cityKey is null when
			// no city was chosen.
			Intent chartIntent = new Intent(this, PAHaoCheQuotationActivity.class);
			chartIntent.putExtra("trimId", trimId);
			chartIntent.putExtra("mileage", mileage);
			chartIntent.putExtra("condition", condition);
			chartIntent.putExtra("cityKey", cityKey);
			startActivity(chartIntent);

			break;

		default:
			break;
		}
	}

}
