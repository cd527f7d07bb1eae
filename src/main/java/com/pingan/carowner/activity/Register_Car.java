/*
 * Lets a newly registered user enter a licence plate and add it as a car for the stored uid. Typed
 * text is upper-cased and given a dash after its second character, and varifyCarCode checks the
 * final pattern before submit calls CarInfoAction.doAddCar. onAddCarListener and handler close the
 * progress dialog afterwards. A second button leaves for AddCarMsgActivity with a placeholder
 * plate, and showSelectDialog builds a reusable bottom dialog with linked province and letter
 * wheels.
 */
package com.pingan.carowner.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.http.action.ProgressInterface;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MyToast;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class Register_Car extends BaseUserActivity implements DialogInterface.OnCancelListener,
		ProgressInterface, CarInfoAction.AddCarListener {

	private EditText et_code;
	private WheelView countryWheelView;
	private WheelView cityWheelView;
	private TextView error_tip;
	private ProgressDialog progressDialog;
	private CarInfoAction addCarAction;

	Dialog dlg = null;
	private boolean scrolling = false;
	/**
	 * Row i lists the letters for entry i of CountryAdapter.countries, so both need the same
	 * length and order; updateCities indexes this by the country wheel position.
	 */
	final String[][] cities = { { "A", "B", "C", "E" },
			{ "A", "B", "C", }, { "A", "B", "C", "D" },
			{ "A", "B", "C", "D", "E", "F", "G", "H", "J", "R", "S", "T" } };
	protected String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addCarAction = new CarInfoAction(this);
		addCarAction.setAddCarListener(this);
		addCarAction.setErrorCodeListener(this);
		addCarAction.setHttpErrorListener(this);
		addCarAction.setUnKnowErrorListener(this);
		setContentView(R.layout.activity_register_car);
		
		TextView head = (TextView)findViewById(R.id.tv_title);
		head.setText(R.string.mycar);
		error_tip = (TextView) findViewById(R.id.error_tip);
		error_tip.setVisibility(View.INVISIBLE);
		et_code = (EditText) findViewById(R.id.et_code);
		// Rewrites the text when it has lowercase letters or lacks a dash at index 2, so "京a12345"
		// becomes "京A-12345". setText re-enters this method, but the rewritten text needs no
		// further change, so the second pass stops; a deleted dash is put back. toUpperCase is the
		// rewrite flag for both cases.
		et_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				
				boolean toUpperCase = false;
				if(hasLowerCase(temp)){
					temp = temp.toUpperCase();
					toUpperCase = true;
				}
				
				if (temp.length() > 2) {
					if (!"-".equals(temp.substring(2, 3))) {
						temp = temp.substring(0, 2) + "-"
								+ temp.substring(2);
						
						toUpperCase = true;
					}
				}
				if(toUpperCase){
					et_code.setText(temp);
					// Puts the cursor after the last character so typing continues at the end of
					// the replaced text.
					et_code.setSelection(temp.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		View submit=findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only a plate that passes varifyCarCode is sent, with empty frame and engine
				// numbers; onAddCarListener and handler both close the progress dialog.
				if (varifyCarCode()) {
					showProgress();
					code=et_code.getText().toString();
					String uid=Preferences.getInstance(getApplicationContext()).getUid();
					addCarAction.doAddCar(uid, code, "", "");
				}
			}
		});
		findViewById(R.id.new_car).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent newIntent=new Intent(Register_Car.this,AddCarMsgActivity.class);
				// Passes the fixed placeholder "新*-*" as car_code instead of the typed plate.
				newIntent.putExtra("car_code", "新*-*");
				startActivity(newIntent);
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
		});
	}

	/**
     * 判断字符串中是否含有小写字母
     */
	public static boolean hasLowerCase(String word){
        boolean max=false;
        for(int i=0;i<word.length();i++){
                char ch=word.charAt(i);  
                if(Character.isLowerCase(ch)){
                	max=true;
                	break;
                }
        }
        return max;
	}
	@Override
	protected void onStart() {
        super.onStart();
		// The back listener is set again on every onStart, replacing the earlier one. With the
		// "html" login method it opens the web view; otherwise it marks the user logged in and
		// opens MainActivity. It finishes this screen in both cases.
		View back=findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constants.ToLogin_method.equals("html")) {
					Intent userIntent = new Intent(Register_Car.this,
							ReFreshPhonegapWebViewActivity.class);
					startActivity(userIntent);
					Register_Car.this.finish();
					Register_Car.this.overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
				} else {
					Intent userIntent = new Intent(Register_Car.this,
							MainActivity.class);
					Preferences.getInstance(getApplicationContext()).setLogin(
							true);
					startActivity(userIntent);
					Register_Car.this.finish();
					Register_Car.this.overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
		});
	}
	public boolean varifyCarCode() {
		boolean result = false;
		String code_e = et_code.getText().toString();
		if (TextUtils.isEmpty(code_e)) {
			error_tip.setText(R.string.error_carcode_empty);
			error_tip.setVisibility(View.VISIBLE);
		} else {
			String regex = "^[\u4e00-\u9fa5][A-Z]-[A-Z0-9]{5}$";
			if (!code_e.matches(regex)) {
				error_tip.setText(R.string.error_carcode);
				error_tip.setVisibility(View.VISIBLE);
			} else {
				error_tip.setVisibility(View.INVISIBLE);
				result = true;
			}
		}
		return result;
	}

	protected void showSelectDialog() {
		// The dialog is built on the first call only and is shown again on later calls.
		if (dlg == null) {
			dlg = new Dialog(this, R.style.MMTheme_DataSheet);
			LinearLayout view = (LinearLayout) ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.carcode_region_select_layout, null);

			countryWheelView = (WheelView) view.findViewById(R.id.country);
			countryWheelView.setVisibleItems(3);
			countryWheelView.setViewAdapter(new CountryAdapter(this));

			cityWheelView = (WheelView) view.findViewById(R.id.city);
			cityWheelView.setVisibleItems(5);

			// Change events are ignored while the country wheel scrolls; the city wheel is
			// refreshed once, from the final position, when scrolling stops.
			countryWheelView
					.addChangingListener(new OnWheelChangedListener() {
						public void onChanged(WheelView wheel, int oldValue,
								int newValue) {
							if (!scrolling) {
								updateCities(cityWheelView, cities, newValue);
							}
						}
					});

			countryWheelView.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {
					scrolling = true;
				}

				public void onScrollingFinished(WheelView wheel) {
					scrolling = false;
					updateCities(cityWheelView, cities,
							countryWheelView.getCurrentItem());
				}
			});
			countryWheelView.setCurrentItem(1);

			view.setMinimumWidth(10000);

			Window dialogWindow = dlg.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = -1000;
			// Anchors the dialog to the bottom of the screen; touching outside cancels it and
			// reaches onCancel, which does nothing.
			lp.gravity = Gravity.BOTTOM;
			dlg.onWindowAttributesChanged(lp);

			dlg.setCanceledOnTouchOutside(true);
			dlg.setOnCancelListener(this);

			dlg.setContentView(view);
		}
		dlg.show();
	}
	/**
	 * getItem and getItemText both read countries[index], so its order must match the rows of
	 * cities.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		private String countries[] = new String[] { "京", "津", "沪", "冀" };

		protected CountryAdapter(Context context) {
			super(context, R.layout.country_layout, NO_RESOURCE);
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			TextView country = (TextView) view.findViewById(R.id.country_name);
			country.setText(countries[index]);
			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * Any message closes the progress dialog and shows an add-car error toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			MyToast.showCenterToast(Register_Car.this, "添加车辆异常");
		};
	};

	/**
	 * Selects the middle letter of the chosen row: index 3 has 12 letters, so item 6 is selected.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(cities[index].length / 2);
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}

	@Override
	public void onAddCarListener(String result) {
		// The result string is not inspected; this callback only closes the progress dialog.
		dismissProgress();
	}
}
