package com.pingan.carowner.advertisement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.entity.MainPage;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;
import com.pingan.carowner.util.Tools;

import java.util.List;

/**
 * 首页广告轮播的 Adapter：图片取自已下载的图片缓存，点击按广告的链接跳转（网页或原生页面）。
 * 条数近乎无限，position % 广告数 对应实际的广告。
 */
public class AdvertisementAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<MainPage> mList;

	public AdvertisementAdapter(Context context, List<MainPage> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position % mList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		final MainPage ad = mList.get(position % mList.size());
		Bitmap bitmap = MainApplication.getInstance().getCache().getBitmapCache().get(ImageKeyUtil.md5(ad.getImgUrl()));
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalkingdataCommon.addTalkData(mContext, "点击首页广告", "点击首页广告", null);
				if (ad.getLinkUrl() != null && mContext instanceof Activity) {
					Tools.InNative((Activity) mContext, ad.getLinkUrl(), ad.getLinkParams(), ad.getIsLogin());
				}
			}
		});
		return imageView;
	}
}
