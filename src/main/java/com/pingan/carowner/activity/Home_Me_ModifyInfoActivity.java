/*
 * Lets the user edit one profile or car field, chosen by the "flag" intent extra: nickname, name,
 * sex, email, frame number or engine number. initAction shows only the matching row and pre-fills
 * it from intent extras. Tapping tv_right validates the input and sends it through one of three
 * request actions, keeping the submitted value in contents. Each success callback then reads
 * contents (and carId, frameNo, engineNo for the car modes), sets a numbered result intent and
 * finishes. The error callbacks only dismiss progress and re-enable the save button.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.http.action.MyAccountAction;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.KeyboardUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.RegexVerify;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * @ClassName: Home_Me_ModifyInfoActivity
 * @Description: 我的界面--->完善信息界面
 * 
 */
public class Home_Me_ModifyInfoActivity extends BaseUserActivity implements View.OnClickListener, CarInfoAction.UpdateCarInfoListener, MyBaseAction.UpdateNickListener, UnknowErrorListener, MyAccountAction.UpdateNameListener, MyAccountAction.UpdateSexListener, MyAccountAction.UpdateEmailListener {
	private TextView title_txt;
	private Button save_btn;
	private View back;
	private EditText nick_edt;
	private EditText name_edt;
	private EditText email_edt;
	private LinearLayout ll_nick;
	private LinearLayout ll_name;
	private LinearLayout ll_sex;
	private LinearLayout ll_man;
	private LinearLayout ll_woman;
	private LinearLayout ll_email;
	private RadioButton sex_man, sex_woman;
	private TextView tv_right;
	private EditText chejia_edt, fadongji_edt;
	private Context context;
	private MyBaseAction baseAction;
	private MyAccountAction accountAction;
	private CarInfoAction carAction;
	/**
	 * Value last submitted to the server. The update callbacks put it into the result intent, so
	 * it must be set before each request starts.
	 */
	private String contents;
	/**
	 * Mode chosen from the "flag" extra. initAction uses it to pick the visible row, onClick uses
	 * it to pick the request, and onupdateCarInfoListener uses it to pick result code 500 or 501.
	 */
	private String flag;
	private TextView error_tip;
	private LinearLayout ll_chejiahao;
	private LinearLayout ll_fadongji;
	/**
	 * Both car modes load all three values from the extras, so a request for one edited number
	 * also sends the other, unchanged one.
	 */
	private String carId;
	private String frameNo;
	private String engineNo;
	private KeyboardView keyboardView;
	View kb;
	private KeyboardUtil keyboard;
	private String carNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_modifyinfo_layout);
		context = this;
		// carNo is sent back in the car result intent. It is also compared in the empty-frame
		// check in onClick.
		carNo = getIntent().getStringExtra("carNo");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		// Shrinks tv_right to a 20dp square. onClick handles it as the submit control; only
		// tv_right and back have cases there.
		ViewGroup.LayoutParams params = tv_right.getLayoutParams();
		params.width = DeviceInfoUtil.dip2px(this, 20);
		params.height = DeviceInfoUtil.dip2px(this, 20);
		tv_right.setLayoutParams(params);
		title_txt = (TextView) findViewById(R.id.tv_title);
		back = findViewById(R.id.back);
		save_btn = (Button) findViewById(R.id.save_btn);
		ll_nick = (LinearLayout) findViewById(R.id.ll_nick);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_man = (LinearLayout) findViewById(R.id.ll_man);
		ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_chejiahao = (LinearLayout) findViewById(R.id.ll_chejia);
		ll_fadongji = (LinearLayout) findViewById(R.id.ll_fadongji);
		chejia_edt = (EditText) findViewById(R.id.chejia_edt);
		fadongji_edt = (EditText) findViewById(R.id.fadongji_edt);
		Tools.changeEditText(chejia_edt);
		nick_edt = (EditText) findViewById(R.id.nick_edt);
		name_edt = (EditText) findViewById(R.id.name_edt);
		email_edt = (EditText) findViewById(R.id.email_edt);
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_woman = (RadioButton) findViewById(R.id.sex_woman);
		back.setOnClickListener(this);
		save_btn.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		error_tip = (TextView) findViewById(R.id.error_tip);
		kb = findViewById(R.id.kb);
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardView.setVisibility(View.GONE);
		// The custom keyboard wraps keyboardView. It is started hidden here and shown by the touch
		// listener in showKeyBord.
		keyboard = new KeyboardUtil(this, this, keyboardView);

		initAction();
	}
	/**
	 * Installs a touch listener that points the custom keyboard at ed_show, selects layout 0 and
	 * shows it. Returning false lets the EditText still handle the touch itself, for focus and
	 * cursor placement.
	 */
	public void showKeyBord(final EditText ed_show) {
		ed_show.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard.setEdit(ed_show);
				keyboard.setKeyboard(0);
				// When the keyboard allows a cursor, setShowSoftInputOnFocus(false) is called by
				// reflection. This keeps the caret and hides only the system keyboard. Reflection
				// failures are printed and ignored, and the custom keyboard is still shown.
				if(keyboard.isCanshowCursor()){
					// keep the cursor visible but suppress the system soft keyboard
					Class<EditText> cls = EditText.class;
					Method setSoftInputShownOnFocus;
					try {
						setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
						setSoftInputShownOnFocus.setAccessible(true);
						setSoftInputShownOnFocus.invoke(ed_show, false);
						setSoftInputShownOnFocus.setAccessible(false);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}else{
					// TYPE_NULL also blocks the system keyboard, but the field then has no
					// editable input type.
					ed_show.setInputType(InputType.TYPE_NULL);
				}
				keyboard.showKeyboard();
				return false;
			}
		});
	}
	/**
	 * Registers this activity as error and result listener on all three actions before any request
	 * can be sent. It then sets up the screen for the current flag. A null flag leaves every row
	 * hidden.
	 */
	private void initAction() {
		accountAction = new MyAccountAction(context);
		accountAction.setUnknowErrorListener(this);
		accountAction.setErrorCodeListener(this);
		accountAction.setHttpErrorListener(this);
		accountAction.setUpdateNameListener(this);
		accountAction.setUpdateSexListener(this);
		accountAction.setUpdateEmailListener(this);

		baseAction = new MyBaseAction(context);
		baseAction.setUnknowErrorListener(this);
		baseAction.setErrorCodeListener(this);
		baseAction.setHttpErrorListener(this);
		baseAction.setUpdateNickListener(this);

		carAction = new CarInfoAction(context);
		carAction.setUnKnowErrorListener(this);
		carAction.setErrorCodeListener(this);
		carAction.setHttpErrorListener(this);
		carAction.setupdateInfoListener(this);

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		if (flag != null) {
			if (flag.equals("nick")) {
				nick_edt.setText(intent.getStringExtra("oldNick"));
				ll_nick.setVisibility(View.VISIBLE);
				title_txt.setText("昵称");
			} else if (flag.equals("name")) {
				name_edt.setText(intent.getStringExtra("oldName"));
				ll_name.setVisibility(View.VISIBLE);
				title_txt.setText("姓名");
			} else if (flag.equals("sex")) {
				ll_sex.setVisibility(View.VISIBLE);
				title_txt.setText("性别");
				// The sex mode has no save step: tapping a row submits at once. Any oldSex value
				// other than "男" checks the woman option.
				save_btn.setVisibility(View.GONE);
				if (intent.getStringExtra("oldSex").toString().equals("男")) {
					sex_man.setChecked(true);
					sex_woman.setChecked(false);
				} else {
					sex_man.setChecked(false);
					sex_woman.setChecked(true);
				}
				ll_man.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sex_man.setChecked(true);
						sex_woman.setChecked(false);
						// "1" is sent for man and "2" for woman. The same code is returned through
						// onUpdateSexListener.
						contents = "1";
						showProgress();
						accountAction.doUpdateSex(contents);

					}
				});
				ll_woman.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sex_man.setChecked(false);
						sex_woman.setChecked(true);
						contents = "2";
						showProgress();
						accountAction.doUpdateSex(contents);

					}
				});

			} else if (flag.equals("email")) {
				ll_email.setVisibility(View.VISIBLE);
				email_edt.setText(intent.getStringExtra("oldEmail"));
				title_txt.setText("电子邮箱");
			} else if (flag.equals("chejia")) {
				kb.setVisibility(View.VISIBLE);
				ll_chejiahao.setVisibility(View.VISIBLE);
				carId = intent.getStringExtra("carId");
				frameNo = intent.getStringExtra("chejiaNo");
				engineNo = intent.getStringExtra("fadongjiNo");
				title_txt.setText("车架号");
				// A stored frame number is shown in spaced groups. onClick strips those spaces
				// again before validating.
				if (frameNo != null) {
					chejia_edt.setText(changeText(frameNo));
				} else {
					chejia_edt.setText("");
				}
			} else if (flag.equals("fadongji")) {
				kb.setVisibility(View.VISIBLE);
				ll_fadongji.setVisibility(View.VISIBLE);
				carId = intent.getStringExtra("carId");
				frameNo = intent.getStringExtra("chejiaNo");
				engineNo = intent.getStringExtra("fadongjiNo");
				title_txt.setText("发动机号");
				fadongji_edt.setText(engineNo);
			}
		}
	}

	/**
	 * Splits a frame number of 12 or more characters into groups of 4, 4, 4 and the rest,
	 * separated by spaces. For example, "ABCDEFGH9JKL12345" becomes "ABCD EFGH 9JKL 12345".
	 * Exactly 12 characters gives a trailing space ("ABCD EFGH IJKL "). Shorter input is returned
	 * unchanged.
	 */
	public String changeText(String frame) {
		if (frame.length() >= 12) {
			String str1 = frame.substring(0, 4);
			String str2 = frame.substring(4, 8);
			String str3 = frame.substring(8, 12);
			String str4 = frame.substring(12);
			frame = str1 + " " + str2 + " " + str3 + " " + str4;
		}
		return frame;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right: {
			// Each branch logs an analytics event, reads and checks its field, then shows progress
			// and starts the matching request. The matching callback later dismisses the progress.
			if (flag != null) {
				if (flag.equals("nick")) {
					HashMap<String, Object> m = new HashMap<String, Object>();
					m.put("infoType", "昵称");
					TalkingdataCommon.addTalkData(this, "eChangeMyMessage", "修改我的信息", m);
					contents = nick_edt.getText().toString().trim();
					if (contents.equals("")) {
						new MyToast().showToast(context, "昵称不能为空");
						return;
					}
					Log.v("aaa", contents);
					showProgress();
					baseAction.doUpdateNick(contents);
				} else if (flag.equals("name")) {
					HashMap<String, Object> m = new HashMap<String, Object>();
					m.put("infoType", "姓名");
					TalkingdataCommon.addTalkData(this, "eChangeMyMessage", "修改我的信息", m);
					contents = name_edt.getText().toString().trim();
					if (contents.equals("")) {
						new MyToast().showToast(context, "姓名不能为空");
						return;
					}
					showProgress();
					accountAction.doUpdateName(contents);

				} else if (flag.equals("email")) {
					HashMap<String, Object> m = new HashMap<String, Object>();
					m.put("infoType", "邮箱");
					TalkingdataCommon.addTalkData(this, "eChangeMyMessage", "修改我的信息", m);
					contents = email_edt.getText().toString().trim();
					// Email errors appear in error_tip instead of a toast. The tip is hidden again
					// only once validation passes.
					if (TextUtils.isEmpty(contents)) {
						error_tip.setVisibility(View.VISIBLE);
						error_tip.setText("请输入邮箱");
						return;
					} else {
						if (!RegexVerify.checkEmail(contents)) {
							error_tip.setVisibility(View.VISIBLE);
							error_tip.setText("邮箱格式不合法");
							return;
						}
					}
					showProgress();
					error_tip.setVisibility(View.INVISIBLE);
					accountAction.doUpdateEmail(contents);
				} else if (flag.equals("chejia")) {
					TalkingdataCommon.addTalkData(this, "eAddCarSetVinCode", "添加车辆设置车架号", null);
					// Removes the spaces added by changeText and uppercases the text, so "abcd
					// efgh 9jkl 12345" becomes "ABCDEFGH9JKL12345".
					contents = chejia_edt.getText().toString().replace(" ", "").toUpperCase();
					if (TextUtils.isEmpty(contents)) {
						// An empty frame number is refused only when carNo equals this marker
						// string. Otherwise the empty value is sent, which clears the stored frame
						// number.
						if (carNo != null && carNo.equals("新*_*")) {
							error_tip.setVisibility(View.VISIBLE);
							error_tip.setText("请输入车架号");
							return;
						} else {
							showProgress();
							error_tip.setVisibility(View.INVISIBLE);
							frameNo = contents;
							Log.v("aaa", carId + " **** " + frameNo + " &&&&& " + engineNo);
							carAction.doupdatecar(Preferences.getInstance(this).getUid(), carId, frameNo, engineNo, "");
						}
					} else {
						// This length check means checkframeNo always receives exactly 17
						// characters here, so its own length branch is not reached from this path.
						if (contents.length() < 17 || contents.length() > 17) {
							new MyToast().showToast(this, "车架号长度应为17位");
							return;
						} else {
							error_tip.setVisibility(View.INVISIBLE);
							frameNo = contents;
							if (checkframeNo(frameNo, false)) {
								showProgress();
								Log.v("aaa", carId + " **** " + frameNo + " &&&&& " + engineNo);
								carAction.doupdatecar(Preferences.getInstance(this).getUid(), carId, frameNo, engineNo, "");
							}
						}
					}
				} else if (flag.equals("fadongji")) {
					TalkingdataCommon.addTalkData(this, "eAddCarSetEngineNo", "添加车辆设置发动机号", null);
					// The engine number is only trimmed and uppercased; no format check is
					// applied. It is sent with the current frameNo.
					contents = fadongji_edt.getText().toString().trim().toUpperCase();

					showProgress();
					error_tip.setVisibility(View.INVISIBLE);
					engineNo = contents;
					Log.v("aaa", carId + " **** " + frameNo + " &&&&& " + engineNo);
					carAction.doupdatecar(Preferences.getInstance(this).getUid(), carId, frameNo, engineNo, "");

				}
			}
		}
			break;
		case R.id.back:
			// If nothing was submitted yet (contents still null), the exit uses the slide-right
			// animation. Otherwise it finishes without one.
			if (contents == null) {
				contents = "";
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				finish();
			}
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only for a 17-character value whose 9th character (index 8) is a digit or 'X'
	 * and whose last five characters (index 12 onward) are digits. For example,
	 * "ABCDEFGH9JKL12345" passes. Each failure shows a toast and returns false. An empty value
	 * gets the "cannot be empty" toast only when isnew is true; otherwise it fails the length
	 * test.
	 */
	public boolean checkframeNo(String frameNo, boolean isnew) {
		if ("".equals(frameNo) && isnew) {
			new MyToast().showToast(this, "车架号不能为空");
		} else if (frameNo.length() != 17) {
			new MyToast().showToast(this, "车架号必须为17位");
		} else if (!frameNo.substring(8, 9).matches("^[0-9X]{1}$")) {
			new MyToast().showToast(this, "车架号第九位必须为数字或字母X");
		} else {
			String five = frameNo.substring(12);
			Log.v("aaa", "后五位" + five);
			if (!five.matches("^[0-9]{5}$")) {

				new MyToast().showToast(this, "车架号后五位必须为数字");

			} else
				return true;
		}
		return false;
	}

	@Override
	public void onUpdateNickListener(int resultCode) {
		dismissProgress();
		// A code of 0 means failure here and in the name, sex and email callbacks.
		if (resultCode == 0) {
			new MyToast().showToast(context, "提交失败,请重试");
		} else {
			save_btn.setClickable(true);
			// The result is set only if the local database row for this uid was updated. If that
			// update fails, the screen stays open with the progress dismissed.
			boolean updated = DBManager.update(Preferences.getInstance(this).getUid(), "nickName", contents);
			if (updated) {
				Intent nick = new Intent(this, MyMessageActivity.class);
				nick.putExtra("nick", contents);
				Preferences.getInstance(this).setNickName(contents);
				// Result codes 102 to 105 tell the caller which field changed: nick 102, name 103,
				// sex 104, email 105.
				setResult(102, nick);
				finish();
			}

		}

	}

	@Override
	public void onUpdateEmailListener(int resultCode) {
		dismissProgress();
		if (resultCode == 0) {
			new MyToast().showToast(context, "提交失败,请重试");
		} else {
			save_btn.setClickable(true);
			Intent email = new Intent(this, MyMessageActivity.class);
			email.putExtra("email", contents);
			setResult(105, email);
			finish();
		}

	}

	@Override
	public void onUpdateSexListener(int resultCode) {
		save_btn.setClickable(true);
		dismissProgress();
		if (resultCode == 0) {
			new MyToast().showToast(context, "提交失败,请重试");
		} else {
			Log.v("aaa", contents);
			Intent sex = new Intent(this, MyMessageActivity.class);
			sex.putExtra("sex", contents);
			setResult(104, sex);
			finish();
		}

	}

	@Override
	public void onUpdateNameListener(int resultCode) {
		save_btn.setClickable(true);
		dismissProgress();
		if (resultCode == 0) {
			new MyToast().showToast(context, "提交失败,请重试");

		} else {
			Intent name = new Intent(this, MyMessageActivity.class);
			name.putExtra("name", contents);
			setResult(103, name);
			finish();
		}

	}

	@Override
	public void onupdateCarInfoListener(int resultCode) {
		Log.v("aaa", resultCode + "  hahahaha");
		save_btn.setClickable(true);
		dismissProgress();
		// For the car update, code 0 is the success case. It writes carId, frameNo and engineNo to
		// the local database. Code 2 means the car's details are already bound; other codes only
		// re-enable the button.
		switch (resultCode) {
		case 0: {
			boolean updated = DBManager.updateCarInfo(carId, frameNo, engineNo);
			if (updated) {
				// Returns 500 after a frame-number edit and 501 after an engine-number edit. Both
				// results carry carId and carNo.
				if (flag.equals("chejia")) {
					Intent intent = new Intent(this, OwnerCarActivity.class);
					intent.putExtra("carId", carId);
					intent.putExtra("carNo", carNo);
					setResult(500, intent);
					finish();
				} else {
					Intent intent = new Intent(this, OwnerCarActivity.class);
					intent.putExtra("carId", carId);
					intent.putExtra("carNo", carNo);
					setResult(501, intent);
					finish();
				}

			}
		}
			break;
		case 2:
			new MyToast().showToast(this, "该车三项已被绑定,不可修改");
			break;
		default:
			break;
		}

	}

	@Override
	public void onUnknowErrorListener(int connectionId) {

		// The failure callbacks run the base handling first, then re-enable save and dismiss the
		// progress shown before the request.
		super.onUnknowErrorListener(connectionId);
		save_btn.setClickable(true);
		dismissProgress();
	}

	@Override
	public void onHttpErrorListener(int connectionId) {
		super.onHttpErrorListener(connectionId);
		save_btn.setClickable(true);
		dismissProgress();
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		super.onErrorCodeListener(errorCode);
		save_btn.setClickable(true);
		dismissProgress();
	}

	@Override
	public void onNetAvariableListener() {
		super.onNetAvariableListener();
		dismissProgress();
		save_btn.setClickable(true);
	}

}
