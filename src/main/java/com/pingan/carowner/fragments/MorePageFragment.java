/*
 * Shows the "More" page and keeps a label in step with the user's wlitong binding status. On
 * creation and on every resume, a non-empty user id whose cached "authWltStatus_<id>" preference
 * is not "Y" triggers a user info request. Its response writes Y or N to preferences and to the
 * Owner record, and sets the label to "已绑定" only for Y. Otherwise setData fills the label from the
 * cached value. Row clicks are debounced and open feedback, FAQ or about screens, or for the
 * binding row either login or a bind request whose resultCode becomes a web page.
 */
package com.pingan.carowner.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonAboutActivity;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.FeedbackActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.request.UserInfoRequest;
import com.pingan.carowner.request.WltCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多页面
 * 
 */
public class MorePageFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = MorePageFragment.class.getName();
	TextView wlitong_txt;
	TextView car_id_txt;
	/**
	 * Key suffix for the cached status; it holds the session token after onCreateView and the user
	 * id after onResume.
	 */
	String uid;
	Button btn_feedback;
	LinearLayout ll_set;
	LinearLayout ll_about;
	LinearLayout ll_wlitong;
	LinearLayout ll_faq;
	LinearLayout ll_exit;
	LinearLayout ll_feedback;
	Boolean isN;

	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				com.pingan.carowner.R.layout.layout_more_page, container, false);

		// Cached because the async response handler and setData read it later.
		context = getActivity();

		uid = ChartTextUtil.getSessionToken(context);

		// init must run before initAction, since initAction may go straight to setData, which
		// writes wlitong_txt.
		init(v);

		initAction();

		return v;
	}

	private void init(View v) {
		wlitong_txt = (TextView) v.findViewById(R.id.wlitong_id_txt);
		ll_wlitong = (LinearLayout) v.findViewById(R.id.ll_wlitong);
		ll_faq = (LinearLayout) v.findViewById(R.id.ll_faq);
		ll_about = (LinearLayout) v.findViewById(R.id.ll_about);
		ll_about.setOnClickListener(this);

		ll_feedback = (LinearLayout) v.findViewById(R.id.ll_feedback);
		ll_feedback.setOnClickListener(this);
		ll_wlitong.setOnClickListener(this);
		ll_faq.setOnClickListener(this);
	}

	private void initAction() {
		// getUserId must return non-null here, as length() is called on it.
		String sessionToken = UserSession.getInstance(context).getUserId();
		// A user id whose cached status is not "Y" fetches fresh data; no user, or a cached "Y",
		// uses setData.
		if (sessionToken.length() > 0
				&& !UserSession
						.getInstance(context)
						.getPreferences()
						.getString("authWltStatus_" + sessionToken, "")
						.equals("Y")) {
			sendUserInfoRequest();
		} else {
			setData();
		}
	}

	private void sendIsBindWltReuqest() {

		// Acts only when resultCode is neither "" nor "null" and the fragment is still attached,
		// opening webUrlPrefix + resultCode with request code 101.
		WltCallback wltCallback = new WltCallback(getActivity()) {

			@Override
			public void getWltSuccess(String result) {

				String resultCode = ChartTextUtil.getJsonValue(result,
						"resultCode");
				// isAdded guards against the response arriving after the fragment is detached,
				// when starting an activity from it would fail.
				if (!resultCode.equals("") && !resultCode.equals("null")
						&& MorePageFragment.this.isAdded()) {
					// 跳转到网络webview 加载链接进行页面的现实
					Intent intent = new Intent(context,
							COWebViewActivity.class);
					intent.putExtra("url", AppConfig.webUrlPrefix + resultCode);
					MorePageFragment.this.startActivityForResult(intent, 101);
					MorePageFragment.this.getActivity().overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
				}

			}
		};

		RequestManager.getInstance().sendRequest(getActivity(), wltCallback);
	}

	/**
	 * 获取用户信息 主要为了获取万里通认证状态
	 * 
	 */
	private void sendUserInfoRequest() {

		UserInfoRequest userInfoRequest = new UserInfoRequest(getActivity()) {

			@Override
			public void getUserInfoSuccess(String result) {
				JSONObject jsonObject;

				try {
					jsonObject = new JSONObject(result);

					JSONObject baseJson = jsonObject.optJSONObject("baseInfo");
					// Defaults to "", which is stored as "N" below.
					String authwltStatus = baseJson.optString("authwltStatus",
							"");
					Owner mOwner = Owner.queryOwnerByaopsId();

					// 如果已经认证状态，设置为“已绑定”
					if (authwltStatus.equalsIgnoreCase("Y")) {
						wlitong_txt.setText("已绑定");
						// 存储状态到本地
						UserSession
								.getInstance(context)
								.getPreferences()
								.edit()
								.putString("authWltStatus_" + uid, "Y")
								.commit();
						// 更改为已经认证状态
						mOwner.setAuthWltStatus("Y");
						Owner.updateOwner(mOwner);
					} else {
						UserSession
								.getInstance(context)
								.getPreferences()
								.edit()
								.putString("authWltStatus_" + uid, "N")
								.commit();

						mOwner.setAuthWltStatus("N");
						Owner.updateOwner(mOwner);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			protected boolean isNeedShowDialog() {
				// The request runs without a progress dialog.
				return false;
			}

		};
		RequestManager.getInstance().sendRequest(getActivity(), userInfoRequest);
	}

	/**
	 * 根据本地万里通绑定状态设置显示文字
	 */
	private void setData() {
		// 判断本地万里通绑定状态，“Y”为已经绑定
		String wltInfo = UserSession
				.getInstance(context)
				.getPreferences()
				.getString("authWltStatus_" + BitmapLoader.getAopsId(),
						"");
		// A value of "y" in any case counts as bound; anything else, including the "" default,
		// shows "未绑定".
		wlitong_txt.setText("Y".equalsIgnoreCase(wltInfo) ? "已绑定" : "未绑定");
	}

	/**
	 * 设置到图片的透明度
	 * 
	 * @param iv
	 *            图片
	 * @param alpha
	 *            透明度
	 * @return 是否已设置
	 */
	@SuppressLint("NewApi")
	private boolean setImgAlpha(ImageView iv, float alpha) {

		// ImageView.setAlpha(float) exists from API 11; below that it returns false and the image
		// is left unchanged.
		if (ActivityNavigator.getSdkVersion() >= 11) {
			iv.setAlpha(alpha);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_wlitong:
			// ClickUtil.isFastClick suppresses repeated taps on each row.
			if (!ClickUtil.isFastClick()) {
				// An empty aopsId means no logged-in user, so the row leads to login with
				// MainActivity as loginFrom.
				if (BitmapLoader.getAopsId().isEmpty()) {

					if (!LoginChecker.getInstance().checkLogin(getActivity(),
							MainActivity.class.getName())) {

						Intent intent = new Intent(getActivity(),
								CommonRegisterAndLoginActivity.class);
						intent.putExtra("loginFrom", MainActivity.class.getName());
						startActivity(intent);
					}
					getActivity().overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				} else {
					StatisticsUtil.recordEvent(context, "20010047",
							"绑定万里通页面", null);
					// The bind request is sent only while the label reads "未绑定"; a bound user's
					// tap only records the event.
					if (wlitong_txt.getText().toString().equals("未绑定")) {
						sendIsBindWltReuqest(); // 先发送请求判断是否已经绑定过万里通，如果没有则跳转到万里通绑定页面
					}
				}

			}

			break;
		case R.id.ll_feedback:

			if (!ClickUtil.isFastClick()) {
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				StatisticsUtil.recordEvent(context, "意见反馈访问次数",
						"意见反馈访问次数", null);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;

		case R.id.ll_faq:
			if (!ClickUtil.isFastClick()) {
				Intent intent = new Intent(getActivity(),
						COWebViewActivity.class);
				StatisticsUtil.recordEvent(context, "20010050",
						"常见问题访问（一级）", null);
				intent.putExtra("url", AppConfig.faqUrl);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		case R.id.ll_about:

			if (!ClickUtil.isFastClick()) {
				StatisticsUtil.recordEvent(context, "20010052",
						"关于访问帐号数", null);
				startActivity(new Intent(context, CommonAboutActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		}

	}

	public void onEvent(String str) {
	}

	@Override
	public void onResume() {

		super.onResume();
		if (getActivity() != null) {
			// Refreshes uid from the user id so that later writes use the current user's key.
			uid = UserSession.getInstance(getActivity()).getUserId();
			// Same rule as initAction, so a status changed elsewhere shows once the page returns
			// to the foreground.
			if (uid.length() > 0
					&& !UserSession.getInstance(context).getPreferences()
							.getString("authWltStatus_" + uid, "")
							.equals("Y")) {

				sendUserInfoRequest();
			} else {
				setData();
			}
		}

	}

}
