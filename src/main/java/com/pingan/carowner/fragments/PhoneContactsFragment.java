package com.pingan.carowner.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.adapter.PhoneContactAdapter;
import com.pingan.carowner.http.action.ContactAction;
import com.pingan.carowner.lib.ui.AlphaSideBar;
import com.pingan.carowner.widget.MyToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请好友：列出手机通讯录中的联系人（按拼音首字母排序），向服务器查出其中已注册的，
 * 勾选未注册的联系人后发出邀请（服务器发邀请短信并给邀请人积分）。
 */
public class PhoneContactsFragment extends BaseFragment implements ContactAction.OnCheckContactListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** 通讯录中的一个联系人 */
	public static class Contact {
		public String name;
		public String phoneNumber;
		/** 0 未选，1 已选 */
		public int isSelect = 0;
		/** 0 未注册（可邀请），1 已注册 */
		public int isRigister = 0;
	}

	private ListView contactListView;
	private AlphaSideBar sideBar;
	private TextView letterView;
	private TextView emptyView;
	private Button inviteButton;
	private PhoneContactAdapter adapter;
	private ContactAction contactAction;
	private List<Contact> contacts = new ArrayList<Contact>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View v = inflater.inflate(R.layout.fragment_phonecontacts, container, false);
		TextView titleView = (TextView) v.findViewById(R.id.tv_title);
		titleView.setText("邀请好友");
		v.findViewById(R.id.back).setOnClickListener(this);
		contactListView = (ListView) v.findViewById(R.id.contact_listview);
		emptyView = (TextView) v.findViewById(R.id.contact_empty_tv);
		inviteButton = (Button) v.findViewById(R.id.contact_invite_btn);
		inviteButton.setOnClickListener(this);
		letterView = (TextView) v.findViewById(R.id.contact_letter_tv);
		letterView.setVisibility(View.INVISIBLE);
		sideBar = (AlphaSideBar) v.findViewById(R.id.sideBar);
		sideBar.setContext(context);
		sideBar.setListView(contactListView);
		sideBar.setIndexBarType(2);
		sideBar.setTextView(letterView);

		adapter = new PhoneContactAdapter(context);
		contactListView.setAdapter(adapter);
		contactListView.setOnItemClickListener(this);

		contactAction = new ContactAction(context);
		contactAction.setErrorCodeListener(this);
		contactAction.setHttpErrorListener(this);
		contactAction.setUnknowErrorListener(this);
		contactAction.setOnCheckContactListener(this);

		showProgress();
		new LoadContactsTask(this).execute();
		return v;
	}

	/** 读出通讯录后显示，并向服务器查询其中已注册的号码 */
	void onContactsLoaded(List<Contact> list) {
		contacts = list;
		adapter.setData(contacts);
		emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
		if (contacts.isEmpty()) {
			dismissProgress();
			return;
		}
		JSONArray phones = new JSONArray();
		for (Contact c : contacts) {
			phones.put(c.phoneNumber);
		}
		contactAction.doCheckContact(phones.toString());
	}

	/** 查询结果：resultStr 中的号码已注册，不能再邀请 */
	@Override
	public void checkContactListener(String contactsJson) {
		dismissProgress();
		Set<String> registered = new HashSet<String>();
		try {
			JSONArray array = new JSONObject(contactsJson).optJSONArray("resultStr");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					registered.add(array.optString(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Contact c : contacts) {
			c.isRigister = registered.contains(c.phoneNumber) ? 1 : 0;
			if (c.isRigister == 1) {
				c.isSelect = 0;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 邀请已发出：清掉勾选 */
	@Override
	public void sendMessageYaoQingListener(String msg) {
		dismissProgress();
		int count = 0;
		for (Contact c : contacts) {
			if (c.isSelect == 1) {
				c.isSelect = 0;
				count++;
			}
		}
		adapter.notifyDataSetChanged();
		MyToast.show(context, "已向" + count + "位好友发出邀请");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contact c = adapter.getItem(position);
		// 已注册的好友不能邀请
		if (c.isRigister == 1) {
			return;
		}
		c.isSelect = c.isSelect == 1 ? 0 : 1;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().onBackPressed();
			break;
		case R.id.contact_invite_btn:
			JSONArray phones = new JSONArray();
			for (Contact c : contacts) {
				if (c.isSelect == 1) {
					phones.put(c.phoneNumber);
				}
			}
			if (phones.length() == 0) {
				MyToast.show(context, "请选择要邀请的好友");
				return;
			}
			showProgress();
			contactAction.doSendMessageYaoQing(phones.toString());
			break;
		}
	}

	@Override
	public void onHttpErrorListener(int reqCode) {
		super.onHttpErrorListener(reqCode);
		MyToast.show(context, "网络异常，请稍后重试");
	}

	@Override
	public void onUnknowErrorListener(int reqCode) {
		super.onUnknowErrorListener(reqCode);
		MyToast.show(context, getString(R.string.error_unknow));
	}

	/**
	 * 手机号：去掉空格、横线和 +86/86 前缀，11 位且以 1 开头的才算，否则为 null
	 */
	static String toMobile(String number) {
		if (number == null) {
			return null;
		}
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.length() == 13 && digits.startsWith("86")) {
			digits = digits.substring(2);
		}
		return digits.length() == 11 && digits.startsWith("1") ? digits : null;
	}

	/** 在后台读通讯录中的手机号（同一号码只列一次） */
	static class LoadContactsTask extends AsyncTask<Void, Void, List<Contact>> {
		private final PhoneContactsFragment fragment;
		private final ContentResolver resolver;

		LoadContactsTask(PhoneContactsFragment fragment) {
			this.fragment = fragment;
			this.resolver = fragment.getActivity().getContentResolver();
		}

		@Override
		protected List<Contact> doInBackground(Void... params) {
			List<Contact> list = new ArrayList<Contact>();
			Set<String> seen = new HashSet<String>();
			Cursor cursor = null;
			try {
				cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
								ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
				while (cursor != null && cursor.moveToNext()) {
					String mobile = toMobile(cursor.getString(1));
					if (mobile == null || !seen.add(mobile)) {
						continue;
					}
					Contact c = new Contact();
					c.name = cursor.getString(0) == null ? mobile : cursor.getString(0);
					c.phoneNumber = mobile;
					list.add(c);
				}
			} catch (Exception e) {
				// 没有读通讯录的权限时列表为空
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Contact> result) {
			if (fragment.isAdded()) {
				fragment.onContactsLoaded(result);
			}
		}
	}
}
