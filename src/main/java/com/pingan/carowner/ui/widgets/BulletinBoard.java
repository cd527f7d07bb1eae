/*
 * Shows a rotating board of bulletin items in two stacked copies of one item layout: currentView
 * shows items[previousIndex] and nextView shows items[currentIndex]. initialize must run first, on
 * the main thread, to build the RotationHandler, fetch the app cache and inflate both copies.
 * updateData (or setData) resets both indices and posts MSG_START after switchDelay. The handler
 * then calls start and rotateNext, which slide nextView up into place while currentView slides
 * out. Items whose title is "-77" fill the weather block from JSON content, and all other items
 * fill a type label and a content text.
 */
package com.pingan.carowner.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.lib.util.cache.BitmapCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BulletinBoard extends FrameLayout {

	private static final String TAG = BulletinBoard.class.getSimpleName();

	/**
	 * Shared by every instance as the default easing for the slide animation.
	 */
	private static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

	/** 切换消息Handler */
	RotationHandler animHandler = null;

	/** 数据项 */
	private List<BulletinItem> items = new ArrayList<BulletinItem>();

	/** 动画标志位 */
	boolean animating = false;

	/** 是否已初始化 */
	private boolean initialized = false;

	/** 切换延迟时间 */
	int switchDelay = 3000;

	/** 广告条高度 */
	int viewHeight = 0;
	
	/**
	 * Index of the item bound to currentView; currentIndex is the one bound to nextView, and each
	 * view's click listener reports its own index.
	 */
	int previousIndex = 0;
	/** 当前广告索引下标 */
	int currentIndex = 0;
	
	/**
	 * Set in initialize; its bitmap cache supplies the weather icons in refreshViews.
	 */
	AppCache mAppCache;

	/** 动画持续时间 */
	private int animDuration = 500;

	/** 动画效果 */
	private AccelerateDecelerateInterpolator interpolator = DEFAULT_INTERPOLATOR;
	
	/** 数据点击监听*/
	private OnBulletinClickListener clickListener = null;
	
	/**当前显示的item布局*/
	ViewGroup currentView;
	
	/**下一项的item布局*/
	ViewGroup nextView;

	/**
	 * Each instance gets a Handler bound to the Looper of the thread that constructs it.
	 */
	HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
	
	private Handler handler = new Handler();

	public BulletinBoard(Context context) {
		super(context);
	}

	public BulletinBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BulletinBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BulletinBoard(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public static class BulletinItem {

		private String title;
		private String content;

		public BulletinItem(String title, String content) {
			this.title = title;
			this.content = content;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

	}
	
	public interface OnBulletinClickListener{
		public abstract void onClick(int position);
	}
		
	/**
	 * Maps an item title code to the short category label shown in the type view, checking exact
	 * string codes one by one; empty, "-1" and any unmatched code all give "NEW".
	 */
	private String toTypeLabel(String type){
		if(TextUtils.isEmpty(type)){
			return "NEW";
		}
		if(type.equals("-1")){
			return "NEW";
		}
		if(type.equals("110")||type.equals("113")||type.equals("114")||type.equals("115")||type.equals("116")){
			return "车辆";
		}
		if(type.equals("6")){
			return "活动";
		}
		if(type.equals("103")){
			return "车险";
		}
		if(type.equals("4")){
			return "理赔";
		}
		if(type.equals("7")){
			return "系统";
		}
		if(type.equals("102")){
			return "订单";
		}
		if(type.equals("109")){
			return "配送";
		}
		return "NEW";
	}
	
	/**
	 * Clicks with no listener set are dropped.
	 */
	private void dispatchClick(int pos){
		if(clickListener!=null){
			clickListener.onClick(pos);
		}
	}
	
	/**
	 * 开始动画
	 */
	private void start() {
		LogUtil.print(TAG + " " + "dev ----- wwwww _start flag:" + animating
				+ "");
		// Guards against starting a second AnimatorSet while one is still running.
		if (!animating) {
			rotateNext();
		}
	}

	/**
	 * 设置切换到下一项动画效果
	 */
	private void rotateNext() {
		// With zero or one item nothing rotates; the view height is still recorded so that a later
		// rotation can use it.
		if (items == null || items.size() <= 1) {
			if(items!=null && viewHeight == 0){
				viewHeight = currentView.getMeasuredHeight();
			}
			return;
		}
		// 初始化高度
		if (viewHeight == 0) {
			// Measured height is 0 until layout has run, and no slide starts while it stays 0.
			viewHeight = currentView.getMeasuredHeight();
			// 延时切换下一项
			animHandler.sendEmptyMessageDelayed(
					RotationHandler.MSG_ROTATE_NEXT, switchDelay);
		}

		// Once a height is known, any queued MSG_ROTATE_NEXT is cleared so that this slide does
		// not run on top of a duplicate.
		if (viewHeight != 0) {
			if (animHandler != null) {
				animHandler
						.removeMessages(RotationHandler.MSG_ROTATE_NEXT);
			}
			// Both views move by one full height at the same time; with a height of 120 px,
			// nextView goes from translationY 120 to 0 while currentView goes from 0 to -120, over
			// animDuration (500 ms).
			ObjectAnimator slideIn = ObjectAnimator.ofFloat(nextView, "translationY",
					new float[] { viewHeight, 0 });
			ObjectAnimator slideOut = ObjectAnimator.ofFloat(currentView,"translationY", new float[] { 0,-viewHeight });
			AnimatorSet animSet = new AnimatorSet();
			animSet.play(slideIn).with(slideOut);
			// The listener receives this board so it can act on the board's state when the slide
			// ends.
			animSet.addListener(new BulletinAnimatorListener(this));
			animSet.setDuration(animDuration);
			animSet.setInterpolator(interpolator);
			animSet.start();
			// Stays true until stop clears it, which blocks start from launching another rotation.
			animating = true;
		}
	}

	/**
	 * 更新索引列表
	 */
	final void advanceIndex() {
		// The item that was in nextView becomes the outgoing one; with 3 items and currentIndex 2,
		// previousIndex becomes 2 and currentIndex wraps to 0.
		previousIndex = currentIndex;
		currentIndex = currentIndex + 1 < items.size() ? (currentIndex + 1)
				: 0;
	}

	/**
	 * 刷新View
	 */
	final void refreshViews() {
		// Each view holds two blocks: content1 for the label and text row, content2 for the
		// weather row. Each branch shows one block per view, chosen by whether that view's item is
		// a weather item.
		try{
			RelativeLayout currentInfoLayout1 = (RelativeLayout)currentView.findViewById(R.id.broadcast_item_content1);
			RelativeLayout currentInfoLayout2 = (RelativeLayout)currentView.findViewById(R.id.broadcast_item_content2);
			RelativeLayout nextInfoLayout1 = (RelativeLayout)nextView.findViewById(R.id.broadcast_item_content1);
			RelativeLayout nextInfoLayout2 = (RelativeLayout)nextView.findViewById(R.id.broadcast_item_content2);
			String currentTitle = items
					.get(previousIndex).getTitle();
			String nextTitle = items
					.get(currentIndex).getTitle();
			
			// "-77" 表示天气数据项，内容为JSON
			if ("-77".equals(nextTitle) && "-77".equals(currentTitle)) {	
				// Both items are weather items, so both views show the weather block, each filled
				// from its own item's JSON.
				currentInfoLayout1.setVisibility(View.GONE);
				currentInfoLayout2.setVisibility(View.VISIBLE);
				nextInfoLayout1.setVisibility(View.GONE);
				nextInfoLayout2.setVisibility(View.VISIBLE);
				
				ImageView img = (ImageView) nextView.findViewById(R.id.main_info_iv_weather_icon);
				TextView temper = (TextView) nextView.findViewById(R.id.main_info_tv_weather_temperature);
				TextView weatherContent = (TextView) nextView.findViewById(R.id.main_info_tv_weather_situation);
				TextView xiche = (TextView) nextView.findViewById(R.id.main_info_tv_weather_wash_index);
				TextView desc = (TextView) nextView.findViewById(R.id.main_info_tv_weather_subtitle);
				String content = items
						.get(currentIndex).getContent();
				// Throws on content that is not valid JSON; the catch below then ends the refresh
				// with the views partly filled.
				JSONObject weather = new JSONObject(content);			
				String indexKey = ImageKeyUtil.generateKey(weather
						.optString("img"));				
				
				// The icon is set only when the cached key is present; otherwise the ImageView
				// keeps whatever bitmap it showed before.
				BitmapCache bitmapCache = mAppCache.getBitmapCache();
				if(bitmapCache.containsKey(indexKey)){
					Bitmap bitmap = bitmapCache.get(indexKey);
					img.setImageBitmap(bitmap);
				}
				
				temper.setText(weather.optString("info"));
				// Shows the two range values as "t1~t2", for example "18~25"; a missing key reads
				// as an empty string.
				weatherContent.setText(weather.optString("t1") + "~" + weather.optString("t2"));
				xiche.setText(weather.optString("xiche"));
				desc.setText(weather.optString("desc"));										
				ImageView curImg = (ImageView) currentView.findViewById(R.id.main_info_iv_weather_icon);
				TextView curTemper = (TextView) currentView.findViewById(R.id.main_info_tv_weather_temperature);
				TextView curWeatherContent = (TextView) currentView.findViewById(R.id.main_info_tv_weather_situation);
				TextView curXiche = (TextView) currentView.findViewById(R.id.main_info_tv_weather_wash_index);
				TextView curDesc = (TextView) currentView.findViewById(R.id.main_info_tv_weather_subtitle);
				JSONObject curWeather = new JSONObject(items.get(previousIndex).getContent());
				String curKey = ImageKeyUtil.generateKey(curWeather.optString("img"));
				if(bitmapCache.containsKey(curKey)){
					curImg.setImageBitmap(bitmapCache.get(curKey));
				}
				curTemper.setText(curWeather.optString("info"));
				curWeatherContent.setText(curWeather.optString("t1") + "~" + curWeather.optString("t2"));
				curXiche.setText(curWeather.optString("xiche"));
				curDesc.setText(curWeather.optString("desc"));
			} else if ("-77".equals(nextTitle)) {
				// Only the incoming item is weather: currentView keeps the text row and nextView
				// switches to the weather row.
				currentInfoLayout1.setVisibility(View.VISIBLE);
				currentInfoLayout2.setVisibility(View.GONE);
				nextInfoLayout1.setVisibility(View.GONE);
				nextInfoLayout2.setVisibility(View.VISIBLE);
				ImageView img = (ImageView) nextView.findViewById(R.id.main_info_iv_weather_icon);
				TextView temper = (TextView) nextView.findViewById(R.id.main_info_tv_weather_temperature);
				TextView weatherContent = (TextView) nextView.findViewById(R.id.main_info_tv_weather_situation);
				TextView xiche = (TextView) nextView.findViewById(R.id.main_info_tv_weather_wash_index);
				TextView desc = (TextView) nextView.findViewById(R.id.main_info_tv_weather_subtitle);
				String content = items.get(currentIndex).getContent();
				JSONObject weather = new JSONObject(content);			
				String indexKey = ImageKeyUtil.generateKey(weather.optString("img"));								
				BitmapCache bitmapCache = mAppCache.getBitmapCache();
				if(bitmapCache.containsKey(indexKey)){
					Bitmap bitmap = bitmapCache.get(indexKey);
					img.setImageBitmap(bitmap);
				}				
				temper.setText(weather.optString("info"));
				weatherContent.setText(weather.optString("t1") + "~" + weather.optString("t2"));
				xiche.setText(weather.optString("xiche"));
				desc.setText(weather.optString("desc"));
				
				TextView tv_currentType = (TextView)currentView.findViewById(R.id.iv_type);
				tv_currentType.setText(toTypeLabel(items.get(previousIndex).getTitle()));
				TextView tv_currentContent = (TextView)currentView.findViewById(R.id.main_info_tv_txt1);
				tv_currentContent.setText(items.get(previousIndex).getContent());


			} else if ("-77".equals(currentTitle)) {
				// Only the outgoing item is weather: currentView shows the weather row and
				// nextView shows the text row.
				currentInfoLayout1.setVisibility(View.GONE);
				currentInfoLayout2.setVisibility(View.VISIBLE);
				nextInfoLayout1.setVisibility(View.VISIBLE);
				nextInfoLayout2.setVisibility(View.GONE);
				ImageView img = (ImageView) currentView.findViewById(R.id.main_info_iv_weather_icon);
				TextView temper = (TextView) currentView.findViewById(R.id.main_info_tv_weather_temperature);
				TextView weatherContent = (TextView) currentView.findViewById(R.id.main_info_tv_weather_situation);
				TextView xiche =  (TextView) currentView.findViewById(R.id.main_info_tv_weather_wash_index);
				TextView desc = (TextView) currentView.findViewById(R.id.main_info_tv_weather_subtitle);
				String content = items
						.get(previousIndex).getContent();
				JSONObject weather = new JSONObject(content);			
				String indexKey = ImageKeyUtil.generateKey(weather
						.optString("img"));				
				
				BitmapCache bitmapCache = mAppCache.getBitmapCache();
				if(bitmapCache.containsKey(indexKey)){
					Bitmap bitmap = bitmapCache.get(indexKey);
					img.setImageBitmap(bitmap);
				}
				
				temper.setText(weather.optString("info"));
				weatherContent.setText(weather.optString("t1") + "~" + weather.optString("t2"));
				xiche.setText(weather.optString("xiche"));
				desc.setText(weather.optString("desc"));
				
				TextView tv_nextType = (TextView)nextView.findViewById(R.id.iv_type);
				tv_nextType.setText(toTypeLabel(items.get(currentIndex).getTitle()));				
				TextView tv_nextContent = (TextView)nextView.findViewById(R.id.main_info_tv_txt1);
				tv_nextContent.setText(items.get(currentIndex).getContent());

			}  else {
				// Neither item is weather, so both views show the type label and content text.
				currentInfoLayout1.setVisibility(View.VISIBLE);
				currentInfoLayout2.setVisibility(View.GONE);
				nextInfoLayout1.setVisibility(View.VISIBLE);
				nextInfoLayout2.setVisibility(View.GONE);

				TextView tv_currentType = (TextView)currentView.findViewById(R.id.iv_type);
				tv_currentType.setText(toTypeLabel(items.get(previousIndex).getTitle()));
				TextView tv_currentContent = (TextView)currentView.findViewById(R.id.main_info_tv_txt1);
				tv_currentContent.setText(items.get(previousIndex).getContent());

				TextView tv_nextType = (TextView)nextView.findViewById(R.id.iv_type);
				tv_nextType.setText(toTypeLabel(items.get(currentIndex).getTitle()));				
				TextView tv_nextContent = (TextView)nextView.findViewById(R.id.main_info_tv_txt1);
				tv_nextContent.setText(items.get(currentIndex).getContent());
			}
		}catch(Exception e){
			// Any failure (bad JSON, an out-of-range index, a missing view) is only printed, so
			// the board keeps whatever each view showed before.
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears pending MSG_ROTATE_NEXT and MSG_START.
	 * animHandler exists only after initialize().
	 */
	public void stop(){
		// Clearing animating lets the next start launch a new rotation, but it does not halt an
		// AnimatorSet that is already running.
		animating = false;
		animHandler.removeMessages(RotationHandler.MSG_ROTATE_NEXT);
		animHandler.removeMessages(RotationHandler.MSG_START);
	}

	/**
	 * 生成View
	 */
	protected void inflateViews(Activity context,int layoutResId) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Inflated with attachToRoot false so the root layout params come from this FrameLayout,
		// then added explicitly; the two copies overlap in the frame.
		currentView = (ViewGroup)inflater.inflate(layoutResId,this, false);
		addView(currentView);
		
		currentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentView always displays items[previousIndex], so a click on it reports that
				// position.
				dispatchClick(previousIndex);
			}
		});

		// nextView comes from the same layout resource, so the view ids refreshViews looks up
		// exist in both copies.
		nextView = (ViewGroup)inflater.inflate(layoutResId,this, false);
		addView(nextView);
		
		nextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchClick(currentIndex);
			}
		});

		// Fills both copies straight away, so content appears before any rotation begins.
		refreshViews();

	}

	/**
	 * 首次初始化入口
	 * @param layoutResId
	 * @param items2 
	 */
	public void initialize(Activity context,int layoutResId, List<BulletinItem> items2) {
		// After the first call, a repeat call only swaps the data through setData, with shift 0.
		if (initialized) {
			setData(items2);
			return;
		}else if(Looper.myLooper() == Looper.getMainLooper()){
			// Created here on the main thread, so rotation messages are handled on the UI thread.
			animHandler = new RotationHandler();
			this.items = items2;
			mAppCache = MainApplication.getInstance().getCache();
			inflateViews(context,layoutResId);
			refreshViews();

			initialized = true;

		}
	}
	
	/**
	 * 设置点击监听
	 * @param listener
	 */
	public void setClickListener(OnBulletinClickListener listener){
		this.clickListener = listener;
	}

	/**
	 * 设置数据
	 */
	public void setData(List<BulletinItem> items2) {
		// Shows the list starting from its first item.
		updateData(items2, 0);
	}

	/**
	 * 更新数据
	 * @param shift 先显示的下标
	 */
	public void updateData(List<BulletinItem> items2, int shift) {
		LogUtil.print(TAG + " " + "updateData shift: " + shift + " ,data size"
				+ (items2 == null ? 0 : items2.size()));
		// The list reference is kept as given rather than copied.
		this.items = items2;
		if (items2 != null && items2.size() > 0) {
			// A single item gets no rotation: pending messages are cleared and the views are
			// refreshed.
			if (items2.size() == 1) {
				stop();
				refreshViews();
				return;
			}
			stop();
			this.items = items2;
			// An out-of-range start is clamped to the last item; for example, shift 7 with 4 items
			// becomes 3.
			if (shift > items2.size() - 1) {
				shift = items2.size() - 1;
			}
			// Both indices point to the same item, so both views show it until advanceIndex moves
			// currentIndex on.
			currentIndex = shift;
			previousIndex = shift;
			refreshViews();

			// 设置切换延迟
			final Message message = animHandler
					.obtainMessage(RotationHandler.MSG_START);
			// The board holds the first item for switchDelay (3000 ms) before MSG_START begins
			// rotating.
			animHandler.sendMessageDelayed(message, switchDelay);

		}
	}

	/**
	 * 切换消息Handler
	 */
	class RotationHandler extends Handler {

		static final int MSG_START = 100;
		static final int MSG_ROTATE_NEXT = 101;

		/**
		 * The no-argument Handler constructor binds to the calling thread's Looper.
		 */
		private RotationHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			// MSG_START rotates only when no slide is in progress, while MSG_ROTATE_NEXT calls
			// rotateNext directly.
			switch (msg.what) {
			case MSG_START:
				start();
				break;
			case MSG_ROTATE_NEXT:
				rotateNext();
				break;
			default:
				break;
			}
		}
	}
}
