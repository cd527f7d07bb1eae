/*
 * Shows the signed-in user's insurance claims as a pull-to-refresh list split into in-progress and
 * history cases, with per-case action labels that open follow-up screens. onCreate finds the
 * views, binds clicks and builds the lists, adapter, header and footer. It then loads the claims
 * cached in the database for the current aopsId and re-checks the user's cars, passing control to
 * RequestManager.checkLoginState with a CarRefreshCallback when cars exist. Server JSON goes
 * through loadClaimsFromJson and parseClaims into the database and updateClaimLists, which splits
 * claims into activeClaims and historyClaims, sorts both and picks the visible layout. The adapter
 * renders only activeClaims, and showHistory appends the history cases on demand.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.addcar.activity.AddCarActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.autoclaim.activity.ClaimAgreeActivity;
import com.pingan.carowner.autoclaim.activity.ClaimAutoReportActivity;
import com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivity;
import com.pingan.carowner.autoclaim.activity.ClaimGiveupActivity;
import com.pingan.carowner.autoclaim.activity.ClaimSelectRepairShopActivity;
import com.pingan.carowner.autoclaim.activity.ClaimsRetockPicturesActivity;
import com.pingan.carowner.autoclaim.activity.UploadPictureActivity;
import com.pingan.carowner.autoclaim.activity.WaitAssessDamageActivity;
import com.pingan.carowner.core.UserStatusManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理赔列表页面
 */
