/*
 * Feeds nearby service shops to a list and lazily loads each shop's list and detail images through
 * the application's shared DownloadImageManager. getView binds a recycled row through fillValue,
 * which shows a cached bitmap or a placeholder and queues missing images via add2RequestList; a
 * click opens the shop's detail screen. DownloadImageManagerObserver hears each finished request,
 * records or clears failures in fails, and posts a refresh, so the next bind finds the cached
 * image or skips a failed URL.
 */
package com.pingan.carowner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CarServiceShopDetailsActivity;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.cache.DownloadImageManager;
import com.pingan.carowner.cache.ImageCache;
import com.pingan.carowner.cache.MD5;
import com.pingan.carowner.entity.ServiceShop;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CarNearShopAdapter extends BaseAdapter {
	Context context = null;
	List<ServiceShop> datas = null;
	protected LayoutInflater mInflater;
	
	
	/**
	 * Set only when the context implements OnScrollListener; add2RequestList queues downloads only
	 * while it is non-null.
	 */
	AbsListView.OnScrollListener mOnScrollListener;
	
	DownloadImageManagerObserver mDMObserver;

	DownloadImageManager mDM;
	
	/**
	 * MD5 keys of image URLs whose last reported request ended in a state other than 3;
	 * add2RequestList skips these, so a failed image is not requested again on every rebind.
	 */
	HashMap<String, Integer> fails = new HashMap<String, Integer>();
	
	/**
	 * Handler() binds to the looper of the thread that builds the adapter, so posted refreshes run
	 * there.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Number of list observers attached. The image observer is kept registered only while at
	 * least one list is attached.
	 */
	private int mListObservers = 0;
	
	public CarNearShopAdapter(Context context)
	{
		this.context = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public CarNearShopAdapter(Context context, List<ServiceShop> datas)
	{
		if(context instanceof AbsListView.OnScrollListener) {
			mOnScrollListener = (AbsListView.OnScrollListener) context;
		}
		
		mDMObserver = new DownloadImageManagerObserver();
		
		// Both this constructor and registerDataSetObserver add mDMObserver; java.util.Observable
		// ignores an observer that is already registered, so it is held only once.
		mDM = MainApplication.getInstance().getDownloadImageManager();
		mDM.addObserver(mDMObserver);
		
		this.context = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.datas = datas;
	}
	
	public void setDatas( List<ServiceShop> datas){
		this.datas = datas;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		// Post-increment: only the first registration (count going from 0 to 1) subscribes to
		// download results; mDM is null when the one-argument constructor was used.
		if (mListObservers++ == 0 && mDM != null) {
			mDM.addObserver(mDMObserver);
		}
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		// Pre-decrement: the subscription ends when the last list detaches, so finished downloads
		// no longer refresh an adapter that no list shows.
		if (--mListObservers == 0 && mDM != null) {
			mDM.deleteObserver(mDMObserver);
		}
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		if(datas==null){
			return null;
		}else{
			return datas.get(position);			
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.carserviceshop_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.img_pic = (ImageView)convertView.findViewById(R.id.img_pic);
			viewHolder.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
			viewHolder.txt_address=(TextView)convertView.findViewById(R.id.txt_address);
			viewHolder.txt_usecounts=(TextView)convertView.findViewById(R.id.txt_usecounts);
			viewHolder.txt_distance=(TextView)convertView.findViewById(R.id.txt_distance);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		fillValue(viewHolder, position);
		
		// A new listener replaces the old one on every bind, so a recycled row always opens the
		// shop it currently shows.
		final ServiceShop serviceshopEntity = datas.get(position);
		convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) 
            {              
               // The shop travels as a Parcelable under "serviceshopEntity"; the transition call
               // below casts context to Activity, so this path needs the adapter built with an
               // Activity.
               Intent intent=new Intent(context,CarServiceShopDetailsActivity.class);       
               Bundle bundle=new Bundle();
               bundle.putParcelable("serviceshopEntity",serviceshopEntity);
         
               intent.putExtras(bundle);
               context.startActivity(intent);
               ((Activity)context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
             
            }
        });

		return convertView;
	}
	
	
	private void fillValue(ViewHolder viewHolder, int position){
		String url = datas.get(position).getImgListUrl();
		String urld = datas.get(position).getImgDetailUrl();
		// Cache keys are MD5 digests of the URLs; equal keys mean the list and detail images share
		// one URL and need only one download.
		String key = MD5.toMD5(url);
		String keyd = MD5.toMD5(urld);
		
		ImageCache cache = mDM.getImageCache();
		if (cache.containsKey(key)) {
			viewHolder.img_pic.setImageBitmap(cache.get(key));
		} else {
			// 未获取到数据时使默认图片（占位）
			viewHolder.img_pic.setImageResource(R.drawable.shop_default);
			// The placeholder stays until the download finishes; the observer's refresh then
			// rebinds the row, which finds the bitmap in the cache.
			add2RequestList(url, 260);
		}
		
		// 详情图与列表图不同时预先下载详情图
		if(!TextUtils.equals(key, keyd)){
			if (!cache.containsKey(keyd)) {
				add2RequestList(urld, 280);
			}
		}
		
		viewHolder.txt_name.setText(datas.get(position).getVendorNetName());
		viewHolder.txt_address.setText(datas.get(position).getAddress());
		viewHolder.txt_usecounts.setText(datas.get(position).getUsedNum()+"人使用");
		String distance = datas.get(position).getDistance();//单位米
		// The distance arrives as text in metres; a non-numeric value makes parseFloat throw
		// NumberFormatException.
		float dis=Float.parseFloat(distance);//获取距离
		// Only values strictly above 1000 switch to km with one decimal: "12345" gives 12.345,
		// shown as "12.3km"; exactly "1000" stays "1000m".
		if(dis>1000){//够1000后，就转换为千米
			 dis=dis/1000;
			 DecimalFormat fnum = new DecimalFormat("##0.0");
			 String dd=fnum.format(dis);//保留一位小数
			 viewHolder.txt_distance.setText(dd+"km");
		}else{
			// Adding 0.5 before truncating rounds to the nearest metre: 999.6 becomes 1000, shown
			// as "1000m".
			int disInt=(int)(dis+0.5f);
			viewHolder.txt_distance.setText(disInt+"m");
		}
	}
	
	private void add2RequestList(String url, int autocompression) {
		// 下载失败过的图片不再请求
		if (mOnScrollListener != null
				&& fails.get(MD5.toMD5(url)) == null) {
			mDM.add(url, true, autocompression);
		}
	}
	
	class ViewHolder{
		ImageView  img_pic;
		TextView txt_name;
		TextView txt_address;
		TextView txt_usecounts;
		TextView txt_distance;
	}

	private class DownloadImageManagerObserver implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			// data must be a DownloadImageManager.Request, or this cast throws.
			DownloadImageManager.Request request = (DownloadImageManager.Request) data;
			// Any state other than 3 marks the URL as failed; state 3 clears an earlier failure,
			// so the image may be requested again.
			if(request.state != 3) {
				fails.put(MD5.toMD5(request.url), 0);
			}else {
				if (fails.containsKey(MD5.toMD5(request.url))) {
					fails.remove(MD5.toMD5(request.url));
				}
			}
			
			// update runs on whichever thread notifies the Observable, so the refresh is posted to
			// the Handler's thread, where notifyDataSetChanged rebinds the visible rows.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}
	}
	
	
}
