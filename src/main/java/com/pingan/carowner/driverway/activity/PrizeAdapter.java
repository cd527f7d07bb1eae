/*
 * Turns a list of RoadWayInfo trip rows into list-view rows. Each row is drawn as one of three
 * kinds: a collapsed empty row, a power-save time band, or a full trip with its times, places,
 * distance, speed and a score area. getView reads each row from the shared roadWayInfos list and
 * looks up stored records through TravelDBHelper. It chooses which views to show from the row's
 * visibility, battery, score, upload and driver-type values, plus the IS_DNA preference. Click
 * handlers bound while binding open detail screens, start UpLoadService, or send driver choices
 * through DataPolicy; some of them refill the shared list in place and call notifyDataSetChanged.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.service.UpLoadService;
import com.pingan.carowner.driverway.util.CircleBigProgressBar;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.DeviceUtils;
import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BitmapUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance holds mutable state that all of its rows share: isclick, isSecret, isFirst and
 * animTwo. A value set while one row is bound or clicked is therefore seen by every other row.
 * isclick is the gate for the score and trip-list clicks, and it is public so code holding the
 * adapter can set it.
 */
public class PrizeAdapter extends BaseAdapter {

    /* 全局变量 */
    public boolean isclick = true;
    /**
     * Assigned by reference in setTrips and never copied. The adapter reads the same list object
     * the caller passed in, and the self-driving dialog handlers clear and refill that object in
     * place, so the caller's list changes as well.
     */
    ArrayList<RoadWayInfo> roadWayInfos;
    /**
     * Kept as an Activity because the trip-list click calls startActivityForResult on it. It also
     * serves as the Context for dialogs, services, toasts, preferences and image loading.
     */
    Activity mContext;
    /**
     * Written on every bind of a full trip row, so it holds the value of the row bound last. Click
     * handlers use a copy taken at bind time, so each keeps its own row's value.
     */
    int isSecret;
    /* 动画效果 */
    AnimationDrawable animTwo;
    /**
     * Read once in the constructor from UserSession. It is the user key for the TravelDBHelper
     * lookups in getView and the fallback key when a row's own user id is null in the dialog
     * handlers.
     */
    String userId;
    /**
     * Obtained once through TravelDBHelper.getInstance and used for every read made during
     * binding. The dialog handlers fetch the instance again into a local variable for their
     * writes.
     */
    TravelDBHelper helper;
    /**
     * Built from the app assets once per adapter and applied to the score number each time a row
     * shows a score.
     */
    private Typeface numberFont;
    /* 每天行程条数 */
    private int pagination = 0;
    /* 时间格式 */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /* 改变时间格式 */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /* 格式化速度 */
    private DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Created from the Activity and used both to inflate row layouts and to inflate the loading
     * dialog's view.
     */
    private LayoutInflater inflater;
    /**
     * Defaults to Constants.MOBILE when unset. It is only compared with Constants.OBD, together
     * with PingAnXing_Yinsi_obd, to force full rows into secret mode.
     */
    private String terminalType;
    /**
     * A boxed Boolean filled by getBoolean with a default of false, so it is not null after the
     * constructor. When it is true and the terminal type is OBD, every full row is treated as
     * secret.
     */
    private Boolean PingAnXing_Yinsi_obd;
    /**
     * Supplied by the caller and appended to by showProgressDialog. This class only adds dialogs
     * to it and never dismisses or removes them.
     */
    private ArrayList<Dialog> dialogList;
    /**
     * A single Intent reused by every trip-list click. Each launch calls setClass and then
     * putExtra with the same set of keys, so every value from the previous launch is overwritten.
     */
    Intent intent;
    /**
     * Adapter-wide flag for the "other transport" choice panel, set to false when a panel opens and
     * back to true when one closes. The "other" buttons decide by their own row's panel visibility.
     */
    boolean isFirst;

    /**
     * 构造方法
     */
    public PrizeAdapter(Activity context, ArrayList<RoadWayInfo> trips, ArrayList<Dialog> dialogList) {
        // Read only here, so a user change after construction is not seen by the database queries
        // or the dialog handlers.
        userId = UserSession.getInstance(context).getUserId();
        this.mContext = context;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // This preference and the next are read only in the constructor, so changing either takes
        // effect only when a new adapter is built.
        terminalType = sharedPreferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
        PingAnXing_Yinsi_obd = sharedPreferences.getBoolean(Constants.PINGANXING_YINSI_OBD, false);
        inflater = LayoutInflater.from(context);
        // Stores the list, or an empty one when trips is null.
        setTrips(trips);
        intent = new Intent();
        // With a null list the count is 1. getView then returns that single row unbound, because
        // the list setTrips substitutes is empty. Otherwise the count follows the live list size.
        if (trips == null) {
            pagination = 1;
        } else {
            pagination = 0;
        }
        helper = TravelDBHelper.getInstance(context);
        AssetManager mgr = context.getAssets();
        // Typeface.createFromAsset needs fonts/GOTHIC.TTF under the app assets. The typeface is
        // created once here, not once per row.
        numberFont = Typeface.createFromAsset(mgr, "fonts/GOTHIC.TTF");
        // Kept by reference, so dialogs added by showProgressDialog land in the caller's own list.
        this.dialogList = dialogList;
        // Starts true because no choice panel is open yet.
        isFirst = true;
    }

