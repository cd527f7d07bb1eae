package com.pingan.carowner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修理厂、门店、网点列表的共同写法：行视图的 holder (H) 放在 tag 里，点一行打开该项 (T) 的详情。
 */
abstract class ShopListAdapter<T, H> extends BaseAdapter {

	protected final Context context;
	private List<T> items;
	private final int layoutRes;
	final ListImageLoader imageLoader;

	ShopListAdapter(Context context, List<T> items, int layoutRes) {
		this.context = context;
		this.items = items == null ? new ArrayList<T>() : items;
		this.layoutRes = layoutRes;
		this.imageLoader = new ListImageLoader(this);
	}

	public void setData(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
			holder = newHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		final T item = items.get(position);
		bind(holder, item);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(item);
			}
		});
		return convertView;
	}

	/** 找出新建的行里的视图 */
	abstract H newHolder(View row);

	/** 把一项显示到行上 */
	abstract void bind(H holder, T item);

	/** 点了一行 */
	abstract void open(T item);

	/** 打开详情页（extra 名 key 带上该项），从右滑入 */
	void openDetails(Class<? extends Activity> details, String key, Parcelable item) {
		Intent intent = new Intent(context, details);
		intent.putExtra(key, item);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	/** 图片、名称、地址、第四栏文字 (extraId)、距离 */
	static class Row {
		final ImageView pic;
		final TextView name;
		final TextView address;
		final TextView extra;
		final TextView distance;

		Row(View row, int extraId) {
			pic = (ImageView) row.findViewById(R.id.img_pic);
			name = (TextView) row.findViewById(R.id.txt_name);
			address = (TextView) row.findViewById(R.id.txt_address);
			extra = (TextView) row.findViewById(extraId);
			distance = (TextView) row.findViewById(R.id.txt_distance);
		}
	}
}
