/*
 * A centred dialog with a bold title, a message area that can be swapped for an edit field, and
 * two buttons. The constructor builds and sizes the views, so every setter can be called right
 * after construction and before show(). Each button click runs that button's registered listener
 * and then dismisses the dialog unless auto-dismiss for that button was turned off.
 * setCanNotCancel makes onKeyDown consume the back and search keys.
 */
package com.pingan.carowner.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;

public class AlertDialog extends Dialog implements View.OnClickListener {
	
	Context mContext;
	
	private UserSession mPreferences;
	
	public AlertDialog(Context context) {
		super(context);
		mContext = context;
		mPreferences = UserSession.getInstance(context);
		// init runs in the constructor, not in onCreate, so the view fields are non-null as soon
		// as the object exists.
		init();

	}
	private View.OnClickListener mBtn1ClickListener;
	private View.OnClickListener mBtn2ClickListener;
	/**
	 * Both default to true, so a button closes the dialog after its listener runs unless the
	 * caller turns this off, for example to keep the dialog open while checking typed input.
	 */
	private boolean isAutoDismiss1 = true;
	private boolean isAutoDismiss2 = true;
	private TextView tvTitle;
	private TextView mContent;
	private EditText editText;
	private Button btn1;
	private Button btn2;
	/**
	 * Read only by onKeyDown. It is not passed to the Dialog's own cancelable setting.
	 */
	private boolean canNotCancel = false;
	
	private void init() {
		// The theme is set on the dialog's context before the layout is inflated, so the inflated
		// views use it.
		getContext().setTheme(android.R.style.Theme_InputMethod);
		
		super.setContentView(R.layout.layout_alert_dialog);
		tvTitle = (TextView) findViewById(R.id.alert_title);
		mContent = (TextView) findViewById(R.id.alert_content);
		editText = (EditText)findViewById(R.id.alert_edit_content);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Plain assignment replaces any flags already in the attributes instead of adding to them;
		// dimAmount 0.4 darkens the content behind the dialog.
		wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wl.dimAmount = 0.4f;
		// Width is 90% of the display width, truncated by the cast. For example, a 1080 px display
		// gives 972 px. Height wraps the content.
		window.setLayout(
				(int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.9),
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	private void refreshUIStyle(){
	}
	
	/**
	 * Reads the edit field even while it is hidden; returns an empty string if nothing was typed.
	 */
	public String getEditMessage(){
		return editText.getText().toString();
	}
	
	public  EditText getEditObject(){
		return editText;
	}

	public boolean isCanNotCancel() {
		return canNotCancel;
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, so it can still read getEditMessage or change the
		// dialog. If the listener throws, the dismiss is skipped.
		switch (v.getId()) {
		case R.id.btn1:
			if (mBtn1ClickListener != null) {
				mBtn1ClickListener.onClick(v);
			}
			if (isAutoDismiss1)
				this.dismiss();
			break;

		case R.id.btn2:
			if (mBtn2ClickListener != null) {
				mBtn2ClickListener.onClick(v);
			}
			if (isAutoDismiss2)
				this.dismiss();
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key before Dialog sees it, so back cannot cancel. Other
		// keys, and both keys while cancellable, fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) && canNotCancel) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置确定按钮是否点了后自动消失
	 * @param isAutoDismiss
	 */
	public void setAutoDismiss1(boolean isAutoDismiss) {
		this.isAutoDismiss1 = isAutoDismiss;
	}
	
	/**
	 * 设置取消按钮是否点了后自动消失
	 * @param isAutoDismiss
	 */
	public void setAutoDismiss2(boolean isAutoDismiss) {
		this.isAutoDismiss2 = isAutoDismiss;
	}

	public void setBtn1ClickListener(View.OnClickListener click) {
		mBtn1ClickListener = click;
	}
	
	public void setBtn1Enable(boolean enable) {
		btn1.setEnabled(enable);
	}
	
	/**
	 * 修改确定按钮的文字
	 * 
	 * @param text
	 */
	public void setBtn1Text(int text) {
		btn1.setText(text);
	}

	public void setBtn1Text(String text) {
		btn1.setText(text);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
	 */
	public void setBtn1Visible(boolean visibile) {
		if (visibile) {
			btn1.setVisibility(View.VISIBLE);
		} else {
			btn1.setVisibility(View.GONE);
		}
	}
	
	public void setBtn2ClickListener(View.OnClickListener click) {
		mBtn2ClickListener = click;
	}

	public void setBtn2Enable(boolean enable) {
		btn2.setEnabled(enable);
	}
	
	/**
	 * 修改取消按钮的文字
	 * 
	 * @param text
	 */
	public void setBtn2Text(int text) {
		btn2.setText(text);
	}

	public void setBtn2Text(String text) {
		btn2.setText(text);
	}

	public void setBtn2Visible(boolean visibile) {
		if (visibile) {
			btn2.setVisibility(View.VISIBLE);
		} else {
			btn2.setVisibility(View.GONE);
		}
	}

	public void setCanNotCancel(boolean canNotCancel) {
		this.canNotCancel = canNotCancel;
	}


	public void setEditMessage(String message){
		editText.setText(message);
	}
	
	/**
	 * The edit field and the message text are exclusive: showing one always hides the other.
	 */
	public void setEditShow(boolean show){
		if(show){
			editText.setVisibility(View.VISIBLE);
			mContent.setVisibility(View.GONE);
		}
		else{
			editText.setVisibility(View.GONE);
			mContent.setVisibility(View.VISIBLE);
		}
	}
	public void setMessage(String sMessage) {
		mContent.setText(sMessage);
	}
	
	public void setMessage(String sMessage,boolean isHtml) {
		if (isHtml) {
			// Html.fromHtml turns markup such as <b> into styled text; the plain branch shows the
			// tags literally.
			mContent.setText(Html.fromHtml(sMessage));
		} else {
			mContent.setText(sMessage);
		}
	}

	@Override
	public void setTitle(int title) {
		// The resource id is resolved to a string and passed to the String overload. Both
		// overloads write into tvTitle, not into the Dialog's window title.
		setTitle(getContext().getResources().getString(title));
	}

	public void setTitle(String str) {
		tvTitle.setText(str);
	}

}
