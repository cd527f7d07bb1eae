/*
 * Shows one repair shop that arrives as the parcelable extra "serviceshopEntity" in the launching
 * intent. onCreate stores the shop, and initViews finds the views and then calls bindShopInfo to
 * fill them from it. onLocClick passes the same shop to RepairShopMapRouteActivity under the key
 * "serviceShopEntity", which differs in case. onTelClick opens the dialer with the number shown on
 * screen. The shop must be in the intent, because bindShopInfo dereferences it without a check.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.RepairShop;
import com.pingan.carowner.lib.util.LocationStatus;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.ParseUtil;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;

import java.text.DecimalFormat;

/****
 * @ClassName: RepairShopDetailsActivity
 * @Description: 显示修理厂详情信息
 * 
 ****/
public class RepairShopDetailsActivity extends BaseActivity{

	/**图标*/
	ImageView pic;
	/**名称*/
	TextView nameText;
	/**距离*/
	TextView distanceText;
	/**用车次数*/
	TextView usecountsText;
	/**位置*/
	TextView locText;
	/**电话*/
	TextView telText;
	/**服务标签*/
	TextView menuText;
	/**服务内容*/
	TextView menuContentText;
	TextView storeLinkText;
	/**图片缓存*/
	AppCache imageCache;
	
	Context context = this;
	/**修理厂信息*/
	RepairShop shop;
	private TextView titleText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairshop_details);
		
		// Must run before initViews, because initViews ends by calling bindShopInfo, which reads
		// shop.
		loadShopFromIntent();
		initViews();
		LogUtil2.i(RepairShopDetailsActivity.class.getSimpleName(), "进入修理厂详情页面！");	
	}
	/**加载服务店信息
	 */
	private void loadShopFromIntent() {
		shop = getIntent().getParcelableExtra("serviceshopEntity");
	}
	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("合作修理厂");
		pic= (ImageView) findViewById(R.id.img_pic);
		nameText= (TextView) findViewById(R.id.txt_name);
		distanceText= (TextView) findViewById(R.id.txt_distance);
		// Distance is shown or hidden once, by the global LocationStatus setting; the text is
		// still set later either way.
		if(LocationStatus.isDistanceVisible()){
			distanceText.setVisibility(View.VISIBLE);
		}else{
			distanceText.setVisibility(View.GONE);
		}
		usecountsText= (TextView) findViewById(R.id.txt_usecounts);
		locText= (TextView) findViewById(R.id.txt_loc);
		telText= (TextView) findViewById(R.id.txt_tel);
		menuText= (TextView) findViewById(R.id.txt_menu);
		menuContentText= (TextView) findViewById(R.id.txt_menucontent);
		storeLinkText = (TextView)findViewById(R.id.txtgostore);
		bindShopInfo();
	}
	
	/**显示服务店信息
	 */
	private void bindShopInfo() {
		String picUrl = shop.getImgListUrl();
		MainApplication application = MainApplication.getInstance();
		imageCache = application.getCache();
		// The picture comes only from the app-wide bitmap cache, keyed by the URL; nothing is
		// downloaded here, so a cache miss shows the default drawable.
		Bitmap bmp = imageCache.getBitmapCache().get(ImageKeyUtil.getKey(picUrl));
		
		if (bmp != null) {
			pic.setImageBitmap(bmp);
		} else {
			// On a miss the default is set as the view's background, not its image bitmap.
			pic.setBackgroundResource(R.drawable.shop_detail_default);

		}
		nameText.setText(shop.getRepairFactoryName());
		// The distance is treated as meters: 1534 gives "1.53km", 1000 is not above 1000 and gives
		// "1000m", and 999.6 rounds to "1000m" through the +0.5 and the int cast.
		float distance = ParseUtil.parseFloat(shop.getDistance());
		if (distance > 1000) {
			float km = distance/1000;
			String dis = new DecimalFormat("##0.00").format(km);
			distanceText.setText("距离  " + dis + "km");
		}else {
			distanceText.setText("距离  " + (int)(distance + 0.5f) + "m");
		}
		locText.setText(shop.getAddress());
		// Both null and the literal text "null" count as no phone, and the placeholder is shown
		// instead; onTelClick uses the same test before dialing.
		telText.setText((shop.getTelephone()!= null && !shop.getTelephone().equals("null"))?shop.getTelephone():"暂未提供");
		// A missing service description shows as empty text rather than the word "null".
		menuContentText.setText((shop.getServiceInfo()!= null && !shop.getServiceInfo().equals("null"))?shop.getServiceInfo():"");
		storeLinkText.setOnClickListener(new OpenServiceDetailListener());
	}
	 //门店链接的点击监听
    private class OpenServiceDetailListener implements View.OnClickListener{
        @Override
        public void onClick(View arg0) {
        }
    }

   
    /**
     * 处理地图响应
     * @param view
     */
    public void onLocClick(View view){
    	// RepairShopMapRouteActivity reads the shop back with this exact key; it differs in case
    	// from the key this activity receives.
    	Intent intent = new Intent(context,RepairShopMapRouteActivity.class);
    	Bundle bundle = new Bundle();
    	bundle.putParcelable("serviceShopEntity", shop);
    	intent.putExtras(bundle);
    	startActivity(intent);
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
    
    /**
     * 处理电话联系的响应
     * @param view
     */
    public void onTelClick(View view){
    	// Searches the clicked view and its children, so the click must come from txt_tel itself
    	// or from a view that contains it.
    	TextView tx= (TextView) view.findViewById(R.id.txt_tel);
    	String url = tx.getText().toString().replace("-", "");
    	// Dials only when the shop has a phone that is neither null nor the text "null"; hyphens
    	// are stripped first, so "0755-1234" dials "07551234".
    	if(shop.getTelephone() != null && !shop.getTelephone().equals("null")) {
    	  if(url != null && !url.equalsIgnoreCase("")){
           	Intent intent = new Intent(
           		Intent.ACTION_DIAL,
               		Uri.parse("tel:"  
               			+ url));  
           	startActivity(intent);  
          }
    	}
    }
}
