/*
 * Shows the user's distance-based driving tasks as a short list of at most three rows with a
 * summary footer. onCreate builds the list and its hidden footer, then starts the task fetch
 * through DataPolicy. onEvent handles two result maps in sequence: the METHOD_GO_365 result stores
 * the tasks and their time window and then requests the user's mileage. The queryUserScoreMileage
 * result marks every task finished, in progress or locked by comparing its distance with that
 * mileage, fills the footer, and copies a three-task window into infos. MyAdapter renders infos
 * and also reads the shared mileage field.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.Go365Task;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:行车安全任务列表
 */
public class DriverWaySafeTrips extends DriverBaseActivity {
    /** 首页已取到的星途365任务（ArrayList），本页仍向服务器重新获取 */
    public static final String EXTRA_GO365TASKS = "go365Tasks";


    /**
     * Full task list from the server; the adapter never reads it directly.
     */
    private ArrayList<Go365Task> tasks = new ArrayList<Go365Task>();
    /**
     * The subset actually shown; it stays empty until the mileage result arrives, so the list is
     * blank before that.
     */
    private ArrayList<Go365Task> infos = new ArrayList<Go365Task>();
    private MyAdapter adapter;
    private Double mileage;
    private Double achieveDistance;
    private DataPolicy dataPolicy;
    Intent intent;
    private TextView footView;
    private long startTime, endTime;
    private int count;

