/*
 * Lets the user attach a photo to each claim certificate passed in the intent, upload the photos,
 * and then confirm the upload. onCreate reads the certificate list and report id, builds the grid
 * and sends a login-verify request. A camera or gallery result is checked and attached to the item
 * held in certItemView, which records it in uploadStatus and enables submit. While the label reads
 * "上传", submit sends a duplicate-login request. After onAllUploaded changes the label to "完成",
 * submit sends ConfirmRequest, and a "Y" result closes the screen one second later. Outstanding
 * uploads are tracked in inProgressCerts, and the loading view is dismissed when that list
 * empties.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.net.request.LoadingHelper;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BitmapUtil;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.ImageFormatUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.module.photo.picker.CameraCapturer;
import com.pingan.carowner.module.claim.widget.CertyInfo;
import com.pingan.carowner.claim.photo.view.ImageGridPresenter;
import com.pingan.carowner.claim.photo.view.ImageItemView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class ClaimUploadCredentialsActivity extends BaseUserActivity implements
		View.OnClickListener, ImageItemView.ImageDeleteListener {

	public static final String uploadPath = AppConfig.rootPath + "upload/claim/";
	Context context;
	TextView titleView;
	private GridView gridView;
	private Button submitButton;
	private TextView messageView;
	/**
	 * Certificates from the intent; their order is the grid order, and the adapter and message
	 * text read from this list.
	 */
	ArrayList<CertificateItem> certs;
	LoadingHelper progressHelper;
	CameraCapturer cameraHelper;
	/**
	 * 用于在点击图片的时候确认是哪个图片的
	 */
	ImageItemView certItemView;
	private BaseAdapter adapter;
	/**
	 * Set by uploadCert to the number of certificates that have an attached image recorded in
	 * uploadStatus.
	 */
	int pendingCount;
	/**
	 * Refilled from every entry of certs by reloadPendingQueue, including entries without an
	 * image; onDelete removes one entry.
	 */
	LinkedBlockingQueue<CertificateItem> pendingQueue = new LinkedBlockingQueue<CertificateItem>();
	String uploadBatch;
	String reportId = "";
	/**
	 * One ImageItemView per certificate, so getView returns the same view with its shown image
	 * instead of rebuilding it; lookups depend on CertificateItem equality.
	 */
	private HashMap<CertificateItem, ImageItemView> itemViews = new HashMap<CertificateItem, ImageItemView>();
	/**
	 * Read and written only while synchronized on itself; markInProgress never adds the same
	 * certificate twice.
	 */
	private final ArrayList<CertificateItem> inProgressCerts = new ArrayList<CertificateItem>();
	private Uri currentUri = null;
	/**
	 * A certificate enters with false when an image is attached; the map's size becomes
	 * pendingCount.
	 */
	HashMap<CertificateItem, Boolean> uploadStatus = new HashMap<CertificateItem, Boolean>();
	/**
	 * Used together with the submit label text to choose between the duplicate-login check and the
	 * final confirm.
	 */
	boolean allUploaded = false;

	/**
	 * 创建接口请求参数
	 */
	private RequestParams2 buildUploadParams(File content, CertificateItem cert) {
		// Sends the report id, the certificate's pk value and small/big types, the user id,
		// cyberStr and the upload batch as fields, and adds the file as the "media" part. If the
		// file cannot be opened, the FileNotFoundException is only printed and the params are
		// returned without the file.
		LogUtil.debug("UploadCredentialsActivity",
				"createUploadRequestParams fileName:" + content.getAbsolutePath());
		RequestParams2 params = new RequestParams2();

		try {

			// Empty string when the intent carried no report id.
			params.addParam("reportId", reportId);
			params.addParam("caseTimes", "1");
			params.addParam("documentDesc", "carowner");
			params.addParam("pkValue", cert.getPkValue());
			params.addParam("certificateType", cert.getSmallType());
			params.addParam("bigcodeType", cert.getBigType());
			params.addParam("fileName", "media");
			params.addParam("systemId",
					UserSession.getInstance(getApplicationContext()).getUserId());
			String cyberStr = UserSession.getInstance(context).getCyberStr();
			params.addParam("cyberStr", cyberStr);
			params.putString("uploadBatch", this.uploadBatch);
			params.putFile("media", content);
			LogUtil.debug("ClaimUpload", "加密encodeStr----- params built");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 发起验证平台用户登陆情况 接口
	 */
	private void startConfirm() {

		String chartText = ChartTextUtil.getChartText(context);

		// With no chart text nothing is sent and no loading view is shown, so submit does nothing.
		if (chartText == null || chartText.length() <= 0
				|| chartText.equals("")) {
		} else {
			progressHelper.show();
			DuplicateLoginRequest request = new DuplicateLoginRequest(this,
					this, chartText);
			RequestManager.getInstance().send(getApplicationContext(), request);
		}
	}

	/**
	 * reportId: 报案号 certs: 需要上传的单证，为空时页面提示不需要上传
	 */
	public static void launch(Activity context,
			ArrayList<CertificateItem> certs, String reportId) {
		// A null list is replaced with an empty one, so the screen still opens and
		// readIntentExtras shows the "no upload needed" dialog.
		if (certs == null) {
			certs = new ArrayList<CertificateItem>();
		}

		LogUtil.debug("UploadCredentialsActivity", "reportId=" + reportId
				+ " certs:" + certs.toString());
		Intent intent = new Intent(context,
				ClaimUploadCredentialsActivity.class);
		// Sent as a Serializable extra; readIntentExtras casts it back to
		// ArrayList<CertificateItem>.
		intent.putExtra("certs", certs);
		intent.putExtra("reportId", reportId);
		context.startActivity(intent);

	}

	private void handleGalleryResult(Intent data) {
		if (data != null) {
			// Stored in currentUri because attachImage validates and reads the path from
			// currentUri, not from its argument.
			this.currentUri = data.getData();
			if (this.currentUri != null) {
				attachImage(this.currentUri);
			}
		}
	}

	private void attachImage(Uri uri) {
		// Nothing happens when no grid item is selected or the image cannot be decoded. The cast
		// in the try block fails if the item's info is not a CertificateItem; the image is still
		// shown in that case.
		if (certItemView != null) {
			if (isValidImage(this.currentUri)) {
				certItemView.getCertyInfo().setImagePath(this.currentUri.getPath());
				certItemView.getCertyInfo().setImageUri(uri);
				certItemView.setChecked(true);
				certItemView.showImage(this.currentUri);
				setSubmitEnabled(true);
				try {

					uploadStatus.put(
							(CertificateItem) certItemView.getCertyInfo(), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	void uploadCert(CertificateItem certificateItem, File content) {
		// For example, with images attached to three certificates, pendingCount becomes 3.
		this.pendingCount = this.uploadStatus.size();
		UploadCallback callback = new UploadCallback(this, this,
				certificateItem, content);
		// Upload timeout of 180000 ms, which is three minutes; the item is marked in progress only
		// after the upload has been handed to RequestManager.
		RequestManager.getInstance().setTimeout(180000).upload(context, callback);
		markInProgress(certificateItem);
	}

	private void setSubmitEnabled(boolean enable) {
		if (enable) {
			submitButton
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showfocus_btn));
			submitButton.setEnabled(true);
		} else {
			submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_showgray_btn));
			submitButton.setEnabled(false);
		}
	}

	private void readIntentExtras() throws Exception {
		// An empty or missing list shows the dialog, but onCreate still goes on to build the
		// views.
		certs = (ArrayList<CertificateItem>) getIntent().getSerializableExtra(
				"certs");
		if (certs != null && !certs.isEmpty()) {

		} else {
			showNoUploadDialog();
		}

		String getReportId = getIntent().getStringExtra("reportId");
		if (getReportId != null) {
			reportId = getReportId;
		}
	}

	private void handleCameraResult(Intent data) {
		// Ignores the returned intent and takes the Uri the camera helper prepared. The format is
		// checked by file path before attachImage decodes the image.
		this.currentUri = this.cameraHelper.getCaptureUri();
		if (this.currentUri != null) {
			LogUtil.debug("UploadCredentialsActivity",
					"readDataOnResultFromCamera uri:" + this.currentUri.getPath());
			if (ImageFormatUtil.isSupported(this.currentUri.getPath())) {
				attachImage(this.currentUri);
			} else {
				BitmapLoader.showToast(
						(Context) this,
						"图片格式不对,请选择正确的图片");
			}
		}
	}

	/**
	 * 验证重复登录(踢出)
	 * 
	 * @param data
	 */
	void onDuplicateLoginResult(String data) {
		LogUtil.debug("ClaimUpload", "验证重复登录  返回--------:" + data);
		// Starts the refresh whatever the response contains; the data is only logged.
		scheduleRefresh();
	}

	private boolean isValidImage(Uri uri) {
		// Decodes only to check that the Uri is a readable image. The bitmap is recycled at once,
		// and a null result means the image is rejected.
		Bitmap b = BitmapUtil.decodeUri(getContentResolver(), uri,
				200);
		if (b == null) {
			return false;
		}
		b.recycle();
		return true;
	}

	String buildFileName(String id) {
		// Builds userId_reportId_currentMillis.png from the session user, the report id and the
		// clock.
		StringBuffer fileName = new StringBuffer();
		fileName.append(
				UserSession.getInstance(getApplicationContext()).getUserId())
				.append("_").append(reportId).append("_")
				.append(System.currentTimeMillis()).append(".png");
		return fileName.toString();
	}

	private void showNoUploadDialog() {
		MessageDialogUtil.showAlertDialog(this,
				getString(R.string.dialog_defalut_title), "不需要上传单证", "确定",
				null);
		// The left-button listener is attached after the dialog is shown.
		MessageDialogUtil
				.setLeftListener(new DialogLeftListener(this));
	}

	void tryUpload(CertificateItem certificateItem) {
		try {
			// Only items with a Uri and a non-empty path are sent; onDelete sets the path to "",
			// so deleted items are skipped. Every failure dismisses the loading view, but
			// NoSuchAlgorithmException shows no toast.
			if (certificateItem.getImageUri() != null
					&& certificateItem.getImagePath() != null
					&& !certificateItem.getImagePath().isEmpty()) {
				compressAndUpload(certificateItem);
			}
		} catch (FileNotFoundException e) {
			progressHelper.dismiss();
			e.printStackTrace();
			BitmapLoader.showToast(context, "单证上传失败，请重试");
		} catch (NoSuchAlgorithmException e) {
			progressHelper.dismiss();
			e.printStackTrace();
		} catch (IOException e) {
			progressHelper.dismiss();
			e.printStackTrace();
			BitmapLoader.showToast(context, "单证上传失败，请重试");
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("单证上传");
		this.gridView = (GridView) findViewById(R.id.claim_upload_container);
		this.adapter = new CertAdapter();
		this.gridView.setAdapter(adapter);
		this.submitButton = (Button) findViewById(R.id.claim_upload_submit);
		submitButton.setOnClickListener(this);
		this.messageView = (TextView) findViewById(R.id.claim_title_msg_tv);
		StringBuffer buffer = new StringBuffer();
		buffer.append("您需要上传：");
		for (CertificateItem certificateItem : certs) {
			// Each certificate's small name is wrapped in << >>, giving a line such as
			// "您需要上传：<<A>> <<B>> 点击下方提示进入上传页面".
			buffer.append(
					"<<").append(certificateItem.getSmallName()).append(">> ");
		}

		buffer.append("点击下方提示进入上传页面");
		this.messageView.setText(buffer.toString());
		this.progressHelper = new ImageGridPresenter(this);
		// Submit stays disabled until attachImage records the first image.
		setSubmitEnabled(false);
		this.gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	private void compressAndUpload(CertificateItem certificateItem) throws FileNotFoundException, IOException, NoSuchAlgorithmException {

		// With no network, a toast is shown and nothing is decoded or sent.
		if (!BitmapLoader.isNetworkAvailable(context)) {
			BitmapLoader
					.showToast((Context) this, getString(R.string.error_host));
			return;
		}

		Bitmap bitmap = BitmapUtil.decodeUri(getContentResolver(),
				certificateItem.getImageUri(),
				600);

		CompressCallback callback = new CompressCallback(this, certificateItem);

		// The compression result is delivered to CompressCallback, which holds this activity and
		// the certificate.
		BitmapUtil.compress(bitmap, callback, 100000);
	}

	private void scheduleRefresh() {
		reloadPendingQueue();
		// Posts one delayed RefreshRunnable per queued item, 100 ms apart and at most ten. Four
		// items post at 0, 100, 200 and 300 ms; fifteen items post ten runnables, the last at 900
		// ms.
		for (int i = 0; i < this.pendingQueue.size() && i < 10; i++) {
			this.titleView.postDelayed(new RefreshRunnable(this), i * 100);
		}
	}

	private void markInProgress(CertificateItem certificateItem) {
		synchronized (this.inProgressCerts) {
			if (!this.inProgressCerts.contains(certificateItem)) {
				this.inProgressCerts.add(certificateItem);
			}
		}
	}

	private void requestLoginVerify() {
		VerifyLoginRequest request = new VerifyLoginRequest(this, this);
		// The loading dialog opened here is closed in onErrorCodeListener if the request fails.
		MessageDialogUtil.showLoadingDialog(context,
				null, true);
		RequestManager.getInstance().send(getApplicationContext(), request);
	}

	private void confirmFinish() {
		ConfirmRequest request = new ConfirmRequest(this,
				this);
		MessageDialogUtil.showLoadingDialog(context,
				null, true);
		RequestManager.getInstance().send(getApplicationContext(), request);

	}

	final void onAllUploaded() {
		this.progressHelper.dismiss();
		// onClick compares against this exact label text, so changing it changes which request
		// submit sends.
		submitButton.setText("完成");
		allUploaded = true;
		BitmapLoader.showToast(context,
				"单证已全部上传，请点击 完成， 确认上传信息。");
	}

	private void reloadPendingQueue() {
		this.pendingQueue.clear();
		for (CertificateItem certificateItem : certs) {
			this.pendingQueue.add(certificateItem);
		}
	}

	protected void onUploadFinished(CertificateItem certificateItem) {
		// The loading view closes only when the last outstanding upload has finished.
		removeFromInProgress(certificateItem);
		if (this.inProgressCerts.isEmpty()) {
			progressHelper.dismiss();
		}
	}

	@Override
	public void onDelete(CertyInfo certyInfo, ImageItemView imageItemView) {
		LogUtil.debug("ClaimUpload", "删除------图片");
		try {
			CertificateItem item = (CertificateItem) certyInfo;
			// The emptied path makes tryUpload skip this item; the entry stays in uploadStatus.
			// Any exception, including a failed cast, is ignored.
			item.setImagePath("");
			pendingQueue.remove(item);
			imageItemView.showImage((Uri) null);
			imageItemView.setDeleteEnabled(false);
		} catch (Exception e) {
		}
	}

	protected void onUploadConfirmResult(String data) {
		LogUtil.debug("ClaimUpload", "onUploadConfirmSuccess--------:" + data);

		JSONObject object;
		try {
			object = new JSONObject(data);
			String resultCodeStr = object.optString("resultCode");
			// Only "Y" counts as success. A missing resultCode gives "" and shows the failure
			// toast, and unparseable JSON is caught and shows the same toast.
			if (resultCodeStr.equals("Y")) {
				setSubmitEnabled(false);
				Toast.makeText(context, "提交上传单证确认信息成功",
						Toast.LENGTH_LONG).show();
				Handler handler = new Handler();
				// A Handler created on this thread finishes the activity 1000 ms later, so the
				// success toast is seen first.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				}, 1000L);
				return;

			} else {
				Toast.makeText(context, "提交上传单证确认信息失败",
						Toast.LENGTH_LONG).show();

			}

		} catch (Exception e) {
			Toast.makeText(context, "提交上传单证确认信息失败",
					Toast.LENGTH_LONG).show();
		}

	}

	public void removeFromInProgress(CertificateItem certificateItem) {
		synchronized (this.inProgressCerts) {
			this.inProgressCerts.remove(certificateItem);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("UploadCredentialsActivity", "onActivityResult");
		// Request codes are matched against enum ordinals from ClaimLossCertyChatAcitivty;
		// resultCode is not checked, so a cancelled camera still reads the capture Uri.
		if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal()) {
			this.handleCameraResult(data);
		}
		if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal()) {
			this.handleGalleryResult(data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.claim_upload_submit:
			// The label text and allUploaded must agree, so a label set any other way makes submit
			// do nothing.
			if (submitButton.getText().equals("上传") && allUploaded == false) {
				startConfirm();
			} else if (submitButton.getText().equals("完成") && allUploaded == true) {
				confirmFinish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay_upload_credentials);
		context = this;
		try {
			// A failure while reading extras shows the same "no upload needed" dialog as an empty
			// list.
			this.readIntentExtras();
		} catch (Exception e) {
			e.printStackTrace();

			showNoUploadDialog();
		}
		this.initViews();
		// A login-verify request is sent each time the activity is created.
		requestLoginVerify();
	}

	/**
	 * 网络错误处理
	 */
	@Override
	public void onErrorCodeListener(ErrorInfo errorInfo) {
		// Closes both the dialog and the presenter's loading view before the base class handles
		// the error.
		if (MessageDialogUtil.isShow()) {
			MessageDialogUtil.dismissLoadingDialog();
		}
		progressHelper.dismiss();
		super.onErrorCodeListener(errorInfo);
	}

	private class CertAdapter extends
			BaseAdapter {

		@Override
		public int getCount() {
			return certs.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions yield null instead of throwing.
			return position < certs.size() ? certs.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CertificateItem certificate = (CertificateItem) getItem(position);
			// A cached view takes priority and the recycled convertView is ignored, because each
			// certificate keeps its own view.
			ImageItemView view = itemViews.get(certificate);
			if (view == null && position < certs.size()) {
				view = new ImageItemView(
						ClaimUploadCredentialsActivity.this,
						certs
								.get(position),
						false);
				itemViews.put(certificate, view);
			}

			if (view != null) {
				int pad = 3;
				int width = 60;
				// The row height comes from the item view's calcHeight with width 60 and padding
				// 3, and is applied with full width.
				int height = view.calcHeight(width, pad);
				view.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, height));
				view.setCertyInfo(certificate);
				view.setEditable(true);
				convertView = view;
			}
			return convertView;
		}
	}

}
