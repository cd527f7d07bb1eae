/*
 * Shows a multi-select list of relief types and passes the chosen type codes on to the next step.
 * onCreate binds the title, the next button and the phone row, then shows a loading dialog and
 * sends a request through RequestManager with a ReliefTypeLoadCallback. addReliefItems inflates
 * one row per entry of reliefItems and makes this activity each row's click listener. onClick
 * toggles a row's check box and keeps selectedViews and selectedTexts in step, capped at three.
 * goToNextStep turns the checked texts into a comma-separated list of codes and starts
 * ClaimCheckLossReliefCarNoActivity with it under the extra "type".
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.config.relief.ReliefTypeConstants;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查勘报案流程中的救援类型选择界面<br>
 */
public class ClaimCheckLossReliefTypeActivity extends BaseActivity implements View.OnClickListener {

	final String TAG = ClaimCheckLossReliefTypeActivity.class.getSimpleName();
	
	private LinearLayout reliefTypeLayout;
	private RelativeLayout telLayout;
	private View currentItem;
	private Button nextButton;
	private Context context;
	private Map<String,View> itemViews;
	
	private String selectedType;
	/**
	 * Display texts of the checked rows, kept in step with selectedViews by onClick;
	 * buildSelectedTypes matches these texts against reliefItems.
	 */
	private ArrayList<String> selectedTexts = new ArrayList<String>();
	/**
	 * Each map is read with its own list index as a string key, so index 2 is read with key "2";
	 * position i also selects ReliefTypeConstants.TYPE_CODES[i].
	 */
	ArrayList<HashMap<String, String>> reliefItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Checked row views; their count is what onClick tests against the limit of three.
	 */
	private ArrayList<View> selectedViews = new ArrayList<View>();
	
	/**显示警告框*/
	private void showWarning(String msg){
		MessageDialogUtil.showAlertDialog(this,"温馨提示" , msg,"确定" , "");
	}
	private void initViews(){
		context = getApplicationContext();
		itemViews = new HashMap<String,View>();
		((TextView)findViewById(R.id.tv_title)).setText("选择故障原因");
		nextButton = (Button) findViewById(R.id.relief_next);
		reliefTypeLayout = (LinearLayout) findViewById(R.id.relief_type_layout);
		telLayout =  (RelativeLayout) findViewById(R.id.tel_relativelayout);
		telLayout.setOnClickListener(new TelLayoutClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
	}
	
	/**
	 * selectedType must first be set by buildSelectedTypes; an empty string means nothing is
	 * checked, which shows the warning and returns false.
	 */
	private boolean checkSelection(){
		boolean ok = true;
		if(selectedType.length() == 0){
			showWarning("请选择要救援的类型");
			ok = false;
		}
		return ok;
	}
	
	// 拼接所选救援类型对应的编码，以逗号分隔
	private String buildSelectedTypes(){
		String types = "";
		// Codes follow list order, not click order. Example: with three items and the second and
		// third checked, the result is TYPE_CODES[1] + "," + TYPE_CODES[2]; with none checked it
		// stays "".
		for(int i = 0; i < reliefItems.size(); i++){
			String text = reliefItems.get(i).get(String.valueOf(i));
			if(selectedTexts.contains(text)){
				if(types.length() == 0){
					types = ReliefTypeConstants.TYPE_CODES[i];
				}else{
					types = types + "," + ReliefTypeConstants.TYPE_CODES[i];
				}
			}
		}
		return types;
	}
	
	/**
	 * Each row's id is set to its index, and its text is the key in itemViews, whose values
	 * onClick checks so that only these rows are counted. Rows are appended after any already in
	 * reliefTypeLayout.
	 */
	final void addReliefItems(){
		for(int i =0; i< reliefItems.size(); i++){
		
			HashMap<String, String> item = reliefItems.get(i);
			currentItem = LayoutInflater.from(context).inflate(R.layout.relief_item, null);
			TextView textView = (TextView)currentItem.findViewById(R.id.relief_item_text);
			
			String text = item.get(String.valueOf(i));
			textView.setText(text);
			currentItem.setId(i);
			currentItem.setOnClickListener(this);
			itemViews.put(text, currentItem);
			reliefTypeLayout.addView(currentItem);
		}
	}
	
	private void loadReliefTypes() {
		showLoading();
		ReliefTypeLoadCallback callback = new ReliefTypeLoadCallback(this);
		RequestManager.getInstance().sendRequest(this, callback);
	}

	private void showLoading() {
		MessageDialogUtil.showLoadingDialog(this, "请稍后……", false);
	}

	final void hideLoading() {
		MessageDialogUtil.dismissLoadingDialog();
	}
	
	protected void goToNextStep(){
		// Rebuilt on every press so that it reflects the current checks.
		selectedType = buildSelectedTypes();
		if(checkSelection()){
			Intent intent = new Intent();
			intent.setClass(this, ClaimCheckLossReliefCarNoActivity.class);
			intent.putExtra("type", selectedType);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}
	
	protected void callInsurer(){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.chose_icon);
		TextView chosenView = (TextView) view.findViewById(R.id.relief_item_text);
		String chosenText = chosenView.getText().toString();
		// The box is flipped before the view is looked up in itemViews.
		boolean check = !checkBox.isChecked();
		checkBox.setChecked(check);
		if(itemViews.containsValue(view)){
			if(check){
				selectedViews.add(view);
				selectedTexts.add(chosenText);
			}
			else{
				selectedViews.remove(view);
				selectedTexts.remove(chosenText);
			}
		
			// Example: with three rows checked, a fourth click adds it and the size becomes 4, so
			// it is removed again, unchecked and a toast is shown; the list never stays above
			// three.
			if(selectedViews.size() > 3){
				selectedViews.remove(view);
				selectedTexts.remove(chosenText);
				checkBox.setChecked(false);
				PAToast.makeToast(this, "救援类型最多可以选3项", 2000).show();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relief_type);
		// initViews must run first, because it creates itemViews and finds reliefTypeLayout, and
		// addReliefItems uses both.
		initViews();
		loadReliefTypes();
	}	
}