    /**
     * Index of the first unfinished task. The large start value stands for "none found": if every
     * task is already reached, no index is assigned and every task is marked finished.
     */
    private int position = 99999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_way_safe_trips);
        // Back button closes the screen.
        findViewById(R.id.driver_login_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DriverWaySafeTrips.this.finish();
                System.gc();
            }
        });

        findViewById(R.id.driver_way_core_version_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), DriverWaySettingActivity.class);
                startActivity(intent);
            }

        });

        ListView listView = (ListView) findViewById(R.id.driver_way_safe_trips_list);

        // Initialised so the adapter's subtraction has a value before the mileage result arrives.
        mileage = 0d;

        dataPolicy = new DataPolicy(this);
        // Starts the task fetch; its result is handled in onEvent under METHOD_GO_365.
        dataPolicy.go365();

        // Footer is built in code and wrapped in a centred RelativeLayout so the margins apply. It
        // stays GONE until the mileage result supplies its text.
        RelativeLayout layout = new RelativeLayout(this);
        footView = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = BitmapLoader.dip2px(this, 20);
        lp.bottomMargin = BitmapLoader.dip2px(this, 30);
        footView.setGravity(Gravity.CENTER);
        footView.setTextColor(getResources().getColor(R.color.white));
        footView.setTextSize(13);
        footView.setVisibility(View.GONE);
        layout.setGravity(Gravity.CENTER);
        layout.addView(footView, lp);
        listView.addFooterView(layout);
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Dispatches on REQUEST_NAME. The task result must come first: the mileage branch works on
     * whatever tasks holds at that time, which is an empty list if nothing has arrived yet.
     */
    public void onEvent(HashMap<String, Object> data) {
        if (data.containsKey("REQUEST_NAME")) {
            String type = (String) data.get("REQUEST_NAME");
            if (type.equals("METHOD_GO_365")) {
                tasks = (ArrayList<Go365Task>) data.get("go_365");

                startTime = (Long) data.get("start_time");
                endTime = (Long) data.get("close_time");

                // Mileage is requested only after the tasks are stored, because statuses depend on
                // both.
                dataPolicy.queryUserScoreMileage();

            } else if (type.equals("queryUserScoreMileage")) {
                // Parsing via toString accepts the value whether it was stored as a number or as
                // text.
                mileage = Double.parseDouble(data.get("mileage").toString());

                // A strict greater-than means a task whose distance equals the mileage counts as
                // finished. Example: distances 100, 500, 1000 with mileage 500 give position 2.
                for (int i = 0; i < tasks.size(); i++) {
                    Double realDistance = Double.valueOf(Double.parseDouble(tasks.get(i).getDistance()));
                    if (realDistance > mileage) { // 寻找第一条未完成数据
                        position = i;
                        break;
                    }
                }
                // Tasks before position become 2 (finished), the one at position becomes 1 (in
                // progress), later ones become 0 (locked); count tallies the finished ones for the
                // footer.
                for (int i = 0; i < tasks.size(); i++) {
                    if (i < position) {
                        tasks.get(i).setStatus(2);
                        count++;
                    } else if (i == position) {
                        tasks.get(i).setStatus(1);
                    } else {
                        tasks.get(i).setStatus(0);
                    }

                }

                int size = tasks.size();

                StringBuffer sb = new StringBuffer();
                // Footer shows the unfinished count (size minus count) and the task period; the
                // start and close times are multiplied by 1000 before formatting.
                sb.append("还有").append(size - count).append("个任务等待您完成").append("\n")
                        .append("任务起止时间：")
                        .append(BitmapLoader.formatDate(String.valueOf(startTime * 1000), "yyyy-MM-dd"))
                        .append("至")
                        .append(BitmapLoader.formatDate(String.valueOf(endTime * 1000), "yyyy-MM-dd"));
                footView.setText(sb.toString());

                footView.setVisibility(View.VISIBLE);

                // With three or fewer tasks every task is shown and no window is needed.
                if (size <= 3) {
                    infos.addAll(tasks);
                    adapter.notifyDataSetChanged();
                    return;
                }

                // Picks three consecutive tasks that include the in-progress one. Example with
                // five tasks: position 4 or the "none found" value gives indexes 2 to 4; position
                // 0 gives 0 to 2; position 2 gives 1 to 3.
                if (size - 1 <= position) {
                    infos.add(tasks.get(size - 3));
                    infos.add(tasks.get(size - 2));
                    infos.add(tasks.get(size - 1));
                } else if (position == 0) {
                    infos.add(tasks.get(position));
                    infos.add(tasks.get(position + 1));
                    infos.add(tasks.get(position + 2));
                } else {
                    infos.add(tasks.get(position - 1));
                    infos.add(tasks.get(position));
                    infos.add(tasks.get(position + 1));
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView safe_trip_title; // title
        TextView safe_trip_state_txt; // 文本显示状态
        ImageView safe_trip_state_img; // 图片显示状态
        ImageView safe_trip_titlt_pic; // 任务是否开启
        TextView goal_distance; // 累计目标行驶距离
        TextView remaining_distance; // 当前还差多少公里
        TextView reward__points; // 奖励：保险积分
    }

    /**
     * Binds infos to rows; each status branch sets both state views' visibility, so a recycled row
     * never keeps the previous row's state.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public MyAdapter(Context context) {
            myInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return infos != null ? infos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return infos != null ? infos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.driver_way_safe_trips_list, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.safe_trip_titlt_pic = (ImageView) convertView.findViewById(R.id.safe_trip_titlt_pic);
                holder.safe_trip_title = (TextView) convertView.findViewById(R.id.safe_trip_title);
                holder.safe_trip_state_txt = (TextView) convertView.findViewById(R.id.safe_trip_state_txt);
                holder.safe_trip_state_img = (ImageView) convertView.findViewById(R.id.safe_trip_state_img);
                holder.goal_distance = (TextView) convertView.findViewById(R.id.goal_distance);
                holder.remaining_distance = (TextView) convertView.findViewById(R.id.remaining_distance);
                holder.reward__points = (TextView) convertView.findViewById(R.id.reward__points);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Go365Task item = infos.get(position);
            holder.safe_trip_title.setText(item.getTitle());

            int status = item.getStatus();
            // The shared achieveDistance field is overwritten for every row, so it holds only the
            // value of the row currently being bound.
            achieveDistance = Double.parseDouble(item.getDistance());

            // Casting truncates toward zero: a 500 km goal with 320.7 km driven shows 179.
            int remaining_distance = (int) (achieveDistance - mileage);
            // The in-progress row uses HTML font tags to colour the figures; the other states use
            // plain text.
            if (status == 1) {
                holder.goal_distance.setText(Html.fromHtml("累计行驶距离达到<font color=\"#1AC572\">" + item.getDistance()
                        + "</font>公里"));
                holder.remaining_distance.setText(Html.fromHtml("当前还差<font color=\"#1AC572\">" + remaining_distance
                        + "</font>公里"));
                holder.reward__points.setText(Html.fromHtml("奖励:保险积分<font color=\"#ffaa44\">" + item.getPoint()
                        + "</font>"));
                holder.safe_trip_state_txt.setVisibility(View.VISIBLE);
                holder.safe_trip_state_img.setVisibility(View.GONE);
                holder.safe_trip_state_txt.setText("进行中");
                holder.safe_trip_state_txt.setTextColor(Color.parseColor("#ffaa44"));
                holder.safe_trip_titlt_pic.setImageResource(R.drawable.driver_safe_trip_doing);

            } else if (status == 2) {
                holder.goal_distance.setText("累计行驶距离达到" + item.getDistance() + "公里");

                holder.remaining_distance.setText("当前任务已完成");

                holder.reward__points.setText("奖励:保险积分" + item.getPoint());

                holder.safe_trip_state_txt.setVisibility(View.VISIBLE);
                holder.safe_trip_state_txt.setText("已完成");
                holder.safe_trip_state_txt.setTextColor(Color.parseColor("#1AC572"));
                holder.safe_trip_state_img.setVisibility(View.GONE);
                holder.safe_trip_titlt_pic.setImageResource(R.drawable.driver_safe_trip_finish);

            } else if (status == 0) {
                holder.goal_distance.setText("累计行驶距离达到" + item.getDistance() + "公里");
                holder.remaining_distance.setText("当前还差" + remaining_distance + "公里");
                holder.reward__points.setText("奖励:保险积分" + item.getPoint());

                holder.safe_trip_titlt_pic.setImageResource(R.drawable.driver_safe_trip_not_start);
                holder.safe_trip_state_txt.setVisibility(View.GONE);
                holder.safe_trip_state_img.setVisibility(View.VISIBLE);
                holder.safe_trip_state_img.setImageResource(R.drawable.driver_safe_trip_lock);

            }
            return convertView;

        }
    }
}
