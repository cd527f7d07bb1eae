package com.pingan.carowner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.entity.HeadLineNewsModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 汽车头条资讯列表的 Adapter：左边缩略图，右边标题和来源、评论数。缩略图在后台下载并缓存，
 * 页面销毁时调用 release 停止下载并释放图片。
 */
public class HeadLineNewsAdapter extends BaseAdapter {

	private final Context context;
	private final List<HeadLineNewsModel> newsList;
	private final Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	public HeadLineNewsAdapter(Context context, List<HeadLineNewsModel> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(dp(12), dp(10), dp(12), dp(10));
			row.setGravity(Gravity.CENTER_VERTICAL);
			holder = new ViewHolder();
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(holder.image, new LinearLayout.LayoutParams(dp(100), dp(70)));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(dp(10), 0, 0, 0);
			holder.title = new TextView(context);
			holder.title.setTextColor(Color.parseColor("#333333"));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			holder.title.setMaxLines(2);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			holder.info = new TextView(context);
			holder.info.setTextColor(Color.parseColor("#999999"));
			holder.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			texts.addView(holder.title);
			texts.addView(holder.info);
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HeadLineNewsModel news = newsList.get(position);
		holder.title.setText(news.title);
		String site = news.site == null ? "" : news.site;
		holder.info.setText(site + "  " + news.commentCount + "评论");
		String url = firstImageUrl(news);
		holder.image.setTag(url);
		Bitmap cached;
		synchronized (imageCache) {
			cached = imageCache.get(url);
		}
		holder.image.setImageBitmap(cached);
		holder.image.setVisibility(url.length() == 0 ? View.GONE : View.VISIBLE);
		if (cached == null && url.length() > 0) {
			loadImage(url, holder.image);
		}
		return convertView;
	}

	private static String firstImageUrl(HeadLineNewsModel news) {
		if (news.listImages != null && !news.listImages.isEmpty()) {
			return news.listImages.get(0).getFirstUrl();
		}
		if (news.thumbImages != null && !news.thumbImages.isEmpty()) {
			return news.thumbImages.get(0).getFirstUrl();
		}
		if (news.images != null && !news.images.isEmpty()) {
			return news.images.get(0).getFirstUrl();
		}
		return "";
	}

	private void loadImage(final String url, final ImageView target) {
		final ExecutorService exec = executor;
		if (exec == null || exec.isShutdown()) {
			return;
		}
		exec.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						return;
					}
					synchronized (imageCache) {
						imageCache.put(url, bitmap);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(target.getTag())) {
								target.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// 图片下载失败时该行不显示图片
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * 停止下载，释放已缓存的图片
	 */
	public void release() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	static class ViewHolder {
		ImageView image;
		TextView title;
		TextView info;
	}
}
