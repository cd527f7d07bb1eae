/*
 * Shows a modal two-button alert whose title, message and button labels come from the fragment's
 * argument bundle, and reports the pressed button to optional listeners set by the caller.
 * onCreate makes the dialog non-cancelable and untitled, and onCreateView inflates the layout and
 * hands it to initAction, which binds the text and click handlers. A click on either button first
 * calls its listener, if one is set, then dismisses the dialog.
 */
package com.pingan.carowner.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;

public class AlertDialogFragment extends DialogFragment {

	/**
	 * Both listeners are plain fields, not kept in the bundle, so they must be set through the
	 * setters before a click; when one is absent, its button only dismisses.
	 */
	OnCancleClickListener onCancleClickListener;
	OnOkClickListener onOkClickListener;

	private void initAction(View view) {
		Button btn1 = (Button) view.findViewById(R.id.btn1);
		Button btn2 = (Button) view.findViewById(R.id.btn2);
		TextView alert_title = (TextView) view.findViewById(R.id.alert_title);
		TextView alert_content = (TextView) view.findViewById(R.id.alert_content);
		// getArguments() must be non-null, or the next call throws; a missing title or message
		// passes null to setText.
		Bundle arg = getArguments();
		String title = arg.getString("title");
		String msg = arg.getString("message");
		String positive = arg.getString("positive");
		String negative = arg.getString("negative");
		// A missing label leaves the button with its text from the layout rather than clearing it.
		if (negative != null) {
			btn1.setText(negative);
		}
		if (positive != null) {
			btn2.setText(positive);
		}
		alert_title.setText(title);
		alert_content.setText(msg);
		alert_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		btn2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onCancleClickListener != null){
					onCancleClickListener.onClick(v);
				}
				// Dismissal comes after the listener, so the listener runs while the dialog is
				// still showing.
				dismiss();
			}
		});
		
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onOkClickListener != null){
					onOkClickListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches do not close the dialog, so only the two buttons
		// dismiss it.
		setCancelable(false);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// 设置显示格式

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_alert_dialog, container, false);
		initAction(view);
		return view;
	}
	
	public void setOnCancleClickListener(OnCancleClickListener onCancleClickListener) {
		this.onCancleClickListener = onCancleClickListener;
	}
	
	public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
		this.onOkClickListener = onOkClickListener;
	}
	
	public interface OnCancleClickListener{
		void onClick(View view);
	}
	
	public interface OnOkClickListener{
		void onClick(View view);
	}

}
