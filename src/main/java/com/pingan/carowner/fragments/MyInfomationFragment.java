/*
 * Shows the locally stored push messages in a pull-to-refresh list, lets the user open, select and
 * delete them, and keeps read state in step with the message server. Message beans loaded from the
 * database sit in adapterData, and initAdapterMap turns them into the index-aligned row maps in
 * msgMap. MsgAdapter holds that same list object, so it renders msgMap directly. An edit mode,
 * toggled from the title button, flips isEditable on every row and shows a bottom bar; rows picked
 * there are collected in msgMapDel and removed from the database by the delete button. Pulling
 * down fetches from the server and reloads the rows, and pulling up appends more rows from the
 * database.
 */
package com.pingan.carowner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.push.RequestCallback;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil.OnLeftListener;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil.OnRightListener;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.EmptyViewUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.PageJumper;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfomationFragment extends BaseFragment implements OnClickListener,
		OnRefreshListener2<ListView> {

	static final String TAG = MyInfomationFragment.class.getName();
	PullToRefreshListView pullToListView;
	Context context;
	private TextView tvTitle;
	private TextView tvRight;
	/**
	 * Message beans in display order; index i matches row map i in msgMap, and the click handlers
	 * use one row index for both lists.
	 */
	ArrayList<PushMsgDetailBean> adapterData = null;
	MsgAdapter adapter;
	TextView infomationAllsignTv;
	/**
	 * Row maps shown by MsgAdapter; the adapter keeps this same list, so it is only cleared and
	 * refilled in place.
	 */
	ArrayList<Map<String, Object>> msgMap = null;
	/**
	 * Row maps currently selected in edit mode; they are the same map objects as in msgMap, so
	 * msgMap.removeAll(msgMapDel) drops the selected rows.
	 */
	ArrayList<Map<String, Object>> msgMapDel = null;
	private TextView infomationDeleteTv;
	private LinearLayout infomationDeleteLay;
	private String aopsId;

	// 用于点击事件的连续点击屏蔽处理
	ClickGuard effectiveClick = ClickGuard.getInstance();
	private boolean issetnum = false;
	/**
	 * True when the next press of the select-all label should select every row; false once every
	 * row is selected.
	 */
	boolean isMarkAll = true;
	/**
	 * True while the list is not in edit mode; the title button passes it to editStateChange and
	 * then flips it, and long-press deletion works only while it is true.
	 */
	boolean isClickEdit = true;

	private void _deleteAllMsgsFromServer() {
		// Asks the server to delete every message of the current user id; runs on each resume and
		// when leaving the page.
		MsgPushManager.getInstance().deleteAllMsgs(BitmapLoader.getUserId());
	}

	/**
	 * @param cname 消息的cname
	 * @param msgIds 信息ids
	 */
	final void _deleteMsgsFromServer(String cname, String[] msgIds) {
		MsgPushManager.getInstance().deleteMsgs(cname, msgIds);
	}

	/**
	 * Resets the saved unread counter for this aopsId when issetnum is set, marks every locally
	 * unread message (read flag 1) as read (0) and saves it, then deletes all of the user's
	 * messages on the server.
	 */
	private void _markAllAsRead() {
		if (this.issetnum) {
			issetnum = false;
			UserSession.saveInt(getActivity(), "unReadSumMsg_New_" + aopsId, 0);
		}

		ArrayList<PushMsgDetailBean> unreadMsg = PushMsgDetailBean.queryMsgsByReadStatus(1);
		// A null query result counts as zero unread messages.
		int unreadSum = unreadMsg != null ? unreadMsg.size() : 0;
		for (int i = 0; i < unreadSum; i++) {
			unreadMsg.get(i).setReadByUser(0);
			PushMsgDetailBean.updateMessageStatusByBean(unreadMsg.get(i));
		}

		this._deleteAllMsgsFromServer();
	}

	private String _timeToFormatString(long timestamp) {
		// Formats a millisecond timestamp in the device's default time zone and locale.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currDate = new Date(timestamp);
		return sdr.format(currDate);
	}

	final void delBtnisClick() {
		// Enables the delete button with its active background only while at least one row is
		// selected; otherwise greys it out and disables it.
		if (msgMapDel.size() > 0) {
			infomationDeleteTv.setBackgroundResource(R.drawable.button_exit_bg);
			infomationDeleteTv.setEnabled(true);
		} else {
			infomationDeleteTv.setBackgroundResource(R.drawable.button_showgray_btn);
			infomationDeleteTv.setEnabled(false);
		}
	}

	/** 点击编辑/取消时的处理 */
	private void editStateChange(boolean isChangeClickBtn) {

		// True enters edit mode and false leaves it. Pull-to-refresh is disabled while editing, so
		// no refresh can rebuild msgMap under a selection. In both cases updateAdapterView clears
		// every row's check mark, and isshowbottom shows or hides the delete bar.
		if (isChangeClickBtn) {
			StatisticsUtil.onEvent(context, "19010044", "消息页面，编辑按钮点击量", null);

			tvRight.setText("取消");

			pullToListView.setMode(Mode.DISABLED);
		} else {
			tvRight.setText("编辑");

			pullToListView.setMode(Mode.BOTH);
		}

		isshowbottom(isChangeClickBtn);
		updateAdapterView(isChangeClickBtn);
	}

	private void init(View v) {
		// Must run first in onCreateView: it creates the lists and binds every view the other
		// methods use. It also registers this fragment for the title button, the select-all label,
		// the delete button and both refresh directions.
		context = this.getActivity();
		msgMap = new ArrayList<Map<String, Object>>();
		this.aopsId = UserSession.getInstance(this.context).getAopsId();
		adapterData = new ArrayList<PushMsgDetailBean>();
		msgMapDel = new ArrayList<Map<String, Object>>();
		tvTitle = (TextView) v.findViewById(R.id.tv_title);
		tvTitle.setText("消息");
		tvRight = (TextView) v.findViewById(R.id.title_right_tv);
		tvRight.setText("编辑");
		tvRight.setVisibility(android.view.View.VISIBLE);
		tvRight.setOnClickListener(this);

		infomationAllsignTv = (TextView) v.findViewById(R.id.infomation_allsign_tv);
		infomationDeleteTv = (TextView) v.findViewById(R.id.infomation_delete_tv);
		infomationDeleteLay = (LinearLayout) v.findViewById(R.id.infomation_delete_lay);
		pullToListView = (PullToRefreshListView) v.findViewById(R.id.msg_xlist);
		pullToListView.setOnRefreshListener(this);
		pullToListView.setMode(Mode.BOTH);
		infomationAllsignTv.setOnClickListener(this);
		infomationDeleteTv.setOnClickListener(this);
		initListViewclick();
	}

	/**
	 * 获取adapter需要显示的列表，在初始化和更新数据时调用
	 * 
	 * @param adapterData 数据库查询到的所有消息记录
	 */
	final void initAdapterMap(ArrayList<PushMsgDetailBean> adapterData) {
		// Cleared in place rather than replaced so MsgAdapter, which holds this list, sees the new
		// rows.
		msgMap.removeAll(msgMap);
		for (int i = 0; i < adapterData.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("msgId", adapterData.get(i).getMessage_id());
			map.put("msgTitle", adapterData.get(i).getMessage_title());
			map.put("msgContent", adapterData.get(i).getMessage_content());
			map.put("msgType", adapterData.get(i).getMessage_type() + "");
			map.put("msgTypeName", adapterData.get(i).getMessage_type_name());
			map.put("msgLink", adapterData.get(i).getMessage_url());
			map.put("msgLinkParams", adapterData.get(i).getMessage_url_params());
			// Creation time is stored in seconds, so it is multiplied by 1000 before formatting; a
			// value of 60 becomes 60000 ms. A non-numeric value makes Long.parseLong throw.
			map.put("msgTime",
					_timeToFormatString(Long.parseLong(adapterData.get(i).getMessage_create_time())
							* 1000));
			// Every rebuilt row starts unselected and not editable, and isNewMsg keeps the bean's
			// read flag, where 1 means unread.
			map.put("isEditable", false);
			map.put("isChecked", false);
			map.put("isNewMsg", adapterData.get(i).getReadByUser());
			msgMap.add(map);
		}
	}

	/** 初始化消息列表项的点击响应 */
	private void initListViewclick() {
		// Row indices come from view.getId(), which getView sets to the adapter position of each
		// freshly inflated row, not from the position argument.
		pullToListView.setOnItemClickListener(new OnItemClickListener() {
			private void _reportToTalkingData(int msgType, String msgId) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message_id", msgId);
				map.put("message_type", msgType);
				StatisticsUtil.onEvent(MainApplication.getAppContext(), "27010015", "消息中心点击消息", map);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Repeated taps inside ClickGuard's interval are ignored.
				if (effectiveClick.isFastClick()) {
					return;
				}

				int curPosition = view.getId();
				LogUtil.d(TAG, curPosition + " 位置  " + position);

				boolean isAdapterEditable = (Boolean) msgMap.get(curPosition).get("isEditable");
				// In edit mode a tap toggles the row's selection and keeps msgMapDel and the
				// select-all label in step. When the selection covers every row, the label
				// switches to cancel-all and isMarkAll becomes false.
				if (isAdapterEditable) {
					// 编删除状态下
					ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					list.add(msgMap.get(curPosition));

					boolean isChecked = (Boolean) msgMap.get(curPosition).get("isChecked");
					if (!isChecked) {
						// 当前未选中，点击后改为选中
						msgMap.get(curPosition).put("isChecked", true);
						adapter.notifyDataSetChanged();
						msgMapDel.addAll(list);

						if (msgMapDel.size() == msgMap.size()) {
							isMarkAll = false;
							infomationAllsignTv.setText("全部取消");
						} else {
							isMarkAll = true;
							infomationAllsignTv.setText("全部标记");
						}

						delBtnisClick();
					} else {
						// 当前已选中，点击后改为未选中
						msgMap.get(curPosition).put("isChecked", false);
						adapter.notifyDataSetChanged();
						msgMapDel.removeAll(list);

						isMarkAll = true;
						infomationAllsignTv.setText("全部标记");

						delBtnisClick();
					}
				} else {
					// 未编辑状态下
					String urlparams = (String) msgMap.get(curPosition).get("msgLinkParams");
					String params = urlparams == null ? "" : urlparams.replaceAll(" ", "");

					String link = "";
					link = msgMap.get(curPosition).get("msgLink").toString().trim() + "?" + params;
					String isNewMsgValue = msgMap.get(curPosition).get("isNewMsg").toString();

					// An unread row (flag 1) is marked read in the bean and the database, and
					// msgMap is rebuilt so the row redraws as read. That single message is then
					// deleted on the server by its cname and id.
					if (isNewMsgValue != null && "1".equals(isNewMsgValue)) {
						// 未读信息，更新本地数据库，同时从服务器删除
						adapterData.get(curPosition).setReadByUser(0);
						PushMsgDetailBean.updateMessageStatusByBean(adapterData.get(curPosition));
						DbManager.getInstance().update(adapterData, PushMsgDetailBean.class);
						initAdapterMap(adapterData);

						_deleteMsgsFromServer(adapterData.get(curPosition).getCname(), new String[]{adapterData
								.get(curPosition).getMessage_id()});
					}

					// Clears any check marks and redraws before leaving the page.
					updateAdapterView(false);
					LogUtil.d(
							TAG,
							getActivity() + "    xiaoxi    " + link + "消息\n"
									+ adapterData.get(curPosition).getReadByUser());

					// msgType was stored as a string in initAdapterMap, so it is parsed back to an
					// int for the report and the page jump.
					int messageType = NumberParser.parseInt(msgMap.get(curPosition).get("msgType")
							.toString());
					this._reportToTalkingData(messageType, msgMap.get(curPosition).get("msgId")
							.toString());

					new PageJumper(getActivity()).jump(context, link, messageType);
				}
			}
		});

		// Set on the inner ListView; returning true in every case consumes the long press, so no
		// item click follows it.
		pullToListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// Long-press deletion is ignored in edit mode.
				if (!isClickEdit) {
					return true;
				}

				// The index is captured when the dialog opens and used later, when the user
				// confirms.
				final int curPosition = view.getId();
				MessageDialogUtil.showAlertDialog(context, context.getString(R.string.dialog_defalut_title),
						"您确定要删除该消息吗？", "确定", "取消");

				MessageDialogUtil.setLeftListener(new OnLeftListener() {

					@Override
					public void onClick() {

						// The list may have shrunk by the time the user confirms, so an index past
						// the end deletes nothing.
						if (curPosition < msgMap.size()) {
							PushMsgDetailBean.deleteMessageBeanById((String) msgMap.get(curPosition)
									.get("msgId"));

							ArrayList<Map<String, Object>> removeObject = new ArrayList<Map<String, Object>>();
							removeObject.add(msgMap.get(curPosition));
							msgMap.removeAll(removeObject);

							// adapterData is refilled from queryLimitBean and msgMap rebuilt from
							// it, replacing any rows appended by pull-up; isHadmsg then shows the
							// empty hint if nothing is left.
							adapterData = getMsgDetailDB(getActivity(), 0);
							initAdapterMap(adapterData);
							isHadmsg(adapterData);
							updateAdapterView(false);
						}
					}
				});

				MessageDialogUtil.setRightListener(new OnRightListener() {

					@Override
					public void onClick() {
						// The cancel button only dismisses the dialog.
						MessageDialogUtil.dismissLoadingDialog();
					}
				});

				return true;
			}

		});

	}

	/**
	 * 判断是否有消息记录
	 */
	final boolean isHadmsg(ArrayList<PushMsgDetailBean> adapterData) {
		// For a null or empty list it clears the rows' edit state, re-enables both refresh
		// directions, shows the empty hint, hides the edit button and returns false. Otherwise it
		// shows the edit button and returns true.
		if (adapterData == null || adapterData.size() <= 0) {
			this.updateAdapterView(false);
			this.pullToListView.setMode(Mode.BOTH);
			EmptyViewUtil.setEmptyView(this.pullToListView, LayoutInflater.from(this.context), this.context
					.getString(R.string.msg_get_tip));
			this.tvRight.setVisibility(android.view.View.GONE);
			return false;
		}
		this.tvRight.setVisibility(android.view.View.VISIBLE);

		return true;
	}

	/**
	 * 初始化消息列表选中或取消所有条目
	 */
	private void isMarkAll(boolean isshowsignAll) {
		// True selects every row and false clears the selection. The selection list is emptied
		// first and, when selecting, refilled with all of msgMap; each row's isChecked is set to
		// match. The field isMarkAll is stored inverted, so the next press of the label does the
		// opposite.
		if (msgMapDel != null) {
			// 清空删除list
			msgMapDel.removeAll(msgMapDel);
		}

		if (isshowsignAll) {
			infomationAllsignTv.setText("全部取消");
			msgMapDel.addAll(msgMap);
		} else {
			infomationAllsignTv.setText("全部标记");
			msgMapDel.removeAll(msgMapDel);
		}

		isMarkAll = !isshowsignAll;
		delBtnisClick();

		for (int i = 0; i < msgMap.size(); i++) {
			msgMap.get(i).put("isChecked", isshowsignAll);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新adapter的View展现
	 *
	 * @param isEditable 是否可编辑
	 */
	final void updateAdapterView(boolean isEditable) {
		// Sets every row's edit flag and always clears its check mark, but leaves msgMapDel
		// untouched.
		for (int i = 0; i < msgMap.size(); i++) {
			msgMap.get(i).put("isEditable", isEditable);
			msgMap.get(i).put("isChecked", false);
		}

		// adapter is still null when isHadmsg calls this from onCreateView before the adapter is
		// created.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void formatStr(TextView tv, String text, String color) {
		// An empty color string sets plain text; any other value goes into an HTML font color
		// attribute, such as "#999999" for the grey text.
		if ("".equals(color)) {
			tv.setText(text);
		} else {
			tv.setText(Html.fromHtml("<span><font color='" + color + "'>" + text + "</span>"));
		}
	}

	/**
	 * 上拉刷新获取更多消息
	 */
	public ArrayList<PushMsgDetailBean> getMoreMsgDetailDB(Context context, int startNum,
			String message_create_time) {

		// Context and startNum are not used; the query is keyed only by the creation time passed
		// in, which onPullUpToRefresh takes from the last loaded message.
		ArrayList<PushMsgDetailBean> detailList = PushMsgDetailBean
				.queryMoreBean(message_create_time);

		return detailList;
	}

	/**
	 * 获取数据库消息
	 */
	public ArrayList<PushMsgDetailBean> getMsgDetailDB(Context context, int startNum) {
		// Refills adapterData in place and returns that same list, so callers assigning the result
		// keep the existing object; a null query leaves it empty, and neither parameter is used.
		ArrayList<PushMsgDetailBean> detailList = PushMsgDetailBean.queryLimitBean();
		adapterData.clear();

		if (detailList != null) {
			adapterData.addAll(detailList);
		}

		return adapterData;
	}

	/**
	 * 是否显示右边箭头
	 */
	public void isShowArow(ImageView img_arow, boolean isEditable, boolean linkIsNull) {
		// The arrow shows only outside edit mode and when the third argument is true, which
		// getView passes as "link is non-empty".
		if (!isEditable && linkIsNull) {
			img_arow.setVisibility(View.VISIBLE);
		} else {
			img_arow.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示或隐藏底部删除区域
	 */
	public void isshowbottom(boolean shouldShow) {
		// Hiding the bar also resets its controls: the delete button is greyed and disabled, and
		// the select-all label and isMarkAll return to their select-all state.
		if (shouldShow) {
			infomationDeleteLay.setVisibility(View.VISIBLE);
		} else {
			infomationDeleteLay.setVisibility(View.GONE);
			infomationDeleteTv.setBackgroundResource(R.drawable.button_showgray_btn);
			infomationDeleteTv.setEnabled(false);
			this.isMarkAll = true;
			infomationAllsignTv.setText("全部标记");
		}
	}

	public void onBackPressed() {
		this._markAllAsRead();
	}

	@Override
	public void onClick(View v) {

		// editStateChange receives the current isClickEdit, so true enters edit mode, and the flag
		// is then flipped for the next press.
		switch (v.getId()) {
		case R.id.title_right_tv:
			editStateChange(isClickEdit);
			isClickEdit = !isClickEdit;
			break;
		case R.id.infomation_allsign_tv:
			isMarkAll(isMarkAll);
			break;
		case R.id.infomation_delete_tv:
			StatisticsUtil.onEvent(context, "19010045", "消息页面，删除按钮点击量", null);

			// Each selected row is deleted from the database by its msgId before the in-memory
			// lists are cleared.
			for (int i = 0; i < msgMapDel.size(); i++) {
				String msgId = (String) msgMapDel.get(i).get("msgId");
				LogUtil.d(TAG, "删除id==>" + msgId);
				PushMsgDetailBean.deleteMessageBeanById(msgId);
			}

			msgMap.removeAll(msgMapDel);
			msgMapDel.removeAll(msgMapDel);

			// Reloading from the database also hides the edit button and shows the empty hint when
			// nothing remains. Edit mode is then left and isClickEdit reset, so the next title
			// press enters edit mode again.
			adapterData = getMsgDetailDB(getActivity(), 0);
			initAdapterMap(adapterData);
			isHadmsg(adapterData);

			this.editStateChange(false);
			isClickEdit = true;
			break;
		default:
			break;
		}
	}

	/**
	 * 消息数据适配器类
	 */
	public class MsgAdapter extends BaseAdapter {
		/**
		 * Holds the same list object as the fragment's msgMap, so rows changed there show after
		 * notifyDataSetChanged.
		 */
		ArrayList<Map<String, Object>> msgMap = null;
		LayoutInflater mInflater;
		Context context = null;

		public MsgAdapter(Context context, ArrayList<Map<String, Object>> adapterData) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			msgMap = adapterData;
		}

		private void isShowdelImg(CheckBox del_ck, boolean isEditable, boolean delIsShow) {
			// In edit mode shows the checkbox with the row's check state; otherwise unchecks and
			// hides it.
			if (isEditable) {
				del_ck.setVisibility(View.VISIBLE);
				if (delIsShow) {
					del_ck.setChecked(delIsShow);
				} else {
					del_ck.setChecked(delIsShow);
				}
			} else {
				del_ck.setChecked(isEditable);
				del_ck.setVisibility(View.GONE);
			}
		}

		public boolean checkMsgLinkisEmpty(String link) {
			// Returns true when the link has at least one character. getView passes "" + value, so
			// a null link arrives as the string "null" and counts as present.
			if (link != null && link.length() > 0) {
				return true;
			}
			return false;
		}

		@Override
		public int getCount() {
			return msgMap.size();
		}

		@Override
		public Object getItem(int pos) {
			// Indexes past the end return an empty string instead of throwing.
			return pos < msgMap.size() ? msgMap.get(pos) : "";
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder viewholder = null;
			// 每次都新建条目视图，条目视图的id即为其位置
			if (true) {
				viewholder = new ViewHolder();
				view = mInflater.inflate(R.layout.infomation_item_layout, null);
				viewholder.infomation_del_ck = (CheckBox) view.findViewById(R.id.infomation_del_ck);
				viewholder.infomation_type_tv = (TextView) view
						.findViewById(R.id.infomation_type_tv);
				viewholder.infomation_date_tv = (TextView) view
						.findViewById(R.id.infomation_date_tv);
				viewholder.infomation_context_tv = (TextView) view
						.findViewById(R.id.infomation_context_tv);
				viewholder.infomation_img_arow = (ImageView) view
						.findViewById(R.id.infomation_img_arow);

				// The row click handler, the long-press handler and the checkbox listener below
				// all read this id as the index into msgMap.
				view.setId(pos);
				view.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) view.getTag();
			}

			final int id = view.getId();

			// An id beyond the current list leaves the inflated row unfilled.
			if (id < msgMap.size()) {
				String messageTitle = "" + this.msgMap.get(id).get("msgTitle");
				String messageTypeName = "" + this.msgMap.get(id).get("msgTypeName");
				String msgTime = "" + this.msgMap.get(id).get("msgTime");
				String messageContent = "" + this.msgMap.get(id).get("msgContent");
				boolean isEditable = (Boolean) msgMap.get(id).get("isEditable");
				boolean isChecked = (Boolean) msgMap.get(id).get("isChecked");
				String msgLink = "" + msgMap.get(id).get("msgLink");

				// The check state is applied before the listener below is attached, so setting it
				// here does not run that listener.
				isShowdelImg(viewholder.infomation_del_ck, isEditable, isChecked);
				isShowArow(viewholder.infomation_img_arow, isEditable, checkMsgLinkisEmpty(msgLink));

				// Unread rows (flag 1) get a darker title color; the content and date use the same
				// grey either way.
				if (("" + msgMap.get(id).get("isNewMsg")).equals("1")) {
					formatStr(viewholder.infomation_type_tv, "【" + messageTypeName + "】"
							+ messageTitle, "#4d4d4d");
					formatStr(viewholder.infomation_context_tv, messageContent, "#999999");
					formatStr(viewholder.infomation_date_tv, msgTime, "#999999");
				} else {
					formatStr(viewholder.infomation_type_tv, "【" + messageTypeName + "】"
							+ messageTitle, "#999999");
					formatStr(viewholder.infomation_context_tv, messageContent, "#999999");
					formatStr(viewholder.infomation_date_tv, msgTime, "#999999");
				}

				// Toggling the checkbox keeps isChecked, msgMapDel, the select-all label and the
				// delete button in step, the same way a row tap does in edit mode.
				viewholder.infomation_del_ck
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
								LogUtil.d(TAG, "当前位置---->" + id);
								ArrayList<Map<String, Object>> cuidlist = new ArrayList<Map<String, Object>>();
								cuidlist.add(msgMap.get(id));
								if (checked) {// 添加
									msgMap.get(id).put("isChecked", true);
									adapter.notifyDataSetChanged();
									msgMapDel.addAll(cuidlist);
									if (msgMapDel.size() == msgMap.size()) {
										isMarkAll = false;
										infomationAllsignTv.setText("全部取消");
									} else {
										isMarkAll = true;
										infomationAllsignTv.setText("全部标记");
									}
									delBtnisClick();
								} else {
									msgMap.get(id).put("isChecked", false);
									adapter.notifyDataSetChanged();
									msgMapDel.removeAll(cuidlist);// 删除
									isMarkAll = true;
									infomationAllsignTv.setText("全部标记");
									delBtnisClick();
								}
							}
						});
			}
			return view;
		}
	}

	/**
	 * Views of one row, stored as the row view's tag.
	 */
	public class ViewHolder {
		TextView infomation_type_tv;
		TextView infomation_context_tv;
		TextView infomation_date_tv;
		CheckBox infomation_del_ck;
		ImageView infomation_img_arow;
	}

	/**
	 * init must run first because it creates the lists and views the rest use. isHadmsg runs
	 * before the adapter exists, which updateAdapterView allows, and the adapter is then built on
	 * msgMap so later in-place rebuilds show up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pushhelper_main, null);
		init(view);
		adapterData = getMsgDetailDB(getActivity(), 0);
		if (adapterData == null) {
			adapterData = new ArrayList<PushMsgDetailBean>();
		}

		LogUtil.d(TAG, adapterData.size() + "数据库数据集合长度");
		isHadmsg(adapterData);
		// 首次进入界面，初始化消息列表
		initAdapterMap(adapterData);

		adapter = new MsgAdapter(context, msgMap);
		pullToListView.setAdapter(adapter);
		return view;
	}

	/**
	 * Uses the logged-in user id, or the locally stored one when no user is logged in. requestMsgs
	 * must succeed before loadMsgs runs, and only loadMsgs' result replaces adapterData and the
	 * rows; a requestMsgs failure only clears the check marks.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		String h5UserId = "";
		if (BitmapLoader.isLogin()) {
			h5UserId = BitmapLoader.getUserId();
		} else {
			h5UserId = ActivityNavigator.getLocalUserId(getActivity().getApplicationContext());
		}

		MsgPushManager.getInstance().requestMsgs(new RequestCallback<List<PushMsgDetailBean>>() {

			@Override
			public void failure(int statusCode) {
				updateAdapterView(false);
			}

			@Override
			public void success(List<PushMsgDetailBean> result) {
				MsgPushManager.getInstance().loadMsgs(new RequestCallback<List<PushMsgDetailBean>>() {

					@Override
					public void failure(int statusCode) {

					}

					@Override
					public void success(List<PushMsgDetailBean> result) {
						adapterData.clear();
						adapterData.addAll(result);
						initAdapterMap(adapterData);
						updateAdapterView(false);
						isHadmsg(adapterData);
					}
				});

			}
		}, h5UserId);
		// Independently of the callbacks above, the refresh indicator closes after one second.
		pullToListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				updateAdapterView(false);
				pullToListView.onRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Uses the creation time of the last loaded message as the key for the next database query and
	 * appends what that query returns. With no messages loaded, nothing is queried, and the
	 * refresh indicator still closes after one second.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载
		if (adapterData != null && adapterData.size() > 0) {
			ArrayList<PushMsgDetailBean> olddata = getMoreMsgDetailDB(context, 0,
					adapterData.get(adapterData.size() - 1).getMessage_create_time());

			if (olddata != null) {
				adapterData.addAll(olddata);
				initAdapterMap(adapterData);
			}

		}

		adapter.notifyDataSetChanged();
		pullToListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				updateAdapterView(false);
				pullToListView.onRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Each time the page resumes, the server-side messages for the user id are deleted.
	 */
	@Override
	public void onResume() {
		super.onResume();
		_deleteAllMsgsFromServer();
	}
}
