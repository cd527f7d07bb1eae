/*
 * A Cordova plugin that keeps claim photos on the device and uploads them one at a time. execute
 * reads the user id into aopsId and then dispatches on the action name. insertImage decodes Base64
 * image data to a PNG file and stores a Claims row. deleteImage and selectImage filter rows by
 * aopsId plus report and image or damage ids. uploadImage walks the matching rows in a chain of
 * worker threads: each step appends a status object to the shared jarray, then starts the next
 * step or answers cbContext once the last row is handled.
 */
package org.apache.cordova.pauploadimg;

import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.PropertiesUtil;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.Claims;
import com.pingan.carowner.util.Base64Tools;
import com.pingan.carowner.util.HttpFileUpTool;
import com.pingan.carowner.util.HttpUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAUploadImg extends CordovaPlugin {

	private static final String TAG = PAUploadImg.class.getSimpleName();

	/**
	 * Callback for the running upload chain. Set by each uploadImage action and answered from a
	 * worker thread when the chain ends.
	 */
	CallbackContext cbContext = null;
	List<Claims> clalst = null;
	StringBuffer msg = new StringBuffer();
	/**
	 * User id reloaded at every execute call. Every query and delete except the post-upload delete
	 * is limited to it.
	 */
	private String aopsId = "";
	/**
	 * Directory that insertImage writes PNG files into. A row's imgUrl is this path plus the
	 * generated file name.
	 */
	String filepath = Constants.SDCARD_PATH + "claims_img/";
	/**
	 * Per-image status objects for the current upload chain, in upload order. backuploadImage
	 * replaces this and uploadResult before the first step, and all chain threads append to them.
	 */
	JSONArray jarray;
	JSONObject uploadResult;



	/**
	 * what 0 dismisses the loading dialog and shows a network error toast. what 1 deletes the row
	 * whose file was missing, keyed by the current aopsId and the "imgid" bundle value. The
	 * handler is bound to the looper of the thread that created the plugin, so these run off the
	 * upload threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				MessageDialogUtil.dismissLoadingDialog();
				Tools.showToast(cordova.getActivity(), "网络连接异常,请重试！");
			}else if(msg.what==1){
				MessageDialogUtil.dismissLoadingDialog();
				String imgid=msg.getData().getString("imgid");
				Log.v("aaa", imgid+" *** "+aopsId);
				DBHelper.getDatabaseDAO().delete("aopsId=" + sqlQuote(aopsId)
						+ " and imageId=" + sqlQuote(imgid),
						Claims.class);
				Tools.showToast(cordova.getActivity(), "拍照文件不存在,请删除重拍");
			}
		};
	};

	/**
	 * Always returns true, so Cordova never reports an unknown action. Names are matched with
	 * contains, tested in the order insert, delete, select, upload.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
	
		aopsId = Preferences.getInstance(cordova.getActivity()).getUid();
		// Argument order is reportId, damageId, attachType, Base64 data, imageId. With no
		// arguments nothing is stored and the callback is never answered.
		if (action.contains("insertImage")) {
			Log.v("TAG", "backinsertImage---222        ---"+args.optString(0)+args.optString(4));
			if (args.length() != 0) {
				Claims cla=new Claims();
				List<Claims> lst = DBHelper.getDatabaseDAO().query(Claims.class);
				// The next id is one above the largest stored id, so an id freed by a delete is
				// never given to a new photo while another row still holds it. No rows give "1".
				int nextId = 1;
				if(lst!=null){
					for (Claims row : lst) {
						// Example: stored ids "2" and "5" give 6. A non-numeric stored id makes
						// parseInt throw NumberFormatException out of execute.
						nextId = Math.max(nextId, Integer.parseInt(row.getClaimId()) + 1);
					}
				}
				cla.setClaimId(nextId+"");
			    // A string that does not decode gives null, so the action fails before any file or
			    // row is written.
			    Bitmap bit= Base64Tools.stringtoBitmap(args.optString(3));
			    if(bit==null){
			    	callbackContext.error("保存失败");
			    	return true;
			    }
			    Log.v("TAG", bit.getHeight()+"  图片宽度   ");
			    String fileName=(new Date().getTime())+".png";
			    boolean saved=Base64Tools.saveBitmap(bit,filepath, fileName);
			    cla.setAopsId(aopsId);
			    cla.setReportId(args.optString(0));
			    cla.setDamageId(args.optString(1));
				cla.setAttachType(args.optString(2));
				// The Base64 text is kept in the row as well; selectImage returns it as imageData.
				cla.setBaseData(args.optString(3));
				cla.setImageId(args.optString(4));
			    if(saved){
			    	String imgPath=filepath+fileName;
			    	Log.v("aaa", imgPath);
			    	cla.setImgUrl(imgPath);
			    	backinsertImage(cla,callbackContext);
			    }else{
			    	callbackContext.error("保存失败");
			    }

			}
		} else if (action.contains("deleteImage")) {
			// With no arguments the delete runs with empty ids.
			String reportId="";
			String ImageId="";
			if (args.length() != 0) {
				 reportId=args.optString(0);
				 ImageId=args.optString(1);
				 Log.v("TAG", "backdeleteImage---333"+reportId);
			}
			backdeleteImage(reportId,ImageId,callbackContext);
		}else if (action.contains("selectImage")) {
			String reportId="";
			String damageId="";
			if (args.length() != 0) {
				 reportId=args.optString(0);
				 damageId=args.optString(1);
				 Log.v("TAG", "backselectImage---444  --->"+aopsId+" **** "+reportId);
			}
			backqueryImage(reportId, damageId,callbackContext);
		}else if (action.contains("uploadImage")) {
			String reportId="";
			String damageId="";
			if (args.length() != 0) {
				 reportId=args.optString(0);
				 damageId=args.optString(1);
				 Log.v("TAG", "backuploadImage---111> 回调"+aopsId+" ^^ "+reportId+" ** "+damageId);
			}
			cbContext=callbackContext;
			backuploadImage(reportId, damageId,callbackContext);
		}
		return true;
	}


	/**
	 * String.valueOf turns null into "null", and sqlEscapeString wraps the value in single quotes,
	 * doubling inner ones. For example, O'B becomes 'O''B'.
	 */
	private static String sqlQuote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	// Records image i as not uploaded, then continues with the next image or sends the result.
	private void uploadFailed(int i, List<Claims> lst, String imageId, String attachType) {
		try {
			JSONObject jsonup=new JSONObject();
			jsonup.put("isUploaded", "0");
			jsonup.put("imageId",imageId);
			jsonup.put("attachType",attachType);
			jarray.put(jsonup);
			if((i+1)<=lst.size()-1){
				upload((i+1),lst);
			}else{
				uploadResult.put("resultStr",jarray);
				cbContext.error(uploadResult);
				lst.clear();
			}
		} catch (JSONException e) {
			Log.v("aaa", e.toString());
		}
	}

	/**
	 * The callback is always success; the caller must read the "success" flag to learn whether the
	 * insert worked.
	 */
	private void backinsertImage(Claims cla,CallbackContext callbackContext) {
		boolean inserted=DBManager.insertClaimsImg(cla);
		try {
			JSONObject json = new JSONObject();
			json.put("success", inserted);
			callbackContext.success(json);
		} catch (Exception e) {

		}	
	}
	
	private void backdeleteImage(String reportId,String imageId,CallbackContext callbackContext) {
		
		try {
			DBHelper.getDatabaseDAO().delete("aopsId=" + sqlQuote(aopsId)
					+ " and reportId=" + sqlQuote(reportId) + " and imageId=" + sqlQuote(imageId),
					Claims.class);
			// Success is reported only when the re-query gives null, which is how this code
			// detects that no matching row remains.
			List<Claims> lst = DBHelper.getDatabaseDAO().query(
					"aopsId=" + sqlQuote(aopsId) + " and reportId="
							+ sqlQuote(reportId) + " and imageId=" + sqlQuote(imageId), Claims.class);
			if (lst==null) {
				Log.v("aaa", "删除成功了。。。");
				JSONObject json = new JSONObject();
				json.put("success", true);
				callbackContext.success(json);
			}else{
				JSONObject json = new JSONObject();
				json.put("success", false);
				callbackContext.error(json);
			}
			
		} catch (Exception e) {
			Log.v("aaa","删除报错了。。。");
		}
		
	}
	
	
	/**
	 * A null query result is answered as failure. Otherwise every row is returned under
	 * "resultStr", and clalst keeps the list.
	 */
	private void backqueryImage(String reportId,String damageId,CallbackContext callbackContext ) {
	Log.v("TAG", "backqueryImage---> 回调query"+aopsId+" ---->"+reportId+" ***  "+damageId);	
	try {
	clalst = DBHelper.getDatabaseDAO()
				.query("aopsId=" + sqlQuote(aopsId) +
						" and reportId=" + sqlQuote(reportId) + " " +
						" and damageId=" + sqlQuote(damageId),
						Claims.class);
		if (clalst==null) {
			JSONObject json = new JSONObject();
			json.put("success", false);
			callbackContext.error(json);
		}else{
			Log.v("TAG", "backqueryImage---> 回调query"+clalst.size());
			JSONObject jo=new JSONObject();
			jo.put("success", true);
			JSONArray ja=new JSONArray();
        	for(int i=0;i<clalst.size();i++){
        		 Log.v("aaa", "ceertType==>"+clalst.get(i).getAttachType()+"  "+clalst.get(i).getDamageId()+"  "+clalst.get(i).getReportId());
        		JSONObject image = new JSONObject();
        		image.put("aopsId", clalst.get(i).getAopsId());
        		image.put("reportId", clalst.get(i).getReportId());
        		image.put("damageId", clalst.get(i).getDamageId());
        		image.put("attachType", clalst.get(i).getAttachType());
        		image.put("imageData", clalst.get(i).getBaseData());
        		image.put("imageId", clalst.get(i).getImageId());
        		ja.put(image);
        	}
        	jo.put("resultStr", ja);
        	Log.v("TAG", " ======dsjfifisdfjsif=====> "+jo.toString().indexOf("attachType"));
			callbackContext.success(jo);
		}
		
	} catch (Exception e) {
		
	}

}

	/**
	 * cbContext, jarray and uploadResult are fields, so a second uploadImage call replaces them
	 * for any chain still running.
	 */
	private void backuploadImage(String reportId,String damageId,CallbackContext callbackContext) {
		
		List<Claims> lst = DBHelper.getDatabaseDAO()
				.query("aopsId=" + sqlQuote(aopsId)
						+ " and reportId=" + sqlQuote(reportId) + "  and damageId=" + sqlQuote(damageId),
						Claims.class);
		
		try {
			if (lst==null) {
				Log.v("aaa", "-------------------------------");
				JSONObject jo=new JSONObject();
				// The error message is sent under the "success" key.
				jo.put("success", "请先添加照片");
				callbackContext.error(jo);
			}else{
				Log.v("TAG", "上传调用啦啦");
				 jarray = new JSONArray();
				 uploadResult = new JSONObject();
				upload(0,lst);
			}
			
		} catch (Exception e) {
			Log.v("aaa", e.toString()+" ------------------>");
			
		}
		Log.v("TAG", "========");
	}

	// Uploads the image at index i on a worker thread, then continues with the next one
	public void upload(final int i,final List<Claims> lst) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("um", "icore-pams");
				params.put("reportId", lst.get(i).getReportId());
				params.put("damageId", lst.get(i).getDamageId());
				params.put("type", "attach");
				params.put("attachType",lst.get(i).getAttachType());
				params.put("generatedDate", Tools.getToday("yyyy-MM-dd HH:mm:ss"));
				params.put("uploadTime", Tools.getToday("yyyy-MM-dd HH:mm:ss"));
				params.put("documentSource", "03");
				params.put(
						"longitude",
						Preferences.getPrefString(
								cordova.getActivity(),
								Constants.LOCATION_LONGITUDE, ""));
				params.put(
						"latitude",
						Preferences.getPrefString(
								cordova.getActivity(),
								Constants.LOCATION_LATITUDE, ""));
				final String imageId=lst.get(i).getImageId();
				
				Log.v("TAG", "  **********8 "+lst.get(i).getImgUrl());
				File file=new File(lst.get(i).getImgUrl());
			  // A missing or non-regular file skips the network call and goes to the what=1 path
			  // below.
			  if(file.isFile()){
				try {
					String res="";
					// PropertiesUtil.ISPrd() chooses between the two upload helpers; both post the
					// same params to the same URL.
					if (PropertiesUtil.ISPrd()){

						Log.v("TAG", "url-----> "+Constants.URL_UPLOAD_CLAIMSIMG);
						res=HttpUtil.sendUpImageData(Constants.URL_UPLOAD_CLAIMSIMG, 30, params, lst.get(i).getImgUrl());
					}else{
						Map<String, File> files = new HashMap<>();
						Log.v("TAG", "TAG-----> "+file.length());
						files.put(file.getName(), file);
						 res=HttpFileUpTool.testFile(Constants.URL_UPLOAD_CLAIMSIMG, params, files);
					}
					String isupload="0";
					String attachType=lst.get(i).getAttachType();
					// A null response shows the network toast and continues the chain as a
					// failure.
					if(res!=null){
					try {
					JSONObject jsonup=new JSONObject();
					// A response of exactly "503" or "500" is treated as a network failure: the
					// image is marked "0" and the chain goes on.
					if(res.equals("503")||res.equals("500")){
					
				    //网络异常
					jsonup.put("isUploaded", isupload);
					jsonup.put("imageId",imageId);
					jsonup.put("attachType",attachType);
					jarray.put(jsonup);
					if((i+1)<=lst.size()-1){
						
						upload((i+1),lst);
					}else{
						
						Log.v("aaa", "-------------------&&&&&&&&&&777-------------"+imageId);
						uploadResult.put("resultStr",jarray);
						cbContext.error(uploadResult);
						lst.clear();
					    
					}
					}else{
						JSONObject jo=new JSONObject(res);
						boolean flag=jo.optBoolean("flag");
						String issuccess=jo.optString("flag");
						Log.v("aaa", flag+"  ------------------------->");
						// Success needs a flag that optBoolean reads as true, or the string "ok".
						// For example, {"flag":"ok"} gives flag false but issuccess "ok", so it
						// counts as uploaded.
						if(!flag&&!"ok".equals(issuccess)){
						
							jsonup.put("isUploaded", isupload);
							jsonup.put("imageId",imageId);
							jsonup.put("attachType",attachType);
							jarray.put(jsonup);
							if((i+1)<=lst.size()-1){
								
								upload((i+1),lst);
							}else{
								
								Log.v("aaa", "-------------------&&&&&&&&&&777-------------");
								uploadResult.put("resultStr",jarray);
								cbContext.error(uploadResult);
								lst.clear();
							    
							}
						
						}else{
							
							isupload="1";
					
							jsonup.put("isUploaded", isupload);
							jsonup.put("imageId",imageId);
							jsonup.put("attachType",attachType);
		
							jarray.put(jsonup);
							// After a successful upload the row is deleted by imageId alone, and
							// the local file is removed.
							DBHelper.getDatabaseDAO().delete("imageId=" + sqlQuote(imageId),Claims.class);
							file.delete();
						    //成功了
						
						    if((i+1)<=lst.size()-1){
						    	
							    upload((i+1),lst);
							}else{
								
								uploadResult.put("success",jarray);
								cbContext.success(uploadResult);
								lst.clear();
							}
						
						}
					
					}
					
					} catch (Exception e) {
						Log.v("aaa", "----------->");
						JSONObject jsonup=new JSONObject();
						jsonup.put("isUploaded", isupload);
						jsonup.put("imageId",imageId);
						jsonup.put("attachType",attachType);
						jarray.put(jsonup);
						uploadResult.put("resultStr",jarray);
						cbContext.error(uploadResult);
					}
					}else{
						handler.sendEmptyMessage(0);
						uploadFailed(i, lst, imageId, attachType);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					uploadFailed(i, lst, imageId, lst.get(i).getAttachType());
				}
			  }else{
				  Log.v("TAG", "文件不存在");
				  // The image is recorded as not uploaded and the chain continues with the next one.
				  android.os.Message msg=new android.os.Message();
					Bundle b=new Bundle();
					b.putString("imgid", imageId);
					msg.what=1;
				  msg.setData(b);
				  handler.sendMessage(msg);
				  uploadFailed(i, lst, imageId, lst.get(i).getAttachType());
			  }
			}
			
		}).start();
	
	}
}
