/*
 * Shows the score details of one trip, which is identified by the "startTime" extra. onCreate
 * builds the list header and a loading dialog, then asks DataPolicy for the trip's score detail.
 * The answer comes back as a string through onEvent. onEvent always posts DISMISS_PROGRESS_DIALOG
 * first. It then either reports an error, handles a forced logout, or, when resultCode is "00",
 * posts GET_NETWORK_DATA. That message makes handleMsg call initData, which parses the JSON into a
 * map, fills the header, builds the footer grid of event counts and sets the list adapter.
 * onCreate may also show a button for confirming who drove, which reports the answer to the server
 * and the local database.
 */
package com.pingan.carowner.driverway.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.DangerActionV0;
import com.pingan.carowner.driverway.model.GridViewItme;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.ScoreDataVO;
import com.pingan.carowner.driverway.util.CircleProgressBar;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.ParserJasonUtil;
import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared across several steps. initHeader fills the header view fields, initDatahead
 * writes into them, and initData fills the event lists. So initHeader must run before any response
 * is handled, and onCreate does this before it issues the request.
 */
public class DailyScoreDetailActivity extends DriverBaseActivity {
    Intent intent;
    /**
     * What codes that handleMsg dispatches on; any other code is ignored.
     */
    private static final int GET_NETWORK_DATA = 0;
    private static final int DISMISS_PROGRESS_DIALOG = 2;
    /**
     * These are assigned only in initHeader. They stay null until the header is inflated, and
     * initDatahead dereferences them.
     */
    private TextView maxSpeed_tv, averageSpeed_tv, mileages_tv, drivingTime_tv,
            drivingScore_tv;
    private ImageView drivingMessage_tv;
    private ListView listView_score;
    /**
     * Read from the "speed" extra (default 0) and shown as the average speed. It is formatted with
     * one decimal and gets no unit conversion, unlike the maximum speed.
     */
    private float speed;
    /**
     * Formats with exactly one decimal place, e.g. 12.345 becomes "12.3".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private SharedPreferences preferences;
    CircleProgressBar progressBar;
    Double drivingScore;
    String drivingMessage;
    String messageColor;
    private Dialog progressDialog;
    /**
     * Every dialog built by initDialog is added here, and DISMISS_PROGRESS_DIALOG dismisses each
     * one. The list is never cleared.
     */
    private ArrayList<Dialog> list = new ArrayList<Dialog>();
    // tripId
    long startTime;
    /**
     * Loaded from an asset in onCreate before initHeader runs, because initHeader applies it to
     * the score text.
     */
    Typeface numberFont;

    // 二级详情
    List<DangerActionV0> actionV0s02 = new ArrayList<DangerActionV0>();

    // 三级详情
    List<DangerActionV0> actionV0s03 = new ArrayList<DangerActionV0>();

    /**
     * Replaced by the parsed object in initDatahead. It supplies the max speed, mileage and
     * driving time.
     */
    ScoreDataVO scoreDataVO = new ScoreDataVO();
    /**
     * Result of ParserJasonUtil.parserTripScoreDetail. The code reads the keys drivingScore,
     * drivingMessage, messageColor, scoreDataVO, actionV0s02 and actionV0s03.
     */
    private Map<String, Object> dailyScoreMap;
    /**
     * Indexed by the result of typeSelect, so its six entries line up with typeSelect's indices 0
     * to 5. For example, type 17 maps to index 2, which is driver_way_swerve.
     */
    int[] imgType = { R.drawable.driver_way_speed_cut,
            R.drawable.driver_way_speed_up, R.drawable.driver_way_swerve,
            R.drawable.driver_way_detail_phone,
            R.drawable.driver_way_detail_mail, R.drawable.driver_way_tired };
    /**
     * Indexed by messageColor parsed as an integer, so valid values are 0 to 3. Anything else
     * throws, the exception is swallowed, and the remark image stays as the layout left it.
     */
    int[] drivingMessageImg = { R.drawable.driver_way_dateil_remark_red,
            R.drawable.driver_way_dateil_remark_yellow,
            R.drawable.driver_way_dateil_remark_blue,
            R.drawable.driver_way_dateil_remark_green };

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructs the activity. That is why initData's view updates run there.
     */
    MyHandler ttsHandler = new MyHandler(this);

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a finished activity
     * in memory.
     */
    @SuppressLint("HandlerLeak")
    static
    class MyHandler extends Handler {
        WeakReference<DailyScoreDetailActivity> weakReference;

