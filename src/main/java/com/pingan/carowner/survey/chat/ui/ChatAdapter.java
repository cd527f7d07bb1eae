package com.pingan.carowner.survey.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.claim.photo.view.ImageItemView;
import com.pingan.carowner.im.chat.model.ChatMessage;
import com.pingan.carowner.im.chat.model.ChatMsgTypes;
import com.pingan.carowner.module.claim.widget.CertyInfo;

import java.util.List;

/**
 * 聊天列表: 用户消息靠右，查勘员与系统消息靠左，每条上方是发送时间；
 * 系统下发的待拍单证消息显示为一排单证照片格，点击照片格由页面去拍照。
 */
public class ChatAdapter extends BaseAdapter {

	private final List<ChatMessage> messages;
	private final Context context;

	public ChatAdapter(List<ChatMessage> messages, Context context) {
		this.messages = messages;
		this.context = context;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage msg = messages.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(16, 8, 16, 8);
		TextView time = new TextView(context);
		time.setText(msg.getCreateTime());
		time.setTextColor(Color.GRAY);
		time.setGravity(Gravity.CENTER);
		row.addView(time);
		boolean fromUser = msg.getSenderType() == ChatMsgTypes.SenderType.USER;
		if (msg.getContent() instanceof List) {
			LinearLayout grid = new LinearLayout(context);
			grid.setOrientation(LinearLayout.HORIZONTAL);
			int size = context.getResources().getDisplayMetrics().widthPixels / 4;
			for (Object item : (List<?>) msg.getContent()) {
				if (item instanceof CertyInfo) {
					ImageItemView view = new ImageItemView(context, (CertyInfo) item, false);
					grid.addView(view, new LinearLayout.LayoutParams(size, size));
				}
			}
			row.addView(grid);
		} else {
			TextView bubble = new TextView(context);
			String text = ChatMsgTypes.MSG_IMAGE.equals(msg.getMsgType()) ? "[图片]" : String.valueOf(msg.getContent());
			if (!fromUser && msg.getSenderName() != null && msg.getSenderName().length() > 0) {
				text = msg.getSenderName() + ": " + text;
			}
			bubble.setText(text);
			bubble.setPadding(16, 8, 16, 8);
			bubble.setBackgroundColor(fromUser ? Color.rgb(0xC8, 0xE6, 0xC9) : Color.WHITE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = fromUser ? Gravity.RIGHT : Gravity.LEFT;
			row.addView(bubble, lp);
		}
		return row;
	}
}
