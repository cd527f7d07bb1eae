/*
 * Shows the car series for one brand, grouped under their makes. onCreate reads the brand id from
 * the modelId extra, sets up an empty list and, when that id is present, sends a request through
 * SerialListCallback. parseSerialJson flattens data.makes into serials and posts message 0. On
 * that message, handleSerialMessage gives the list to the adapter and refreshes it.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.adapter.CarSerialAdapter;
import com.pingan.carowner.entity.CarSerialEntity;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浩车车系列表
 * 
 */
public class PAHaoCheCarSerialsActivity extends BaseActivity {
	private static String TAG = PAHaoCheCarSerialsActivity.class.getName();
	private Context context;
	private String modelId;
	private ListView listView;
	private CarSerialAdapter adapter;
	private TextView titleView;
	List<CarSerialEntity> serials = new ArrayList<CarSerialEntity>();

	/**
	 * Reaches the activity through a weak reference, so a queued message does not keep a finished
	 * activity alive. Messages arriving after collection are dropped.
	 */
	static class SerialHandler extends Handler {
		WeakReference<PAHaoCheCarSerialsActivity> activityRef;

		SerialHandler(PAHaoCheCarSerialsActivity activity) {
			activityRef = new WeakReference<PAHaoCheCarSerialsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PAHaoCheCarSerialsActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleSerialMessage(msg);
			}
		}
	};

	/**
	 * Built during construction, so it runs handleSerialMessage on the main thread's looper.
	 */
	SerialHandler handler = new SerialHandler(this);

	private void handleSerialMessage(Message message) {
		switch (message.what) {
			case 0: {
				if (adapter == null) {
					adapter = new CarSerialAdapter(context);
				}
				adapter.setData(serials);
				adapter.notifyDataSetChanged();
				int cnum = serials.size();
				LogUtil.log(TAG, "carSerialList--- " + cnum);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * 解析JSON
	 */
	void parseSerialJson(String resultJson) {
		try {
			JSONObject jsJson = new JSONObject(resultJson);
			if (jsJson != null) {
				JSONObject jsData = jsJson.optJSONObject("data");
				// Catching Exception means a missing "data" ends parsing, and no
				// message is sent, so the list stays empty.
				JSONArray jarCarSerial = jsData.optJSONArray("makes");
				if (jarCarSerial != null) {
					CarSerialEntity carserial;
					int size = jarCarSerial.length();
					for (int i = 0; i < size; i++) {
						JSONObject js = jarCarSerial.optJSONObject(i);
						int markId = js.optInt("id");
						String markname = js.optString("name");
						JSONArray jarItem = js.optJSONArray("carSerials");
						// A make without a carSerials array contributes no rows.
						int listsize = jarItem == null ? 0 : jarItem.length();
						for (int j = 0; j < listsize; j++) {
							carserial = new CarSerialEntity();
							JSONObject jsItem = jarItem.optJSONObject(j);
							// Every row carries its make's id and name, and only the first series
							// of each make is flagged. Example: a make with three series yields
							// three rows, the first with carbrandFirst 1.
							if (j == 0) {
								carserial.setCarbrandFirst(1);
							}
							carserial.setCarmarkId(markId);
							carserial.setCarmarkName(markname);
							carserial.setCarbrandId(jsItem.optInt("id"));
							carserial.setCarbrandName(jsItem.optString("name"));
							serials.add(carserial);
						}
					}
				}
				Message hmsg = handler.obtainMessage();
				hmsg.what = 0;
				handler.sendMessage(hmsg);
			}
		} catch (Exception e) {
			LogUtil.log(TAG, "JSONException  -----   " + e.getMessage() + e.toString());
			e.printStackTrace();
		}
	}

	void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择车型");

		adapter = new CarSerialAdapter(this);
		listView = (ListView) findViewById(R.id.carserialslistview);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
	}

	void readIntentExtras() {
		context = this;
		modelId = getIntent().getStringExtra("modelId");
		LogUtil.log("dev", "modelId------ " + modelId);
	}

	void loadSerials() {
		// Without a modelId extra no request is made, and the list stays empty.
		if (modelId != null) {
			SerialListCallback callback = new SerialListCallback(this, this, modelId);
			RequestManager.getInstance().execute(context, callback);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haoche_car_serials_activity);
		readIntentExtras();
		initViews();
		loadSerials();
	}
}
