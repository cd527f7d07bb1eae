package com.pingan.carowner.driverway.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.driverway.util.Constants;

import java.util.ArrayList;

/**
 * 选择行程记录方式/绑定车辆的对话框：列出可选项（“打开行程”为手机记录，“原车OBD”为已绑定的 OBD），
 * 选中一项后按设置记下终端类型和服务开关，并以 isOpenSocket=true 通知关闭；取消时为 false。
 */
public class OBDConnectDialog extends Dialog {

	/** 当前显示的对话框 */
	public static Dialog dialogInstance;

	/** 对话框关闭；isOpenSocket 为 true 表示用户选了一项 */
	public interface OnDialogDismissListener {
		void dismiss(Dialog dialog, boolean isOpenSocket);
	}

	OBDConnectDialog(Context context) {
		super(context);
	}

	/** 构建并显示对话框 */
	public static class Builder {
		private final Context context;
		private String title;
		private ArrayList<String> items = new ArrayList<String>();
		private boolean writeToPreference;
		private int serviceState;
		private String newCarText;
		private View.OnClickListener newCarListener;
		private OnDialogDismissListener dismissListener;
		private boolean selected;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setArrayAdapter(ArrayList<String> items) {
			this.items = items == null ? new ArrayList<String>() : items;
			return this;
		}

		/**
		 * @param write 选中一项时是否写入设置
		 * @param serviceState 写入的平安行服务开关（1 开，0 关）
		 */
		public Builder setIsWriteToPrefence(boolean write, int serviceState) {
			this.writeToPreference = write;
			this.serviceState = serviceState;
			return this;
		}

		public Builder setCreateNewCarButton(String text, View.OnClickListener listener) {
			this.newCarText = text;
			this.newCarListener = listener;
			return this;
		}

		/** 关闭时的回调，可在 show 之后设置 */
		public Builder setDialogDismissListener(OnDialogDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		private void choose(String item) {
			if (writeToPreference) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				editor.putString(Constants.TERMINAL_TYPE, item.contains("OBD") ? Constants.OBD : Constants.MOBILE);
				editor.putBoolean("PingAnXing_Service", serviceState == 1);
				editor.commit();
			}
		}

		public Dialog show() {
			final OBDConnectDialog dialog = new OBDConnectDialog(context);
			float density = context.getResources().getDisplayMetrics().density;
			int padding = (int) (16 * density);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			root.setPadding(padding, padding, padding, padding);
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleView.setTextColor(Color.BLACK);
			titleView.setGravity(Gravity.CENTER);
			root.addView(titleView);
			ListView list = new ListView(context);
			list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					choose(items.get(position));
					selected = true;
					dialog.dismiss();
				}
			});
			root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (newCarText != null) {
				Button newCar = new Button(context);
				newCar.setText(newCarText);
				newCar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (newCarListener != null) {
							newCarListener.onClick(v);
						}
					}
				});
				root.addView(newCar);
			}
			dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			dialog.setContentView(root);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					if (dialogInstance == dialog) {
						dialogInstance = null;
					}
					if (dismissListener != null) {
						dismissListener.dismiss(dialog, selected);
					}
				}
			});
			dialog.show();
			dialogInstance = dialog;
			return dialog;
		}
	}
}
