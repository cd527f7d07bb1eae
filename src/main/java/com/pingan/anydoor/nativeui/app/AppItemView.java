package com.pingan.anydoor.nativeui.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.module.app.model.AppInfo;

/**
 * 应用墙的一个应用：图标、名称、状态；已安装时点击打开，否则打开下载地址.
 */
public abstract class AppItemView extends LinearLayout {

    protected final ImageView iconView;
    protected final TextView nameView;
    protected final TextView stateView;

    protected AppItemView(Context context, int iconDp) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconDp, getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine(true);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateView = new TextView(context);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(getAppinfoByTag());
            }
        });
    }

    public AppInfo getAppinfoByTag() {
        Object tag = getTag();
        return tag instanceof AppInfo ? (AppInfo) tag : null;
    }

    public void setViewData(AppInfo info) {
        setTag(info);
        if (info == null) {
            return;
        }
        nameView.setText(info.appName);
        stateView.setText("Y".equals(info.isInstalled) ? "打开" : (info.localExists ? "安装" : "下载"));
        if (!TextUtils.isEmpty(info.iconUrl) && PAAnydoor.getInstance().getImageFetcher() != null) {
            PAAnydoor.getInstance().getImageFetcher().loadImage(info.iconUrl, iconView);
        }
    }

    private void open(AppInfo info) {
        if (info == null) {
            return;
        }
        Context context = getContext();
        Intent intent = null;
        if ("Y".equals(info.isInstalled) && !TextUtils.isEmpty(info.androidPkg)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(info.androidPkg);
        } else if (!TextUtils.isEmpty(info.downloadUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
        }
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            stateView.setText("无法打开");
        }
    }
}
