/*
 * Lists phone contacts grouped by the first pinyin letter of their names and lets an alphabet side
 * bar jump to a letter. setData sorts the given list, rebuilds the letter-to-first-row map in
 * getFirstC and refreshes the list. getView then binds name, number and selection or registered
 * state, and shows a letter header on the first row of each group. getPositionForAlpha answers
 * side-bar lookups from the map built by the last setData.
 */
package com.pingan.carowner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.fragments.PhoneContactsFragment.Contact;
import com.pingan.carowner.util.PingYinUtil;
import com.pingan.carowner.lib.ui.AlphaSideBar.AlphaIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneContactAdapter extends BaseAdapter implements AlphaIndexer{

	private List<Contact> infolist = new ArrayList<Contact>();
	/**
	 * Maps a letter to the index of its first row; null until setData runs.
	 */
	private Map<String, Integer> alphaIndex;
	private Context mContext;

	public PhoneContactAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<Contact> list) {
		infolist = list;
		// Collections.sort reorders the caller's list in place and is stable, and the comparator
		// returns 0 for equal initials, so contacts sharing a letter keep their incoming order.
		Collections.sort(infolist,new PinyinComparator());
		// Must follow the sort, because the map records first occurrences by index.
		getFirstC();
		notifyDataSetChanged();
	}
	
	/**
	 * Maps a letter to its first row (the list is sorted by first letter), e.g. A,A,B,C gives
	 * A→0, B→2, C→3.
	 */
	private void getFirstC(){
		alphaIndex = new HashMap<String, Integer>();
		for(int i=0;i<infolist.size();i++){
			 String initial1=PingYinUtil.converterToFirstSpell(infolist.get(i).name);
			 // Only the first row with each upper-cased initial is stored; a name whose pinyin is
			 // null or empty gets no entry.
			 if(initial1!=null&&initial1.length()!=0&&!alphaIndex.containsKey(initial1.substring(0,1).toUpperCase())){
				 alphaIndex.put(initial1.substring(0,1).toUpperCase(),i);
			 }
		 }
	}

	@Override
	public int getCount() {
		return infolist.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Contact getItem(int position) {
		return infolist.get(position);
	}

	public List<Contact> getInfolist() {
		return infolist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.im_phonecontact_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.phonename);
			holder.phoneno = (TextView) convertView.findViewById(R.id.phoneno);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.select = (ImageView) convertView.findViewById(R.id.yq_img_select);
			holder.zhuce = (TextView) convertView.findViewById(R.id.yq_txt_zhuce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewData(position, holder);
		setSections(holder, position);
		return convertView;
	}

	private void setViewData(int position, ViewHolder holder) {
		Contact c = getItem(position);
		if (c != null) {
			holder.name.setText(c.name);
			holder.phoneno.setText(c.phoneNumber);
			// isSelect 0 shows the grey marker and 1 the green one; any other value keeps the
			// image left by a recycled row.
			if (c.isSelect == 0) {
				holder.select.setImageResource(R.drawable.yq_select_hui);
			} else if (c.isSelect == 1) {
				holder.select.setImageResource(R.drawable.yq_select_green);
			}
			
			// Unregistered contacts (isRigister 0) show the selection marker; registered ones (1)
			// hide it and show the gray zhuce label instead.
			if(c.isRigister == 0){
				holder.select.setVisibility(View.VISIBLE);
				holder.zhuce.setVisibility(View.GONE);
			}else if(c.isRigister == 1){
				holder.select.setVisibility(View.GONE);
				holder.zhuce.setVisibility(View.VISIBLE);
				holder.zhuce.setText("已注册");
				holder.zhuce.setTextColor(Color.GRAY);
			}
			
		} else {
			// With no contact both texts are cleared, while select and zhuce keep their recycled
			// state.
			holder.name.setText("");
			holder.phoneno.setText("");
		}
	}

	private void setSections(ViewHolder holder, int position) {
		String catalog=PingYinUtil.converterToFirstSpell(infolist.get(position).name);
		// A row with no pinyin initial leaves the header's visibility unchanged.
		if(catalog!=null&&catalog.length()!=0){
			catalog=catalog.substring(0, 1);
			// The header shows on row 0 and wherever the first character differs from the previous
			// row's, e.g. names starting A, A, B get headers on rows 0 and 2; unlike the index
			// map, this comparison is not upper-cased.
			if (position == 0) {
				holder.header.setVisibility(View.VISIBLE);
				holder.header.setText(catalog);
			} else {
				String lastCatalog=PingYinUtil.converterToFirstSpell(infolist.get(position - 1).name);
				if(lastCatalog!=null&&lastCatalog.length()!=0){
					lastCatalog=lastCatalog.substring(0, 1);
				}
				if (lastCatalog != null &&catalog.equals(lastCatalog)) {
					holder.header.setVisibility(View.GONE);
				} else {
					holder.header.setVisibility(View.VISIBLE);
					holder.header.setText(catalog);
				}
			}
		}
	}

	public class PinyinComparator implements Comparator<Contact> {

		public int compare(Contact o1, Contact o2) {
			int result = 0;
			String initial1=PingYinUtil.converterToFirstSpell(o1.name);
			String initial2=PingYinUtil.converterToFirstSpell(o2.name);
			if(initial1==null) initial1="";
			if(initial2==null) initial2="";
			// Both initials are non-null here, so only an empty one skips this block; equal
			// letters return 0, and "#" sorts after every other letter, so B, #, A orders as A, B,
			// #.
			if(initial1!=null&&initial2!=null&&initial1.length()!=0&&initial2.length()!=0){
				initial1=initial1.substring(0,1).toUpperCase();
				initial2=initial2.substring(0,1).toUpperCase();
				if (initial1.equals(initial2)) {
					return result;
				} else {
					if ("#".equals(initial1) && !"#".equals(initial2)) {
						return 1;
					} else if (!"#".equals(initial1) && "#".equals(initial2)) {
						return -1;
					}
				}
			}
			// Reached for two different letters other than "#", or when either initial is empty;
			// an empty initial sorts before any letter.
			result=initial1.compareTo(initial2);
			return result;
		}
	}
	
	private class ViewHolder {
		private TextView name;
		private TextView phoneno;
		private TextView header;
		private ImageView select;
		private TextView zhuce;
	}
	
	@Override
	public int getPositionForAlpha(char s) {
		String key = new String(new char[] { s });
		if (alphaIndex != null && alphaIndex.containsKey(key)) {
			return alphaIndex.get(key);
		} else {
			return -1;
		}
	}
}
