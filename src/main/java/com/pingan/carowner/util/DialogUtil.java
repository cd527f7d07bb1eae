/*
 * Builds the data and the dialog for picking a province abbreviation from a list grouped by first
 * letter. getProCapitalsWithAlpha pairs each character of capitalList with the letter at the same
 * index of capitalAlphaList. showSelectDlg renders such a list, draws a letter header above the
 * first row of each group and passes the tapped row's position to the caller's callback. The side
 * letter bar jumps the list through AlphaClickListener, which finds the row index by scanning
 * capitalAlphaList, so a jump lands on the right row only when the data passed in keeps the order
 * of capitalList.
 */
package com.pingan.carowner.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description:dialog
 */
public class DialogUtil {
	/**
	 * Single shared instance, created by the first getInstance call and returned by every later
	 * one.
	 */
	private static DialogUtil dlgUtil;
	/**
	 * One abbreviation per character; the character at index i is grouped under the letter at
	 * index i of capitalAlphaList.
	 */
	private String capitalList = "川鄂甘赣桂贵黑沪冀吉晋津京辽鲁蒙闽宁青琼陕苏皖湘新渝豫粤云藏浙";
	/**
	 * Lower-case group letter for each character of capitalList at the same index; both strings
	 * are 31 characters long and the letters ascend, so rows with the same letter sit next to each
	 * other.
	 */
	private String capitalAlphaList = "cegggghhjjjjjllmmnqqsswxxyyyyzz";

	/**
	 * Private so that instances come only from getInstance.
	 */
	private DialogUtil() {
	}

	public static DialogUtil getInstance() {
		/**
		 * 当第一次 new 时  dlgUtil是空，第二次 new 时就不为空
		 *  这个判断可以保证不管new多少次，DialogUtil里面都只有一份，不会出现new多次造成内存浪费
		 */
		if (dlgUtil == null) {
			dlgUtil = new DialogUtil();
		}
		return dlgUtil;
	}

