/*
 * Fills a grid with DangerActionV0 entries, one cell each, showing an icon and the entry's name
 * followed by its count and "次". The entry's type string is parsed to a number, and typeSelect
 * maps it to an index into imgType. It writes that index into the shared field imageType, which
 * getView reads right away. The field holds only the latest row's result, so typeSelect must run
 * just before the read. Unmapped codes give -1, and the cell is then set GONE.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.DangerActionV0;

import java.util.List;

/**
 * @ClassName: ScoreGridViewAdapter
 */
public class ScoreGridViewAdapter extends BaseAdapter {
	List<DangerActionV0> actionV0s03;
	LayoutInflater inflater;
	/**
	 * The order here must match the indexes 0 to 5 that typeSelect assigns.
	 */
	int imgType[] = {
			R.drawable.driver_way_speed_cut,R.drawable.driver_way_speed_up, R.drawable.driver_way_swerve, 
			R.drawable.driver_way_detail_phone, R.drawable.driver_way_detail_mail,R.drawable.driver_way_tired };
	/**
	 * Set by typeSelect for each row; -1 when the row's type code is not mapped.
	 */
	Integer imageType;

	public ScoreGridViewAdapter(Context context,	List<DangerActionV0> actionV0s03) {
		this.actionV0s03 = actionV0s03;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return actionV0s03.size();
	}

	@Override
	public Object getItem(int position) {
		return actionV0s03.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.driver_way_activity_daily_abnormal_gl, null);
			mViewHolder.imageView_driver_way_score_gv = (ImageView) convertView.findViewById(R.id.imageView_driver_way_score_gv);
			mViewHolder.textView_driver_way_score_name_num_gv = (TextView) convertView.findViewById(R.id.textView_driver_way_score_name_num_gv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		DangerActionV0 actionV0 = actionV0s03.get(position);
		// A type that is not numeric throws NumberFormatException. For example, "17" maps to index
		// 2, which is the swerve drawable.
		int type = Integer.parseInt(actionV0.getType());
		this.typeSelect(type);
		// A negative index hides the cell. typeSelect assigns 0 to 5, or -1 for an unmapped code.
		if (imageType < 0) {
			convertView.setVisibility(View.GONE);
		} else {
			// VISIBLE is set again because a reused view may come from a cell that was hidden.
			convertView.setVisibility(View.VISIBLE);
			mViewHolder.imageView_driver_way_score_gv.setBackgroundResource(imgType[imageType]);
			mViewHolder.textView_driver_way_score_name_num_gv.setText(actionV0.getName() + actionV0.getNum() + "次");
		}
		return convertView;
	}

	// 选择图片
	private void typeSelect(int type) {
		// Unknown codes set imageType to -1, so the cell is hidden.
		switch (type) {
		// The codes map as 1 to 0, 2 to 1, 17 to 2, 19 to 3, 20 to 4 and 11 to 5.
		case 1:
			imageType = 0;
			break;
		case 2:
			imageType = 1;
			break;
		case 17:
			imageType = 2;
			break;
		case 19:
			imageType = 3;
			break;
		case 20:
			imageType = 4;
			break;
		case 11:
			imageType = 5;
			break;
		default:
			imageType = -1;
			break;
		}
	}

	/**
	 * Caches the icon and the label views of one cell.
	 */
	static class ViewHolder {
		ImageView imageView_driver_way_score_gv;
		TextView textView_driver_way_score_name_num_gv; 
	}
}
