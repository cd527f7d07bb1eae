/*
 * Binds a fixed three-row list of weekly points goals: row 0 shows trip-recording days, row 1
 * shows driving score, and row 2 shows ranking percentage. Each row reads the previous, current
 * and next-target AchieveDTO entries from the AchieveVO at its position. Layout is inflated once
 * per recycled view, and the views are cached in a ViewHolder. Every bind first resets the text,
 * colour, gravity and visibility that other rows may have changed, and then applies the row's own
 * values. The over flag, fixed at construction, switches rows between a finished-week summary and
 * an in-progress view with next targets.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.AchieveDTO;
import com.pingan.carowner.driverway.model.AchieveVO;
import com.pingan.carowner.lib.util.NumberParser;

import java.util.ArrayList;

public class IntegralAdapter extends BaseAdapter {

    public Activity activity;

    private LayoutInflater layoutInflater;

    /**
     * Held by reference, so changes the caller makes to this list are seen on the next bind.
     */
    private ArrayList<AchieveVO> achieveVOs;

    /**
     * When true, the current-week and next-target lines are hidden, and the gain line shows this
     * week's result instead of the points that can be claimed.
     */
    private boolean over;

    public IntegralAdapter(Activity activity, ArrayList<AchieveVO> achieveVOs, boolean over) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        this.achieveVOs = achieveVOs;
        this.over = over;
    }

    @Override
    public int getCount() {
        return achieveVOs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing for a position past the end of the list.
        return (position < achieveVOs.size()) ? achieveVOs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflating with a null parent means the layout_* attributes on the layout's root are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.driver_way_integral_prize_claim, null);

            viewHolder.buttonGainStatus = (Button) convertView.findViewById(R.id.driver_way_integral_button_success_award);

            viewHolder.driver_way_integral_iv_icon = (ImageView) convertView.findViewById(R.id.integral_iv_icon);
            viewHolder.driver_way_integral_last_week_tv = (TextView) convertView.findViewById(R.id.driver_way_integral_last_week_tv);
            viewHolder.driver_way_integral_gain_tv = (TextView) convertView.findViewById(R.id.driver_way_integral_gain_tv);
            viewHolder.driver_way_integral_this_week_tv = (TextView) convertView.findViewById(R.id.driver_way_integral_this_week_tv);
            viewHolder.driver_way_integral_next_target_tv = (TextView) convertView.findViewById(R.id.driver_way_integral_next_target_tv);
            // These defaults are captured from the freshly inflated layout so that later binds can
            // undo the red colour and centred gravity that some rows apply.
            viewHolder.nextTargetDefaultColors = viewHolder.driver_way_integral_next_target_tv.getTextColors();
            viewHolder.thisWeekDefaultGravity = viewHolder.driver_way_integral_this_week_tv.getGravity();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AchieveDTO previous;
        AchieveDTO now;
        AchieveDTO nextAim;

        if (over) {
            // INVISIBLE keeps the space these lines take up, so the row height stays the same in
            // both modes; this also undoes the GONE that row 1 can set.
            viewHolder.driver_way_integral_this_week_tv.setVisibility(View.INVISIBLE);
            viewHolder.driver_way_integral_next_target_tv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.driver_way_integral_this_week_tv.setVisibility(View.VISIBLE);
            viewHolder.driver_way_integral_next_target_tv.setVisibility(View.VISIBLE);
        }

        AchieveVO achieveVO = position < achieveVOs.size() ? achieveVOs.get(position) : null;
        previous = achieveVO != null ? achieveVO.getPrevious() : null;
        // The element for this position must exist, because now and nextAim are read without a
        // null check.
        assert achieveVO != null;
        now = achieveVO.getNow();
        nextAim = achieveVO.getNextAim();
        // This reset block is needed because the view may have been bound to another row before;
        // without it, old text, red colour, centred gravity or a hidden row would carry over.
        viewHolder.buttonGainStatus.setVisibility(View.GONE);
        // This undoes the GONE that row 2 sets, in case this recycled view is now bound to row 0
        // or row 1.
        convertView.setVisibility(View.VISIBLE);
        viewHolder.driver_way_integral_last_week_tv.setText("");
        viewHolder.driver_way_integral_gain_tv.setText("");
        viewHolder.driver_way_integral_next_target_tv.setTextColor(viewHolder.nextTargetDefaultColors);
        viewHolder.driver_way_integral_this_week_tv.setGravity(viewHolder.thisWeekDefaultGravity);
        // The meaning of a row comes from its position, not from the data; positions beyond 2 keep
        // only the reset state.
        switch (position) {
            case 0:
                // When the previous week is absent, the last-week line stays empty from the reset
                // above.
                if (previous != null) {
                    //上周记录天数
                    viewHolder.driver_way_integral_last_week_tv.setText("上周记录" + ((int)NumberParser.parseNumber(previous.getAchieveValue())) + "天行程");
                }
                viewHolder.driver_way_integral_iv_icon.setBackgroundResource(R.drawable.driver_way_integral_last_week_miles);

                // In over mode, the gain line repeats this week's day count; otherwise it shows
                // the points available from the previous week.
                if (over) {
                    viewHolder.driver_way_integral_gain_tv.setText("本周记录" + ((int) NumberParser.parseNumber(now.getAchieveValue())) + "天");
                } else {
                    if (previous != null) {
                        //可获取积分
                        viewHolder.driver_way_integral_gain_tv.setText("可获取" + previous.getPlanScore() + "积分");
                    }
                }

                //本周记录天数
                viewHolder.driver_way_integral_this_week_tv.setText("本周记录" + ((int)NumberParser.parseNumber(now.getAchieveValue())) + "天 (" + now.getPlanScore() + "积分)");

                //下个目标
                if (nextAim.getAchieveValue().equals("0")) {
                    // A next-target achieve value of exactly the string "0" is taken to mean that
                    // no higher target exists, and the line turns red instead of showing a target.
                    viewHolder.driver_way_integral_next_target_tv.setText("恭喜！已达最高目标！");
                    viewHolder.driver_way_integral_next_target_tv.setTextColor(Color.RED);
                } else {
                    viewHolder.driver_way_integral_next_target_tv.setText("下个目标:" + ((int)NumberParser.parseNumber(nextAim.getAchieveValue())) + "天 (" + nextAim.getPlanScore() + "积分)");
                }
                break;
            case 1:
                // When the threshold applies, the score text is replaced by a minimum-distance
                // message, the next-target line is removed with GONE, and the text is centred; the
                // reset on the next bind restores gravity.
                if (achieveVO.isThresholdValid()) {
                    viewHolder.driver_way_integral_this_week_tv.setText("驾驶未达" + achieveVO.getThreshold().intValue() + "公里,没积分哟");
                    viewHolder.driver_way_integral_next_target_tv.setVisibility(View.GONE);
                    viewHolder.driver_way_integral_this_week_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    // The parsed score is cast to int before display; for example, a value parsed
                    // as 87.6 shows as 87.
                    viewHolder.driver_way_integral_this_week_tv.setText("本周得分" + (int) NumberParser.parseNumber(now.getAchieveValue()) + "分 (" + now.getPlanScore() + "积分)");
                    //下个目标
                    if (nextAim.getAchieveValue().equals("0")) {
                        viewHolder.driver_way_integral_next_target_tv.setText("恭喜！已达最高目标，请保持！");
                        viewHolder.driver_way_integral_next_target_tv.setTextColor(Color.RED);
                    } else {
                        viewHolder.driver_way_integral_next_target_tv.setText("下个目标：" + ((int) NumberParser.parseNumber(nextAim.getAchieveValue())) + "分 (" + nextAim.getPlanScore() + "积分)");
                    }
                }
                viewHolder.driver_way_integral_iv_icon.setBackgroundResource(R.drawable.driver_way_integral_last_week_score);
                //上周总分数
                if (previous != null) {
                    viewHolder.driver_way_integral_last_week_tv.setText("上周得分" + ((int)NumberParser.parseNumber(previous.getAchieveValue())) + "分");
                }
                if (over) {
                    viewHolder.driver_way_integral_gain_tv.setText("本周得分" + ((int) NumberParser.parseNumber(now.getAchieveValue())) + "分");
                } else {
                    if (previous != null) {
                        viewHolder.driver_way_integral_gain_tv.setText("可获取" + previous.getPlanScore() + "积分");
                    }
                }
                break;
            case 2:
                viewHolder.driver_way_integral_iv_icon.setBackgroundResource(R.drawable.driver_way_integral_last_week_sort);
                if (previous != null) {
                    // Ranking values are shown as the raw string without parsing, so they appear
                    // exactly as received, followed by a percent sign.
                    viewHolder.driver_way_integral_last_week_tv.setText("上周排行击败" + previous.getAchieveValue() + "％用户");
                    viewHolder.driver_way_integral_gain_tv.setText("可获取" + previous.getPlanScore() + "积分");
                }
                viewHolder.driver_way_integral_this_week_tv.setText("本周排行击败" + now.getAchieveValue() + "％(" + now.getPlanScore() + "积分)");
                if (nextAim.getAchieveValue().equals("0")) {
                    viewHolder.driver_way_integral_next_target_tv.setText("恭喜您！已达到最高目标！");
                    viewHolder.driver_way_integral_next_target_tv.setTextColor(Color.RED);
                } else {
                    viewHolder.driver_way_integral_next_target_tv.setText("下个目标：总排行" + nextAim.getAchieveValue() + "％(" + nextAim.getPlanScore() + "积分)");
                }
                // The ranking row is fully bound but then hidden, so it stays in the count without
                // being shown.
                convertView.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's views, together with the default next-target colours and this-week gravity
     * captured at inflation.
     */
    static class ViewHolder {
        public Button buttonGainStatus;

        public ImageView driver_way_integral_iv_icon;
        public TextView driver_way_integral_last_week_tv;
        public TextView driver_way_integral_gain_tv;
        public TextView driver_way_integral_this_week_tv;
        public TextView driver_way_integral_next_target_tv;

        public ColorStateList nextTargetDefaultColors;
        public int thisWeekDefaultGravity;
    }
}