    /**
     * loading showprogress dialog
     */
    final void showProgressDialog() {
        // Builds a new loading dialog on every call and never reuses an earlier one. The
        // driver-type handlers call it right after sending a choice through DataPolicy.
        View v = inflater.inflate(R.layout.driver_way_core_loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        // The loading animation is started on this image before the dialog is shown and runs as
        // part of the inflated view.
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.driver_way_core_loading);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // 得到加载dialog
        Dialog loadingDialog = new Dialog(mContext, R.style.CustomProgressDialog);
        // A touch outside the dialog cancels it, and nothing else in this class dismisses it.
        loadingDialog.setCanceledOnTouchOutside(true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // LayoutParams margins are in pixels, so the 50-pixel top gap is a different physical size
        // on screens of different density.
        layoutParams.setMargins(0, 50, 0, 0);
        loadingDialog.setContentView(layout, layoutParams);// 设置布局
        loadingDialog.show();
        // Added after show(), so whoever holds dialogList can dismiss it later.
        dialogList.add(loadingDialog);
    }

    /**
     * Example: a list of 3 rows gives 3. If a non-null list given at construction is later
     * emptied, pagination is 0 and the count is 0. If the adapter was built with null, the count
     * stays 1 while the list is empty.
     */
    @Override
    public int getCount() {
        // Returns the live list size, or the count set at construction while the list is empty.
        // getView guards positions beyond the list.
        return roadWayInfos.isEmpty() ? pagination : roadWayInfos.size();
    }

    /**
     * Always null, so AdapterView lookups such as getItemAtPosition give no row data; getView
     * reads roadWayInfos directly.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart. hasStableIds is not overridden here.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Binds one row in stages. It first builds or reuses the ViewHolder, then returns early when
     * the list is empty or shorter than the count. It then branches on the row's visibility flag
     * and battery value and, for full rows, on score, DNA state and driver type. Rows are
     * recycled, so each branch sets the visibility of the views it uses; any view a branch leaves
     * alone keeps what the previous row put there, listeners included.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declared final so the anonymous click handlers below can capture it. Each handler acts
        // on this holder's views, which are whichever row the view is currently showing.
        final ViewHolder holder;
        // Runs only for a freshly inflated row. It looks up each child view once, caches it in the
        // holder, and loads the images that are the same for every row.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout file's root layout parameters are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.driver_way_activity_driver_core_routes_daily,
                    null);
            /* 开始时间，结束时间,开始地址,结束地址 */
            holder.driverWayCoreStartLeftTv = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_routes_daily_left_start);
            holder.driverWayCoreStartRightTv = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_routes_daily_right_start);
            holder.driverWayCoreEndLeftTv = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_routes_daily_left_end);
            holder.driverWayCoreEndRightTv = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_routes_daily_right_end);
            holder.driverWayCoreCenterRightTimeTv = (TextView) convertView
                    .findViewById(R.id.driver_way_driver_core_time_right_tv);
            holder.driverWayCoreCenterRightSpeedTv = (TextView) convertView
                    .findViewById(R.id.driver_way_driver_core_speed_right_tv);
            holder.driverWayCoreCenterRightDistanceTv = (TextView) convertView
                    .findViewById(R.id.driver_way_driver_core_distance_right_tv);
            holder.driverWayCoreScoreTv = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_routes_daily_left_score);
            holder.driverWayCoreProgressBar = (CircleBigProgressBar) convertView
                    .findViewById(R.id.driver_way_driver_core_circleProgressBar);
            // The car background is set once per inflated view; the progress value is set later
            // for each row.
            holder.driverWayCoreProgressBar.setBackgroundResource(R.drawable.driver_way_driver_core_car);

			/* 连接线 */
            holder.driverWayCenterLineIv = (ImageView) convertView
                    .findViewById(R.id.driver_way_core_center_line_iv);
            holder.driverWayGolbalLineIv = (ImageView) convertView.findViewById(R.id.driver_core_golbal_line_iv);
            holder.driverWayEndLineIv = (ImageView) convertView.findViewById(R.id.driver_core_end_line_iv);

            holder.driverWayEndIv = (ImageView) convertView
                    .findViewById(R.id.driver_way_driver_core_travel_end_imageView);
			/* 分数 */
            holder.driverWayCoreSocreText = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_core_score_text);
			/* 跳转到行程列表 */
            holder.driverWayCoreGolbalRelativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.driver_way_core_center_right_linearlayout);
            /* 行程开始滑动 */
            holder.driverWayCoreStartRelativelayout = (RelativeLayout) convertView
                    .findViewById(R.id.driver_way_core_start_relativelayout);
            /* 中间 */
            holder.driverWayCoreCenterRelativelayout = (RelativeLayout) convertView
                    .findViewById(R.id.driver_way_core_center_linearlayout);
            /* 结束 */
            holder.driverWayCoreEndRelativelayout = (RelativeLayout) convertView
                    .findViewById(R.id.driver_way_core_list_end_linearlayout);
			/* 评分状态布局 */
            holder.driverWayCoreScoreStatusRelativelayout = (RelativeLayout) convertView
                    .findViewById(R.id.driver_way_core_score_status_relativelayout);
            /* 正在分析布局 */
            holder.driverWayCoreAnaylizingRelativelayout = (RelativeLayout) convertView
                    .findViewById(R.id.driver_way_core_anaylizing_relativelayout);
            /* 分析背景 */
            holder.driverWayCoreScoreBackgroundIv = (ImageView) convertView
                    .findViewById(R.id.driver_way_core_score_background_iv);
            // The score background image does not vary between rows, so it is loaded once per
            // inflated view.
            BitmapUtil.loadImage(holder.driverWayCoreScoreBackgroundIv,
                    R.drawable.driver_way_core_score_status_background, mContext);
            /* 行车中布局 */
            holder.driverWayCoreDrivingIv = (ImageView) convertView.findViewById(R.id.driver_way_core_driving_iv);
			/* 是否自驾 */
            holder.driver_way_core_little_iv = (ImageView) convertView.findViewById(R.id.driver_way_core_little_iv);
			/*分析失败*/
            holder.driverWayCoreAnaylizingFailIv = (ImageView) convertView.findViewById(R.id.driver_way_core_anaylizing_fail_iv);
            // The failure image is loaded once per view here; only its visibility and click
            // handler change during binding.
            BitmapUtil.loadImage(holder.driverWayCoreAnaylizingFailIv, R.drawable.driver_way_core_anaylizing_fail, mContext);
			/* 分析图片 */
            holder.driverWayCoreAnaylizingIv = (ImageView) convertView
                    .findViewById(R.id.driver_way_core_anaylizing_iv);
			/* 跳转到评分详情专业和运气 */
            holder.driverWayCoreScoreTextRelativelayout = (RelativeLayout) convertView
                    .findViewById(R.id.driver_way_core_score_relativelayout);
            /* 开始点 */
            holder.driverWayCoreStartPoint = (ImageView) convertView.findViewById(R.id.driver_way_driver_core_travel_route_end_imageView);
            // The start-point image is fixed per view. Binding changes only whether it is VISIBLE
            // or INVISIBLE.
            BitmapUtil.loadImage(holder.driverWayCoreStartPoint, R.drawable.driver_way_driver_core_travel_route_start, mContext);
			/* 我的行程，其他行程 */
            holder.driver_way_core_list_my_roadway = (Button) convertView.findViewById(R.id.driver_way_core_list_my_roadway);
            holder.driver_way_core_list_other_roadway = (Button) convertView.findViewById(R.id.driver_way_core_list_other_roadway);
            holder.textView_driver_way_driver_core_show_roadway_belong = (TextView) convertView.findViewById(R.id.textView_driver_way_driver_core_show_roadway_belong);
			/* 其他行程布局 */
            holder.driver_way_core_list_choose_linearlayout = (LinearLayout) convertView
                    .findViewById(R.id.driver_way_core_list_choose_linearlayout);
			/* 出租车，公交车，地铁 ，其他 */
            holder.textView_driver_way_driver_core_choose_taxi = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_choose_taxi);
            holder.textView_driver_way_driver_core_choose_bus = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_choose_bus);
            holder.textView_driver_way_driver_core_choose_metro = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_choose_metro);
            holder.textView_driver_way_driver_core_choose_other = (TextView) convertView
                    .findViewById(R.id.textView_driver_way_driver_core_choose_other);
			/* 查看行程详情箭头 */
            holder.driverWayCoreArrowIv = (ImageView) convertView
                    .findViewById(R.id.driver_way_core_arrow_iv);
            BitmapUtil.loadImage(holder.driverWayCoreArrowIv, R.drawable.driver_way_core_arrow, mContext);
			/* 结束点 */
            holder.driverWayEndPointIv = (ImageView) convertView.findViewById(R.id.driver_way_driver_core_travel_route_imageView);
            BitmapUtil.loadImage(holder.driverWayEndPointIv, R.drawable.driver_way_driver_core_travel_route_end, mContext);
			/* 车 */
            holder.driverWayCarIv = (ImageView) convertView
                    .findViewById(R.id.driver_way_core_car_iv);
            // The arrow, end-point and car images below are also loaded once and never changed
            // during binding.
            BitmapUtil.loadImage(holder.driverWayCarIv, R.drawable.driver_way_core_car, mContext);
			/* 省电顶部布局 */
            holder.driverWayCoreTopShengdian = (LinearLayout) convertView
                    .findViewById(R.id.driver_way_core_shengdian_top_linearlayout);
        /* 省电底部布局 */
            holder.driverWayCoreShengdian = (LinearLayout) convertView
                    .findViewById(R.id.driver_way_core_shengdian_linearlayout);

        /* 显示上一段行程结束时间-当前行程开始时间 */
            holder.driverWayCoreTopShengdianText = (TextView) convertView
                    .findViewById(R.id.driver_way_core_shengdian_time_top);
        /* 点击起始时间显示省电时间 */
            holder.driverWayCoreTopShengdianImageView = (ImageView) convertView
                    .findViewById(R.id.driver_way_core_top_shengdian_imageview);

        /* 顶部布局 */
            holder.driverWayCoreTopTextLinearlayout = (LinearLayout) convertView
                    .findViewById(R.id.driver_way_core_top_text_linearlayout);

            // The container of the full trip view. It is hidden for collapsed and power-save rows
            // and shown for full rows.
            holder.driverWayCoreGlobalView = convertView
                    .findViewById(R.id.driver_way_core_daily_relativelative);

            // Storing the holder as the view's tag lets a recycled convertView skip all the
            // lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh Animation is loaded on every bind. The analysing state and the upload-retry
        // handler, which captures it, both start it on the score background.
        final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.driver_way_core_loading);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Read from the default preferences on every bind, so a change appears at the next
        // refresh; the value is 0 when unset. A value of 2 turns on the self-driving confirmation
        // paths in the score area, and 1 turns on the driver-type buttons.
        final int isDna = sp.getInt(Constants.IS_DNA, 0);
		/* 没有数据时直接返回 */
        if (roadWayInfos == null || roadWayInfos.size() == 0) {
            // The returned view keeps whatever the previously bound row left in it, because
            // nothing is reset before this exit.
            return convertView;
        }
        // The count can exceed the list size after a null list.
        if (position >= roadWayInfos.size()) {
            // Like the exit above, this returns the view without resetting it.
            return convertView;
        }
        //省电模式
        {
            // The top band is hidden first so every path starts with it off; only the power-save
            // branch turns it back on.
            holder.driverWayCoreTopShengdian.setVisibility(View.GONE);

            // Only rows whose visiable value is 1 are drawn. Any other value falls to the final
            // else, which collapses the row.
            if (roadWayInfos.get(position).getVisiable() == 1) {
                //顶部显示模式
                if (roadWayInfos.get(position).getBattery() > 0.0f) {
                    // A battery value above 0.0 turns the row into a power-save band: every trip
                    // view is hidden and only the top band with its time range shows. A value of
                    // zero or less draws the full trip instead.
                    holder.driverWayCoreTopShengdian.setVisibility(View.VISIBLE);
                    holder.driverWayCoreShengdian.setVisibility(View.GONE);
                    // The end icon is reset to the trip-end image before being hidden. The middle
                    // branch, and the last-row branch when another row follows it, can swap it for
                    // the power-save icon.
                    BitmapUtil.loadImage(holder.driverWayEndIv, R.drawable.driver_way_driver_core_travel_end, mContext);
                    holder.driverWayCoreGlobalView.setVisibility(View.GONE);
                    holder.driverWayCoreStartRelativelayout.setVisibility(View.GONE);
                    holder.driverWayCoreCenterRelativelayout.setVisibility(View.GONE);
                    holder.driverWayCoreEndRelativelayout.setVisibility(View.GONE);
                    holder.driverWayCenterLineIv.setVisibility(View.GONE);
                    holder.driverWayGolbalLineIv.setVisibility(View.GONE);
                    holder.driverWayEndLineIv.setVisibility(View.GONE);
                    holder.driverWayEndIv.setVisibility(View.GONE);
                    // The band text depends on where the row sits in the list: the first row, the
                    // last row, or any row between them.
                    if (position == 0) {
                        //顶部
                        holder.driverWayCoreTopShengdian.setVisibility(View.VISIBLE);
                        holder.driverWayCoreTopTextLinearlayout.setVisibility(View.GONE);
                        holder.driverWayCoreShengdian.setVisibility(View.GONE);
                        // Holds today as an eight-digit yyyyMMdd number so it can be compared with
                        // the row's travel id. If formatting or parsing throws, it stays 0 and the
                        // "today" case cannot match.
                        int time = 0; // 格式化为日期
                        try { // 获取当前时间

                            time = Integer.parseInt(timeFormat.format(new Date().getTime()));
                        } catch (Exception e) {
                        }

                        // Tags are multiplied by 1000 here, so they are read as seconds. A
                        // non-zero end tag gives "begin-end". With an end tag of 0, a travel id
                        // equal to today's number gives "begin-current time", and any other day
                        // gives "begin-24:00". Example: end tag 0 on today's travel id shows the
                        // begin time, a dash, and the current HH:mm.
                        if (roadWayInfos.get(position).getEndtimetag() != 0) {
                            holder.driverWayCoreTopShengdianText.setText(dateFormat
                                    .format(roadWayInfos.get(position).getBegintimetag() * 1000)
                                    + "-" + dateFormat.format(roadWayInfos.get(position).getEndtimetag() * 1000));
                        } else if (roadWayInfos.get(position).getTravelid() == time) {
                            holder.driverWayCoreTopShengdianText.setText(dateFormat
                                    .format(roadWayInfos.get(position).getBegintimetag() * 1000)
                                    + "-" + dateFormat.format(new Date().getTime()));
                        } else {
                            holder.driverWayCoreTopShengdianText.setText(dateFormat
                                    .format(roadWayInfos.get(position).getBegintimetag() * 1000) + "-" + "24:00");
                        }
                        // On the first row the end icon toggles the bottom band only when at least
                        // one more row follows.
                        if ((position + 1) < roadWayInfos.size()) {
                           /* （logo）*/
                            holder.driverWayEndIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // isShown is false whenever the band or any of its ancestors
                                    // is not visible. In that case the click takes the
                                    // make-visible path.
                                    if (holder.driverWayCoreShengdian.isShown()) {
                                        holder.driverWayCoreShengdian.setVisibility(View.GONE);
                                    } else {
                                        holder.driverWayCoreShengdian.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }


                        // The top image toggles the time text under the band. The same toggle is
                        // bound in all three position branches.
                        holder.driverWayCoreTopShengdianImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.driverWayCoreTopTextLinearlayout.isShown()) {
                                    holder.driverWayCoreTopTextLinearlayout.setVisibility(View.GONE);
                                } else {
                                    holder.driverWayCoreTopTextLinearlayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    } else if (position == roadWayInfos.size() - 1) {
                        // 底部
                        holder.driverWayCoreTopShengdian.setVisibility(View.VISIBLE);
                        // The time text starts hidden each time the row binds, so a band toggled
                        // open before recycling comes back closed.
                        holder.driverWayCoreTopTextLinearlayout.setVisibility(View.GONE);

                        holder.driverWayCoreShengdian.setVisibility(View.GONE);
                        // Compared against the list size. The last row shows the
                        // range from 0:00 to its end tag.
                        holder.driverWayCoreTopShengdianText
                                .setText("0:00" + "-" + dateFormat
                                        .format(roadWayInfos.get(position).getEndtimetag() * 1000));
                        if ((position + 1) < roadWayInfos.size()) {
                             /* （logo）*/
                            BitmapUtil.loadImage(holder.driverWayEndIv, R.drawable.driver_way_core_shengdian_imageview, mContext);
                            holder.driverWayEndIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (holder.driverWayCoreShengdian.isShown()) {
                                        holder.driverWayCoreShengdian.setVisibility(View.GONE);
                                    } else {
                                        holder.driverWayCoreShengdian.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        holder.driverWayCoreTopShengdianImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.driverWayCoreTopTextLinearlayout.isShown()) {
                                    holder.driverWayCoreTopTextLinearlayout.setVisibility(View.GONE);
                                } else {
                                    holder.driverWayCoreTopTextLinearlayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        //中间
                        holder.driverWayCoreTopShengdian.setVisibility(View.VISIBLE);
                        holder.driverWayCoreTopTextLinearlayout.setVisibility(View.GONE);

                        holder.driverWayCoreShengdian.setVisibility(View.GONE);
                        // A middle band runs from this row's begin tag to the previous row's begin
                        // tag, both read as seconds. Example: if this row begins at 14:00 and row
                        // position-1 begins at 16:00, the text is "14:00-16:00".
                        holder.driverWayCoreTopShengdianText
                                .setText(dateFormat.format(roadWayInfos.get(position).getBegintimetag() * 1000) + "-"
                                        + dateFormat.format(roadWayInfos.get(position - 1).getBegintimetag() * 1000));
                        if ((position + 1) < roadWayInfos.size()) {
                             /* （logo）*/
                            BitmapUtil.loadImage(holder.driverWayEndIv, R.drawable.driver_way_core_shengdian_imageview, mContext);
                            holder.driverWayEndIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (holder.driverWayCoreShengdian.isShown()) {
                                        holder.driverWayCoreShengdian.setVisibility(View.GONE);
                                    } else {
                                        holder.driverWayCoreShengdian.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        holder.driverWayCoreTopShengdianImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.driverWayCoreTopTextLinearlayout.isShown()) {
                                    holder.driverWayCoreTopTextLinearlayout.setVisibility(View.GONE);
                                } else {
                                    holder.driverWayCoreTopTextLinearlayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
					/*只有一段行程或最后一段行程类型不为2时，隐藏结束图标和起始点*/
                    if (roadWayInfos.size() == 1 || roadWayInfos.get(roadWayInfos.size() - 1).getRoadwaytype() != 2) {
                        // This runs after the position branches, so it applies to every power-save
                        // row when the list has one row or the last row's roadwaytype is not 2.
                        holder.driverWayEndIv.setVisibility(View.GONE);
                        // INVISIBLE keeps the start point's space in the layout, which GONE would
                        // remove.
                        holder.driverWayCoreStartPoint.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //原模式
                    holder.driverWayCoreTopShengdian.setVisibility(View.GONE);
                    // Full-trip mode: every view that the collapsed and power-save paths hide is
                    // shown again here, because the holder may come from either kind of row.
                    holder.driverWayCoreShengdian.setVisibility(View.GONE);
                    BitmapUtil.loadImage(holder.driverWayEndIv, R.drawable.driver_way_driver_core_travel_end, mContext);
                    holder.driverWayCoreGlobalView.setVisibility(View.VISIBLE);
                    holder.driverWayCoreStartRelativelayout.setVisibility(View.VISIBLE);
                    holder.driverWayCoreCenterRelativelayout.setVisibility(View.VISIBLE);
                    holder.driverWayCoreEndRelativelayout.setVisibility(View.VISIBLE);
                    holder.driverWayCenterLineIv.setVisibility(View.VISIBLE);
                    holder.driverWayGolbalLineIv.setVisibility(View.VISIBLE);
                    holder.driverWayEndLineIv.setVisibility(View.VISIBLE);
                    holder.driverWayEndIv.setVisibility(View.VISIBLE);
                    BitmapUtil.loadImage(holder.driverWayEndIv, R.drawable.driver_way_driver_core_travel_end, mContext);

                    // Tags below 10,000,000,000 are read as seconds and scaled to milliseconds;
                    // larger tags are used as milliseconds. Example: 1,500,000,000 becomes
                    // 1,500,000,000,000, and 1,500,000,000,000 is used as it is, so both format to
                    // the same HH:mm. The begin time is written into the view named EndLeft.
                    if (roadWayInfos.get(position).getBegintimetag() < 10000000000L) {
                        holder.driverWayCoreEndLeftTv.setText(dateFormat
                                .format(roadWayInfos.get(position).getBegintimetag() * 1000));
                    } else {
                        holder.driverWayCoreEndLeftTv
                                .setText(dateFormat.format(roadWayInfos.get(position).getBegintimetag()));
                    }

                    // The same seconds-or-milliseconds rule applies here. The end tag is written
                    // into the view named StartLeft, the reverse of the names used for the begin
                    // tag.
                    if (roadWayInfos.get(position).getEndtimetag() < 10000000000L) {
                        holder.driverWayCoreStartLeftTv.setText(
                                dateFormat.format(roadWayInfos.get(position).getEndtimetag() * 1000));
                    } else {
                        holder.driverWayCoreStartLeftTv
                                .setText(dateFormat.format(roadWayInfos.get(position).getEndtimetag()));
                    }

			/* 查询行程 */
                    final TravelRecord travelRecord = helper.getTravelRecord(roadWayInfos.get(position).getBegintimetag(),
                            userId);

                    // The travel record above is looked up by the raw, unscaled begin tag. A null
                    // issecret on the row counts as 0, meaning not secret.
                    isSecret = roadWayInfos.get(position).getIssecret() == null ? 0
                            : roadWayInfos.get(position).getIssecret();
                    // The OBD privacy preference can only make rows secret. It never clears a
                    // secret flag the row already has.
                    if (PingAnXing_Yinsi_obd && terminalType.equals(Constants.OBD)) {
                        isSecret = 1;
                    }
                    // Places are filled only for rows that are not secret. Secret rows get empty
                    // text, so a recycled view does not keep the previous row's place names.
                    if (isSecret == 0) {
                        // The travel record keyed by the begin tag supplies the text for EndRight,
                        // and its locality is also copied into the in-memory row as endlocality.
                        // Only a missing record or an empty-string locality falls back to the
                        // stored RoadWayInfo row.
                        if (travelRecord != null && !"".equals(travelRecord.getLocality())) {
                            roadWayInfos.get(position).setEndlocality(travelRecord.getLocality());
                            holder.driverWayCoreEndRightTv.setText(travelRecord.getLocality());
                        } else {
                            // The fallback query uses the row's user id as text, or an empty
                            // string when it is null, and reads the first result it returns.
                            String cid = roadWayInfos.get(position).getUserId() == null ? ""
                                    : roadWayInfos.get(position).getUserId() + "";
                            RoadWayInfo roadWayInfo = helper
                                    .getRoadWayInfoByRoadWayId(roadWayInfos.get(position).getBegintimetag(), cid).get(0);
                            holder.driverWayCoreEndRightTv.setText(roadWayInfo.getEndlocality());
                        }

                        // The travel record keyed by the end tag fills StartRight and the row's
                        // beginlocality. Its fallback below still queries by the begin tag.
                        final TravelRecord travelRecord1 = helper
                                .getTravelRecord(roadWayInfos.get(position).getEndtimetag(), userId);
                        if (travelRecord1 != null && !"".equals(travelRecord1.getLocality())) {
                            roadWayInfos.get(position).setBeginlocality(travelRecord1.getLocality());
                            holder.driverWayCoreStartRightTv.setText(travelRecord1.getLocality());
                        } else {
                            String cid = roadWayInfos.get(position).getUserId() == null ? ""
                                    : roadWayInfos.get(position).getUserId() + "";

                            RoadWayInfo roadWayInfo = helper
                                    .getRoadWayInfoByRoadWayId(roadWayInfos.get(position).getBegintimetag(), cid).get(0);
                            holder.driverWayCoreStartRightTv.setText(roadWayInfo.getBeginlocality());
                        }

                    } else {
                        holder.driverWayCoreEndRightTv.setText("");
                        holder.driverWayCoreStartRightTv.setText("");
                    }

			/* 评分 */
                    int socre = -3;
                    // Score codes: -3 means no stored row for this begin tag, -1 means the stored
                    // value is null, and any other number is the stored score. A score of -3 on a
                    // row whose isupload is not 2 falls to the last branch, which hides the score
                    // views.
                    List<RoadWayInfo> roadWayInfo = helper
                            .getRoadWayInfoByBeginTimeTag(roadWayInfos.get(position).getBegintimetag(), userId);
                    // Only the first stored row for this begin tag gives the score. An empty
                    // result leaves the code at -3.
                    if (roadWayInfo.size() > 0) {
                        socre = roadWayInfo.get(0).getRoadwayvalue() == null ? -1 : roadWayInfo.get(0).getRoadwayvalue();
                    }
			/* 距离 */
                    final double distance = roadWayInfos.get(position).getRoadwaydistance();
			/* 时间 */
                    final float time = roadWayInfos.get(position).getRoadwaytimespan();
			/* 显示用驾驶时间 */
                    holder.driverWayCoreCenterRightTimeTv.setText(DateTimeUtil.getTimeFromLong(time));
			/* 速度 */
                    final float speed = (float) (distance / time) * 3.6f;
			/* 正在驾车中 */
                    if (DriverCoreActivity.IS_DRIVING && position == 0) {
                        // While the static IS_DRIVING flag is set, the first row shows the driving
                        // image in place of any score, whatever value is stored.
                        BitmapUtil.loadImage(holder.driverWayCoreDrivingIv, R.drawable.driver_way_core_driving, mContext);
                        holder.driverWayCoreScoreTv.setVisibility(View.GONE);
                        holder.driverWayCoreSocreText.setVisibility(View.GONE);
                        holder.driverWayCoreProgressBar.setVisibility(View.GONE);
                        holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.VISIBLE);
                        holder.driverWayCoreDrivingIv.setVisibility(View.VISIBLE);
                        holder.driverWayCoreAnaylizingRelativelayout.setVisibility(View.GONE);
                        holder.driverWayCoreAnaylizingFailIv.setVisibility(View.GONE);
                    } else if (socre >= 0) {
                        // dnaUpdate and driverFlag are read when the row binds, and the click
                        // handlers below capture those values. The dialog handlers write a new
                        // dnaUpdate and reload the list, so the next bind sees it.
                        final int dnaUpdateCount = roadWayInfos.get(position).getDnaUpdate();
                        final int flag = roadWayInfos.get(position).getDriverFlag();

                        // When IS_DNA is 2, the path depends on driverFlag and dnaUpdate. If
                        // neither equals 2, the score shows, with a confirmed-self icon when
                        // dnaUpdate is 1. Otherwise, dnaUpdate 1 shows the score alone, while 0 or
                        // 2 shows the score next to the driving image with a not-self icon.
                        // Example: driverFlag 2 with dnaUpdate 0 takes that last path, and tapping
                        // the driving image opens the question dialog.
                        if (isDna == 2) {
                            if (flag != 2 && dnaUpdateCount != 2) {
                                if (dnaUpdateCount == 1) {
                                    holder.driver_way_core_little_iv.setVisibility(View.VISIBLE);
                                    BitmapUtil.loadImage(holder.driver_way_core_little_iv,
                                            R.drawable.driver_way_core_self_driver_sure, mContext);
                                } else {
                                    // Hidden for any dnaUpdate other than 1, so the icon does not
                                    // carry over from a recycled row.
                                    holder.driver_way_core_little_iv.setVisibility(View.GONE);
                                }
                                holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.GONE);
                                holder.driverWayCoreDrivingIv.setVisibility(View.GONE);
                                holder.driverWayCoreAnaylizingRelativelayout.setVisibility(View.GONE);
                                holder.driverWayCoreAnaylizingFailIv.setVisibility(View.GONE);
                                holder.driverWayCoreScoreTv.setVisibility(View.VISIBLE);
                                holder.driverWayCoreSocreText.setVisibility(View.VISIBLE);
                                holder.driverWayCoreProgressBar.setVisibility(View.VISIBLE);

                                holder.driverWayCoreSocreText.setText("分");
                                // The score text uses the asset font, and the progress bar
                                // receives the same number that the text shows.
                                holder.driverWayCoreScoreTv.setTypeface(numberFont);
                                holder.driverWayCoreScoreTv.setText("" + socre);
                                holder.driverWayCoreProgressBar.setProgress(socre);
                                // animTwo refers only to the analysing animation started most
                                // recently by any row. Binding a scored row stops it, even if that
                                // animation belongs to another row that is still analysing.
                                if (animTwo != null && animTwo.isRunning()) {
                                    animTwo.stop();
                                    animTwo = null;
                                }
                                //跳转到评分详情页面
                                holder.driverWayCoreScoreTextRelativelayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // An accepted click clears isclick for the whole adapter.
                                        // Within this class it becomes true again only when the
                                        // trip-list click meets a secret row, so until then all
                                        // score and trip-list clicks on every row are ignored.
                                        if (isclick) {
                                            isclick = false;
                                            TalkingdataCommon.addTalkData(mContext, "点击评分按钮", "点击评分按钮",
                                                    null);
                                            Intent intent = new Intent(mContext, DailyScoreDetailActivity.class);
                                            // position is checked again because a dialog handler
                                            // may have refilled the list after this row was bound.
                                            // If the list is now shorter, startTime is 0 and no
                                            // row object is sent.
                                            intent.putExtra("startTime",
                                                    position < roadWayInfos.size()
                                                            ? roadWayInfos.get(position).getBegintimetag() : 0);
                                            intent.putExtra("speed", speed);
                                            intent.putExtra("dnaupdateCount", dnaUpdateCount);
                                            intent.putExtra("is_dna", isDna);
                                            intent.putExtra("dnaFlag", flag);
                                            if (position < roadWayInfos.size()) {
                                                intent.putExtra("roadWayinfo", (Serializable) roadWayInfos.get(position));
                                            }
                                            mContext.startActivity(intent);
                                            // Clears the static flags IS_TOP_ACTIVITY and IS_CORE
                                            // in DrivewayConstants once the detail screen has been
                                            // started.
                                            DrivewayConstants.IS_TOP_ACTIVITY = false;
                                            DrivewayConstants.IS_CORE = false;
                                        }
                                    }

                                });
                            } else {
                                // Reached when driverFlag or dnaUpdate is 2. Here dnaUpdate 1
                                // implies driverFlag is 2, and the score is shown without the
                                // driving image or the dialog.
                                if (dnaUpdateCount == 1) {
                                    holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.GONE);
                                    holder.driverWayCoreDrivingIv.setVisibility(View.GONE);
                                    holder.driverWayCoreAnaylizingRelativelayout.setVisibility(View.GONE);
                                    holder.driverWayCoreAnaylizingFailIv.setVisibility(View.GONE);
                                    holder.driverWayCoreScoreTv.setVisibility(View.VISIBLE);
                                    holder.driverWayCoreSocreText.setVisibility(View.VISIBLE);
                                    holder.driverWayCoreProgressBar.setVisibility(View.VISIBLE);

                                    holder.driverWayCoreSocreText.setText("分");
                                    holder.driverWayCoreScoreTv.setTypeface(numberFont);
                                    holder.driverWayCoreScoreTv.setText("" + socre);
                                    holder.driverWayCoreProgressBar.setProgress(socre);
                                    if (animTwo != null && animTwo.isRunning()) {
                                        animTwo.stop();
                                        animTwo = null;
                                    }
                                    //跳转到评分详情页面
                                    holder.driverWayCoreScoreTextRelativelayout.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (isclick) {
                                                isclick = false;
                                                TalkingdataCommon.addTalkData(mContext, "点击评分按钮", "点击评分按钮",
                                                        null);
                                                Intent intent = new Intent(mContext, DailyScoreDetailActivity.class);
                                                intent.putExtra("startTime",
                                                        position < roadWayInfos.size()
                                                                ? roadWayInfos.get(position).getBegintimetag() : 0);
                                                intent.putExtra("speed", speed);
                                                intent.putExtra("dnaupdateCount", dnaUpdateCount);
                                                intent.putExtra("is_dna", isDna);
                                                intent.putExtra("dnaFlag", flag);
                                                if (position < roadWayInfos.size()) {
                                                    intent.putExtra("roadWayinfo", (Serializable) roadWayInfos.get(position));
                                                }
                                                mContext.startActivity(intent);
                                                DrivewayConstants.IS_TOP_ACTIVITY = false;
                                                DrivewayConstants.IS_CORE = false;
                                            }
                                        }

                                    });
                                } else {
                                    // dnaUpdate 2 selects the driver_way_core_unself_driver_sure
                                    // icon and 0 selects driver_way_core_unself_driver. Any other
                                    // value leaves the icon as the recycled view had it.
                                    if (dnaUpdateCount == 2) {
                                        holder.driver_way_core_little_iv.setVisibility(View.VISIBLE);
                                        BitmapUtil.loadImage(holder.driver_way_core_little_iv,
                                                R.drawable.driver_way_core_unself_driver_sure, mContext);
                                    } else if (dnaUpdateCount == 0) {
                                        holder.driver_way_core_little_iv.setVisibility(View.VISIBLE);
                                        BitmapUtil.loadImage(holder.driver_way_core_little_iv,
                                                R.drawable.driver_way_core_unself_driver, mContext);
                                    }

                                    // No score-detail click is bound on this path. The score area
                                    // keeps whatever click handler an earlier bind left on the
                                    // view.
                                    holder.driverWayCoreScoreTv.setVisibility(View.VISIBLE);
                                    holder.driverWayCoreSocreText.setVisibility(View.VISIBLE);
                                    holder.driverWayCoreProgressBar.setVisibility(View.VISIBLE);

                                    holder.driverWayCoreSocreText.setText("分");
                                    holder.driverWayCoreScoreTv.setTypeface(numberFont);
                                    holder.driverWayCoreScoreTv.setText("" + socre);
                                    holder.driverWayCoreProgressBar.setProgress(socre);

                                    // Unlike the other score paths, the status block and driving
                                    // image stay visible beside the score, so the driving image
                                    // can receive taps.
                                    holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.VISIBLE);
                                    holder.driverWayCoreDrivingIv.setVisibility(View.VISIBLE);
                                    holder.driverWayCoreAnaylizingRelativelayout.setVisibility(View.GONE);
                                    holder.driverWayCoreAnaylizingFailIv.setVisibility(View.GONE);

			         /*非自驾*/
                                    //点击上传是本人驾驶
                                    final UnselfMessageDialogUtil.OnRightListener rightListener = new UnselfMessageDialogUtil.OnRightListener() {

                                        @Override
                                        public void onClick() {
                                            // The right choice sends 1 through DataPolicy, sets
                                            // dnaUpdate to 1 on the row and in the database, then
                                            // reloads every row of the same travel. Without a
                                            // network it only shows a toast and changes nothing.
                                            if (BitmapLoader.isNetworkAvailable(mContext)) {
                                                final TravelDBHelper dbHelper = TravelDBHelper.getInstance(mContext);
                                                DataPolicy dataPolicy = new DataPolicy(mContext);
                                                // These position checks guard against a list that
                                                // was refilled after binding. If the row is gone,
                                                // nothing is sent and nothing is stored.
                                                if (position < roadWayInfos.size()) {
                                                    dataPolicy.updateTripSelfDriveAlter(
                                                            roadWayInfos.get(position).getBegintimetag(), 1, mContext);
                                                }
                                                if (position >= roadWayInfos.size()) {
                                                    return;
                                                }

                                                RoadWayInfo roadWayInfo = roadWayInfos.get(position);
                                                roadWayInfo.setDnaUpdate(1);
                                                dbHelper.updateToRoadWayInfoTable(roadWayInfo);
                                                // Rows are reloaded by travel id, keyed by the row's
                                                // user id or the adapter's userId when that is null.
                                                // The cast expects the helper to return an
                                                // ArrayList.
                                                List<RoadWayInfo> data = (ArrayList<RoadWayInfo>) helper
                                                        .getRoadWayInfoByTravelId(roadWayInfo.getTravelid(),
                                                                roadWayInfo.getUserId() == null ? userId
                                                                        : roadWayInfo.getUserId().toString());

                                                // Refills the shared list in place in reverse query
                                                // order; the count follows the new size.
                                                roadWayInfos.clear();
                                                // The reverse copy turns query order [a, b, c] into
                                                // the list order [c, b, a].
                                                for (int i = 0; i < data.size(); i++) {
                                                    roadWayInfos.add(data.get(data.size() - 1 - i));
                                                }
                                                // Every row is rebound from the refilled list, and
                                                // each handler bound from now on captures a position
                                                // in the new order.
                                                notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, "您现在的网络状态不稳定，请检查网络之后重试...", Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }

                                    };

                                    final UnselfMessageDialogUtil.OnLeftListener leftListener = new UnselfMessageDialogUtil.OnLeftListener() {

                                        @Override
                                        public void onClick() {
                                            // The left choice follows the same steps as the right
                                            // one but writes 2. After the rebind, a dnaUpdate of 2
                                            // selects the driver_way_core_unself_driver_sure icon.
                                            if (BitmapLoader.isNetworkAvailable(mContext)) {
                                                final TravelDBHelper dbHelper = TravelDBHelper.getInstance(mContext);
                                                DataPolicy dataPolicy = new DataPolicy(mContext);
                                                if (position < roadWayInfos.size()) {
                                                    dataPolicy.updateTripSelfDriveAlter(
                                                            roadWayInfos.get(position).getBegintimetag(), 2, mContext);
                                                }
                                                if (position >= roadWayInfos.size()) {
                                                    return;
                                                }

                                                RoadWayInfo roadWayInfo = roadWayInfos.get(position);
                                                roadWayInfo.setDnaUpdate(2);
                                                dbHelper.updateToRoadWayInfoTable(roadWayInfo);
                                                List<RoadWayInfo> data = (ArrayList<RoadWayInfo>) helper
                                                        .getRoadWayInfoByTravelId(roadWayInfo.getTravelid(),
                                                                roadWayInfo.getUserId() == null ? userId
                                                                        : roadWayInfo.getUserId().toString());

                                                roadWayInfos.clear();
                                                for (int i = 0; i < data.size(); i++) {
                                                    roadWayInfos.add(data.get(data.size() - 1 - i));
                                                }
                                                notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, "您现在的网络状态不稳定，请检查网络之后重试...", Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    };

                                    // The question dialog opens only if dnaUpdate was 0 when the
                                    // row was bound. Both listeners are registered through static
                                    // setters just before the dialog is shown, so the most recent
                                    // registration is the one used.
                                    holder.driverWayCoreDrivingIv.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (dnaUpdateCount == 0) {
                                                UnselfMessageDialogUtil.setRightListener(rightListener);
                                                UnselfMessageDialogUtil.setLeftListener(leftListener);
                                                UnselfMessageDialogUtil.showAlertDialog(mContext, "",
                                                        "根据您以前的驾驶情况，这段行程好像不是您本人驾驶。", "非本人驾驶", "本人驾驶");

                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // When IS_DNA is not 2, the stored score is shown plainly.
                            // driver_way_core_little_iv is not touched on this path.
                            holder.driverWayCoreScoreTv.setVisibility(View.VISIBLE);
                            holder.driverWayCoreSocreText.setVisibility(View.VISIBLE);
                            holder.driverWayCoreProgressBar.setVisibility(View.VISIBLE);
                            holder.driverWayCoreSocreText.setText("分");
                            holder.driverWayCoreScoreTv.setTypeface(numberFont);
                            holder.driverWayCoreScoreTv.setText("" + socre);
                            holder.driverWayCoreProgressBar.setProgress(socre);

			/*正常模式*/
                            holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.GONE);
                            holder.driverWayCoreDrivingIv.setVisibility(View.GONE);
                            holder.driverWayCoreAnaylizingRelativelayout.setVisibility(View.GONE);
                            holder.driverWayCoreAnaylizingFailIv.setVisibility(View.GONE);
                            if (animTwo != null && animTwo.isRunning()) {
                                animTwo.stop();
                                animTwo = null;
                            }
                        /*跳转到评分详情页面*/
                            holder.driverWayCoreScoreTextRelativelayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // This uses the same gate as the other score clicks but sends
                                    // no is_dna or dnaFlag extras.
                                    if (isclick) {
                                        isclick = false;
                                        TalkingdataCommon.addTalkData(mContext, "点击评分按钮", "点击评分按钮", null);
                                        Intent intent = new Intent(mContext, DailyScoreDetailActivity.class);
                                        intent.putExtra("startTime",
                                                position < roadWayInfos.size()
                                                        ? roadWayInfos.get(position).getBegintimetag() : 0);
                                        intent.putExtra("speed", speed);
                                        intent.putExtra("dnaupdateCount", dnaUpdateCount);
                                        if (position < roadWayInfos.size()) {
                                            intent.putExtra("roadWayinfo", (Serializable) roadWayInfos.get(position));
                                        }
                                        mContext.startActivity(intent);
                                        DrivewayConstants.IS_TOP_ACTIVITY = false;
                                        DrivewayConstants.IS_CORE = false;
                                    }
                                }

                            });
                        }
                    } else if (socre == -1) {
                        // A null stored value (code -1) means the trip is still being analysed.
                        // The score views are hidden and the analysing animation runs in the
                        // status block.
                        holder.driverWayCoreScoreTv.setVisibility(View.GONE);
                        holder.driverWayCoreSocreText.setVisibility(View.GONE);
                        holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.VISIBLE);
                        holder.driverWayCoreDrivingIv.setVisibility(View.GONE);
                        holder.driverWayCoreAnaylizingRelativelayout.setVisibility(View.VISIBLE);
                        holder.driverWayCoreAnaylizingFailIv.setVisibility(View.GONE);
			/* 启动动画 */
                        holder.driverWayCoreScoreBackgroundIv.startAnimation(hyperspaceJumpAnimation);
                        holder.driverWayCoreAnaylizingIv
                                .setBackgroundResource(R.drawable.driver_way_core_anaylizing_animation);
                        holder.driverWayCoreProgressBar.setVisibility(View.GONE);
                        // The background is cast to AnimationDrawable, so the resource must be an
                        // animation drawable. The reference is kept in animTwo so that a later
                        // bind can stop it.
                        animTwo = (AnimationDrawable) holder.driverWayCoreAnaylizingIv.getBackground();
                        animTwo.start();
                    } else if (socre == -2 || ((position < roadWayInfos.size())
                            && roadWayInfos.get(position).getIsupload() == 2)) {
                        // Shown for a stored score of -2, or for any other negative code (except
                        // -1) when the row's isupload is 2. The failure image doubles as the
                        // upload-retry button.
                        holder.driverWayCoreScoreTv.setVisibility(View.GONE);
                        holder.driverWayCoreSocreText.setVisibility(View.GONE);
                        holder.driverWayCoreProgressBar.setVisibility(View.GONE);
                        holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.VISIBLE);
                        holder.driverWayCoreDrivingIv.setVisibility(View.GONE);
                        holder.driverWayCoreAnaylizingRelativelayout.setVisibility(View.GONE);
                        holder.driverWayCoreAnaylizingFailIv.setVisibility(View.VISIBLE);

                        if (animTwo != null && animTwo.isRunning()) {
                            animTwo.stop();
                            animTwo = null;
                        }

			/*上传分析*/
                        holder.driverWayCoreAnaylizingFailIv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A retry starts UpLoadService and switches this holder to the
                                // analysing state immediately, without waiting for a result. The
                                // next bind works out the state again from the stored data.
                                TalkingdataCommon.addTalkData(mContext, "点击失败重连", "点击失败重连", null);
                                Intent uploadIntent = new Intent(mContext, UpLoadService.class);
                                mContext.startService(uploadIntent);
                                MainApplication.logger.i("PrizeAdapter", "启动上传");
                                holder.driverWayCoreSocreText.setVisibility(View.GONE);
                                holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.VISIBLE);
                                holder.driverWayCoreDrivingIv.setVisibility(View.GONE);
                                holder.driverWayCoreAnaylizingRelativelayout.setVisibility(View.VISIBLE);
                                holder.driverWayCoreAnaylizingFailIv.setVisibility(View.GONE);
                    /* 启动动画 */
                                holder.driverWayCoreScoreBackgroundIv.startAnimation(hyperspaceJumpAnimation);
                                holder.driverWayCoreAnaylizingIv
                                        .setBackgroundResource(R.drawable.driver_way_core_anaylizing_animation);
                                animTwo = (AnimationDrawable) holder.driverWayCoreAnaylizingIv.getBackground();
                                animTwo.start();
                            }
                        });
                    } else {
                        // Removing the detail click keeps this row from reusing a handler bound
                        // for another row in the same recycled view.
                        holder.driverWayCoreScoreTv.setVisibility(View.GONE);
                        holder.driverWayCoreSocreText.setVisibility(View.GONE);
                        holder.driverWayCoreProgressBar.setVisibility(View.GONE);
                        holder.driverWayCoreScoreStatusRelativelayout.setVisibility(View.GONE);
                        holder.driver_way_core_little_iv.setVisibility(View.GONE);
                        holder.driverWayCoreScoreTextRelativelayout.setOnClickListener(null);
                    }

                    // Speed is distance divided by time, times 3.6, formatted with the field df
                    // pattern "0.0". Example: 12,000 over 1,200 is 10, times 3.6 gives "36.0km/h".
                    // A time of 0 gives Infinity, or NaN if the distance is also 0, rather than an
                    // exception.
                    holder.driverWayCoreCenterRightSpeedTv.setText(df.format(speed) + "km/h");
                    // From here on this local df hides the field of the same name. It rounds
                    // HALF_UP to one decimal place. Example: 12,345 divided by 1000 is 12.345,
                    // which prints as "12.3km".
                    DecimalFormat df = new DecimalFormat("###0.0");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    holder.driverWayCoreCenterRightDistanceTv.setText(df.format(distance / 1000) + "km");
                    // Secret rows hide the arrow, and their trip-list click only restores the two
                    // gate flags.
                    if (isSecret == 1) {
                        holder.driverWayCoreArrowIv.setVisibility(View.GONE);
                    } else {
                        holder.driverWayCoreArrowIv.setVisibility(View.VISIBLE);
                    }
                    final int rowSecret = isSecret;
        /*跳转到行程列表*/
                    holder.driverWayCoreGolbalRelativeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Two gates must both pass: isclick and the static IS_ONLY. Both are
                            // cleared here and only the secret branch restores them, so after a
                            // launch both stay false until something sets them back to true.
                            if (isclick) {
                                isclick = false;
                                if (DrivewayConstants.IS_ONLY) {
                                    DrivewayConstants.IS_ONLY = false;
                                    TalkingdataCommon.addTalkData(mContext, "点击进入详情", "点击进入详情", null);
                                    RoadWayInfo roadWayInfo = null;
                                    if (position < roadWayInfos.size()) {
                                        roadWayInfo = roadWayInfos.get(position);
                                    }
                                    // Reads the secret flag this row had when it was bound.
                                    if (rowSecret == 0) {
                                        assert roadWayInfo != null;
                                        // Collects every stored row between this row's begin and
                                        // end tags and sends their begin tags scaled to
                                        // milliseconds. Example: tags 100 and 200 become 100000
                                        // and 200000.
                                        List<RoadWayInfo> list = helper.getRoadWayInfoByBeginTimeTags(
                                                roadWayInfo.getBegintimetag(), roadWayInfo.getEndtimetag(), userId);
                                        long[] times = new long[list.size()];
                                        for (int i = 0; i < list.size(); i++) {
                                            times[i] = list.get(i).getBegintimetag() * 1000L;
                                        }
                                        double distanceTemp = roadWayInfo.getRoadwaydistance();
                                        long endTime = roadWayInfo.getEndtimetag();
                                        intent.setClass(mContext, TravelDiaryActivity.class);
                                        // time is the value captured when the row was bound.
                                        // endTime is sent unscaled, while the startTime entries
                                        // are in milliseconds.
                                        intent.putExtra("drivingTime", DateTimeUtil.getTimeFromLong(time));
                                        intent.putExtra("comment", roadWayInfo.getComment());
                                        intent.putExtra("mileage", distanceTemp);
                                        intent.putExtra("startTime", times);
                                        intent.putExtra("endTime", endTime);
                                        intent.putExtra("terminalNo", DeviceUtils.getDeviceId(mContext));
                                        intent.putExtra("roadwayId", roadWayInfo.getRoadwayid());
                                        intent.putExtra("travelId", roadWayInfo.getTravelid());
                                        // Started with request code 100, so the host Activity's
                                        // onActivityResult receives the outcome.
                                        mContext.startActivityForResult(intent, 100);
                                        DrivewayConstants.IS_TOP_ACTIVITY = false;
                                        DrivewayConstants.IS_CORE = false;
                                    } else {
                                        DrivewayConstants.IS_ONLY = true;
                                        isclick = true;
                                    }
                                }
                            }
                        }
                    });
            /* 设置司机类型 */
                    if (isDna == 1 && roadWayInfos.get(position).getIsupload() == 1) {

                        // This switch runs only when IS_DNA is 1 and the row's isupload is 1;
                        // otherwise these views keep what a recycled row set. Type 0 means no type
                        // has been chosen and shows the buttons, and types 1 to 5 show a fixed
                        // label. Values outside 0 to 5 change nothing.
                        switch (roadWayInfos.get(position).getDriverType()) {

                            case 0:
                                holder.driver_way_core_list_choose_linearlayout.setVisibility(View.GONE);
                                holder.driver_way_core_list_other_roadway
                                        .setBackgroundResource(R.drawable.driver_way_core_list_other_roadway_before);
                                // Choosing self sends type 1 and shows the loading dialog. This
                                // handler does not change the row or refresh the list.
                                holder.driver_way_core_list_my_roadway.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        DataPolicy dataPolicy = new DataPolicy(mContext);
                                        if (position < roadWayInfos.size()) {
                                            dataPolicy.updateTripDriverType(
                                                    roadWayInfos.get(position).getBegintimetag(), 1, mContext);
                                        }
                                        showProgressDialog();
                                    }
                                });
                                // The panel toggle reads this holder's own panel visibility, so
                                // isFirst does not decide whether a panel opens.
                                holder.driver_way_core_list_other_roadway.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Opens this row's panel when it is hidden and closes it
                                        // when it is shown.
                                        if (holder.driver_way_core_list_choose_linearlayout.getVisibility() != View.VISIBLE) {
                                            holder.driver_way_core_list_choose_linearlayout.setVisibility(View.VISIBLE);
                                            holder.driver_way_core_list_other_roadway.setBackgroundResource(
                                                    R.drawable.driver_way_core_list_other_roadway_after);
                                            // The option listeners are bound each time the panel
                                            // opens: taxi sends 2, bus 3, metro 4 and other 5.
                                            // Each one then closes the panel, restores the button
                                            // image, sets isFirst and shows the loading dialog.
                                            holder.textView_driver_way_driver_core_choose_taxi
                                                    .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            DataPolicy dataPolicy = new DataPolicy(mContext);

                                                            if (position < roadWayInfos.size()) {
                                                                dataPolicy.updateTripDriverType(
                                                                        roadWayInfos.get(position).getBegintimetag(), 2, mContext);
                                                            }
                                                            holder.driver_way_core_list_choose_linearlayout
                                                                    .setVisibility(View.GONE);
                                                            holder.driver_way_core_list_other_roadway
                                                                    .setBackgroundResource(R.drawable.driver_way_core_list_other_roadway_before);
                                                            isFirst = true;
                                                            showProgressDialog();
                                                        }
                                                    });
                                            holder.textView_driver_way_driver_core_choose_bus
                                                    .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            DataPolicy dataPolicy = new DataPolicy(mContext);
                                                            if (position < roadWayInfos.size()) {
                                                                dataPolicy.updateTripDriverType(
                                                                        roadWayInfos.get(position).getBegintimetag(), 3, mContext);
                                                            }
                                                            holder.driver_way_core_list_choose_linearlayout
                                                                    .setVisibility(View.GONE);
                                                            holder.driver_way_core_list_other_roadway
                                                                    .setBackgroundResource(R.drawable.driver_way_core_list_other_roadway_before);
                                                            isFirst = true;
                                                            showProgressDialog();
                                                        }
                                                    });
                                            holder.textView_driver_way_driver_core_choose_metro
                                                    .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            DataPolicy dataPolicy = new DataPolicy(mContext);
                                                            if (position < roadWayInfos.size()) {
                                                                dataPolicy.updateTripDriverType(
                                                                        roadWayInfos.get(position).getBegintimetag(), 4, mContext);
                                                            }
                                                            holder.driver_way_core_list_choose_linearlayout
                                                                    .setVisibility(View.GONE);
                                                            holder.driver_way_core_list_other_roadway
                                                                    .setBackgroundResource(R.drawable.driver_way_core_list_other_roadway_before);
                                                            isFirst = true;
                                                            showProgressDialog();
                                                        }
                                                    });
                                            holder.textView_driver_way_driver_core_choose_other
                                                    .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            DataPolicy dataPolicy = new DataPolicy(mContext);
                                                            if (position < roadWayInfos.size()) {
                                                                dataPolicy.updateTripDriverType(
                                                                        roadWayInfos.get(position).getBegintimetag(), 5, mContext);
                                                            }
                                                            holder.driver_way_core_list_choose_linearlayout
                                                                    .setVisibility(View.GONE);
                                                            holder.driver_way_core_list_other_roadway
                                                                    .setBackgroundResource(R.drawable.driver_way_core_list_other_roadway_before);
                                                            isFirst = true;
                                                            showProgressDialog();
                                                        }
                                                    });
                                            // Cleared only after the option listeners are bound.
                                            isFirst = false;
                                        } else {
                                            // Closing without a choice hides the panel and
                                            // restores the button image; the option listeners stay
                                            // bound to the hidden views.
                                            holder.driver_way_core_list_choose_linearlayout.setVisibility(View.GONE);
                                            holder.driver_way_core_list_other_roadway
                                                    .setBackgroundResource(R.drawable.driver_way_core_list_other_roadway_before);
                                            isFirst = true;
                                        }
                                    }
                                });
                                // Untyped rows show both buttons and hide the label.
                                holder.driver_way_core_list_my_roadway.setVisibility(View.VISIBLE);
                                holder.driver_way_core_list_other_roadway.setVisibility(View.VISIBLE);
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setVisibility(View.GONE);

                                break;
                            // Types 1 to 5 each set the label text and hide both buttons and the
                            // panel, so nothing left showing by a recycled untyped row remains.
                            case 1:
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setText("自己开");
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setVisibility(View.VISIBLE);
                                holder.driver_way_core_list_my_roadway.setVisibility(View.GONE);
                                holder.driver_way_core_list_other_roadway.setVisibility(View.GONE);
                                holder.driver_way_core_list_choose_linearlayout.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setText("出租车");
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setVisibility(View.VISIBLE);
                                holder.driver_way_core_list_my_roadway.setVisibility(View.GONE);
                                holder.driver_way_core_list_other_roadway.setVisibility(View.GONE);
                                holder.driver_way_core_list_choose_linearlayout.setVisibility(View.GONE);
                                break;
                            case 3:
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setText("公交车");
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setVisibility(View.VISIBLE);
                                holder.driver_way_core_list_my_roadway.setVisibility(View.GONE);

                                holder.driver_way_core_list_choose_linearlayout.setVisibility(View.GONE);
                                holder.driver_way_core_list_other_roadway.setVisibility(View.GONE);
                                break;
                            case 4:
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setText("地铁");
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setVisibility(View.VISIBLE);
                                holder.driver_way_core_list_my_roadway.setVisibility(View.GONE);

                                holder.driver_way_core_list_choose_linearlayout.setVisibility(View.GONE);
                                holder.driver_way_core_list_other_roadway.setVisibility(View.GONE);
                                break;
                            case 5:
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setText("其他");
                                holder.textView_driver_way_driver_core_show_roadway_belong
                                        .setVisibility(View.VISIBLE);
                                holder.driver_way_core_list_my_roadway.setVisibility(View.GONE);
                                holder.driver_way_core_list_choose_linearlayout.setVisibility(View.GONE);
                                holder.driver_way_core_list_other_roadway.setVisibility(View.GONE);
                                break;
                        }
                    }
            /*最后一段行程*/
                    if (position == roadWayInfos.size() - 1) {
                        // The last full row hides the end icon and keeps the start point's space.
                        // The second-to-last row hides only the end icon when the last row is a
                        // power-save band, and every other row shows both. Example: with 4 rows,
                        // position 3 is the last, and position 2 checks row 3's battery.
                        holder.driverWayEndIv.setVisibility(View.GONE);
                        holder.driverWayCoreStartPoint.setVisibility(View.INVISIBLE);
                    } else if (position == roadWayInfos.size() - 2) {
                        if (roadWayInfos.get(roadWayInfos.size() - 1).getBattery() > 0.0f) {
                            holder.driverWayEndIv.setVisibility(View.GONE);
                            holder.driverWayCoreStartPoint.setVisibility(View.VISIBLE);
                        } else {
                            holder.driverWayEndIv.setVisibility(View.VISIBLE);
                            holder.driverWayCoreStartPoint.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.driverWayEndIv.setVisibility(View.VISIBLE);
                        holder.driverWayCoreStartPoint.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Rows whose visiable value is not 1 hide every part, leaving an empty row.
                // Listeners from an earlier bind stay attached to the hidden views.
                holder.driverWayCoreTopShengdian.setVisibility(View.GONE);
                holder.driverWayCoreShengdian.setVisibility(View.GONE);
                BitmapUtil.loadImage(holder.driverWayEndIv, R.drawable.driver_way_driver_core_travel_end, mContext);
                holder.driverWayCoreGlobalView.setVisibility(View.GONE);
                holder.driverWayCoreStartRelativelayout.setVisibility(View.GONE);
                holder.driverWayCoreCenterRelativelayout.setVisibility(View.GONE);
                holder.driverWayCoreEndRelativelayout.setVisibility(View.GONE);
                holder.driverWayCenterLineIv.setVisibility(View.GONE);
                holder.driverWayGolbalLineIv.setVisibility(View.GONE);
                holder.driverWayEndLineIv.setVisibility(View.GONE);
                holder.driverWayEndIv.setVisibility(View.GONE);
            }
        }
        // Both early exits above and every drawing path return the same convertView.
        return convertView;
    }

    /**
     * 设置数据源
     */
    public void setTrips(ArrayList<RoadWayInfo> data) {
        // Keeps the given list by reference. A null list is replaced with an empty one. The row
        // count follows the size of the list kept here.
        if (data != null) {
            // No notifyDataSetChanged is issued here, so a list set after construction appears
            // only at the next refresh.
            roadWayInfos = data;
        } else {
            roadWayInfos = new ArrayList<RoadWayInfo>();
        }

    }

    /**
     * Caches one inflated row's child views so a recycled row skips findViewById; each holder is
     * stored as its view's tag. Its fields are written only in getView's first-inflation block and
     * read during every bind.
     */
    class ViewHolder {

        /* 出发地点，起始时间,目的地点,终点时间,行驶距离,百分比进度条 */

        private TextView driverWayCoreStartLeftTv, driverWayCoreStartRightTv,
                driverWayCoreEndLeftTv, driverWayCoreEndRightTv, driverWayCoreCenterRightTimeTv,
                driverWayCoreCenterRightSpeedTv, driverWayCoreCenterRightDistanceTv,
                driverWayCoreScoreTv;

        /**
         * Gets the score value on scored rows and is hidden on the other score paths.
         */
        private CircleBigProgressBar driverWayCoreProgressBar;

        /* 全局线 */
        private ImageView driverWayCenterLineIv;
        /**
         * This connector line and the next are hidden for collapsed and power-save rows and shown
         * for full rows.
         */
        private ImageView driverWayGolbalLineIv;
        /**
         * Hidden or shown together with the centre connector line above it.
         */
        private ImageView driverWayEndLineIv;
        /* 结束图标 */
        private ImageView driverWayEndIv;
        /* 路线终点图标 */
        private ImageView driverWayEndPointIv;
        /* 页面跳转到行程列表,得分，分 */
        private RelativeLayout driverWayCoreGolbalRelativeLayout;
        /* 开始滑动，中间，结束滑动布局 */
        private RelativeLayout driverWayCoreStartRelativelayout;
        /* 省电顶部布局 */
        LinearLayout driverWayCoreTopTextLinearlayout;
        /* 中间布局 */
        private RelativeLayout driverWayCoreCenterRelativelayout;
        /* 结束布局 */
        private RelativeLayout driverWayCoreEndRelativelayout;
        /* 评分上半部分 */
        RelativeLayout driverWayCoreScoreStatusRelativelayout;
        /* 正在分析布局 */
        RelativeLayout driverWayCoreAnaylizingRelativelayout;
        /* 评分背景 */
        ImageView driverWayCoreScoreBackgroundIv;
        /* 行车中 */
        ImageView driverWayCoreDrivingIv;
        /* 分析失败图片 */
        ImageView driverWayCoreAnaylizingFailIv;
        /* 分析中图片 */
        ImageView driverWayCoreAnaylizingIv;
        /* 评分，评分单位 */
        TextView driverWayCoreSocreText;
        /* 跳转页面布局 */
        private RelativeLayout driverWayCoreScoreTextRelativelayout;
        /* 开始点 */
        private ImageView driverWayCoreStartPoint;
		/* 行程箭头 */
        private ImageView driverWayCoreArrowIv;
		/* 车 */
        private ImageView driverWayCarIv;

        /* 是否是自己开 */
        private ImageView driver_way_core_little_iv;

		/* 我的行程 */
        private Button driver_way_core_list_my_roadway;
        /* 其他行程 */
        Button driver_way_core_list_other_roadway;
		/* 地铁 */
        TextView textView_driver_way_driver_core_choose_metro;
        /* 公交车 */
        TextView textView_driver_way_driver_core_choose_bus;
        /* 出租车 */
        TextView textView_driver_way_driver_core_choose_taxi;
		/* 其他 */
        TextView textView_driver_way_driver_core_choose_other;
		/* 行程点区域标示 */
        private TextView textView_driver_way_driver_core_show_roadway_belong;
		/* 选择其他行程一个布局 */
        LinearLayout driver_way_core_list_choose_linearlayout;
		/* 省电模式 */
        private LinearLayout driverWayCoreTopShengdian;
		/* 底部布局 */
        private LinearLayout driverWayCoreShengdian;
        /**
         * Holds the time range of a power-save band, written for the first, last and middle
         * positions.
         */
        private TextView driverWayCoreTopShengdianText;
		/* 顶部省电 */
        private ImageView driverWayCoreTopShengdianImageView;
        /**
         * The full trip container, shown or hidden together with the start, centre and end
         * layouts.
         */
        private View driverWayCoreGlobalView;
    }

}
