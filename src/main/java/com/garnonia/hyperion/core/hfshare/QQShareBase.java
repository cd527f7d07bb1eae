/*
 * Base for sharing a ShareEntity to QQ through the Tencent SDK. The constructor creates the
 * Tencent instance from the app id, and shareContent filters by message type. Only URL shares that
 * pass validation reach shareWebPage, which subclasses override to build the request; this base
 * version does nothing. Text and image shares are refused with a toast.
 */
package com.garnonia.hyperion.core.hfshare;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfshare.model.ShareEntity;
import com.tencent.tauth.Tencent;

import java.util.List;

public class QQShareBase implements ShareToOther {
	private final static String TAG = "QQShareBase";
	private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
	
	protected Activity mActivity; 
	protected Context  mContext;
	protected String   mAppId;
	protected Tencent  mApi;

	/**
	 * The activity must be non-null. Its application context is used for the SDK and the toasts,
	 * while the activity itself is kept so subclasses can launch the share.
	 */
	public QQShareBase(Activity activity, String appId){
		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		mAppId = appId;
		mApi = Tencent.createInstance(mAppId, mContext);
	}
	
	/**
	 * Detects QQ by scanning every installed package for its package name, and returns false when
	 * the package list is null.
	 */
	private boolean isAppInstalled(){
		List<PackageInfo> pInfo = mContext.getPackageManager().getInstalledPackages(0);
        if (pInfo != null){
            for(int i=0; i<pInfo.size(); i++){
                String pn = pInfo.get(i).packageName;
                if(QQ_PACKAGE_NAME.equals(pn)){
                	return true;
                }
            }
        }
        return false;
	}
	@Override
	public boolean isSupportAppShare(){
		return isAppInstalled();
	}
	
	/**
	 * Title and URL are both checked even after the first one fails, so that each missing field is
	 * logged.
	 */
	protected boolean isValidUrlShare(ShareEntity entity){
		boolean validFlag = true;
		if(entity.mTitle == null || entity.mTitle.equals("")){
			validFlag = false;
			HFLogger.d(TAG, "No title. Cannot share to QQ!");
		}
		if(entity.mUrl == null || entity.mUrl.equals("")){
			validFlag = false;
			HFLogger.d(TAG, "No url. Cannot share to QQ!");
		}
		return validFlag;
	}
	
	protected void shareWebPage(ShareEntity entity){
		
	}

	@Override
	public void shareContent(ShareEntity entity) {
		HFLogger.d(TAG, "share msg type = " + entity.mMsgType);
		switch(entity.mMsgType){
		case ShareEntity.SHARE_MSG_TYPE_TEXT:{
			Toast.makeText(mContext, "该信息不能分享，QQ不支持纯文本信息的分享", Toast.LENGTH_SHORT).show();
			break;
		}
		case ShareEntity.SHARE_MSG_TYPE_IMAGE:
		case ShareEntity.SHARE_MSG_TYPE_IMG_TXT:{
			Toast.makeText(mContext, "该信息不能分享，QQ不支持非本地图片的分享", Toast.LENGTH_SHORT).show();
			break;
		}
		case ShareEntity.SHARE_MSG_TYPE_URL:{
			if(isValidUrlShare(entity)){
				shareWebPage(entity);
			}else{
				Toast.makeText(mContext, "此页面不能分享", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Unknown message types are ignored without feedback.
		default:
			break;
		}

	}

	@Override
	public void destroy() {
		
	}

}
