package com.pingan.carowner.claim.upload.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.autoclaim.util.BitmapUtil;

/**
 * 自助理赔上传页的照片格: 示例图标或已拍照片、标题、必传标记(*)，以及上传成功标记
 * (id 为 claim_update_pic_success，上传后由页面显示)。
 */
public class PictureItemView extends LinearLayout {

	private CertificateItem item;
	private final ImageView pictureView;
	private final ImageView successView;
	private final TextView titleView;
	private final TextView requiredView;
	private boolean editable = true;
	private boolean iconScalable;

	public PictureItemView(Context context, CertificateItem item, boolean uploaded) {
		super(context);
		setOrientation(VERTICAL);
		FrameLayout frame = new FrameLayout(context);
		pictureView = new ImageView(context);
		pictureView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		frame.addView(pictureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		successView = new ImageView(context);
		successView.setId(R.id.claim_update_pic_success);
		successView.setImageResource(android.R.drawable.checkbox_on_background);
		successView.setVisibility(uploaded ? View.VISIBLE : View.GONE);
		frame.addView(successView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
		addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setGravity(Gravity.CENTER);
		requiredView = new TextView(context);
		requiredView.setText("*");
		requiredView.setTextColor(Color.RED);
		requiredView.setVisibility(View.GONE);
		titleView = new TextView(context);
		titleRow.addView(requiredView);
		titleRow.addView(titleView);
		addView(titleRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setItem(item);
	}

	public CertificateItem getItem() {
		return item;
	}

	/** 绑定照片格; 已有本地照片时显示照片，否则显示示例图标 */
	public void setItem(CertificateItem item) {
		this.item = item;
		if (item == null) {
			return;
		}
		if (item.getTitle() != null) {
			titleView.setText(item.getTitle());
		}
		String path = item.getLocalPath();
		if (path != null && path.length() > 0) {
			setPicturePath(path);
		} else if (item.getIconRes() != 0) {
			pictureView.setImageResource(item.getIconRes());
		}
	}

	public void setIcon(Resources res, int iconRes) {
		if (iconRes != 0 && (item == null || item.getLocalPath() == null || item.getLocalPath().length() == 0)) {
			pictureView.setImageDrawable(res.getDrawable(iconRes));
		}
	}

	public void setIconScalable(boolean scalable) {
		this.iconScalable = scalable;
		pictureView.setScaleType(scalable ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_INSIDE);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setRequired(boolean required) {
		requiredView.setVisibility(required ? View.VISIBLE : View.GONE);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		setEnabled(editable);
	}

	/** 显示本地照片(按屏幕宽度的三分之一解码) */
	public void setPicturePath(String path) {
		int size = getResources().getDisplayMetrics().widthPixels / 3;
		pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pictureView.setImageBitmap(BitmapUtil.decodeFile(path, size, size));
	}

	public void setPhotoUri(Uri uri) {
		if (uri != null) {
			setPicturePath(uri.getPath());
		}
	}

	/**
	 * 照片格高度: 屏幕宽度减去左右共 marginDp 后分成 columns 列，按 4:3 取高度，再加标题行。
	 */
	public int getItemHeight(int marginDp, int columns) {
		float density = getResources().getDisplayMetrics().density;
		int width = (int) ((getResources().getDisplayMetrics().widthPixels - marginDp * density) / columns);
		return width * 3 / 4 + (int) (24 * density);
	}

	public void setItemHeight(int height) {
		setMinimumHeight(height);
	}
}
