/*
 * Sends address requests through MyBaseAction and routes each reply by a numeric state to list
 * parsing or to one of four optional callbacks. getHttpData records the state, shows the
 * activity's progress dialog when showProgressEnabled is set, and starts the request.
 * onAddressListener, registered with MyBaseAction in the constructor, dismisses the dialog and
 * switches on that state: 1 parses the list, and 2 to 5 check resultCode for add, update, delete
 * and set default. The Context must be a MyDistributionAdressActivity, because it is cast to one
 * for the progress dialog, dialogs, refresh and the city table.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.MyBaseAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSendMessage implements MyBaseAction.AddressListener {

	// whether a progress dialog is shown while a request runs
	public static boolean showProgressEnabled = true;
	private MyBaseAction mMyBaseAction;
	private Context mContext;
	/**
	 * This list is cleared and refilled on each parse, and the same list object goes to the search
	 * callback every time.
	 */
	private List<Address> mList = new ArrayList<Address>();
	/**
	 * Only one pending request is tracked. A second getHttpData before the first reply overwrites
	 * state, and the first reply is then handled as the second request's kind.
	 */
	private int state = 0;
	private SearchAllAdressLinstener mSearchAllAdressLinstener;
	private DelAddress mDelAddress;
	private SetDefault mSetDefault;
	private UpDateAddress mUpDateAddress;
	private AddAddress mAddAddress;

	
	
	public AddressSendMessage(Context context) {
		mContext = context;
		mMyBaseAction = new MyBaseAction(mContext);
		mMyBaseAction.setAddressListener(this);
	}
	
	public void getHttpData(RequestParams params, String url,int state) {
		this.state = state;
		if (showProgressEnabled) {
			((MyDistributionAdressActivity) mContext).showProgress();
		}
		mMyBaseAction.requestHttpData(params, url, ActionConstants.CID_DISRRIBUTION);
	}

	public void setSearchAllAdressLinstener(
			SearchAllAdressLinstener mSearchAllAdressLinstener) {
		this.mSearchAllAdressLinstener = mSearchAllAdressLinstener;
	}

	public interface SearchAllAdressLinstener {
		void getAllAdress(List<Address> mMyAddressList);
	}

	
	public void delAddressLinstener(DelAddress mDelAddress) {
		this.mDelAddress = mDelAddress;
	}
	
	public interface DelAddress {
		void delAddress();
	}

	public void setDefaultLinstener(SetDefault mSetDefault) {
		this.mSetDefault = mSetDefault;
	}

	public interface SetDefault {
		void setDefault();
	}

	public void upDateAddressLinstener(UpDateAddress mUpDateAddress) {
		this.mUpDateAddress = mUpDateAddress;
	}

	public interface UpDateAddress {
		void upDateAddress();
	}

	public void addAddressLinstener(AddAddress mAddAddress) {
		this.mAddAddress = mAddAddress;
	}

	public interface AddAddress {
		void addAddress();
	}
	
	

	@Override
	public void onAddressListener(String result) {
		BreakRuleLogger.log(result);
		((MyDistributionAdressActivity) mContext).dismissProgress();
		// A state with no case, including the initial 0, only reloads the activity's address view.
		switch (state) {
		case 1:
			ansiJson(result);
			if (mSearchAllAdressLinstener != null) {
				mSearchAllAdressLinstener.getAllAdress(mList);
			}
			break;
		case 2:
			// Any resultCode other than 1 counts as failure, including the 0 from an unparseable
			// reply. For an add, the dialog says at most 5 delivery addresses are allowed.
			if (getResultCode(result) == 1) {
				if (mAddAddress != null) {
					mAddAddress.addAddress();
				}
			} else {
				((MyDistributionAdressActivity) mContext).showDialog("最多只能有5个配送地址");
			}
			break;
		case 3:
			// Update, delete and set default follow one pattern. Success calls the registered
			// callback if one is set, and failure shows an error dialog and reloads the address
			// view.
			if (getResultCode(result) == 1) {
				if (mUpDateAddress != null) {
					mUpDateAddress.upDateAddress();
				}
			} else {
				((MyDistributionAdressActivity) mContext).showDialog("修改失败");
				((MyDistributionAdressActivity) mContext).getAddressView();
			}
			break;
		case 4:
			if (getResultCode(result) == 1) {
				if (mDelAddress != null) {
					mDelAddress.delAddress();
				}
			} else {
				((MyDistributionAdressActivity) mContext).showDialog("删除失败");
				((MyDistributionAdressActivity) mContext).getAddressView();
			}
			break;
		case 5:
			if (getResultCode(result) == 1) {
				if (mSetDefault != null) {
					mSetDefault.setDefault();
				}
			} else {
				((MyDistributionAdressActivity) mContext).showDialog("设置默认失败");
				((MyDistributionAdressActivity) mContext).getAddressView();
			}
			break;
		default:
			((MyDistributionAdressActivity) mContext).getAddressView();
			break;
		}

	}

	/**
	 * Returns 0 when the reply is not JSON or lacks an integer resultCode, so callers treat that
	 * reply as a failure.
	 */
	private int getResultCode(String result) {
		int resultCode = 0;
		try {
			JSONObject json_Total = new JSONObject(result);
			resultCode = json_Total.getInt("resultCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * Fills mList from the resultStr array, turning province, city and area IDs into names via
	 * getCityData and marking each entry edit "N". If parsing fails partway through the array,
	 * entries read before the failure stay in the list.
	 */
	private void ansiJson(String result) {
		mList.clear();
		try {
			JSONObject json_Total = new JSONObject(result);
			JSONArray json_Array = json_Total.getJSONArray("resultStr");
			for (int i = 0; i < json_Array.length(); i++) {
				JSONObject infosWarqServerBeanArray = json_Array
						.getJSONObject(i);
				Address mAddress = new Address();
				mAddress.addressID = infosWarqServerBeanArray
						.getString("addressID");
				mAddress.aopsID = infosWarqServerBeanArray.getString("aopsID");
				mAddress.name = infosWarqServerBeanArray.getString("contact");
				mAddress.provinceID = infosWarqServerBeanArray
						.getString("provinceID");
				mAddress.provinceName = getCityData(mAddress.provinceID);
				mAddress.cityID = infosWarqServerBeanArray.getString("cityID");
				mAddress.cityName = getCityData(mAddress.cityID);
				mAddress.areaID = infosWarqServerBeanArray.getString("areaID");
				mAddress.areaName = getCityData(mAddress.areaID);
				mAddress.addressName = infosWarqServerBeanArray
						.getString("addressName");
				mAddress.orderID = infosWarqServerBeanArray
						.getString("orderID");
				mAddress.defaultFlag = infosWarqServerBeanArray
						.getString("defaultFlag");
				mAddress.updateDate = infosWarqServerBeanArray
						.getString("updateDate");
				mAddress.createDate = infosWarqServerBeanArray
						.getString("createDate");
				mAddress.tel = infosWarqServerBeanArray.getString("contactNo");
				mAddress.edit = "N";
				mList.add(mAddress);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps an ID to a name by walking the activity's citylist. A city or area match returns its
	 * name at once. A province match replaces s with the province name and keeps searching with
	 * that name. With no match, "0" becomes an empty string and any other ID comes back unchanged.
	 */
	private String getCityData(String s) {
		
		for (int i = 0; i < ((MyDistributionAdressActivity) mContext).citylist.size(); i++) {
			if (((MyDistributionAdressActivity) mContext).citylist.get(i)
					.getPrivinceId().equals(s)) {
				s = ((MyDistributionAdressActivity) mContext).citylist.get(i)
						.getPrivinceName().toString();
			}
			for (int j = 0; j < ((MyDistributionAdressActivity) mContext).citylist
					.get(i).getCityList().size(); j++) {
				if (((MyDistributionAdressActivity) mContext).citylist.get(i)
						.getCityList().get(j).getCityId()
						.equalsIgnoreCase(s)) {
					s = ((MyDistributionAdressActivity) mContext).citylist
							.get(i).getCityList().get(j).getCityName()
							.toString();
					return s;
				}
				for (int k = 0; k < ((MyDistributionAdressActivity) mContext).citylist
						.get(i).getCityList().get(j).getAreaIdList().size(); k++) {
					if (((MyDistributionAdressActivity) mContext).citylist
							.get(i).getCityList().get(j).getAreaIdList().get(k)
							.equals(s)) {
						// getAreaList and getAreaIdList are read at the same index k, so the two
						// lists must stay parallel.
						s = ((MyDistributionAdressActivity) mContext).citylist
								.get(i).getCityList().get(j).getAreaList()
								.get(k).toString();
						return s;
					}
				}
			}
		}
		if (s.equals("0")) {
			s = "";
		}
		return s;
	}

	

}
