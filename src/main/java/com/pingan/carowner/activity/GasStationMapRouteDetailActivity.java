/*
 * Lists the driving directions for a route. It reads a distance and a list of step texts from the
 * launching intent, then writes the distance in kilometres into the header. Each step is then
 * shown as a text row beside a matching icon row, in two parallel columns.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.NumberParser;

import java.util.ArrayList;

/**
 * 
 * (地图路线详情). <br/>
 * 
 *
 */
public class GasStationMapRouteDetailActivity extends BaseActivity {
    private ArrayList<String> routeList=new ArrayList<String>();
    private String distance;
    private LayoutInflater inflater;
    private LinearLayout imageContainer;
    private LinearLayout textContainer;
    private TextView titleText;
    private TextView distanceText;
    
    private void initViews() {
    	titleText=(TextView)findViewById(R.id.tv_title);
    	titleText.setText(getString(R.string.gas_sta_jiacheluxian));
    	imageContainer=(LinearLayout)findViewById(R.id.gas_route_img);
    	textContainer=(LinearLayout)findViewById(R.id.gas_route_str);
    	distanceText=(TextView)findViewById(R.id.gas_sta_route_distance);
    	// The distance is divided by 1000 and cut, not rounded, to two decimals; "12345" gives
    	// 12.345, which shows as "12.34km", while "1500" gives "1.5", which is shorter than
    	// pointIndex+3 and is shown whole as "1.5km".
    	String dis=String.valueOf(NumberParser.parseDouble(distance)/1000);
    	int pointIndex= dis.indexOf(".");
    	
    	if(dis.length()<pointIndex+3){
    		distanceText.setText(dis+ "km");
    	}else{
    		String groutdis=dis.substring(0,pointIndex+3);
    		distanceText.setText(groutdis+ "km");
    	}
    	int routeCount=routeList.size();
    	View itemView;
    	for (int i = 0; i < routeCount; i++) {
			itemView= inflater.inflate(R.layout.layout_gas_station_map_route_detail_item_str, null);
			TextView textItemView = (TextView) itemView.findViewById(R.id.gas_sta_route_distance_item);
			textItemView.setText(routeList.get(i));
			// Text and icon rows share the same height, a ninth of the screen, so each step's text
			// lines up with its icon.
			int screenHeight=ActivityNavigator.getScreenHeight(this);
			android.widget.RelativeLayout.LayoutParams lp=new android.widget.RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenHeight / 9);
			itemView.setLayoutParams(lp);
			
			textContainer.addView(itemView);
			
			itemView= inflater.inflate(R.layout.layout_gas_station_map_route_detail_item_img, null);
			View lineView=itemView.findViewById(R.id.gas_route_item_img_line);
			// The last step hides its connecting line.
			if(i==(routeCount-1)){//最后一条不显示虚线
				lineView.setVisibility(View.GONE);
			}
			itemView.setLayoutParams(lp);
			
			imageContainer.addView(itemView);
			
		}
    	
    }

    /**
     * Must run before initViews, which needs the inflater, the distance and routeList set here.
     */
    private void readIntentExtras(){
    	distance=getIntent().getStringExtra("distance");
    	routeList=getIntent().getStringArrayListExtra("routeList");
    	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_gas_station_map_route_detail);
	readIntentExtras();
	initViews();
    }


}
