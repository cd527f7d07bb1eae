/*
 * Drives the home screen of the driving-rewards feature. It builds the page from the layout,
 * starts the location, danger-detection and analysis services, and asks a DataPolicy for
 * first-page info, banners, daily tasks, distance tasks, points and regional stats. Replies come
 * back through the two onEvent overloads. Those either update views directly or post a message to
 * ttsHandler, so handleMsg does the work on the main thread. The parsed first-page map in data,
 * the task and banner lists, and default-preference keys such as "PingAnXing_Service",
 * "syncSwitch", "isRank" and "firstPageInfo" are the state the methods share. onCreate must run
 * findViews, then initData, then setViewsListener, because initData writes to the found views and
 * the listeners use the adapter and DataPolicy that initData creates.
 */
package com.pingan.carowner.driverway.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonAboutActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.browser.driverway.DriverScoreWebViewActivity;
import com.pingan.carowner.driverway.obd.MyCarActivity;
import com.pingan.carowner.driverway.arithmetic.dangerdriving.DrivingDangerService;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.datebase.DictionaryDBHelper;
import com.pingan.carowner.driverway.datebase.EventDBHelper;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.AchieveGain;
import com.pingan.carowner.driverway.model.AchieveVO;
import com.pingan.carowner.driverway.model.ChartInfo;
import com.pingan.carowner.driverway.model.Dictionary;
import com.pingan.carowner.driverway.model.Go365Task;
import com.pingan.carowner.driverway.model.MobileFirstPageDTO;
import com.pingan.carowner.driverway.model.NewerReward;
import com.pingan.carowner.driverway.model.OtherData;
import com.pingan.carowner.driverway.model.PaxBanner;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TaskDaily;
import com.pingan.carowner.driverway.model.Tel;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.util.AlertDialogUtil;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.ContactsUtil;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ParserJasonUtil;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.IEventHandler;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.LoadingLayout;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.lib.util.cache.BitmapCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;
import com.pingan.driverway.service.AMapLocationService;
import com.pingan.driverway.service.AnaylseService;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverMainActivity extends DriverBaseActivity {
    private float increase;
    private SharedPreferences preferences;
    private Typeface numberFont01;
    private Typeface numberFont02;
    /**
     * The loading dialog created in initData. initDialog adds it to list, so a
     * DISMISS_PROGRESS_DIALOG message closes it along with any other dialog kept there.
     */
    Dialog progressDialog;
    boolean isclick = true;
    private EventDBHelper eventHelper;
    private MyReceiver receiver;
    private int sleeptime;
    boolean pinganxing_service;
    /**
     * The what codes that handleMsg switches on. The byte constants widen to int when passed to
     * obtainMessage, so they compare equal to msg.what.
     */
    private final static int GET_NETWORK_DATA = 0;
    private static final byte CHANGE_TEXT_VIEW = 7;
    private static final byte CHANGE_TEXT_VIEW2 = 8;
    private static final byte DISMISS_PROGRESS_DIALOG = 9;
    private static final byte GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW = 10;
    private static final byte ACHIEVE_GAIN_SUCCESS = 11;
    private static final byte DOWN_COUNT = 12;
    private static final byte TRIP_REFRESH = 13;
    private static final byte TRIP_NETWORK_ERROR = 14;
    SharedPreferences.Editor editor;
    /**
     * Read only by the CHANGE_TEXT_VIEW cases of handleMsg. Those cases expect "textView1" to hold
     * a TextView and "value1" a Float, and "textView2" a TextView and "value2" an Integer; any
     * other type makes the cast throw.
     */
    HashMap<String, Object> map = new HashMap<String, Object>();
    DataPolicy dataPolicy;
    /**
     * Stays 0 until the cached first-page entry or onResume sets it. onResume treats 0, or a stamp
     * from another calendar day, as a reason to fetch from the network with the progress dialog
     * shown.
     */
    private long saveTime;//上次保存时间戳
    long todayTime;
    /**
     * Maps each phone number to a contact display name. getContaccts fills it, and the friend-rank
     * parser uses it to label ranking entries.
     */
    private HashMap<String, String> maps = new HashMap<String, String>();
    /**
     * The handler for every message and posted runnable in this class. It holds the activity only
     * weakly, so work that arrives after the activity has been collected is dropped.
     */
    MyHandler ttsHandler = new MyHandler(this);
    public static int sum = 0;
    /**
     * The countdown value. startPinganxingClick resets it to 3 and each DOWN_COUNT message lowers
     * it by one.
     */
    private int index = 3;
    /**
     * Holds a fee as a String and is parsed with Float.parseFloat in refreshTopAndRankView. It is
     * reset to "0.00" when the score threshold is 1 or 2.
     */
    private String accumulateScoreFee_tv;
    private String accumulateWltFee;

    /**
     * Every dialog that a DISMISS_PROGRESS_DIALOG message must close.
     */
    private ArrayList<Dialog> list = new ArrayList<Dialog>();
    private ArrayList<RoadWayInfo> infos = new ArrayList<RoadWayInfo>();
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private OtherData otherData;
    private Date monday;
    /**
     * The Monday-midnight stamp read from the "saveMonday" preference. initData moves it to the
     * current week's Monday once a cached first-page entry exists.
     */
    private long saveMonday = 0l;
    /** 首页数据 */
    Map<String, Object> data;

    /** 日行程参数 */
    private TravelInfo travelInfo;

    /** 是否从服务器获取数据 */
    private int isDowload;

    private TextView thisdailymileages_tv;// 开启过程中的总公里数
    private TextView accumulateScore_tv;// 累计保险积分
    private TextView accumulatWlt_tv;
    private TextView aimMileagesView;// 目标里程文本
    private TextView aimMileageScoreView;// 目标里程积分文本
    private TextView aimMileageTitleView;// 目标里程头部标题
    private TextView aimMileageProgressView;// 目标里程进度
    private TextView gainAchieveView;// 领取成就
    private TextView rankView; // 平安行排名
    private TextView defeatPercentView; // 平安行打败人数
    private TextView startBtn;// 启动
    private TextView startTextCount;// 倒计数
    private ImageView imageViewService;
    private ImageView imageViewmycar;
    ViewGroup startContainer; // 按钮布局

    ViewGroup todayDriverWayPage;// 平安行首页

    private View rankSection; // 排名显示
    private CheckBox checkBox;
    PullToRefreshScrollView scrollView;

    private TextView seeAgreementPager; // 查看平安行协议

    private TextView totalCarOwner; // 该段注册
    private TextView totalCarReward; // 该段领取
    private TextView days; // 天数

    // 天天乐
    private ViewGroup everydayBtn; // 天天乐btn

    // 目标里程
    private ViewGroup safeTripBtn; // 齐心协力安全驾驶

    // 轮播图片
    ViewPager bannerViewPager;
    /**
     * Holds one view per banner. With more than one banner it also holds a copy of the last banner
     * at index 0 and a copy of the first at the end, so its size is then bannerData.size() + 2.
     */
    ArrayList<ImageView> bannerViews;
    ArrayList<PaxBanner> bannerData;
    private MyViewPagerAdapter bannerAdapter;
    private DownloadImageObserver downloadImageObserver;
    private ViewGroup bannerContainer;
    private ViewGroup bannerIndicator;
    /**
     * One indicator dot per real banner, without copies. selectPoint indexes this list by real
     * banner position.
     */
    private ArrayList<ImageView> bannerPoints;

    // 新人奖励
    private ImageView levelFivePresentView; // 等级5以上奖励

    private TextView todayDriveScoreView; // 今日驾驶评分
    private TextView todayBadDriveTimeView; // 今日不良驾驶行为

    private TextView taskDailyTitleView; // 日常任务标题
    private TextView taskDailyAimView; // 日常任务目标
    private TextView taskDailyProgressView; // 日常任务进度
    private TextView taskDailyRewardView; // 日常任务奖励

    private TextView taskDailyArchiveView; // 日常任务领取成就
    /**
     * Set from the first entry of a successful "newerReward" reply. Until then the level-five
     * dialogs show empty distance, point and money text.
     */
    private NewerReward levelFiveReward; // 等级5奖励
    private Button gainScore; // 领取积分按钮
    Intent intent;
    boolean isN;
    int terminalForeState;// 控制用户行程被标记后进入安全行界面时，车辆图标的展示
    int terminalProblem;
    /**
     * Start and close times of the daily-task and distance-task windows. They are in seconds and
     * are multiplied by 1000 before being compared with the current time in milliseconds. Both
     * stay 0 until their replies arrive.
     */
    private long taskDailyStartTime;
    private long taskDailyCloseTime;
    private long go365StartTime;
    private long go365CloseTime;

    /**
     * Animates a plain float from 0 to 1 over 1000 ms. The update listener applies each value as
     * alpha and X/Y scale, so the view fades and grows in from nothing; the countdown digit uses
     * this.
     */
    public void rotateyAnimRun(final View view) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "zhy", 0.0F, 1.0F).setDuration(1000);

        anim.start();
        anim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setAlpha(cVal);
                view.setScaleX(cVal);
                view.setScaleY(cVal);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: findViews must bind the views before initData writes to them,
        // and initData must create dataPolicy and the banner adapter before setViewsListener and
        // refreshBanner use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_way_activity_main);
        // Sets "isFirstCome" to true on every creation of this screen.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("isFirstCome", true).apply();
        findViews();
        initData();
        setViewsListener();

        refreshSwitchViewWithTerminalType(); // 刷新平安行首页启动初始界面元素与终端关联

        // 刷新banner数据
        refreshBanner();

        // 通用积分
        dataPolicy.queryWanglitong();

        // Starts the location service only when ServiceUtil reports the service as open.
        // DrivingDangerService is started on every creation.
        if (ServiceUtil.isOpenPinganXingService(getApplicationContext())) {// 启动平安行定位服务
            Intent intent = new Intent(getApplicationContext(), AMapLocationService.class);
            startService(intent);
        }

        startService(new Intent(this, DrivingDangerService.class)); // 启动危急行为异步服务

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An "isRank" value of 1 means the friends ranking is on. Contact comparison then runs
        // here and again on each resume, and its string replies are routed in onEvent(String).
        int isrank = preferences.getInt("isRank", 0);
        if (isrank == 1) {

            // 添加同车类型的好友
            dataPolicy.compareContacts(this);

        }

        // banner
        dataPolicy.queryBanner();

        // 天天乐
        dataPolicy.taskDaily();
    }

    /**
     * Prepares state before any reply can arrive: it records the "thisMonday" date, creates
     * dataPolicy and issues the reward and stats requests, loads the fonts and the cached save
     * time, zeroes the counters for a signed-in user, and registers the banner image observer.
     */
    private void initData() {

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        AppConfig.driverWayOpened = true;
        todayTime = new Date().getTime();
        // Stays 0 when dayForWeek throws, so the week math below then takes the non-Sunday branch.
        int today = 0;
        try {
            today = ParserJasonUtil.dayForWeek(new Date().getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventDBHelper.getInstance(this).deleteByDays(Constants.DETAIL_SAVE_TIME);
        TravelDBHelper.getInstance(this).deleteByDays(Constants.DETAIL_SAVE_TIME);


        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Handles the case where dayForWeek returns SUNDAY. A Locale.CHINA calendar may count the
        // week from Sunday, so setting MONDAY on a Sunday would move forward one day. Going back 7
        // days first lands on the Monday six days before, which keeps "thisMonday" in the week
        // that is ending.
        if (today == SUNDAY) {
            c.add(Calendar.DATE, -7);
        } else {
            c.add(Calendar.DATE, 0);
        }
        /**
         * 1-周日 2-周一 3-周二 4-周三 5-周四 6-周五 7-周六
         **/

        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Formats the Monday as an eight-digit yyyyMMdd string and stores it under "thisMonday".
        String sqlDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());

        preferences.edit().putString("thisMonday", sqlDate).apply();

        c.setTime(new Date());
        if (today == SUNDAY) {
            c.add(Calendar.DATE, -14);
        } else {
            c.add(Calendar.DATE, -7);
        }
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        c.setTime(new Date());
        if (today == SUNDAY) {
            c.add(Calendar.DATE, -21);
        } else {
            c.add(Calendar.DATE, -14);
        }
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        // Must be created before the newerReward and getOtherData calls below, and before onCreate
        // makes its own DataPolicy calls.
        dataPolicy = new DataPolicy(this);

        // 新手奖励
        dataPolicy.newerReward();

        // 其他数据（注册人数等）
        dataPolicy.getOtherData();

        // Defaults to true, so a user with no stored choice is treated as having the service
        // switched on, and the page rather than the start button is shown.
        pinganxing_service = preferences.getBoolean("PingAnXing_Service", true);
        editor = preferences.edit();
        DictionaryDBHelper helper = DictionaryDBHelper.getInstance(this);

        String uid = ChartTextUtil.getUid(this);
        ServiceUtil.setDriverWayUid(getApplicationContext(), uid);

        saveMonday = preferences.getLong("saveMonday", 0);
        progressDialog = new Dialog(this, R.style.CustomProgressDialog);
        initDialog("加载中...");
        // 获取平安行自定义字体
        numberFont01 = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");

        // 获取平安行自定义字体
        numberFont02 = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-UltraCompressed.otf");

        // 获取上次保存时间戳
        List<Dictionary> dictionaries = helper.getDictionary(UrlUtil.getFirstPageInfoUri(this));
        // A cached first-page entry supplies saveTime. Without one, saveTime stays 0 and the first
        // onResume forces a network fetch.
        if (dictionaries.size() > 0) {
            Dictionary dictionary = dictionaries.get(0);
            saveTime = dictionary.getSaveTime();
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            // 最新的周一
            monday = getThisMonday(date);

            // 当前时间戳大于最新周一
            if (calendar.getTime().getTime() > monday.getTime()) {
                editor.putLong("saveMonday", monday.getTime());
                saveMonday = monday.getTime();
            }
        }

        // When UserSession.getInstance(this).getUserId() is not empty, the counters start at zero values until the
        // first-page data arrives.
        if (!UserSession.getInstance(this).getUserId().isEmpty()) {

            thisdailymileages_tv.setText("0.0");
            accumulateScore_tv.setText("0");
            accumulatWlt_tv.setText("0.00");
            accumulateScoreFee_tv = "0.00";
            accumulateWltFee = "0";
            aimMileagesView.setText(String.format(getResources().getString(R.string.driver_aim_mileages), 0));
            aimMileageScoreView.setText(String.format(getResources().getString(R.string.driver_aim_mileages_score), 0));
        }

        // 轮播图片初始化
        bannerData = new ArrayList<PaxBanner>();
        bannerViews = new ArrayList<ImageView>();
        bannerPoints = new ArrayList<ImageView>();

        bannerAdapter = new MyViewPagerAdapter();

        downloadImageObserver = new DownloadImageObserver();
        // The observer is removed in onDestroy. Between the two calls, image download events can
        // refill banner views.
        MainApplication.getInstance().getCache().addObserver(downloadImageObserver);

    }

    /**
     * 根据终端类型刷新平安行首页启动界面
     */
    private void refreshSwitchViewWithTerminalType() {
        // For an OBD terminal only the service icon is hidden and the page views stay as they
        // were. Otherwise the switch decides between the page with the scroll view and the start
        // container. A null terminal type changes nothing.
        String terminalType = preferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
        if (terminalType != null) {
            if (terminalType.equals(Constants.OBD)) {
                imageViewService.setVisibility(View.GONE);
            } else {
                if (pinganxing_service) {
                    todayDriverWayPage.setVisibility(View.VISIBLE);
                    startContainer.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    imageViewService.setImageBitmap(BitmapLoader.load(this, R.drawable.driver_way_start_switch));
                } else {
                    todayDriverWayPage.setVisibility(View.GONE);
                    startContainer.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                imageViewService.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds, for each contact id, a list whose first element is the display name and whose other
     * elements are that contact's numbers. It then fills maps with number-to-name pairs. For a
     * contact A with numbers x and y, the list is [A, x, y], makeNum becomes "x,y,", the joined
     * value is "x,y", and maps gets x→A and y→A. handleMsg calls it for that side effect before
     * parsing the rank reply.
     */
    private List<HashMap<String, String>> getContaccts() {
        List<HashMap<String, String>> mCList = new ArrayList<HashMap<String, String>>();
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        HashMap<String, ArrayList<String>> hashMap = new HashMap<String, ArrayList<String>>();

        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);

        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // The first row seen for an id stores the name, and later rows for the same id only
            // add numbers, so the name always sits at index 0.
            ArrayList<String> arrayList = hashMap.get(id);
            if (arrayList == null) {
                arrayList = new ArrayList<String>();
                arrayList.add(name);
                arrayList.add(num);
                hashMap.put(id, arrayList);
            } else {
                arrayList.add(num);
            }
        }
        cursor.close();

        String makeNum = "";
        for (Map.Entry<String, ArrayList<String>> stringArrayListEntry : hashMap.entrySet()) {
            ArrayList<String> arrayList = stringArrayListEntry.getValue();
            int t1 = 1;
            while (t1 < arrayList.size()) {
                makeNum += (arrayList.get(t1) + ",");
                t1 += 1;
            }

            // Entries whose display name is null are left out of both the returned list and maps.
            if (!makeNum.equals("") && arrayList.get(0) != null) {
                HashMap<String, String> tempHm = new HashMap<String, String>();
                tempHm.put("name", arrayList.get(0));
                // Drops the trailing comma that the loop above leaves after the last number.
                String joinedPhones = makeNum.substring(0, makeNum.length() - 1);
                tempHm.put("phone", joinedPhones);
                String regex = ",";
                String[] splitNum = joinedPhones.split(regex);
                if (splitNum.length == 1) {
                    maps.put(joinedPhones, arrayList.get(0));
                } else {
                    for (String tel : splitNum) {
                        maps.put(tel, arrayList.get(0));
                    }
                }
                mCList.add(tempHm);
            }
            // Cleared for each contact so that numbers do not carry over from one contact to the
            // next.
            makeNum = "";
        }
        return mCList;
    }

    /**
     * 格式化时间戳
     * 
     * @param nowTime
     * @return
     */
    private String getDateStr(long nowTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowTime);
        Formatter formateer = new Formatter(Locale.CHINA);
        return formateer.format("%1$tY年%1$tm月%1$td日%1$tA %1$tT", calendar).toString();
    }

    /**
     * 初始化新界面Dialog
     * 
     * @param tip
     */
    private void initDialog(String tip) {

        View progressLayout = LayoutInflater.from(this).inflate(R.layout.driver_way_integral_dialog, null);
        LinearLayout linearLayout = (LinearLayout) progressLayout.findViewById(R.id.driver_way_integral_dialog_view);
        LinearLayout linearLayout_bgView = (LinearLayout) progressLayout
                .findViewById(R.id.layout_driver_way_integral_refresh_icon);// 背景透明
        ImageView progressDialogIcon = (ImageView) progressLayout.findViewById(R.id.driver_way_integral_dialog_img);
        TextView progressTextview = (TextView) progressLayout.findViewById(R.id.progress_info_text);
        progressTextview.setText(tip);

        progressDialogIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.driver_way_core_loading));
        linearLayout_bgView.getBackground().setAlpha(100);

        progressDialog.setContentView(linearLayout);
        progressDialog.setCanceledOnTouchOutside(true);
        list.add(progressDialog);
    }

    /**
     * Runs on the thread of ttsHandler, which MyHandler reaches through its weak reference. Each
     * case is a step that a reply handler or a timer deferred to here.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
        // After parsing, the header and rank views are refreshed and the new-user gift dialog is
        // checked. Then the distance-task request is sent, and its reply chains to
        // queryUserScoreMileage and finally refreshGo365TaskView, which reads the data set here.
        case GET_NETWORK_DATA:// 首页数据返回结果
            try {
                data = ParserJasonUtil.parserFirstPageInfo((String) msg.obj);

                // 刷新头部数据
                refreshTopAndRankView();

                // 刷新新手界面
                refreshNewerRewardDialog();

                // 刷新go365
                dataPolicy.go365();

            } catch (JSONException e) {
                Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
            break;
        // Shows the trip distance divided by 1000 with one decimal, rounding half up. For example,
        // 12345 gives "12.3" and 8760 gives "8.8". A null dailyDTO leaves the text unchanged.
        case TRIP_REFRESH: {
            ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            ArrayList<?> dailyDetails = (ArrayList<?>) map.get("tripList");
            this.travelInfo = ((TravelInfo) map.get("dailyDTO"));
            if (travelInfo != null) {
                DecimalFormat decimalFormat = new DecimalFormat("###0.0");
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                double currentDistance = travelInfo.getDistance();

                thisdailymileages_tv.setText("".concat(decimalFormat.format(currentDistance / 1000.0)));

            }

        }
            break;

        case TRIP_NETWORK_ERROR: {
            ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
            break;
        case CHANGE_TEXT_VIEW:
            TextView textView1 = (TextView) map.get("textView1");
            textView1.setText(String.valueOf(String.valueOf(((Float) map.get("value1")).floatValue())));
            break;
        case CHANGE_TEXT_VIEW2:
            TextView textView2 = (TextView) map.get("textView2");
            textView2.setText(String.valueOf(String.valueOf(((Integer) map.get("value2")).intValue())));
            break;
        // Ends any pull-to-refresh first, then closes every dialog in list.
        case DISMISS_PROGRESS_DIALOG:
            scrollView.onRefreshComplete();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).dismiss();
                }
            }
            break;
        // The rank shown is the 1-based position of the entry whose app id matches this app. If
        // several entries match, the last one wins. A single entry with error code "00" means
        // there is no ranking yet. Other error entries show their error name, and an empty list
        // shows a generic failure.
        case GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW:// 好友排名结果
            String rankResponse = (String) msg.obj;

            List<ChartInfo> info = null;
            try {
                // Rebuilds maps from the address book just before parsing, so new contacts get
                // names in the ranking.
                getContaccts();
                info = ParserJasonUtil.friendRankOfNow(rankResponse, maps);
            } catch (Exception e) {
                Toast.makeText(this, "获取好友排名失败！", Toast.LENGTH_SHORT).show();

            }
            if (info != null) {
                if (info.size() > 0 && info.get(0).getErrorCode() == null) {
                    boolean isFlag = false;
                    for (int i = 0; i < info.size(); i++) {
                        String app = UrlUtil.getAppId(DriverMainActivity.this);
                        if (app.equals(info.get(i).getAppsID())) {
                            isFlag = true;
                            rankView.setText(Integer.valueOf(i + 1).toString());
                        }
                    }

                    if (!isFlag) {
                        rankView.setText("暂无");
                    }
                } else if (info.size() == 1 && "00".equals(info.get(0).getErrorCode())) {
                    rankView.setText("暂无");
                } else if (info.size() > 0) {
                    Toast.makeText(this, info.get(0).getErrorName(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "开启排名失败", Toast.LENGTH_LONG).show();
                }

            }
            break;
        // A currScoreType of "5" opens the level-five gift dialog, and any other type shows the
        // points just earned. Both paths then reload the first page so the totals match the claim.
        case ACHIEVE_GAIN_SUCCESS:
            try {
                JSONObject json = (JSONObject) msg.obj;
                String currScoreType = json.getString("currScoreType");
                String currScore = json.getString("currScore");
                if (currScoreType.equals("5")) {
                    showLevelFivePresentDialog();

                } else {
                    showArchiveSpecialPointDialog(currScore);
                }

                dataPolicy.getFirstPageInfo(false, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;

        // startPinganxingClick sets index to 3 and sends the first message at once. Each pass
        // shows the current digit and schedules the next pass one second later, so the screen
        // shows 3, then 2, then 1. The pass that finds 0, about three seconds in, reveals the
        // page, fetches fresh data and refreshes the daily tasks.
        case DOWN_COUNT: {
            if (index <= 0) {

                // 数字到0后，跳入底层开启数据刷新与动画效果
                todayDriverWayPage.setVisibility(View.VISIBLE);
                startContainer.setVisibility(View.GONE);
                startTextCount.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                dataPolicy.getFirstPageInfo(false, this);
                refreshEverydayData();
            } else {
                // 数字减一后，一秒后再次传入，如此循环。
                Message downCountMessage = ttsHandler.obtainMessage(DOWN_COUNT);
                ttsHandler.sendMessageDelayed(downCountMessage, 1000);
                todayDriverWayPage.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                startContainer.setVisibility(View.GONE);
                rotateyAnimRun(startTextCount);
                startTextCount.setVisibility(View.VISIBLE);
                startTextCount.setText(index + "");
                index--;
            }
        }

            break;
        default:
            break;
        }
    }

    // 刷新首页顶部和排行榜部分
    private void refreshTopAndRankView() {

        if (data != null) {

            MobileFirstPageDTO firstPageDTO = (MobileFirstPageDTO) data.get("firstPageDTO");

            thisdailymileages_tv.setText(firstPageDTO.getThisDailyMileages().toString());// 开启过程中的总公里数
            accumulateScoreFee_tv = firstPageDTO.getAccumulateScoreFee();
            DecimalFormat df = new DecimalFormat("#0.00");
            // Normalises the fee to two decimals before showing it. A score of 1200 with fee "2.4"
            // shows as "1200(2.40元)".
            String accumulateScoreFee = df.format(Float.parseFloat(accumulateScoreFee_tv));
            accumulateScore_tv
                    .setText(firstPageDTO.getAccumulateScore().toString() + "(" + accumulateScoreFee + "元)");// 累计保险积分
            // Truncates the daily score toward zero, so "87.6" shows as "87分".
            todayDriveScoreView.setText((int) Float.parseFloat(firstPageDTO.getDriverScoreOfDaily()) + "分");
            todayBadDriveTimeView.setText(firstPageDTO.getBadDriversOfDaily() + "次");

            // 排名
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            int isrank = preferences.getInt("isRank", 0);
            if (isrank == 1) {
                // 判断通讯录是否得到授权的接口
                List<Tel> list = ContactsUtil.getContaccts(this);
                // A single entry named "ConstactNo" is the marker for missing contacts access. In
                // that case the rank is shown as "--" with a permission hint.
                if (list.size() == 1 && list.get(0).getName().equals("ConstactNo")) {
                    defeatPercentView.setText("android授权提示");
                    rankView.setText("--");
                } else {
                    // The server sends the literal text "null" when there are no trips this week.
                    // Any other value is placed before a percent sign, so "85" shows as 85%.
                    if (firstPageDTO.getDefeatPercent().equals("null")) {
                        defeatPercentView.setText("本周暂无行程");
                    } else {
                        defeatPercentView.setText(String.format("您战胜了全国%1$s%%的车主，请继续努力！",
                                firstPageDTO.getDefeatPercent()));
                    }
                }
            } else {
                defeatPercentView.setText("暂未开启排行榜");
                rankView.setText("--");
            }

            // 控制用户行程被标记后，进入安全行界面时，车辆图标的展示
            if (data.get("terminalForeState") != null) {
                terminalForeState = (Integer) data.get("terminalForeState");
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                settings.edit().putInt("terminalForeState", terminalForeState).commit();
                terminalProblem = (Integer) data.get("terminalProblem");
                switch (terminalForeState) {
                case 0:
                    switch (terminalProblem) {
                    case 0:
                        imageViewmycar.setImageBitmap(BitmapLoader.load(this,
                                R.drawable.driver_day_no_trouble_no_protect));

                        break;

                    default:
                        imageViewmycar.setImageBitmap(BitmapLoader.load(this,
                                R.drawable.driver_day_has_trouble_no_protect));
                        break;
                    }

                    break;
                default:
                    switch (terminalProblem) {
                    case 0:
                        imageViewmycar.setImageBitmap(BitmapLoader.load(this,
                                R.drawable.driver_day_no_trouble_has_protect));
                        break;

                    default:
                        imageViewmycar
                                .setImageBitmap(BitmapLoader.load(this, R.drawable.driver_day_has_trouble_has_protect));
                        break;
                    }
                    break;
                }
                imageViewmycar.setVisibility(View.VISIBLE);

                imageViewmycar.setClickable(true);
            } else {
                imageViewmycar.setVisibility(View.GONE);
                imageViewmycar.setClickable(false);
            }
            // A claim is possible only when haveGain is true. A click then syncs the service
            // switch first if it has never been synced; otherwise it opens the list of claimable
            // mileage gains.
            if (data.get("haveGain") != null) {
                boolean haveGain = (Boolean) data.get("haveGain");

                final int scoreThreshold = (Integer) data.get("isScoreThreshold");
                if (!haveGain) {
                    gainScore.setText("领取");
                    gainScore.setBackgroundResource(R.drawable.driver_way_integral_humor_share_normal_no);
                    gainScore.setClickable(false);
                } else {
                    gainScore.setText("领取");
                    gainScore.setBackgroundResource(R.drawable.button_showfocus_btn);
                    gainScore.setClickable(true);
                    AchieveVO achieveVO = (AchieveVO) data.get("mile");
                    final List<AchieveGain> aimGainList = achieveVO.getGains();
                    gainScore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean syncSwith = preferences.getBoolean("syncSwitch", false);
                            if (!syncSwith) {
                                syncSwitchIfNeed();
                            } else {
                                // 展示可领取的成就列表
                                new GainScoreClickListener(DriverMainActivity.this, scoreThreshold, aimGainList).onClick(v);
                            }
                        }
                    });
                }
                // A threshold of 2 replaces the button with a disabled "limit reached" state, even
                // when haveGain made it clickable above. Both 1 and 2 reset the fee strings.
                if (scoreThreshold == 2) {
                    // 积分已达上限
                    gainScore.setText("积分已达上限");
                    gainScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                    gainScore.setBackgroundResource(R.drawable.driver_way_integral_humor_share_normal_no);
                    gainScore.setClickable(false);
                    accumulateScoreFee_tv = "0.00";
                    accumulateWltFee = "0";
                }
                if (scoreThreshold == 1) {
                    accumulateScoreFee_tv = "0.00";
                    accumulateWltFee = "0";
                }
            }
            // Setting "firstPageInfo" to 0 lets the next onResume take the cached path while the
            // network is up. The commit also stores any pending "saveMonday" value from initData.
            this.editor.putInt("firstPageInfo", 0);
            this.editor.commit();
        }
    }

    private static final byte SUNDAY = 6;
    private static final byte OFF = 1;

    /**
     * Returns midnight of the Monday of the week containing date, counting weeks from Monday. A
     * Sunday therefore maps back six days, not forward one.
     */
    public Date getThisMonday(Date date) {

        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        return c.getTime();
    }

    /**
     * Lists claimable gains for a claim dialog and reuses row views through InnerViewHolder tags.
     */
    class InnerAdapter extends BaseAdapter {
        private LayoutInflater inflate;

        private List<AchieveGain> gains;

        public InnerAdapter(Activity activity, List<AchieveGain> gains) {
            this.inflate = activity.getLayoutInflater();
            this.gains = gains;
        }

        @Override
        public int getCount() {
            return gains.size();
        }

        @Override
        public Object getItem(int position) {
            return gains.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InnerViewHolder holder = null;
            AchieveGain gain = gains.get(position);

            if (convertView == null) {
                convertView = inflate.inflate(R.layout.driver_way_integral_inner_listview_item, null);
                holder = new InnerViewHolder();

                holder.inner_item_ll = (LinearLayout) convertView.findViewById(R.id.inner_item_ll);

                holder.driver_way_integral_inner_icon = (ImageView) convertView
                        .findViewById(R.id.driver_way_integral_icon);
                holder.driver_way_integral_inner_icon_tv = (TextView) convertView
                        .findViewById(R.id.driver_way_integral_inner_score_tv);

                holder.driver_way_integral_inner_score = (TextView) convertView
                        .findViewById(R.id.driver_way_integral_inner_score);
                holder.driver_way_integral_inner_time = (TextView) convertView
                        .findViewById(R.id.driver_way_integral_inner_time);
                convertView.setTag(holder);
            } else {
                holder = (InnerViewHolder) convertView.getTag();
            }
            // Takes characters 4 and 5 of the achieve date as the month, so the date must be at
            // least six characters long. With "03" and week number 2, the text is "3月第2周". If
            // parsing fails, time stays null.
            String month = gain.getAchieveDate().substring(4, 6);
            String time = null;
            try {
                time = Integer.parseInt(month) + "月";
                time += "第" + gain.getWeekNum() + "周";
            } catch (Exception e) {

            }
            // Types 1 to 3 choose the icon background, and types 2 and 3 also set a label. Any
            // other type leaves the icon, label and time untouched.
            switch (gain.getType()) {
            case 1:

                holder.driver_way_integral_inner_icon.setBackgroundResource(R.drawable.driver_way_integral_inner_item_sort);
                holder.driver_way_integral_inner_time.setText(time);

                break;
            case 2:
                holder.driver_way_integral_inner_icon.setBackgroundResource(R.drawable.driver_way_integral_inner_item_score);
                holder.driver_way_integral_inner_icon_tv.setText("驾驶评分");
                holder.driver_way_integral_inner_time.setText(time);

                break;
            case 3:
                holder.driver_way_integral_inner_icon.setBackgroundResource(R.drawable.driver_way_integral_inner_item_mile);
                holder.driver_way_integral_inner_icon_tv.setText("驾驶里程");
                holder.driver_way_integral_inner_time.setText(time);

                break;
            }
            holder.driver_way_integral_inner_score.setText(gain.getPlanScore() + "积分");

            return convertView;
        }

        class InnerViewHolder {
            public LinearLayout inner_item_ll;

            public ImageView driver_way_integral_inner_icon;

            public TextView driver_way_integral_inner_icon_tv;

            public TextView driver_way_integral_inner_score;

            public TextView driver_way_integral_inner_time;

        }

    }

    /**
     * Wires the click targets, the pull-to-refresh and the banner pager. It relies on dataPolicy
     * and bannerAdapter from initData and on the list fields that replies fill later.
     */
    private void setViewsListener() {
        TextView dateTextView = (TextView) findViewById(R.id.textView_driver_main_date);
        dateTextView.setText("平安行");


        // Returns to the main screen, finishes this one and requests a garbage collection. The
        // back key paths below do the same.
        findViewById(R.id.driver_main_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverMainActivity.this, MainActivity.class);
                startActivity(intent);
                ActivityNavigator.back(DriverMainActivity.this);
                finish();
                Runtime.getRuntime().gc();
            }
        });

        // 版权文件
        findViewById(R.id.driver_way_core_version_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(DriverMainActivity.this, CommonAboutActivity.class);
                startActivity(intent);
            }
        });

        // Only a mobile terminal opens the detail screen from the mileage value; for other types,
        // tapping does nothing.
        thisdailymileages_tv.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                String terminalType = preferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
                Intent intent;
                if (terminalType != null && terminalType.equals(Constants.MOBILE)) {
                    intent = new Intent(DriverMainActivity.this, DriverCoreActivity.class);
                    startActivity(intent);
                }

            }
        });

        imageViewService.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                String terminalType = preferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
                Intent intent;
                if (terminalType != null && terminalType.equals(Constants.MOBILE)) {
                    // 开启查看图标
                    intent = new Intent(DriverMainActivity.this, DriverWaySettingActivity.class);
                    startActivity(intent);
                }
            }
        });

        imageViewmycar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DriverMainActivity.this, MyCarActivity.class);
                intent.putExtra("terminalForeState", terminalForeState);
                intent.putExtra("terminalProblem", terminalProblem);
                startActivity(intent);
            }
        });

        // With the ranking off (0), this opens the ranking screen and passes this week's score and
        // defeat percent once data has loaded. Any other value opens the friends chart.
        rankSection.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DriverMainActivity.this);
                int isrank = preferences.getInt("isRank", 0);

                Intent intent;
                if (isrank == 0) {
                    intent = new Intent(DriverMainActivity.this, DriverRankActivity.class);
                    MobileFirstPageDTO dto = data == null ? null : (MobileFirstPageDTO) data.get("firstPageDTO");
                    if (dto != null) {
                        intent.putExtra("com.pingan.thisWeekDrivingScore", dto.getThisWeekDrivingScore());
                        intent.putExtra("com.pingan.defeatPercent", dto.getDefeatPercent());
                    }
                    startActivity(intent);
                } else {
                    intent = new Intent(DriverMainActivity.this, ChartsUserActivity.class);
                    startActivity(intent);
                }

            }
        });
        safeTripBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(DriverMainActivity.this, DriverWaySafeTrips.class);

                // Passes whatever task list the replies have stored so far. Before the
                // distance-task reply arrives, that list is null.
                i.putExtra(DriverWaySafeTrips.EXTRA_GO365TASKS, go365Tasks);
                startActivity(i);
            }
        });

        everydayBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(DriverMainActivity.this, DriverEverydayActivity.class);

                i.putExtra(DriverEverydayActivity.EXTRA_TASK_DAILYS, taskDailies);
                startActivity(i);
            }
        });

        gainAchieveView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(DriverMainActivity.this, IntegralActivity.class);
                startActivity(i);
            }
        });

        // Allows pulling from either end. PullRefreshListener receives the activity to handle the
        // refresh.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // Set a listener to be invoked when the list should be refreshed.
        scrollView.setOnRefreshListener(new PullRefreshListener(this));
        seeAgreementPager.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(DriverMainActivity.this, DriverScoreWebViewActivity.class);
                String url = "http://agreement.example/protocol/protocol_app.html";
                intent.putExtra(DriverScoreWebViewActivity.URL, url);
                intent.putExtra(DriverScoreWebViewActivity.TITLE, "平安行使用协议");
                startActivity(intent);
            }
        });

        // 轮播图片
        bannerViewPager.setAdapter(bannerAdapter);
        // This maps a pager position back to a real banner index for the dots. The mapping only
        // applies when there are copies (n > 1). For n = 3: position 0 (copy of last) → 2,
        // position 4 (copy of first) → 0, and position 2 → 1. A copy page jumps to the real page
        // it shows (0 → 3, 4 → 1), so a swipe goes on round the loop.
        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                int index = position;
                if (bannerData.size() > 1) {
                    if (position == 0) {
                        index = bannerData.size() - 1;
                        bannerViewPager.setCurrentItem(bannerData.size(), false);
                    } else if (position == bannerData.size() + 1) {
                        index = 0;
                        bannerViewPager.setCurrentItem(1, false);
                    } else {
                        index = position - 1;
                    }
                }
                selectPoint(index);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 等级5礼包
        levelFivePresentView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                showLevelFivePresentDialog();
            }
        });

        // 日常任务达成（领取）按钮
        taskDailyArchiveView.setOnClickListener(new OnClickListener() {

            // For a mobile terminal that has never synced its switch, the first tap only starts
            // the sync and claims nothing. Otherwise the first completed, unclaimed daily task is
            // claimed, and its reply is handled under "taskDailyReward".
            public void onClick(View v) {
                // 判断是否滑开平安行，否则提示

                switch (v.getId()) {
                case R.id.task_daily_archive: {

                    SharedPreferences preferences = PreferenceManager
                            .getDefaultSharedPreferences(DriverMainActivity.this);

                    // 判断是否启动过
                    String terminalType = preferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
                    if (terminalType != null && terminalType.equals(Constants.MOBILE)) {

                        boolean syncSwitch = preferences.getBoolean("syncSwitch", false);

                        if (!syncSwitch) {
                            syncSwitchIfNeed();
                            return;
                        }
                    }
                }
                }

                TaskDaily taskDaily = filterCompletedTaskDailys();
                if (taskDaily != null) {
                    dataPolicy.taskDailyReward(taskDaily.getId());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the main screen instead of just closing this one.
        intent = new Intent(DriverMainActivity.this, MainActivity.class);
        startActivity(intent);
        ActivityNavigator.back(this);
        finish();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and does the same steps as onBackPressed. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            ActivityNavigator.back(this);
            finish();
            System.gc();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a child screen triggers a reload, shown with progress.
        switch (resultCode) {
        case RESULT_OK:
            showProgress();
            dataPolicy.getFirstPageInfo(false, this);
            break;

        default:
            break;
        }
    }

    /**
     * A top-level code of "01" marks the logged-in-elsewhere reply. Text that is not valid JSON
     * counts as not matching.
     */
    private boolean isLoggedInElsewhere(String response) {
        try {
            return "01".equals(new JSONObject(response).optString("code"));
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void onEvent(String response) {
        // Every reply first clears the loading state, whatever branch it takes below.
        dismissProgress();
        ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        // Responses are routed by plain string checks in this order: a "fail" prefix, the
        // contact-permission markers, the rank-failure markers, then any text containing "code"
        // except the logged-in-elsewhere reply. Everything else is parsed as JSON.
        if (response.startsWith("fail")) {
            Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
            MainApplication.logger.error("DriverMainActivity", "平安行首页网络异常");
        } else if (response.equals("ConstactNo")) {
            ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            Toast.makeText(this, "没有通讯录访问权限，好友排名获取失败", Toast.LENGTH_SHORT).show();
        } else if (response.equals("ConstactAll")) {
            dataPolicy.queryFriendRankOfNow(this);
        } else if (response.equals("ConstactAdd")) {
            dataPolicy.queryFriendRankOfNow(this);
        } else if (response.equals("DNA2fail")) {
            ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            MainApplication.logger.error("ChartsUserActivity", "平安行排名获取失败");
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        } else if (response.equals("DNAfail")) {
            ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        } else if (response.contains("code") && !isLoggedInElsewhere(response)) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
            MainApplication.logger.error("DriverMainActivity", "平安行首页请求,tokan失败");
        } else {
            try {
                boolean queryFriendRankOfNow = false;
                if (response.startsWith("queryFriendRankOfNow")) {
                    // The friend-rank reply carries a "queryFriendRankOfNow" prefix before its
                    // JSON. Everything before the first "{" is cut, and the flag sends the result
                    // to the rank case.
                    response = response.substring(response.indexOf("{"), response.length());
                    queryFriendRankOfNow = true;
                }

                // Parsed outside the inner try, so text that is not JSON lands in the outer catch
                // and shows a failure toast.
                JSONObject js = new JSONObject(response);

                try {
                    JSONObject json = new JSONObject(response);
                    // Shows the logged-in-elsewhere dialog once, sets "firstPageInfo" to 1 so the
                    // next resume fetches with progress, and returns to the main screen when the
                    // dialog is confirmed. Processing of this reply stops here.
                    if (json.has("code") && (json.getString("code") != null && json.getString("code").equals("01"))) {
                        if (!MessageDialogUtil.isShow()) {
                            MessageDialogUtil.showAlertDialog(DriverMainActivity.this,
                                    getString(R.string.dialog_defalut_title), "您的账号已在其他手机上登录", "确定", null);
                        }
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("firstPageInfo", 1).commit();
                        MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

                            public void onClick() {
                                startActivity(new Intent(DriverMainActivity.this, MainActivity.class));
                                finish();
                            }
                        });
                        return;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A result code of "00" hands the raw JSON to handleMsg. Both other outcomes only
                // log and toast.
                String code = js.getJSONObject("result").getString("resultCode");
                if ("00".equals(code)) {
                    if (queryFriendRankOfNow) {
                        ttsHandler.sendMessage(ttsHandler.obtainMessage(GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW, response));
                    } else {
                        ttsHandler.sendMessage(ttsHandler.obtainMessage(GET_NETWORK_DATA, response));
                    }
                    MainApplication.logger.i("DriverMainActivity", "平安行首页请求成功");

                } else if ("01".equals(code)) {
                    MainApplication.logger.error("DriverMainActivity", "平安行首页请求失败" + code);
                    Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
                } else {
                    MainApplication.logger.error("DriverMainActivity", "平安行首页请求失败" + code);
                    Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                MainApplication.logger.error("DriverMainActivity", "平安行首页JSON解析失败");
                Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * 处理请求返回的数据
     * 
     * @param map
     */
    @SuppressWarnings("unchecked")
    public void onEvent(Map<String, Object> map) {
        if (map.containsKey("REQUEST_NAME")) {
            String resultCode = (String) map.get("resultCode");
            String request_name = (String) map.get("REQUEST_NAME");
            if (request_name.equals("queryBanner")) {
                if (resultCode.equals("00")) {
                    // 处理banner
                    bannerData = (ArrayList<PaxBanner>) map.get("list");
                    refreshBanner();
                }
            } else if (request_name.equals("newerReward")) {
                // 处理新手
                if (resultCode.equals("00")) {
                    ArrayList<NewerReward> newerRewards = (ArrayList<NewerReward>) map.get("newer_reward");
                    if (newerRewards.size() > 0) {
                        levelFiveReward = newerRewards.get(0);
                    }
                }

            } else if (request_name.equals("METHOD_GO_365")) {

                if (!resultCode.equals("00")) {
                    Toast.makeText(getApplicationContext(), "平安出行365请求失败!", Toast.LENGTH_SHORT).show();
                } else {

                    // Stores the tasks and their window, then requests the mileage total.
                    // refreshGo365TaskView runs only after that second reply, so both values are
                    // set when it reads them.
                    go365Tasks = (ArrayList<Go365Task>) map.get("go_365");
                    go365CloseTime = (Long) map.get("close_time");
                    go365StartTime = (Long) map.get("start_time");

                    dataPolicy.queryUserScoreMileage();
                }

            } else if (request_name.equals("queryUserScoreMileage")) {

                if (!resultCode.equals("00")) {
                    Toast.makeText(getApplicationContext(), "里程请求失败!", Toast.LENGTH_SHORT).show();
                } else {

                    totalMileage = (Double) map.get("mileage");

                    refreshGo365TaskView();
                }

            } else if (request_name.equals("queryWanglitong")) {

                if (!resultCode.equals("00")) {
                    Toast.makeText(getApplicationContext(), "获取通用积分失败!", Toast.LENGTH_SHORT).show();
                } else {

                    accumulateWltFee = (String) map.get("point");
                    DecimalFormat df = new DecimalFormat("#0.00");

                    // Shows the points with their cash value at 500 points per yuan. For example,
                    // "1250" becomes "1250(2.50元)".
                    accumulatWlt_tv.setText(accumulateWltFee + "(" + df.format(Float.parseFloat(accumulateWltFee) / 500.0)
                            + "元)");
                }

            } else if (request_name.equals("taskDaily")) {
                dismissProgress();
                if (!resultCode.equals("00")) {
                    Toast.makeText(getApplicationContext(), "天天乐驾请求失败!", Toast.LENGTH_SHORT).show();

                } else {
                    // Shows the daily-task button at once, but refreshEverydayData hides it again
                    // when the current time is outside the start–close window.
                    everydayBtn.setVisibility(View.VISIBLE);
                    taskDailies = (ArrayList<TaskDaily>) map.get("task_daily");
                    taskDailyCloseTime = (Long) map.get("close_time");
                    taskDailyStartTime = (Long) map.get("start_time");

                    refreshEverydayData();
                }
            } else if (request_name.equals("taskDailyReward")) {

                if (!resultCode.equals("00")) {
                    Toast.makeText(getApplicationContext(), "领取天天乐驾奖励失败!", Toast.LENGTH_SHORT).show();
                } else {
                    // The list still holds its state from before the claim, so the dialog shows
                    // the reward count of the first completed, unclaimed task. The page and the
                    // task list are then requested again so they reflect the claim.
                    TaskDaily taskDaily = filterCompletedTaskDailys();

                    if (taskDaily != null) {

                        MessageDialogUtil.showAlertDialog(this,
                                null,
                                String.format(
                                        getResources().getString(R.string.driver_archive_common_point_success),
                                        taskDaily.getRewardCnt()), "知道了", null);

                        dataPolicy.getFirstPageInfo(false, this);
                        dataPolicy.taskDaily();
                    }
                }
            } else if (request_name.equals("otherdata")) {

                if (!resultCode.equals("00")) {
                    Toast.makeText(getApplicationContext(), "获取其他数据失败!", Toast.LENGTH_SHORT).show();
                } else {
                    otherData = (OtherData) map.get("other_data");

                    // 使用天数
                    days.setText("" + otherData.getDays());

                    // 该地区注册人数
                    totalCarOwner.setText(otherData.getAllUserCount() + "位车主正在使用平安行");

                    // 该地区领取
                    // 支付给车主的总金额保留两位小数
                    double rewardMoney = otherData.getRewardMoney();
                    // Formats the total payout with two decimals, so 1234.5 shows as "1234.50".
                    String rewardMoneyText = new DecimalFormat("#0.00").format(rewardMoney);
                    totalCarReward.setText(rewardMoneyText + "元奖励被" + otherData.getRewardUserCount() + "位车主领取");
                }
            }
        } else {
            // 判断是否是行程返回
            if (map == null || !map.containsKey("dailyDate")) {
                // 成就取出处理
                ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                // A reply starting with "fail" is a network failure. Otherwise result codes "00",
                // "01" and "02" each toast the server message, and only "00" posts the success
                // message that opens the reward dialog.
                String gainAchieveStr = (String) map.get("gainAchieve");
                if (gainAchieveStr.startsWith("fail")) {
                    MainApplication.logger.error("ChartsUserActivity", "平安行成就界面领取网络异常");
                    Toast.makeText(getApplicationContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject js = new JSONObject(gainAchieveStr);
                        String code = js.getJSONObject("result").getString("resultCode");
                        String message = js.getJSONObject("result").getString("message");
                        if ("00".equals(code)) {

                            MainApplication.logger.i("ChartsUserActivity", "平安行成就界面领取成功");
                            ttsHandler.sendMessage(ttsHandler.obtainMessage(ACHIEVE_GAIN_SUCCESS, js));
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        } else if ("01".equals(code)) {
                            ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                            MainApplication.logger.error("ChartsUserActivity", "平安行成就界面领取失败" + code);
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        } else if ("02".equals(code)) {
                            MainApplication.logger.error("ChartsUserActivity", "平安行成就界面领取失败" + code);
                            ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        MainApplication.logger.error("ChartsUserActivity", "平安行成就界面领取JSON解析失败");
                        Toast.makeText(this, "领取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                try {
                    int dailyDate = 0;
                    if (map.get("dailyDate") != null) {
                        dailyDate = (Integer) map.get("dailyDate");
                    }
                    todayTime = new Date().getTime();
                    if ("00".equals(map.get("resultCode"))) {
                        // Only a trip reply for today is applied. dailyDate must equal today
                        // formatted as yyyyMMdd and read as an int, so replies for other days are
                        // ignored. Any exception in this block is swallowed.
                        if (dailyDate == Integer.parseInt(mFormat2.format(todayTime))) {
                            MainApplication.logger.i("DriverMainActivity", "获取日行程数据成功返回");
                            ttsHandler.sendMessage(ttsHandler.obtainMessage(TRIP_REFRESH, map));
                        }
                    } else {
                        if (dailyDate == Integer.parseInt(mFormat2.format(todayTime))) {
                            MainApplication.logger.error("DriverMainActivity", "获取日行程数据返回失败");
                            ttsHandler.sendEmptyMessage(TRIP_NETWORK_ERROR);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Makes the banner scroll thread leave its loop the next time it wakes, which can take up
        // to 30 seconds.
        isStop = true;

        TCAgent.onPageEnd(this, "新首页计时");

        MainApplication.getInstance().getCache().deleteObserver(downloadImageObserver);
    }

    /**
     * Uses the MD5 of the url as the cache key. On a hit the bitmap is set at once. On a miss a
     * download is requested with position as its key, and DownloadImageObserver later refills the
     * view whose tag equals that key. A null url shows the default banner image.
     */
    final void fillImage(ImageView imageView, String url, String position) {
        String key = ImageKeyUtil.md5(url);
        BitmapCache bitmapCache = MainApplication.getInstance().getCache().getBitmapCache();

        if (url != null && imageView != null) {
            if (bitmapCache.containsKey(key)) {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmapCache.get(key));
                }
            } else {
                MainApplication.getInstance().getCache().requestImage(url, false,0, position);
            }
        } else {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.pax_banner_default);
            }
        }
    }

    /**
     * 根据tag查找轮播图片
     */
    final ImageView findBannerViewByTag(String tag) {
        if (bannerViews != null && bannerViews.size() != 0) {
            for (ImageView view : bannerViews) {
                if (view.getTag().equals(tag)) {
                    return view;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Every 30 seconds, while more than one banner exists, posts a one-page advance to the main
     * thread. The loop ends only when isStop is set.
     */
    private void startBannerScrollThread() {
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    if (isStop) {
                        break;
                    }
                    try {
                        Thread.sleep(30 * 1000);
                        if (bannerData.size() > 1 && bannerPoints.size() > 0) {
                            ttsHandler.post(new Runnable() {
                                public void run() {
                                    if (bannerViews.size() <= 2) {
                                        return;
                                    }
                                    int pos = bannerViewPager.getCurrentItem();
                                    // On the last page, which copies the first banner, the pager
                                    // jumps to page 1 without animation and then animates to page
                                    // 2. With three banners, positions run 0 to 4, and position 4
                                    // moves to 1 and then slides to 2.
                                    if (pos >= bannerViews.size() - 1) {
                                        pos = 1;
                                        bannerViewPager.setCurrentItem(pos, false);
                                        pos = 2;
                                    } else {
                                        pos = pos + 1;
                                    }
                                    bannerViewPager.setCurrentItem(pos, true);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Receives image events from the app cache and posts the refill to ttsHandler, so the view
     * change runs on the main thread. Only events with eventType at most 1 refill a view, matched
     * by the event key against the banner tags.
     */
    public class DownloadImageObserver implements Observer {
        @Override
        public void update(Observable observable, Object object) {
            final AppCache.ImageEvent event = (AppCache.ImageEvent) object;
            ttsHandler.post(new Runnable() {
                public void run() {
                    if (event.eventType <= 1) {
                        ImageView banner = findBannerViewByTag(event.key);
                        if (banner != null) {
                            fillImage(banner, event.url, event.key);
                        }
                    }
                }
            });
        }
    }

    /**
     * Pages through bannerViews, copies included, so a pager position equals a list index. Each
     * page object is the stored ImageView itself, which is why isViewFromObject compares identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerViews != null ? bannerViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (bannerViews != null && position < bannerViews.size()) {
                container.removeView(bannerViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (bannerViews != null && position < bannerViews.size()) {
                View banner = bannerViews.get(position);
                container.addView(banner);
                view = bannerViews.get(position);
            }
            return view;
        }
    }

    /**
     * Marks the dot at index with alpha 0.6 and dims every other dot to 0.1. An index outside the
     * list dims every dot.
     */
    @SuppressLint("NewApi")
    final void selectPoint(int index) {
        for (int i = 0; i < bannerPoints.size(); i++) {
            if (i == index) {
                bannerPoints.get(i).setAlpha(0.6F);
            } else {
                bannerPoints.get(i).setAlpha(0.1F);
            }
        }
    }

    /**
     * The weak reference lets the activity be collected even while delayed messages, such as the
     * countdown, are still queued.
     */
    static class MyHandler extends Handler {
        WeakReference<DriverMainActivity> weakReference;

        MyHandler(DriverMainActivity activity) {
            weakReference = new WeakReference<DriverMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DriverMainActivity activity = weakReference.get();
            if (activity != null) {
                activity.handleMsg(msg);
            }
        }
    }

    /**
     * Returns the first task, in list order, that is unclaimed (archive status "0") and has
     * progress equal to its day count, or null if none qualifies.
     */
    final TaskDaily filterCompletedTaskDailys() {

        for (TaskDaily taskDaily : taskDailies) {

            if ("0".equals(taskDaily.getArchiveStatus()) && taskDaily.getProgress() == taskDaily.getDays()) {
                return taskDaily;
            }
        }
        return null;

    }

    /**
     * Returns the first unclaimed task whose progress lies in the range 0 ≤ progress < days. This
     * is the task shown as in progress when none is complete.
     */
    private TaskDaily filterDoingTaskDaily() {

        for (TaskDaily taskDaily : taskDailies) {

            if ("0".equals(taskDaily.getArchiveStatus()) && taskDaily.getProgress() < taskDaily.getDays()
                    && taskDaily.getProgress() >= 0) {
                return taskDaily;
            }
        }
        return null;
    }

    /**
     * Returns the first task, in list order, whose distance is greater than the mileage, so the
     * list order decides which goal is next. With 120 and distances 100, 200 and 500, the result
     * is the 200 task.
     */
    private Go365Task filterDoingGo365Task(Double mileage) {

        for (Go365Task go365 : go365Tasks) {
            long distance = Long.parseLong(go365.getDistance());
            // 未达成的go365成就
            if (mileage < distance) {
                return go365;
            }
        }

        return null;
    }

    /**
     * Matches a task whose distance equals the mileage exactly. It is used with a claimed gain's
     * plan goal, so a goal of 200 finds the task with distance "200".
     */
    private Go365Task filterCompletedGo365Task(Double mileage) {

        for (Go365Task go365 : go365Tasks) {
            long distance = Long.parseLong(go365.getDistance());

            if (mileage == distance) {
                return go365;
            }

        }

        return null;
    }

    /**
     * 日行程广播接收器（行程变更广播）
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = "";
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                msg = bundle.getString("msg");
            }
            MainApplication.logger.i("DriverMainActivity", "收到广播,msg广播名：" + msg);
            if ("RECEIVER_UPLOAD_END".equals(msg)) {
            } else if ("GET_SCORE_END".equals(msg)) {
            } else if ("RECEIVER_ANAYLSE_END".equals(msg)) {

                int isnull = 0;
                try {
                    isnull = Integer.parseInt(intent.getStringExtra("isnull"));
                } catch (Exception e) {
                }
                MainApplication.logger.i("DriverMainActivity", "isnull=" + isnull);
                // Posting the reload to ttsHandler, rather than calling it here, runs it on the
                // main thread after the receiver returns.
                ttsHandler.postDelayed(runnable, 1);
            } else if ("RECEIVER_DRIVE_FLAG_END".equals(msg)) {
            }
        }
    }

    /**
     * Formats today for the dailyDate comparison in onEvent(Map).
     */
    SimpleDateFormat mFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dataPolicy.getFirstPageInfo(false, DriverMainActivity.this);
        }
    };

    /**
     * 刷新banner数据
     */
    private void refreshBanner() {

        bannerIndicator.removeAllViews();
        bannerPoints.clear();
        bannerViews.clear();

        if (bannerData.size() == 0) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < bannerData.size(); i++) {

                ImageView indicator = new ImageView(this);
                indicator.setImageResource(R.drawable.unreadmsg);
                LinearLayout.LayoutParams lilp = new LinearLayout.LayoutParams(25, 25);
                lilp.leftMargin = 10;
                lilp.rightMargin = 10;
                bannerIndicator.addView(indicator, lilp);
                bannerPoints.add(indicator);

                final ImageView banner = new ImageView(this);
                banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                banner.setScaleType(ImageView.ScaleType.FIT_XY);

                final PaxBanner paxBanner = bannerData.get(i);
                // 键值position，0,1,2都需+1
                int position = i + 1;
                banner.setTag(position + "");
                fillImage(banner, paxBanner.getImgUrl(), position + "");
                banner.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Only a banner with a non-empty page URL opens the web view; a banner
                        // with an empty URL does nothing on tap.
                        if (!paxBanner.getH5Url().equals("")) {
                            Intent intent = new Intent(DriverMainActivity.this, DriverScoreWebViewActivity.class);
                            intent.putExtra(DriverScoreWebViewActivity.URL, paxBanner.getH5Url());
                            intent.putExtra(DriverScoreWebViewActivity.TITLE, paxBanner.getTitle());
                            startActivity(intent);
                        }
                    }
                });
                bannerViews.add(banner);
            }

            if (bannerData.size() > 1) {
                bannerIndicator.setVisibility(View.VISIBLE);
            } else {
                bannerIndicator.setVisibility(View.GONE);
            }

            if (bannerData.size() > 1) {
                final ImageView leading = new ImageView(this);
                leading.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                leading.setScaleType(ImageView.ScaleType.FIT_XY);
                PaxBanner paxBanner = bannerData.get(bannerData.size() - 1);
                leading.setTag("0");
                bannerViews.add(0, leading);
                fillImage(leading, paxBanner.getImgUrl(), "0");

                final ImageView trailing = new ImageView(this);
                trailing.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                trailing.setScaleType(ImageView.ScaleType.FIT_XY);
                PaxBanner paxBannerOther = bannerData.get(0);
                trailing.setTag((bannerData.size() + 1) + "");
                fillImage(trailing, paxBannerOther.getImgUrl(), (bannerData.size() + 1) + "");
                bannerViews.add(trailing);
            }

            // Must run after the copies are added, or the pager would use the old count and the
            // page-1 jump below could fall out of range.
            bannerAdapter.notifyDataSetChanged();

            if (bannerData.size() > 1) {
                startBannerScrollThread();
                // 当前游标定位在真实0位置
                bannerViewPager.setCurrentItem(1, false);
            }

        }

    }

    /**
     * 刷新天天乐
     */
    private void refreshEverydayData() {
        Date currentDate = new Date();

        if (currentDate.getTime() >= taskDailyStartTime * 1000
                && currentDate.getTime() <= taskDailyCloseTime * 1000) {
            everydayBtn.setVisibility(View.VISIBLE);

            findViewById(R.id.task_daily_completed_text).setVisibility(View.GONE);
            findViewById(R.id.task_daily_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.task_daily_status_bg).setVisibility(View.VISIBLE);
            taskDailyArchiveView.setVisibility(View.VISIBLE);

            // 已完成
            TaskDaily taskDaily = filterCompletedTaskDailys();
            if (taskDaily != null) {
                refreshTaskDailySection(taskDaily, "completed");
                setActionViewArchive(taskDailyArchiveView);
            } else {

                // 进行中
                taskDaily = filterDoingTaskDaily();

                if (taskDaily == null) {
                    findViewById(R.id.task_daily_completed_text).setVisibility(View.VISIBLE);
                    findViewById(R.id.task_daily_layout).setVisibility(View.GONE);
                    findViewById(R.id.task_daily_status_bg).setVisibility(View.GONE);
                    taskDailyArchiveView.setVisibility(View.GONE);
                } else {
                    refreshTaskDailySection(taskDaily, "doing");
                    setActionViewDoing(taskDailyArchiveView);
                }
            }
        } else {

            everydayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * go365任务信息
     */
    private ArrayList<Go365Task> go365Tasks;

    /**
     * 总里程
     */
    private Double totalMileage;

    /**
     * 刷新go365显示
     */
    private void refreshGo365TaskView() {
        if (data == null) {
            return;
        }

        Date currentDate = new Date();

        if (currentDate.getTime() >= go365StartTime * 1000
                && currentDate.getTime() <= go365CloseTime * 1000) {
            safeTripBtn.setVisibility(View.VISIBLE);

            findViewById(R.id.safe_trip_completed_text).setVisibility(View.GONE);
            findViewById(R.id.safe_trip_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.safe_trip_status_bg).setVisibility(View.VISIBLE);
            gainAchieveView.setVisibility(View.VISIBLE);

            // 是否已经有奖励
            boolean isHaveGainAim = (Boolean) data.get("IS_HAVE_GAIN_FOR_TYPE_AIM");

            // 1. 有奖励（有里程可以领取）
            if (isHaveGainAim) {
                List<AchieveGain> gainAims = (List<AchieveGain>) data.get("AIM_GAINS");
                if (gainAims != null && gainAims.size() > 0) {
                    AchieveGain gainAim = gainAims.get(0);

                    // 过滤出本次所领取的任务
                    Go365Task taks = filterCompletedGo365Task((double) gainAim.getPlanGoal());

                    aimMileagesView.setText(Html.fromHtml(String.format(
                            "记录行程达到<font color=\"#1AC572\">%d</font>公里", gainAim.getPlanGoal())));// 目标里程
                    aimMileageScoreView.setText(Html.fromHtml(String.format("奖励：保险积分<font color=\"#1AC572\">%s</font>", gainAim
                                    .getPlanScore())));// 目标里程积分
                    aimMileageTitleView.setText(taks.getTitle());

                    // 当前任务已完成
                    aimMileageProgressView.setText("当前任务已完成");

                    setActionViewArchive(gainAchieveView);

                }
            } else {
                // 2. 没有奖励
                int nextValue = (Integer) data.get("NEXT_AIM_ACHIEVE_VALUE");

                if (nextValue == 0) {

                    findViewById(R.id.safe_trip_completed_text).setVisibility(View.VISIBLE);
                    findViewById(R.id.safe_trip_layout).setVisibility(View.GONE);
                    findViewById(R.id.safe_trip_status_bg).setVisibility(View.GONE);
                    gainAchieveView.setVisibility(View.GONE);

                } else {
                    // 过滤出当前go365任务的数据
                    Go365Task taks = filterDoingGo365Task(totalMileage);
                    if (taks != null) {
                        aimMileagesView.setText(Html.fromHtml(String.format(
                                "记录行程达到<font color=\"#1AC572\">%d</font>公里",
                                Integer.parseInt(taks.getDistance()))));// 目标里程
                        aimMileageScoreView.setText(Html.fromHtml(String.format(
                                "奖励：保险积分<font color=\"#1AC572\">%s</font>",
                                data.get("NEXT_AIM_PLAN_SCORE"))));// 目标里程积分
                        aimMileageTitleView.setText(taks.getTitle());

                        // The remaining distance is truncated toward zero, so a 200 goal with
                        // 120.6 driven shows 79.
                        Double totalGo365 = Double.parseDouble(taks.getDistance());
                        aimMileageProgressView.setText(Html.fromHtml(String.format(
                                "当前还差<font color=\"#ffaa44\">%d</font>公里", (int) (totalGo365 - totalMileage))));// 目标里程进度

                        setActionViewDoing(gainAchieveView);
                    }
                }
            }
        } else {
            safeTripBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the disabled grey "in progress" style to each view given.
     */
    private void setActionViewDoing(TextView... personActionViews) {
        for (TextView personActionView : personActionViews) {
            personActionView.setText("进行中");
            personActionView.setTextColor(Color.parseColor("#cccccc"));
            personActionView.setClickable(false);
            personActionView.setBackgroundResource(R.drawable.circle_shape_corner_graybtn);
        }
    }

    /**
     * Applies the clickable blue "claim" style to each view given.
     */
    private void setActionViewArchive(TextView... personActionViews) {
        for (TextView personActionView : personActionViews) {
            personActionView.setText("领取");
            personActionView.setTextColor(Color.parseColor("#ffffff"));
            personActionView.setClickable(true);
            personActionView.setBackgroundResource(R.drawable.circle_shape_corner_bluebtn);
        }
    }

    boolean isStop = false;

    /**
     * Fills the daily-task card. With 5 days and an aim of 10, the aim line reads "累计5天，每天驾驶10公里".
     * In progress, the line shows days minus progress. Reward type "1" names insurance points and
     * "2" general points; any other type keeps the previous reward text.
     */
    private void refreshTaskDailySection(TaskDaily taskDaily, String typeEnglish) {

        taskDailyTitleView.setText(taskDaily.getTitle());

        taskDailyAimView.setText(Html.fromHtml(String.format(
                "累计<font color=\"#1AC572\">%1$d</font>天，每天驾驶<font color=\"#1AC572\">%2$d</font>公里",
                taskDaily.getDays(), taskDaily.getAim())));

        if ("completed".equals(typeEnglish)) {
            taskDailyProgressView.setText("当前任务已完成");
        } else {
            taskDailyProgressView.setText(Html.fromHtml(String.format(
                    "当前还差<font color=\"#ffaa44\">%d</font>天", taskDaily.getDays() - taskDaily.getProgress())));
        }

        if (taskDaily.getRewardType().equals("1")) {
            taskDailyRewardView.setText(Html.fromHtml(String.format(
                    "奖励：保险积分<font color=\"#1AC572\">%s</font>", taskDaily.getRewardCnt())));
        } else if (taskDaily.getRewardType().equals("2")) {
            taskDailyRewardView.setText(Html.fromHtml(String.format(
                    "奖励：通用积分<font color=\"#1AC572\">%s</font>", taskDaily.getRewardCnt())));
        }
    }

    /**
     * 天天乐驾
     */
    private ArrayList<TaskDaily> taskDailies;

    /**
     * A first-setup gift takes priority over the level-five gift, and either dialog appears only
     * while the service switch is on. Confirming a gift first syncs the switch if needed, then
     * claims it; a successful claim reloads the page.
     */
    private void refreshNewerRewardDialog() {
        if (data == null) {
            return;
        }
        // 是否已经有新手奖励
        boolean isHaveGainForTypeFirstSetup = (Boolean) data.get("IS_HAVE_GAIN_FOR_TYPE_FIRST_SETUP");

        // 是否有等级5奖励
        boolean isHaveGainForTypeLevelFive = (Boolean) data.get("IS_HAVE_GAIN_FOR_TYPE_LEVEL_FIVE");

        AchieveGain firstSetupGain = (AchieveGain) data.get("FIRST_SETUP_GAIN");

        if (isHaveGainForTypeFirstSetup && firstSetupGain != null) {
            if (pinganxing_service) {

                // Converts points to whole yuan by integer division by 500, so 1000 shows "2元" and
                // 999 shows "1元".
                int integerToMoney = firstSetupGain.getPlanScore();

                AlertDialogUtil.showDialog(this, "领取",
                        "欢迎新同学加入平安行",
                        "初次见面，小小礼物不成敬意", "保险积分",
                        String.valueOf(firstSetupGain.getPlanScore()),
                        String.format("%1$d元", integerToMoney / 500), "奖励发到个人中心，请到个人中心--保险积分查看", false,
                        new OnClickListener() {

                            public void onClick(View v) {

                                // 判断是否启动过
                                String terminalType = preferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);

                                if (terminalType != null && terminalType.equals(Constants.MOBILE)) {

                                    boolean syncSwitch = preferences.getBoolean("syncSwitch", false);

                                    if (!syncSwitch) {
                                        syncSwitchIfNeed();
                                        return;
                                    }
                                }

                                new GiftGainClickListener(DriverMainActivity.this, "FIRST_SETUP_GAIN", firstSetupGain).onClick(v);
                            }
                        });

            }
        } else if (isHaveGainForTypeLevelFive) {

            if (pinganxing_service) {
                String distance = "";
                if (levelFiveReward != null) {
                    distance = levelFiveReward.getDistance();
                }

                // The LEVEL_FIVE_GAIN entry of the first-page map supplies the points and money
                // here, while the distance comes from levelFiveReward, which may not have loaded
                // yet.
                AchieveGain levelFiveGain = (AchieveGain) data.get("LEVEL_FIVE_GAIN");

                int integerToMoney = levelFiveGain.getPlanScore();
                AlertDialogUtil.showDialog(this, "领取",
                        "恭喜您获得了一个礼包",
                        String.format("记录行程达到%1$sKM", distance), "保险积分",
                        String.valueOf(levelFiveGain.getPlanScore()),
                        String.format("%1$d元", integerToMoney / 500), "奖励发到个人中心，请到个人中心--保险积分查看", false,
                        new OnClickListener() {

                            public void onClick(View v) {

                                SharedPreferences preferences = PreferenceManager
                                        .getDefaultSharedPreferences(getApplicationContext());

                                // 判断是否启动过
                                String terminalType = preferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);

                                if (terminalType != null && terminalType.equals(Constants.MOBILE)) {

                                    boolean syncSwitch = preferences.getBoolean("syncSwitch", false);

                                    if (!syncSwitch) {
                                        syncSwitchIfNeed();
                                        return;
                                    }
                                }

                                new GiftGainClickListener(DriverMainActivity.this, "LEVEL_FIVE_GAIN", levelFiveGain).onClick(v);
                            }
                        });

            }
        }

        // 是否四级以上
        boolean isUpTo5MileageLevel = (Boolean) data.get("IS_UP_TO_5_MILEAGE_LEVEL");

        if (isUpTo5MileageLevel && !isHaveGainForTypeLevelFive) {
            levelFivePresentView.setVisibility(View.GONE);
        } else {
            levelFivePresentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the level-five gift as information only. Its fields are empty until levelFiveReward
     * has loaded, and its button closes the dialog without claiming anything.
     */
    final void showLevelFivePresentDialog() {

        String distance = "";
        String pointText = "";
        String moneyText = "";
        if (levelFiveReward != null) {
            distance = levelFiveReward.getDistance();
            pointText = levelFiveReward.getPoint();
            moneyText = levelFiveReward.getMoney();
        }

        AlertDialogUtil.showDialog(this, "知道了", "还有礼包等待您领取",
                String.format("累计行驶距离达到%1$s公里\n可领取成长礼包", distance), "保险积分", pointText,
                String.format("%1$s元", moneyText), "", false, new OnClickListener() {

                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Binds every view field. It replaces the pull-to-refresh footer with the trip-days layout, so
     * days is found inside that footer and not in the main layout. Both task sections start
     * hidden, and the refresh methods show them later.
     */
    private void findViews() {
        startBtn = (TextView) findViewById(R.id.start_btn);
        imageViewService = (ImageView) findViewById(R.id.imageView_driver_way_main_serve);
        imageViewmycar = (ImageView) findViewById(R.id.imageView_driver_way_main_mycar);
        thisdailymileages_tv = (TextView) findViewById(R.id.driver_way_today_mileages);
        accumulateScore_tv = (TextView) findViewById(R.id.textView_driver_way_main_accumulate_score);
        accumulatWlt_tv = (TextView) findViewById(R.id.accumulate_wanlitong_fee);

        aimMileagesView = (TextView) findViewById(R.id.aim_mileages);
        aimMileageScoreView = (TextView) findViewById(R.id.aim_mileages_score);
        aimMileageTitleView = (TextView) findViewById(R.id.safe_trip_title);
        aimMileageProgressView = (TextView) findViewById(R.id.aim_progress);
        gainAchieveView = (TextView) findViewById(R.id.gain_achieve);
        gainScore = (Button) findViewById(R.id.gain_score);

        rankView = (TextView) findViewById(R.id.rank);

        defeatPercentView = (TextView) findViewById(R.id.defeat_percent);

        startContainer = (ViewGroup) findViewById(R.id.start_container);

        todayDriverWayPage = (ViewGroup) findViewById(R.id.today_driver_way_page);

        startTextCount = (TextView) findViewById(R.id.start_text_count);

        rankSection = findViewById(R.id.rank_section);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);

        LoadingLayout footerLayout = scrollView.getFooterLayout();
        footerLayout.removeAllViews();

        LinearLayout safeTripDaysView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.driver_way_activity_index_safetrip_days, footerLayout, false);
        footerLayout.addView(safeTripDaysView);

        days = (TextView) safeTripDaysView.findViewById(R.id.trip_days);

        seeAgreementPager = (TextView) findViewById(R.id.see_agreement_pager);

        checkBox = (CheckBox) findViewById(R.id.driver_way_login_show);

        // 齐心协力安全驾驶部分
        safeTripBtn = (ViewGroup) findViewById(R.id.driver_way_safe_trip_container);

        // 天天乐
        everydayBtn = (ViewGroup) findViewById(R.id.day_day_happy_trip_container);
        //屏蔽天天乐驾功能
        everydayBtn.setVisibility(View.GONE);
        //屏蔽齐心协力安全驾驶功能
        safeTripBtn.setVisibility(View.GONE);

        // banner
        bannerContainer = (ViewGroup) findViewById(R.id.banner_container);
        bannerViewPager = (ViewPager) findViewById(R.id.viewpager);
        bannerIndicator = (ViewGroup) findViewById(R.id.indicator);

        // 新手奖励
        levelFivePresentView = (ImageView) findViewById(R.id.imageView_driver_way_present);

        todayDriveScoreView = (TextView) findViewById(R.id.today_drive_score);
        todayBadDriveTimeView = (TextView) findViewById(R.id.today_bad_drive_time);

        // 该地区注册人数
        totalCarOwner = (TextView) findViewById(R.id.total_car_owner);
        // 该地区领取
        totalCarReward = (TextView) findViewById(R.id.total_car_reward);

        taskDailyTitleView = (TextView) findViewById(R.id.task_daily_title);
        taskDailyAimView = (TextView) findViewById(R.id.task_daily_aim);
        taskDailyProgressView = (TextView) findViewById(R.id.task_daily_progress);
        taskDailyRewardView = (TextView) findViewById(R.id.task_daily_reward);

        taskDailyArchiveView = (TextView) findViewById(R.id.task_daily_archive);
    }

    /**
     * Re-reads the service switch and terminal type on every return to this screen. It hides the
     * car icon until refreshTopAndRankView shows it again, and picks how to fetch the first page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isclick = true;

        pinganxing_service = preferences.getBoolean("PingAnXing_Service", true);

        String terminalType = preferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);

        if (terminalType != null) {
            if (terminalType.equals(Constants.OBD)) {
                imageViewService.setVisibility(View.GONE);
            } else {
                imageViewService.setVisibility(View.VISIBLE);
                if (pinganxing_service) {
                    todayDriverWayPage.setVisibility(View.VISIBLE);
                    startContainer.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    imageViewService.setImageBitmap(BitmapLoader.load(this, R.drawable.driver_way_start_switch));
                } else {
                    todayDriverWayPage.setVisibility(View.GONE);
                    startContainer.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                imageViewmycar.setVisibility(View.GONE);
                imageViewmycar.setClickable(false);
            }
        }

        isDowload = preferences.getInt("firstPageInfo", 1);
        if (terminalType != null && terminalType.equals(Constants.OBD)) {
            isDowload = 1;
        }

        // On the first resume (saveTime still 0) or on a new day, the page is always fetched with
        // the progress dialog shown. Otherwise the choice depends on BitmapLoader.isNetworkAvailable(this) and the
        // stored "firstPageInfo" flag.
        if (0 == saveTime || !isSameDay(new Date(saveTime), new Date())) {
            saveTime = new Date().getTime();
            showProgress();
            dataPolicy.getFirstPageInfo(false, this);
        } else {
            // While the network is up, a "firstPageInfo" value of 1 forces a fetch with progress,
            // and any other value requests with the first argument set to true. With no network,
            // the true path is always used.
            if (BitmapLoader.isNetworkAvailable(this)) {
                if (isDowload == 1) {
                    showProgress();
                    dataPolicy.getFirstPageInfo(false, this);
                } else {
                    dataPolicy.getFirstPageInfo(true, this);
                }
            } else {
                dataPolicy.getFirstPageInfo(true, this);
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int isrank = preferences.getInt("isRank", 0);
        if (isrank == 1) {
            dataPolicy.compareContacts(this);
        }

        // The analysis service is started on each resume. Its end broadcast reaches the receiver
        // registered just below, which reloads the page.
        startAnalyse();

        // 注册分析结束广播，收到后刷新界面数据
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ANAYLSE_RECEIVER");
        // A new receiver is registered on each resume and unregistered in onPause, so it is only
        // active while the screen is in the foreground.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }

    /**
     * 是否同一天
     * 
     * @param date1
     * @param date2
     * @return
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar calDateA = Calendar.getInstance();
        Calendar calDateB = Calendar.getInstance();
        calDateA.setTime(date1);
        calDateB.setTime(date2);

        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Needs the agreement box to be ticked; otherwise it only explains why the service cannot
     * start. When ticked, it syncs the switch if needed, starts the 3-2-1 countdown, starts the
     * location service when allowed, and stores the switch as on.
     */
    public void startPinganxingClick(View view) {

        if (checkBox.isChecked()) {

            syncSwitchIfNeed();

            index = 3;
            Message downCountMessage = ttsHandler.obtainMessage(DOWN_COUNT);
            ttsHandler.sendMessage(downCountMessage);

            TalkingdataCommon.addTalkData(this, "23010002", "开启平安行", null);
            TalkingdataCommon.addTalkData(this, "23010006", "点击开启按钮", null);

            if (ServiceUtil.isOpenPinganXingService(this)) {
                // 开启行程服务
                Intent intent = new Intent(getApplicationContext(), AMapLocationService.class);
                startService(intent);
            }
            this.editor.putBoolean("PingAnXing_Service", true);
            this.editor.apply();
            pinganxing_service = true;
            imageViewService.setImageBitmap(BitmapLoader.load(DriverMainActivity.this, R.drawable.driver_way_start_switch));

            MainApplication.logger.i("DriverMainActivity", "平安行首页点击开启平安行服务");
            if (isN) {
                HttpRequester requester = new HttpRequester();
                String syncUrl = UrlUtil.syncSwitchUrl(DriverMainActivity.this) + "&switchType=1&switchStatus=1";
                requester.request(this, syncUrl, new IEventHandler() {
                    @Override
                    public void onEvent(String result) {

                    }
                });
            }

        } else {

            MessageDialogUtil
                    .showAlertDialog(DriverMainActivity.this, "提示", "未勾选同意《平安行使用协议》，无法开启平安行开车赚钱", "知道了", null);
        }
    }

    final void startAnalyse() {
        startService(new Intent(getApplicationContext(), AnaylseService.class));
    }

    private void showArchiveSpecialPointDialog(String score) {
        // 成就领取成功
        MessageDialogUtil.showAlertDialog(DriverMainActivity.this, null,
                String.format(getResources().getString(R.string.driver_achieve_score_success), score), "知道了", null);
    }

    /**
     * 同步平安行开关状态
     */
    private void syncSwitchIfNeed() {

        // When the switch has never been synced, a signed-in user sends three sync requests for
        // switch types 1, 2 and 3. Each "00" reply calls syncSwitchSuccess, which may therefore
        // run up to three times and writes the same flags each time. With an empty user id nothing
        // is sent and the switch is marked synced at once.
        boolean syncSwitch = preferences.getBoolean("syncSwitch", false);

        if (!syncSwitch) {

            // When UserSession.getInstance(this).getUserId() is empty, no request is sent and the switch is marked
            // synced locally.
            if (!UserSession.getInstance(this).getUserId().equals("")) {
                HttpRequester requester = new HttpRequester();
                IEventHandler iEventHandler = new IEventHandler() {

                    @Override
                    public void onEvent(String obj) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            if ("00".equals(jsonObject.getJSONObject("result").getString("resultCode"))) {
                                syncSwitchSuccess();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                String url1 = UrlUtil.syncSwitchUrl(this) + "&switchType=1&switchStatus=1";
                String url2 = UrlUtil.syncSwitchUrl(this) + "&switchType=2&switchStatus=0";
                String url3 = UrlUtil.syncSwitchUrl(this) + "&switchType=3&switchStatus=1";
                requester.request(this, url1, iEventHandler);
                requester.request(this, url2, iEventHandler);
                requester.request(this, url3, iEventHandler);

            }
            else {

                syncSwitchSuccess();
            }

        }
    }

    /**
     * Starts the location service when allowed and commits the service, privacy and sync flags
     * together. The commit also stores any changes still pending on the shared editor.
     */
    final void syncSwitchSuccess() {

        if (ServiceUtil.isOpenPinganXingService(this)) {
            startService(new Intent(getApplicationContext(), AMapLocationService.class));
        }
        this.editor.putBoolean("PingAnXing_Service", true);
        this.editor.putBoolean("PingAnXing_Yinsi", false);
        this.editor.putBoolean("syncSwitch", true);
        this.editor.commit();
    }
}
