/*
 * Lists dangerous-driving actions, turning each action's numeric type code into one of six icons
 * together with its name, count and message. Codes 1, 2, 17, 19, 20 and 11 map in that order onto
 * imgType indices 0 to 5, and every other code, including text that cannot be parsed, hides the
 * row. Views are cached in a ViewHolder stored in each row's tag.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.DangerActionV0;

import java.util.List;

public class ScoreListViewAdapter extends BaseAdapter {
    List<DangerActionV0> actionV0s02;
    /**
     * Temporary slot for the icon index, written on every bind; -1 means the type is unknown.
     */
    Integer imageType;
    LayoutInflater inflater;

    public ScoreListViewAdapter(Context context, List<DangerActionV0> actionV0s) {
        this.actionV0s02 = actionV0s;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The order here must match the indices chosen in getView's switch; for example, type 17 gives
     * index 2, the swerve icon.
     */
    int imgType[] = {R.drawable.driver_way_speed_cut,
            R.drawable.driver_way_speed_up,
            R.drawable.driver_way_swerve,
            R.drawable.driver_way_detail_phone,
            R.drawable.driver_way_detail_mail,
            R.drawable.driver_way_tired};

    @Override
    public int getCount() {
        return actionV0s02.size();
    }

    @Override
    public Object getItem(int i) {
        return actionV0s02.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is used as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.driver_way_activity_daily_abnormal_detail_lv, null);
            holder.imageView_driver_way_score_lv = (ImageView) view.findViewById(R.id.imageView_driver_way_score_lv);
            holder.textView_driver_way_score_name_num_lv = (TextView) view.findViewById(R.id.textView_driver_way_score_name_num_lv);
            holder.textView_driver_way_score_message_lv = (TextView) view.findViewById(R.id.textView_driver_way_score_message_lv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Hidden rows still count in getCount, because filtering happens only when a view is
        // bound.
        final DangerActionV0 actionV0 = actionV0s02.get(position);
        int tatalType = 0;
        // A null or non-numeric type leaves tatalType at 0, which reaches the default case and
        // hides the row.
        try {
            tatalType = Integer.parseInt(actionV0.getType());
        } catch (Exception ex) {
            // 类型无法解析时按0处理
        }
        switch (tatalType) {
            case 1:
                imageType = 0;
                break;
            case 2:
                imageType = 1;
                break;
            case 17:
                imageType = 2;
                break;
            case 19:
                imageType = 3;
                break;
            case 20:
                imageType = 4;
                break;
            case 11:
                imageType = 5;
                break;
            default:
                // 未知类型不显示
                imageType = -1;
                break;
        }
        // A recycled view that was hidden for an unknown type is shown again on the next line for
        // a known type.
        if (imageType < 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            holder.imageView_driver_way_score_lv.setBackgroundResource(imgType[imageType]);
            // The name and count are joined with no separator, then followed by 次; for example, a
            // count of 3 gives the name, then "3次".
            holder.textView_driver_way_score_name_num_lv.setText(actionV0.getName() + actionV0.getNum() + "次");
            holder.textView_driver_way_score_message_lv.setText(actionV0.getMessage());
        }
        return view;
    }

    static class ViewHolder {
        ImageView imageView_driver_way_score_lv;
        TextView textView_driver_way_score_name_num_lv;
        TextView textView_driver_way_score_message_lv;
    }
}
