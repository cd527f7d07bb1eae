/*
 * Shows the signed-in user's messages in a two-way pull-to-refresh list that is filled from a
 * local message table and refreshed from the server. Server results are written to the table by
 * insertMsgDetailData, then the Handler reloads or prepends rows from the table into
 * NewAdapterData, which is the same list object MsgAdapter renders. Opening an unread message, or
 * long-press deleting one, posts a delete request through CommonSetAction; its reply comes back
 * through setRightData into the Handler, which marks the row read. Handler codes 1, 2 and 3 choose
 * between prepending newer rows, reloading the first page and appending an older page.
 */
package com.pingan.carowner.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.Home_Me_ShowMsgListActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.MessageDetailBean;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 * 
 */
public class MyMessageFragment extends BaseFragment implements MyBaseAction.MessagetListListener,
		OnErrorCodeListener, ErrorCodeUtils.ErrorCodeListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private View back;
	private TextView tv_title;
	private Context context;
	/**
	 * Id of the message whose delete request was sent last; the CID_message_delete reply uses it
	 * to pick the row to mark as read.
	 */
	private String messageId;
	private MyBaseAction baseAction;
	private CommonSetAction action;
	private String aopsId;
	/**
	 * Shared with MsgAdapter as one list object, so it must be refilled in place (getMsgDetailDB
	 * clears and adds) for the adapter to see the changes.
	 */
	private ArrayList<MessageDetailBean> NewAdapterData = null;
	/**
	 * Data index of the row that was opened by a tap, or -1 after a long press, so a delete reply
	 * updates an in-memory row only for tapped items.
	 */
	private int clickPosition = -1;
	/**
	 * Unread count passed in as the "msgnum" intent extra; lowered by one each time an unread
	 * message is opened.
	 */
	private int msgNum;

	private PullToRefreshListView showmsg_xlist;

	private TextView no_msg_tip;
	MsgAdapter adapter;

	/**
	 * Set when the view is built; Handler cases 0 and 2 report end_time minus start_time in
	 * milliseconds to analytics.
	 */
	private long start_time;
	private long end_time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pushhelper_main, null);
		back = view.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		context = getActivity();
		// The user id scopes every database query and the unread-count preference key.
		aopsId = Preferences.getInstance(context).getUid();
		start_time = System.currentTimeMillis();
		// Must run before getMsgDetailDB, which calls clear() on the NewAdapterData list that
		// initAction creates.
		initAction(view);
		msgNum = getActivity().getIntent().getIntExtra("msgnum", 0);

		if (Tools.isNetworkAvailable(context)) {
			showProgress();
			// Fetches messages from the server; the reply arrives in onMessagetListListener or one
			// of the error callbacks.
			baseAction.doMessagetListListener();
			no_msg_tip.setVisibility(View.GONE);

		}
		// Shows cached rows at once, at most the 10 newest, while the network request runs.
		NewAdapterData = getMsgDetailDB(getActivity(), 0);
		if (NewAdapterData == null) {
			NewAdapterData = new ArrayList<MessageDetailBean>();
		}
		adapter = new MsgAdapter(context, NewAdapterData);
		showmsg_xlist.setAdapter(adapter);

		if (NewAdapterData != null && NewAdapterData.size() > 0) {
			no_msg_tip.setVisibility(View.GONE);

		} else {
			no_msg_tip.setVisibility(View.VISIBLE);
		}

		showmsg_xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.v("hehe", " onItemClick==> " + position);
				// The detail screen reads a shared static list, so it is emptied and then given
				// just the tapped message.
				Home_Me_ShowMsgListActivity.adapterData.clear();
				if (NewAdapterData != null && NewAdapterData.size() > 0) {

					// The code treats list positions as one past the data index, so position 1 is
					// NewAdapterData[0].
					clickPosition = position - 1;
					if (NewAdapterData.get(clickPosition).isNewMsg() == 1) {
						// Keeps the stored count from going negative; for example msgNum 3 stores
						// 2, and at 0 nothing is stored.
						if (msgNum - 1 >= 0) {
							int num = --msgNum;
							Preferences.setPrefInt(getActivity(), "unReadSumMsg_New_" + aopsId, num);
							LogUtil.i("sun", "aopsId-------：" + aopsId);
							LogUtil.i("sun", "最新的未读消息数------" + Preferences.getPrefInt(getActivity(), "unReadSumMsg_New_" + aopsId, 0));

						}
						messageId = NewAdapterData.get(clickPosition).getId();
						int msgType = NewAdapterData.get(clickPosition).getType();
						// For an unread message this request serves as the read receipt; a
						// successful reply sets isNewMsg to 0.
						sendDeleteData(messageId, msgType);
					}
					Home_Me_ShowMsgListActivity.adapterData.add(NewAdapterData.get(position - 1));
					Intent breakup = new Intent(context, Home_Me_ShowMsgListActivity.class);
					startActivity(breakup);
					((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
		});
		ListView lv = showmsg_xlist.getRefreshableView();
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
				LogUtil.v("hehe", " onItemLongClick==> " + position);
				// Resets the tap index, so the delete reply updates the database only and not a
				// row by position.
				clickPosition=-1;
				final int longposition = position - 1;
				final int msgstatus = NewAdapterData.get(longposition).isNewMsg();
				final String id = NewAdapterData.get(longposition).getId();
				MessageDialogUtil.showAlertDialog(context, getString(R.string.dialog_defalut_title),
						"您确定要删除该消息吗？", "确定", "取消");
				MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
					@Override
					public void onClick() {
						// Removes the local row at once; if the message was unread the server is
						// also told, and message 2 then reloads the list from the table.
						DBHelper.getDatabaseDAO().delete("id=" + sqlQuote(id), MessageDetailBean.class);
						if (msgstatus == 1) {
							
							messageId = NewAdapterData.get(longposition).getId();
							int msgType = NewAdapterData.get(longposition).getType();
							sendDeleteData(messageId, msgType);

						}
						handler.sendEmptyMessage(2);
					}
				});
				MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {
					@Override
					public void onClick() {
						MessageDialogUtil.dismissLoadingDialog();
					}
				});
				return true;
			}
		});
		return view;
	}

	/**
	 * Escapes and quotes a value for SQL; a null value becomes the quoted text "null", as
	 * String.valueOf gives that.
	 */
	private static String sqlQuote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Posts aopsID, messageType and messageId; the reply is sent to the Handler with what set to
	 * CID_message_delete.
	 */
	private void sendDeleteData(String messageId, int type) {
		HashMap<String, String> source = new HashMap<String, String>();
		source.put("aopsID", aopsId);
		source.put("messageType", type + "");
		source.put("messageId", messageId);
		action.sendPostRequest(Constants.URL_mymsg_delete, source, ActionConstants.CID_message_delete, false);
	}

	private void initAction(View v) {
		NewAdapterData = new ArrayList<MessageDetailBean>();
		tv_title = (TextView) v.findViewById(R.id.tv_title);

		no_msg_tip = (TextView) v.findViewById(R.id.no_msg_tip);
		showmsg_xlist = (PullToRefreshListView) v.findViewById(R.id.msg_xlist);

		showmsg_xlist.setOnRefreshListener(this);
		// BOTH turns on pull-down (fetch from server) and pull-up (load an older page from the
		// table).
		showmsg_xlist.setMode(PullToRefreshBase.Mode.BOTH);
		action = new CommonSetAction(context, this);

		tv_title.setText("我的消息");
		baseAction = new MyBaseAction(context);
		baseAction.setMessagetListListener(this);
		baseAction.setHttpErrorListener(this);
		baseAction.setUnknowErrorListener(this);
		baseAction.setErrorCodeListener(this);

	}

	/**
	 * Expects a JSON object whose "resultStr" array holds the messages; a missing or empty array,
	 * or bad JSON, falls back to showing the cache through message 2.
	 */
	@Override
	public void onMessagetListListener(String result) {
		showmsg_xlist.onRefreshComplete();
		try {
			JSONObject jObj = new JSONObject(result);
			if (jObj != null && jObj.optJSONArray("resultStr") != null
					&& jObj.optJSONArray("resultStr").length() != 0) {
				JSONArray jArray = (JSONArray) jObj.opt("resultStr");
				insertMsgDetailData(context, jArray);
			} else {
				handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}

	}

	/**
	 * Each message is inserted into the table on its own; the list itself is refreshed afterwards
	 * through the Handler.
	 */
	private void insertMsgDetailData(Context context, JSONArray jArray) {
		String aopsId = Preferences.getInstance(context).getUid();
		for (int i = 0; jArray != null && i < jArray.length(); i++) {
			MessageDetailBean msgBean = new MessageDetailBean();
			JSONObject itemObj = jArray.optJSONObject(i);
			String date = itemObj.optString("messageDate", "");
			String title = itemObj.optString("messageTitle", "");
			String contents = itemObj.optString("messageContent", "");
			String messageUrl = itemObj.optString("messageUrl", "");
			String messageUrlParams = itemObj.optString("messageUrlParams", "");
			String messageStatus = itemObj.optString("messageStatus", "");
			int messageType = itemObj.optInt("messageType", 0);
			String id = itemObj.optString("messageId", "");
			msgBean.setId(id);
			msgBean.setAopsId(aopsId);
			msgBean.setSend_time(date);
			msgBean.setTitle(title);
			// messageStatus 1 marks the message unread; the rest of the code tests isNewMsg() ==
			// 1.
			msgBean.setNewMsg(NumberConvert.stringToInt(messageStatus));

			msgBean.setContents(contents);
			msgBean.setType(messageType);
			// Params that are blank or the literal text "null" are left off; otherwise, for
			// example, url "a/b" with params "x=1" is stored as "a/b?x=1".
			if (messageUrlParams.equals("null") || messageUrlParams.trim().equals("")) {
				msgBean.setUrl(messageUrl);
			} else {
				msgBean.setUrl(messageUrl + "?" + messageUrlParams);
			}
			DBHelper.getDatabaseDAO().insert(msgBean, MessageDetailBean.class);
		}

		// With nothing on screen yet, the first page is reloaded after 1000 ms; otherwise case 1
		// prepends only rows newer than the top one.
		if (NewAdapterData != null && NewAdapterData.size() == 0) {
			handler.sendEmptyMessageDelayed(2, 1000);
		} else {
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Fills NewAdapterData in place with the 10 newest rows for this user and returns that same
	 * list; the type argument is not read.
	 */
	public ArrayList<MessageDetailBean> getMsgDetailDB(Context context, int type) {
		String aopsId = Preferences.getInstance(context).getUid();
		ArrayList<MessageDetailBean> msgList = DBHelper.getDatabaseDAO().query(
				"aopsId=" + sqlQuote(aopsId) + " order by send_time desc limit 0,10", MessageDetailBean.class);
		NewAdapterData.clear();
		if (msgList != null) {
			NewAdapterData.addAll(msgList);
		}
		return NewAdapterData;

	}

	/**
	 * Returns up to 10 rows whose send_time sorts before lastDate; the comparison is between
	 * stored text values, so the paging order depends on the format of send_time.
	 */
	public ArrayList<MessageDetailBean> getMoreMsgDetailDB(Context context, int type, String lastDate) {
		String aopsId = Preferences.getInstance(context).getUid();
		Log.e("http", "lastDate=" + lastDate);
		ArrayList<MessageDetailBean> msgList = DBHelper.getDatabaseDAO().query(
				"aopsId=" + sqlQuote(aopsId) + " and send_time < " + sqlQuote(lastDate) + " order by send_time desc limit 0,10",
				MessageDetailBean.class);
		return msgList;
	}

	/**
	 * Prepends every row newer than the current top row, newest first, with no page limit; it does
	 * nothing when the list is empty.
	 */
	public void getNewMsgData(String json) {
		if (NewAdapterData != null && NewAdapterData.size() != 0) {
			String aopsId = Preferences.getInstance(context).getUid();
			ArrayList<MessageDetailBean> msgList = DBHelper.getDatabaseDAO().query(
					"aopsId=" + sqlQuote(aopsId) + " and send_time > " + sqlQuote(NewAdapterData.get(0).getSend_time())
							+ " order by send_time desc", MessageDetailBean.class);
			if (msgList != null) {
				NewAdapterData.addAll(0, msgList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {
		handler.sendEmptyMessage(2);
		showmsg_xlist.onRefreshComplete();
	}

	@Override
	public void onHttpErrorListener(int connectionId) {
		handler.sendEmptyMessage(2);
		showmsg_xlist.onRefreshComplete();
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		handler.sendEmptyMessage(2);
		showmsg_xlist.onRefreshComplete();
		// Codes 10008, 10009 and 10014 go to the base fragment's handling; any other error is
		// shown as a toast, and only while the fragment is attached.
		if (10008 != errorCode.errorCode && 10009 != errorCode.errorCode
				&& 10014 != errorCode.errorCode) {
			if (getActivity() != null) {
				Tools.showToast(getActivity(), errorCode.msg);
			}
		} else {
			super.onErrorCodeListener(errorCode);
		}

	}

	public class ViewHolder {
		TextView tv_helper, msg_time_txt, new_conts_txt;
	}

	/**
	 * Runs on the thread that built the fragment; every code ends the refresh spinner or updates
	 * the adapter, so all list changes happen here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showmsg_xlist.onRefreshComplete();
				dismissProgress();
				end_time = System.currentTimeMillis();

				HashMap<String, Object> timeMap = new HashMap<String, Object>();
				timeMap.put("time", "" + (end_time - start_time));
				TalkingdataCommon.addTalkData(context, "eMyMessageClick", "点击我的消息", timeMap);
				break;
			case 1:
				dismissProgress();
				showmsg_xlist.onRefreshComplete();
				if (Tools.isNetworkAvailable(context)) {
					getNewMsgData(json);
				}
				break;
			case 2:
				dismissProgress();
				// Assigning the result again keeps the same list object, so the adapter stays
				// bound to it.
				NewAdapterData = getMsgDetailDB(getActivity(), 0);

				adapter.notifyDataSetChanged();
				if (NewAdapterData != null && NewAdapterData.size() > 0) {
					no_msg_tip.setVisibility(View.GONE);
				} else {
					no_msg_tip.setVisibility(View.VISIBLE);
				}
				showmsg_xlist.onRefreshComplete();

				end_time = System.currentTimeMillis();

				HashMap<String, Object> timeMap1 = new HashMap<String, Object>();
				timeMap1.put("time", "" + (end_time - start_time));
				TalkingdataCommon.addTalkData(context, "eMyMessageClick", "点击我的消息", timeMap1);
				break;

			case 3:
				// The oldest visible row's send_time sets the cursor for the next page of 10; an
				// empty list shows the no-message tip instead.
				if (NewAdapterData != null && NewAdapterData.size() > 0) {
					ArrayList<MessageDetailBean> more = getMoreMsgDetailDB(context, 0, NewAdapterData
							.get(NewAdapterData.size() - 1).getSend_time());
					Log.e("http", "more=" + more);
					if (more != null) {
						NewAdapterData.addAll(more);
						no_msg_tip.setVisibility(View.GONE);
					}
				} else {
					no_msg_tip.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				showmsg_xlist.onRefreshComplete();
				break;
			case ActionConstants.CID_message_delete:
				// 删除了未读消息
				json = (String) msg.obj;
				aopsId = Preferences.getInstance(context).getUid();
				// Only resultCode "1" counts as success; the update is keyed by messageId and the
				// current user.
				if (StringTools.getJson2Str(json, "resultCode").equals("1")) {
					DBManager.updateDBValue("tb_msg_detail", "isNewMsg", "0", "id=" + sqlQuote(messageId) + " and aopsId="
							+ sqlQuote(aopsId));
					if (clickPosition >= 0) {
						
							NewAdapterData.get(clickPosition).setNewMsg(0);
							adapter.notifyDataSetChanged();
						
					}

				}
				break;
			default:
				dismissProgress();

				break;
			}
			super.handleMessage(msg);
		}
	};
	String json;

	public class MsgAdapter extends BaseAdapter {

		/**
		 * Seven icons, one per array index.
		 */
		private int[] type_img = { R.drawable.icon_breakrule, R.drawable.icon_order, R.drawable.icon_insure,
				R.drawable.icon_claim, R.drawable.icon_cent, R.drawable.icon_system, R.drawable.icon_system, };

		Context context;
		LayoutInflater mInflater;
		ArrayList<MessageDetailBean> data;

		public MsgAdapter(Context context, ArrayList<MessageDetailBean> data) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are always inflated anew; recycled views are not reused
			if (true) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.layout_pushmsg_item, null);
				holder.tv_helper = (TextView) convertView.findViewById(R.id.tv_helper);
				holder.msg_time_txt = (TextView) convertView.findViewById(R.id.msg_time_txt);
				holder.new_conts_txt = (TextView) convertView.findViewById(R.id.new_conts_txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Unread and read rows both show the title as black HTML; read rows set the time and
			// content as plain text.
			if (data.get(position).isNewMsg() == 1) {
				holder.tv_helper.setText(Html.fromHtml("<span><font color=\"" + "#000000" + "\">"
						+ data.get(position).getTitle() + "</span>"));
				String time = data.get(position).getSend_time();
				// Drops the last three characters, for example "10:15:45" becomes "10:15"; strings
				// of three characters or fewer are shown unchanged.
				if (time != null && time.length() > 3) {
					time = time.substring(0, time.length() - 3);
				}
				holder.msg_time_txt.setText(Html.fromHtml("<span><font color=\"" + "#000000" + "\">" + time
						+ "</span>"));
				String title_content = data.get(position).getContents();
				// Line-break tags are removed so the content shows as one run of text.
				if (title_content.contains("<br/>")) {
					title_content = title_content.replace("<br/>", "");
				}
				holder.new_conts_txt.setText(Html.fromHtml("<span><font color=\"" + "#000000" + "\">"
						+ title_content + "</span>"));
			} else {
				holder.tv_helper.setText(Html.fromHtml("<span><font color=\"" + "#000000" + "\">"
						+ data.get(position).getTitle() + "</span>"));
				String time = data.get(position).getSend_time();
				if (time != null && time.length() > 3) {
					time = time.substring(0, time.length() - 3);
				}
				holder.msg_time_txt.setText(time);
				String title_content = data.get(position).getContents();
				if (title_content.contains("<br/>")) {
					title_content = title_content.replace("<br/>", "");
				}
				holder.new_conts_txt.setText(title_content);
			}
			return convertView;
		}
	}

	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {

	}

	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		// The connection id becomes msg.what, so a delete reply is handled by the
		// CID_message_delete case.
		Message msg = new Message();
		msg.what = connectionId;
		msg.obj = data;
		handler.sendMessage(msg);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		Log.e("http", "下拉刷新");
		if (Tools.isNetworkAvailable(context)) {
			baseAction.doMessagetListListener();
			no_msg_tip.setVisibility(View.GONE);
		}else{
			// With no network, the list is reloaded from the table, and that also ends the refresh
			// spinner.
			handler.sendEmptyMessage(2);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		no_msg_tip.setVisibility(View.GONE);
		// The 1000 ms delay keeps the pull-up spinner visible before case 3 appends the older
		// page.
		handler.sendEmptyMessageDelayed(3, 1000);
		Log.e("http", "pullUpRefresh");
	}

}
