/*
 * Shows the About screen: the app version, links to the feature intro, terms web page and
 * complaint screens, and an update check. When the network is up, dealData sends the installed
 * version name through AboutusAction. The reply comes back through setRightData and is posted to
 * the handler keyed by connection id, where it is stored in preferences and sets
 * Constants.IS_SHOW. Tapping the update row later posts message 2, which opens the DownloadUtils
 * update dialog if IS_SHOW is "Y". DownloadUtils then reports download progress (message 0) or
 * failure (message -1) through the same handler.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtator.carowner.download.DownloadUtils;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.AboutusAction;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;

import java.io.File;

//关于
public class Home_Me_AboutActivity extends BaseUserActivity implements
		ErrorCodeUtils.ErrorCodeListener {
	private TextView tv_title;
	private Context context;
	private LinearLayout ll_complain, ll_update;
	private TextView version_txt,app_clause;
	private ImageView version_new_img;
	private LinearLayout ll_comment, ll_suggest, ll_gongnengjieshao;
	/**
	 * These defaults stay until the check-update reply overwrites them. isNewVersion and
	 * isForceUpdate hold the server's flags as text, and versionDec keeps its default whenever the
	 * server sends the text "null".
	 */
	public String isNewVersion = "0", versionName = "V1.0.0 Alpha",
			versionUrl = "", versionDec = "好车主出新版本了", isForceUpdate = "0";
	AboutusAction aboutAction;
	DownloadUtils downloadUtils;
	/**
	 * Runs on the thread that created the activity, so server replies and download callbacks touch
	 * views only here; what selects the branch, and server replies use their connection id as
	 * what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle;
			switch (msg.what) {
			// 下载失败
			case -1:
				MyToast.show(context, "下载失败,请检查网络");
				break;
			case 2:
				// 有新版本时弹出更新对话框
				if (Constants.IS_SHOW.equals("Y")) {
					// Only a non-empty URL from the check-update reply opens the dialog; otherwise
					// the tap just ends the progress spinner below.
					if (!versionUrl.equals("")) {
						downloadUtils.setDownloadUrl(versionUrl);
						downloadUtils.setVersionDesc(versionDec);
						downloadUtils.setForceUpdate(isForceUpdate);
						downloadUtils.dealUpdateDlg();

					}
				} else {
					MyToast my_toast = new MyToast();
					my_toast.showToast(context, "当前是最新版本");
				}
				dismissProgress();
				break;
			case 0:
				bundle = msg.getData();
				int size = bundle.getInt("size");
				downloadUtils.update_probar.setProgress(size);
				// The percent is read back from the bar after setting it: size 512 with a max of
				// 1024 gives 0.5 and shows 50%. The int cast truncates, so 1023 of 1024 shows 99%.
				float result = (float) downloadUtils.update_probar.getProgress()
						/ downloadUtils.update_probar.getMax();
				int percent = (int) (result * 100);
				downloadUtils.txt_progress.setText(percent + "%");
				// 下载完成后，启动安装界面
				if (downloadUtils.update_probar.getProgress() == downloadUtils.update_probar
						.getMax()) {
					downloadUtils.updateDlg.dismiss();
					downloadUtils.update_probar
							.setProgress(downloadUtils.update_probar.getMax());
					String path = Environment.getExternalStorageDirectory()
							+ "/carowner/update.apk";
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(path)),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				}
				break;
			// 检查更新返回
			case ActionConstants.CID_check_update:
				String str = (String) msg.obj;
				versionName = StringTools.getJson2Str(str, "versionName");
				isNewVersion = StringTools.getJson2Str(str, "isNewVersion");
				// Only a "1" flag reads the URL, description and force flag; any other value
				// stores "最新版本" as the version text.
				if (isNewVersion.equals("1")) {
					versionUrl = StringTools.getJson2Str(str, "versionUrl");
					versionDec = StringTools.getJson2Str(str, "versionDesc");
					isForceUpdate = StringTools.getJson2Str(str,
							"isForceUpdate");
					if (versionDec.equals("null")) {
						versionDec = "好车主出新版本了";
					}
					// 如果服务器版本与用户版本号不一致，判定用户版本不是最新，更改本地保存的版本，否则不考虑
					if (!versionName.equalsIgnoreCase("V"
							+ DeviceInfoUtil.getVersionName(context))) {
						Preferences.getInstance(context).getSettings().edit()
								.putString("version", versionName).commit();
						version_txt.setText(versionName);
					}
					version_new_img.setVisibility(View.VISIBLE);
					// This static flag is read by message 2 and by dealData on later visits to
					// show the new-version marker.
					Constants.IS_SHOW = "Y";
				} else {
					Preferences.getInstance(context).getSettings().edit()
							.putString("version", "最新版本").commit();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_about_layout);
		context = this;
		// 标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.s_about));
		// 初始化控件
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_suggest = (LinearLayout) findViewById(R.id.ll_suggest);
		ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
		ll_update = (LinearLayout) findViewById(R.id.ll_update);
		ll_gongnengjieshao = (LinearLayout) findViewById(R.id.ll_gongnengjieshao);
		ll_gongnengjieshao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context, CommonFuncIntroduceActivity.class));
				Home_Me_AboutActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		version_txt = (TextView) findViewById(R.id.version_txt);
		version_new_img = (ImageView) findViewById(R.id.version_new_img);
		TextView appVersion = (TextView) findViewById(R.id.appVersion);
		appVersion
				.setText("V" + DeviceInfoUtil.getVersionName(context));

		app_clause = (TextView)findViewById(R.id.app_clause);
		app_clause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ReFreshPhonegapWebViewActivity.class)
				.putExtra("WEBVIEW_URL", Constants.APP_CLAUSE));
				Home_Me_AboutActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		initAction();
		dealData();
	}
	private void initAction(){
		ll_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		ll_suggest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!Tools.isNetworkAvailable(context)) {
					MyToast my_toast = new MyToast();
					my_toast.showToast(context,
							getString(R.string.net_none));
				} else if (Preferences.getInstance(context).getUid().equals("")) {
					MyToast my_toast = new MyToast();
					my_toast.showToast(context,
							getString(R.string.login_none));
				} else {
					startActivity(new Intent(context,
							Home_Me_ComplainActivity.class));
					Home_Me_AboutActivity.this.overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
				}

			}
		});
		ll_complain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,
						Home_Me_ComplainActivity.class));
				Home_Me_AboutActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		ll_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TalkingdataCommon.addTalkData(context, "eVersionUpdate", "点击升级版本", null);
				// Message 2 reads IS_SHOW, which only the check-update reply sets, so what this
				// tap shows depends on whether that reply was handled within the 1.5 second delay.
				handler.sendEmptyMessageDelayed(2, 1500);
				showProgress("检测更新信息,请稍后...");
			}
		});
	}

	/**
	 * With no network nothing is requested and downloadUtils is not created; otherwise the stored
	 * version text (default "最新版本") is shown before the request goes out.
	 */
	private void dealData() {
		if (!Tools.isNetworkAvailable(this)) {
			MyToast.showCenterToast(context, getString(R.string.net_none));
		} else {
			String version = Preferences.getInstance(context).getSettings()
					.getString("version", "最新版本");
			version_txt.setText(version);
			if (Constants.IS_SHOW.equals("Y"))
				version_new_img.setVisibility(View.VISIBLE);
			aboutAction = new AboutusAction(this);
			aboutAction.setErrorCodeListener(this);
			aboutAction.setHttpErrorListener(this);
			aboutAction.setUnknowErrorListener(this);
			String versionName = DeviceInfoUtil.getVersionName(context);
			aboutAction.sendUpdateUrl(versionName);
			aboutAction.setDataListener(this);
			// DownloadUtils gets this handler so its progress (what 0) and failure (what -1)
			// messages land in the branches above.
			downloadUtils = new DownloadUtils(context, handler);
		}

	}

	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {
	}

	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = connectionId;
		handler.sendMessage(msg);
	}
}
