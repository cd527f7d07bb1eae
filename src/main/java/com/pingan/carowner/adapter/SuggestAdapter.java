/*
 * Shows a thread of suggestions and replies in which each row is a map, and its "isLeft" entry
 * picks a left or right bubble layout. getView fills the content, send time and receive time from
 * the map keys of those names.
 */
package com.pingan.carowner.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    
    private List<Map<String, Object>> data;
    
    /**
     * isLeft is not stored; the side comes from each row's own "isLeft" entry, so both
     * constructors build the same adapter.
     */
    public SuggestAdapter(Context context,List<Map<String, Object>> data,boolean isLeft) {
       this.context = context;
       this.data = data;
       this.mInflater = LayoutInflater.from(context);
    }

    public SuggestAdapter(Context context,List<Map<String, Object>> data) {
       this.context = context;
       this.data = data;
       this.mInflater = LayoutInflater.from(context);
    }

    /**
     * List的条目数
     */
    public int getCount() {
    
       // data must be non-null; the list is held as given.
       return data.size();
    }
    
    /**
     * 获取当前索引的List中内容
     */
    public Object getItem(int postion) {
    
    
       return data.get(postion);
    }

    /**
     * 获取当前条目的Id
     */
    public long getItemId(int id) {
    
       return id;
    }

    /**
     * 获取当前条的视图
     * 
     * @param postion 当前索引（从0始）
     * @param view 当前视图
     * @param parent 父视图
     */
    public View getView(int postion, View view, ViewGroup parent) {
       // Each call inflates a fresh row and ignores the incoming view, so a row never shows the
       // other side's layout.
       View item = null;
       ViewHolder holder = new ViewHolder();
       // Each row must be a HashMap with an "isLeft" entry: a missing entry throws
       // NullPointerException, and only Boolean true (the autoboxed literal) picks the left
       // layout, while any other value gives the right one.
       if (((HashMap<String, Object>) data.get(postion)).get("isLeft").equals(true)) {

           item = mInflater.inflate(R.layout.suggest_left_item, null);
       } else {

           item = mInflater.inflate(R.layout.suggest_right_item, null);
       }
       holder.headImg = (ImageView) item.findViewById(R.id.head_img);
       holder.contentText = (TextView) item.findViewById(R.id.sugg_cont);
       holder.sendText = (TextView) item.findViewById(R.id.sendtime_txt);
       holder.receiveText = (TextView) item.findViewById(R.id.receivetime_txt);

       holder.contentText.setText((String) data.get(postion).get("contents"));
       // Only send_time goes through Html.fromHtml, so markup in it renders; the other two values
       // show as plain text and must be Strings, or the cast fails.
       holder.sendText.setText(Html.fromHtml((String) data.get(postion).get("send_time")));
       holder.receiveText.setText((String) data.get(postion).get("receive_time"));
       
      

       return item;
    }


    class ViewHolder {
       public ImageView headImg;
       public TextView contentText;
       public TextView sendText;
       public TextView receiveText;
    }
}
