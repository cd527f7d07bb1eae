/*
 * Shows the About screen, with version display, feedback, complaint, feature introduction, the
 * disclaimer page and a manual update check. With a network, creation shows the stored version
 * string and the new-version badge, creates an ApiManager bound to the handler, and sends a
 * VersionCheckRequest whose data is expected through setUpdateInfo. AboutHandler hands every
 * message to handleUpdateMessage. There, 2 either opens the update dialog or reports the app is
 * current, 0 advances download progress and starts the installer at completion, and -1 reports a
 * failed download.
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

import com.pingan.carowner.R;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.net.update.ApiManager;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.AppStateUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.io.File;
import java.lang.ref.WeakReference;

public class CommonAboutActivity extends BaseUserActivity implements
		View.OnClickListener {
	Context context;
	private TextView titleView;
	private LinearLayout suggestLayout;
	private LinearLayout complainLayout;
	private LinearLayout updateLayout;
	private LinearLayout functionLayout;	
	ApiManager updateDownloader;
	TextView versionText;
	ImageView newVersionImage;
	/*
	 * 免责说明
	 */
	private TextView clauseText;
	/*
	 * 版本显示
	 */
	TextView versionLabel;
	
	String pendingVersion = "";
	
	/**
	 * Defaults that stay in place until setUpdateInfo replaces them; message 2 reads them when it
	 * is handled.
	 */
	public  String versionNumber="";
	public String updateMessage="平安好车主出新版本了";
	public String  updateFlag="0";

	AboutHandler handler = new AboutHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_about_layout);
		context = this;

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.s_about));

		suggestLayout = (LinearLayout) findViewById(R.id.ll_suggest);
		complainLayout = (LinearLayout) findViewById(R.id.ll_complain);
		updateLayout = (LinearLayout) findViewById(R.id.ll_update);
		functionLayout = (LinearLayout) findViewById(R.id.ll_gongnengjieshao);
		functionLayout.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.version_txt);
		newVersionImage = (ImageView) findViewById(R.id.version_new_img);
		versionLabel = (TextView) findViewById(R.id.appVersion);
		clauseText = (TextView) findViewById(R.id.app_clause);
		clauseText.setOnClickListener(this);

		suggestLayout.setOnClickListener(this);
		complainLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);

		this.initUpdateCheck();	
		// The version name is shown at once if the app is initialized; otherwise the work is
		// posted to run after the label's view is attached.
		if(AppStateUtil.isInitialized()){
			versionLabel.setText("V"+ActivityNavigator.getVersionName(context));
		}else{
	
			versionLabel.post(new VersionLabelRunnable(this));
		}
	}

	
	private void handleUpdateMessage(Message msg) {
		switch (msg.what) {
		// Download failure reported through the handler.
		case -1:
			MyToast.show(context, "下载失败,请检查网络");
			break;
		case 0:
			Bundle bundle = msg.getData();
			int size = bundle.getInt("size");
			updateDownloader.progressBar.setProgress(size);
			// The percentage is progress over max: a size of 512 with a max of 2048 gives 0.25,
			// shown as 25%.
			float fraction = (float)  updateDownloader.progressBar.getProgress()
					/ updateDownloader.progressBar.getMax();
			int result = (int) (fraction * 100);
			updateDownloader.progressText.setText(result + "%");
			// On reaching max, closes the dialog and opens the package installer on update.apk
			// under external storage's carowner folder.
			if (updateDownloader.progressBar.getProgress() ==  updateDownloader.progressBar
					.getMax()) {
				 updateDownloader.progressDialog.dismiss();
				
				 updateDownloader.progressBar.setProgress( updateDownloader.progressBar.getMax());
				String path = Environment
						.getExternalStorageDirectory()+"/carowner/update.apk";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);

			}
			break;
		case 2:
			// The dialog opens only when the flag is "Y" and a version number has been stored;
			// with "Y" and no number, only the progress view is dismissed.
			if (AppConfig.newVersionFlag.equals("Y")) {		
				if (!versionNumber.equals("")) {
					 updateDownloader.setVersion(versionNumber);
					updateDownloader.setMessage(updateMessage);
					 updateDownloader.setFlag(updateFlag);
					 updateDownloader.showUpdateDialog();					 
				}
			} else {
				PAToast.makeToast(
						this,
						"当前是最新版本",
						1500).show();
				
			}
			dismissProgress();
			break;
		}
	}

	private void initUpdateCheck() {
		if (!BitmapLoader.isNetworkAvailable(this)) {
			return;
		}

		String version = UserSession
				.getInstance(context).getPreferences()
				.getString("version", "最新版本");
		versionText.setText(version);
		// The badge is only ever made visible here, never hidden.
		if (AppConfig.newVersionFlag.equals("Y")) {
			newVersionImage.setVisibility(View.VISIBLE);
		}

		 updateDownloader = new ApiManager(context, handler);
		requestVersionCheck();
	}



	public void requestVersionCheck() {
		VersionCheckRequest request = new VersionCheckRequest(this, this);
		RequestManager.getInstance().send(context, request);
	}

	protected void setUpdateInfo(String version, String message, String flag) {
		this.versionNumber = version;
		this.updateMessage = message;
		this.updateFlag = flag;
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_update:
			// Message 2 is handled 1.5 s later, using whatever setUpdateInfo has stored by then,
			// and that handling dismisses the progress shown next.
			handler.sendEmptyMessageDelayed(2, 1500);
			showProgress("检测更新信息,请稍后...");
			break;
		case R.id.ll_suggest:
			// Suggestions need both a network and a logged-in user, meaning a non-empty user id;
			// the complaint entry opens the same screen with neither check.
			if (!BitmapLoader.isNetworkAvailable(this)) {
				return;
			}
			if (UserSession.getInstance(context).getUserId()
					.equals("")) {
				new MyToast().showToast(context,
						getString(R.string.login_none));
				return;
			}
			Intent intent = new Intent(context, FeedbackActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.app_clause:
			startActivity(new Intent(context, COWebViewActivity.class).putExtra("url", AppConfig.clauseUrl));
			StatisticsUtil.onEvent(context, "20010054",
					"免责说明访问次数", null);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.ll_complain:
			Intent mintent = new Intent(context, FeedbackActivity.class);
			startActivity(mintent);
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.ll_gongnengjieshao:
			Intent functionIntent = new Intent(context,
					CommonFuncIntroduceActivity.class);
			startActivity(functionIntent);
			this.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			StatisticsUtil.onEvent(context, "20010053", "功能介绍访问",
					null);
			break;
		default:
			break;
		}
	}
	/**
	 * Static, holding the activity only through a WeakReference, so queued messages do not keep it
	 * alive and messages arriving after it is collected are dropped.
	 */
	static class AboutHandler extends Handler {
		WeakReference<CommonAboutActivity> activityRef;

		AboutHandler(CommonAboutActivity activity) {
			activityRef = new WeakReference<CommonAboutActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CommonAboutActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleUpdateMessage(msg);
			}
		}
	}	
}
