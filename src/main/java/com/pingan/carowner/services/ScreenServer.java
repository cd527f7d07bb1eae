/*
 * Runs a floating feedback chat over other apps: a draggable icon window that snaps to the nearer
 * screen edge, and a tap swaps it for a chat panel. onCreate opens a socket chat session and adds
 * the icon, and the GestureListener builds the panel and its list when a single tap lands.
 * Messages typed in the panel go out through the chat, while socket and HTTP callbacks reach the
 * main thread through handler. Both directions are saved to the local database and appended to
 * data_list, which initSuggest rebuilds from up to ten stored rows each time the panel opens. The
 * static isPopShow records which of the two windows is attached, so onDestroy removes the right
 * one.
 */
package com.pingan.carowner.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.pingan.carowner.R;
import com.pingan.carowner.adapter.SuggestAdapter;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.OnlineSuggestBean;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;

import io.socket.chat.Chat;
import io.socket.chat.ChatCallbackAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 悬浮窗在线意见反馈服务
 *
 *  */
public class ScreenServer extends Service implements
		ErrorCodeUtils.ErrorCodeListener, UnknowErrorListener,
		HttpErrorListener, OnErrorCodeListener, ChatCallbackAdapter {
	private static final String TAG = ScreenServer.class.getSimpleName();
	Context mContext;
	private WindowManager windowManager;

	/**
	 * params lays out the icon window and mWMParams the panel; params is reused when the panel
	 * closes and the icon is re-added, so the icon comes back at its last position.
	 */
	WindowManager.LayoutParams params, mWMParams;

	private GestureDetector gestureDetector;

	/**
	 * True while the panel is attached in place of the icon; onDestroy reads it to decide which
	 * view to remove.
	 */
	public static boolean isPopShow = false;
	ImageView safe360;

	/**
	 * Inflated anew on every single tap; null until the panel has been opened once.
	 */
	View win;

	ImageView win_ctrl, wid_close;

	private Chat chat;


	private ListView sugget_list;
	/**
	 * Each row has the keys head_img, contents, send_time, receive_time and isLeft; the list is
	 * created in initSuggest, so it is null until the panel first opens.
	 */
	private List<Map<String, Object>> data_list;
	private SuggestAdapter adapter;
	
	private EditText content_edt;
	private Button send_btn;
	
	

	CommonSetAction action;
	/**
	 * Display size in pixels, filled in onCreate; resetPosition uses it to find the left and right
	 * edges.
	 */
	private Point szWindow = new Point();



	/**
	 * Returning null means the service can be started but not bound.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

    @SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		/**http请求**/
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The action reports results back to this service through setRightData and the three error
		// listeners set below.
		action = new CommonSetAction(mContext,ScreenServer.this,asyncHttpClient);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Newer platforms fill the point with getSize; the other branch reads width and height
		// separately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			windowManager.getDefaultDisplay().getSize(this.szWindow);
		} else {
			int w = windowManager.getDefaultDisplay().getWidth();
			int h = windowManager.getDefaultDisplay().getHeight();
			this.szWindow.set(w, h);
		}
		// Every touch on the icon goes through this detector first; only a single tap is acted on,
		// and all other input falls through to the drag code.
		gestureDetector = new GestureDetector(this, new GestureListener());

		chat = new Chat(ScreenServer.this);
		chat.sendSocketConnect();
		// Blocks the thread running onCreate for 500 ms between opening the socket and sending the
		// connect message with the stored nickname.
		try {
			Thread.sleep(500);
			String nickName = Preferences.getInstance(mContext).getNickName();
			chat.sendConnMsg(nickName);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		safe360 = new ImageView(this);
		safe360.setImageResource(R.drawable.sendmsg_c);
		// TYPE_PHONE draws the icon above other apps, and FLAG_NOT_FOCUSABLE lets key input pass
		// to the windows behind it.
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner, so x = 0 is the
		// left edge and the icon starts 100 px down.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		params.y = 100;
		windowManager.addView(safe360, params);
		safe360.setOnTouchListener(new View.OnTouchListener() {
			private int initialX;
			private int initialY;
			private float initialTouchX;
			private float initialTouchY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A single tap has already replaced the icon with the panel, so drag handling is
				// skipped.
				if (gestureDetector.onTouchEvent(event)) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// MOVE adds the raw finger delta to these starting values; for example, a DOWN
					// at raw (50,300) with params at (0,100) followed by a move to (80,320) puts
					// the icon at (30,120).
					this.initialX = params.x;
					this.initialY = params.y;
					this.initialTouchX = event.getRawX();
					this.initialTouchY = event.getRawY();
					return true;
				case MotionEvent.ACTION_UP:
					// Snaps the icon to an edge when the finger lifts.
					resetPosition();
					return true;
				case MotionEvent.ACTION_MOVE:
					params.x = this.initialX
							+ (int) (event.getRawX() - this.initialTouchX);
					params.y = this.initialY
							+ (int) (event.getRawY() - this.initialTouchY);
					windowManager.updateViewLayout(safe360, params);
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Removes whichever of the panel or the icon is attached at the time, and disconnects the
	 * chat.
	 */
	public void onDestroy() {
		System.out.println("isPopShow=" + isPopShow);
		if (isPopShow) {
			if(this.win != null){
				windowManager.removeView(this.win);
			}
		} else if (safe360 != null) {
			windowManager.removeView(safe360);
		}
		Chat current = chat;
		chat = null;
		if (current != null) {
			current.disconnect();
		}
		
		super.onDestroy();
	}

	/**
	 * Does nothing when the icon already sits at x = 0 or x = width − w; otherwise it compares the
	 * icon's centre with the screen's centre. On a 1080-wide screen with a 100-wide icon, x = 400
	 * gives 450 ≤ 540, so it moves left, while x = 500 gives 550 > 540, so it moves right.
	 */
	private void resetPosition() {
		int w = safe360.getWidth();
		if (params.x != 0 && params.x != this.szWindow.x - w) {
			if (params.x + w / 2 <= this.szWindow.x / 2) {
				moveToLeft();
			} else if (params.x + w / 2 > this.szWindow.x / 2) {
				moveToRight();
			}
		}
	}

	private void moveToLeft() {
		final int x = params.x;
		// Ticks every 5 ms for 500 ms; step is elapsed time divided by 5, so when 400 ms remain,
		// step is 20. onFinish pins x to 0, so the icon ends at the edge whatever the ticks
		// produced.
		new CountDownTimer(500L, 5L) {
			public void onTick(long t) {
				long step = (500L - t) / 5L;
				params.x = (int) com.pingan.carowner.util.Math.bounceValue(step, x);
				windowManager.updateViewLayout(safe360, params);
			}

			public void onFinish() {
				params.x = 0;
				windowManager.updateViewLayout(safe360, params);
			}
		}.start();
	}

	private void moveToRight() {

		final int x = params.x;

		new CountDownTimer(500L, 5L) {
			public void onTick(long t) {
				long step = (500L - t) / 5L;
				// Mirrors moveToLeft, measuring the offset from the right edge, szWindow.x minus
				// the icon width, where onFinish finally pins it.
				params.x = szWindow.x + (int) com.pingan.carowner.util.Math.bounceValue(step, x) - safe360.getWidth();
				windowManager.updateViewLayout(safe360, params);
			}

			public void onFinish() {
				params.x = szWindow.x - safe360.getWidth();
				windowManager.updateViewLayout(safe360, params);
			}
		}.start();
	}

	public class GestureListener implements GestureDetector.OnGestureListener {
		public boolean onDown(MotionEvent e) {
			return false;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			// Swaps the icon for the panel; both panel buttons share one listener that reverses
			// the swap and reuses params, so the icon keeps its position.
			windowManager.removeView(safe360);
			isPopShow = true;
			
			win = LayoutInflater.from(mContext).inflate(
					R.layout.activity_imitate_widget_ctrl_window, null);
			// Colour 0 is fully transparent, so only the inflated layout's own content shows.
			win.setBackgroundColor(0);
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {

					windowManager.removeView(win);
					windowManager.addView(safe360, params);
					isPopShow = false;
				}
			};
			win_ctrl = (ImageView) win.findViewById(R.id.wid_ctrl);
			win_ctrl.setOnClickListener(listener);
			wid_close = (ImageView) win.findViewById(R.id.wid_close);
			wid_close.setOnClickListener(listener);
			win.findViewById(R.id.wid_content);
			// Builds a fresh data_list and adapter from the database every time the panel opens.
			initSuggest(mContext, win);
			mWMParams = new WindowManager.LayoutParams();
			mWMParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			mWMParams.format = PixelFormat.RGBA_8888;
			// Unlike the icon, the panel lacks FLAG_NOT_FOCUSABLE, so it can take focus and
			// keyboard input for the text field.
			mWMParams.flags = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			mWMParams.gravity = Gravity.CENTER;
			mWMParams.x = 0;
			mWMParams.y = 0;
			mWMParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			mWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowManager.addView(win, mWMParams);
			
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {

		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
	}

	/**
	 * Fills the list from stored history and asks for the soft keyboard on the text field; the
	 * send button shows a toast for blank or whitespace-only text and otherwise calls dealData.
	 */
	public void initSuggest(final Context context, final View view) {
		sugget_list = (ListView) view.findViewById(R.id.sugget_list);
		data_list = new ArrayList<Map<String, Object>>();
		selectDBData(mContext, data_list);
		adapter = new SuggestAdapter(context, data_list);
		sugget_list.setAdapter(adapter);
		
		content_edt = (EditText) view.findViewById(R.id.content_edt);
		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(content_edt, 0);
		
		send_btn = (Button) view.findViewById(R.id.send_btn);
		send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if("".equals(content_edt.getText().toString().trim())){
					MyToast.show(context, "意见不能为空");
					return;
				}
				dealData();
			}
		});
		
	}

	/**
	 * 
	 * @Title: selectDBData 
	 * @Description: 查询数据库获取数据
	 * @param context
	 * @param data_list
	 */
	private void selectDBData(Context context,
			List<Map<String, Object>> data_list) {
		
		// Takes this user's ten highest ids, newest first; the loop below walks backwards, so the
		// oldest of them ends up at the top of the list and the newest at the bottom.
		String aopsId = StringTools.getPreferanceUid(context);
		ArrayList<OnlineSuggestBean> msgList = DBHelper
				.getDatabaseDAO().query(
						"aopsId=" + aopsId
								+ " order by id desc limit 0,10 ",
						OnlineSuggestBean.class);
		if (msgList == null || msgList.size() == 0) {
			return;
		}
		int size = msgList.size();
		OnlineSuggestBean b = null;
		for (int i = size - 1; i >= 0; i--) {
			 b = msgList.get(i);
			 LogUtil.i("sun", "msgList--------id:"+b.getId());
			 Map<String, Object> group_data_map = new HashMap<String, Object>();
			 
			 group_data_map.put("head_img", null);
			 group_data_map.put("contents", b.getContents());
			 group_data_map.put("send_time", b.getSend_time());
			 group_data_map.put("receive_time", "");
			 // Stored value 0 means a left-side (received) row and any other value means a
			 // right-side (sent) row, the reverse of the mapping in insertDataToDB.
			 group_data_map.put("isLeft", b.getIsLeft()==0?true:false);
			 data_list.add(group_data_map);
		}
	}
	
	/**
	 * 
	 * @Title: insertDataToDB 
	 * @Description: 将数据保存到本地数据库
	 * @param context
	 * @param data
	 * @return void
	 */
	private void insertDataToDB(Context context, Map<String, Object> data){
		String aopsId = StringTools.getPreferanceUid(context);
		// The new id is the user's row count plus one, or 1 when there are no rows; with four
		// stored rows the new bean gets id 5.
		ArrayList<OnlineSuggestBean> msgList = DBHelper.getDatabaseDAO().query("aopsId="+aopsId, OnlineSuggestBean.class);
		
		if(msgList!=null){
			LogUtil.i("sun", "消息列表长度-----------  "+msgList.size());
		}
		
		OnlineSuggestBean bean = new OnlineSuggestBean();
		if(msgList!=null && msgList.size()!=0){
			bean.setId(msgList.size()+1);
		}else{
			bean.setId(1);
		}
		
		bean.setAopsId(aopsId);
		bean.setContents((String)(data.get("contents")));
		bean.setSend_time((String)(data.get("send_time")));
		// isLeft true is stored as 0 and false as 1, matching how selectDBData reads it back.
		bean.setIsLeft(((Boolean)data.get("isLeft")).booleanValue()?0:1);
		long result=DBHelper.getDatabaseDAO().insert(bean, OnlineSuggestBean.class);
		LogUtil.i("sun", "insertDataToDB--------result:"+result);
	}

	
	/**
	 * Only acts while chat is set; it sends the trimmed text over the socket, then saves it and
	 * shows it as a right-side row, scrolls to it and clears the field.
	 */
	private void dealData(){
		String aopsId=StringTools.getPreferanceUid(mContext);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("aopsID", aopsId);
		
		String encodedString = StringTools.EncodeString(content_edt.getText().toString());
		
		if(chat!=null){
			chat.sendInMsg(content_edt.getText().toString().trim(), "text");
			
			Map<String, Object> group_data_map = new HashMap<String, Object>();
			
			group_data_map.put("head_img", null);
			group_data_map.put("contents", content_edt.getText().toString().trim());
			// Date and time are joined by "<br>" instead of a space.
			String send_time = Tools.getStringByDate(new Date(), "yyyy-MM-dd HH:mm").replace(" ", "<br>");
			group_data_map.put("send_time", send_time);
			group_data_map.put("receive_time", "");
			group_data_map.put("isLeft", false);
			insertDataToDB(mContext, group_data_map);
			data_list.add(group_data_map);
			adapter.notifyDataSetChanged();
			sugget_list.setSelection(data_list.size()-1);
			content_edt.setText("");
			LogUtil.i("sun", "发送消息----消息列表长度："+data_list.size());
		}
		
	}
	
	
	
	
	
	
	/*************************** 异步消息处理  ***************************************/
	
	private Handler handler = new Handler(){

		// The handler is created while the service is constructed on the main thread, so these
		// cases run there and can touch the list and adapter.
		@Override
		public void handleMessage(Message msg) {
			
			// what is 1 for a received message passed from on(), or else a connection id
			// forwarded by setRightData.
			switch (msg.what) {

			// Received messages are saved even when the panel has never opened; they are shown
			// only once data_list and adapter exist.
			case 1:
				//有数据来了,重新加载适配器
				@SuppressWarnings("unchecked")
				Map<String, Object> received = (Map<String, Object>) msg.obj;
				insertDataToDB(mContext, received);
				if (data_list != null && adapter != null) {
					data_list.add(received);
					adapter.notifyDataSetChanged();
					sugget_list.setSelection(data_list.size()-1);
					LogUtil.i("sun", "接收到消息----消息列表长度："+data_list.size());
				}
				break;
				
			// A resultCode of "1" counts as sent; the row is built from whatever the text field
			// holds when the reply arrives.
			case ActionConstants.CID_suggest_send:
				String resultCode= StringTools.getJson2Str((String)(msg.obj), "resultCode");
				if(resultCode.equals("1")){
					//发送成功
					LogUtil.i("sun", "---------发送成功");
					MyToast.show(mContext, "发送成功");
					Map<String, Object> group_data_map = new HashMap<String, Object>();
					
					group_data_map.put("head_img", null);
					group_data_map.put("contents", content_edt.getText().toString().trim());
					String send_time = Tools.getStringByDate(new Date(), "yyyy-MM-dd HH:mm").replace(" ", "<br>");
					group_data_map.put("send_time", send_time);
					group_data_map.put("receive_time", "");
					group_data_map.put("isLeft", false);
					insertDataToDB(mContext, group_data_map);
					data_list.add(group_data_map);
					adapter.notifyDataSetChanged();
					sugget_list.setSelection(data_list.size()-1);
					content_edt.setText("");
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	
	/*************************** 异步消息处理  ***************************************/
	
	
	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {
		
		
		
	}

	/**
	 * Passes each result through the handler with what set to connectionId, so the list and toasts
	 * are handled on the handler's thread.
	 */
	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		LogUtil.i("sun", "setRightData-------data="+data+",urlId="+urlId+",connId="+connectionId);

		Message msg = new Message();
		msg.obj = data;
		msg.what = connectionId;
		handler.sendMessage(msg);
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
	}

	@Override
	public void onHttpErrorListener(int connId) {


	}

	@Override
	public void onUnknowErrorListener(int connId) {


	}

	/**
	 * Only logs the data.
	 */
	@Override
	public void callback(JSONArray data) throws JSONException {
		
		LogUtil.i("sun", "callback---------data:"+data);
	}

	/**
	 * Takes msgContent as the message text for every event, whatever the event name.
	 */
	@Override
	public void on(String event, JSONObject data) {
		System.out.println("event="+event+",data="+data.toString());
		
		LogUtil.i("sun", "on---event---------:"+event);
		LogUtil.i("sun", "on---data---------:"+data);
		
		// An incoming socket message is shown on the left; the handler saves it and refreshes
		// the list.
		Map<String, Object> group_data_map = new HashMap<String, Object>();
		
		group_data_map.put("head_img", null);
		group_data_map.put("contents", ((data.opt("msgContent")).toString()));
		String send_time = Tools.getStringByDate(new Date(), "yyyy-MM-dd HH:mm").replace(" ", "<br>");
		group_data_map.put("send_time", send_time);
		group_data_map.put("receive_time", "");
		group_data_map.put("isLeft", true);
		
		// obtainMessage takes a message from the shared pool instead of allocating a new one.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = group_data_map;
		handler.sendMessage(msg);

	}

	@Override
	public void onMessage(String message) {
		
		LogUtil.i("sun", "onMessage---------message:"+message);
	}

	@Override
	public void onMessage(JSONObject json) {

		LogUtil.i("sun", "onMessage---------json:"+json);
	}

	/**
	 * Only logs the connection.
	 */
	@Override
	public void onConnect() {
		
		System.out.println("连接成功");
		
		LogUtil.i("sun", "onConnect----------连接成功");
	}

	@Override
	public void onDisconnect() {
		
		System.out.println("连接断开");
		
		LogUtil.i("sun", "onDisconnect----------连接断开");
	}

	@Override
	public void onConnectFailure() {
		System.out.println("连接失败");
		
		LogUtil.i("sun", "onConnectFailure----------连接失败");
		// Each failure waits 5 s, blocking the calling thread, then starts a new connection
		// attempt unless onDestroy has cleared chat meanwhile.
		if(chat!=null){
			try {
				Thread.sleep(5000);
				Chat current = chat;
				if (current != null) {
					current.sendSocketConnect();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
