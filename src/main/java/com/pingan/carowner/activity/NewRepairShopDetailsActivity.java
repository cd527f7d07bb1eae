/*
 * Shows one repair shop's details for an id passed in the intent extras. initViews sends a
 * DetailCallback through RequestManager; parseDetail fills detailBean from a JSON reply and
 * bindDetail copies it into the views, or showError shows the error text and keeps the content
 * hidden. The shop image comes from the application's shared AppCache: loadShopImage uses the
 * memory cache when it holds the key, and otherwise shows a default drawable and asks the cache to
 * load. ShopObserver, added in onCreate and removed in onDestroy, sets the bitmap once a matching
 * event arrives. The address, phone and reserve handlers open a route map, the dialer or a
 * reservation request.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.RepairShop;
import com.pingan.carowner.entity.RepairShopDetailBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.lib.util.cache.BitmapCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 修理厂界面
 */
public class NewRepairShopDetailsActivity extends BaseActivity {

	private TextView nameView, openTimeView, wifiView, restView, teaView,
			cardView, addressView, menuView, discountView,
			serviceInfoView, titleView;
	TextView phoneView;

	private ImageView shopImage, service1View, service2View, service3View;
	private ProgressBar progressBar;
	private TextView errorView;
	private View contentLayout;
	Button bookButton;

	RepairShopDetailBean detailBean;
	private String shopId;

	ShopObserver observer;
	/**
	 * Keyed by ImageKeyUtil keys, with a value that is always 0, so only a key's presence matters.
	 * A key is put on any cache event except status 3 and removed on status 3; while a key is
	 * present, requestImage makes no load call for it.
	 */
	HashMap<String, Integer> loadingMap = new HashMap<String, Integer>();

