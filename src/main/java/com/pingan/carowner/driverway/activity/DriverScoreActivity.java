/*
 * Shows a list of weekly driving-score entries and lets the user claim the reward for a past week.
 * initData builds the shared gains list from intent extras, putting the current week (or an
 * all-zero placeholder) first and rewriting each entry's date into a display title; MyAdapter
 * renders that list. Tapping a row's claim button records the entry in achievingGain and asks
 * DataPolicy to claim it. The reply arrives in onEvent, which on success posts the JSON through
 * MyHandler to handleMsg, which shows a dialog whose left button removes the claimed entry and
 * refreshes the list. initData must run before the adapter is created.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.browser.driverway.DriverScoreWebViewActivity;
import com.pingan.carowner.driverway.model.AchieveGain;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 驾驶评分
 */
public class DriverScoreActivity extends DriverBaseActivity{
    
    /**
     * Assigned only by the header click handler; initData declares a local of the same name and
     * does not touch this field.
     */
    Intent intent;
    DataPolicy dataPolicy;
    /**
     * Current-week entry taken from the intent; when it is absent, initData inserts a zero-count
     * placeholder in its place.
     */
    private AchieveGain thisWeekDriverSafeInfo;
    /**
     * Messages are routed through a static handler holding only a weak reference, so a queued
     * message is dropped rather than delivered once the activity has been collected.
     */
    MyHandler ttsHandler = new MyHandler(this);
    /**
     * Widened to int when compared with msg.what in handleMsg's switch.
     */
    private static final byte ACHIEVE_GAIN_SUCCESS = 11;
    /**
     * Entry whose claim request is pending: set by a row's click listener, cleared when the
     * success dialog's left button is pressed. A second tap before the reply arrives overwrites
     * it, so only the last tapped entry is removed.
     */
    AchieveGain achievingGain = null;
 
    
    /**
     * Runs on the handler's thread after onEvent has seen a success code. The result is set to OK
     * before parsing, so the caller gets OK even if currScore is missing and no dialog appears.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            case ACHIEVE_GAIN_SUCCESS:
                setResult(RESULT_OK);
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // A missing currScore throws JSONException, skipping the dialog, so the
                    // claimed entry stays in the list.
                    String score = obj.getString("currScore");
                    score = String.format(getResources().getString(R.string.driver_achieve_score_success), score);
                    MessageDialogUtil.showAlertDialog(this, null, score, "知道了", null);
                    // The entry is removed inside the left-button listener, not when the reply
                    // arrives.
                    MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
                        @Override
                        public void onClick() {
                            if(achievingGain != null){
                                gains.remove(achievingGain);
                                achievingGain = null;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    

                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills gains and formats titles; a null intent leaves gains null, and the adapter then
     * reports zero rows.
     */
    private void initData() {
        dataPolicy = new DataPolicy(this);
        Intent intent = getIntent();
        if (intent != null) {
            thisWeekDriverSafeInfo =  (AchieveGain) intent.getSerializableExtra("THIS_WEEK_DRIVER_SAFE_INFO");
            // An absent extra yields null, replaced below with an empty list so the insertion at
            // index 0 cannot fail.
            gains = (ArrayList<AchieveGain>) intent.getSerializableExtra("WEEK_GAINS");
            if(gains == null){
                gains = new ArrayList<AchieveGain>();
            }
                
            if(thisWeekDriverSafeInfo != null){
                // The current week goes to the top of the list. The zero-count placeholder below
                // also goes to the top, ahead of the past weeks.
                gains.add(0, thisWeekDriverSafeInfo);
            } else {
                AchieveGain emptyGain = new AchieveGain();
                emptyGain.setPhoneCallNo(0);
                emptyGain.setSendSmsNo(0);
                emptyGain.setRapidDeceNo(0);
                emptyGain.setRapidAccelNo(0);
                emptyGain.setTurnNo(0);
                emptyGain.setTireNo(0);
                gains.add(0, emptyGain);
            }

        }
        // gains can be null here only when getIntent returned null.
        if(gains!=null){
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < gains.size(); i++) {
                AchieveGain gain = gains.get(i);
                // An id of 0 marks the in-progress week; its title becomes fixed text instead of a
                // date range.
                if(gain.getAchieveId() == 0){
                    gain.setAchieveDate("本周驾驶评分");
                } else {
                    try {
                        // The stored date is expected in compact year-month-day form; the title
                        // replaces it in place, so the list is formatted only once per initData
                        // call.
                        Date startDate = sdf1.parse(gain.getAchieveDate());
                        calendar.setTime(startDate);
                        // Adds 5 days, so a start day D yields the title range D to D+5, each end
                        // shown as two-digit month, a dot, then day.
                        calendar.add(Calendar.DAY_OF_MONTH, 4 + 1);
                        Date endDate = calendar.getTime();
                        gain.setAchieveDate(sdf2.format(startDate)+"-"+sdf2.format(endDate)+"驾驶评分奖励");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData's results are bound and before any findViewById
        // call.
        setContentView(R.layout.driver_way_driving_score);
        initData();
        ImageView imageHead = (ImageView) findViewById(R.id.imageView_driver_introduce);
        imageHead.setImageBitmap(BitmapLoader.loadBitmap(this, R.drawable.driving_score_head_icon));
        findViewById(R.id.imageView_driver_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(DriverScoreActivity.this, DriverScoreWebViewActivity.class);
                intent.putExtra("url", "http://drive-help.example/guide/safeDriveCaseNew.html");
                startActivity(intent);

            }
        });

        findViewById(R.id.driver_set_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverScoreActivity.this.finish();
                System.gc();
            }
        });
        
