package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按住某个字母时在 textView 中显示该字母，并把列表滚到该字母的第一项
 * （列表的 adapter 实现 {@link AlphaIndexer}）。类型 1 在字母前多一个“#”（热门），类型 2 只有 A-Z。
 */
public class AlphaSideBar extends View {

	/** 字母到列表位置 */
	public interface AlphaIndexer {
		/** 没有该字母开头的项时返回 -1 */
		int getPositionForAlpha(char alpha);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private char[] letters = LETTERS.toCharArray();
	private ListView listView;
	private TextView textView;
	private Context context;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AlphaSideBar(Context context) {
		super(context);
		init(context);
	}

	public AlphaSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setIndexBarType(int type) {
		letters = (type == 1 ? "#" + LETTERS : LETTERS).toCharArray();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / letters.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < letters.length; i++) {
			float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(String.valueOf(letters[i]), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * letters.length);
		index = Math.max(0, Math.min(letters.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			select(letters[index]);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void select(char letter) {
		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(String.valueOf(letter));
		}
		if (listView == null) {
			return;
		}
		Adapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof AlphaIndexer) {
			int position = ((AlphaIndexer) adapter).getPositionForAlpha(letter);
			if (position >= 0) {
				listView.setSelection(position + listView.getHeaderViewsCount());
			}
		} else if (letter == '#') {
			listView.setSelection(0);
		}
	}
}
