/*
 * Lets the user pick one trim of a car series and returns it to the calling screen. onCreate reads
 * trimId, curInYear and serialId from the intent, then requests the trim list for serialId.
 * addTrimButtons turns that list into radio buttons and preselects the one matching the incoming
 * trimId. A checked button stores its id and name in the id and inStyle fields, and the next
 * button returns them with result code 103 together with the unchanged curInYear. The brand row
 * opens a year picker only when years holds two or more entries.
 */
package com.pingan.carowner.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.CarQuoteInstyleBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.ui.datapicker.MyDatePicker;
import com.pingan.carowner.lib.util.LogUtil2;

import java.util.List;
import java.util.Map;

/**
 * 好车易估 选择年款页面 根据车款获取车型列表
 * 
 */
public class PAHaoCheSelectInStyleActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = PAHaoCheSelectInStyleActivity.class.getName();
	private TextView titleView;
	private RadioGroup trimRadioGroup;
	private LinearLayout brandLayout;
	TextView brandTv;

	Button nextButton;
	private String serialId;

	/**
	 * The previously chosen trim id, used only to preselect a button. The "" default is
	 * overwritten by the intent extra, which may be null.
	 */
	private String trimId = "";
	/**
	 * id and inStyle hold the checked trim's id and name. inStyle stays null until a button is
	 * checked, which keeps the next button inert.
	 */
	String id;
	String inStyle; // 款式
	Object[] years;
	Map<String, Object> extras;
	String curInYear;
	int unusedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haoche_carinstyle_main_activity);
		initViews();
		loadTrims();
	}

	private void initViews() {
		Intent intent = getIntent();
		trimId = intent.getStringExtra("trimId");
		curInYear = intent.getStringExtra("curInYear");
		serialId = intent.getStringExtra("serialId");
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择年款");
		brandLayout = (LinearLayout) findViewById(R.id.carquote_select_brand_lay);
		brandTv = (TextView) findViewById(R.id.carquote_brand_tv);

		trimRadioGroup = (RadioGroup) findViewById(R.id.car_instyle_radiogroup);
		nextButton = (Button) findViewById(R.id.carinstyle_next_btn);

		brandLayout.setOnClickListener(this);

		nextButton.setOnClickListener(this);

	}

	/**
	 * 发请求获取车型数据
	 */
	private void loadTrims() {
		TrimListRequest trimR = new TrimListRequest(this, this, serialId);
		RequestManager.getInstance().execute(this, trimR);
	}

	/**
	 * 通过获取到的车型数据给radiogroup动态添加按钮
	 * 
	 * @param trimList
	 */
	void addTrimButtons(List<CarQuoteInstyleBean> trimList) {
		// Clears the old buttons first, so a repeated response doesn't duplicate the list.
		trimRadioGroup.removeAllViews();
		for (int i = 0; i < trimList.size(); i++) {
			RadioButton trimButton = new RadioButton(this);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			// View ids are the list indexes 0 to n-1, so check() below can address a button by
			// position; the trim's own id is carried in the tag.
			trimButton.setId(i);
			param.setMargins(0, 0, 0, 20);
			trimButton.setPadding(40, 0, 0, 0);
			trimButton.setLayoutParams(param);
			trimButton.setTag(trimList.get(i).getId());

			trimButton.setText(trimList.get(i).getTrimName());
			trimButton.setTextColor(this.getResources().getColor(R.color.important_txt_bg));

			trimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(
					R.dimen.font_large));

			trimButton.setButtonDrawable(R.drawable.infomation_checkbox_bg);
			// Only the checked callback updates id and inStyle; the unchecked callback of the
			// previously checked button is ignored.
			trimButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						id = (String) buttonView.getTag();
						inStyle = (String) buttonView.getText();
						LogUtil2.d(TAG, "id" + id + "inElement" + inStyle);
					}
				}
			});

			trimRadioGroup.addView(trimButton);
			// check() works only once addView has put the button in the group. It fires the
			// listener above, so id and inStyle are set for the preselected trim, and the next
			// button is then enabled.
			if (trimId != null && trimList.get(i).getId().equals(trimId)) {
				trimRadioGroup.check(trimButton.getId());
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.button_showfocus_btn);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carquote_select_brand_lay:// 点击车型款时呼出状态

			// Zero years shows one toast, exactly one year shows another, and two or more open the
			// picker.
			if (years != null && years.length != 0) {
				if (years.length > 1) {
					showYearPicker(brandTv);
				} else {
					PAToast.makeToast(this, "该车只有一个生产年份", 1500).show();
				}
			} else {
				PAToast.makeToast(this, "没有对应的年款，请重新选择车款车型", 1500).show();
			}

			break;
		case R.id.carinstyle_next_btn:
			// No trim has been chosen yet, so the tap is ignored.
			if (inStyle == null || "".equals(inStyle)) {// 判断选择车款按钮状态
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("inStyle", inStyle);
			intent.putExtra("curInYear", curInYear);
			intent.putExtra("id", id);
			// Result code 103 carries the inStyle, curInYear and id extras back to the caller.
			setResult(103, intent);
			finish();

			break;

		default:
			break;
		}
	}

	protected void showYearPicker(TextView tv) {
		// Same flow as the detail screen's year picker, but wired to this class's own confirm and
		// cancel handlers.
		Dialog dialog = new Dialog(this, R.style.date_dialog);
		dialog.setContentView(R.layout.datepickerdialog);
		final MyDatePicker picker = (MyDatePicker) dialog.findViewById(R.id.datepicker_layout);
		MyDatePicker.WheelType[] array1 = { MyDatePicker.WheelType.WHEEL_YEAR };
		if (years == null) {
			years = new Object[0];
		}
		picker.setKeyYear(years);
		picker.setWheelSize(array1);
		String text = tv.getText().toString();
		int index = 0;
		if (text != null && text.length() > 0) {
			// Drops the text's last character before matching; if no entry matches, index stays 0.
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
		btnSure.setOnClickListener(new InStyleYearSureListener(this, tv, dialog));
		btnCancel.setOnClickListener(new InStyleYearCancelListener(this, dialog));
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
	 * 年份降序排序
	 * 
	 * @param years
	 * @return
	 */
	public Object[] sortDescending(Object[] years) {

		// Bubble sort in place by string order, largest first, which matches numeric order for
		// four-digit years. The passed array is modified and also returned. For example,
		// {"2013","2015","2014"} becomes {"2015","2013","2014"} at j=0 and {"2015","2014","2013"}
		// at j=1. Elements must be non-null. Any element moved one step later is stored as its
		// toString() text.
		for (int i = 0; i < years.length; i++) {
			for (int j = 0; j < years.length - 1 - i; j++) {
				if (years[j].toString().compareTo(years[j + 1].toString()) < 0) {
					String temp = years[j].toString();
					years[j] = years[j + 1];
					years[j + 1] = temp;
				}
			}

		}
		return years;
	}
}
