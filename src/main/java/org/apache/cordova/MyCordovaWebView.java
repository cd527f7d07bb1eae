/*
 * Web view that lets the hosting page decide what the back key does. When the back key is released
 * inside either of two activity types, it asks that activity's checkJSBack and runs the native
 * back action only when the answer is -1.
 */
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;

public class MyCordovaWebView  extends CordovaWebView {
	public MyCordovaWebView(Context context) {
		super(context);
	}
	public MyCordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyCordovaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyCordovaWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			getContext();
			if(getContext() instanceof PhonegapWebViewActivity){
				// A result of -1 means the page did not handle back, so any custom view is hidden
				// before the activity's own back action runs.
				if(((PhonegapWebViewActivity)getContext()).checkJSBack() == -1){	
					hideCustomView();
					((PhonegapWebViewActivity)getContext()).onBackAction();
				}
				// The key is consumed whether or not the native back action ran.
				return true;
			}
			
			if(getContext() instanceof ReFreshPhonegapWebViewActivity){
				if(((ReFreshPhonegapWebViewActivity)getContext()).checkJSBack() == -1){	
					hideCustomView();
					((ReFreshPhonegapWebViewActivity)getContext()).onBackAction();
				}
				return true;
			}
			
		} 
		// Other keys, and back inside any other activity, get the default handling.
		return super.onKeyUp(keyCode, event);
	}
}
