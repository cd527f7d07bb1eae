/*
 * Shows a car-brand picker: an alphabetical brand list, a header grid of up to twenty hot brands,
 * and a letter side bar with a floating letter overlay. onCreate runs initData, initViews and
 * loadBrandData in that order. loadBrandData parses a stored JSON response if one exists, and
 * otherwise starts a server request through BrandListCallback. parseBrandJson fills carBrands and
 * hotBrands, stores fresh server JSON as the cache, and posts message 0; the handler then gives
 * the list to the adapter and requests the hot-brand logos. An image-cache observer, attached on
 * resume and detached on pause, keeps per-image counts in brandClickCounts, which loadBrandLogo
 * checks before asking for a logo again.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.adapter.CarBrandAdapter;
import com.pingan.carowner.entity.CarBrandEntity;
import com.pingan.carowner.entity.CarBrandJson;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.AlphaSideBar;
import com.pingan.carowner.lib.util.ImageCache;
import com.pingan.carowner.lib.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浩车品牌列表
 *
 */
public class PAHaoCheCarBrandActivity extends BaseActivity {

    private static String TAG = PAHaoCheCarBrandActivity.class.getName();
    /**
     * Fixed size of the hot-brand header. initViews looks up exactly this many image views,
     * img_car_hot1 to img_car_hot20, so changing it needs matching layout ids and lookups.
     */
    private static int HOT_CAR_COUNT = 20;
    private AlphaSideBar sideBar;
    private TextView letterOverlay;
    private WindowManager windowManager;
    Context context;
    /**
     * Tag passed with every logo load from this screen, both for the hot-brand batch and for
     * loadBrandLogo.
     */
    static String hotImageTag = "hotbrand";
    ImageCache.AppCache imageLoader;
    BrandObserver brandObserver;
    private ListView brandListView;
    private CarBrandAdapter brandAdapter;
    private View hotHeaderView;
    private TextView titleView;
    /**
     * One slot per hot-brand header view. Each slot gets a click listener that holds its index.
     */
    ImageView[] hotCarImages = new ImageView[HOT_CAR_COUNT];
    List<CarBrandEntity> carBrands = new ArrayList<CarBrandEntity>();
    List<CarBrandEntity> hotBrands = new ArrayList<CarBrandEntity>();
    /**
     * Maps an image key to the number of image events seen whose status was not 3. A status-3
     * event drops the key, and loadBrandLogo refuses to load once the count reaches 5.
     */
    HashMap<String, Integer> brandClickCounts = new HashMap<String, Integer>();
    /**
     * Set by loadBrandData before parsing. When true, parseBrandJson skips writing back the JSON
     * it was just read from.
     */
    private boolean fromCache = false;//是否从缓存读取数据

    /**
     * Reaches the activity only through a weak reference, so a queued message does not keep a
     * finished activity alive. If the activity has already been collected, the message is dropped.
     */
    static class BrandHandler extends Handler {
        WeakReference<PAHaoCheCarBrandActivity> activityRef;

