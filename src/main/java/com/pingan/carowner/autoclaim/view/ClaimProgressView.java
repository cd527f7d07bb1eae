/*
 * Inflates a fixed five-step claim progress layout into this LinearLayout, caches its five step
 * labels, and lets callers grey out finished steps and swap in a second set of labels. Every
 * constructor ends in init, which inflates the layout, keeps the Resources and then binds the
 * labels. So setProgress and setDefaultTexts can be called as soon as the view is constructed.
 * setProgress looks up each step's text, circle and connector line by id on each call. It only
 * ever disables and recolors, never restores.
 */
package com.pingan.carowner.autoclaim.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;

public class ClaimProgressView extends LinearLayout {

    private TextView reportText;
    private TextView shootText;
    private TextView repairText;
    private TextView moneyText;
    private TextView complishText;

    private View contentView;
    private Resources resources;

    public ClaimProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ClaimProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClaimProgressView(Context context) {
        super(context);
        init(context);
    }

    private void bindViews() {
        reportText = (TextView) findViewById(R.id.progress_report_text);
        shootText = (TextView) findViewById(R.id.progress_shoot_text);
        repairText = (TextView) findViewById(R.id.progress_repair_text);
        moneyText = (TextView) findViewById(R.id.progress_money_text);
        complishText = (TextView) findViewById(R.id.progress_complish_text);
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root the inflated layout is attached to this view and the root itself is
        // returned, so contentView is this same LinearLayout and its findViewById searches the
        // inflated children.
        contentView = inflater.inflate(R.layout.view_cliam_auto_progress, this);
        // Kept for the color lookup in setProgress.
        resources = this.getResources();
        bindViews();
    }

    // The cases fall through, so every step up to the given stage is disabled.
    public void setProgress(int stage){
        // Example: stage 3 enters at case 3 and runs on through cases 2 and 1, so repair, shoot
        // and report are greyed while money and complish stay as they are. Any stage outside 1 to
        // 5 lands in default and changes nothing. Calling with a lower stage later does not undo
        // steps greyed by an earlier, higher call.
        switch (stage) {
        case 5:
            contentView.findViewById(R.id.progress_complish_text).setEnabled(false);
            contentView.findViewById(R.id.progress_complish_circle).setEnabled(false);
            contentView.findViewById(R.id.progress_complish_line).setBackgroundColor(resources.getColor(R.color.common_color_bg));
        case 4:
            contentView.findViewById(R.id.progress_money_text).setEnabled(false);
            contentView.findViewById(R.id.progress_money_circle).setEnabled(false);
            contentView.findViewById(R.id.progress_money_line).setBackgroundColor(resources.getColor(R.color.common_color_bg));
        case 3:
            contentView.findViewById(R.id.progress_repair_text).setEnabled(false);
            contentView.findViewById(R.id.progress_repair_circle).setEnabled(false);
            contentView.findViewById(R.id.progress_repair_line).setBackgroundColor(resources.getColor(R.color.common_color_bg));
        case 2:
            contentView.findViewById(R.id.progress_shoot_text).setEnabled(false);
            contentView.findViewById(R.id.progress_shoot_circle).setEnabled(false);
            contentView.findViewById(R.id.progress_shoot_line).setBackgroundColor(resources.getColor(R.color.common_color_bg));
        case 1:
            contentView.findViewById(R.id.progress_report_text).setEnabled(false);
            contentView.findViewById(R.id.progress_report_circle).setEnabled(false);
            contentView.findViewById(R.id.progress_report_line).setBackgroundColor(resources.getColor(R.color.common_color_bg));
        default:
            break;
        }
    }

    public void setDefaultTexts(boolean isOriginality){
        // Only false replaces the labels. True leaves whatever text the layout or an earlier call
        // set.
        if(!isOriginality){
            reportText.setText("报保险");
            shootText.setText("看现场");
            repairText.setText("定损失");
            moneyText.setText("交单证");
            complishText.setText("领赔款");
        }
    }

}
