/*
 * Drives the home screen fragment: an advertisement banner that is either a single image or an
 * auto-flowing carousel, a pager of fixed service channels, a two-column grid of configurable
 * service tiles, a one-item headline news teaser, and a rotating bulletin board of unread push
 * messages, a car-wash weather item and static items. onCreate creates the static handler and
 * registers an image observer on the app cache. onCreateView inflates and wires the views, fills
 * banner, channels and tiles, and schedules location after two seconds. Image downloads started by
 * add2RequestList come back through DownloadImageManagerObserver, which counts failures per URL
 * and re-renders on the handler. Broadcasts, push callbacks and visibility changes post to that
 * handler or call onRealResume/onRealPause, which rebuild or stop the bulletin board.
 */
package com.pingan.carowner.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.carowner.common.PropertiesUtil;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.ClaimListActivity;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.HeadLineNewsActivity;
import com.pingan.carowner.activity.HeadlineDetailWebViewActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.activity.NewRepairShopNearActivity;
import com.pingan.carowner.adapter.ChannelPagerAdapter;
import com.pingan.carowner.adapter.HeadLineNewsAdapter;
import com.pingan.carowner.addcar.activity.AddCarActivity;
import com.pingan.carowner.addcar.utils.AddCarCallback;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.addcar.utils.AddCarScoreMallCallback;
import com.pingan.carowner.advertisement.AdvertisementAdapter;
import com.pingan.carowner.advertisement.CircleFlowIndicator;
import com.pingan.carowner.advertisement.ViewFlow;
import com.pingan.carowner.autoclaim.activity.ClaimAutoReportActivity;
import com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivity;
import com.pingan.carowner.autoclaim.activity.ClaimSelectRepairShopActivity;
import com.pingan.carowner.autoclaim.activity.UploadPictureActivity;
import com.pingan.carowner.autoclaim.activity.WaitAssessDamageActivity;
import com.pingan.carowner.autoclaim.util.PreferenceStore;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.browser.promotion.PromotionsWebViewActivity;
import com.pingan.carowner.checkbreakrule.activity.WeiZhangCarListActivity;
import com.pingan.carowner.checkbreakrule.activity.WeiZhangResultActivity;
import com.pingan.carowner.manager.TokenChecker;
import com.pingan.carowner.driverway.activity.DriverMainActivity;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.Channel;
import com.pingan.carowner.entity.DynamicItem;
import com.pingan.carowner.entity.HeadLineNewsModel;
import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.entity.MainPage;
import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.home.HomePresenter;
import com.pingan.carowner.home.PresenterFactory;
import com.pingan.carowner.home.RefreshHelper;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ChannelPage;
import com.pingan.carowner.lib.ui.MyScrollView;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.ConfigUtil;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.IntentUtils;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.PageJumper;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.lib.util.cache.BitmapCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;
import com.pingan.carowner.lib.util.page.PageInitHelper;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.request.NewsListRequest;
import com.pingan.carowner.request.RepairShopCityUtil;
import com.pingan.carowner.request.claim.SelfClaimRequest;
import com.pingan.carowner.request.weather.WeatherRequest;
import com.pingan.carowner.sdk.login.LoginUtil;
import com.pingan.carowner.sdk.msgpush.config.MsgPushConfig;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
import com.pingan.carowner.ui.listener.HomeEventListener;
import com.pingan.carowner.ui.activities.MyCarActivity;
import com.pingan.carowner.ui.widgets.BulletinBoard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 该类为主页的界面
 *
 */
