/*
 * Lets the user pick the vehicle involved in a claim from a car list passed in the "car_list"
 * extra. The "other car" entry is hidden once the list has three or more cars, and tapping it
 * starts the add-car flow, with this activity registered as the add-car listener. Back returns the
 * current list with result code 10. requestCarList is package-visible so that helper objects can
 * reload the list through SelectCarListRequest.
 */
package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.autoclaim.adapter.ClaimCarAdapter;
import com.pingan.carowner.autoclaim.entity.CarInfo;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ClickGuard;

import java.util.ArrayList;

public class ClaimSelectCarActivity extends BaseUserActivity implements View.OnClickListener {
    RelativeLayout otherCarLayout;

    ClaimCarAdapter carAdapter;
    ListView carListView;

    /**
     * Starts as an empty list, so back returns an empty list when no "car_list" extra was given.
     */
    ArrayList<CarInfo> carList = new ArrayList<>();
    private ClickGuard clickGuard = ClickGuard.getInstance();

    private void initViews(){
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("选择出险车辆");

        carListView = (ListView)findViewById(R.id.select_listview);
        otherCarLayout = (RelativeLayout)findViewById(R.id.select_other_car_layout);
        otherCarLayout.setOnClickListener(this);

        // The listener is registered through a static setter on AddCarManager and is given this
        // activity.
        AddCarManager.setAddCarListener(new SelectCarAddedListener(this));
    }

    private void loadCarList(){
        Intent intent = getIntent();
        if (intent.hasExtra("car_list")){
            carList = intent.getParcelableArrayListExtra("car_list");

            // For example, with 3 cars the "other car" entry is hidden, and with 2 it stays
            // visible.
            if (carList != null && carList.size() >= 3)
                otherCarLayout.setVisibility(View.GONE);

            carAdapter = new ClaimCarAdapter(ClaimSelectCarActivity.this,carList);

            carListView.setAdapter(carAdapter);
            carListView.setOnItemClickListener(new SelectCarItemClickListener(this));
        }
    }

    final void requestCarList(){
        RequestManager.getInstance().load(this,new SelectCarListRequest(this,this));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The list is returned under the same key it came in on.
        intent.putParcelableArrayListExtra("car_list",carList);
        setResult(10,intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.select_other_car_layout:
                if (!clickGuard.isFastClick()){
                    // Passes the fifth entry of AppConfig.addCarSources as the source.
                    AddCarHelper2.getInstance().addCar(this, AppConfig.addCarSources[4]);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_auto_select_car);
        initViews();
        loadCarList();
    }
}