public class ClaimListActivity extends BaseUserActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	// 为 true 时在 onResume 中刷新车辆状态
	public static boolean reloadOnResume = false;
	/**
	 * Layout shown instead of the list when the account has no cars; updateClaimLists and
	 * refreshCarState toggle it together with footerLayout, noIngReportLayout, claimListView and
	 * noCaseText, always setting all five so exactly one state is visible.
	 */
	private LinearLayout addCarLayout;
	private TextView noCaseText;//暂无进行中的案件
	private TextView addCarButton;//添加车辆
	PullToRefreshListView claimListView;
	private TextView footerAdvice; // 底部的咨询电话文字
	private Button footerButton; // 底部的报案按钮
	private TextView footerHistory; // 历史案件
	private TextView ingCaseText;//暂无进行中的案件
	private Button claimButton;
	private TextView historyText;
	private LinearLayout noIngReportLayout;
	private RelativeLayout footerLayout;
	private View footerView;
	private TextView headerText;
	/**
	 * Cars of the current account, requeried from the database by refreshCarState and
	 * updateClaimLists before each layout decision, so its size alone chooses the add-car layout.
	 */
	private List<Car> carList;
	private List<String> stringList;
	/**
	 * Every claim loaded for this aopsId, from either the database or the last parsed response;
	 * replaced by a fresh query result or rebuilt in place, never merged across loads.
	 */
	private List<ClaimsInfo> claimsInfoList;
	/**
	 * Backing list for ClaimAdapter; filled by updateClaimLists and extended by showHistory, which
	 * appends the history cases to it.
	 */
	List<ClaimsInfo> activeClaims;// 进行中的案件
	/**
	 * Closed or cancelled cases held back from the list until the user asks for history;
	 * showHistory empties it after moving its items, and updateClaimLists refills it on every
	 * reload.
	 */
	private List<ClaimsInfo> historyClaims;// 历史案件
	ClaimAdapter claimAdapter;
	/**
	 * Keys of the "claimList" JSON object collected by loadClaimsFromJson; cleared before each
	 * fill so keys from an older response do not linger.
	 */
	private List<String> carIdList; // 放置carNo的容器
	private HashSet<String> reportIdSet;
	/**
	 * Set in initData and used both as the database filter for cached claims and as the owner
	 * stamped onto every parsed claim, so both sides must use the same value.
	 */
	String aopsId; // 用户唯一标识
	Context context; // 保存当前页面
	private TextView titleText;
	/**
	 * True from initData until the first onResume finishes, so the resume that directly follows
	 * onCreate does not query the database a second time.
	 */
	public boolean firstLoad = true; // 标志首次加载页面
	private LayoutInflater inflater = null; // 载入布局管理工具
	/**
	 * Shared guard that drops rapid repeat taps on the two report buttons before callClaim runs.
	 */
	private ClickGuard accessGuard = ClickGuard.getInstance();
	/**
	 * Instance-level counterpart of the static reloadOnResume; either one being true makes the
	 * next onResume re-check cars, after which both are reset to false.
	 */
	boolean reloadFlag = false;

	/**
	 * 适配listview的类
	 */
	class ClaimAdapter extends BaseAdapter {
		/**
		 * Private constructor: only the enclosing activity creates the adapter, in initData, so
		 * every row reads the activity's current activeClaims.
		 */
		private ClaimAdapter() {
		}

		// 自助理赔状态 更新报案（进行中）
		private void updateReportButtons(TextView caseStateText, TextView labelText1, TextView labelText2, TextView labelText3, ClaimsInfo claims) {
			// Chooses the state text and up to three action labels for a self-service claim from
			// autoClaimStatus. Every branch sets each label's visibility explicitly, because rows
			// are recycled and a label left VISIBLE from a previous case would otherwise show for
			// this one.
			String autoClaimStatus = claims.getAutoClaimStatus();
			String autoDecisiion = claims.getAutoDecisiion(); // 赔偿方式
			String opinion = claims.getNeedOpinion(); // 是否需要评价
			String reportId = claims.getReportId(); // 报案号
			if ("phase_upload_photo".equals(autoClaimStatus)) { // 在这种情况下，页面弹开上传页面
				caseStateText.setText("待拍摄照片");
				labelText1.setText("拍摄照片");
				labelText1.setVisibility(View.VISIBLE);
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
				labelText1.setOnClickListener(new UploadPhotoClickListener(ClaimListActivity.this, reportId, claims));
			} else if ("phase_choose_garages".equals(autoClaimStatus)) {
				caseStateText.setText("待选择修理厂");
				labelText1.setText("选择修理厂");
				labelText1.setVisibility(View.VISIBLE);
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
				labelText1.setOnClickListener(new SelectGarageClickListener(ClaimListActivity.this, reportId, claims));
			} else if ("phase_wait_damage_detail".equals(autoClaimStatus)) {
				caseStateText.setText("定损中");
				labelText1.setVisibility(View.GONE);
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
			} else if ("phase_reupload_photo".equals(autoClaimStatus)) {
				caseStateText.setText("定损中");
				labelText1.setText("补传资料");
				labelText1.setVisibility(View.VISIBLE);
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
				labelText1.setOnClickListener(new ReuploadClickListener(ClaimListActivity.this, reportId, claims));
			} else if ("phase_make_decision".equals(autoClaimStatus)) {
				// Awaiting a decision on the amount: only the second label is shown, but the first
				// still gets its listener so that showing it again needs only a visibility change.
				caseStateText.setText("待确认金额");
				labelText1.setText("查看定损金额");
				labelText2.setText("查看定损单");
				labelText1.setVisibility(View.GONE);
				labelText2.setVisibility(View.VISIBLE);
				labelText3.setVisibility(View.GONE);

				labelText1.setOnClickListener(new ConfirmAmountClickListener(ClaimListActivity.this, reportId, claims));
				labelText2.setOnClickListener(new ViewDamageClickListener(ClaimListActivity.this, claims));
			} else if ("phase_case_over".equals(autoClaimStatus)) { // 自助理赔案件结束

				// In the closed branch the labels depend on autoDecisiion: "1" shows the damage
				// sheet, plus the invoice label when needInvoice is "Y" and the rating label when
				// needOpinion is "Y"; "3" shows only the damage sheet. For example decision "1",
				// invoice "N", opinion "Y" gives labels 2 and 3.
				String haveInvoice = claims.getNeedInvoice();

				caseStateText.setText("已结案");
				labelText1.setText("补传发票");
				labelText2.setText("查看定损单");
				labelText3.setText("去评价");
				if ("1".equals(autoDecisiion)) { // 赔款
					if ("Y".equals(haveInvoice)) { // 需要补传发票
						labelText1.setVisibility(View.VISIBLE);
					} else {
						labelText1.setVisibility(View.GONE);
					}
					labelText2.setVisibility(View.VISIBLE);
					if ("Y".equals(opinion)) { // 需要评价
						labelText3.setVisibility(View.VISIBLE);
					} else {
						labelText3.setVisibility(View.GONE);
					}
				} else if ("3".equals(autoDecisiion)) { // 拒赔
					labelText1.setVisibility(View.GONE);
					labelText2.setVisibility(View.VISIBLE);
					labelText3.setVisibility(View.GONE);
				}

				// Listeners are attached whatever the visibility, so a hidden label keeps a
				// handler that only becomes reachable if it is shown.
				labelText1.setOnClickListener(new InvoiceClickListener(ClaimListActivity.this, claims,reportId));
				labelText2.setOnClickListener(new CaseOverDamageListener(ClaimListActivity.this, claims));
				labelText3.setOnClickListener(new OpinionClickListener(ClaimListActivity.this, claims,reportId));
			} else {
				labelText1.setVisibility(View.GONE);
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
			}
		}

		/**
		 * Shows the self-service tag only when reportMode is "8" and caseType is "01", the same
		 * test that getView and updateClaimLists use to treat a claim as self-service.
		 */
		private void setReportVisibility(TextView autoClaimText, String reportMode, String caseType) {

			if ("8".equals(reportMode) && "01".equals(caseType)) { // 自助理赔案件显示标签
				autoClaimText.setVisibility(View.VISIBLE);
			} else {
				autoClaimText.setVisibility(View.GONE);
			}
		}


		@Override
		public int getCount() {
			// Returns zero before initData has created the list, so the ListView can ask for a
			// count safely.
			return activeClaims != null ? activeClaims.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the ClaimsInfo; code that needs the claim has to
			// index activeClaims directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ClaimItemHolder holder = null;
			// Position is the index into activeClaims; the header added in initData is handled by
			// the ListView and is not counted here.
			ClaimsInfo claim = activeClaims.get(position);
			// View-holder pattern: a new row is inflated and its child views are looked up once,
			// and later calls reuse the holder stored in the row's tag.
			if (convertView == null) {
				holder = new ClaimItemHolder();
				convertView = View.inflate(context, R.layout.item_pocket_claim_list, null);
				convertView.setTag(holder);
				holder.carNoText = (TextView) convertView.findViewById(R.id.item_pocket_claim_carNo);
				holder.autoClaimText = (TextView) convertView.findViewById(R.id.item_pocket_claim_autoclaim);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.item_pocket_claim_right);
				holder.reportTimeText = (TextView) convertView.findViewById(R.id.item_pocket_claim_reportTime);
				holder.reportAddressText = (TextView) convertView.findViewById(R.id.item_pocket_claim_reportAddress1);
				holder.caseStateText = (TextView) convertView.findViewById(R.id.item_pocket_claim_caseState1);
				holder.labelsLayout = (LinearLayout) convertView.findViewById(R.id.item_pocket_claim_labels);
				holder.label1Text = (TextView) convertView.findViewById(R.id.item_pocket_claim_label1);
				holder.label2Text = (TextView) convertView.findViewById(R.id.item_pocket_claim_label2);
				holder.label3Text = (TextView) convertView.findViewById(R.id.item_pocket_claim_label3);
			} else {
				holder = (ClaimItemHolder) convertView.getTag();
			}
			
			setReportVisibility(holder.autoClaimText, claim.getReportMode(), claim.getCaseType());

			holder.carNoText.setText(claim.getCarNo());
			// Cancelled reports are drawn in grey with the arrow hidden and no labels; the arrow
			// is made visible again in the else branch because the row may be recycled from a
			// cancelled case.
			if ("报案注销".equals(claim.getCaseStatus())) {
				holder.caseStateText.setText(Html.fromHtml("<span><font color=\"#787878\">" + claim.getCaseStatus() + "</span>"));
				holder.arrowImage.setVisibility(View.INVISIBLE);
				holder.label1Text.setVisibility(View.GONE);
				holder.label2Text.setVisibility(View.GONE);
				holder.label3Text.setVisibility(View.GONE);
			} else {
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.caseStateText.setText(claim.getCaseStatus());
			}
			// "0结案" is the internal status that parseClaims assigns to closed or paid cases with
			// no paid amount; it is displayed in grey as "报案取消" instead of the raw value.
			if ("0结案".equals(claim.getCaseStatus())) {
				holder.caseStateText.setText(Html.fromHtml("<span><font color=\"#787878\">" + "报案取消" + "</span>"));
				holder.arrowImage.setVisibility(View.INVISIBLE);
				holder.label1Text.setVisibility(View.GONE);
				holder.label2Text.setVisibility(View.GONE);
				holder.label3Text.setVisibility(View.GONE);
			}

			String originTime = claim.getReportTime();
			// Keeps only the text before the first space, so a value in "yyyy-MM-dd HH:mm" form
			// shows just its date part; null or empty values are passed through unchanged.
			String time = originTime != null && !"".equals(originTime) ? originTime.split(" ")[0] : originTime;
			holder.reportTimeText.setText(time);
			holder.reportAddressText.setText(claim.getDamagePlace());

			// The helper called here may overwrite caseStateText and label visibility, so anything
			// set above for a particular status can be replaced.
			if ("8".equals(claim.getReportMode()) && "01".equals(claim.getCaseType())) { // 自助理赔
				updateReportButtons(holder.caseStateText, holder.label1Text, holder.label2Text, holder.label3Text, claim);
			} else { // 非自助理赔状态更新(进行中)
				updateXiaoanButtons(holder.caseStateText, holder.label1Text, holder.label2Text, holder.label3Text, claim);
			}
			// Re-hides the labels after the helper has run, because updateReportButtons could have
			// made labels visible again for a self-service claim whose status was rewritten to
			// "0结案".
			if ("0结案".equals(claim.getCaseStatus())) {
				holder.label1Text.setVisibility(View.GONE);
				holder.label2Text.setVisibility(View.GONE);
				holder.label3Text.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * 更新非自助理赔案件的状态和按钮
		 */
		private void updateXiaoanButtons(TextView caseStateText, TextView labelText1, TextView labelText2, TextView labelText3, ClaimsInfo claims) {
			// Maps the server status of an ordinary claim to display text and labels. Two labels
			// depend on flags: xiaoanzhiyin "Y" shows the surveyor-location label and
			// xiaoanshoudan "Y" shows the first document-submission label; inputInsuredInfo "Y"
			// hides the loss sheet label once settlement is done.
			String status = claims.getCaseStatus();
			String xiaoanzhiyin = claims.getXiaoanzhiyin();
			String xiaoanshoudan = claims.getXiaoanshoudan();
			claims.getReportId();
			String isTakeplan = claims.getInputInsuredInfo();

			if ("已报案".equals(status)) {
				caseStateText.setText("待查勘现场");
				labelText1.setText("查勘员到哪了");
				if ("Y".equals(xiaoanzhiyin)) {
					labelText1.setVisibility(View.VISIBLE);
				} else {
					labelText1.setVisibility(View.GONE);
				}
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
				labelText1.setOnClickListener(new SurveyorLocationListener(ClaimListActivity.this, claims));
			} else if ("现场查勘完成".equals(status)) {
				caseStateText.setText("待确认损失");
				labelText1.setVisibility(View.GONE);
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
			} else if ("核损通过".equals(status)) {
				caseStateText.setText("待提交单证");
				labelText1.setText("小安交单");
				labelText2.setText("去门店交");
				labelText3.setText("查看定损单");
				labelText3.setVisibility(View.VISIBLE);
				labelText2.setVisibility(View.VISIBLE);
				if ("Y".equals(xiaoanshoudan)) {
					labelText1.setVisibility(View.VISIBLE);
				} else {
					labelText1.setVisibility(View.GONE);
				}
				labelText3.setOnClickListener(new ClaimLossSheetListener(ClaimListActivity.this, claims));
				labelText2.setOnClickListener(new ShopSubmitListener(ClaimListActivity.this));
				labelText1.setOnClickListener(new XiaoanSubmitListener(ClaimListActivity.this, claims));

			} else if ("理算完成".equals(status)) {
				caseStateText.setText("待支付赔款");
				labelText1.setText("查看定损单");
				if ("Y".equals(isTakeplan)) {// isTakeplan:是否需要录入保险等信息
												// Y 表示需要
					labelText1.setVisibility(View.GONE);
				} else {
					labelText1.setVisibility(View.VISIBLE);
				}

				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
				labelText1.setOnClickListener(new SettledLossSheetListener(ClaimListActivity.this, claims));
			} else if ("已支付".equals(status)) {
				caseStateText.setText("已支付赔款");
				labelText1.setText("查看定损单");
				labelText1.setVisibility(View.VISIBLE);
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);
				labelText1.setOnClickListener(new PaidLossSheetListener(ClaimListActivity.this, claims));
			} else if ("已结案".equals(status)) {
				caseStateText.setText("已结案");
				labelText1.setText("查看定损单");
				labelText1.setVisibility(View.VISIBLE);
				labelText2.setVisibility(View.GONE);
				labelText3.setVisibility(View.GONE);

				labelText1.setOnClickListener(new ClosedLossSheetListener(ClaimListActivity.this, claims));
			}
		}

		/**
		 * 获取自助理赔补拍照片请求的照片类型
		 * 
		 * @param photoJson
		 * @param claims
		 */
		private void fetchRetockPics(final String photoJson, final ClaimsInfo claims) {
			// Routes through RequestManager.checkLoginState with a callback that holds this
			// adapter, the activity, the photo JSON and the claim, so the next step runs from that
			// callback rather than inline.
			RequestManager.getInstance().checkLoginState(ClaimListActivity.this, new ReuploadInvoiceCallback(this, ClaimListActivity.this, photoJson, claims));
		}

		/**
		 * 打开补拍照片页面
		 * 
		 * @param photoStr
		 * @param claims
		 */
		final void openPictureDetail(final String photoStr, final ClaimsInfo claims) {
			// Entry point used outside the adapter; it delegates directly to fetchRetockPics.
			fetchRetockPics(photoStr, claims);
		}

		/**
		 * 打开补拍照片页面
		 * 
		 * @param photoStr
		 * @param claims
		 */
		final void navigateRetockPictures(final String photoStr, final ClaimsInfo claims) {
			// Reads case_id and joins the entries of type_list with commas, for example a
			// three-entry list ["a","b","c"] becomes "a,b,c", then opens the retake-photos screen
			// with both values. A JSON parse error is only printed, so no screen opens.
			try {
				JSONObject photoJson = new JSONObject(photoStr);
				String picStr = photoJson.optString("case_id");
				JSONArray typeList = photoJson.optJSONArray("type_list");
				LogUtil.d("ClaimListActivity", "dev ---- SelfClaimAddPic picStr:" + picStr + "--" + typeList);
				String diffrentStr = "";
				for (int i = 0; i < typeList.length(); i++) {
					if (i == 0) {
						diffrentStr = typeList.getString(i);
					} else {
						diffrentStr = diffrentStr + "," + typeList.getString(i);
					}
				}
				LogUtil.d("ClaimListActivity", "dev ---- SelfClaimAddPic picStr:" + picStr + "--" + diffrentStr);
				ClaimsRetockPicturesActivity.start(ClaimListActivity.this, picStr, diffrentStr, claims);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 打开定损单详情页
		 * 
		 * @param claims
		 */
		final void openDssDetail(final ClaimsInfo claims) {
			// Opens the damage-sheet detail taking car number, report id, damage amount and case
			// count all from the claim, with the FLAG_FIX_ORDER origin flag and the slide-left
			// transition.
			Intent intent = new Intent(context, ClaimDssOrderDetailActivity.class);
			intent.putExtra("carId", claims.getCarNo());
			intent.putExtra("reportId", claims.getReportId());
			intent.putExtra("lostMoney", claims.getDamagePayAmount());// 定损金额
			intent.putExtra("caseTimes", claims.getCaseTimes());
			intent.putExtra("flagCome", ClaimDssOrderDetailActivity.FLAG_FIX_ORDER);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}

	}

	/**
	 * listview中每个item的控件
	 */
	public class ClaimItemHolder {
		/**
		 * Child views of one row, looked up once when the row is inflated and cached in its tag.
		 */
		TextView carNoText;
		TextView autoClaimText;
		ImageView arrowImage;
		TextView reportTimeText;
		TextView reportAddressText;
		TextView caseStateText;
		LinearLayout labelsLayout;
		TextView label1Text;
		TextView label2Text;
		TextView label3Text;
	}

	public static class DateParser {
		/**
		 * Parses "yyyy-MM-dd HH:mm" text from the start of the string. Using a ParsePosition makes
		 * SimpleDateFormat return null on a mismatch instead of throwing, and any text after the
		 * minutes is ignored. A new formatter is created on each call.
		 */
		public static Date parseDate(final String dateString) {
			ParsePosition pos = new ParsePosition(0);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return simpleDateFormat.parse(dateString, pos);
		}
	}

	/**
	 * 拼接和处理电话文字
	 * 
	 * @param footerAdvice
	 */
	private void setupHotlineText(TextView footerAdvice) {
		// 添加行前缀
		SpannableString firstPart = new SpannableString("咨询电话：");
		// 添加热线号码
		SpannableString phonePart = new SpannableString("99999 ");
		// 绑定拨号事件
		phonePart.setSpan(new HotlineSpan(this), 0, phonePart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Text is appended, so calling this twice would repeat the line; initData calls it only
		// once.
		footerAdvice.append(firstPart);
		footerAdvice.append(phonePart);
		footerAdvice.setHighlightColor(Color.TRANSPARENT); // 去除点击文字的背景
		// LinkMovementMethod is what passes taps on to the clickable span on the number; without
		// it the span would be drawn but not respond.
		footerAdvice.setMovementMethod(LinkMovementMethod.getInstance()); // 使可点击文字生效
	}

	private void initViews() {
		// Must run before bindListeners and initData, because both of them use these fields right
		// away.
		titleText = (TextView) findViewById(R.id.tv_title);
		addCarLayout = (LinearLayout) findViewById(R.id.addcar_lin);
		noCaseText = (TextView) findViewById(R.id.tv_car_nocase);
		addCarButton = (TextView) findViewById(R.id.addcar_btn);
		claimListView = (PullToRefreshListView) findViewById(R.id.claim_list);
		ingCaseText = (TextView) findViewById(R.id.claim_list_tv_ingcase);
		historyText = (TextView) findViewById(R.id.claim_list_tv_hostory);
		claimButton = (Button) findViewById(R.id.claim_list_btn);
		noIngReportLayout = (LinearLayout) findViewById(R.id.claim_list_ll_noingreport);
		footerButton = (Button) findViewById(R.id.item_claim_list_foot_btn);
		footerAdvice = (TextView) findViewById(R.id.item_claim_list_foot_advice);
		footerLayout = (RelativeLayout) findViewById(R.id.claim_list_footer);
	}

	/**
	 * 根据json格式载入理赔列表
	 * 
	 * @param claimListResponse
	 */
	void loadClaimsFromJson(String claimListResponse) {
		try {
			// Each key of "claimList" is collected and the arrays under those keys are parsed. A
			// missing or empty object shows the no-record layout, and a malformed response is only
			// printed, leaving the current list as it is.
			JSONObject json = new JSONObject(claimListResponse);
			JSONObject claims = json.optJSONObject("claimList");
			LogUtil.e("ClaimListActivity", "真正理赔列表的开始：" + claims);
			if (claims != null && claims.length() != 0) {
				carIdList.clear(); // 每次添加之前清空carNo队列
				for (Iterator iterator = claims.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					carIdList.add(key);
				}
				// get(0) cannot fail here, because the object was checked to have at least one
				// key.
				LogUtil.e("ClaimListActivity", "列表中的车信息：" + carIdList.get(0));
				parseClaims(claims, carIdList);
			} else {
				showNoRecord();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 案件列表排序
	 * 
	 * @param claimsinfos
	 */
	private void sortClaims(List<ClaimsInfo> claimsinfos) {
		// The order comes entirely from ClaimSortComparator; it is applied separately to the
		// active and history lists, so appending history in showHistory keeps the two groups
		// apart.
		Collections.sort(claimsinfos, new ClaimSortComparator(this));
	}

	/**
	 * 事件绑定
	 */
	private void bindListeners() {
		// The two report buttons and the history links go through onClick; item clicks and the
		// add-car button have their own listener classes that hold this activity.
		historyText.setOnClickListener(this);
		claimButton.setOnClickListener(this);
		claimListView.setOnItemClickListener(new ItemClickListener(this));
		addCarButton.setOnClickListener(new AddCarClickListener(this));
	}

	/**
	 * 拨打保险热线
	 */
	final void callPhone(String call) {
		// Dialing is delegated to BitmapLoader.callPhone with this activity as the context.
		BitmapLoader.callPhone(ClaimListActivity.this, call);
	}

	/**
	 * 页面初始化
	 */
	private void initData() {
		// Order matters: aopsId and the lists must exist before loadLocalClaims at the end, and
		// the adapter is set before any data arrives so notifyDataSetChanged has a target.
		firstLoad = true; // 标志首次加载页面
		carList = Car.queryCarByAopsId(BitmapLoader.getAopsId()); // 按当前登录的账号查询车辆
		aopsId = UserSession.getInstance(this).getAopsId();
		context = this;
		claimAdapter = new ClaimAdapter();
		claimListView.setAdapter(claimAdapter);

		stringList = new ArrayList<String>();
		claimsInfoList = new ArrayList<ClaimsInfo>();
		activeClaims = new ArrayList<ClaimsInfo>();
		historyClaims = new ArrayList<ClaimsInfo>();
		carIdList = new ArrayList<String>();
		reportIdSet = new HashSet<String>();
		titleText.setText("口袋理赔");
		claimListView.setSelected(true);
		claimListView.setOnRefreshListener(this);
		claimListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 手动添加header
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerText = new TextView(context);
		headerText.setText("以下是您正在进行中的案件：");
		headerText.setTextColor(ClaimListActivity.this.getResources().getColor(R.color.minor_txt_bg));
		headerText.setTextSize(14);
		// 15 dp is converted to pixels for the current screen density, for example 30 px at
		// density 2.0.
		int padding = BitmapLoader.dip2px(context, 15);
		headerText.setPadding(padding, 0, padding, 0);
		claimListView.getRefreshableView().addHeaderView(headerText);

		footerView = LayoutInflater.from(this).inflate(R.layout.item_claim_list_foot, null);
		footerHistory = (TextView) footerView.findViewById(R.id.item_claim_list_foot_history);
		claimListView.getRefreshableView().addFooterView(footerView);
		
		footerButton.setOnClickListener(this);
		footerAdvice.setOnClickListener(this);
		footerHistory.setOnClickListener(this);
		setupHotlineText(footerAdvice);
		loadLocalClaims();
	}

	/**
	 * 显示绑定窗口
	 * 
	 * @param string
	 */
	final void showBindDialog(final String string) {
		// Checks whether a dialog is already showing, so that repeated triggers do not stack
		// another dialog; "现在绑定" is the left button and "稍后再说" the right one.
		if (!MessageDialogUtil.isShow()) {
			MessageDialogUtil.showAlertDialog(this, getString(R.string.dialog_defalut_title), string, "现在绑定", "稍后再说");
			MessageDialogUtil.setLeftListener(new BindDialogLeftListener(this));
			MessageDialogUtil.setRightListener(new BindDialogRightListener(this));
		}
	}

	/**
	 * 根据自助理赔状态打开对应页面
	 * 
	 * @param claim
	 */
	void openAutoClaimPage(ClaimsInfo claim) {
		// Opens the screen for the claim's self-service phase. A closed case goes to the agree
		// screen only for decision "1" and to the give-up screen for any other value; both waiting
		// phases share WaitAssessDamageActivity, which receives the status to tell them apart. An
		// unknown status opens nothing.
		String autoClaimStatus = claim.getAutoClaimStatus();
		String reportId = claim.getReportId();
		String autoDecisiion = claim.getAutoDecisiion();
		if ("phase_case_over".equals(autoClaimStatus)) {
			if ("1".equals(autoDecisiion)) { // 赔款
				ClaimAgreeActivity.start(this, reportId, claim, true);
			} else {
				ClaimGiveupActivity.start(this, reportId, claim, true);
			}
		} else if ("phase_make_decision".equals(autoClaimStatus)) {
			ClaimConfirmAmountActivity.start(this, reportId, claim, true);
		} else if ("phase_reupload_photo".equals(autoClaimStatus)) {
			WaitAssessDamageActivity.start(this, reportId, autoClaimStatus, claim, true);
		} else if ("phase_wait_damage_detail".equals(autoClaimStatus)) {
			WaitAssessDamageActivity.start(this, reportId, autoClaimStatus, claim, true);
		} else if ("phase_choose_garages".equals(autoClaimStatus)) {
			ClaimSelectRepairShopActivity.start(this, reportId, claim);
		} else if ("phase_upload_photo".equals(autoClaimStatus)) {
			UploadPictureActivity.startWithStatus(this, reportId, autoClaimStatus, claim, true);
		} else if ("phase_none".equals(autoClaimStatus)) {
			ClaimAutoReportActivity.start(this);
		}
	}

	/**
	 * 打开定损单详情页
	 * 
	 * @param caseTimes
	 * @param reportId
	 * @param claim
	 */
	final void openDssOrderDetail(String caseTimes, String reportId, ClaimsInfo claim) {
		// Same extras as the adapter's openDssDetail, except that caseTimes and reportId come from
		// the arguments instead of the claim.
		String carNo = claim.getCarNo();
		String damagePayAmount = claim.getDamagePayAmount();
		Intent intent = new Intent(context, ClaimDssOrderDetailActivity.class);
		intent.putExtra("carId", carNo);
		intent.putExtra("reportId", reportId);
		intent.putExtra("lostMoney", damagePayAmount);// 定损金额
		intent.putExtra("caseTimes", caseTimes);
		intent.putExtra("flagCome", ClaimDssOrderDetailActivity.FLAG_FIX_ORDER);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * 加载本地数据库中的理赔数据
	 */
	private void loadLocalClaims() {
		if (claimsInfoList != null) {
			claimsInfoList.clear();
		}
		// The query returns a new list that replaces the cleared one; when nothing is cached the
		// layout is left for refreshCarState in onCreate to settle.
		claimsInfoList = DatabaseManager.getInstance().query("aopsId='" + aopsId + "'", "reportTime desc", ClaimsInfo.class);
		if (claimsInfoList != null && claimsInfoList.size() != 0) {
			updateClaimLists(claimsInfoList);
		}
	}

	/**
	 * 根据当前车辆的状态显示
	 */
	private void refreshCarState() {
		// With no claims loaded every content layout is hidden first, so nothing stale shows while
		// the car check below decides what appears.
		if (claimsInfoList == null || claimsInfoList.size() == 0) {
			footerLayout.setVisibility(View.GONE);
			addCarLayout.setVisibility(View.GONE);
			noIngReportLayout.setVisibility(View.GONE);
			claimListView.setVisibility(View.GONE); // listview
			noCaseText.setVisibility(View.GONE); // 暂无进行中的案件
		}
		// 重新建立车列表
		if (carList != null) {
			carList.clear();
		}
		carList = Car.queryCarByAopsId(BitmapLoader.getAopsId()); // 按当前登录的账号查询车辆
		// No cars means the add-car layout is shown and no request is made; otherwise the callback
		// receives this activity and continues the refresh.
		if (carList.size() == 0) {
			footerLayout.setVisibility(View.GONE);
			addCarLayout.setVisibility(View.VISIBLE);
			noIngReportLayout.setVisibility(View.GONE);
			claimListView.setVisibility(View.GONE);
			noCaseText.setVisibility(View.GONE);
		} else { // 已有车辆，继续发起请求
			RequestManager.getInstance().checkLoginState(context, new CarRefreshCallback(this, (Activity) context));
		}
	}

	/**
	 * 显示没有案件的状态
	 */
	private void showNoRecord() {
		// Sets the same layout as the no-case branch of updateClaimLists, so responses without
		// claims and local lists without claims look the same.
		footerLayout.setVisibility(View.VISIBLE);
		addCarLayout.setVisibility(View.GONE);
		noIngReportLayout.setVisibility(View.VISIBLE);
		historyText.setVisibility(View.GONE);
		ingCaseText.setText("亲,恭喜您在示例保险没有出险记录！");
		claimListView.setVisibility(View.GONE);
		noCaseText.setVisibility(View.GONE);
	}

	/**
	 * 开始报案
	 */
	private void startReport() {
		// The analytics event is logged before the login check, so it is recorded even when the
		// user is sent to log in.
		StatisticsUtil.onEvent(this, "14010028", "首页－自助理赔", null);

		// An empty aopsId means nobody is signed in: the login page opens only if
		// LoginChecker.checkLogin returns false. A signed-in user continues through
		// checkLoginState with LoginRefreshCallback.
		if (TextUtils.isEmpty(UserSession.getInstance(this).getAopsId())) {
			if (!(LoginChecker.getInstance().checkLogin(this))) {
				startActivity(new Intent(this, CommonRegisterAndLoginActivity.class));
			}
		} else {
			// 自助理赔
			RequestManager.getInstance().checkLoginState(this, new LoginRefreshCallback(this, ClaimListActivity.this));
		}
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Hides the no-case text at once; the reload itself happens 500 ms later in
		// delayedRefresh.
		noCaseText.setVisibility(View.GONE);
		delayedRefresh();
	}

	/**
	 * 延时刷新
	 */
	private void delayedRefresh() {
		// The Handler is created on the thread that handles the pull gesture, the UI thread, so
		// DelayedRefreshRunnable runs there after 500 ms.
		new Handler().postDelayed(new DelayedRefreshRunnable(this), 500);
	}

	/**
	 * 报案：支持自助理赔时走自助理赔，否则进入电话报案页
	 */
	private void callClaim() {
		// Only the bit with value 2 is tested: flags 6 (binary 110) give 6 & 2 = 2 and start the
		// self-service report, while flags 5 (binary 101) give 0 and open the phone-report screen.
		int autoClaimStatus = UserStatusManager.getInstance().getStatusFlags();
		boolean autoClaimUseable = (autoClaimStatus & 2) == 2;
		if (autoClaimUseable) {
			startReport();
		} else {
			startActivity(new Intent(ClaimListActivity.this, ClaimCallActivity.class));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	/**
	 * 显示历史案件
	 */
	private void showHistory() {
		// 查看历史案件
		if (historyClaims.size() == 0) {
			// History exists only until it has been shown once: the first tap moves it into the
			// active list and empties it, so a second tap gets this toast.
			Toast.makeText(context, "没有更多历史案件", Toast.LENGTH_SHORT).show();
		} else {
			// With no active cases the list was hidden behind the no-case layout, so it has to be
			// swapped in before history rows can appear.
			if (activeClaims.size() == 0) {
				noIngReportLayout.setVisibility(View.GONE);
				claimListView.setVisibility(View.VISIBLE); // 不显示进行中的案件，但是把案件列表打开
			}
			activeClaims.addAll(historyClaims);
			historyClaims.clear(); // 把它清空，以免重复点击后导致重复添加
			claimAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新车辆及案件状态
	 */
	final void refreshFromCars() {
		// Non-private wrapper so helper classes holding this activity can trigger refreshCarState.
		refreshCarState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before initViews runs its findViewById calls.
		setContentView(R.layout.claimlist_main_activity);
		StatisticsUtil.onEvent(this, "14010003", "点击办理赔", null);
		initViews();
		bindListeners();
		initData();
		refreshCarState(); // 根据已经加载的列表去刷新
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Either flag forces a car re-check; firstLoad stops the first resume after onCreate from
		// reloading the database, since onCreate has just done so. All three flags are reset
		// afterwards.
		if (reloadOnResume || reloadFlag) {
			refreshCarState();
		}
		if (!firstLoad) {
			reloadFromDb(); // 从数据库中更新列表
		}
		reloadOnResume = false;
		firstLoad = false;
		reloadFlag = false;
	}

	/**
	 * 从数据库完成刷新
	 */
	private void reloadFromDb() {
		if (claimsInfoList != null) {
			claimsInfoList.clear();
		}
		// 获取本地数据库的理赔列表，替换到当前页面中
		claimsInfoList = DatabaseManager.getInstance().query("aopsId='" + aopsId + "'", "reportTime desc", ClaimsInfo.class);
		updateClaimLists(claimsInfoList); // 更新理赔列表
	}

	/**
	 * 解析json数据
	 * 
	 * @param claims
	 * @param carIdList
	 */
	private void parseClaims(JSONObject claims, List<String> carIdList) {
		// Reuses the existing list when there is one and creates it only when it is null, so it is
		// empty before this response is added.
		if (claimsInfoList != null) {
			claimsInfoList.clear();
		}
		if (claimsInfoList == null) {
			claimsInfoList = new ArrayList<ClaimsInfo>();
		}

		for (int i = 0; i < carIdList.size(); i++) {
			JSONArray claimArray = claims.optJSONArray(carIdList.get(i));
			for (int j = 0; j < claimArray.length(); j++) {
				try {
					ClaimsInfo claimsinfo = new ClaimsInfo();
					JSONObject claim = (JSONObject) claimArray.get(j);
					// optString returns "" for a missing key but the text "null" for a JSON null,
					// and nullToEmpty turns both into "", so every stored field is non-null.
					claimsinfo.setCarNo(nullToEmpty(claim.optString("carMark")));
					claimsinfo.setReportTime(nullToEmpty(claim.optString("reportDate")));
					claimsinfo.setBbx_time(nullToEmpty(claim.optString("reportDate")));
					claimsinfo.setDss_time(nullToEmpty(claim.optString("estimateEndTime")));

					String caseStatus = nullToEmpty(claim.optString("caseStatus"));
					// dataSource为1且没有赔付金额时，已结案或已支付按0结案处理

					String damagePayAmount = nullToEmpty(claim.optString("hadPayAmount"));
					// When dataSource is "1" and hadPayAmount is empty, "已结案" or "已支付" becomes
					// "0结案"; updateClaimLists then files the case under history and getView shows
					// it in grey as "报案取消".
					String bizCode = nullToEmpty(claim.optString("dataSource"));
					if (bizCode.equals("1")) {
						if (caseStatus.equals("已结案") && damagePayAmount.equals("")) {
							caseStatus = "0结案";
						}
						if (caseStatus.equals("已支付") && damagePayAmount.equals("")) {
							caseStatus = "0结案";
						}
					}
					claimsinfo.setCaseStatus(caseStatus);
					claimsinfo.setDamagePlace(nullToEmpty(claim.optString("damagePlace")));
					claimsinfo.setIsSurveyPort(nullToEmpty(claim.optString("isSurveyPort")));
					claimsinfo.setReportId(nullToEmpty(claim.optString("reportId")));
					claimsinfo.setInputInsuredInfo(nullToEmpty(claim.optString("inputInsuredInfo")));
					claimsinfo.setBbx_reportNo(nullToEmpty(claim.optString("reportId")));

					claimsinfo.setKxc_name(nullToEmpty(claim.optString("surveyRealName")));
					claimsinfo.setKxc_phone(nullToEmpty(claim.optString("surveyMobile")));
					claimsinfo.setJzl_time(nullToEmpty(claim.optString("endCaseTime")));

					claimsinfo.setPayName(nullToEmpty(claim.optString("insuredName")));

					claimsinfo.setHadPayAmount(nullToEmpty(claim.optString("hadPayAmount")));

					claimsinfo.setEndPayTime(nullToEmpty(claim.optString("endPayTime")));
					claimsinfo.setEndCaseTime(nullToEmpty(claim.optString("endCaseTime")));
					claimsinfo.setDepartmentCode(nullToEmpty(claim.optString("departmentCode")));

					claimsinfo.setPolicyNo(nullToEmpty(claim.optString("policyNo")));
					claimsinfo.setAccidentType(nullToEmpty(claim.optString("accidentType")));
					claimsinfo.setEstimateUserMobile(nullToEmpty(claim.optString("estimateUserMobile")));
					claimsinfo.setSurveyEndTime(nullToEmpty(claim.optString("surveyEndTime")));
					claimsinfo.setEstimateRealName(nullToEmpty(claim.optString("estimateRealName")));

					// 自助理赔字段
					claimsinfo.setReportMode(nullToEmpty(claim.optString("reportMode")));
					// Stamps the current user onto each claim so that the aopsId query in
					// loadLocalClaims and reloadFromDb finds it again.
					claimsinfo.setAopsId(aopsId);

					// 自助理赔相关的字段
					claimsinfo.setAutoClaimStatus(nullToEmpty(claim.optString("autoClaimStatus")));
					claimsinfo.setInsuredName(nullToEmpty(claim.optString("insuredName")));

					claimsinfo.setPhotoTime(nullToEmpty(claim.optString("photoTime")));
					claimsinfo.setGarageTime(nullToEmpty(claim.optString("garageTime")));
					claimsinfo.setGarageName(nullToEmpty(claim.optString("garageName")));
					claimsinfo.setResultTime(nullToEmpty(claim.optString("resultTime")));
					claimsinfo.setDecisionTime(nullToEmpty(claim.optString("decisionTime")));

					// 小安两个字段
					claimsinfo.setXiaoanzhiyin(nullToEmpty(claim.optString("xiaoanzhiyin")));
					claimsinfo.setXiaoanshoudan(nullToEmpty(claim.optString("xiaoanshoudan")));

					// 自助理赔定损金额

					claimsinfo.setAutoDamageMoney(nullToEmpty(claim.optString("autoDamageMoney")));

					claim.optString("autoDecisiion");

					claimsinfo.setAutoDecisiion(nullToEmpty(claim.optString("autoDecisiion")));
					claimsinfo.setNeedOpinion(nullToEmpty(claim.optString("needOpinion")));
					claimsinfo.setNeedInvoice(nullToEmpty(claim.optString("needInvoice")));

					claimsinfo.setCaseTimes(nullToEmpty(claim.optString("caseTimes")));
					claimsinfo.setCaseType(nullToEmpty(claim.optString("caseType")));

					String reportId = claim.optString("reportId");
					DatabaseManager.getInstance().query(reportId, ClaimsInfo.class);

					// Each parsed claim is written to the database before it is added to the
					// in-memory list, which is what loadLocalClaims reads on the next launch.
					DatabaseManager.getInstance().insert(claimsinfo, ClaimsInfo.class);

					claimsInfoList.add(claimsinfo);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			updateClaimLists(claimsInfoList);
		}

	}

	/**
	 * 更新理赔列表
	 * 
	 * @param claimsInfoList
	 */
	private void updateClaimLists(List<ClaimsInfo> claimsInfoList) {
		// Both lists are cleared first, so this method always rebuilds the split from the list it
		// is given, including after showHistory has merged the two.
		activeClaims.clear();
		historyClaims.clear();
		if (claimsInfoList != null && claimsInfoList.size() > 0) {
			for (int i = 0; i < claimsInfoList.size(); i++) {
				String autoClaimReport = claimsInfoList.get(i).getReportMode();
				String caseStatus = claimsInfoList.get(i).getCaseStatus();
				String autoStatus = claimsInfoList.get(i).getAutoClaimStatus();
				// 案件报案类型表示是自助理赔还是非自助理赔
				String caseType = claimsInfoList.get(i).getCaseType();

				// Self-service claims (reportMode "8" and caseType "01") go by autoClaimStatus,
				// where only "phase_case_over" counts as history; all other claims go to history
				// when caseStatus is "已结案", "0结案" or "报案注销".
				if ("8".equals(autoClaimReport) && "01".equals(caseType)) { // 是自助理赔的案件
					if ("phase_case_over".equals(autoStatus)) {
						historyClaims.add(claimsInfoList.get(i));
					} else {
						activeClaims.add(claimsInfoList.get(i));
					}
				} else {
					if ("已结案".equals(caseStatus) || "0结案".equals(caseStatus) || "报案注销".equals(caseStatus)) {
						historyClaims.add(claimsInfoList.get(i));
					} else {
						activeClaims.add(claimsInfoList.get(i));
					}
				}
			}
		}
		if (activeClaims != null && activeClaims.size() != 0) {
			sortClaims(activeClaims);
		}
		if (historyClaims != null && historyClaims.size() != 0) {
			sortClaims(historyClaims);
		}

		if (carList != null) {
			carList.clear();
		}
		// Cars are queried again so the choice of layout reflects the cars as they are now, not as
		// they were when the page opened.
		carList = Car.queryCarByAopsId(BitmapLoader.getAopsId()); // 按当前登录的账号查询车辆
		if (carList.size() == 0) {
			footerLayout.setVisibility(View.GONE);
			addCarLayout.setVisibility(View.VISIBLE);
			noIngReportLayout.setVisibility(View.GONE);
			claimListView.setVisibility(View.GONE);
			noCaseText.setVisibility(View.GONE);
		} else {
			// Three states: no cases at all shows the congratulation text with the history link
			// hidden; history only shows "暂无进行中的案件"; active cases show the list and refresh the
			// adapter.
			if (activeClaims.size() == 0 && historyClaims.size() == 0) { // 说明没有进行中的案件或者历史理赔
				footerLayout.setVisibility(View.VISIBLE);
				addCarLayout.setVisibility(View.GONE);
				noIngReportLayout.setVisibility(View.VISIBLE);
				historyText.setVisibility(View.GONE);
				ingCaseText.setText("亲,恭喜您在示例保险没有出险记录！");
				claimListView.setVisibility(View.GONE); // listview
				noCaseText.setVisibility(View.GONE); // 暂无进行中的案件

			} else if (activeClaims.size() == 0) { // 说明有历史案件，但是没有进行中的案件
				footerLayout.setVisibility(View.VISIBLE);
				addCarLayout.setVisibility(View.GONE);
				noIngReportLayout.setVisibility(View.VISIBLE);
				ingCaseText.setText("暂无进行中的案件");
				claimListView.setVisibility(View.GONE); // listview
				noCaseText.setVisibility(View.GONE); // 暂无进行中的案件
			} else {
				footerLayout.setVisibility(View.VISIBLE);
				addCarLayout.setVisibility(View.GONE);
				noIngReportLayout.setVisibility(View.GONE);
				claimListView.setVisibility(View.VISIBLE);
				noCaseText.setVisibility(View.GONE);
				activeClaims.size();
				claimAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 转化字段
	 * 
	 * @param str
	 * @return
	 */
	public String nullToEmpty(String str) {
		// Maps null and the literal text "null" to "", and returns any other value unchanged.
		if (str == null || "null".equals(str)) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * 添加车辆，未登录时先登录
	 */
	public void onAddCarClicked() {
		// An empty user name is treated as logged out. LoginChecker gets AddCarActivity's class
		// name so that a successful login can continue to adding a car, and the same name goes in
		// the "loginFrom" extra when the login page is opened here. The transition runs in both
		// cases.
		String userName = ChartTextUtil.getUserName(this);
		if (userName == null || userName.length() == 0) {
			if (!LoginChecker.getInstance().checkLogin(this, AddCarActivity.class.getName())) { // 先转为车辆页面，实现登陆成功后自动跳转到添加车辆的功能
				Intent pocketAccountIntent = new Intent(this, CommonRegisterAndLoginActivity.class);
				pocketAccountIntent.putExtra("loginFrom", AddCarActivity.class.getName());
				startActivity(pocketAccountIntent);
			}
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

		} else {
			// A signed-in user goes straight to the add-car flow, with entrance index 4 of
			// AppConfig.addCarEntrances identifying where the request came from.
			AddCarHelper2.getInstance().startAddCar(ClaimListActivity.this, AppConfig.addCarEntrances[4]);
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View view) {

		// The two report buttons share ClickGuard while the two history links share ClickUtil; in
		// the history cases return and break both end the method, so fast repeat taps are simply
		// ignored.
		switch (view.getId()) {
		case R.id.claim_list_btn:
			if (!accessGuard.isFastClick()) {
				callClaim();
			}
			break;
		case R.id.item_claim_list_foot_btn:
			if (!accessGuard.isFastClick()) {
				callClaim();
			}
			break;

		case R.id.item_claim_list_foot_history:
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			showHistory();
			break;
		case R.id.claim_list_tv_hostory:
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			// 历史案件
			showHistory();
			break;

		}
	}

}
