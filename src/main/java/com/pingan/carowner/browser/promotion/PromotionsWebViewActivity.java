/*
 * Lists promotions for one city in a pull-to-refresh WebView. Its refreshPage reads an optional
 * "url" and "city" from an Intent, shortens the city for the header and loads the URL with the
 * city and AOPSID as query values. The Intent can be the launching one, the city chooser's result,
 * or the last one seen, replayed when the user pulls to refresh. addJsToNative exposes
 * PromotionsInterface, so taps in the page open the detail activity.
 */
package com.pingan.carowner.browser.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.ChooseCityActivityForPromotion;
import com.pingan.carowner.browser.common.BaseWebView;
import com.pingan.carowner.browser.common.BaseWebViewActivity;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshWebView;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;

public class PromotionsWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {
    private static final String TAG = PromotionsWebViewActivity.class.getSimpleName();
    /**
     * url starts empty, so until some Intent supplies "url" the request is just
     * "?city=深圳&AOPSID=…".
     */
    private String url = "", city = "深圳";
    /**
     * Holds the last Intent given to refreshPage; a pull gesture applies it again.
     */
    Intent data = null;
    private PullToRefreshWebView pullToRefreshWebView;
    private TextView cityText;

    private void gotoChooseCityView() {
        Intent intent = new Intent(this, ChooseCityActivityForPromotion.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_city:
                gotoChooseCityView();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions_webview);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.rl_city)).setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.tv_city);
        pullToRefreshWebView =(PullToRefreshWebView) findViewById(R.id.wv_promotion);
        pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                refreshPage(data);
            }
        });
        webView = (BaseWebView) pullToRefreshWebView.getWebView();
        initWebView();
        data = getIntent();
        refreshPage(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancel with null data, replaces the stored Intent. With null,
        // refreshPage skips the merge and reloads with the current url and city.
        this.data = data;
        refreshPage(this.data);
    }

    @Override
    protected void addJsToNative() {
        webView.addJavascriptInterface(new PromotionsInterface(this), "jstonative");
    }

    final void refreshPage(Intent data){
        if(data!=null){
            String urlReceived = data.getStringExtra("url");
            String cityReceived = data.getStringExtra("city");
            url = TextUtils.isEmpty(urlReceived) ? url : urlReceived;
            city = TextUtils.isEmpty(cityReceived) ? city : cityReceived;
            // A trailing 市 is dropped, so "广州市" becomes "广州". Since endsWith has already matched,
            // lastIndexOf finds the last character.
            city = city.endsWith("市") ? city.substring(0, city.lastIndexOf("市")) : city;
            cityText.setText(city);
            // Only the label is shortened: a five-character city shows its first two characters
            // plus "...", while the query keeps the full name.
            if(city.length()>4){
                cityText.setText(city.substring(0,2) + "...");
            }
        }
        String aopsId = BitmapLoader.getAopsId();
        if(TextUtils.isEmpty(aopsId)){
            aopsId = "";
        }
        // With url U, city 深圳 and no AOPSID, this builds "U?city=深圳&AOPSID=".
        String urlSend = url + "?city=" + city + "&AOPSID=" + aopsId;
        LogUtil.log(TAG, ">>>>>>>>刷新页面, url是: " + urlSend);
        webView.loadUrl(urlSend);
        // The refresh indicator is stopped as soon as the load starts, not when the page finishes.
        pullToRefreshWebView.onRefreshComplete();
    }
}
