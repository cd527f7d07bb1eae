/*
 * Shows an empty-state message with a reload button. It inflates its layout, adds it at full size
 * and routes button clicks to the reload listener if one is set. The listener is read at click
 * time, so it can be set at any point after construction. setReloadInfo replaces the message text.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;

public class EmptyReloadView extends LinearLayout{
	private TextView infoTv;
	private Button reloadBtn;
	private String info;
	
	IReloadListener listener;
	
	public void setReloadListener(IReloadListener listener){
		this.listener = listener;
	}
	
	public interface  IReloadListener{
		public void onReload();
	}

	public EmptyReloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmptyReloadView(Context context) {
		super(context);
		init(context);
	}
	
	
	private void init(Context ctx){
		View view = LayoutInflater.from(ctx).inflate(R.layout.empty_reload_layout,null) ;
		infoTv = (TextView)view.findViewById(R.id.empty_reload_title);
		
		if(info !=null && !info.isEmpty()){
			infoTv.setText(info);
		}
		reloadBtn = (Button)view.findViewById(R.id.empty_reload_btn);
		reloadBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener !=null){
					listener.onReload();
				}
				
			}
		});
		
		 addView(view,  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));  
	}
	
	/**
	 * infoTv is found during construction, so the new text shows at once.
	 */
	public void setReloadInfo(String info){
		this.info = info;
		if(infoTv !=null){
			infoTv.setText(this.info);
		}
	}

}