	AppCache imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairshop_details_new);
		observer = new ShopObserver();
		imageLoader = MainApplication.getInstance().getCache();
		imageLoader.addObserver(observer);

		bindViews();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the shared cache stops calling update on this
		// activity's views once it is destroyed.
		imageLoader.deleteObserver(observer);
		super.onDestroy();
	}

	private void initViews() {
		// start() always puts this extra; a missing or empty id shows the default error and sends
		// no request.
		shopId = getIntent().getExtras().getString("REPAIR_SHOP_ID");
		if (TextUtils.isEmpty(shopId)) {
			showError(new ErrorInfo());
		} else {
			requestDetail(shopId);
		}
	}

	/**
	 * Opens this screen for shopId with a slide-left transition, which needs an Activity for
	 * overridePendingTransition.
	 */
	public static void start(Activity context, String shopId) {
		Intent intent = new Intent(context, NewRepairShopDetailsActivity.class);
		intent.putExtra("REPAIR_SHOP_ID", shopId);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	void showError(ErrorInfo info) {
		// With an empty message, the error view keeps the text it already has.
		if (!TextUtils.isEmpty(info.message)) {
			errorView.setText(info.message);
		}
		errorView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		// Also closes the shared loading dialog if one is open.
		MessageDialogUtil.dismissLoadingDialog();
	}

	private void requestDetail(String id) {
		// Passes the shopId field, which initViews has set to the same value as id.
		DetailCallback call = new DetailCallback(this, this, shopId);
		RequestManager.getInstance().execute(this, call);
	}

	/**
	 * A null detailBean, as parseDetail leaves it after a failure, shows the error instead.
	 * Facility codes "01" to "04" found by substring search in facilities toggle the wifi, rest,
	 * tea and card labels. For example, "01,03" shows wifi and tea and hides the other two.
	 */
	final void bindDetail() {
		if (detailBean == null) {
			showError(new ErrorInfo());
			return;
		}
		loadShopImage(detailBean.image_url);

		nameView.setText(detailBean.title);
		if (!detailBean.is_pa_verified) {
			// Removes any drawables the layout places around the name when the shop is not
			// verified.
			nameView.setCompoundDrawables(null, null, null, null);
		}
		if (TextUtils.isEmpty(detailBean.open_time)) {
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			openTimeView.setVisibility(View.INVISIBLE);
		} else {
			openTimeView.setText("营业时间：" + detailBean.open_time);
		}
		wifiView.setVisibility(detailBean.facilities.contains("01") ? View.VISIBLE
				: View.GONE);
		restView.setVisibility(detailBean.facilities.contains("02") ? View.VISIBLE
				: View.GONE);
		teaView.setVisibility(detailBean.facilities.contains("03") ? View.VISIBLE
				: View.GONE);
		cardView.setVisibility(detailBean.facilities.contains("04") ? View.VISIBLE
				: View.GONE);
		addressView.setText(detailBean.address);
		phoneView.setText(detailBean.phone);
		menuView.setText(detailBean.basic_info);
		if (!TextUtils.isEmpty(detailBean.coupon_info)) {
			String temp = detailBean.coupon_info;
			try {
				Pattern mPattern = null;
				Matcher m = null;
				// The non-greedy pattern matches each #...# span, and [\s\S] lets a span cross
				// line breaks. For coupon text "save #20# now", the match "#20#" becomes "<font
				// color=#FFAA46>20</font>", so the amount is drawn in that colour after the
				// prefix.
				mPattern = Pattern.compile("#([\\s\\S]*?)#");
				m = mPattern.matcher(detailBean.coupon_info);
				List<String> list = new ArrayList<String>();
				while (m.find()) {
					list.add(m.group());
				}

				for (int i = 0; i < list.size(); i++) {
					StringBuffer sb = new StringBuffer();
					sb.append("<font color=#FFAA46>").append(
							list.get(i).replace("#", "")).append("</font>");
					temp = temp.replace(list.get(i), sb.toString());
				}
				String htmlText = "优惠信息：" + temp;
				discountView.setText(Html.fromHtml(htmlText));
			} catch (Exception e) {
				// On any exception, the raw coupon text is rendered as HTML without the prefix.
				discountView.setText(Html.fromHtml(detailBean.coupon_info));
			}
		}

		service1View
				.setVisibility(detailBean.service_items.contains("01") ? View.VISIBLE
						: View.GONE);
		service2View
				.setVisibility(detailBean.service_items.contains("02") ? View.VISIBLE
						: View.GONE);
		service3View
				.setVisibility(detailBean.service_items.contains("03") ? View.VISIBLE
						: View.GONE);

		// The service heading is hidden only when all three service icons are hidden.
		if (service1View.getVisibility() != View.VISIBLE
				&& service2View.getVisibility() != View.VISIBLE
				&& service3View.getVisibility() != View.VISIBLE) {

			serviceInfoView.setVisibility(View.GONE);
		}
		// The content is shown only after binding finishes; bindViews hides it at the start.
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void bindViews() {
		contentLayout = findViewById(R.id.layoutfirst);

		titleView = (TextView) this.findViewById(R.id.tv_title);
		shopImage = (ImageView) this.findViewById(R.id.img_pic);
		titleView.setText(R.string.repair_shop_detail);
		nameView = (TextView) this.findViewById(R.id.txt_name);
		openTimeView = (TextView) this.findViewById(R.id.txt_open_time);
		wifiView = (TextView) this.findViewById(R.id.tv_support_wifi);
		restView = (TextView) this.findViewById(R.id.tv_support_rest);
		teaView = (TextView) this.findViewById(R.id.tv_support_tea);
		cardView = (TextView) this.findViewById(R.id.tv_support_card);
		addressView = (TextView) this.findViewById(R.id.txt_loc);
		phoneView = (TextView) this.findViewById(R.id.txt_tel);

		menuView = (TextView) this.findViewById(R.id.txt_menucontent);

		discountView = (TextView) this.findViewById(R.id.tv_discount_info);
		serviceInfoView = (TextView) this.findViewById(R.id.tv_service_info);

		service1View = (ImageView) this
				.findViewById(R.id.repair_detail_service_1);
		service2View = (ImageView) this
				.findViewById(R.id.repair_detail_service_2);
		service3View = (ImageView) this
				.findViewById(R.id.repair_detail_service_3);

		bookButton = (Button) this.findViewById(R.id.btngostore);
		progressBar = (ProgressBar) this
				.findViewById(R.id.carserviceshop_details_load_list_progress);
		errorView = (TextView) this.findViewById(R.id.tv_errormsg);
		// Stays hidden until bindDetail runs, and showError keeps it hidden.
		contentLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the alert with the phone text only when no MessageDialogUtil dialog is showing. The
	 * left and right listeners are set to BookListener and CallListener in either case, so an
	 * already open dialog gets them too.
	 */
	final void showBookDialog(String phone) {
		if (!MessageDialogUtil.isShow()) {
			MessageDialogUtil.showAlertDialog(this,
					getString(R.string.dialog_defalut_title), phone,
					getString(R.string.repair_book_now),
					getString(R.string.repair_book_call));
		}
		MessageDialogUtil.setLeftListener(new BookListener(this));
		MessageDialogUtil.setRightListener(new CallListener(this));
	}

	private void loadShopImage(String url) {
		if (TextUtils.isEmpty(url) || url.length() <= 0)
			return;
		// Both the memory cache and loadingMap are indexed by this derived key, not by the raw
		// url.
		String key = ImageKeyUtil.getKey(url);
		BitmapCache mem = imageLoader.getMemoryCache();
		if (mem.containsKey(key)) {
			shopImage.setImageBitmap(mem.get(key));
		} else {
			// The default drawable stays until ShopObserver finds this shop's bitmap in the memory
			// cache.
			shopImage.setImageResource(R.drawable.shop_detail_default);
			requestImage(url);
		}
	}

	private void requestImage(String url) {
		if (loadingMap.get(ImageKeyUtil.getKey(url)) == null) {
			imageLoader.load(url);
		}
	}

	/**
	 * Registered with the shared cache in onCreate. Events are matched against this shop's
	 * url: only this shop's image key found in the memory cache is shown in shopImage.
	 */
	private class ShopObserver implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			// The data must be an AppCache.ImageEvent, or the cast throws. A status 3 event only
			// drops the url's key from loadingMap, so requestImage may load that url again.
			AppCache.ImageEvent event = (AppCache.ImageEvent) data;
			if (event.status == 3) {
				if (loadingMap.containsKey(ImageKeyUtil.getKey(event.url))) {
					loadingMap.remove(ImageKeyUtil.getKey(event.url));
				}
				return;
			}
			String imageKey = ImageKeyUtil.getKey(event.url);
			// Every other status records the key, which blocks further load calls for it until a
			// status 3 event arrives.
			loadingMap.put(imageKey, 0);
			BitmapCache mem = imageLoader.getMemoryCache();
			// Checks detailBean for null because events can arrive before the detail has been
			// parsed.
			if (mem.containsKey(imageKey) && detailBean != null
					&& imageKey.equals(ImageKeyUtil.getKey(detailBean.image_url))) {
				shopImage.setImageBitmap(mem.get(imageKey));
			}
		}
	}

	/**
	 * optString returns "" for absent keys, so only an unparseable reply reaches the catch. The
	 * catch leaves detailBean null, and bindDetail then shows the error. isVerified counts as true
	 * only for "1".
	 */
	final void parseDetail(String json) {
		try {
			JSONObject retObj = new JSONObject(json);
			detailBean = new RepairShopDetailBean();
			detailBean.garage_id = retObj.optString("garageCode");
			detailBean.image_url = retObj.optString("attachmentUrl");
			detailBean.title = retObj.optString("garageName");
			detailBean.is_pa_verified = "1".equalsIgnoreCase(retObj
					.optString("isVerified"));
			detailBean.service_items = retObj.optString("serviceItems");
			detailBean.address = retObj.optString("garageAddress");
			detailBean.lng = retObj.optString("lng");
			detailBean.lat = retObj.optString("lat");
			detailBean.facilities = retObj.optString("facilities");
			detailBean.phone = retObj.optString("servicMobile");
			detailBean.basic_info = retObj.optString("basicInfo");
			detailBean.coupon_info = retObj.optString("couponInfo");
			detailBean.open_time = retObj.optString("businessHours");
		} catch (Exception e) {
			e.printStackTrace();
			detailBean = null;
		}
	}

	/**
	 * With no token from BitmapLoader, this goes to login. Otherwise it logs an event and sends a
	 * ReserveCallback with the session's licence plate, the shop id and detailBean.title, so the
	 * detail must already be parsed.
	 */
	public void OnrepairShopReserveClick(View v) {
		if (TextUtils.isEmpty(BitmapLoader.getToken())) {
			gotoLogin(NewRepairShopDetailsActivity.class.getName());
		} else {
			String licensePlate = UserSession.getInstance(NewRepairShopDetailsActivity.this).getLicensePlate();
			 StatisticsUtil.onEvent(this, "14010018", "预约去这家", null);
			ReserveCallback back = new ReserveCallback(this, this,
					licensePlate, shopId, detailBean.title);
			RequestManager.getInstance().execute(this, back);
		}
	}

	private void gotoLogin(String name) {
		// When tryLogin returns false, opens CommonRegisterAndLoginActivity with this class name
		// as loginFrom; the slide transition is applied either way.
		if (!LoginChecker.getInstance().tryLogin(this, name)) {
			Intent intent = new Intent(this, CommonRegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", name);
			this.startActivity(intent);
		}
		this.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	/**
	 * Copies the parsed detail into a RepairShop parcelable under "serviceShopEntity" for the
	 * route screen, using image_url as both the detail and list image. It reads detailBean, so the
	 * detail must be loaded first.
	 */
	public void onLocClick(View v) {
		 StatisticsUtil.onEvent(this, "14010016", "修理厂详情点击地址", null);
		Intent intent = new Intent(this, RepairShopMapRouteActivity.class);
		RepairShop shop = new RepairShop();
		shop.setAddress(detailBean.address);
		shop.setImgDetailUrl(detailBean.image_url);
		shop.setImgListUrl(detailBean.image_url);
		shop.setLatitude(detailBean.lat);
		shop.setLongitude(detailBean.lng);
		shop.setTelephone(detailBean.phone);
		shop.setRepairFactoryName(detailBean.title);

		Bundle bundle = new Bundle();
		bundle.putParcelable("serviceShopEntity", shop);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public void onTelClick(View v) {
		 StatisticsUtil.onEvent(this, "14010017", "修理厂详情点击电话", null);
		// findViewById on the clicked view searches v and its children, so v must be txt_tel or
		// contain it. Dashes are stripped, e.g. "010-1234" becomes "0101234".
		String phone = ((TextView) v.findViewById(R.id.txt_tel))
				.getText().toString().replace("-", "");
		if (!TextUtils.isEmpty(phone)) {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}

}