        BrandHandler(PAHaoCheCarBrandActivity activity) {
            activityRef = new WeakReference<PAHaoCheCarBrandActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PAHaoCheCarBrandActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleBrandMessage(msg);
            }
        }
    };

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper, and
     * handleBrandMessage runs on the main thread.
     */
    BrandHandler handler = new BrandHandler(this);

    /**
     * Listens to the shared image cache and expects each notification's data to be an ImageEvent.
     */
    class BrandObserver implements Observer {

        private BrandObserver() {
        }

        @Override
        public void update(Observable observable, Object data) {
            ImageCache.AppCache.ImageEvent event = (ImageCache.AppCache.ImageEvent) data;
            String imageKey = ImageCache.ImageKeyUtil.toKey(event.url);
            // Example: two events with a status other than 3 for one URL give a count of 2. A
            // later status-3 event removes the key, so loadBrandLogo treats it as 0 again.
            if (event.status != 3) {
                int count = brandClickCounts.get(imageKey) == null ? 1 : brandClickCounts.get(imageKey) + 1;
                brandClickCounts.put(imageKey, count);
            } else {
                if (brandClickCounts.containsKey(imageKey)) {
                    brandClickCounts.remove(imageKey);
                }
            }
            // The screen update is posted through handler, so BrandUpdateRunnable runs on the
            // handler's thread rather than on the thread that called update.
            handler.post(new BrandUpdateRunnable(PAHaoCheCarBrandActivity.this, event));
        }
    }

    /**
     * Only what 0, sent by parseBrandJson after parsing, does any work. It creates the adapter if
     * missing, hands it carBrands, refreshes it, and requests a logo for every hot brand.
     */
    private void handleBrandMessage(Message message) {
        switch (message.what) {
            case 0: {
                if (brandAdapter == null) {
                    brandAdapter = new CarBrandAdapter(context);
                }
                brandAdapter.setData(carBrands);
                brandAdapter.notifyDataSetChanged();
                //load hot brand logos
                int size = hotBrands.size();
                for (int i = 0; i < size; i++) {
                    imageLoader.loadImage(hotBrands.get(i).getLogoUrl(), true, 1080, hotImageTag);
                }
                int carbnum = carBrands.size();
                LogUtil.log(TAG, "carBrandList--- " + carbnum);
            }
            break;
            default:
                break;
        }

    }

    /**
     * load the logo if its count is below 5
     */
    final void loadBrandLogo(String logoUrl) {
        // A URL that was never counted gives 0 and loads. Once five or more events are recorded
        // for its key, the load is skipped until a status-3 event clears the entry.
        int clickCount = brandClickCounts.get(ImageCache.ImageKeyUtil.toKey(logoUrl)) == null ? 0 : brandClickCounts.get(ImageCache.ImageKeyUtil.toKey(logoUrl));
        if (clickCount < 5) {
            imageLoader.loadImage(logoUrl, true, 1080, hotImageTag);
        }
    }

    /**
     * 缓存品牌数据
     */
    private void saveBrandCache(String resultJson) {
        // Deleting all rows first leaves a single stored response for readBrandCache to query.
        CarBrandJson.deleteAll();
        CarBrandJson brandJson = new CarBrandJson();
        brandJson.setResultJson(resultJson);
        CarBrandJson.insert(brandJson);
    }

    /**
     * 显示新弹出的字母
     */
    private void showLetterOverlay() {
        // Adds letterOverlay as its own window above the activity. The flags stop it from taking
        // focus or touches, so the list and side bar stay usable beneath it. letterOverlay must
        // already exist, so initSideBar has to run first, and onDestroy removes the window again.
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(letterOverlay, lp);
    }

    /**
     * 初始化右侧字母侧边栏
     */
    private void initSideBar() {
        sideBar = (AlphaSideBar) findViewById(R.id.sideBar);
        // context is set in initData, which is why onCreate calls initData before initViews.
        sideBar.setContext(context);
        sideBar.setListView(brandListView);
        sideBar.setIndexBarType(2);
        // Inflated without a parent because showLetterOverlay places it in a separate window
        // instead of the layout. It starts invisible and is handed to the side bar.
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.alpha_list_position, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        sideBar.setTextView(letterOverlay);
    }

    /**
     * Returns the stored response JSON, or null when no row exists, which makes loadBrandData fall
     * back to the server.
     */
    private String readBrandCache() {
        CarBrandJson brandJson = CarBrandJson.query();
        if (brandJson == null) {
            return null;
        }
        return brandJson.getResultJson();
    }

    void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择品牌");
        hotHeaderView = LayoutInflater.from(this).inflate(R.layout.haoche_hot_car, null);
        hotCarImages[0] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot1);
        hotCarImages[1] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot2);
        hotCarImages[2] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot3);
        hotCarImages[3] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot4);
        hotCarImages[4] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot5);
        hotCarImages[5] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot6);
        hotCarImages[6] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot7);
        hotCarImages[7] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot8);
        hotCarImages[8] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot9);
        hotCarImages[9] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot10);
        hotCarImages[10] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot11);
        hotCarImages[11] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot12);
        hotCarImages[12] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot13);
        hotCarImages[13] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot14);
        hotCarImages[14] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot15);
        hotCarImages[15] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot16);
        hotCarImages[16] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot17);
        hotCarImages[17] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot18);
        hotCarImages[18] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot19);
        hotCarImages[19] = (ImageView) hotHeaderView.findViewById(R.id.img_car_hot20);
        // Each listener receives the slot index i, so it can tell which of the twenty header views
        // was tapped.
        for (int i = 0; i < hotCarImages.length; i++) {
            hotCarImages[i].setOnClickListener(new HotCarClickListener(this, i));
        }

        brandAdapter = new CarBrandAdapter(this);
        brandListView = (ListView) findViewById(R.id.carbrandlistview);
        // 先加入头部view，再设置adapter
        brandListView.addHeaderView(hotHeaderView);
        // setAdapter comes after addHeaderView because older Android versions reject a header
        // added after an adapter is set.
        brandListView.setAdapter(brandAdapter);
        brandListView.setVerticalScrollBarEnabled(false);
        initSideBar();
        // Must follow initSideBar, which creates letterOverlay.
        showLetterOverlay();
    }

    /**
     * 解析JSON
     */
    public void parseBrandJson(String resultJson) {
        try {
            JSONObject jsActivity = new JSONObject(resultJson);
            if (jsActivity != null) {
                JSONObject jsData = jsActivity.optJSONObject("data");
                if (jsData != null) {
                    //解析品牌官方logo前缀
                    String logoPrefix = jsActivity.optString("modelImgPath");
                    //解析车品牌
                    JSONArray jarCarbrands = jsData.optJSONArray("abbrModels");
                    if (jarCarbrands != null) {
                        CarBrandEntity carEntity;
                        int size = jarCarbrands.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject js = jarCarbrands.optJSONObject(i);
                            JSONArray jarItem = js.optJSONArray("value");
                            String markname = js.optString("key");
                            int listsize = jarItem.length();
                            for (int j = 0; j < listsize; j++) {
                                carEntity = new CarBrandEntity();
                                JSONObject jsItem = jarItem.optJSONObject(j);
                                // The first brand of each letter group is flagged, and every brand
                                // gets the group key. Example: key A with three brands gives three
                                // rows, all with key A, and only the first has carbrandFirst 1.
                                if (j == 0) {
                                    carEntity.setCarbrandFirst(1);
                                }
                                carEntity.setCarbrandId(jsItem.optInt("id"));
                                carEntity.setCarbrandName(jsItem.optString("name"));
                                carEntity.setLogoUrl(jsItem.optString("logoUrl"));
                                carEntity.setCarbrandKey(markname);
                                carBrands.add(carEntity);
                            }
                        }
                    }
                    //解析热门品牌
                    JSONArray jarHotCarBrand = jsData.optJSONArray("hotModels");
                    if (jarHotCarBrand != null) {
                        CarBrandEntity entity;
                        int size = jarHotCarBrand.length();
                        for (int i = 0; i < size; i++) {
                            entity = new CarBrandEntity();
                            JSONObject js = jarHotCarBrand.optJSONObject(i);
                            entity.setCarbrandId(js.optInt("id"));
                            entity.setCarbrandName(js.optString("name"));
                            String logoUrl = js.optString("logoUrl");
                            // Strips the first ten characters, the length of "modellogo/",
                            // whenever the URL is at least that long, without checking that it
                            // really starts with them. For example "modellogo/x.png" becomes
                            // "x.png" and then logoPrefix + "x.png". Shorter URLs are used whole.
                            if (logoUrl.length() >= "modellogo/".length()) {
                                logoUrl = logoUrl.substring("modellogo/".length(), logoUrl.length());
                            }
                            entity.setLogoUrl(logoPrefix + logoUrl);
                            hotBrands.add(entity);
                        }
                    }
                    //非缓存取出的数据，继续保存
                    if (!fromCache) {
                        saveBrandCache(resultJson);
                    }
                    // Message 0 hands the adapter update and logo loading to handleBrandMessage.
                    // It is sent for cached and server data alike.
                    Message hmsg = handler.obtainMessage();
                    hmsg.what = 0;
                    handler.sendMessage(hmsg);
                }
            }
        } catch (JSONException e) {
            LogUtil.log(TAG, "JSONException  -----   " + e.getMessage() + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Must run before initViews: it sets context, which initSideBar passes to the side bar, and
     * imageLoader, which handleBrandMessage uses.
     */
    void initData() {
        context = this;
        brandObserver = new BrandObserver();
        imageLoader = MainApplication.getInstance().getCache();
        imageLoader.addObserver(brandObserver);
    }

    /**
     * A stored response is used whenever one exists, so the server is asked only when no cached
     * response exists. fromCache is set before parsing because parseBrandJson reads it.
     */
    void loadBrandData() {
        //load cached brands
        String cacheBrand = readBrandCache();
        if (cacheBrand != null) {
            LogUtil.log(TAG, "车价列表 读取 缓存数据！！");
            fromCache = true;
            parseBrandJson(cacheBrand);
        } else {
            //load brands from server
            LogUtil.log(TAG, "车价列表 没有缓存数据  从服务端获取数据！！");
            fromCache = false;
            BrandListCallback loginCallback = new BrandListCallback(this, this);
            RequestManager.getInstance().execute(context, loginCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haoche_car_brand_activity);
        initData();
        initViews();
        loadBrandData();
    }

    @Override
    protected void onPause() {
        // Detaches the observer while paused, so image events stop updating counts and posting
        // updates. onResume attaches it again.
        imageLoader.deleteObserver(brandObserver);
        super.onPause();
    }

    @Override
    public void onResume() {
        imageLoader.addObserver(brandObserver);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay window added by showLetterOverlay, so it is not left attached after
        // the activity is gone.
        if (windowManager != null && letterOverlay != null) {
            windowManager.removeView(letterOverlay);
        }
        super.onDestroy();
    }
}
