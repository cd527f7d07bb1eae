/*
 * Provides a form for entering a plate number, frame number and engine number for a violation
 * query, with a province code shown as the plate prefix. The code is taken from the launching
 * intent, saved preferences, the session's saved rule code, or a selector screen started for
 * result. applyProvinceCode looks up that code's rule to decide whether the frame and engine
 * fields are shown and how many trailing digits their hints ask for. The code, field texts, up to
 * four recent codes and the query history are saved to the "userData" preferences on stop and when
 * the code changes. Typing in the plate field filters history entries by prefix. queryRule sends
 * the car through BreakRuleRequest, and the callbacks either open the result screen or show a
 * message.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.checkbreakrule.data.RuleCodeHelper;
import com.pingan.carowner.checkbreakrule.result.BreakRuleResultActivity;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.CityRuleCode;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BreakRuleNavigator;
import com.pingan.carowner.lib.util.CarHistoryItem;
import com.pingan.carowner.lib.util.ErrorCodeUtil;
import com.pingan.carowner.lib.util.InputValidator;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakRuleCheckActivity extends BaseActivity implements
		com.pingan.carowner.request.BreakRuleRequest.RequestCallback {
	private final String className = BreakRuleCheckActivity.class
			.getCanonicalName();
	Context context;
	TextView provinceText;
	ClearEditText plateNumEdit;
	ClearEditText engineNoEdit;
	ClearEditText frameNoEdit;
	private LinearLayout provinceLayout;
	private ImageView frameNoImage;
	private ImageView engineNoImage;
	private LinearLayout frameNoLayout;
	private LinearLayout engineNoLayout;
	private TextView frameNoHint;
	private TextView engineNoHint;
	private Button okButton;
	private RelativeLayout rootLayout;
	private KeyboardView keyboardView;
	KeyboardHelper keyboardHelper;
	private View ruleLineOne;
	private View ruleLineTwo;
	private TextView rightTitleView;
	/**
	 * Trailing digit counts from the city rule; 0 hides the matching hint text.
	 */
	private int frameDigits = 0;
	private int engineDigits = 0;
	/**
	 * Both start true so both fields show until a rule says otherwise, and they keep their last
	 * values if a rule lookup fails.
	 */
	private boolean frameRequired = true;
	private boolean engineRequired = true;
	Car car;
	/**
	 * Static, so the current code is shared by every instance of this page and outlives it;
	 * onRestart, filterItems and savePrefs all read it.
	 */
	static String provinceCode = null;
	/**
	 * Set to "BreakRuleProvinceCodeActivityNew" only by openProvinceSelector, which arms the
	 * finish check in onRestart; onActivityResult overwrites it with the result's "isFrom" extra.
	 */
	public static String fromPage = null;
	private ListView carNoListView;
	private RuleItemAdapter carNoAdapter;
	private List<CarHistoryItem> filteredItems;
	private com.pingan.carowner.request.BreakRuleRequest requestHelper;
	private String prefCode;
	private final String title = "查违章";
	/**
	 * History entries parsed from the "savedata" preference and written back to it by savePrefs.
	 */
	private ArrayList<CarHistoryItem> allItems = new ArrayList();
	private final int activityRequestCode = 1;
	private TextView titleView;
	/**
	 * Recent province codes, newest first and capped at four by addUsualCode, stored as one
	 * comma-joined preference string.
	 */
	static List<String> usualCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_break_rule_check);

		context = this;

		// Must exist before initViews, because initViews appends to it.
		usualCodes = new ArrayList<String>();
		// car and the request helper are created before initViews, which writes the intent extras
		// into car.
		requestHelper = new com.pingan.carowner.request.BreakRuleRequest();
		requestHelper.setCallback(this);
		car = new Car();

		initViews();

		// restoreState needs the views found by initViews and can open the selector, so it runs
		// before the keyboard setup.
		restoreState();

		initKeyboard();

		RequestManager.getInstance().request(context, new CheckPageCallback(this, this));

		StatisticsUtil.onEvent(context, "13010008", "查违章-查询页面展示量");
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// If the page opened the selector because no code was known, and it is back without a
		// code, it closes instead of showing a form with no prefix.
		if (null != fromPage
				&& fromPage.equals("BreakRuleProvinceCodeActivityNew")) {
			if (provinceCode == null || TextUtils.isEmpty(provinceCode)) {
				finish();
			}
		}
	}

	@Override
	protected void onStop() {
		// Saved before super.onStop so the field texts are stored each time the page leaves the
		// screen.
		savePrefs();
		super.onStop();
	}

	@Override
	public void onRequestSuccess(String requestId, String content) {
		BreakRuleNavigator.dismissProgress();
		// handleServerError returns true when ErrorCodeUtil has a non-empty message for the code;
		// the message is shown then and no result screen opens.
		if (handleServerError(BreakRuleNavigator.getResultCode(content))) {
			return;
		}

		Intent intent = new Intent(BreakRuleCheckActivity.this,
				BreakRuleResultActivity.class);
		intent.putExtra("breakrulelist", content);
		intent.putExtra("carNum", car.getCarNo());
		intent.putExtra("frameNum", car.getFrameNo());
		intent.putExtra("engineNum", car.getEngineNo());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private boolean handleServerError(int errorCode) {
		String errorMessage = ErrorCodeUtil.getMessage(errorCode);
		if (errorMessage != null && errorMessage.length() != 0) {
			BreakRuleNavigator.showMessage(errorMessage, this);
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is activityRequestCode, used by both selector launchers; a cancelled
		// selector with no data changes nothing.
		if (requestCode == 1 && data != null) {
			String code = data.getStringExtra("code");
			fromPage = data.getStringExtra("isFrom");

			// A missing code becomes "" so applyProvinceCode and savePrefs store an empty string
			// rather than null.
			if (code == null) {
				code = "";
			}
			provinceCode = code;
			applyProvinceCode(provinceCode);
			// Earlier entries belonged to the previous prefix, so the fields are cleared and the
			// history list is refiltered for the new code with an empty plate.
			engineNoEdit.setText("");
			frameNoEdit.setText("");
			plateNumEdit.setText("");
			filterItems("");
			plateNumEdit.setFocusable(true);
			plateNumEdit.setFocusableInTouchMode(true);
			plateNumEdit.requestFocus();
		}
	}

	private void initViews() {
		// Intent extras come first; the car fields may be null here, and fillFields skips those.
		provinceCode = getIntent().getStringExtra("code");
		car.setCarNo(getIntent().getStringExtra("carNum"));
		car.setFrameNo(getIntent().getStringExtra("frameno"));
		car.setEngineNo(getIntent().getStringExtra("engineno"));
		// Without a code in the intent, the car fields and code come from saved preferences; with
		// one, only the history and recent codes are loaded, so the intent's car values are kept.
		if (provinceCode == null || TextUtils.isEmpty(provinceCode)) {
			restoreFromPrefs();
		} else {
			SharedPreferences settings = getSharedPreferences("userData",
					Context.MODE_PRIVATE);
			allItems = BreakRuleNavigator.parseHistory(settings.getString("savedata", ""));
			for (String codeitem : settings.getString("usualCode", "").split(",")) {
				if (codeitem.length() != 0) {
					usualCodes.add(codeitem);
				}
			}
		}
		ruleLineTwo = findViewById(R.id.rule_line_two);
		ruleLineOne = findViewById(R.id.rule_line_one);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		frameNoHint = (TextView) this.findViewById(R.id.frameno_textview);
		engineNoHint = (TextView) this.findViewById(R.id.engineno_textview);
		titleView.setText(title);
		provinceText = (TextView) this.findViewById(R.id.cede_text_new);
		plateNumEdit = (ClearEditText) this
				.findViewById(R.id.textview_lsnum_new);
		engineNoEdit = (ClearEditText) this
				.findViewById(R.id.textview_engineno_new);
		frameNoEdit = (ClearEditText) this
				.findViewById(R.id.textview_frameno_new);
		frameNoImage = (ImageView) this.findViewById(R.id.frameno_img);
		provinceLayout = (LinearLayout) this.findViewById(R.id.rule_code_img);
		engineNoImage = (ImageView) this.findViewById(R.id.engineno_img);
		okButton = (Button) this.findViewById(R.id.ok_button_new);
		frameNoLayout = (LinearLayout) this.findViewById(R.id.linear_frameno_new);
		engineNoLayout = (LinearLayout) this.findViewById(R.id.linear_engineno_new);
		rootLayout = (RelativeLayout) this
				.findViewById(R.id.activity_break_rule_view_layout);
		carNoListView = (ListView) this.findViewById(R.id.rule_carno_listview);

		plateNumEdit.setTransformationMethod(new AllCapTransformationMethod());
		engineNoEdit.setTransformationMethod(new AllCapTransformationMethod());
		frameNoEdit.setTransformationMethod(new AllCapTransformationMethod());

		provinceText.setOnClickListener(new ProvinceTextClickListener(this));
		provinceLayout.setOnClickListener(new ProvinceLayoutClickListener(this));
		engineNoImage.setOnClickListener(new EngineNoImageClickListener(this));
		frameNoImage.setOnClickListener(new FrameNoImageClickListener(this));
		rightTitleView = (TextView) findViewById(R.id.title_right_img_tv);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView
				.setBackgroundResource(R.drawable.break_rule_menu_feedback);
		rightTitleView.setOnClickListener(new FeedbackClickListener(this));
		rootLayout.setOnClickListener(new RootLayoutClickListener(this));
		okButton.setOnClickListener(new OkClickListener(this));
	}

	private void restoreState() {
		// Falls back to the session's stored rule code, mapped to a province code by
		// RuleCodeHelper.
		if (provinceCode == null || TextUtils.isEmpty(provinceCode)) {
			prefCode = UserSession.getInstance(context).getPreferences()
					.getString(AppConfig.KEY_RULE_CODE, "").toString();
			provinceCode = (new RuleCodeHelper()).getProvinceCode(prefCode);
		}

		// With a known code, the fields are filled and the rules applied; without one, the
		// selector opens and the form stays as it is.
		if (provinceCode != null && !TextUtils.isEmpty(provinceCode)) {
			fillFields();
			applyProvinceCode(provinceCode);
		} else {
			openProvinceSelector();
		}
		addTextWatcher(plateNumEdit);
		// Puts the cursor after any prefilled plate text.
		plateNumEdit.setSelection(plateNumEdit.getText().toString().length());
	}

	private void openProvinceSelector() {
		trackEvent("13010009", "查违章-查询页面-切换城市");
		Intent intent = new Intent(context,
				BreakRuleProvinceCodeActivity.class);
		fromPage = "BreakRuleProvinceCodeActivityNew";
		intent.putExtra("provinceJC", provinceCode);
		intent.putExtra("usualCode",
				usualCodes.toArray(new String[usualCodes.size()]));
		startActivityForResult(intent, activityRequestCode);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

	}

	/**
	 * Same launch as openProvinceSelector, but fromPage is left as it is, so returning without a
	 * code does not close the page.
	 */
	final void openProvinceCodeList() {
		trackEvent("13010009", "查违章-查询页面-切换城市");
		Intent intent = new Intent(context,
				BreakRuleProvinceCodeActivity.class);
		intent.putExtra("provinceJC", provinceCode);
		intent.putExtra("usualCode",
				usualCodes.toArray(new String[usualCodes.size()]));
		startActivityForResult(intent, activityRequestCode);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private void fillFields() {
		if (provinceCode != null && provinceCode.length() > 0) {
			provinceText.setText(provinceCode);
		}
		if (car.getCarNo() != null) {
			plateNumEdit.setText(car.getCarNo());
		}
		if (car.getFrameNo() != null) {
			frameNoEdit.setText(car.getFrameNo());
		}
		if (car.getEngineNo() != null) {
			engineNoEdit.setText(car.getEngineNo());
		}
	}

	void applyProvinceCode(String provinceCode) {
		// The code is recorded as most recent and saved before the rule lookup, so the list and
		// preferences change even if the lookup fails.
		addUsualCode(provinceCode);
		savePrefs();
		provinceText.setText(provinceCode);

		RuleCodeHelper helper = new RuleCodeHelper();
		CityRuleCode cityCode = helper.getCityRuleCode(provinceCode);
		// Any exception while reading the rule, including a null rule, is logged, and the previous
		// required flags and digit counts stay in effect.
		try {
			if (cityCode.isFrame == 0) {
				this.frameRequired = false;
			} else {
				this.frameRequired = true;
			}
			if (cityCode.isEngine == 0) {
				this.engineRequired = false;
			} else {
				this.engineRequired = true;
			}
			this.frameDigits = cityCode.frameLength;
			this.engineDigits = cityCode.engineLength;
		} catch (Exception e) {
			LogUtil2.logException(e);
			LogUtil.log(className, "数据异常");
		}

		// Example: isFrame 1 and isEngine 0 gives frameRequired true and engineRequired false, so
		// line one shows, line two hides and the engine row is hidden by updateEngineNoHint.
		if (engineRequired && frameRequired) {
			ruleLineTwo.setVisibility(View.VISIBLE);
		} else {
			ruleLineTwo.setVisibility(View.GONE);
		}

		if (engineRequired || frameRequired) {
			ruleLineOne.setVisibility(View.VISIBLE);
		} else {
			ruleLineOne.setVisibility(View.GONE);
		}

		updateFrameNoHint();
		updateEngineNoHint();
	}

	final boolean validateInput(String plateNum, String frameNum,
			String engineNum) {
		// InputValidator returns null for valid input; any other value is shown as the message and
		// the query should not proceed.
		String errorMessage = InputValidator.validate(plateNum, frameNum, engineNum, this
				.frameDigits, this.frameRequired, this.engineDigits,
				this.engineRequired);
		if (errorMessage == null) {
			return true;
		}
		BreakRuleNavigator.showMessage(errorMessage, this);
		return false;
	}

	final void saveQueryState() {
		JSONObject caronject = null;
		try {
			caronject = new JSONObject();
			// Builds one history entry from the formatted car values plus the current time, hands
			// it to addHistory with the existing list, and saves the result.
			caronject.put("carNo", BreakRuleNavigator.formatCarNo(car.getCarNo()));
			caronject.put("frameNo", BreakRuleNavigator.formatNumber(car.getFrameNo()));
			caronject.put("engineNo", BreakRuleNavigator.formatNumber(car.getEngineNo()));
			caronject.put("time", BreakRuleNavigator.getCurrentTime());
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil2.logException(e);
		}
		allItems = BreakRuleNavigator.addHistory(caronject, allItems);
		savePrefs();
	}
	
	private void addUsualCode(String provinceCode) {
		// Inserting at the front and then deleting later duplicates keeps each code once, at its
		// newest position; example: [B,C,A,D] plus A becomes [A,B,C,A,D] and then [A,B,C,D].
		usualCodes.add(0, provinceCode);
		for (int i = 0; i < usualCodes.size() - 1; i++) {
			for (int j = usualCodes.size() - 1; j > i; j--) {
				if (usualCodes.get(j).equals(usualCodes.get(i))) {
					usualCodes.remove(j);
				}
			}
		}
		List<String> usualCodes_tmp = new ArrayList();
		
		// Only the first four codes are kept; example: [A,B,C,D] plus E becomes [E,A,B,C].
		if (usualCodes.size() > 4) {
			usualCodes_tmp.addAll(usualCodes.subList(0, 4));
			usualCodes.clear();
			usualCodes.addAll(usualCodes_tmp);
		}
	}

	private void initKeyboard() {
		this.keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardHelper = new KeyboardHelper(keyboardView, this, context);

		// When the helper is not using the system keyboard, TYPE_NULL stops the soft keyboard from
		// opening, so the KeyboardView supplies the input for all three fields.
		if (!(this.keyboardHelper.isSystemKeyboard())) {
			plateNumEdit.setInputType(InputType.TYPE_NULL);
			engineNoEdit.setInputType(InputType.TYPE_NULL);
			frameNoEdit.setInputType(InputType.TYPE_NULL);
		}
		keyboardHelper.setMode(0);
		keyboardHelper.bindEditText(plateNumEdit);
		keyboardHelper.bindEditText(engineNoEdit);
		keyboardHelper.bindEditText(frameNoEdit);
	}

	private void updateFrameNoHint() {
		if (!frameRequired) {
			this.frameNoLayout.setVisibility(View.GONE);
		} else {
			this.frameNoLayout.setVisibility(View.VISIBLE);
			this.frameNoHint.setVisibility(View.VISIBLE);
			// A digit count of 0 hides the hint; any other count is shown in it, for example 6
			// gives a hint naming 6 digits.
			if (this.frameDigits == 0) {
				this.frameNoHint.setVisibility(View.GONE);
			} else {
				this.frameNoHint.setText("[ 后" + this.frameDigits + "位 ]");
			}
		}
	}

	private void updateEngineNoHint() {
		if (!this.engineRequired) {
			this.engineNoLayout.setVisibility(View.GONE);
		} else {
			this.engineNoHint.setVisibility(View.VISIBLE);
			this.engineNoLayout.setVisibility(View.VISIBLE);
			if (this.engineDigits == 0) {
				this.engineNoHint.setVisibility(View.GONE);
			} else {
				this.engineNoHint.setText("[ 后" + this.engineDigits + "位 ]");
			}
		}
	}

	private void restoreFromPrefs() {
		SharedPreferences settings = getSharedPreferences("userData",
				Context.MODE_PRIVATE);
		car.setCarNo(settings.getString("carNum", ""));
		car.setFrameNo(settings.getString("frameNum", ""));
		car.setEngineNo(settings.getString("engineNum", ""));
		provinceCode = settings.getString("code", "");
		// A stored code is kept only when it is exactly two characters; anything else becomes "",
		// which makes restoreState try the session code next.
		if (provinceCode.length() != 2) {
			provinceCode = "";
		}
		String codestring = settings.getString("usualCode", "");
		String datastring = settings.getString("savedata", "");
		allItems = BreakRuleNavigator.parseHistory(datastring);
		String[] usualCodesTemp = codestring.split(",");
		// Empty pieces are skipped because savePrefs puts a comma before every code; example:
		// ",A,B" splits into "", "A" and "B".
		for (String codeitem : usualCodesTemp) {
			if (codeitem.length() != 0) {
				usualCodes.add(codeitem);
			}
		}
	}

	final void queryRule() {
		// The progress shown here is dismissed in onRequestSuccess and onRequestError.
		BreakRuleNavigator.showProgress(this);
		requestHelper.request(context, car);
	}

	private void savePrefs() {

		String usualCodesString = "";
		Iterator<String> it = usualCodes.iterator();
		while (it.hasNext()) {
			String strItem = it.next();
			// Each code is written with a leading comma, so two codes A and B give ",A,B".
			usualCodesString += "," + strItem;
		}

		SharedPreferences.Editor editor = getSharedPreferences("userData", Context.MODE_PRIVATE)
				.edit();
		editor.putString("code", provinceCode);
		// The field texts are saved as shown, not the values held in car.
		editor.putString("carNum", plateNumEdit.getText().toString());
		editor.putString("frameNum", frameNoEdit.getText().toString());
		editor.putString("engineNum", engineNoEdit.getText().toString());
		editor.putString("usualCode", usualCodesString);
		editor.putString("savedata", BreakRuleNavigator.toJsonArray(allItems).toString());
		editor.commit();
	}

	final void filterItems(String carNo) {
		// Reads the prefix from the label, so callers must set provinceText before calling this.
		provinceCode = provinceText.getText().toString();

		// With no history, the method returns early and the list visibility stays as it was.
		if (allItems.size() == 0 || provinceCode == null) {
			return;
		}
		filteredItems = new ArrayList();
		filteredItems.clear();
		for (int i = 0; i < this.allItems.size(); i++) {
			// An entry matches when it begins with the province code and its text after the first
			// two characters begins with the typed text; example: code "XY", typed "Z1" matches
			// "XYZ123" but not "XYQ1".
			if (allItems.get(i).getCarNo().startsWith(provinceCode)
					&& allItems.get(i).getCarNo().length() >= 2
					&& allItems.get(i).getCarNo().substring(2).startsWith(carNo)) {
				filteredItems.add(allItems.get(i));
			}
		}

		if (filteredItems.size() == 0) {
			carNoListView.setVisibility(View.GONE);
			ruleLineOne.setVisibility(View.VISIBLE);
			getWindow().getDecorView().findViewById(android.R.id.content)
					.postInvalidate();
		} else {
			carNoListView.setVisibility(View.VISIBLE);
			// While history suggestions are shown, ruleLineOne is hidden; it is shown again once
			// the list closes.
			ruleLineOne.setVisibility(View.GONE);
			this.carNoAdapter = new RuleItemAdapter(this.context, filteredItems);
			carNoListView.setAdapter(this.carNoAdapter);
			getWindow().getDecorView().findViewById(android.R.id.content)
					.postInvalidate();
		}
		return;
	}

	final void trackEvent(String eventId, String eventDesc) {
		StatisticsUtil.onEvent(context, eventId, eventDesc);
	}

	public void selectItem(int index) {
		trackEvent("13010010", "查违章-查询页面-历史记录");
		if (filteredItems == null) {
			carNoListView.setVisibility(View.GONE);
			ruleLineOne.setVisibility(View.VISIBLE);
		} else {
			// index refers to filteredItems from the most recent filterItems call.
			String carNo = filteredItems.get(index).getCarNo();
			String frameNo = filteredItems.get(index).getFrameNo();
			String engineNo = filteredItems.get(index).getEngineNo();
			// Plates of four or more characters lose their first two characters, so the field
			// holds only the part after the province prefix.
			if (carNo != null && carNo.length() >= 4) {
				carNo = carNo.substring(2);
			}
			if (carNo != null) {
				plateNumEdit.setText(carNo);
			}
			if (engineNo != null) {
				engineNoEdit.setText(engineNo);
			}
			if (frameNo != null) {
				frameNoEdit.setText(frameNo);
			}
			plateNumEdit.setSelection(carNo.length());
			carNoListView.setVisibility(View.GONE);
			ruleLineOne.setVisibility(View.VISIBLE);
			getWindow().getDecorView().findViewById(android.R.id.content)
					.postInvalidate();
		}
	}

	public void addTextWatcher(EditText editView) {

		editView.addTextChangedListener(new FieldTextWatcher(this, editView));
	}

	@Override
	public void onRequestError(String requestId, int errorCode) {
		String errorMessage;

		// Error code 10003 gets its own timeout message; every other code gets the generic retry
		// message.
		if (errorCode != 10003) {
			errorMessage = "服务暂时未能受理，请稍后重试…";
		} else {
			errorMessage = "交管部门系统异常，查询超时，请稍后重试…";
		}
		BreakRuleNavigator.dismissProgress();
		BreakRuleNavigator.showMessage(errorMessage, this);
	}
}
