/*
 * Shows one service outlet passed in the intent under "networkDetails": its picture from the app's
 * bitmap cache, name, distance, usage count, address, phone number and remark. readIntent has to
 * run before initViews, which reads every field from the entity. The title-bar map button and
 * onLocClick both open the route screen with the same outlet, and onTelClick opens the dialer with
 * the number shown.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.ServiceTicketNetwork;
import com.pingan.carowner.lib.util.ParseUtil;
import com.pingan.carowner.lib.util.PreferenceUtil;
import com.pingan.carowner.lib.util.cache.CacheKeyUtil;

import java.text.DecimalFormat;

/**
 * 
 * 类的描述：服务网点详情页面
 */
@SuppressWarnings("deprecation")
public class ServiceTicketNetworkDetailsActivity extends BaseActivity implements OnClickListener {

    private Context context = this;

    private ServiceTicketNetwork network;

    private TextView titleText;

    private TextView mapButton;

    ImageView pictureView;

    TextView nameText;

    TextView distanceText;

    TextView addressText;

    TextView telText;

    TextView descriptionText;

    com.pingan.carowner.lib.util.cache.AppCache imageCache;

    /**
     * 获取视图请求的数据参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        // initViews dereferences this entity without a check, so the extra is required.
        network = intent.getParcelableExtra("networkDetails");
    }

    /**
     * 初始化布局组件
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        mapButton = (TextView) findViewById(R.id.title_right_tv);
        titleText.setText("网点详情");
        mapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.gas_station_ditu));
        mapButton.setVisibility(View.VISIBLE);
        mapButton.setOnClickListener(this);

        pictureView = (ImageView) findViewById(R.id.img_pic);
        String imgDetailUrl = network.getImgDetailUrl();
        imageCache = MainApplication.getInstance().getCache();
        // Only a bitmap already in the cache is shown, and nothing here downloads the image. A
        // cache miss sets the default drawable as the background instead.
        Bitmap iconBitmap = imageCache.getBitmapCache().get(CacheKeyUtil.toKey(imgDetailUrl));
        if (iconBitmap != null) {
            pictureView.setImageBitmap(iconBitmap);
        } else {
            pictureView.setBackgroundResource(R.drawable.shop_detail_default);
        }

        nameText = (TextView) findViewById(R.id.txt_name);
        nameText.setText(network.getVendorNetName());

        distanceText = (TextView) findViewById(R.id.txt_distance);
        float dist = ParseUtil.parseFloat(network.getDistance());
        // The value is treated as metres. Above 1000 it is shown in km with one decimal, so 1234
        // gives 1.2km. Otherwise it is rounded to whole metres, so 456.6 gives 457m and exactly
        // 1000 gives 1000m.
        if (dist > 1000) {
            DecimalFormat decimal = new DecimalFormat("##0.0");
            String distStr = decimal.format(dist / 1000);
            distanceText.setText("距离" + distStr + "km");
        } else {
            distanceText.setText("距离" + (int) (dist + 0.5f) + "m");
        }

        usageText = (TextView) findViewById(R.id.txt_usecounts);
        usageText.setText(network.getUsedNum() + "人使用");
        // The flag is stored by ServiceTicketNetworkActivity.handleSwitchResponse. INVISIBLE keeps
        // the view's space in the layout.
        if (PreferenceUtil.getInstance(context).isSwitchOn()) {
            usageText.setVisibility(View.VISIBLE);
        } else {
            usageText.setVisibility(View.INVISIBLE);
        }

        addressText = (TextView) findViewById(R.id.txt_loc);
        addressText.setText(network.getAddress());

        telText = (TextView) findViewById(R.id.txt_tel);
        telText.setText(network.getReceiveTelephone());

        descriptionText = (TextView) findViewById(R.id.txt_description);
        if (network.getRemark() == null || network.getRemark().isEmpty()) {
            descriptionText.setText("");
        } else {
            descriptionText.setText(network.getRemark());
        }

    }

    TextView usageText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_right_tv:
            Intent intent = new Intent(context, ServiceTicketNetworkMapRouteActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("network", network);
            intent.putExtras(b);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);// 动画效果
            break;
        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_ticket_network_details);
        readIntent();
        initViews();
    }

    /**
     * 点击网点位置后切换到网点路线页面
     * 
     * @param v
     */
    @SuppressWarnings("unused")
    public void onLocClick(View v) {
        Intent intent = new Intent(context, ServiceTicketNetworkMapRouteActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("network", network);
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);// 动画效果
    }

    @SuppressWarnings("unused")
    public void onTelClick(View v) {
        TextView textView = (TextView) v.findViewById(R.id.txt_tel);
        String telNumber = textView.getText().toString();
        String regEx = "-";
        telNumber = telNumber.replace(regEx, "");
        if (telNumber == null || telNumber.length() == 0) {
            return;
        }
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNumber));
        startActivity(call);
    }

}
