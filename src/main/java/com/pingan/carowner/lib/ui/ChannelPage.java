/*
 * Shows one page of a channel list as up to six tiles in two rows of three. setData stores the
 * list and calls loadData. loadData picks the slice for the current page and creates or reattaches
 * each tile. It then passes the tile to an optional load listener and either fills the tile or
 * hides it. setPageNum must come before setData, because the page number is read only when tiles
 * load. Tile clicks reach this view and go on to the item click listener with the clicked layout,
 * whose view id is the channel id.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.Channel;

import java.util.ArrayList;

/**
 * 频道拖动页面板块分类
 */
public class ChannelPage extends LinearLayout  implements View.OnClickListener {

	private OnLoadChannelPageListener onLoadChannelPageListener;
	public  void setOnLoadChannelPageListener(OnLoadChannelPageListener onLoadChannelPageListener) {
		this.onLoadChannelPageListener = onLoadChannelPageListener;
	}
	
	public interface OnLoadChannelPageListener {
		public void onLoadChannelPageListener(View v);
	}
	
	private ArrayList<Channel> channelList;
    private int pageNum = 0;
    private LinearLayout container1,container2;
    /**
     * Tiles per page; slots 0 to 2 go in the first row and 3 to 5 in the second.
     */
    private final int ITEMCOUNT_PROTRAIT = 6;
    private View.OnClickListener onItemClickListener;
    /**
     * One tile view per slot, kept across calls so reloading reuses them instead of inflating new
     * ones.
     */
    private View[] mDragSlogs = new View[ITEMCOUNT_PROTRAIT];
    
    public ChannelPage(Context context) {
        super(context);
        init(context);
    }

    public ChannelPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }
    
    private void init(Context ctx){
        LayoutInflater.from(getContext()).inflate(R.layout.channel_page,this);
        container1 = (LinearLayout) findViewById(R.id.container1);
        container2 = (LinearLayout) findViewById(R.id.container2);
    }
    
    public void loadData() {
        // A zero width with weight 1 splits each row equally among its three tiles.
        LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight =1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < ITEMCOUNT_PROTRAIT; i++) {
        	Channel item = null;
        	// Slot i is filled only if the list has an item there. With 14 channels and pageNum 2,
        	// 14 - 12 = 2, so slots 0 and 1 get items 12 and 13 and slots 2 to 5 stay empty.
        	if(channelList.size() - pageNum*ITEMCOUNT_PROTRAIT > i){
        		item = channelList.get(pageNum*ITEMCOUNT_PROTRAIT+i);
        	}
        	if(mDragSlogs[i] == null){
        		mDragSlogs[i] = inflater.inflate(R.layout.one_channelview, null);
        		if(i>=3){
        			container2.addView(mDragSlogs[i], layoutParams);
        		}else{
        			container1.addView(mDragSlogs[i], layoutParams);
        		}
        	}else{
        		// A reused tile that has been detached from its row is added back in its slot's
        		// row.
        		if(mDragSlogs[i].getParent() == null){
        			if(i>=3){
            			container2.addView(mDragSlogs[i], layoutParams);
            		}else{
            			container1.addView(mDragSlogs[i], layoutParams);
            		}
        		}
        	}
        	
        	if(onLoadChannelPageListener != null){
        		onLoadChannelPageListener.onLoadChannelPageListener(mDragSlogs[i]);
        	}
        	
        	if(item != null){
        		mDragSlogs[i].setVisibility(View.VISIBLE);
        		((TextView)mDragSlogs[i].findViewById(R.id.title)).setText(item.name);
        		ImageView icon =((ImageView)mDragSlogs[i].findViewById(R.id.icon));
        		// The item layout is kept as a tag because its view id is replaced by the channel id.
        		LinearLayout ll = (LinearLayout) mDragSlogs[i].getTag(R.id.chanel_page_item);
        		if(ll == null){
        			ll = ((LinearLayout)mDragSlogs[i].findViewById(R.id.chanel_page_item));
        			mDragSlogs[i].setTag(R.id.chanel_page_item, ll);
        		}
        		mDragSlogs[i].findViewById(R.id.mark).setVisibility(View.GONE);
        		try{
        			icon.setBackgroundResource(item.iconResId);
        			ll.setId(item.id);
        			ll.setOnClickListener(this);
        		}catch(Exception e){
        		}
        	}else{
        		// INVISIBLE rather than GONE keeps the empty tile's share of the row, so filled
        		// tiles keep their width.
        		mDragSlogs[i].setVisibility(View.INVISIBLE);
        	}
        }
    }
    
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        
    }
    
    /**
     * The list must not be null, because loadData reads its size at once.
     */
    public void setData(ArrayList<Channel> channelList) {
    	this.channelList = channelList;
    	loadData();
    }
    
	@Override
	public void onClick(View v) {
		if(onItemClickListener != null){
			onItemClickListener.onClick(v);
		}
	}
	
	public void setOnItemClickListener(OnClickListener l){
		onItemClickListener = l;
	}

	

}
