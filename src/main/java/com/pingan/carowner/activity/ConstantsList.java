/*
 * Lets the user choose a referrer and submits the choice. The referrer is either a phone number
 * typed in or a row from a list the server returns. onCreate asks CarInfoAction for that list, and
 * initData turns each returned phone number into a row, looking up a matching name in the device
 * contacts. The confirm button and a row tap both go through show, whose confirm button sends the
 * number with sendPotions. onSendPotionsListener maps the server's result code to a message; on
 * success it records the choice in Preferences and closes the screen.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 联系人列表界面<br>
 */
public class ConstantsList extends BaseUserActivity implements View.OnClickListener,
        CarInfoAction.GetPeopleListListener, CarInfoAction.SendPotionsListener {

    /**
     * Raw list of maps with keys name and phone, in the shape SimpleAdapter reads; initData
     * appends to it.
     */
    private List lst = null;
    private ListView lv_people;
    private Context context;
    private TextView tv_title;
    private CarInfoAction carInfo;
    private EditText ed_phone;
    private EditText ed_name;
    private Button btn_sure;
    /**
     * Name or number last chosen, set just before the confirmation dialog is shown.
     */
    private String sendname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contants_list);
        // init runs first so the views exist; context is set after it and before initAction passes
        // it to CarInfoAction.
        init();
        context = this;
        initAction();

        showProgress();
        // The reply goes to onGetPeopleListListener.
        carInfo.getpeopleList();

    }

    private void initAction() {
        carInfo = new CarInfoAction(context);
        carInfo.setErrorCodeListener(this);
        carInfo.setHttpErrorListener(this);
        carInfo.setUnKnowErrorListener(this);
        carInfo.setGetPeopleListListener(this);
        carInfo.setSendPotionsListener(this);

    }

    /**
     * 
     * 手机号获取人名<br>
     * @param context
     * @param phone
     * @return
     */
    public static String getContactNameByPhoneNumber(Context context, String phone) {
        // Stays null when the cursor is null or no contact has this exact number.
        String name = null;
        String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };
        // The number is compared for equality with the stored NUMBER text, so a number saved with
        // different spacing or a country prefix is not found.
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
                new String[] { String.valueOf(phone) }, null);
        if (cursor != null) {
            // only the first matching contact is used
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                int nameFieldColumnIndex = cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                name = cursor.getString(nameFieldColumnIndex);
            }
            // Closed on every non-null path, whether or not a row matched.
            cursor.close();
        }
        return name;
    }

    private void init() {
        lst = new ArrayList();
        lv_people = (ListView) findViewById(R.id.lv_people);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("推荐人列表");
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_sure:
            // The typed text is used as both the display name and the number; empty input shows no
            // dialog.
            String contants = ed_phone.getText().toString();
            if (!TextUtils.isEmpty(contants)) {
                sendname = contants;
                show(contants, contants);
            }
            break;

        default:
            break;
        }

    }

    /**
     * * 弹框方法<br>
     * @param people
     * @param phoneNum
     */
    public void show(String people, String phoneNum) {
        // Listeners are registered on MessageDialogUtil after the dialog is shown. The left
        // (confirm) button sends the number, and the right one closes the dialog.
        MessageDialogUtil.showAlertDialog(ConstantsList.this,
                getString(R.string.dialog_defalut_title),
                "您选择了用户" + people + "作为您的推荐人,他将获得好车主赠送的推荐好友积分。", "确定", "取消");
        MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

            @Override
            public void onClick() {
                showProgress();
                // The reply goes to onSendPotionsListener, which dismisses this progress.
                carInfo.sendPotions(phoneNum);

            }
        });

        MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {
            @Override
            public void onClick() {
                MessageDialogUtil.dismissLoadingDialog();
            }
        });
    }

    /**
     * 查询推荐人列表<br>
     * @param result
     */
    @Override
    public void onGetPeopleListListener(String result) {
        dismissProgress();
        initData(result);

    }

    private void initData(String result) {
        try {

            JSONObject jo = new JSONObject(result);
            JSONArray ja = jo.optJSONArray("resultStr");

            for (int i = 0; i < ja.length(); i++) {
                // opt(...).toString() throws if an item has no recommendMobilePhone. That ends
                // parsing and shows the failure toast, and the rows already added stay in lst with
                // no adapter set.
                String phone = ja.optJSONObject(i).opt("recommendMobilePhone").toString();
                // Null when the number is not in contacts; SimpleAdapter then shows an empty name.
                String name = getContactNameByPhoneNumber(context, phone);
                HashMap m = new HashMap<String, String>();
                m.put("name", name);
                m.put("phone", phone);
                lst.add(m);
            }
            SimpleAdapter sa = new SimpleAdapter(context, lst, R.layout.layout_contants_item,
                    new String[] { "name",
                            "phone" }, new int[] { R.id.tv_phone_usermame,
                            R.id.tv_phone_number });
            lv_people.setAdapter(sa);
            lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                    // The values are read back from the tapped row's views rather than from lst.
                    TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone_number);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_phone_usermame);

                    String name = tv_name.getText().toString();

                    String people = tv_phone.getText().toString();

                    // Without a contact name, the dialog shows the number in place of the name.
                    if (TextUtils.isEmpty(name)) {
                        sendname = people;
                        show(people, people);
                    } else {
                        sendname = name;
                        show(name, people);

                    }
                }
            });

        } catch (Exception e) {
            Toast.makeText(context, "获取推荐人列表失败，请稍后再试...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSendPotionsListener(String result) {
        dismissProgress();
        try {
            JSONObject jo = new JSONObject(result);
            // optInt returns 0 when resultCode is missing or not a number, so that case shows the
            // failure message.
            int resultCode = jo.optInt("resultCode");
            // Codes 0 to 4 each get their own message; any other code shows nothing and keeps the
            // screen open.
            if (resultCode == 0) {
                Toast.makeText(context, "确认推荐人失败，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == 1) {
                // Records in preferences that a referrer was confirmed, then closes the screen.
                Preferences.getInstance(context).setSendPoints("Y");
                Toast.makeText(context, "确认推荐人成功！", Toast.LENGTH_LONG).show();
                finish();
            }
            if (resultCode == 2) {
                Toast.makeText(context, "您输入的用户不存在，请核实。", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == 3) {
                Toast.makeText(context, "您已经确认了推荐人！", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == 4) {
                Toast.makeText(context, "请勿赠送给自己，谢谢！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(context, "确认推荐人失败，请稍后再试...", Toast.LENGTH_SHORT).show();
        }

    }
}