        ListView listView = (ListView) findViewById(R.id.driver_way_driving_score_list);
        // Created after initData so the first getCount sees the filled list.
        adapter = new MyAdapter(DriverScoreActivity.this);
        listView.setAdapter(adapter);
       
    }
    
    /**
     * Callback for dataPolicy.gainAchieve, which receives this activity as its target. The
     * progress dialog opened by the row click is dismissed first, whatever the outcome.
     */
    public void onEvent(Map<String, Object> event) {
        dismissProgress();
        String task = (String) event.get("gainAchieve");
        // A value beginning with fail means the request itself failed; anything else is parsed as
        // the JSON reply.
        if (task.startsWith("fail")) {
            MainApplication.logger.error("ChartsUserActivity", "畅驾成就界面领取网络异常");
            Toast.makeText(getApplicationContext(), "网络异常!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject obj = new JSONObject(task);
                String resultCode = obj.getJSONObject("result").getString("resultCode");
                String message = obj.getJSONObject("result").getString("message");
                // Code 00 is success. Codes 01 and 02 show the server's message, and any other
                // code shows nothing.
                if ("00".equals(resultCode)) {
                    
                    MainApplication.logger.i("ChartsUserActivity", "畅驾成就界面领取成功");
                    // The parsed object travels as msg.obj so handleMsg can read currScore from
                    // it.
                    ttsHandler.sendMessage(ttsHandler.obtainMessage(ACHIEVE_GAIN_SUCCESS, obj));
                    Toast.makeText(DriverScoreActivity.this, message, Toast.LENGTH_SHORT).show();
                } else if ("01".equals(resultCode)) {
                    MainApplication.logger.error("ChartsUserActivity", "畅驾成就界面领取失败" + resultCode);
                    Toast.makeText(DriverScoreActivity.this, message, Toast.LENGTH_SHORT).show();
                } else if ("02".equals(resultCode)) {
                    MainApplication.logger.error("ChartsUserActivity", "畅驾成就界面领取失败" + resultCode);
                    Toast.makeText(DriverScoreActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                MainApplication.logger.error("ChartsUserActivity", "畅驾成就界面领取JSON解析失败");
                Toast.makeText(DriverScoreActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ViewHolder {
        public TextView mTtiredDrivingNo;
        public TextView mTvtextNo;
        public TextView mTvtelephoneNo;
        public TextView mTvturnNo;
        public TextView mTvacclerateNo;
        public TextView mTvdecelerateNo;
        public TextView mTvdriverScoreValue;
        public TextView mTvDriverScoreTitle;
        public TextView drivingScoreTip;
        public TextView drivingScoreState;
        public ImageView ImageView2;
    }
    
    
    /**
     * Reads the activity's gains field directly, so removing an entry and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater myInflater;

        public MyAdapter(Context context) {
            this.myInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list reports zero rows instead of throwing.
            int count = 0 ;
            if(gains != null){
                count = gains.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object obj = null;
            if(gains != null){
                obj = gains.get(position);
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.driver_way_driving_score_list,
                        null);
                holder = new ViewHolder();
                // The tag is set before the fields are filled; this works because the same holder
                // object is stored.
                convertView.setTag(holder);
                holder.mTvDriverScoreTitle = (TextView) convertView.findViewById(R.id.driving_score_tlt);
                holder.mTvdriverScoreValue = (TextView) convertView
                        .findViewById(R.id.driving_score_val);

                holder.mTvdecelerateNo = (TextView) convertView
                        .findViewById(R.id.textView_driver_way_driver_core_behavior_top_decelerate);
                holder.mTvacclerateNo = (TextView) convertView
                        .findViewById(R.id.textView_driver_way_driver_core_behavior_top_acclerate);
                holder.mTvturnNo = (TextView) convertView
                        .findViewById(R.id.textView_driver_way_driver_core_behavior_top_turn);
                holder.mTvtelephoneNo = (TextView) convertView
                        .findViewById(R.id.textView_driver_way_driver_core_behavior_top_telephone);
                holder.mTvtextNo = (TextView) convertView
                        .findViewById(R.id.textView_driver_way_driver_core_behavior_top_text);
                holder.mTtiredDrivingNo = (TextView) convertView
                        .findViewById(R.id.textView_driver_way_driver_core_behavior_top_tired_driving);
                holder.drivingScoreTip = (TextView) convertView.findViewById(R.id.driving_score_tips);
                holder.drivingScoreState = (TextView) convertView.findViewById(R.id.driving_score_state);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // bound on every call so a recycled row claims its current position
            holder.drivingScoreState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the entry at the bound position when clicked, then starts the claim
                    // request whose reply reaches onEvent.
                    achievingGain = gains.get(i);
                    showProgress();
                    dataPolicy.gainAchieve(null, String.valueOf(achievingGain.getAchieveId()), DriverScoreActivity.this);
                }
            });
            AchieveGain gain = gains.get(i);
            // setOnClickListener above makes the view clickable, so setClickable(false) must come
            // after it for in-progress rows to ignore taps.
            if(gain.getAchieveId() == 0){
                holder.drivingScoreTip.setText("下周可根据评分领取奖励，积分越高，奖励越多");
                holder.drivingScoreState.setBackgroundResource(R.drawable.circle_shape_corner_graybtn);
                holder.drivingScoreState.setText("进行中");
                holder.drivingScoreState.setTextColor(Color.parseColor("#cccccc"));
                holder.drivingScoreState.setClickable(false);
            } else {
                // %1$d requires getPlanScore to return an integer type, or format throws at bind
                // time.
                holder.drivingScoreTip.setText(String.format("获得奖励：保险积分%1$d分", gain.getPlanScore()));
                holder.drivingScoreState.setBackgroundResource(R.drawable.circle_shape_corner_bluebtn);
                holder.drivingScoreState.setText("领取");
                holder.drivingScoreState.setTextColor(Color.parseColor("#ffffff"));
                holder.drivingScoreState.setClickable(true);
            }
            holder.mTvDriverScoreTitle.setText(gain.getAchieveDate());

            // A null score shows two dashes; otherwise intValue drops any fraction, so 87.9 shows
            // as 87.
            if(gain.getAchieveValue() == null){
                holder.mTvdriverScoreValue.setText(String.valueOf("--"));
            } else {
                holder.mTvdriverScoreValue.setText(String.valueOf(gain.getAchieveValue().intValue()));   
            }
            // The six behaviour counts are shown as plain integers; the placeholder row shows 0
            // for each.
            holder.mTvacclerateNo.setText(String.valueOf(gain.getRapidAccelNo()));
            holder.mTvdecelerateNo.setText(String.valueOf(gain.getRapidDeceNo()));
            holder.mTvturnNo.setText(String.valueOf(gain.getTurnNo()));
            holder.mTvtelephoneNo.setText(String.valueOf(gain.getPhoneCallNo()));
            holder.mTvtextNo.setText(String.valueOf(gain.getSendSmsNo()));
            holder.mTtiredDrivingNo.setText(String.valueOf(gain.getTireNo()));
            return convertView;
        }
        
    }
    //创建handler
    static class MyHandler extends Handler {
        /**
         * Does not keep the activity alive while messages wait in the queue.
         */
        WeakReference<DriverScoreActivity> weakReference;
        MyHandler(DriverScoreActivity activity) {
            weakReference = new WeakReference<DriverScoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DriverScoreActivity activity = weakReference.get();
            // When the activity has been collected, the message is silently dropped.
            if (activity != null) {
                activity.handleMsg(msg);
            }
        }
    } 
    /**
     * Adapter and list are shared by initData, the click listeners and handleMsg; all of them
     * mutate or read the same list instance.
     */
    MyAdapter adapter;
    ArrayList<AchieveGain> gains;
}
