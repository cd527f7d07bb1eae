package com.pingan.carowner.claim.photo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.module.claim.widget.CertyInfo;

import java.io.InputStream;

/**
 * 单证照片格: 上方是照片(未拍时为空白)，下方是单证标题；右上角是删除按钮，右下角是已拍/已上传标记。
 * 点击照片时，若页面实现了 {@link ImageViewCallback} 就交给它去拍照；点删除时交给 {@link ImageDeleteListener}。
 */
public class ImageItemView extends LinearLayout {

	/** 点击照片格去拍摄该单证 */
	public interface ImageViewCallback {
		void onPickImage(CertyInfo item, ImageItemView itemView);
	}

	/** 删除照片格中已拍的照片 */
	public interface ImageDeleteListener {
		void onDelete(CertyInfo certyInfo, ImageItemView imageItemView);
	}

	private CertyInfo certyInfo;
	private final FrameLayout imageFrame;
	private final ImageView imageView;
	private final ImageView checkView;
	private final TextView deleteView;
	private final TextView titleView;
	private boolean editable = true;
	private boolean checked;

	public ImageItemView(Context context, CertyInfo info, boolean checked) {
		super(context);
		setOrientation(VERTICAL);
		imageFrame = new FrameLayout(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.LTGRAY);
		imageFrame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		checkView = new ImageView(context);
		checkView.setImageResource(android.R.drawable.checkbox_on_background);
		imageFrame.addView(checkView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
		deleteView = new TextView(context);
		deleteView.setText("×");
		deleteView.setTextColor(Color.RED);
		deleteView.setTextSize(20);
		imageFrame.addView(deleteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		addView(imageFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		deleteView.setVisibility(View.GONE);
		// 只有自己处理拍照的页面才接管点击，否则点击交给网格的 item 监听
		if (context instanceof ImageViewCallback) {
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (editable) {
						((ImageViewCallback) getContext()).onPickImage(certyInfo, ImageItemView.this);
					}
				}
			});
		}
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageDeleteListener) getContext()).onDelete(certyInfo, ImageItemView.this);
			}
		});
		setCertyInfo(info);
		setChecked(checked);
	}

	public CertyInfo getCertyInfo() {
		return certyInfo;
	}

	/** 补传页面的照片格都是 CertificateItem */
	public CertificateItem getCertInfo() {
		return (CertificateItem) certyInfo;
	}

	/** 绑定单证，显示其标题和已有的照片 */
	public void setCertyInfo(CertyInfo info) {
		this.certyInfo = info;
		if (info == null) {
			return;
		}
		titleView.setText(info.getTitle());
		if (info.getImageUri() != null) {
			showImage(info.getImageUri());
		} else {
			showImage(null);
		}
	}

	public void setTitle(Resources res, String title) {
		titleView.setText(title);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
		setDeleteEnabled(checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setUploaded(boolean uploaded) {
		setChecked(uploaded);
	}

	public void setDeleteEnabled(boolean enabled) {
		deleteView.setVisibility(enabled && getContext() instanceof ImageDeleteListener ? View.VISIBLE : View.GONE);
	}

	public void setImageUri(Uri uri) {
		showImage(uri);
	}

	/** 显示照片; uri 为 null 时清空 */
	public void showImage(Uri uri) {
		imageView.setImageBitmap(uri == null ? null : decode(uri));
	}

	private Bitmap decode(Uri uri) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			in = getContext().getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 照片格高度: 屏幕宽度减去左右共 marginDp 后分成 columns 列，按 4:3 取高度，再加标题行。
	 */
	public int calcHeight(int marginDp, int columns) {
		float density = getResources().getDisplayMetrics().density;
		int width = (int) ((getResources().getDisplayMetrics().widthPixels - marginDp * density) / columns);
		return width * 3 / 4 + (int) (24 * density);
	}

	public int measureItemHeight(int marginDp, int columns) {
		return calcHeight(marginDp, columns);
	}

	public void setItemHeight(int height) {
		setMinimumHeight(height);
	}
}
