/*
 * Shows a dimmed, centered dialog with a title, a content text, a violation type, points and
 * amount, and an optional tip, plus one commit button and a close image. init() builds the layout
 * and routes both clickable views to onClick, so the setters can fill in the texts any time after
 * construction. The commit button runs the caller's listener first and then closes the dialog
 * unless auto-dismiss was turned off. canNotCancel acts only through onKeyDown, where it blocks
 * the back and search keys.
 */
package com.pingan.carowner.driverway.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;

public class AlertDialogView extends Dialog implements View.OnClickListener {

    private ImageView deleteImg;
    private TextView tvTitle;
    private TextView mContent;
    private Button btn1;
    /**
     * Defaults to true: a commit click closes the dialog after the caller's listener has run.
     */
    private boolean isAutoDismiss1 = true;
    private View.OnClickListener mBtn1ClickListener;
    private Context mContext;
    /**
     * When true, onKeyDown swallows back and search key presses; nothing else reads it.
     */
    private boolean canNotCancel = false;
    private TextView typeText;//违章类型
    private TextView pointText;//违章扣分
    private TextView moneyText;//违章金额
    private TextView tipText;//温馨提示
    /**
     * init() runs here, so every view field is bound and every setter can be used once the
     * constructor returns.
     */
    public AlertDialogView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // The theme is set before the layout is set so that the views built from the layout pick
        // it up.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(R.layout.view_alert_dialog);

        deleteImg = (ImageView) findViewById(R.id.alert_delete_img);
        tvTitle = (TextView) findViewById(R.id.alert_title_text);
        mContent = (TextView) findViewById(R.id.alert_content_text);
        typeText = (TextView)findViewById(R.id.alert_type_text);
        pointText = (TextView)findViewById(R.id.alert_point_text);
        moneyText = (TextView)findViewById(R.id.alert_money_text);
        tipText = (TextView)findViewById(R.id.alert_tip_text);
        btn1 = (Button) findViewById(R.id.alert_commit_btn);
        // Both views share this dialog as their listener; onClick tells them apart by view id.
        btn1.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.4 darkens the content behind the dialog to 40 percent while the dim flag is set.
        params.dimAmount = 0.4f;
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay();
        
        @SuppressWarnings("deprecation")
		int width = (int)(display.getWidth()*0.9);//设置对话框的宽度为屏幕宽度的90%
        @SuppressWarnings("deprecation")
		int hight = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setLayout(width,hight);
        window.setGravity(Gravity.CENTER);
    }

    public boolean isCanNotCancel() {
        return canNotCancel;
    }


    /**
     * The close image only dismisses. The commit button calls the listener while the dialog is
     * still showing, so the listener can read or change it before it may close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_delete_img:
                dismiss();
                break;
            case R.id.alert_commit_btn:
                if (mBtn1ClickListener != null) {
                    mBtn1ClickListener.onClick(v);
                }
                if (isAutoDismiss1) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the Dialog's default cancel on back never runs. With
        // other keys, or when canNotCancel is false, the key goes to super as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) && canNotCancel) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Resolves the resource id and delegates to setTitle(String), which writes into tvTitle rather
     * than the window title.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getResources().getString(titleId));
    }

    /**
     * Pass false to keep the dialog open after a commit click, for example when the listener
     * itself decides whether to dismiss.
     */
    public void setAutoDismiss1(boolean isAutoDismiss1) {
        this.isAutoDismiss1 = isAutoDismiss1;
    }

    public void setBtn1ClickListener(View.OnClickListener btn1ClickListener) {
        this.mBtn1ClickListener = btn1ClickListener;
    }

    public void setBtn1Enable(boolean enable) {
        btn1.setEnabled(enable);
    }

    public void setBtn1Text(int resId) {
        btn1.setText(resId);
    }

    public void setBtn1Text(String text) {
        btn1.setText(text);
    }

    public void setCanNotCancel(boolean canNotCancel) {
        this.canNotCancel = canNotCancel;
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    /**
     * When isUseHtml is true, markup such as <b> is parsed by Html.fromHtml and shown styled;
     * otherwise the string is shown as written.
     */
    public void setContent(String content, boolean isUseHtml) {
        if (isUseHtml) {
            mContent.setText(Html.fromHtml(content));
        } else {
            mContent.setText(content);
        }

    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

	
	public void setType(String type){
		typeText.setText(type);
	}
	public void setPoint(String point){
		pointText.setText(point);
	}
	public void setMoney(String money){
		moneyText.setText(money);
	}
	/**
	 * A null or empty tip hides the view with GONE, so it takes no space; any other text makes it
	 * visible again.
	 */
	public void setTip(String tip){
		tipText.setText(tip);
		if(TextUtils.isEmpty(tip)){
			tipText.setVisibility(View.GONE);
		}else{
			tipText.setVisibility(View.VISIBLE);//设置温馨提示
		}
		
	}
	
	public void setTipShow(boolean isVisble){
		
	}
}
