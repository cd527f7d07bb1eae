/*
 * Builds one picker list for province, city or area from parallel name and id lists. The state
 * argument decides which mAddress fields a tap fills and which next step the activity shows:
 * province leads to city, city leads to area, and area leads back to the form. The context must be
 * a MyDistributionAdressActivity, because the click handler casts to it.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pingan.carowner.R;

import java.util.List;

public class PrivinceView {
    private Context mContext;

    public PrivinceView(Context context) {
        mContext = context;
    }

    public View getView(final List<String> mList, final List<String> idList, final int state) {

        // A fresh layout is inflated on every call, with no parent, and the caller adds it to the
        // container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_add_adress, null);
        ListView listView = (ListView) view.findViewById(R.id.city_list);
        AreaListAdapter aa = new AreaListAdapter(mContext, mList, state);
        listView.setAdapter(aa);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // mList and idList share indexes, so position picks both the name and the id of
                // the tapped row.
                switch (state) {
                    case 1:
                        MyDistributionAdressActivity.mAddress.provinceName = mList.get(position).toString();
                        MyDistributionAdressActivity.mAddress.provinceID = idList.get(position).toString();
                        ((MyDistributionAdressActivity) mContext).showCityList();
                        break;
                    case 2:
                        MyDistributionAdressActivity.mAddress.cityName = mList.get(position).toString();
                        MyDistributionAdressActivity.mAddress.cityID = idList.get(position).toString();
                        ((MyDistributionAdressActivity) mContext).showAreaList();
                        break;
                    case 3:
                        MyDistributionAdressActivity.mAddress.areaName = mList.get(position).toString();

                        MyDistributionAdressActivity.mAddress.areaID = idList.get(position).toString();
                        ((MyDistributionAdressActivity) mContext).setAddAddressView();
                        break;
                    default:
                        break;
                }
            }

        });
        return view;
    }

}
