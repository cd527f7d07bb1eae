/*
 * Binds the title bar views already present in an activity's layout and configures them once from
 * a TitleBarConfig. The constructor looks up the bar, the left image, the title text and the right
 * image, then sets up the left button, the title and the right button in that order. Each button
 * is either shown, with an optional image and a click that calls back into the config, or removed
 * with GONE. Callers can later change the title, hide the bar or reach the three views directly.
 */
package com.pingan.carowner.lib.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.TitleBarConfig;

public class BaseTitleContainer {

	private RelativeLayout titleLayout;
	private ImageView leftImg;
    private TextView titleTv;
    private ImageView rigthImg;
    TitleBarConfig config;
    
    /**
     * The activity's content view must already contain these ids, because the init methods use the
     * left, title and right views without null checks.
     */
    public BaseTitleContainer(Activity container,final TitleBarConfig config){
        this.config = config;
        titleLayout = (RelativeLayout)container.findViewById(R.id.hcz_base_activity_title);
        leftImg = (ImageView)container.findViewById(R.id.hcz_base_titleitem_back);
        titleTv = (TextView)container.findViewById(R.id.hcz_base_titleitem_title);
        rigthImg = (ImageView)container.findViewById(R.id.hcz_base_titleitem_righttv);
       
        initLeftBtn();
        initTitle();
        initRigthBtn();
    }
    
    private void initLeftBtn(){
        if(config.isShowLeftBtn()){
            // left button
            if(config.getLeftBackBg()>0){
            	leftImg.setImageResource(config.getLeftBackBg());
            }
            leftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.onLeftBtnPressed();
                }
            });
        }else{
        	leftImg.setVisibility(View.GONE);
        }
    }
    
    private void initRigthBtn(){   
        if(config.isShowRigthBtn()){
            // right button
            if(config.getRightBtnBg()>0){
            	rigthImg.setImageResource(config.getRightBtnBg());
            }
            rigthImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.onRightBtnPressed();
                }
            });
        }else{
        	rigthImg.setVisibility(View.GONE);
        }
    }
    
    private void initTitle(){
        if(config.getTopTitle()!=null){
            titleTv.setText(config.getTopTitle());
        }
    }
    
    public TextView getMidTv(){
        return titleTv;
    }
    
    public ImageView leftImg(){
        return leftImg;
    }
    public ImageView rightImg(){
       return rigthImg;
    }

    /**
     * The new text is applied only when the config supplied a starting title; with a null one the
     * call does nothing.
     */
    public void setTitle(String titleName){
        if(config.getTopTitle()!=null){
            titleTv.setText(titleName);
        }
    }

    public void setVisible(boolean visible){
        // The null check lets a layout without the bar container call this with no effect.
        if(titleLayout!=null){
            titleLayout.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }
    
}
