/*
 * Help screen for when the verification SMS does not arrive. It sets the title and renders an HTML
 * tip whose coloured phrase points to feedback. Tapping the tip opens Home_Me_ComplainActivity
 * with the shared enter animation.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.util.DeviceInfoUtil;

public class DynamicCodeUnReceivedActivity extends BaseUserActivity{
  
    TextView tv_code_to_suggest;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.code_unreceived_layout);
        
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收不到验证码");
        
        tv_code_to_suggest = (TextView) findViewById(R.id.tv_code_to_suggest);
        
        // Html.fromHtml turns the br tag into a line break and the font tag into coloured text.
        // The whole TextView responds to taps, not only the coloured phrase.
        tv_code_to_suggest.setText(Html.fromHtml("3.如果依然无法收取我们的短信，请填写<br><font color='#3789f7'>意见反馈</font>(记得加上您的手机号码)，我们将尽快为您解决"));
        
        tv_code_to_suggest.setOnClickListener(new View.OnClickListener() {     
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicCodeUnReceivedActivity.this,Home_Me_ComplainActivity.class);
                startActivity(intent);   
                
                // Applied right after startActivity so the animation governs this transition.
                DeviceInfoUtil.ActivityEnterAnim(DynamicCodeUnReceivedActivity.this);

            }
        });

    }    
}
