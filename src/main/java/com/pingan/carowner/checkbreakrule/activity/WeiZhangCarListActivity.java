/*
 * Shows the user's bound cars as tappable rows and lets the user either bind another car or go
 * remove one, with a limit of three cars. refreshCarList fills the shared state (cars, carListFull
 * and the row view arrays) that the click handlers read later. It runs on every resume, and also
 * from onCreate and onNewIntent when the intent carries an "add_car" extra. A row tap opens the
 * violation result page for that car. The delete button starts the add-car flow when fewer than
 * three cars are bound, and otherwise opens the car management screen.
 */
package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.ListenerRegistry;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.ui.activities.MyCarActivity;

import java.util.List;

public class WeiZhangCarListActivity extends BaseUserActivity implements View.OnClickListener {

    private TextView titleText, descText;
    private Button deleteButton;
    /**
     * Replaced on every refresh; its indexes match the rows built in refreshCarList, and
     * openResultPage reads from it by index.
     */
    List<Car> cars;
    private LinearLayout carListLayout;
    private TextView[] carNumViews;
    private RelativeLayout[] carNumLayouts;
    /**
     * True only when exactly three cars are bound; onClick uses it to choose between unbinding and
     * binding.
     */
    private boolean carListFull;
    TextView rightMenuText;
	Context appContext;

    private LoadAnimationView loadAnimationView;

    private void initViews(){
        titleText = (TextView) findViewById(R.id.tv_title);
        carListLayout = (LinearLayout) findViewById(R.id.weizhang_car_list_ll_carlist);
        descText = (TextView) findViewById(R.id.weizhang_car_list_tv_desc);
        deleteButton = (Button) findViewById(R.id.weizhang_car_list_btn_delete);
        loadAnimationView = (LoadAnimationView) findViewById(R.id.weizhang_car_list_load);
    }
    /**
     * index is the row position given to CarItemClickListener when the row was built, so it must
     * still be valid for the current cars list; the chosen Car goes out under "car_info" with
     * "jump_from" set to "2".
     */
    final void openResultPage(int index){
        StatisticsUtil.onEvent(this, "13010049", "查违章结果页", null);
        Intent intent = new Intent(this, WeiZhangResultActivity.class);

        Car car = cars.get(index);
        intent.putExtra("jump_from", "2");
        intent.putExtra("car_info", car);
        startActivity(intent);
    }
    private void initData(){
        titleText.setText("查违章");
        appContext = getApplicationContext();
        Intent intent = getIntent();
        // onResume also calls refreshCarList, so this only builds the list earlier when the
        // activity is launched with the "add_car" extra.
        if(intent != null && intent.hasExtra("add_car")){
            refreshCarList();
        }
    }

    private void setListeners(){
        deleteButton.setOnClickListener(this);
    }

    /**
     * With 2 cars, carListFull becomes false, the button reads the add-car label and the text
     * shows 3 - 2 = 1 remaining slot; with 3 cars, the text shows 0 and the button switches to
     * delete.
     */
    final void refreshCarList(){
        cars = Car.queryCarByAopsId(BitmapLoader.getAopsId());
        if(cars!=null && cars.size()==3){
            carListFull = true;
            deleteButton.setText("删除车辆信息");
            descText.setText(Html.fromHtml("您还可以绑定<span><font color=\"#00aaee\">0</font></span>台车，如果要查询别的车辆，请删除现有绑定车辆"));
        } else{
            carListFull = false;
            deleteButton.setText("添加车辆");
            descText.setText(Html.fromHtml("您还可以绑定<span><font color=\"#00aaee\">"+(3-cars.size())+"</font></span>台车，若要查询其他车辆请继续绑定"));
        }
        for(int i=0; i<cars.size(); i++){
            LogUtil.e("WeiZhangCarListActivity", "车辆数：" + cars.size() +
                    "，第" + i + "辆车信息：，车牌号：" + cars.get(i).getCarNo() +
                    "，车架号：" + cars.get(i).getFrameNo() + "，发动机号：" + cars.get(i).getEngineNo());
        }

        // Refresh runs on every resume, so old rows must be cleared first or each return would add
        // duplicate rows.
        carListLayout.removeAllViews();
        carNumViews = new TextView[cars.size()];
        carNumLayouts = new RelativeLayout[cars.size()];
        for(int i=0; i<cars.size(); i++){
            Car car = cars.get(i);
            View itemView = View.inflate(this, R.layout.item_car_list, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row after the first is pulled up one pixel so it overlaps the row above.
            if(i>0){
                layoutParams.setMargins(0, -1, 0, 0);
            }
            carListLayout.addView(itemView, layoutParams);

            carNumViews[i] = (TextView)itemView.findViewById(R.id.item_car_list_tv_carnum);
            carNumLayouts[i] = (RelativeLayout)itemView.findViewById(R.id.item_car_list_ll_carnum);

            carNumViews[i].setText(car.getCarNo());
            // Each row's listener keeps its own position i, which later selects the car in
            // openResultPage.
            carNumLayouts[i].setOnClickListener(new CarItemClickListener(this, i));
        }
        // The right menu is set up again on each refresh, and each pass attaches a new
        // MenuClickListener2.
        initRightMenu();
    }

    private void initRightMenu(){
        rightMenuText = (TextView)findViewById(R.id.title_right_img_tv);
        rightMenuText.setVisibility(View.VISIBLE);
        rightMenuText.setBackgroundResource(R.drawable.menu_more_icon);
        rightMenuText.setOnClickListener(new MenuClickListener2(this));
    }

    private void bindNewCar(){
        // The callback is registered with AddCarManager before startAddCar is called, so it is
        // already in place when the add-car flow reports back.
        AddCarManager.setCallback(new AddCarCallback(this));
        AddCarHelper2.getInstance().startAddCar(this, AppConfig.addCarSources[3]);
    }

    private void unbindCar(){
        UnbindCarCallback unbindCallback = new UnbindCarCallback(this);
        // The callback is added to the registry and marked active before MyCarActivity is started.
        ListenerRegistry.getInstance(this)
                .addListener(unbindCallback);
        ListenerRegistry.setActiveListener(unbindCallback);
        startActivity(new Intent(this, MyCarActivity.class));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.weizhang_car_list_btn_delete:
                // Repeated taps that isFastClick flags are ignored, so one quick double tap opens
                // only one flow.
                if(ClickUtil.isFastClick()){
                    break;
                }
                if(carListFull){
                    StatisticsUtil.onEvent(this, "13010056", "去删车", null);
                    unbindCar();
                } else{
                    StatisticsUtil.onEvent(this, "13010055", "去绑车", null);
                    bindNewCar();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weizhang_car_list);

        // The views must be looked up first, because initData and setListeners use them.
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null && intent.hasExtra("add_car")){
            refreshCarList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here makes the list reflect cars added or removed in the screens opened from
        // this one.
        refreshCarList();
    }
}
