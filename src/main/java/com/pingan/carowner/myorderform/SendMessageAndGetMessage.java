package com.pingan.carowner.myorderform;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * @ClassName: SendMessageAndGetMessage
 * @Description: 发送消息，获得消息
 *
 */
public class SendMessageAndGetMessage {

	private Context mContext;

	/**异步网络框架*/
	private AsyncHttpClient asyncHttpClient;
	
	/**
	 * Always 0 in the code shown, so delFrame always deletes the head of delList.
	 */
	int index=0;
	/**
	 * After delFrame this is the caller's own list, so each successful delete also shrinks that
	 * list.
	 */
	List<OrderMap> delList=new ArrayList<OrderMap>();
	
	public SendMessageAndGetMessage(Context context){
		mContext=context;
		asyncHttpClient=new AsyncHttpClient();
	}
	
	
	/**
	 * 
	 * @Title: postHttpResult 
	 * @Description: 获得待处理，已完成信息
	 * @param params
	 * @param url
	 * @return void
	 */
	public void postHttpResult(RequestParams params,String url,final int index){
		// The index parameter hides the field. Index 0 marks the order-list request: its failure
		// goes to golo as "fail" and to MyOrderFormActivity, which mContext must be. golo must be
		// set before any response arrives.
		asyncHttpClient.post(mContext, url, null, params, null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				golo.getListOver(new String(responseBody));
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				if(index==0){
					golo.getListOver("fail");
					((MyOrderFormActivity)mContext).dismissmProgressDialog();
					((MyOrderFormActivity)mContext).showDialog("获取订单信息失败。");
				}else{
					MessageDialogUtil.showAlertDialog(mContext, "温馨提示", "查看失败");
				}
			}
		});
	}
	
	/**
	 * Sends one delete request at a time, always for the head order. Each success removes that
	 * order and calls this again until the list is empty. A failure stops the run and shows an
	 * alert. An empty list sends nothing.
	 */
	public void delFrame(List<OrderMap> list){
		if(list.size()>index){
			delList=list;
			String orderId=list.get(index).getOrderNum(); 
			String orderStatus="3";
			String aopsId=((MyOrderFormActivity)mContext).aopsID;
			String updateBy=aopsId;
			RequestParams params = new RequestParams();
			params.add("aopsID", aopsId);
			params.add("updateBy", updateBy);
			params.add("orderId", orderId);
			params.add("orderStatus", orderStatus);
			postDelForm(params, Constants.ORDER_DEL);
		}

	}
	/**
	 * 
	 * @Title: postDelForm 
	 * @Description: 删除订单
	 * @param params
	 * @param url
	 * @return void
	 */
	private void postDelForm(RequestParams params,String url){
		asyncHttpClient.post(mContext, url, null, params, null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				delList.remove(index);
				if(delList.size()>0){
					delFrame(delList);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				MessageDialogUtil.showAlertDialog(mContext, "温馨提示", "删除失败");
			}
		});
	}
	
	
	
	
	/**
	 * 
	 * @ClassName: GetOrderListOver 
	 * @Description: 获取List完毕的接口 
	 *
	 */
	 public interface GetOrderListOver{
		 public void getListOver(String result);
	 }
	 
	 public void setOnGetOrderListOverLinstener(GetOrderListOver golo){
		this.golo=golo;
	 }
	 private GetOrderListOver golo;
}
