package com.pingan.carowner.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.util.ImageCache;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 网点、门店列表的图片：从应用的图片缓存取，没有时先显示默认图并下载，下载完刷新列表；
 * 详情页只读缓存，所以详情图也在这里预先下载。下载失败过的地址不再请求。
 */
class ListImageLoader implements Observer {

	/** 列表换了适配器后，旧的随页面回收，这里不留住它 */
	private final WeakReference<BaseAdapter> adapterRef;
	private final AppCache cache;
	private final Set<String> failed = new HashSet<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	ListImageLoader(BaseAdapter adapter) {
		this.adapterRef = new WeakReference<BaseAdapter>(adapter);
		this.cache = MainApplication.getInstance().getCache();
		cache.addObserver(this);
	}

	/** 显示 url 的图片；不在缓存中时显示 defaultRes 并下载 */
	void show(ImageView view, String url, int defaultRes) {
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : cache.getBitmapCache().get(ImageKeyUtil.getKey(url));
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageResource(defaultRes);
			request(url);
		}
	}

	/** 预先下载（详情页的图片） */
	void request(String url) {
		if (TextUtils.isEmpty(url) || failed.contains(url)
				|| cache.getBitmapCache().get(ImageKeyUtil.getKey(url)) != null) {
			return;
		}
		cache.requestImage(url, true, 280);
	}

	@Override
	public void update(Observable observable, Object data) {
		final BaseAdapter adapter = adapterRef.get();
		if (adapter == null) {
			cache.deleteObserver(this);
			return;
		}
		ImageCache.AppCache.ImageEvent event = (ImageCache.AppCache.ImageEvent) data;
		if (event.status == ImageCache.AppCache.STATUS_SUCCESS) {
			failed.remove(event.url);
		} else {
			failed.add(event.url);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 距离（米）：超过 1000 米显示为一位小数的千米，如 1234 为 1.2km，否则为整数米；不是数字时原样显示 */
	static String formatDistance(String meters) {
		if (TextUtils.isEmpty(meters)) {
			return "";
		}
		float dis;
		try {
			dis = Float.parseFloat(meters);
		} catch (NumberFormatException e) {
			return meters;
		}
		if (dis > 1000) {
			return new DecimalFormat("##0.0").format(dis / 1000) + "km";
		}
		return (int) (dis + 0.5f) + "m";
	}
}
