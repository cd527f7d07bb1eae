/*
 * Shows a price chart for the valuation parameters passed by the detail screen and offers a button
 * that opens a booking page in a web view. initViews reads the trimId, mileage, condition and
 * cityKey extras before loadChart sends the chart request with them, so that order in onCreate
 * must stay. addChartView appends a DefinedChartView built from the four prices to chartLayout.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.DefinedChartView;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;

/**
 * 好车易估  报价折线图详情页面
 * 
 */
public class PAHaoCheQuotationActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PAHaoCheQuotationActivity.class.getName();
	private String trimId;
	private String mileage;
	private String condition;
	private String cityKey;

	private TextView titleView;
	LinearLayout chartLayout;
	private Button saleButton;
	ClickGuard helper = ClickGuard.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haoche_carquotation_main_activity);
		initViews();
		loadChart();
	}

	/**
	 * 发请求，加载折线图
	 */
	private void loadChart() {
		QuoteChartRequest chartR = new QuoteChartRequest(this, this, trimId, mileage, condition, cityKey, "");
		RequestManager.getInstance().execute(this, chartR);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("车价评估");
		// The extras must be read here, before loadChart uses the fields.
		readIntentExtras();
		chartLayout = (LinearLayout) findViewById(R.id.carquote_chart_lay);
		saleButton = (Button) findViewById(R.id.carquote_promptsale_btn);

		saleButton.setOnClickListener(this);
	}

	/**
	 * 获取前一个页面传过来的各种数据
	 */
	private void readIntentExtras() {
		Intent data = getIntent();
		trimId = data.getStringExtra("trimId");
		mileage = data.getStringExtra("mileage");
		condition = data.getStringExtra("condition");
		cityKey = data.getStringExtra("cityKey");
	}

	public void addChartView(int averagePrice, int price, int maxPrice, int minPrice) {
		// Each call adds another chart instead of replacing the previous one; -1 is passed for
		// both size arguments.
		DefinedChartView chart = new DefinedChartView(this, -1, -1, averagePrice, price, maxPrice, minPrice);
		chartLayout.addView(chart);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carquote_promptsale_btn:// 提醒卖车
			if (helper.isFastClick()) {
				break;
			}
			// When offline, only a toast is shown and the page isn't opened.
			if (!BitmapLoader.isNetworkAvailable(this)) {
				BitmapLoader.showToast(this, "网络不可用");
				break;
			}

			// The web view receives the fixed booking address under the "url" extra.
			Intent intent = new Intent(this, COWebViewActivity.class);
			intent.putExtra("url", "http://wap.carsale.example/booking7.w?ch=wap-pahcz-150527");
			startActivity(intent);

			break;

		default:
			break;
		}
	}

}
