/*
 * Builds the car selector strip on the my-car page: setLayout inflates the container and looks up
 * its parts, then getView fills the strip with one tab per car (one to three) plus an add-car
 * button, and returns the container. setLayout must run before getView, since every container
 * field and the returned view are set there. Tapping a tab highlights it through setCarClickBg and
 * reports its index to the ReflashCarDataListener, if one is set. Tapping the add-car button goes
 * through onClick to login or to adding a car. carViews holds the tabs that setCarClickBg can
 * restyle, and it is rebuilt on each getView.
 */
package com.pingan.carowner.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.addcar.activity.AddCarActivity;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好车下面车radio
 */
public class MyCarOwnerCarItem implements View.OnClickListener {

    /**
     * Reassigned by addCarLayoutView and setCarClickBg, so it points at whichever tab's plate text
     * view was looked up last.
     */
    private TextView carowner_carno_tv;// 车牌号

    private LayoutInflater inflater;// 页面填充
    private List<Car> carLst;// 车辆列表

    private Context ctx;
    private TextView carowner_addcar_txt_tv;// 点击添加汽车
    private View carowner_addcar_left_line;// 左边汽车框竖线
    private LinearLayout carowner_carTotal_lay;// 汽车框布局
    private LinearLayout carowner_addCar_lay;// 点击添加汽车
    private TextView carowner_addcar_icon_tv;// 点击添加图标

    /**
     * Index of the tab to highlight when two or three cars are shown; it is given once, in the
     * constructor.
     */
    private int CurrentCar;