	/**
	 * @description:取省份简称列表
	 * @return: List_String
	 */
	public List<String> getProvinceCapitals() {
		// Splits capitalList into one-character strings, giving 31 entries in the same order.
		char[] array = capitalList.toCharArray();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i] + "");
		}
		return list;
	}

	/**
	 * @description:获取省简称及其首字母列表
	 * @return: List_Map
	 */
	public List<Map<String, Object>> getProCapitalsWithAlpha() {
		// Upper-cased because the group header shows this value and AlphaClickListener compares it
		// with upper-case letters.
		String str_alpha = capitalAlphaList.toUpperCase();
		char[] array = capitalList.toCharArray();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Each map has "title" for the abbreviation and "alpha" for its group letter;
			// showSelectDlg reads both keys from every row, so any other data given to it needs
			// them too.
			map.put("title", array[i] + "");
			map.put("alpha", str_alpha.charAt(i) + "");
			list.add(map);
		}
		return list;
	}

	/**
	 * @description:弹出框选择地点
	 * @return: Dialog
	 */
	public Dialog showSelectDlg(final Context context, String title, final List<Map<String, Object>> data, final boolean noShowArrow, final OnAlertSelectId alertDo) {
		// Full-screen light theme without a title bar; the title is shown through tv_title in the
		// inflated layout.
		final Dialog dlg = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
		dlg.setTitle(title);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_place_list, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		View back = view.findViewById(R.id.back);
		// Back only dismisses the dialog and fires no callback, so the caller sees no selection.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		View alpha_list = view.findViewById(R.id.alpha_list);
		alpha_list.setVisibility(View.VISIBLE);
		View lapha_C = view.findViewById(R.id.lapha_C);
		View lapha_E = view.findViewById(R.id.lapha_E);
		View lapha_G = view.findViewById(R.id.lapha_G);
		View lapha_H = view.findViewById(R.id.lapha_H);
		View lapha_J = view.findViewById(R.id.lapha_J);
		View lapha_L = view.findViewById(R.id.lapha_L);
		View lapha_M = view.findViewById(R.id.lapha_M);
		View lapha_N = view.findViewById(R.id.lapha_N);
		View lapha_Q = view.findViewById(R.id.lapha_Q);
		View lapha_S = view.findViewById(R.id.lapha_S);
		View lapha_W = view.findViewById(R.id.lapha_W);
		View lapha_X = view.findViewById(R.id.lapha_X);
		View lapha_Y = view.findViewById(R.id.lapha_Y);
		View lapha_Z = view.findViewById(R.id.lapha_Z);
		ListView list = (ListView) view.findViewById(R.id.place_list);
		// Adapter over the caller's own list, indexed directly by row position.
		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = new ViewHolder();
				// Only a newly inflated row looks up its child views; a recycled row gets them
				// back from its tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.layout_province_item, null);
					holder.Capital_tv = (TextView) convertView.findViewById(R.id.place_txt);
					holder.Alpha_ll = convertView.findViewById(R.id.ll_alpha);
					holder.Alpha_tv = (TextView) convertView.findViewById(R.id.alpha_tv);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.Capital_tv.setText(data.get(position).get("title").toString());
				

				// The arrow is looked up on every call instead of through the holder, and it is
				// hidden only when noShowArrow is true.
				ImageView rgArrow = (ImageView) convertView.findViewById(R.id.right_arrow);
				if (noShowArrow == true) {
					rgArrow.setVisibility(View.GONE);
				} 


				String currentAlpha = (String) data.get(position).get("alpha");
				String previewAlpha = "";
				// The first row is compared with a blank, which never equals a letter, so it
				// always gets a header.
				if (position - 1 >= 0)
					previewAlpha = data.get(position - 1).get("alpha").toString();
				else
					previewAlpha = " ";
				// 首字母与上一项不同时显示字母分组标题
				if (!previewAlpha.equals(currentAlpha)) {
					// For getProCapitalsWithAlpha data, zero-based row 2 is the first G, so it
					// shows header G while rows 3 to 5, also G, hide it.
					holder.Alpha_ll.setVisibility(View.VISIBLE);
					holder.Alpha_tv.setText(currentAlpha);
				} else {
					holder.Alpha_ll.setVisibility(View.GONE);
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public int getCount() {
				return data.size();
			}
		};
		list.setAdapter(adapter);
		dlg.setContentView(view);
		// The callback gets only the row position; the caller looks the row up in its own data.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alertDo.onClick(position);
			}
		});
		// Each letter view gets its own listener holding the list and the letter it jumps to.
		lapha_C.setOnClickListener(new AlphaClickListener(context, list, "C"));
		lapha_E.setOnClickListener(new AlphaClickListener(context, list, "E"));
		lapha_G.setOnClickListener(new AlphaClickListener(context, list, "G"));
		lapha_H.setOnClickListener(new AlphaClickListener(context, list, "H"));
		lapha_J.setOnClickListener(new AlphaClickListener(context, list, "J"));
		lapha_L.setOnClickListener(new AlphaClickListener(context, list, "L"));
		lapha_M.setOnClickListener(new AlphaClickListener(context, list, "M"));
		lapha_N.setOnClickListener(new AlphaClickListener(context, list, "N"));
		lapha_Q.setOnClickListener(new AlphaClickListener(context, list, "Q"));
		lapha_S.setOnClickListener(new AlphaClickListener(context, list, "S"));
		lapha_W.setOnClickListener(new AlphaClickListener(context, list, "W"));
		lapha_X.setOnClickListener(new AlphaClickListener(context, list, "X"));
		lapha_Y.setOnClickListener(new AlphaClickListener(context, list, "Y"));
		lapha_Z.setOnClickListener(new AlphaClickListener(context, list, "Z"));
		return dlg;
	}

	/**
	 * Callback for a tapped row, given its zero-based position.
	 */
	public interface OnAlertSelectId {
		public void onClick(int position);
	}

	/**
	 * Row views cached on each row's tag so that recycled rows skip the lookups.
	 */
	public final class ViewHolder {
		public TextView Capital_tv;
		public TextView Alpha_tv;
		public View Alpha_ll;
	}

	/**
	 * Scrolls the list to the first row of one letter group.
	 */
	class AlphaClickListener implements View.OnClickListener {
		ListView list;
		Context context;
		String alpha;
		/**
		 * Upper-cased letter for each row position, in the order used by getProCapitalsWithAlpha.
		 */
		char[] char_alpha = capitalAlphaList.toUpperCase().toCharArray();

		public AlphaClickListener(Context context, ListView list, String alpha) {
			this.context = context;
			this.list = list;
			this.alpha = alpha;
		}

		// 跳到第一个以该字母开头的省份
		public void onClick(View v) {
			// Stops at the first matching letter; for "J" that is index 8, so the list scrolls to
			// row 8. A letter not in the string leaves the list where it is.
			for (int i = 0; i < char_alpha.length; i++) {
				if ((char_alpha[i] + "").equals(alpha)) {
					list.setSelection(i);
					return;
				}
			}
		}
	}
}