@SuppressLint("ValidFragment")
public class MainPageFragment extends BaseFragment implements View.OnClickListener,
        ChannelPagerAdapter.OnCreatePageListener, ViewFlow.AdsFlowListener, ChannelPage.OnLoadChannelPageListener,
        MyScrollView.ScrollViewListener, LocationHelper.LocationCallback, HomeEventListener {

    /**
     * Single-image banner, shown instead of the carousel whenever zero or one advertisement bitmap
     * is usable; clicks on it reach onClick and then clickAdvertisement.
     */
    ImageView             rel_img;
    private BulletinBoard bulletinBoard;
    /**
     * Number of advertisement slots whose display counts are kept in adShowCount and reported by
     * addTalk, slot i under event id 11010001 + i.
     */
    private static final int AD_COUNT = 5;

    /**
     * Category tag sent with banner image requests; the download observer compares the event's
     * category with it to tell banner images from tile and weather icons.
     */
    private static final String   AD_PIC    = "advertisement";
    /**
     * Static so that the static MainPageBroad receiver can reach it; each onCreate replaces it, so
     * it always belongs to the most recently created fragment.
     */
    private static myHandler      handler;
    private RelativeLayout        rel_viewpage;
    private LinearLayout          ll_container;

    final static String    TAG          = MainPageFragment.class.getSimpleName();
    Context        context;
    /**
     * Ceiling on failed downloads per URL: add2RequestList stops requesting a URL once its count
     * in fails reaches this value.
     */
    private static final int              RETRY_COUNT = 5;
    private static final int              MSG_REFREASH = 0X0c9;
    /**
     * Message code for rebuilding the bulletin board; arg1 carries the position the board should
     * show after the rebuild.
     */
    private static final int REFRESH_BULLETIN_BOARD = 0x0ca;
    private static int[] mMainPic = {R.drawable.dynamic_icon1,
            R.drawable.dynamic_icon2, R.drawable.dynamic_icon3,
            R.drawable.dynamic_icon4, R.drawable.dynamic_icon5,R.drawable.dynamic_icon6, R.drawable.dynamic_icon7};
    MainActivity mainActivity;

    private View mMainview;

    private ChannelPagerAdapter mChannelAdapter;
    private ViewPager           mChanelView;
    private List<View>          mChannelPageList;

    private MyScrollView        scrollView;

    private View                repair_shop;

    private UserSession         preferences;
    /**
     * Resumed and paused together with the fragment's real visibility in onRealResume and
     * onRealPause.
     */
    private final HomePresenter presenter = PresenterFactory.create();

    AppCache appCache;
    ImageView[] img_dynamic;

    /**
     * Shared click throttle; click handlers return early when isTooFast reports a repeated tap.
     */
    ClickGuard effectiveClick = ClickGuard.getInstance();
    /**
     * Per-slot count of how often each advertisement flowed into view; replaced with zeros on
     * resume and when the fragment becomes visible, and reported by addTalk.
     */
    private int[]        adShowCount = new int[AD_COUNT];

    /**
     * Public static flag; when true the next isNeedGetWeatherInfo call fetches weather whatever
     * the hour, and that call always clears it.
     */
    public static boolean isChooseCity = false;

    /**
     * Fallback tiles filled by the constructor and cloned by initDynamicItem when the database
     * returns no tiles.
     */
    ArrayList<DynamicItem> defaultDynamicItems = new ArrayList<DynamicItem>();

    LinearLayout mNewsContainer;          //头条资讯列表容器
    ListView mNewsList;
    List<HeadLineNewsModel> mNewsListData;
    HeadLineNewsAdapter mAdapter;
    private ImageView mIvArrow;
    private TextView mTvMoreNews;

    /**
     * Lets onNewMessagesArrived choose between a first initialization and a data update of the
     * bulletin board.
     */
    private boolean bulletinBoardInitialized = false;

    private View layout_autoclaim;

    private View mLine;

    /**
     * 消息推送相关字段
     */
    private ArrayList<PushMsgDetailBean> messages = null;

    /**
     * Written by processMessages; tells onBulletinBoardItemClicked whether the board entry right
     * after the push messages is the weather item.
     */
    private boolean isHaveWeatherInfo = false;

    /**
     * Allows exactly one automatic retry after a failed location; initGDLocation clears it for
     * each new start.
     */
    private boolean isGDRelocated = false;

    /**
     * 通知talkingdata
     * @param message_type
     * @param message_id
     */
    private void _reportToTalkingData(int message_type, String message_id) {
        // Builds the attribute map for a clicked bulletin message, holding its id and numeric
        // type, and sends it as a statistics event.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("message_id", message_id);
        map.put("message_type", message_type);
        StatisticsUtil.trackEvent(MainApplication.getInstance(), "27010015", "轮播中心点击消息", map);
    }

    @SuppressWarnings("unused")
    public MainPageFragment() {

        // Reads the build environment; the first default tile is added only for "dev" and "prd",
        // so in any other mode the default list holds five tiles starting at id 1.
        @SuppressWarnings("deprecation")
        String mode = ConfigUtil.getString("ENVIRONMENT");
        if(mode.equals("dev")){
            defaultDynamicItems
                    .add(new DynamicItem(
                            0,
                            "dynamic_icon1",
                            "惠达好油",
                            "加油最优惠",
                            "web://http://203.0.113.10:8010/activities/huodong",
                            "#333333", "#999999"));
        }else if(mode.equals("prd")){
            defaultDynamicItems
                    .add(new DynamicItem(
                            0,
                            "dynamic_icon1",
                            "惠达好油",
                            "加油最优惠",
                            "web://" + PropertiesUtil.getString("PORTAL_HOST") + "activities/huodong",
                            "#333333", "#999999"));
        }

        // The remaining default tiles use fixed icon names that initDynamicItem maps to drawables,
        // and link strings that gotoLink hands to the web-or-native jump helper.
        defaultDynamicItems.add(new DynamicItem(1, "dynamic_icon2", "购个人险",
                "为您全方位服务", "web://" + AppConfig.INSURANCE_H5_URL,
                "#333333", "#666666"));

        defaultDynamicItems.add(new DynamicItem(2, "dynamic_icon3", "车价评估",
                "还您卖车公道价", "native://carPrice", "#333333",
                "#666666"));

        defaultDynamicItems.add(new DynamicItem(3, "dynamic_icon4", "道路救援",
                "惠达免费救援服务", "native://RoadRescue", "#333333",
                "#666666"));

        defaultDynamicItems.add(new DynamicItem(4, "dynamic_icon5", "卡券包",
                "礼品送不停", "native://Coupon", "#333333", "#666666"));

        defaultDynamicItems.add(new DynamicItem(5, "dynamic_icon6", "积分商城",
                "积分当钱花", "native://ScoreMall", "#333333", "#666666"));

        // Created in the constructor, before onCreate, so add2RequestList and the download
        // observer always find the map.
        fails = new HashMap<String, Integer>();
    }

    // 刷新集合
    ArrayList<DynamicItem> dynamicItems;

    /**
     * Stops the presenter and the bulletin rotation; reached from setUserVisibleHint when hidden
     * and from onPause only while the hint is visible, so a hidden fragment is not paused twice by
     * onPause.
     */
    private void onRealPause() {
        presenter.pause();
        if (null != bulletinBoard) {
            bulletinBoard.stop();
        }
    }

    /**
     * Re-reads unread push messages from the database before rebuilding the board, so the board
     * starts at position 0 with current data.
     */
    private void onRealResume() {
        presenter.resume(this);
        LogUtil.info(TAG,
                "dbg ---- onRealResume bulletinBoard:" + bulletinBoard);
        updateBulletinBoardMessagesFromDB();
        updateBulletinBoard(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // The pager sets the hint before the fragment is attached; onResume then runs onRealResume.
        if (isVisibleToUser && isResumed()) {
            // Starts a fresh counting period for advertisement impressions now that the fragment
            // is visible and resumed.
            adShowCount = new int[AD_COUNT];
            onRealResume();
        } else {
            // Runs when the fragment becomes hidden and also when the hint arrives before resume;
            // accumulated impression counts are reported before pausing.
            addTalk();
            onRealPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug("MainPageFragment", "onCreate--->");
        super.onCreate(savedInstanceState);
        // A new handler per onCreate, stored in the static field used by MainPageBroad and by
        // delayed bulletin refreshes.
        handler = new myHandler();
        imageObserver = new DownloadImageManagerObserver();
        appCache = MainApplication.getInstance().getCache();
        // The observer is added here and again in onResume, and removed in onPause, so download
        // results are handled only while the fragment is active.
        appCache.addObserver(imageObserver);
        // Kept when already present so messages survive repeated onCreate calls on the same
        // instance.
        if (messages == null) {
            messages = new ArrayList<PushMsgDetailBean>();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView finds the news views that initNewsData and the network load
        // fill, and initEvent attaches listeners to those same views.
        initView();
        initNewsData();
        loadNewsListWithCheckToken();
        initEvent();
        PageInitHelper.init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug("MainPageFragment", "dbg onCreateView--->");
        // Inflated without a parent; the fragment manager attaches the returned view.
        mMainview = inflater.inflate(R.layout.layout_main_page, null);
        // preferences and context must be set before getWeatherInfo and initData, which read them.
        preferences = UserSession.getInstance(getActivity());
        context = getActivity();
        getWeatherInfo();
        // View lookup must come first: initPage needs rel_img and viewFlow, and initData needs
        // ll_container and the channel adapter created by initCoreLayout.
        initEventAndData(mMainview);
        initPage();
        initCoreLayout(mMainview);
        initData();

        //请求定位
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs two seconds after the view is created on the handler; it calls getActivity,
                // so the fragment must still be attached then.
                initGDLocation();
            }
        },2 * 1000);

        return mMainview;
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    private void initBulletinBoard() {
        // processMessages fills the list with messages, the weather item and static items in that
        // order, the same order the click handler assumes.
        ArrayList<BulletinBoard.BulletinItem> list = new ArrayList<BulletinBoard.BulletinItem>();
        processMessages(list);
        bulletinBoard.initialize(getActivity(), R.layout.broadcast_item, list);
        bulletinBoard.setClickListener(new BulletinBoard.OnBulletinClickListener() {

            @Override
            public void onClick(int index) {
                LogUtil.warn(TAG, "onItemclicked index:" + index);
                onBulletinBoardItemClicked(index);
            };
        });

        // Marks the board ready so later push callbacks only update its data.
        bulletinBoardInitialized = true;
    }

    /**
     * 新闻部分初始化
     */
    private void initNewsData(){
        // The "oldNews" preferences hold the JSON of the last downloaded news list, so a cached
        // headline appears before the network request finishes.
        SharedPreferences preferences = context.getSharedPreferences("oldNews", Context.MODE_PRIVATE);
        String jsonNew = preferences.getString("oldNews", "");
        LogUtil.warn("HeadLineGetNewsGategoryRequest", "本地数据：" + jsonNew);
        Gson gson = new Gson();
        mNewsListData = gson.fromJson(jsonNew, new TypeToken<List<HeadLineNewsModel>>(){}.getType());
        // When parsing yields no list, an empty list is created so loadNewsList can later clear
        // and refill it.
        if(mNewsListData != null){

            // The teaser shows only the first headline; the full list stays in the stored JSON.
            mNewsListData = mNewsListData.subList(0, 1);

            mNewsContainer.setVisibility(View.VISIBLE);
            LogUtil.warn("HeadLineGetNewsGategoryRequest", "解析本地数据的结果：" + mNewsListData.get(0).title + "=====" + mNewsListData.toString());
            mAdapter = new HeadLineNewsAdapter(getActivity(), mNewsListData);
            mNewsList.setAdapter(mAdapter);
        }else{
            mNewsListData = new ArrayList<HeadLineNewsModel>();
        }
    }
    @SuppressWarnings("deprecation")
    private void initCoreLayout(View view) {
        // The list is reused across view recreation; pages are appended by
        // onLoadChannelPageListener as the adapter loads them, and the last one carries the mark
        // badge toggled elsewhere.
        if (mChannelPageList == null)
            mChannelPageList = new ArrayList<View>();
        else
            mChannelPageList.clear();

        mChanelView = (ViewPager) view.findViewById(R.id.channellayout);

        mChannelAdapter = new ChannelPagerAdapter();
        mChannelAdapter.setListener(this);
        mChannelAdapter.setOnClickListener(this);
        mChannelAdapter.setsetOnLoadChannelPageListener(this);
        mChanelView.setAdapter(mChannelAdapter);
    }

    private void addTalk() {

        // Only slots with a positive count are reported; for example slot index 2 seen three times
        // sends event id "11010003" with count 3.
        for (int i = 0; i < AD_COUNT; i++) {

            if (getActivity() != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("count", adShowCount[i]);
                if (adShowCount[i] > 0) {
                    StatisticsUtil.trackEvent(getActivity(), "" + (11010001 + i), "首页-广告位展示－" + (i + 1), map);
                }

            }

        }

    }

    private void initData() {

        // The channel list is built locally with six fixed entries whose ids are the values
        // onClick switches on.
        List<Channel> list = getChannelList();
        if(list == null || list.size() == 0){
            mChanelView.setVisibility(View.GONE);
        }else{
            mChanelView.setVisibility(View.VISIBLE);
            // The cast holds because getChannelList builds an ArrayList.
            mChannelAdapter.setData((ArrayList<Channel>) list);
            mChannelAdapter.notifyDataSetChanged();
        }
        // Tiles are built after the channels so both appear in the first layout pass.
        initDynamicItem();
    }

    private void initEvent() {

        /**
         * 头条新闻点击
         */
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mNewsListData != null) {
                    // The row id is used as the index into mNewsListData, which holds the single
                    // teaser item.
                    HeadLineNewsModel info = mNewsListData.get((int) id);
                    HeadlineDetailWebViewActivity.startThisWebActivity(getActivity(), info);
                }
            }
        });

        /**
         * 跳转新闻界面
         */
        mIvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadLineNewsActivity.startThisActivity(getActivity());
            }
        });
        mTvMoreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadLineNewsActivity.startThisActivity(getActivity());
            }
        });
    }

     final void gotoLink(int index) {
        // index is the tile's grid position set by initDynamicItem; the statistics event id is
        // 11010024 + index, so the third tile reports "11010026".
        DynamicItem clickItem = dynamicItems.get(index);
        StatisticsUtil.trackEvent(context, "" + (11010024 + index), "首页－业务入口－"
                + clickItem.getImageMaxName(), null);
        //执行链接到的ＨＴＭＬ
        String linkurl = clickItem.getImageLinkUrl();
        linkurl = linkurl+"?lCityName=" + UserSession.getPref(getActivity(),
                AppConfig.PREF_LOCAL_CITY_NAME, "") + "&province=" + UserSession.getPref(
                getActivity(), AppConfig.PREF_PROVINCE, "") + "&district=" + UserSession.getPref(
                getActivity(), AppConfig.PREF_DISTRICT, "");
        LogUtil.info(TAG, index + "-----dbg MainPageFragment 1 gotoLink linkurl:" + linkurl);
        if (getActivity() != null && linkurl != null) {
            LogUtil.info(TAG, "dbg MainPageFragment 2 gotoLink linkurl:");
            MainFragementClickTools.JumpToWebOrNative(getActivity(), linkurl);
        }

    }

    private void initPage() {

        // Reads advertisement rows sorted by serializId ascending and drops rows with blank image
        // URLs before choosing a layout.
        lst = queryMainPageDB();
        if (lst != null)
            lst = isImgNull(lst);

        // No usable rows shows the bundled banner drawable; one row shows its cached bitmap or
        // requests it, and the observer later sets it; more rows go to the carousel.
        if (lst == null || lst.isEmpty()) {
            showDefaultImg();
        } else if (lst != null && lst.size() == 1) {

            String url = lst.get(0).getImgUrl();
            rel_viewpage.setVisibility(View.GONE);
            rel_img.setVisibility(View.VISIBLE);

            String key = ImageKeyUtil.md5(url);
            BitmapCache cache = appCache.getBitmapCache();

            if (cache.containsKey(key)) {
                rel_img.setImageBitmap(cache.get(key));
            } else {
                add2RequestList(url);
            }
        } else if (lst != null && lst.size() > 1) {
            showViewFlowImg(lst);
        }
    }

     final void add2RequestList(String url) {
        // Failures are keyed by the MD5 of the URL, the same key the cache uses; a missing entry
        // counts as zero.
        int failCount = fails.get(ImageKeyUtil.md5(url)) == null ? 0 : fails.get(ImageKeyUtil.md5(url));
        if (failCount < RETRY_COUNT) {
            // Banner images are requested at width 1080 with the AD_PIC tag so the observer routes
            // the result to the banner.
            appCache.requestImage(url, true, 1080, AD_PIC);
        }
    }

     final void add2RequestList(String url, int maxWidth) {
         // Same retry rule as the banner variant, but without the AD_PIC tag, so the observer
         // treats the result as a tile or weather icon.
         int failCount = fails.get(ImageKeyUtil.md5(url)) == null ? 0 : fails.get(ImageKeyUtil.md5(url));
        LogUtil.debug("MainPageFragment", "add2RequestList url:" + url + " failCount:" + failCount);
        if (failCount < RETRY_COUNT) {
            appCache.requestImage(url, true, maxWidth);
        }
    }

    public void setMainActivity(MainActivity mMainActivity) {
        mainActivity = mMainActivity;
    }

    // 从数据库中获取图片信息
    public List<MainPage> queryMainPageDB() {
        // Returns null while detached; a null result makes initPage show the default image.
        List<MainPage> list = null;
        if (getActivity() != null) {
            // Stops the carousel before the rows are re-read, but only when it is not on screen.
            stopViewFlowHandler();
            list = DatabaseManager.getInstance().query("",
                    "serializId asc", MainPage.class);
        }

        return list;

    }

    public void showDefaultImg() {

        // Hides the carousel container and shows the bundled banner drawable in the single-image
        // view.
        rel_viewpage.setVisibility(View.GONE);
        rel_img.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapLoader.loadBitmap(getActivity(),
                R.drawable.home_banner);
        rel_img.setImageBitmap(bitmap);
    }

    public void showViewFlowImg(List<MainPage> adlist) {
        // Only advertisements whose bitmap is already cached are shown, so the carousel never
        // shows an empty page; each missing one is requested and the observer calls back here once
        // it arrives.
        List<MainPage> validAD = new ArrayList<MainPage>();
        // 初始化过程中，因为图片还没下载完，所以应该等到图下完了之后再在IndicatorView中显示，否则会有空图片。

        BitmapCache cache = appCache.getBitmapCache();
        for (MainPage m : adlist) {
            if (cache.containsKey(ImageKeyUtil.md5(m.getImgUrl()))) {
                validAD.add(m);
            } else {
                add2RequestList(m.getImgUrl());
            }
        }
        // With no cached images the default banner stays; with one it goes to the single-image
        // view.
        if (validAD.size() == 0) {
            showDefaultImg();
        } else if (validAD.size() == 1) {
            String url = validAD.get(0).getImgUrl();
            rel_viewpage.setVisibility(View.GONE);
            rel_img.setVisibility(View.VISIBLE);

            String key = ImageKeyUtil.md5(url);
            if (cache.containsKey(key)) {
                rel_img.setImageBitmap(cache.get(key));
            } else {
                showDefaultImg();
            }
        } else {
            // Stops any running flow before giving the carousel a new adapter and data source.
            stopViewFlowHandler();
            rel_viewpage.setVisibility(View.VISIBLE);
            rel_img.setVisibility(View.GONE);
            viewFlow.setAdapter(new AdvertisementAdapter(getActivity(), validAD));
            viewFlow.setDataSource(validAD.size(), validAD);

            // The alternation time comes from the first row of the full list in seconds; "5" gives
            // 5000 ms, while blank or unparsable values fall back to 8000 ms.
            String time = adlist.get(0).getAlternationTime();

            // NumberParser.parseInt is checked against Integer.MIN_VALUE, the value treated here
            // as a failed parse.
            if (time != null && !"".equals(time)
                    && NumberParser.parseInt(time) != Integer.MIN_VALUE) {
                viewFlow.setAlternationTime(NumberParser.parseInt(time) * 1000);
            } else {
                viewFlow.setAlternationTime(8000);
            }

            // Starts far into the position range; with three ads the start is 3000, a multiple of
            // the ad count, keeping the start aligned with the first ad if positions wrap by that
            // count.
            viewFlow.setSelection(validAD.size() * 1000); // 设置初始位置
            viewFlow.startAutoFlow();
        }

    }

    @Override
    public void adsFlowing(int position) {
        // The position from the carousel indexes adShowCount directly.
        adShowCount[position]++;
    }

    private void onMyCarClicked() {
        // Cars and insurance are looked up by the current user id; the insurance list is only
        // logged.
        List<Car> carList = Car.queryCarByAopsId(BitmapLoader.getAopsId());
        List<InsuranceBean> bean = InsuranceBean.queryInsuranceByAopsID(BitmapLoader.getAopsId());

        LogUtil.verbose("aa", bean.toString());
        // A user with any car goes to the car page; one without goes through adding a car.
        if (carList != null && carList.size() != 0 ) {
            Intent intent = new Intent(getActivity(), MyCarActivity.class);
            startActivity(intent);
        } else {
            gotoAddCarViewThenToMyCar();
        }
    }

    public void goCheckBreakRules() {
        // Chooses the route by car count: none starts the add-car flow, one opens the result page
        // directly, more open the car list first.
        List<Car> carList = Car.queryCarByAopsId(BitmapLoader
                .getAopsId());

        if (carList == null || carList.size() == 0) {

            // The callback runs once a car is added; it queries the cars again, closes other
            // activities and opens the result page marked with jump_from "1".
            AddCarManager.setCallback(new AddCarCallback() {
                @Override
                public void onAddCarSuccess(Activity activity, String plateno,
                                            String cardiscode, String frameno, String carmodel) {
                    List<Car> carList = Car.queryCarByAopsId(BitmapLoader
                            .getAopsId());
                    if (carList != null && !carList.isEmpty()) {
                        ActivityHelper.finishOtherActivities();
                        Intent intent = new Intent(context,
                                WeiZhangResultActivity.class);
                        intent.putExtra("jump_from", "1");
                        startActivity(intent);
                        getActivity().overridePendingTransition( R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                }
            });
            // Starts the add-car flow with route index 3, while other entry points use 0 and 1.
            AddCarHelper2.getInstance().openAddCar(getActivity(),AppConfig.ADD_CAR_ROUTES[3]);
        } else {
            if (carList != null && carList.size() == 1) {
                Intent intent = new Intent(getActivity(),
                        WeiZhangResultActivity.class);
                intent.putExtra("jump_from", "1");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            } else {
                Intent intent = new Intent(getActivity(),
                        WeiZhangCarListActivity.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        }
    }

    private void gotoAddCarViewThenToMyCar() {
        // Route index 0 with no callback set here, so whatever callback AddCarManager already
        // holds stays in effect.
        AddCarHelper2.getInstance().openAddCar(getActivity(),AppConfig.ADD_CAR_ROUTES[0]);
    }

    public void gotoAddCarViewThenToScoreMall() {
        // Replaces the AddCarManager callback with the score-mall one before starting the add-car
        // flow on route 0.
        AddCarScoreMallCallback callback = new AddCarScoreMallCallback();
        AddCarManager.setCallback(callback);
        AddCarHelper2.getInstance().openAddCar(getActivity(),AppConfig.ADD_CAR_ROUTES[0]);
    }

    public void gotoLoginView() {
        // The login page opens only when checkLogin returns false; the slide transition is applied
        // in both cases.
        if (!LoginChecker.getInstance().checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), CommonRegisterAndLoginActivity.class);
            getActivity().startActivity(intent);
        }
        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View v) {

        // Handlers below call getActivity and startActivity, which need the fragment to be
        // attached.
        if(!isAdded()){
            LogUtil.info(TAG,"this fragment is not added!");
            return;
        }

        // The numeric cases are the channel ids from getChannelList; R.id.rel_img is the
        // single-image banner.
        switch (v.getId()) {
            case 100001:
                if (effectiveClick.isTooFast()) {
                    return;
                }

                EventTracker.buyInsurance.track();
                LogUtil.info("MainPageFragment", "dbg - 买车险");


                // A non-empty account counts as logged in; otherwise the login page opens when
                // checkLogin returns false.
                String accessToken = UserSession.getInstance(getActivity())
                        .getAccount();
                if (accessToken != null && accessToken.length() > 0
                        && !"".equals(accessToken)) {

                    if (getActivity() != null) {
                        StatisticsUtil.trackEvent(getActivity(), "11010011",
                                "首页－买车险", null);// 买车险
                    }

                    IntentUtils.openBuyInsurance(getActivity());

                } else {
                    if (!LoginChecker.getInstance().checkLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), CommonRegisterAndLoginActivity.class);
                        startActivity(intent);
                    }

                }

                break;

            case 100002:

                if (effectiveClick.isTooFast()) {
                    return;
                }
                EventTracker.claim.track();

                // Same login rule as above; the slide transition below runs whether the claim list
                // or the login page was opened.
                String account = preferences.getAccount();

                if (account.length() > 0) {
                    Intent intent = new Intent(getActivity(), ClaimListActivity.class);
                    StatisticsUtil.trackEvent(getActivity(), "14010028", "首页－办理赔", null);
                    startActivity(intent);


                } else {
                    if (!LoginChecker.getInstance().checkLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), CommonRegisterAndLoginActivity.class);
                        startActivity(intent);
                    }
                }
                getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                break;

            case 100003:
                if (effectiveClick.isTooFast()) {
                    return;
                }
                EventTracker.breakRule.track();

                //如果 account 为空，则提示需要验证手机号码
                if (TextUtils.isEmpty(UserSession.getInstance(getActivity())
                        .getAccount())) {
                    // Shown before the login check, so the user sees why login is needed even when
                    // checkLogin handles the redirect itself.
                    Toast.makeText(
                            getActivity(),
                            "为了方便给您推送违章消息，查违章服务需要您提供手机号码",
                            Toast.LENGTH_SHORT).show();
                    if (!LoginChecker.getInstance().checkLogin(getActivity())) {
                        StatisticsUtil.trackEvent(getActivity(), "13010047", "进入手机号码验证页面", null);
                        Intent intent = new Intent(getActivity(), CommonRegisterAndLoginActivity.class);
                        startActivity(intent);
                    }
                    getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    return;
                }
                StatisticsUtil.trackEvent(getActivity(), "11010013", "首页－查违章", null);// 查违章
                LogUtil.info("MainPageFragment", "查违章");
                // Reached only with a non-empty account.
                goCheckBreakRules();

                break;

            case 100004:
                LogUtil.info("MainPageFragment", "点击惠达行");
                if (effectiveClick.isTooFast()) {
                    return;
                }

                AppConfig.needRefresh = false;
                String account1 = UserSession.getInstance(getActivity()).getAccount();

                if (account1 != null && account1.length() > 0 && !"".equals(account1)) {

                    if (getActivity() != null) {
                        StatisticsUtil.trackEvent(getActivity(), "11010017",
                                "首页－惠达行", null);
                    }
                    Intent intent = new Intent(getActivity(), DriverMainActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else {

                    Toast.makeText(getActivity(), "为更好的保护您的隐私，惠达行服务需要登陆后才能使用",
                            Toast.LENGTH_SHORT).show();
                    if (!LoginChecker.getInstance().checkLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), CommonRegisterAndLoginActivity.class);
                        startActivity(intent);
                    }
                    getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
                break;

            case 100006:
                LogUtil.info("MainPageFragment", "点击我的车");
                if (effectiveClick.isTooFast()) {
                    return;
                }

                if (mChannelPageList != null && mChannelPageList.size() != 0) {
                    // Clicking the car channel hides the new-message badge on the last channel
                    // page, the one checkAddCarNewMsg shows.
                    View carits = mChannelPageList
                            .get(mChannelPageList.size() - 1);
                    View mark = carits.findViewById(R.id.mark);
                    mark.setVisibility(View.GONE);

                }

                AppConfig.needRefresh = false;
                String account2 = UserSession.getInstance(getActivity()).getAccount();

                if (account2 != null && account2.length() > 0 && !"".equals(account2)) {

                    if (getActivity() != null) {
                        StatisticsUtil.trackEvent(getActivity(), "11010017",
                                "首页－我的车", null);
                    }

                    // Logged-in users go to their car page or to adding a car.
                    onMyCarClicked();


                } else {
                    if (!LoginChecker.getInstance().checkLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), CommonRegisterAndLoginActivity.class);
                        startActivity(intent);
                    }
                    getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                }
                break;

            /**
             * 点击活动中心按钮
             */
            case 100005:

                LogUtil.info("MainPageFragment", "点击活动中心");
                if (effectiveClick.isTooFast()) {
                    return;
                }
                StatisticsUtil.trackEvent(getActivity(), "11010034",
                        "首页－活动中心", null);
                AppConfig.needRefresh = false;
                // Opens the promotion page with the stored city and a URL built from the portal
                // host.
                gotoPromotionsView();


                break;

            case R.id.rel_img:
                LogUtil.debug("MainPageFragment", "onClick rel_img");

                if (effectiveClick.isTooFast()) {
                    return;
                }

                // Routing depends on how many advertisement rows initPage loaded.
                clickAdvertisement();


                break;

            default:
                break;
        }

    }

    /**
     * 打开积分商城
     */
    @Override
    public void gotoScoreMall() {


        // Appends the stored mobile number to the score-mall path on the portal host for "dev",
        // any mode containing "stg", and "prd"; for other modes url stays "" and the web activity
        // still starts with it.
        UserSession preferences = UserSession.getInstance(getActivity());
        String mobile = preferences.getMobile(); //获取手机号

        String url = "";
        String mode = ConfigUtil.getString("ENVIRONMENT");
        if (mode.equals("dev")) {
            url = PropertiesUtil.getString("PORTAL_HOST") + "score/scoreMall" + "?mobile=" + mobile;
        }else if(mode.contains("stg")){
            url = PropertiesUtil.getString("PORTAL_HOST") + "score/scoreMall" + "?mobile=" + mobile;
        }else if(mode.equals("prd")){
            url = PropertiesUtil.getString("PORTAL_HOST") + "score/scoreMall" + "?mobile=" + mobile;
        }


        getActivity().startActivity(new Intent(getActivity(), COWebViewActivity.class)
                .putExtra("url", url));
    }


    //Channel 文件  频道页
    private ArrayList<Channel> getChannelList() {
        ArrayList<Channel> list = new ArrayList<Channel>();
        // List order gives page order; the last entry, the car channel, is the page whose mark
        // badge is toggled in onClick, onResume and checkAddCarNewMsg.
        list.add(new Channel(100001, "买车险", R.drawable.icon1_maichexia, null));
        list.add(new Channel(100002, "口袋理赔", R.drawable.icon2_claim, null));
        list.add(new Channel(100003, "查违章", R.drawable.icon3_zhu, null));
        list.add(new Channel(100004, "惠达行", R.drawable.icon4_he, null));
        list.add(new Channel(100005, "活动中心", R.drawable.icon6_xin, null));
        list.add(new Channel(100006, "我的车", R.drawable.icon5_nian, null));
        return list;
    }

    @Override
    public void onCreatePage(ChannelPage page, int pageType) {

    }

    public void onDestoryPage(ChannelPage page) {

    }

    /******************** GD Location *************************/

    final void initGDLocation() {
        // Each start allows one retry again; LocationHelper reports back through setGDErrorCode
        // and setGDLocation.
        isGDRelocated = false;
        LocationHelper locationHelper = LocationHelper.getInstance(getActivity().getApplicationContext());
        locationHelper.setCallback(this);
        locationHelper.start();
    }

    @Override
    public void setGDErrorCode(String error) {
        // Every failure is counted as an event; a retry is made only when the error text contains
        // "error" and no retry has been made since the last start.
        StatisticsUtil.trackEvent(context, "11010020", "首页－定位失败", null);
        //首页定位如果失败再请求定位
        if (error != null && error.contains("error") && !isGDRelocated) {
            LogUtil.info("geo", "首页定位-----失败----再次定位");
            isGDRelocated = true;

            LocationHelper.locate(getActivity().getApplicationContext(),this);
        }
    }

    @Override
    public void setGDLocation(JSONObject json) {
        try {
            // A missing "locality" key throws JSONException, which is caught below and skips the
            // prompt.
            String city = json.getString("locality");
            LogUtil.info("geo", "首次定位--------city：" + city);
            // The trailing city suffix character is removed, so "上海市" becomes "上海" before
            // comparison.
            if(city.endsWith("市")){
                city = city.substring(0, city.length() - 1);
            }
            LogUtil2.debug(TAG, "MainPageFragment setGDLocation city:" + city);

            boolean isCitySame = false;
            // Cities count as the same when either name is a prefix of the other, so "北京" and
            // "北京西" match while "北京" and "上海" do not.
            if (city.indexOf(mainActivity.getCity()) == 0
                    || mainActivity.getCity().indexOf(city) == 0) {
                isCitySame = true;
            }

            boolean isHavepref = UserSession.getPref(context,
                    AppConfig.PREF_GPS_CITY, "").equals(city);
            // The prompt appears only for a new city that differs from the current one and from
            // the GPS city already stored, and only when no other dialog is showing.
            if (!isCitySame && !isHavepref) {
                if (!MessageDialogUtil.isShow()) {
                    // The GPS city is stored before showing the dialog, so the same location does
                    // not prompt again whichever button is pressed.
                    UserSession.putPref(context, AppConfig.PREF_GPS_CITY, city);

                    String contents = getString(R.string.city_change_tips);

                    MessageDialogUtil.showAlertDialog(getActivity(),
                            getString(R.string.city_change), String.format(contents, city), "取消",
                            "切换");

                    // Final copy so the right-button listener can switch to the detected city.
                    final String gpsCity = city;
                    MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

                        @Override
                        public void onClick() {
                            MessageDialogUtil.dismissAlertDialog();

                            // Cancelling re-applies the current city unchanged.
                            mainActivity.setCity(mainActivity.getCity());
                        }
                    });

                    MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {

                        @Override
                        public void onClick() {
                            mainActivity.setCity(gpsCity);

                            // Switching refreshes the repair-shop entry and the weather item for
                            // the new city.
                            initRepairShopCity();
                            getWeatherInfo();
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadChannelPageListener(View view) {
        // Pages are appended in the order the adapter loads them, which the badge code relies on
        // to find the car page last.
        mChannelPageList.add(view);
    }

    // 从毫秒到时间
    public String MsgConvertToTime(long lTime) {

        // Formats epoch milliseconds in the default time zone; 0 becomes "1970-01-01 00:00:00"
        // when that zone is UTC.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strTime = df.format(new Date(lTime));

        return strTime;

    }

    // 解析时间
    public Date MsgParse(String strDate) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A parse failure is printed and null is returned.
            date = format.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public void stopViewFlowHandler() {
        // Stops only a carousel that exists and is not currently shown; a visible one keeps
        // flowing.
        if (viewFlow != null && !viewFlow.isShown()) {
            viewFlow.stopAutoFlow();
        }
    }

    /**
     * Static receiver with no reference to a fragment; it edits the advertisement table and posts
     * to the static handler, which rebuilds the banner (code 2) or the tiles (code 3) after 500
     * ms.
     */
    public static class MainPageBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();

                if (action != null && action.equals(AppConfig.ACTION_IMG_EXPIRED)) {
                    LogUtil.debug("aaa", "广播接收到信息更改过期图片");

                    // The extra holds one image id or several separated by commas; "12,34" deletes
                    // two rows, and each id is SQL-escaped before going into the where clause.
                    String ImgIds = intent.getStringExtra("outImgId");
                    if (ImgIds != null && ImgIds.length() > 0) {
                        if (ImgIds.contains(",")) {
                            String[] imgIdsList = ImgIds.split(",");
                            for (int i = 0; i < imgIdsList.length; i++) {
                                LogUtil.debug("aaa", "过期图片111" + imgIdsList[i]);
                                DatabaseManager.getInstance().delete(
                                        "imgId=" + DatabaseUtils.sqlEscapeString(imgIdsList[i]),
                                        MainPage.class);
                            }
                        } else {
                            DatabaseManager.getInstance().delete(
                                    "imgId=" + DatabaseUtils.sqlEscapeString(ImgIds),
                                    MainPage.class);
                        }

                        // 更新显示图片
                        if (handler != null) {
                            // The banner is rebuilt only when at least one id was supplied.
                            handler.sendEmptyMessageDelayed(2, 500);
                        }

                    }

                } else if (action != null
                        && action.equals(AppConfig.ACTION_IMG_UPDATED)) {
                    LogUtil.debug("aaa", "广播接收到信息更新图片");

                    if (handler != null) {
                        LogUtil.debug("aaa", "更新广告");
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                } else if (action != null
                        && action.equals(AppConfig.ACTION_DYNAMIC_UPDATED)) {
                    LogUtil.debug("aaa", "主页三项动态配置更新");
                    if (handler != null) {
                        LogUtil.debug("aaa", "更新动态项");
                        handler.sendEmptyMessageDelayed(3, 500);
                    }

                }

            }
        }

    }

    public List<MainPage> isImgNull(List<MainPage> mPage) {
        // Returns a new list holding only rows with a non-empty image URL, in the original order;
        // an empty input gives an empty list, never null.
        List<MainPage> listPage = new ArrayList<MainPage>();
        for (int i = 0; i < mPage.size(); i++) {
            String url = mPage.get(i).getImgUrl();
            if (url != null && !"".equals(url)) {
                listPage.add(mPage.get(i));
            }
        }
        return listPage;
    }

    /**
     * Runs on the thread that created it, the one that ran onCreate; it rebuilds the banner for
     * code 2, the tiles for code 3, and the bulletin board at arg1 for REFRESH_BULLETIN_BOARD.
     */
    public class myHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    stopViewFlowHandler();
                    initPage();
                    break;

                case 3:
                    initDynamicItem();
                    break;
                case REFRESH_BULLETIN_BOARD:
                    int index = msg.arg1;
                    updateBulletinBoardMessagesFromDB();
                    updateBulletinBoard(index);
                    break;
            }
        }
    }


    final boolean onlyOneImage() {
        // True only when exactly one row of lst has a cached bitmap; the observer then updates the
        // single image instead of rebuilding the carousel.
        boolean isOnlyone = false;
        BitmapCache cache = appCache.getBitmapCache();
        int count = 0;
        if (null != lst) {
            for (MainPage page : lst) {
                if (cache.containsKey(ImageKeyUtil.md5(page.getImgUrl()))) {
                    count++;
                }
            }
        }
        isOnlyone = count == 1;
        return isOnlyone;
    }

    // 监听AppCache的下载结果
    class DownloadImageManagerObserver implements Observer {

        /**
         * Created only by this fragment, in onCreate.
         */
        private DownloadImageManagerObserver() {
        }

        @Override
        public void update(Observable observable, Object data) {
            // Failure bookkeeping runs on the notifying thread; a third failure stores 3, and a
            // success removes the entry so the URL can be requested freely again.
            final AppCache.ImageEvent imageEvent = (AppCache.ImageEvent) data;
            final String md5Url = ImageKeyUtil.md5(imageEvent.url);
            if (imageEvent.status != AppCache.STATUS_SUCCESS) { // 下载失败
                int failCount = fails.get(md5Url) == null ? 1 : fails.get(md5Url) + 1;
                fails.put(md5Url, failCount);

            } else {
                if (fails.containsKey(md5Url)) {
                    fails.remove(md5Url);
                }
            }

            // View work is posted to the handler so it runs on the handler's thread rather than on
            // the notifying one.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // For a banner image now cached: one usable image goes straight into rel_img,
                    // several rebuild the carousel so the new image joins it; if it is still not
                    // cached it is requested again within the retry limit.
                    if (imageEvent.category.equals(AD_PIC)) {
                        BitmapCache cache = appCache.getBitmapCache();
                        if (cache.containsKey(md5Url)) {
                            if (onlyOneImage()) {
                                rel_img.setImageBitmap(cache.get(md5Url));
                            } else {
                                showViewFlowImg(lst);
                            }
                        } else {
                            add2RequestList(imageEvent.url);
                        }
                    } else {
                        // Any non-banner download redraws every tile icon: named icons map to
                        // drawables, other values are image URLs looked up by MD5 or requested at
                        // width 260; img_dynamic indices match dynamicItems.
                        int len = dynamicItems.size();
                        for (int i = 0; i < len; i++) {
                            DynamicItem item = dynamicItems.get(i);
                            LogUtil.warn(TAG, "trc------执行了网络加载图片的语句1111" + item.getImageLinkUrl() + ",,,," + item.getIcon() + "-----" + item.getImageMaxName());
                            if (item.getIcon().equals("dynamic_icon1")) {
                                img_dynamic[i].setImageResource(R.drawable.dynamic_icon1);
                            } else if (item.getIcon().equals("dynamic_icon2")) {
                                img_dynamic[i].setImageResource(R.drawable.dynamic_icon2);
                            } else if (item.getIcon().equals("dynamic_icon3")) {
                                img_dynamic[i].setImageResource(R.drawable.dynamic_icon3);
                            } else if (item.getIcon().equals("dynamic_icon4")) {
                                img_dynamic[i].setImageResource(R.drawable.dynamic_icon4);
                            } else if (item.getIcon().equals("dynamic_icon5")) {
                                img_dynamic[i].setImageResource(R.drawable.dynamic_icon5);
                            } else if (item.getIcon().equals("dynamic_icon6")) {
                                img_dynamic[i].setImageResource(R.drawable.dynamic_icon6);
                            } else if (item.getIcon().equals("dynamic_icon7")) {
                                img_dynamic[i].setImageResource(R.drawable.dynamic_icon7);
                            }  else {
                                String key = ImageKeyUtil.md5(item.getIcon());
                                BitmapCache cache = appCache.getBitmapCache();
                                if (cache.containsKey(key)) {
                                    img_dynamic[i].setImageBitmap(cache.get(key));
                                } else {
                                    add2RequestList(item.getIcon(), 260);
                                }
                            }

                        }

                    }

                }
            });

        }

    }

    /**
     * Created in onCreate, added to the app cache in onCreate and onResume, removed in onPause.
     */
    DownloadImageManagerObserver imageObserver;

    private ViewFlow             viewFlow;

    /**
     * Advertisement rows from the last initPage; read by clickAdvertisement, onlyOneImage and the
     * observer.
     */
    List<MainPage> lst;

    /**
     * Maps the MD5 of an image URL to its count of consecutive failed downloads.
     */
    HashMap<String, Integer> fails;


    private void initView(){
        // Uses mMainview, so it must run after onCreateView.
        mIvArrow = (ImageView) mMainview.findViewById(R.id.demo_right_arrow);
        mTvMoreNews = (TextView) mMainview.findViewById(R.id.more_news);
        mNewsList = (ListView) mMainview.findViewById(R.id.demo_news_listview);
        mNewsContainer = (LinearLayout) mMainview.findViewById(R.id.main_ll_news_list);


    }
    /**
     * 加载最新的新闻
     * @param accessToken
     */
    final void loadNewsList(String accessToken) {
        // Requests the "news_car" category with a 30 second timeout and no retries; failure hides
        // the news section.
        RequestManager.getInstance().setTimeout(30 * 1000).setRetry(0).request(context, new NewsListRequest(getActivity(), accessToken, "news_car") {
            @Override
            public void onFaliled(ErrorListener.ErrorInfo error) {
                super.onFaliled(error);
                LogUtil.warn("HeadLineGetNewsGategoryRequest","获取新闻资讯失败" + error.message + "trc1111------");
                mNewsContainer.setVisibility(View.GONE);

            }

            @Override
            protected void onNewsLoaded(long timestamp, List<HeadLineNewsModel> list) {
                super.onNewsLoaded(timestamp, list);
                // An empty result hides the section and leaves the stored JSON untouched.
                if (list.isEmpty()) {
                    mNewsContainer.setVisibility(View.GONE);
                    return;
                }
                mNewsListData.clear();
                mNewsContainer.setVisibility(View.VISIBLE);

                LogUtil.warn("HeadLineGetNewsGategoryRequest",list.toString() + timestamp + "trc11111-----获取资讯成功");
                LogUtil.warn("HeadLineGetNewsGategoryRequest",list.get(0).title + list.toString() + "trc11111-----获取资讯成功，总的资讯数量：" + list.size());
                mNewsListData.addAll(list);
                if(mNewsListData != null){
                    // Only the first headline is shown, as in initNewsData.
                    mNewsListData = mNewsListData.subList(0, 1);
                    mAdapter = new HeadLineNewsAdapter(getActivity(), mNewsListData);
                    mNewsList.setAdapter(mAdapter);
                }

                Gson gson = new Gson();
                // The full received list is stored, not just the shown item, and commit writes it
                // synchronously.
                String jsonNew = gson.toJson(list);

                SharedPreferences preferences = context.getSharedPreferences("oldNews", Context.MODE_PRIVATE);
                preferences.edit().putString("oldNews", jsonNew).commit();
            }
        });

    }

    private void loadNewsListWithCheckToken() {

        // News loads only after an access token is obtained; on failure nothing happens, so the
        // cached teaser stays.
        TokenChecker.getInstance().checkToken(getActivity(), new TokenChecker.TokenCallback() {
            @Override
            public void onAccessTokenReceived(String token, long expires) {
                LogUtil.info("HeadLineGetNewsGategoryRequest","accessToken:" + token);
                loadNewsList(token);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    @Override
    public void onResume() {
        // Tiles are rebuilt on every resume because the city, and with it the repair-shop tile,
        // may have changed.
        initDynamicItem();

        LogUtil.debug("MainPageFragment", "onresume执行啦啦啦");
        appCache.addObserver(imageObserver);
        // Starts a new impression count for this resume.
        adShowCount = new int[AD_COUNT];
        String account = ChartTextUtil.getAccessToken(getActivity());
        if (mainActivity != null) {
            mainActivity.setRightTopLayout(account);
        }
        // An empty token sets up a guest session, otherwise a user session.
        if (account.equals("")) {
            LoginUtil.initGuest(getActivity()
                    .getApplicationContext());
        } else {
            LoginUtil.initUser(getActivity());
        }

        initRepairShopCity();
        initAutoclaim();

        // The real resume only happens when the fragment is also the visible page.
        if (getUserVisibleHint()) {
            onRealResume();
        }

        super.onResume();

        // The car badge is hidden once the user has at least one car.
        if (Car.getCarNum() != 0 && null != mChannelPageList && mChannelPageList.size() != 0) {
            View carits = mChannelPageList.get(mChannelPageList.size() - 1);
            View mark = carits.findViewById(R.id.mark);
            mark.setVisibility(View.GONE);
        }

        isNeedGetWeatherInfo();

    }

    private void isNeedGetWeatherInfo() {
        // 取当前小时，在固定时段刷新洗车指数
        SimpleDateFormat format = new SimpleDateFormat("HH");
        final Date date = new Date(System.currentTimeMillis());
        String time = format.format(date).substring(0, 2);
        if("08".equals(time) || "11".equals(time) || "18".equals(time) || isChooseCity == true){
            getWeatherInfo();
        }

        isChooseCity = false;
    }

     final void getWeatherInfo() {
        // Uses the stored city, with "北京" when none is stored; error dialogs are turned off for
        // this request.
        final String city = UserSession.getPref(context,
                AppConfig.PREF_CITY, "北京");

        RequestManager.getInstance().request(context,
                new WeatherRequest((Activity) context, city) {
                    @Override
                    protected boolean isFocusShowErrcodeDialog() {
                        return false;
                    }

                    @Override
                    protected boolean isNeedShowDialog() {
                        return false;
                    }

                    @Override
                    public void onWeatherFaliled(ErrorListener.ErrorInfo error) {

                        LogUtil.warn(TAG, "获取洗车指数失败：" + error.message);
                    }

                    @Override
                    public void onWeatherSuccess(final String weather) {
                        LogUtil.warn(TAG, "获取洗车指数成功：" + weather);
                        // The raw response is stored under "weatherInfo", which processMessages
                        // later reads to build the bulletin weather item.
                        PreferenceStore.putString(context, "weatherInfo",
                                weather);
                        saveWeatherPic(weather);
                    }

                });
    }

    final void saveWeatherPic(String weather) {
        //获取洗车指数成功后刷新滚动栏
        updateBulletinBoard(0);

        try {
            JSONObject json_weath = new JSONObject(weather);
            String resultCode = json_weath.optString("resultCode");
            // Only a resultCode of "0" is treated as success; its data.img URL is prefetched at
            // width 260 when not cached.
            if ("0".equals(resultCode)) {
                JSONObject data = json_weath.optJSONObject("data");
                final String img = data.optString("img");
                if (TextUtils.isEmpty(img) || img.length() <= 0)
                    return;

                BitmapCache cache = appCache.getBitmapCache();
                final String key = ImageKeyUtil.md5(img);
                if (!cache.containsKey(key)) {
                    add2RequestList(img, 260);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static items read by the last processMessages call.
     */
    private JSONArray staticItems;

    private void clickAdvertisement() {
        LogUtil.info("MainPageFragment", "广告");

        // Only a single advertisement row is handled here; with several rows this method does
        // nothing, and with none the user is sent to add a car.
        if (lst != null && !lst.isEmpty()) {
            if (lst.size() == 1) {
                String imgUrl = lst.get(0).getImgUrl();
                if (imgUrl == null || "".equals(imgUrl)) {
                    goAddCar();
                    return;
                }
                String linkUrl = lst.get(0).getLinkUrl();
                String linkParams = lst.get(0).getLinkParams();
                String LOGIN = lst.get(0).getIsLogin();
                LogUtil.info(TAG, "dbg ---- clickAdvertisement linkurl:" + linkUrl + ",linkparams:" +
                        linkParams + ",islogin:" + LOGIN);
                if (linkUrl != null) {
                    // The link, its parameters and the login flag from the row decide the target
                    // through the click helper.
                    MainFragementClickTools.InNative(getActivity(), linkUrl, linkParams, LOGIN);
                }
            }
        } else {
            goAddCar();
        }

    }

    public void goAddCar() {
        if (null == getActivity()) {
            return;
        }
        // Without a token the login page opens with loginFrom set to the add-car screen's class
        // name, unless checkLogin handles it; with a token the add-car flow starts on route 1.
        String ac = ChartTextUtil.getAccessToken(getActivity());
        if (null == ac || ac.length() == 0) {
            if (!LoginChecker.getInstance().checkLogin(getActivity(), AddCarActivity.class.getName())) {
                Intent intent = new Intent(getActivity(), CommonRegisterAndLoginActivity.class);
                intent.putExtra("loginFrom", AddCarActivity.class.getName());
                startActivity(intent);
            }
            getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            AddCarHelper2.getInstance().openAddCar(getActivity(), AppConfig.ADD_CAR_ROUTES[1]);
        }
    }

    private void initDynamicItem() {

        // Tiles come from the database, or from a clone of the defaults, so appending below never
        // changes defaultDynamicItems.
        dynamicItems = DbManager.getInstance().query(DynamicItem.class);
        if (dynamicItems == null || dynamicItems.size() == 0) {
            dynamicItems = (ArrayList<DynamicItem>) defaultDynamicItems.clone();
        }
        String city = UserSession.getPref(context, AppConfig.PREF_CITY, "北京");
        // In a supported city a repair-shop booking tile is appended with id size - 1; with six
        // tiles it gets id 5.
        if (RepairShopCityUtil.isSupported(context, city)) {
            DynamicItem yuyueDynamicItem = new DynamicItem(dynamicItems.size() - 1, "dynamic_icon7", "预约修理厂",
                    "惠达认证,安全放心", "native://GarageInfo", "#333333", "#666666");
            dynamicItems.add(yuyueDynamicItem);

        }
        int dySize = dynamicItems.size();

        LogUtil.warn("", "dbg----------" + dynamicItems.get(0).getIcon() + ",-------"
                + dynamicItems.get(0).getImageLinkUrl() + ",-------" + dynamicItems.get(0).getImageMaxName() +
                ",-------" + dynamicItems.get(0).getMinImgName());

        // Rows are removed first so repeated calls do not duplicate the grid.
        ll_container.removeAllViews();

        // Tiles are laid out two per row: seven tiles give four rows and eight slots, and the odd
        // flag hides the unused last slot.
        int size_l = (dySize + 1) / 2;
        boolean is = dySize % 2 == 1;
        int dyNum = is ? dySize + 1 : dySize;

        final RelativeLayout[] rl_dynamic_item = new RelativeLayout[dyNum];
        final TextView[] txt_dynamic_title = new TextView[dyNum];
        final TextView[] txt_dynamic_note = new TextView[dyNum];
        img_dynamic = new ImageView[dyNum];

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < size_l; i++) {
            // Row i holds tiles 2i and 2i+1; final copies let the click listeners pass the right
            // index to gotoLink.
            final int l = i * 2;
            final int r = i * 2 + 1;

            View v = inflater.inflate(R.layout.dynamic_item, null);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Rows after the first are pulled up by one pixel so neighbouring rows overlap by
                // that pixel.
                ll.setMargins(0, -1, 0, 0);
            }
            ll_container.addView(v, ll);

            rl_dynamic_item[l] = (RelativeLayout) v.findViewById(R.id.rl_dynamic_item1);
            rl_dynamic_item[l].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoLink(l);
                }
            });

            txt_dynamic_title[l] = (TextView) v.findViewById(R.id.txt_dynamic_title1);
            txt_dynamic_note[l] = (TextView) v.findViewById(R.id.txt_dynamic_note1);
            img_dynamic[l] = (ImageView) v.findViewById(R.id.img_dynamic1);

            rl_dynamic_item[r] = (RelativeLayout) v.findViewById(R.id.rl_dynamic_item2);
            rl_dynamic_item[r].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoLink(r);
                }
            });


            txt_dynamic_title[r] = (TextView) v.findViewById(R.id.txt_dynamic_title2);
            txt_dynamic_note[r] = (TextView) v.findViewById(R.id.txt_dynamic_note2);
            img_dynamic[r] = (ImageView) v.findViewById(R.id.img_dynamic2);
            // After the loop this refers to the line view of the last row.
            mLine = v.findViewById(R.id.line);
        }

        if (is) {
            // With an odd count the right slot of the last row, at index dySize, has no tile and
            // is hidden.
            rl_dynamic_item[dySize].setVisibility(View.GONE);
        }

        for (int i = 0; i < dySize; i++) {
            DynamicItem item = dynamicItems.get(i);
            String title = item.getImageMaxName();
            String note = item.getMinImgName();
            try {
                // Colours without a leading "#" get one, so "333333" becomes "#333333"; a colour
                // Color.parseColor rejects is caught and the text keeps its previous colour.
                if (item != null && item.getMaxFontColor() != null) {
                    String color = item.getMaxFontColor();
                    if (!color.startsWith("#")) {
                        color = "#" + color;
                    }
                    txt_dynamic_title[i].setTextColor(Color.parseColor(color));
                }
                if (item != null && item.getMinFontColor() != null) {
                    String color = item.getMinFontColor();
                    if (!color.startsWith("#")) {
                        color = "#" + color;
                    }
                    txt_dynamic_note[i].setTextColor(Color.parseColor(color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            txt_dynamic_title[i].setText(title);
            txt_dynamic_note[i].setText(note);
            String icon = item.getIcon();
            LogUtil.warn("MainActivity", "trc------首页中心区图片调试" + icon);
            LogUtil.warn(TAG, "trc------img_dynamic33333333333");
            // The seven known icon names map to bundled drawables; any other value is an image URL
            // loaded from cache or requested at width 260.
            if (icon.equals("dynamic_icon1")) {
                img_dynamic[i].setImageResource(R.drawable.dynamic_icon1);
            } else if (icon.equals("dynamic_icon2")) {
                img_dynamic[i].setImageResource(R.drawable.dynamic_icon2);
            } else if (icon.equals("dynamic_icon3")) {
                img_dynamic[i].setImageResource(R.drawable.dynamic_icon3);
            } else if (icon.equals("dynamic_icon4")) {
                img_dynamic[i].setImageResource(R.drawable.dynamic_icon4);
            } else if (icon.equals("dynamic_icon5")) {
                img_dynamic[i].setImageResource(R.drawable.dynamic_icon5);
            } else if (icon.equals("dynamic_icon6")) {
                img_dynamic[i].setImageResource(R.drawable.dynamic_icon6);
            }else if (icon.equals("dynamic_icon7")) {
                img_dynamic[i].setImageResource(R.drawable.dynamic_icon7);
            }   else {
                String key = ImageKeyUtil.md5(item.getIcon());
                BitmapCache cache = appCache.getBitmapCache();
                if (cache.containsKey(key)) {
                    img_dynamic[i].setImageBitmap(cache.get(key));
                } else {
                    add2RequestList(item.getIcon(), 260);
                }
            }

            // With an odd count the divider in the last row is hidden.
            if (is && i == dySize - 1) {
                mLine.setVisibility(View.GONE);
            }
        }

    }

    final void initRepairShopCity() {
        final String city = UserSession.getPref(context,
                AppConfig.PREF_CITY, "北京");
        // In a supported city a click listener is installed; in both branches the entry stays
        // hidden.
        if (RepairShopCityUtil.isSupported(context, city)) {
            repair_shop.setVisibility(View.GONE);
            repair_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!effectiveClick.isTooFast()){
                        StatisticsUtil.trackEvent(context, "14010014",
                                "修理厂入口", null);
                        Intent intent = new Intent(context, NewRepairShopNearActivity.class);
                        context.startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                }
            });
        } else {
            repair_shop.setVisibility(View.GONE);
        }

    }

    private void gotoPromotionsView() {

        Intent intent = new Intent(getActivity(), PromotionsWebViewActivity.class);

        // The stored city is passed as an extra, empty when unset.
        String cities = UserSession.getPref(getActivity(), AppConfig.PREF_CITY, "");

        String url = "";
        String mode = ConfigUtil.getString("ENVIRONMENT");
        // The same portal path is used for "dev", any mode containing "stg", and "prd"; other
        // modes leave the URL empty.
        if (mode.equals("dev")) {
            url = PropertiesUtil.getString("PORTAL_HOST") + "activities/list";
        }else if(mode.contains("stg")){
            url = PropertiesUtil.getString("PORTAL_HOST") + "activities/list";
        }else if(mode.equals("prd")){
            url = PropertiesUtil.getString("PORTAL_HOST") + "activities/list";
        }

        intent.putExtra("city", cities);
        intent.putExtra("url", url);

        startActivity(intent);

    }

    private void initAutoclaim() {

        // Reinstalled on every resume; clicks go to gotoAutoClaim.
        layout_autoclaim.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {
                gotoAutoClaim();
            }
        });

    }

     final void gotoAutoClaim() {

        StatisticsUtil.trackEvent(getActivity(), "14010028", "首页－自助理赔", null);

        // Without an account the login page opens when checkLogin returns false, and no claim
        // request is sent.
        String accessToken = preferences.getAccount();
        if (TextUtils.isEmpty(accessToken)) {
            if (!LoginChecker.getInstance().checkLogin(getActivity())) {
                Intent intent = new Intent(getActivity(), CommonRegisterAndLoginActivity.class);
                startActivity(intent);
            }
            return;
        }

        RequestManager.getInstance().request(mainActivity,
                new SelfClaimRequest(mainActivity) {

                    @Override
                    public void onSelfClaimSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String status = obj.optString("status");
                            String caseId = obj.optString("case_id");

                            // The returned status picks the screen for the current claim stage; an
                            // unknown status opens nothing.
                            if ("phase_make_decision".equals(status)) {
                                //虚拟确定赔款
                                ClaimConfirmAmountActivity.start(mainActivity, caseId, null, false);
                            } else if ("phase_reupload_photo".equals(status)) {
                                //查看定损单
                                WaitAssessDamageActivity.start(mainActivity, caseId, status, null, true);
                            } else if ("phase_wait_damage_detail".equals(status)) {
                                //定损单确定
                                WaitAssessDamageActivity.start(mainActivity, caseId, status, null, false);
                            } else if ("phase_choose_garages".equals(status)) {
                                // 选择修理厂
                                ClaimSelectRepairShopActivity.start(mainActivity, caseId, null);
                            } else if ("phase_upload_photo".equals(status)) { // 进入上传照片页面
                                // The phase_none branch below starts a new report instead of
                                // continuing a case.
                                UploadPictureActivity.start(mainActivity, caseId, null, false);
                            } else if ("phase_none".equals(status)) { //进入报案
                                ClaimAutoReportActivity.start(mainActivity);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSelfClaimFaliled(ErrorListener.ErrorInfo error) {
                        // Code 11 offers a dialog to bind a car, code 12 shows a toast, and any
                        // other error shows its message as a toast.
                        if (error.code == 11) { //没有车
                            showDialogNoCar(error.message);
                        } else if (error.code == 12) { //没有未决订单
                            showDialogNoOrder(error.message);
                        } else {
                            BitmapLoader.showToast(mainActivity, error.message);
                        }
                    }
                });

    }

    final void showDialogNoCar(String message) {
        // Skipped while another dialog is showing, so a repeated failure never stacks dialogs.
        if (MessageDialogUtil.isShow()) {
            return;
        }

        MessageDialogUtil.showAlertDialog(mainActivity,
                getString(R.string.dialog_defalut_title), message, "现在绑定",
                "稍后再说");
        MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

            @Override
            public void onClick() {
                // The left button starts adding a car; the right button only closes the dialog.
                goAddCar();
            }
        });
        MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {

            @Override
            public void onClick() {
                MessageDialogUtil.dismissAlertDialog();
            }
        });
    }

    final void showDialogNoOrder(String message) {
        BitmapLoader.showToast(mainActivity, message);
    }

    /******************** Message Push 消息推送 *************************/

    private ArrayList<PushMsgDetailBean> updateBulletinBoardMessagesFromDB() {
        // Reads the keys of the configured type map as integer message types, for example keys "7"
        // and "9" give types 7 and 9, then loads unread messages (read status 1) of those types.
        if (null == messages) {
            messages = new ArrayList<PushMsgDetailBean>();
        }

        JSONObject typeMapJSON = MsgPushConfig.getInstance().getTypeMap();
        Iterator<String> iterator = typeMapJSON == null ? null : typeMapJSON
                .keys();

        // Without a type map the current messages are returned unchanged.
        if (iterator == null) {
            return messages;
        }

        List<Integer> typesList = new ArrayList<Integer>(8);
        while (iterator.hasNext()) {
            typesList.add(Integer.parseInt(iterator.next()));
        }
        Integer[] types = new Integer[typesList.size()];
        types = typesList.toArray(types);

        try {
            ArrayList<PushMsgDetailBean> msgs = PushMsgDetailBean
                    .queryMsgsByReadStatusAndType(1, types);
            // The list is replaced in place, because processMessages and the click handler read
            // this same list; a query failure leaves it empty.
            messages.clear();
            messages.addAll(msgs);

            LogUtil.warn(TAG, "dbg ---- updateBulletinBoardMessagesFromDB count: " + messages.size());
        } catch (Exception e) {
            e.printStackTrace();
            messages.clear();
        }

        return messages;
    }

    private void updateBulletinData() {
        // The new Handler uses the looper of the calling thread and rebuilds the board at position
        // 0 after ten seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBulletinBoard(0);
            }
        }, 10000);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        LogUtil.debug("MainPageFragment", "onPause执行啦啦啦");
        // While paused, download results no longer reach the observer, so failure counts and image
        // refreshes stop until onResume adds it back.
        appCache.deleteObserver(imageObserver);
        // Impressions counted since the last reset are reported here.
        addTalk();
        super.onPause();

        // Only a visible fragment needs the real pause; a hidden one was already paused by
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            onRealPause();
        }

    }

    private void checkAddCarNewMsg() {

        // 查询所有未读消息
        ArrayList<PushMsgDetailBean> msgs = PushMsgDetailBean.queryMsgsByReadStatus(1);
        // The badge on the car page shows as soon as one unread message has one of the listed
        // types, and the loop stops there.
        for (PushMsgDetailBean msg : msgs) {
            if ((msg.getMessage_type() == 110 || msg.getMessage_type() == 113 ||
                    msg.getMessage_type() == 114 || msg.getMessage_type() == 115 ||
                    msg.getMessage_type() == 116) && mChannelPageList != null && mChannelPageList.size() != 0) {
                View carits = mChannelPageList
                        .get(mChannelPageList.size() - 1);
                View mark = carits.findViewById(R.id.mark);
                mark.setVisibility(View.VISIBLE);

                break;// 只稍一个就可以了
            }
        }
    }

    final void onBulletinBoardItemClicked(int position) {

        LogUtil.info(TAG, "msgpush: MainPageFragment onBulletinBoardItemClicked index: " + position);
        // The board order is push messages, then the weather item when present, then static items;
        // the position is mapped back through that order.
        if (!effectiveClick.isTooFast() && messages != null) {
            LogUtil.info(TAG, "dbg ------ onBulletinBoardItemClicked index:" + position);
            // 点击消息转跳
            try {
                int msgSize = messages.size();
                if (position < msgSize) {
                    // A clicked message is removed from the list, marked read locally and through
                    // the push manager, and opened at its URL plus "?" plus its parameters.
                    PushMsgDetailBean msgBean = messages.remove(position);

                    //通知Talking Data
                    _reportToTalkingData(msgBean.getMessage_type(), msgBean.getMessage_id());

                    if (msgBean != null) {

                        msgBean.setReadByUser(0);
                        PushMsgDetailBean.updateMessageStatusByBean(msgBean);
                        PageJumper pageJumper = new PageJumper(getActivity());
                        String url = msgBean.getMessage_url() + "?" + msgBean.getMessage_url_params();
                        pageJumper.jump(context, url, msgBean.getMessage_type());
                        MsgPushManager.getInstance().markRead(msgBean.getCname(),
                                new String[]{msgBean.getMessage_id()});
                        RefreshHelper.getInstance().refresh();
                    }

                    // 延迟刷新
                    Message msg = Message.obtain(handler, REFRESH_BULLETIN_BOARD, position, 0);
                    handler.sendMessageDelayed(msg, 300);
                } else {
                    // Positions past the messages are mapped to static items: with two messages
                    // and weather, position 4 gives 4 - 2 = 2, then 2 - 1 = 1, the second static
                    // item; position 2 is the weather item and opens nothing.
                    position -= msgSize;
                    if (position != 0 || !isHaveWeatherInfo) {
                        if (isHaveWeatherInfo) {
                            position -= 1;
                        }

                        JSONArray staticItems = MsgPushConfig.getInstance().getStaticItems();
                        try {
                            JSONObject item = staticItems.getJSONObject(position);
                            String msgURL = item.optString("msgURL");

                            //跳转
                            PageJumper pageJumper = new PageJumper(getActivity());
                            pageJumper.jump(context, msgURL, -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            } catch (Exception e) {
                LogUtil.info(TAG, "dbg ------ onBulletinBoardItemClicked fail e:" + e.getMessage());
                e.printStackTrace();
            }

        } else {

            LogUtil.info(TAG, "redundant click event , onBulletinBoardItemClicked()");

        }

    }

    final void updateBulletinBoard(int position) {
        // Board data is always rebuilt from scratch from messages, weather and static items; the
        // position tells the board where to resume.
        ArrayList<BulletinBoard.BulletinItem> data = new ArrayList<BulletinBoard.BulletinItem>();

        processMessages(data);

        if (null != bulletinBoard) {
            bulletinBoard.updateData(data, position);
        }
    }

    private void processMessages(List<BulletinBoard.BulletinItem> bulletins) {

        // 初始化message为空,防止重复添加
        if (null != bulletins) {
            // The target list is cleared first so a reused list never collects entries twice.
            bulletins.clear();
            // 处理多条消息
            if (null != messages && messages.size() > 0) {

                for (int i = 0; i < messages.size(); i++) {
                    // Each message becomes an entry tagged with its numeric type as text.
                    String what = "" + messages.get(i).getMessage_type();
                    BulletinBoard.BulletinItem mMsg = new BulletinBoard.BulletinItem(what,
                            messages.get(i).getMessage_content());
                    bulletins.add(mMsg);
                }

            }

            // 处理洗车指数
            String weatherInfo = PreferenceStore.getString(context,
                    "weatherInfo", "");
            // The weather item uses the whole data field as text and is added only when the stored
            // JSON has resultCode "0"; a parse failure leaves isHaveWeatherInfo as it was.
            if (!TextUtils.isEmpty(weatherInfo)) {
                try {
                    JSONObject weatherObject = new JSONObject(weatherInfo);
                    String resultCode = weatherObject.optString("resultCode");
                    if ("0".equals(resultCode)) {
                        String weatherMsg = weatherObject.optString("data");
                        // FIXME 静态定义
                        BulletinBoard.BulletinItem weatherItem = new BulletinBoard.BulletinItem("-77",
                                weatherMsg);
                        bulletins.add(weatherItem);

                        isHaveWeatherInfo = true;
                    } else {
                        isHaveWeatherInfo = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                isHaveWeatherInfo = false;
            }

            // 处理静态消息
            staticItems = MsgPushConfig.getInstance().getStaticItems();
            // Static items come last; entries missing msgType or msgContent are skipped.
            int staticSize = staticItems == null ? 0 : staticItems.length();
            for (int i = 0; i < staticSize; i++) {
                try {
                    JSONObject item = staticItems.optJSONObject(i);
                    String msgType = item.getString("msgType");
                    String msgContent = item.getString("msgContent");
                    BulletinBoard.BulletinItem mBulletinItem = new BulletinBoard.BulletinItem(msgType, msgContent);
                    bulletins.add(mBulletinItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initEventAndData(View mainview) {
        LogUtil.info(TAG, "dbg ---- eeee initEventAndData");
        // Finds the main views and sets their listeners; initBulletinBoard runs last because it
        // needs bulletinBoard.
        scrollView = (MyScrollView) mainview.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);

        bulletinBoard = (BulletinBoard) mainview.findViewById(R.id.bulletin_board);
        viewFlow = (ViewFlow) mainview.findViewById(R.id.viewflow);
        viewFlow.setAdsFlowListener(this);

        CircleFlowIndicator indicator = (CircleFlowIndicator) mainview.findViewById(R.id.viewflowindic);
        viewFlow.setIndicator(indicator);
        LinearLayout linearlayout_pager = (LinearLayout) mainview.findViewById(R.id.linearlayout_pager);
        linearlayout_pager.setOnClickListener(this);

        rel_img = (ImageView) mainview.findViewById(R.id.rel_img);
        rel_viewpage = (RelativeLayout) mainview.findViewById(R.id.rel_viewpage);

        rel_img.setOnClickListener(this);

        ll_container = (LinearLayout) mainview.findViewById(R.id.ll_container);
        repair_shop = mainview.findViewById(R.id.layout_repairshop);

        layout_autoclaim = mainview.findViewById(R.id.layout_autoclaim);

        initBulletinBoard();
    }

    @Override
    public void setScrollViewListener(int x, int y, int oldx, int oldy) {
        //小悬浮窗
        PAAnydoor.getInstance().onScollHostView(-1, scrollView, y, oldy);
    }

    @Override
    public void onNewMessagesArrived() {
        LogUtil.info(TAG, "msgpush: MainPageFragment ----   onNewMessagesArrived");

        // New messages are read from the database before the board is created or updated, then the
        // car badge is checked.
        updateBulletinBoardMessagesFromDB();

        if (!bulletinBoardInitialized) {
            initBulletinBoard();
        } else {
            updateBulletinBoard(0);
        }

        checkAddCarNewMsg();
    }

    @Override
    public void onRollingConfigArrived() {
        LogUtil.info(TAG, "msgpush: MainPageFragment ----    onRollingConfigArrived");
        // A new rolling configuration only changes static items and types, so the board is rebuilt
        // at position 0.
        updateBulletinBoard(0);
    }

    @Override
    public void onDestroy() {
        // Stops the carousel when not shown, clears the global location cache and asks for garbage
        // collection before the fragment goes away.
        stopViewFlowHandler();
        AppConfig.locationCache = null;
        System.gc();
        super.onDestroy();
    }

}