    public MyCarOwnerCarItem(Context ctx, List<Car> carLst, int CurrentCar) {
        this.carLst = carLst;
        this.ctx = ctx;
        this.CurrentCar = CurrentCar;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Tabs that setCarClickBg restyles; it stays empty when only one car is shown, so with one car
     * a tap does not change the tab's look.
     */
    private List<View> carViews = new ArrayList<View>();

    /**
     * Container inflated in setLayout; getView returns it, so it is null before setLayout runs.
     */
    private View carView;
    ClickGuard effectiveClick = ClickGuard.getInstance();

    /**
     * 刷新数据
     */
    public interface ReflashCarDataListener {
        /**
         * 刷新之后
         */
        void onReflashCarDataListener(int position);
    }

    /**
     * Optional; a tab tap is reported only when this is non-null.
     */
    ReflashCarDataListener carDataListener;

    public void setReflashCarDataListener(ReflashCarDataListener carDataListeners) {
        this.carDataListener = carDataListeners;
    }

    /**
     * 动态添加车型view
     */
    private View addCarItem(List<Car> carlist) {
        // Clearing first lets getView be called again without stacking old tabs, and carViews is
        // replaced to match.
        carowner_carTotal_lay.removeAllViews();
        carViews = new ArrayList<View>();
        // No cars: only the add-car prompt, with its text and ring icon, is shown.
        if (carlist == null || carlist.size() == 0) {
            carowner_addCar_lay.setVisibility(View.VISIBLE);
            carowner_carTotal_lay.setVisibility(View.GONE);
            carowner_addcar_left_line.setVisibility(View.GONE);
            carowner_addcar_txt_tv.setVisibility(View.VISIBLE);
            carowner_addcar_icon_tv.setBackgroundResource(R.drawable.car_add_ring_icon);
        } else {// 初始化车型布局

            // 第1辆车
            View carileft = inflater.inflate(R.layout.fragment_carowner_car_layout, null);

            // One car: the tab gets the highlight color directly, but its bottom line and right
            // divider are hidden and it is not put in carViews.
            if (carlist.size() == 1) {
                View carileftright = carileft.findViewById(R.id.carowner_car_right_line);
                View carileftbottom = carileft.findViewById(R.id.carowner_car_bottom_line);


                addCarLayoutView(carileft, 0);


                carowner_carno_tv = (TextView) carileft.findViewById(R.id.carowner_carno_tv);
                carowner_carno_tv.setTextColor(ctx.getResources().getColor(R.color.common_color_bg));


                carowner_addCar_lay.setVisibility(View.VISIBLE);
                carowner_carTotal_lay.setVisibility(View.VISIBLE);
                carowner_addcar_left_line.setVisibility(View.VISIBLE);
                carowner_addcar_txt_tv.setVisibility(View.GONE);

                carileftbottom.setVisibility(View.GONE);
                carowner_addcar_icon_tv.setBackgroundResource(R.drawable.car_add_icon);

                carileftright.setVisibility(View.GONE);// 右边竖线

            } else {
                // 第二辆车
                View carmid = inflater.inflate(R.layout.fragment_carowner_car_layout, null);


                // Two cars: both tabs are tracked and CurrentCar is highlighted, while the add-car
                // button stays visible beside them.
                if (carlist.size() == 2) {


                    carViews.add(carileft);
                    carViews.add(carmid);
                    addCarLayoutView(carileft, 0);
                    addCarLayoutView(carmid, 1);

                    // Must follow the carViews.add calls, because it only restyles views already
                    // in the list.
                    setCarClickBg(CurrentCar);

                    View carmidright = carmid.findViewById(R.id.carowner_car_right_line);


                    carowner_addCar_lay.setVisibility(View.VISIBLE);
                    carowner_carTotal_lay.setVisibility(View.VISIBLE);
                    carowner_addcar_left_line.setVisibility(View.VISIBLE);
                    carowner_addcar_txt_tv.setVisibility(View.GONE);

                    // The last tab's right divider is hidden; with two cars the add-car left line
                    // is shown in its place.
                    carmidright.setVisibility(View.GONE);// 右边竖线
                    carView.postInvalidate();
                    carowner_addcar_icon_tv.setBackgroundResource(R.drawable.car_add_icon);

                } else {
                    // 第三辆车
                    View carimid = inflater.inflate(R.layout.fragment_carowner_car_layout, null);
                    // Three cars: all three tabs are tracked and the add-car button is hidden.
                    // With more than three cars none of these branches runs, so the cleared strip
                    // gets no tabs and the visibilities keep their previous state.
                    if (carlist.size() == 3) {
                        carViews.add(carileft);
                        carViews.add(carmid);
                        carViews.add(carimid);
                        addCarLayoutView(carileft, 0);
                        addCarLayoutView(carmid, 1);
                        addCarLayoutView(carimid, 2);
                        setCarClickBg(CurrentCar);

                        View carimidright = carimid.findViewById(R.id.carowner_car_right_line);


                        carowner_addCar_lay.setVisibility(View.GONE);
                        carowner_carTotal_lay.setVisibility(View.VISIBLE);

                        carimidright.setVisibility(View.GONE);// 右边竖线
                        carView.postInvalidate();

                    }
                }
            }
        }
        // Null when setLayout has not run.
        return carView;
    }

    /**
     * 增加汽车布局View
     */
    private void addCarLayoutView(View carView, final int position) {
        // Weight 1 splits the strip's width evenly among the tabs; for example, three tabs each
        // get a third.
        carowner_carTotal_lay.addView(carView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        carowner_carno_tv = (TextView) carView.findViewById(R.id.carowner_carno_tv);
        // Reads from the carLst field, not from the list passed to addCarItem; getView passes the
        // same list, and position must be within its size.
        Car car = carLst.get(position);
        String carno = car.getCarNo();
        carowner_carno_tv.setText(carno);
        // position is captured per tab, so the listener of tab 2 always highlights and reports
        // index 2.
        carView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCarClickBg(position);
                if (carDataListener != null) {
                    carDataListener.onReflashCarDataListener(position);
                }
            }
        });
    }

    public View getView() {
        return addCarItem(carLst);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.carowner_addCar_lay:// 添加车辆
                // ClickGuard drops taps that come in quick succession.
                if (!effectiveClick.isFastDoubleClick()) {
                    StatisticsUtil.onEvent(ctx, "19010020", "我的好车主页面，添加车辆按钮点击量", null);
                    String sessionid = UserSession.getInstance(ctx).getSessionId();
                    // A null or empty session id means the user is not logged in; ctx must be an
                    // Activity here, or the cast throws ClassCastException.
                    if (sessionid == null || "".equals(sessionid)) {
                        // The login screen opens only when checkLogin returns false.
                        boolean isLogin = LoginChecker.getInstance().checkLogin((Activity) ctx);
                        if (!isLogin) {
                            Intent i = new Intent(ctx, CommonRegisterAndLoginActivity.class);
                            ctx.startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(ctx, AddCarActivity.class);
                        ctx.startActivity(i);
                    }
                }
                break;
        }

    }

    /**
     * 设置被点击车辆的背景色
     */
    public void setCarClickBg(int position) {
        // For example, with three tabs and position 1, tab 1 shows its bottom line and
        // common_color_bg text, while tabs 0 and 2 hide the line and use h_txt_4d4d4d. A position
        // outside 0..size-1 leaves every tab unhighlighted.
        for (int i = 0; i < carViews.size(); i++) {
            if (position == i) {
                carowner_carno_tv = (TextView) carViews.get(i).findViewById(R.id.carowner_carno_tv);
                carViews.get(i).findViewById(R.id.carowner_car_bottom_line).setVisibility(View.VISIBLE);
                carowner_carno_tv.setTextColor(ctx.getResources().getColor(R.color.common_color_bg));
            } else {
                carowner_carno_tv = (TextView) carViews.get(i).findViewById(R.id.carowner_carno_tv);
                carViews.get(i).findViewById(R.id.carowner_car_bottom_line).setVisibility(View.GONE);
                carowner_carno_tv.setTextColor(ctx.getResources().getColor(R.color.h_txt_4d4d4d));
            }

        }
    }

    /**
     * 设置layout
     */
    public void setLayout(int resource) {
        // Must be called before getView. The resource must contain these ids; without
        // carowner_addCar_lay, the setOnClickListener call below throws NullPointerException.
        carView = inflater.inflate(resource, null);
        carowner_carTotal_lay = (LinearLayout) carView.findViewById(R.id.carowner_carTotal_lay);
        carowner_addcar_left_line = carView.findViewById(R.id.carowner_addcar_left_line);
        carowner_addCar_lay = (LinearLayout) carView.findViewById(R.id.carowner_addCar_lay);
        carowner_addcar_txt_tv = (TextView) carView.findViewById(R.id.carowner_addcar_txt_tv);
        carowner_addcar_icon_tv = (TextView) carView.findViewById(R.id.carowner_addcar_icon_tv);
        // Taps on the add-car area go to onClick in this class, which acts only on that id.
        carowner_addCar_lay.setOnClickListener(this);
    }


}
