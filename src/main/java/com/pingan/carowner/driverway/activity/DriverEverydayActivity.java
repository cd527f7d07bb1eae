/*
 * Shows a list of daily driving tasks, at most three at a time, with a footer summarising the task
 * period. onCreate builds the list and footer and starts a fetch through DataPolicy.taskDaily().
 * The reply is handled by onEvent as a map holding a result code, the task list and start and
 * close times in seconds. onEvent counts finished tasks, fills the footer and picks up to three
 * tasks into infos, the list that MyAdapter reads. The adapter draws each task's status, reward
 * text and a row of numbered day steps placed by computed left margins.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.TaskDaily;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 每日驾驶任务列表
 */
public class DriverEverydayActivity extends DriverBaseActivity {
    /** 首页已取到的天天乐驾任务（ArrayList），本页仍向服务器重新获取 */
    public static final String EXTRA_TASK_DAILYS = "taskDailies";

    
    /**
     * 数据列表
     */
    private ArrayList<TaskDaily> infos = new ArrayList<TaskDaily>();
    
    /**
     * 列表适配器
     */
    private MyAdapter adapter;
    
    /** footer view */
    private TextView footView;
    
    /**
     * Sets up the back button, the footer and the adapter, and starts the task request whose reply
     * arrives in onEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_everyday);
        
        ListView listView = (ListView) findViewById(R.id.drive_everyday_listview);
        
        LinearLayout back = (LinearLayout) findViewById(R.id.drive_everyday_back_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Only starts the request; infos stays empty, so the list shows just the hidden footer
        // until onEvent runs.
        new DataPolicy(this).taskDaily();
        // The footer TextView is wrapped in a centred RelativeLayout so its top and bottom margins
        // and centring apply. It stays GONE until onEvent sets its text.
        RelativeLayout frame=new RelativeLayout(DriverEverydayActivity.this);
        footView = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = BitmapLoader.dpToPx(this, 20);
        lp.bottomMargin = BitmapLoader.dpToPx(this, 30);
        footView.setGravity(Gravity.CENTER);
        footView.setTextColor(getResources().getColor(R.color.white));
        footView.setTextSize(13);
        footView.setVisibility(View.GONE);
        
        frame.setGravity(Gravity.CENTER);
        frame.addView(footView, lp);
        
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        listView.addFooterView(frame);//添加footer
        
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
    }
    
    /**
     * 每日任务获取
     */
    public void onEvent(HashMap<String, Object> intent) {
        
        // Only result code "00" is handled; any other code leaves the list and footer as they
        // were.
        String resultCode = (String) intent.get("resultCode");
        if ("00".equals(resultCode)) {
            // Cleared first so a repeated event replaces the shown tasks instead of appending to
            // them.
            infos.clear();
            ArrayList<TaskDaily> mArrayList = (ArrayList<TaskDaily>) intent.get("task_daily");
            // Both times are unboxed from Long, so the map must hold them whenever the result code
            // is "00".
            long mStartTime = (Long) intent.get("start_time");
            long mEndTime = (Long) intent.get("close_time");
            if (mArrayList != null && !mArrayList.isEmpty()) {
                // j counts the finished tasks, those whose progress equals their required days.
                int j = 0;
                for (TaskDaily mTaskDaily : mArrayList) {
                    if (mTaskDaily.getProgress() == mTaskDaily.getDays()) {
                        j++;
                    }
                }
                int size = mArrayList.size();
                StringBuffer footStr = new StringBuffer();
                footStr.append("还有").append(size - j).append("个任务等待您完成").append("\n");
                // The times arrive in seconds and are multiplied by 1000 to milliseconds before
                // formatting as yyyy-MM-dd.
                footStr.append("任务起止时间：").append(BitmapLoader.formatTime(String.valueOf(mStartTime*1000), "yyyy-MM-dd")).append("至");
                footStr.append(BitmapLoader.formatTime(String.valueOf(mEndTime*1000), "yyyy-MM-dd"));
                footView.setText(footStr.toString());
                footView.setVisibility(View.VISIBLE);
                // Three or fewer tasks are all shown. Otherwise a window of three is chosen from
                // j. With size 5: j=0 shows indices 0,1,2; j=2 shows 1,2,3; j=4 or 5 shows 2,3,4.
                if(size <= 3){
                    infos.addAll(mArrayList);
                    adapter.notifyDataSetChanged();
                } else {
                    // All tasks, or all but one, are finished, so the last three are shown. This
                    // also keeps j+1 within the list in the branch below.
                    if(size - 1 <= j){
                        infos.add(mArrayList.get(size - 3));
                        infos.add(mArrayList.get(size - 2));
                        infos.add(mArrayList.get(size - 1));
                    } else {
                        // With none finished, j-1 would be -1, so the window starts at 0 instead.
                        // size > 3 here keeps j+2 in range.
                        if (j == 0) { // 一个也没完成
                            infos.add(mArrayList.get(j));
                            infos.add(mArrayList.get(j + 1));
                            infos.add(mArrayList.get(j + 2));
                        } else {
                            infos.add(mArrayList.get(j - 1));
                            infos.add(mArrayList.get(j));
                            infos.add(mArrayList.get(j + 1));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty or null task list leaves infos empty and the footer as it was.
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * 列表适配器
     */
    class MyAdapter extends BaseAdapter {
        
        /**
         * 布局加载器
         */
        private LayoutInflater myInflater;
        
        private Context context;
        
        /**
         * Keeps the context because getView inflates step views and converts dp values with it.
         */
        public MyAdapter(Context context) {
            myInflater = LayoutInflater.from(context);
            this.context = context;
        }
        
        @Override
        public int getCount() {
            
            // Reads the activity's infos directly, so notifyDataSetChanged after changing infos is
            // enough to refresh.
            return infos != null ? infos.size() : 0;
        }
        
        @Override
        public Object getItem(int position) {
            
            return infos != null ? infos.get(position) : null;
        }
        
        @Override
        public long getItemId(int position) {
            
            // The row id is the position, since tasks carry no id that is used here.
            return position;
        }
        
        /**
         * Reuses convertView through the ViewHolder in its tag, then rebuilds all text and the
         * step row for the task at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated with no parent, so the item layout's root layout params are not
                // applied.
                convertView = myInflater.inflate(R.layout.item_drive_everyday, null);
                holder = new ViewHolder();
                holder.statusImg = (ImageView) convertView.findViewById(R.id.drive_everyday_status_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.drive_everyday_name_text);
                holder.lockImg = (ImageView) convertView.findViewById(R.id.drive_everyday_lock_img);
                holder.statusText = (TextView) convertView.findViewById(R.id.drive_everyday_status_text);
                holder.distanceText = (TextView) convertView.findViewById(R.id.drive_everyday_distance_text);
                holder.daysText = (TextView) convertView.findViewById(R.id.drive_everyday_days_text);
                holder.pointText = (TextView) convertView.findViewById(R.id.drive_everyday_point_text);
                holder.progressText = (TextView) convertView.findViewById(R.id.drive_everyday_progress_text);
                holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.drive_everyday_progress_layout);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置状态及进度状态
            TaskDaily mTaskDaily = infos.get(position);
            int mDays = mTaskDaily.getDays();
            int mProgress = mTaskDaily.getProgress();
            holder.nameText.setText(mTaskDaily.getTitle());
            
            // 根据奖品类型和奖品数量显示字符串
            String mType = mTaskDaily.getRewardType();
            String mName = "";
            String count = "";
            // Reward type "1" or "2" shows a label plus getRewardCnt(). Type "3" shows a fixed
            // insurance label with no count. Any other type leaves both strings empty.
            if ("1".equals(mType)) {
                count = mTaskDaily.getRewardCnt();
                mName = "保险积分";
            } else if ("2".equals(mType)) {
                count = mTaskDaily.getRewardCnt();
                mName = "通用积分";
            } else if ("3".equals(mType)) {
                mName = "10万驾驶意外险（1个月）";
            }
            
            String mProStr = "";
            // A negative progress is shown as 0 so the text never reads "-1/…".
            if (mProgress < 0) {
                mProStr = "0/" + mDays;
            } else {
                mProStr = mProgress + "/" + mDays;
            }
            // Three states: progress from 0 to below days is in progress and uses coloured HTML
            // text; progress equal to days is finished; anything else, negative or above days, is
            // shown as not started with the lock icon.
            if (mProgress < mDays && mProgress >= 0) { // 进行中
                holder.statusImg.setImageResource(R.drawable.driver_safe_trip_doing);
                holder.lockImg.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("进行中");
                holder.statusText.setTextColor(Color.parseColor("#ffaa44"));
                
                holder.distanceText.setText(Html.fromHtml("每天驾驶里程达到" + "<font color=\"#1AC572\">" + mTaskDaily.getAim() + "</font>" + "公里"));
                holder.pointText.setText(Html.fromHtml("奖励：" + (mName) + "<font color=\"#1AC572\">" + (count) + "</font>"));
                holder.daysText.setText(Html.fromHtml("共需要累计" + "<font color=\"#1AC572\">" + mDays + "</font>" + "天可完成任务"));
                holder.progressText.setText(Html.fromHtml("当前进度：" + "<font color=\"#ffaa44\">" + mProStr + "</font>" + "天"));
            } else if (mProgress == mDays) { // 已完成
                holder.statusImg.setImageResource(R.drawable.driver_safe_trip_finish);
                holder.lockImg.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("已完成");
                holder.statusText.setTextColor(Color.parseColor("#1AC572"));
                
                holder.distanceText.setText("每天驾驶里程达到" + mTaskDaily.getAim() + "公里");
                holder.pointText.setText("奖励：" + (mName + count));
                holder.daysText.setText("共需要累计" + mDays + "天可完成任务");
                holder.progressText.setText("当前进度：" + mProStr + "天");
                
            } else { // 未开始
                holder.lockImg.setVisibility(View.VISIBLE);
                holder.statusImg.setImageResource(R.drawable.driver_safe_trip_not_start);
                holder.statusText.setVisibility(View.GONE);
                holder.distanceText.setText("每天驾驶里程达到" + mTaskDaily.getAim() + "公里");
                holder.pointText.setText("奖励：" + (mName + count));
                holder.daysText.setText("共需要累计" + mDays + "天可完成任务");
                holder.progressText.setText("当前进度：" + mProStr + "天");
            }
            
            // 步骤进度条布局
            holder.progressLayout.removeAllViews();
            
            // 可用宽度：屏幕宽度减去30dp
            int mScreenwidth = getResources().getDisplayMetrics().widthPixels - BitmapLoader.dpToPx(context, 30);
            
            // 添加每一天的步骤View
            for (int i = 1; i <= mDays; i++) {
                
                // One step view per day, numbered 1 to mDays. Zero or negative days add no steps.
                RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.view_drive_task_status, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = BitmapLoader.dpToPx(context, 50);
                layoutParams.height = BitmapLoader.dpToPx(context, 30);
                
                view.setLayoutParams(layoutParams);
                
                TextView textView = (TextView) view.findViewById(R.id.drive_task_step_text);
                TextView statusText = (TextView) view.findViewById(R.id.drive_task_status_text);
                
                textView.setText("" + i);
                // Day i is in progress when progress is i-1 and finished when progress is greater.
                // Progress -1 makes every day gray. Example: progress 2 of 4 days gives days 1 and
                // 2 green, day 3 orange and day 4 gray.
                if (mProgress == i - 1 && mProgress != -1) { // 目前正在进行第i天的
                    textView.setBackgroundResource(R.drawable.shape_circle_orange);
                    statusText.setText("进行中");
                    statusText.setTextColor(Color.parseColor("#FFAA44"));
                } else if (mProgress > i - 1 && mProgress != -1) { // 第i天已经完成
                    textView.setBackgroundResource(R.drawable.shape_circle_green);
                    statusText.setText("已完成");
                    statusText.setTextColor(Color.parseColor("#C8C7CC"));
                } else { // 第i天未开始
                    textView.setBackgroundResource(R.drawable.shape_circle_gray);
                    statusText.setText("未开始");
                    statusText.setTextColor(Color.parseColor("#666666"));
                }
                
                int viewWidth = BitmapLoader.dpToPx(context, 50);
                int leftWidth = BitmapLoader.dpToPx(context, 18);
                
                // A single connector line, 2px high, is added on day 1 before any step view, so it
                // sits behind the steps. A one-day task gets no line.
                if (i == 1 && mDays!=1) { // 第一条线
                    View line = new View(context);
                    line.setBackgroundColor(getResources().getColor(R.color.border_bg));
                    RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
                    
                    // 设置连线的长度
                    if (mDays == 2) {
                        // With two days, the steps cover less than the full width, so the right
                        // margin is enlarged to end the line at the second step.
                        layoutParam1.rightMargin = mScreenwidth / 2 + leftWidth;
                    } else {
                        layoutParam1.rightMargin = viewWidth / 2 + BitmapLoader.dpToPx(context, 10);
                    }
                    layoutParam1.leftMargin = viewWidth / 2;
                    layoutParam1.topMargin = ((leftWidth) / 2) - 1;
                    holder.progressLayout.addView(line, layoutParam1);
                }
                
                // 设置两点间的长度
                int marginWidth = 0; // 两之间距离
                
                // Example with W=1000px, a step width of 150px and 4 days: (1000-600)/3=133,
                // giving left margins 0, 283, 566 and 849, so the last step ends at W. With 2
                // days: (1000-450)/2=275, giving margins 0 and 425.
                if (mDays == 1) { // 1天一个view
                    marginWidth = 0;
                } else if (mDays == 2) { // 2天
                    marginWidth = (mScreenwidth - (mDays + 1) * viewWidth) / mDays;
                } else { // 3天以上，平均分配
                    marginWidth = (mScreenwidth - mDays * viewWidth) / (mDays - 1);
                }
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(viewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Steps are placed by left margin alone in the RelativeLayout; each one is offset
                // by step width plus gap times its zero-based index.
                layoutParams2.leftMargin = (marginWidth + viewWidth) * (i - 1);
                
                holder.progressLayout.addView(view, layoutParams2);
                
            }
            
            return convertView;
        }
        
        /**
         * Caches the row's child views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            
            ImageView statusImg; // 状态图标
            
            TextView nameText; // 名称
            
            ImageView lockImg; // 没开始时显示的图标
            
            TextView statusText; // 任务状态
            
            TextView distanceText; // 每天行驶里程
            
            TextView daysText; // 完成任务所需天数
            
            TextView pointText; // 完成任务可获得的奖励
            
            RelativeLayout progressLayout; // 步骤进度条布局
            
            TextView progressText; // 当前进度
            
        }
        
    }
}
