/*
 * Help screen whose list adapter receives the message handler and the feedback dialog. Submitting
 * the dialog uploads the log together with the typed suggestion on a worker thread. The result
 * code is posted back as message 1000 and turned into a toast and dialog state. Message 0 opens
 * the agreement screen, guarded by a flag that onResume re-arms. MyHandler reaches the activity
 * only through a weak reference, so messages that arrive after the activity is collected are
 * dropped.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 帮助页面及意见反馈
 */
public class DriverWaySetHintActivity extends DriverBaseActivity {


    /**
     * Guards against opening AgreementActivity more than once from repeated message 0; reset in
     * onResume when the user returns.
     */
    private boolean isAGREE = true;
    private Dialog suggestionDialog;
    MyHandler ttsHandler = new MyHandler(this);
    /**
     * Created on the main thread at field initialisation, so handleMsg runs there and may touch
     * views.
     */
    static class MyHandler extends Handler {
        WeakReference<DriverWaySetHintActivity> weakReference;
        MyHandler(DriverWaySetHintActivity activity) {
            weakReference = new WeakReference<DriverWaySetHintActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            DriverWaySetHintActivity activity = weakReference.get();
            if (activity != null) {
                activity.handleMsg(msg);
            }
        }
    }


    private void handleMsg(Message msg){
        switch (msg.what) {
            case 0:
                if(isAGREE){
                    isAGREE = false;
                    Intent intent = new Intent(DriverWaySetHintActivity.this,AgreementActivity.class);
                    startActivity(intent);
                }
                break;
            // Upload result codes: "00" closes the dialog and clears the text; "-02" closes the
            // dialog; "-01" and any other code leave it open so the text can be resent.
            case 1000 :
                // Called on every result even though the progress view is shown only when the log
                // file exists and the network is up.
                dismissProgress();
                String result = (String) msg.obj; 
                if("00".equals(result)){
                    suggestionDialog.dismiss();
                    editText.setText("");
                    Toast.makeText(DriverWaySetHintActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                }else if("-01".equals(result)){
                    Toast.makeText(DriverWaySetHintActivity.this, "没有网络连接，请检查网络", Toast.LENGTH_SHORT).show();
                }else if("-02".equals(result)){
                    suggestionDialog.dismiss();
                    Toast.makeText(DriverWaySetHintActivity.this, "没有最新数据", Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(DriverWaySetHintActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_way_activity_set_hint);
        // Optional list position to scroll to; 0 when the caller passes none.
        final int drivert_set = getIntent().getIntExtra("drivert_set", 0);
        ListView listView = (ListView) findViewById(R.id.listView_driver_way_set_hint);
        final LayoutInflater inflater = LayoutInflater.from(this);
        suggestionDialog = new Dialog(this, R.style.CustomDialog);
        suggestionDialog.setCanceledOnTouchOutside(true);
        View customView = inflater.inflate(R.layout.driver_way_core_help_suggestion_dialog, null);
        editText = (EditText) customView.findViewById(R.id.driver_way_core_help_edittext);
        customView.findViewById(R.id.driver_way_core_help_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final String suggestion = editText.getText().toString();
                // The progress indicator depends on the log file and the network, but the upload
                // thread below starts in every case and its result code reports the outcome.
                File file = new File(DrivewayConstants.LOG_DB_PATH_NAME);
                if(file.exists()){
                    boolean flag = BitmapLoader.isNetworkAvailable(DriverWaySetHintActivity.this);
                    if(flag){
                        showProgress();
                    }
                }
                // The upload runs off the UI thread; its result goes back through ttsHandler so
                // the dialog and toasts are updated on the main thread.
                new Thread(){
                    public void run() {
                        String result = MainApplication.logger.upLoadLog(DriverWaySetHintActivity.this, suggestion);
                        Message message = ttsHandler.obtainMessage();
                        message.what = 1000;
                        message.obj = result;
                        ttsHandler.sendMessage(message);
                    }
                }.start();
            }
        });
        RelativeLayout layout = (RelativeLayout) customView.findViewById(R.id.driver_way_core_help_suggestion_dialog_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixels, so the 50 top margin is not scaled for screen density.
        layoutParams.setMargins(0, 50, 0, 0);
        suggestionDialog.setContentView(layout, layoutParams);
        // The adapter receives the handler and dialog, so list rows can post message 0 or open the
        // feedback dialog.
        listView.setAdapter(new SetHintAdapter(this, ttsHandler, suggestionDialog));
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("帮助");
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setSelection(drivert_set);
    }
    
    /**
     * Assigned in onCreate before any click can read it; cleared after a successful upload.
     */
    EditText editText;

    public DriverWaySetHintActivity() {
        super();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the agreement guard so the next message 0 can open the screen again.
        isAGREE = true;
    }
}
