/*
 * Supplies views for a looping ad banner: the count is effectively endless and each position maps
 * onto the ad list by modulo. Decoded bitmaps live in the static Constants.ADBITMAP array, which
 * all adapter instances share. The constructor rebuilds that array only when it is null or
 * Constants.isupdateImg is set, and then clears the flag.
 */
package com.pingan.carowner.mainfly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.entity.MainPage;
import com.pingan.carowner.util.Base64Tools;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * getView reduces every position modulo this list's size.
	 */
	private List<MainPage> mlst;
	Preferences preferences;

	public ImageAdapter(Context context, List<MainPage> lst) {
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mlst = lst;
		preferences = Preferences.getInstance(mContext);
		// The flag is cleared after the rebuild, so later adapters reuse these bitmaps until
		// isupdateImg is set again.
		if (Constants.ADBITMAP == null || Constants.isupdateImg) {
			Constants.ADBITMAP = null;
			initBitmaps(lst);
			Constants.isupdateImg = false;
		}
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the banner keep scrolling forward, and getView wraps each
		// position onto the real list.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The holder keeps the ImageView, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.image_item, null);
			holder.adImage = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With 3 ads, position 7 shows ad 1. A slot left null shows the placeholder and has no click handler.
		if (Constants.ADBITMAP[position % mlst.size()] != null) {
			holder.adImage.setImageBitmap(Constants.ADBITMAP[position % mlst.size()]);
			// The listener captures this position, so every bind installs a fresh one.
			holder.adImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.v("aaa", "点击了" + position);
					TalkingdataCommon.addTalkData(mContext, "点击首页广告", "点击首页广告", null);
					if (mlst != null && mlst.size() > 0) {
						String linkurl = mlst.get(position % mlst.size()).getLinkUrl();
						String params = mlst.get(position % mlst.size()).getLinkParams();
						String islogin = mlst.get(position % mlst.size()).getIsLogin();
						// mContext must be an Activity here. A link opens only when linkUrl is
						// non-null, and its params and login flag are passed along with it.
						if (linkurl != null) Tools.InNative((Activity) mContext, linkurl, params, islogin);
					}
				}
			});
		} else {
			holder.adImage.setImageResource(R.drawable.gen_placeholder);
			// Clearing the listener stops a recycled row from keeping the previous ad's click.
			holder.adImage.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * The constructor passes the same list it stored in mlst, so the indexes line up. A null image
	 * string leaves its slot null, which shows the placeholder; a string that fails to decode
	 * falls back to the banner2 drawable.
	 */
	public void initBitmaps(List<MainPage> lst) {
		Constants.ADBITMAP = new Bitmap[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			String base64Str = mlst.get(i).getImg();
			if (base64Str != null) {
				Bitmap bit = Base64Tools.stringtoBitmap(base64Str);
				if (bit != null) {
					Constants.ADBITMAP[i] = bit;
				} else
					Constants.ADBITMAP[i] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.banner2);
			}
		}
	}

	public static class ViewHolder {
		ImageView adImage;
	}

}