        MyHandler(DailyScoreDetailActivity activity) {
            weakReference = new WeakReference<DailyScoreDetailActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected; in that case the message is silently dropped.
            DailyScoreDetailActivity activity = weakReference.get();
            if (activity != null) {
                activity.handleMsg(msg);
            }
        }

    }

    /**
     * Runs on the handler's thread. Only the two codes below do anything.
     */
    private void handleMsg(Message message) {
        switch (message.what) {
        case GET_NETWORK_DATA:
            // Clears the "iSsole" flag after a successful response. Later visits to this screen
            // then skip the loading dialog and pass true to getTripScoreDetail.
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean("iSsole", false);
            editor.apply();
            this.initData(message);
            break;
        case DISMISS_PROGRESS_DIALOG:
            // Dismisses every dialog ever created by initDialog, whether or not it is still
            // showing.
            if (list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    list.get(i).dismiss();
                }
            }
            break;
        }

    }

    /*
     * 加载数据
     */

    private void initData(Message message) {
        // Order matters here. The header views are filled first, then the footer is added, and
        // only then is the adapter set. Pre-KitKat ListView requires header and footer views to be
        // added before setAdapter.
        try {
            dailyScoreMap = ParserJasonUtil
                    .parserTripScoreDetail((String) message.obj);
            initDatahead();
            actionV0s02 = (List<DangerActionV0>) dailyScoreMap
                    .get("actionV0s02");
            actionV0s03 = (List<DangerActionV0>) dailyScoreMap
                    .get("actionV0s03");
            // Only event types 1, 2, 11, 17, 19 and 20 survive filtering. These are the ones
            // imgType has an icon for, so the footer never shows an unknown type.
            actionV0s03 = dataFilter(actionV0s03);
            initFooter(listView_score, actionV0s03);
            actionV0s02 = dataFilter(actionV0s02);
            ScoreListViewAdapter dailyScoreAdapter = new ScoreListViewAdapter(
                    this, actionV0s02);
            listView_score.setAdapter(dailyScoreAdapter);

        } catch (JSONException e) {
            // Raised when the response cannot be parsed into the map. Any header fields already
            // written stay on screen.
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    

    /**
     * 初始化菊花dialog
     * 
     */
    private void initDialog(String dialogText) {
        // Builds the loading dialog's content from a layout, with a spinning image and the given
        // text. It does not show the dialog.
        View dialog = LayoutInflater.from(this).inflate(R.layout.driver_way_integral_dialog, null);
        LinearLayout dialogView = (LinearLayout) dialog.findViewById(R.id.driver_way_integral_dialog_view);
        LinearLayout background = (LinearLayout) dialog.findViewById(R.id.layout_driver_way_integral_refresh_icon);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.driver_way_integral_dialog_img);
        TextView loadingTextView = (TextView) dialog.findViewById(R.id.progress_info_text);
        loadingTextView.setText(dialogText);
        imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.driver_way_core_loading));
        // Sets the background alpha to 100 out of 255, roughly 39% opacity.
        background.getBackground().setAlpha(100);
        // progressDialog must already exist; onCreate creates it just before calling this.
        this.progressDialog.setContentView(dialogView);
        // Registered so the DISMISS_PROGRESS_DIALOG message closes it once any response arrives.
        this.list.add(this.progressDialog);

    }

    /**
     * 脚
     * 
     * @param actionV0s03
     * 
     */

    private void initFooter(ListView listView_score,
            List<DangerActionV0> actionV0s03) {
        // Six fixed slots from one grid layout. Each slot has a container, an icon and a label.
        List<GridViewItme> itmeLists = new ArrayList<GridViewItme>();
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.driver_way_activity_daily_score_detail_gridview, null);
        GridViewItme item00 = new GridViewItme(
                (LinearLayout) view.findViewById(R.id.linearlayout_driver_score_00),
                (ImageView) view
                        .findViewById(R.id.imageView_driver_way_score_gv_0),
                (TextView) view
                        .findViewById(R.id.textView_driver_way_score_name_num_gv_0));
        GridViewItme item01 = new GridViewItme(
                (LinearLayout) view.findViewById(R.id.linearlayout_driver_score_01),
                (ImageView) view
                        .findViewById(R.id.imageView_driver_way_score_gv_1),
                (TextView) view
                        .findViewById(R.id.textView_driver_way_score_name_num_gv_1));
        GridViewItme item02 = new GridViewItme(
                (LinearLayout) view.findViewById(R.id.linearlayout_driver_score_02),
                (ImageView) view
                        .findViewById(R.id.imageView_driver_way_score_gv_2),
                (TextView) view
                        .findViewById(R.id.textView_driver_way_score_name_num_gv_2));
        GridViewItme item03 = new GridViewItme(
                (LinearLayout) view.findViewById(R.id.linearlayout_driver_score_03),
                (ImageView) view
                        .findViewById(R.id.imageView_driver_way_score_gv_3),
                (TextView) view
                        .findViewById(R.id.textView_driver_way_score_name_num_gv_3));
        GridViewItme item04 = new GridViewItme(
                (LinearLayout) view.findViewById(R.id.linearlayout_driver_score_04),
                (ImageView) view
                        .findViewById(R.id.imageView_driver_way_score_gv_4),
                (TextView) view
                        .findViewById(R.id.textView_driver_way_score_name_num_gv_4));
        GridViewItme item05 = new GridViewItme(
                (LinearLayout) view.findViewById(R.id.linearlayout_driver_score_05),
                (ImageView) view
                        .findViewById(R.id.imageView_driver_way_score_gv_5),
                (TextView) view
                        .findViewById(R.id.textView_driver_way_score_name_num_gv_5));
        itmeLists.add(item00);
        itmeLists.add(item01);
        itmeLists.add(item02);
        itmeLists.add(item03);
        itmeLists.add(item04);
        itmeLists.add(item05);
        // Defaults to Constants.MOBILE. For an OBD terminal, slots 03 and 04 are hidden by
        // position. Events fill the slots in list order, so whichever events fall at the fourth
        // and fifth positions are not shown.
        String terminalType = preferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
        if(terminalType != null && terminalType.equals(Constants.OBD)) {
            view.findViewById(R.id.linearlayout_driver_score_04).setVisibility(View.GONE);
            view.findViewById(R.id.linearlayout_driver_score_03).setVisibility(View.GONE);
        }
        // With no filtered events, no footer is added at all.
        if (actionV0s03.size() != 0) {
            int i = 0;
            // The index i deliberately survives this loop so the next loop starts at the first
            // unused slot. For example, 4 events fill slots 0 to 3, and the second loop hides
            // slots 4 and 5.
            for (int size = actionV0s03.size(); i < size; i++) {
                GridViewItme item = itmeLists.get(i);
                DangerActionV0 dangerEventV0 = actionV0s03.get(i);
                try {
                    // If the type is not numeric, or typeSelect returns 100, the parse or array
                    // access throws. The exception is swallowed and the slot keeps its layout
                    // icon; the label below is still set.
                    item.getImageView().setImageBitmap(
                            BitmapLoader.readBitmap(
                                    this,
                                    imgType[typeSelect(Integer.parseInt(dangerEventV0
                                            .getType()))]));
                } catch (Exception e) {
                }
                // The label is the event name followed by its count and "次". For example, a name
                // plus 3 gives "…3次".
                item.getTextView().setText(
                        dangerEventV0.getName() + dangerEventV0.getNum() + "次");
            }
            for (int size = itmeLists.size(); i < size; i++) {
                GridViewItme item = itmeLists.get(i);
                item.getLinearLayout().setVisibility(View.GONE);
            }
            // Added before setAdapter in initData, as pre-KitKat ListView requires.
            listView_score.addFooterView(view);
        }
    }

    /*
     * 头
     */
    private void initHeader(ListView listView_score) {
        // Inflates the header, loads its four fixed icons and background, and stores the text
        // views, score image and progress bar in fields for initDatahead.
        View view = LayoutInflater.from(this).inflate(
                R.layout.driver_way_activity_daily_score_detail_listview_head,
                null);
        ImageView headerImageView = (ImageView) view
                .findViewById(R.id.linearlayout_driver_way_dateil_score_bg);
        headerImageView.setImageBitmap(BitmapLoader.readBitmap(this,
                R.drawable.driver_way_dateil_score_bg));
        ImageView imageView_max_speed = (ImageView) view
                .findViewById(R.id.imageView_driver_way_score_max_speed);
        ImageView imageView_average_speed = (ImageView) view
                .findViewById(R.id.imageView_driver_way_dateil_average_speed);
        ImageView imageView_mileages = (ImageView) view
                .findViewById(R.id.imageView_driver_way_score_mileages);
        ImageView imageView_driving_time = (ImageView) view
                .findViewById(R.id.imageView_driver_way_dateil_driving_time);
        // Shows the remark image that initDatahead chooses by messageColor, not text.
        drivingMessage_tv = (ImageView) view
                .findViewById(R.id.textView_driver_way_score_driving_message);
        imageView_max_speed.setImageBitmap(BitmapLoader.readBitmap(this,
                R.drawable.driver_way_dateil_max_score));
        imageView_average_speed.setImageBitmap(BitmapLoader.readBitmap(this,
                R.drawable.driver_way_dateil_average_speed));
        imageView_mileages.setImageBitmap(BitmapLoader.readBitmap(this,
                R.drawable.driver_way_dateil_mileages));
        imageView_driving_time.setImageBitmap(BitmapLoader.readBitmap(this,
                R.drawable.driver_way_dateil_driving_time));
        maxSpeed_tv = (TextView) view
                .findViewById(R.id.textView_driver_way_score_max_speed);
        averageSpeed_tv = (TextView) view
                .findViewById(R.id.textView_driver_way_score_average_speed);
        mileages_tv = (TextView) view
                .findViewById(R.id.textView_driver_way_score_mileages);
        drivingTime_tv = (TextView) view
                .findViewById(R.id.textView_driver_way_score_driving_time);
        drivingScore_tv = (TextView) view
                .findViewById(R.id.textView_driver_way_score_driving_score);
        progressBar = (CircleProgressBar) view
                .findViewById(R.id.circleProgressBar_driver_way_score);
        drivingScore_tv.setTypeface(numberFont);
        // onCreate calls this before any adapter is set, so the header is accepted on all API
        // levels.
        listView_score.addHeaderView(view);
    }

    /**
     * Maps a server event type code to an index into imgType. Unknown codes return 100, which is
     * out of range for that array on purpose-free grounds; callers catch the resulting exception.
     */
    private int typeSelect(int type) {
        int index;
        switch (type) {
        case 1:
            index = 0;
            break;
        case 2:
            index = 1;
            break;
        case 17:
            index = 2;
            break;
        case 19:
            index = 3;
            break;
        case 20:
            index = 4;
            break;
        case 11:
            index = 5;
            break;
        
        default:
            index = 100;
            break;
        }
        return index;
    }

    /**
     * Returns a new list holding only items of types 1, 2, 11, 17, 19 or 20, in the original
     * order; the input list is unchanged. A type that fails to parse becomes 0 and is dropped.
     */
    public List<DangerActionV0> dataFilter(List<DangerActionV0> d) {
        List<DangerActionV0> newAV0 = new ArrayList<DangerActionV0>();
        int size = d.size();
        for (int i = 0; i < size; i++) {
            DangerActionV0 dangerEventV0 = d.get(i);
            int type = 0;
            try {
                type = Integer.parseInt(dangerEventV0.getType());
            } catch (Exception e) {
            }
            switch (type) {
            case 1:
                newAV0.add(dangerEventV0);
                break;
            case 17:
                newAV0.add(dangerEventV0);
                break;
            case 19:
                newAV0.add(dangerEventV0);
                break;
            case 20:
                newAV0.add(dangerEventV0);
                break;
            case 2:
                newAV0.add(dangerEventV0);
                break;
            case 11:
                newAV0.add(dangerEventV0);
                break;

            }
        }
        return newAV0;

    }

    /*
     * 更新数据
     */
    protected void initDatahead() {
        // These casts assume the parser stored these exact types under these keys. A mismatch
        // throws ClassCastException, which initData does not catch.
        drivingScore = (Double) dailyScoreMap.get("drivingScore");
        drivingMessage = (String) dailyScoreMap.get("drivingMessage");
        messageColor = (String) dailyScoreMap.get("messageColor");
        scoreDataVO = (ScoreDataVO) dailyScoreMap.get("scoreDataVO");
        Double maxSpeedTmp = null;
        try {
            // The max speed string is multiplied by 3.6, the m/s to km/h factor. For example, "25"
            // gives " 90.0km/h". A missing or unparsable value leaves the layout text unchanged.
            maxSpeedTmp = (Double.parseDouble(scoreDataVO.getMaxSpeed()) * 3.6);
        } catch (Exception e) {
        }
        if (maxSpeedTmp != null) {
            maxSpeed_tv.setText(" " + decimalFormat.format(maxSpeedTmp) + "km/h");
        }
        averageSpeed_tv.setText(" " + decimalFormat.format(speed) + "km/h");
        // Uses HALF_UP rounding, unlike decimalFormat. Mileage is divided by 1000 and labelled km,
        // so 12360 shows " 12.4km".
        DecimalFormat df = new DecimalFormat("###0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        mileages_tv.setText(" " + df.format(scoreDataVO.getMileages().doubleValue() / 1000.0)
                + "km");
        // Passes the driving time truncated to int; the text is whatever
        // DateTimeUtil.getTimeFromLong produces.
        drivingTime_tv.setText(" "
                + DateTimeUtil.getTimeFromLong(scoreDataVO.getDrivingTime()
                        .intValue()));
        
        try {
            drivingMessage_tv.setImageBitmap(BitmapLoader.readBitmap(this,
                    drivingMessageImg[Integer.valueOf(messageColor)]));
        } catch (Exception e) {
        }
        // Sets the final value immediately. The thread below then replays the bar from 0 up to it.
        progressBar.setProgress(drivingScore.intValue());
        drivingScore_tv.setText(drivingScore.intValue() + "");
        // Animates the progress on a background thread, one step every 10 ms. For example, a score
        // of 85 takes 86 steps, about 0.86 s. The thread uses setProgressNotInUiThread because it
        // is not the UI thread.
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i <= drivingScore.intValue(); i++) {
                    progressBar.setProgressNotInUiThread(i);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
        }.start();

    }

    /*
     * 创建覆写方法
     */
    @Override
    @SuppressLint({ "NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.driver_way_activity_daily_score_detail);
        // Defaults to true, so the first visit shows the loading dialog. handleMsg sets it to
        // false after the first successful load.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isSoleZero = preferences.getBoolean("iSsole", true);
        numberFont = Typeface.createFromAsset(getAssets(),
                "fonts/Helvetica-UltraCompressed.otf");
        DataPolicy dp = new DataPolicy(this);
        // Must be created before initDialog, which sets its content and registers it for
        // dismissal.
        progressDialog = new Dialog(this, R.style.CustomProgressDialog);
        startTime = getIntent().getLongExtra("startTime", 0l);
        speed = getIntent().getFloatExtra("speed", 0f);
        initDialog("加载中...");
        listView_score = (ListView) findViewById(R.id.listView_driver_way_score_abnormal_detail);
        listView_score.setClickable(false);
        // The header must be inflated before the request, because handling the response writes
        // into its views.
        initHeader(listView_score);
        // Only when the network is available and the flag is still true is the dialog shown and
        // false passed. In every other case true is passed and no dialog appears.
        if(BitmapLoader.isNetworkAvailable(this)) {
            if(isSoleZero) {
                this.progressDialog.show();
                dp.getTripScoreDetail(false, this, startTime);
            }else {
                dp.getTripScoreDetail(true, this, startTime);
            }
        } else {
            dp.getTripScoreDetail(true, this, startTime);
        }
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText("评分详情");
        // These extras decide whether the confirm-driver button appears.
        final int dnaupdateCount=this.getIntent().getIntExtra("dnaupdateCount", 0);// 判断是否修改过本人驾驶信息
        int is_dna=this.getIntent().getIntExtra("is_dna", 0);// 判断系统获取本人驾驶是否可信
        final int dnaFlag = this.getIntent().getIntExtra("dnaFlag", 0);
        final ImageView unselfDriverImageView = (ImageView) findViewById(R.id.iv_driver_way_core_unself_driver_image);
        final RoadWayInfo roadWayinfo=(RoadWayInfo) this.getIntent().getSerializableExtra("roadWayinfo");
        // The button is shown only when dnaFlag is non-zero, dnaupdateCount is 0 and is_dna is 2.
        if (dnaFlag != 0) {
            if (dnaupdateCount==0&&is_dna==2) {
                unselfDriverImageView.setVisibility(View.VISIBLE);
                unselfDriverImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UnselfMessageDialogUtil.showAlertDialog(
                                DailyScoreDetailActivity.this, "",
                                "根据您以前的驾驶情况，这段行程好像是您本人驾驶。", "本人驾驶", "非本人驾驶");
                    }
                });
                // The listeners are set on UnselfMessageDialogUtil statically, not on a dialog
                // instance, so they are registered once here for the dialog opened by the button.
                UnselfMessageDialogUtil
                        .setRightListener(new UnselfMessageDialogUtil.OnRightListener() {

                            @Override
                            public void onClick() {
                                // Without a network it only shows a toast. With a network it sends
                                // value 2 for this trip and stores dnaUpdate 2 in the local
                                // RoadWayInfo row. It also raises the global
                                // DrivewayConstants.IS_DNA_UPDATE flag and closes this screen.
                                if (BitmapLoader.isNetworkAvailable(com.pingan.carowner.driverway.activity.DailyScoreDetailActivity.this)) {
                                    unselfDriverImageView
                                            .setVisibility(View.GONE);
                                    TravelDBHelper dbHelper = TravelDBHelper
                                            .getInstance(DailyScoreDetailActivity.this);
                                    DataPolicy policy = new DataPolicy(
                                            DailyScoreDetailActivity.this);
                                    policy.updateTripSelfDriveAlter(startTime,2,DailyScoreDetailActivity.this);
                                    // roadWayinfo comes from the "roadWayinfo" serializable extra
                                    // and is written back to the database with the new value.
                                    roadWayinfo.setDnaUpdate(2);
                                    DrivewayConstants.IS_DNA_UPDATE = true;
                                    dbHelper.updateToRoadWayInfoTable(roadWayinfo);
                                    DailyScoreDetailActivity.this.finish();
                                } else {
                                    Toast.makeText(DailyScoreDetailActivity.this, "您现在的网络状态不稳定，请检查网络之后重试...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                UnselfMessageDialogUtil.setLeftListener(new UnselfMessageDialogUtil.OnLeftListener() {

                    @Override
                    public void onClick() {
                      // Mirrors the other listener but sends value 1 and stores dnaUpdate 1. It
                      // does not finish the activity, so the screen stays open with the button
                      // hidden.
                      if(BitmapLoader.isNetworkAvailable(com.pingan.carowner.driverway.activity.DailyScoreDetailActivity.this)){
                          unselfDriverImageView.setVisibility(View.GONE);
                            TravelDBHelper dbHelper = TravelDBHelper
                                    .getInstance(DailyScoreDetailActivity.this);
                            DataPolicy policy = new DataPolicy(DailyScoreDetailActivity.this);
                            policy.updateTripSelfDriveAlter(startTime,1,DailyScoreDetailActivity.this);
                            roadWayinfo.setDnaUpdate(1);
                            DrivewayConstants.IS_DNA_UPDATE = true;
                            dbHelper.updateToRoadWayInfoTable(roadWayinfo);
                      }else{
                          Toast.makeText(DailyScoreDetailActivity.this, "您现在的网络状态不稳定，请检查网络之后重试...", Toast.LENGTH_SHORT).show();
                      }
                    }
                });
            }

        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the screen, then requests garbage collection.
                finish();
                System.gc();
            }

        });

    }
    /**
     * Callback for every DataPolicy request made with this activity: the score detail and both
     * self-drive updates. Every call first queues the dismissal of all loading dialogs.
     */
    @Override
    public void onEvent(String result) {
        ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        // The fixed strings are checked in order before JSON parsing. Any result starting with
        // "fail" is a network error. "DNA2success" and "DNA2fail" report the self-drive update.
        if(result.startsWith("fail")) {
            Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
        } else if (result.equals("DNA2success")) {
            Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
        } else if (result.equals("DNA2fail")) {
            Toast.makeText(this, "修改失败！", Toast.LENGTH_SHORT).show();            
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // Requires a "result" object with a "resultCode". If either is missing, the outer
                // catch shows the failure toast.
                String resultCode = json.getJSONObject("result").getString("resultCode");
                try {
                    // Top-level "code" "01" means the account is logged in elsewhere. In that case
                    // the resultCode is ignored and the method returns.
                    JSONObject outJson = new JSONObject(result);
                    if (outJson.has("code")
                            && outJson.getString("code") != null) {
                        if (outJson.getString("code").equals("01")) {
                            
                            // The isShow check keeps repeated responses from stacking several
                            // dialogs.
                            if(!MessageDialogUtil.isShow()) {
                                MessageDialogUtil.showAlertDialog(
                                        this,
                                        this.getString(R.string.dialog_defalut_title),
                                        "您的账号已在其他手机上登录", "确定", null);                                
                            }
                            // Sets firstPageInfo to 1 in the shared preferences.
                            preferences.edit().putInt("firstPageInfo", 1).apply();  // 下线通知
                            // Confirming clears the token, user id, mobile and login time. It then
                            // returns to MainActivity with CLEAR_TOP, and opens the login screen
                            // when LoginChecker reports no login.
                            MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener(){
                                
                                @Override
                                public void onClick() {
                                    // 下线
                                    UserSession.getInstance(DailyScoreDetailActivity.this).setToken("");
                                    UserSession.getInstance(DailyScoreDetailActivity.this).setUserId("");
                                    UserSession.getInstance(DailyScoreDetailActivity.this).setMobile("");
                                    UserSession.getInstance(DailyScoreDetailActivity.this).setLoginTime(0L);
                                    Intent intent = new Intent(DailyScoreDetailActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    if (!LoginChecker.getInstance().isLoggedIn(DailyScoreDetailActivity.this, MainActivity.class.getName())) {
                                        Intent intent2 = new Intent(DailyScoreDetailActivity.this, CommonRegisterAndLoginActivity.class);
                                        intent2.putExtra("loginFrom", MainActivity.class.getName());
                                        startActivity(intent2);
                                    }

                                }
                            });

                            return;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only "00" carries data. The raw JSON string is posted as msg.obj, and initData
                // casts it back to String on the handler's thread.
                if ("00".equals(resultCode)) {
                    ttsHandler.sendMessage(ttsHandler.obtainMessage(GET_NETWORK_DATA, result));
                } else if ("01".equals(resultCode)) {
                    Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * The back key finishes the activity and requests garbage collection. The event is still
     * passed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            System.gc();
        }
        return super.onKeyDown(keyCode, event);
    }
}
