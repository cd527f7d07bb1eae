/*
 * Turns server JSON replies about a car-owner account into stored data and screen changes.
 * initBaseData writes switch flags to the default SharedPreferences and an Owner row, and
 * initCarData replaces the stored Car and Insured rows with the reply's car list. dealCarVerify
 * and dealVarifyCarData map a reply code to an activity launch, a toast, a result or finish().
 * showCarInfoDlg opens a two-button dialog whose buttons either go to identity checks or skip
 * them. The static reportQBF flag, set through setQBF, changes how dealCarVerify behaves, and
 * several methods also write static fields in com.pingan.carowner.common.Constants. Every parsing
 * method swallows its exceptions, so a bad reply stops at the failing step and nothing is
 * reported.
 */
package com.pingan.carowner.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.AbnormalAppealActivity;
import com.pingan.carowner.activity.AboutCarActivity;
import com.pingan.carowner.activity.AddCarMsgActivity;
import com.pingan.carowner.activity.CarFrameVerifyActivity;
import com.pingan.carowner.activity.CarListActivity;
import com.pingan.carowner.activity.Register_CarVarify;
import com.pingan.carowner.activity.Register_CarVarify_success;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.Insured;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将报文返回的数据进行处理，抽取所需的数据
 */
public class DataDealUtils {

	/**
	 * Static and only cleared by another setQBF call, so a true value lasts across dealCarVerify
	 * calls; it is read only in the 000 and 007 branches there.
	 */
	private static boolean reportQBF = false;

	/**
	 * 解析个人信息报文并存储数据
	 * 
	 * @param context
	 * @param resp
	 */
	public static void initBaseData(Context context, String resp) {
		// Any exception, such as bad JSON or a missing extInfo or baseInfo, is caught and dropped,
		// and preferences committed before that point stay written.
		try {
			JSONObject json = new JSONObject(resp);
			
			//设置 消息开关
			JSONArray paArray = json.optJSONArray("userSwitchInfo");
			// A missing or empty userSwitchInfo array is treated as having no entries, and the
			// rest of the profile is still stored.
			if (paArray == null) paArray = new JSONArray();
			// Switches are matched by position: index 0 must be type 1 (service), index 1 type 2
			// (privacy), and index 2 type 3 (first visit). With no entry at index 0, switchType
			// becomes 0 and nothing is written, while an entry without switchType counts as type
			// 1.
			JSONObject paObj = paArray.optJSONObject(0);
			int switchType = paObj != null ? paObj.optInt("switchType",1) : 0;
			int switchStatus = paObj != null ? paObj.optInt("switchStatus",0) : 0;
			if(switchType == 1){
				// Only status 1 gives true; any other value, including a missing one, stores
				// false.
				PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PingAnXing_Service", (switchStatus == 1 ? true:false)).commit();
			}
			JSONObject paObjYinsi = paArray.optJSONObject(1);
			if(paObjYinsi != null){
				int switchTypeYinsi = paObjYinsi.optInt("switchType",2);
				int switchStatusYinsi = paObjYinsi.optInt("switchStatus",0);
				if(switchTypeYinsi == 2){
					PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PingAnXing_Yinsi", (switchStatusYinsi == 1 ? true:false)).commit();
				}
			}
			
			// The first-visit switch is handled once per login, because the LOGIN flag is cleared
			// at the end of this block and later calls skip it.
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.LOGIN, false)) {
				JSONObject paObjYinsi1 = paArray.optJSONObject(2);
				if(paObjYinsi1 != null){
					int switchTypeYinsi = paObjYinsi1.optInt("switchType",3);
					int switchStatusYinsi = paObjYinsi1.optInt("switchStatus",0);
					if(switchTypeYinsi == 3){
						 // isFirstCome and firstComeStartGuide are always stored as opposites;
						 // status 1 gives isFirstCome true and the guide false.
						 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isFirstCome", (switchStatusYinsi == 1 ? true:false)).commit();
						 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstComeStartGuide", (switchStatusYinsi == 1 ? false:true)).commit();
					}
				}else{
					//没有进行是否首次进入的判断
					 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isFirstCome", false).commit();
					 // With no third switch entry, the user is treated as not first-visit and the
					 // start guide stays enabled.
					 PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstComeStartGuide", true).commit();
				}
				
				PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Constants.LOGIN, false).commit();
			}
			
			//部分可能为空
			JSONObject jo = new JSONObject(json.optString("extInfo"));
			// If extInfo is absent, the JSONObject constructor above throws, so neither the
			// nickname nor the Owner row gets stored. Inside extInfo, missing keys read as empty
			// strings.
			String certificateNo = jo.optString("certificateNo");
			String aopsid = jo.optString("aopsID");//用户id
			String certificateType = jo.optString("certificateType");//证件类型 01 身份证 02驾驶证03身份证或驾驶证 04护照
			String nick = jo.optString("nickName");//昵称
			String relname = jo.optString("realName");//真实姓名
			String birthdate = jo.optString("birthDate");//出生日期
			Log.v("xx", birthdate);
			String district = jo.optString("region");//所在地区
			String headimg = jo.optString("albumUrl");//头像地址
			String licenceUrl = jo.optString("licenceUrl");//行驶证地址
			String email = jo.optString("email");//邮箱
			String sex = jo.optString("sex");//性别
			
			//必须有
			JSONObject jb = new JSONObject(json.optString("baseInfo"));
			// baseInfo gets the same double parse, and a missing baseInfo stops the method before
			// the wallet account, mobile number and Owner row are saved.
			String username = jb.optString("username");//用户名
			String mobilePhone = jb.optString("mobilePhone");//手机号
			String payID = jb.optString("payID");//微信or支付宝账号登录
			String signalID = jb.optString("signalID");//信号Id
			
			String points = jb.optString("points");//用户积分
			String equipmentNo = jb.optString("equipmentNo");//机身编号
			String propellingNo = jb.optString("propellingNo");//驱动版
			String oilNum = jb.optString("oil");//驾驶时长	
			
			// The stored nickname is only replaced by a non-empty value, so a reply without
			// nickName keeps the old preference even though the Owner row gets the empty value.
			if(!"".equals(nick)){
				Preferences.getInstance(context).setNickName(nick); //设置昵称
			}
			
			String authStatus = jb.optString("authStatus");//用户验证标识 是否通过车主验证
			String createDate = jb.optString("createDate");//创建日期
			String updateDate = jb.optString("updateDate");//更新日期
			String updateBy = jb.optString("updateBy");//更新人
			String authwltStatus = jb.optString("authwltStatus");//钱包是否已经开通 Y 已开通 N 未开通
			// sno comes from extInfo (jo), not baseInfo like the fields around it.
			String sno = jo.optString("sno");//推荐人编号
			String wltAccount = jb.optString("wltAccount");//钱包
			Preferences.setPrefString(context, "wltAccount", wltAccount);
			UserSession.getInstance(context).setMobile(mobilePhone);
			// The mobile number is kept in three places: the UserSession, the MOBILE_NUMBER
			// preference and the Owner row below.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.MOBILE_NUMBER, mobilePhone).commit();
			
			LogUtil.v("aaa","---wltAccount-->"+wltAccount);
			
			//处理完成之后，将用户信息存入数据库
			Owner owner = new Owner();
			owner.setAopsId(aopsid);
			owner.setUserName(username);
			owner.setMobilePhone(mobilePhone);
			owner.setPoints(points);
			owner.setOil(oilNum);
			owner.setAuthStatus(authStatus);
			owner.setAuthWltStatus(authwltStatus);
			owner.setCreateDate(createDate);
			owner.setUpdateDate(updateDate);
			owner.setUpdateBy(updateBy);
			owner.setNickName(nick);
			owner.setRealName(relname);
			owner.setSex(sex);
			owner.setBirthDate(birthdate);
			owner.setRegion(district);
			owner.setAlbumUrl(headimg);
			owner.setLicenceUrl(licenceUrl);
			owner.setEmail(email);
			owner.setPayId(payID);
			owner.setSignalId(signalID);
			owner.setSno(sno);
			owner.setCertificateNo(certificateNo);
			owner.setCertificateType(certificateType);
			owner.setWltAccount(wltAccount);
			// The Owner row is inserted last, so it is only written when every step above has
			// finished without an exception.
			DBHelper.getDatabaseDAO().insert(owner, Owner.class);						
		} catch (Exception e) {
		}
	}

	/**
	 * 用于存储车的信息，获取默认车辆
	 * 
	 * @param context
	 * @param result
	 */
	public static void initCarData(Context context, String result) {
		// Logs the whole raw reply.
		LogUtil.i("DataDealUtils", "initCarData result:" + result);
		try {
			// Existing Car and Insured rows are deleted only after the response is parsed. If
			// parsing throws, for example when resultStr is absent so the JSONArray constructor
			// fails, both tables keep their rows.
			JSONObject j = new JSONObject(result);
			// resultStr holds the car list as text inside the outer object, so it is parsed a
			// second time here.
			JSONArray ja = new JSONArray(j.optString("resultStr"));
			DBHelper.getDatabaseDAO().delete(Car.class);
			DBHelper.getDatabaseDAO().delete(Insured.class);
			// An empty list clears the shown car number, and the loop below then inserts nothing,
			// leaving both tables empty.
			if (ja == null || ja.length() == 0) {//刚登陆之后，直接添加车辆
				Preferences.getInstance(context).setCarNumber(context, ""); //carno 为空
			}
			// The shown car number is set again on every pass to the same value: one car gives its
			// plate, and more cars give the last car's plate plus " +". For example, plates A, B,
			// C give "C +".
			for (int i = 0; i < ja.length(); i++) {
				if (ja.length() == 1) {
					JSONObject jo = ja.optJSONObject(0);
					String carNo = jo.optString("carNo");//车牌号码
					Preferences.getInstance(context).setCarNumber(context,carNo);
				}else{//大于1个车的时候会显示“  +” 
					JSONObject jo = ja.optJSONObject(ja.length()-1);
					String carNo = jo.optString("carNo");//车牌号码
					Preferences.getInstance(context).setCarNumber(context,carNo+" +");
				}
				// Cars are inserted one row each, in the order the reply lists them.
				JSONObject jo = ja.optJSONObject(i);
				
				String carNo = jo.optString("carNo");//车牌号码
				String aopsID = jo.optString("aopsID");//用户标识ID
				String carID = jo.optString("carID");//车辆ID
				String engineNo = jo.optString("engineNo");//发动机号码
				String frameNo = jo.optString("frameNo");//车架号码
				String certificateNo = jo.optString("certificateNo");//证件号码
				String certificateType = jo.optString("certificateType");//证件类型（01：身份证，02：驾驶证，03：身份证或驾驶证，04：护照）
				String carCertifiType = jo.optString("carCertifiType");//对应certifitype
				String carOwnername = jo.optString("carOwnername");//车主姓名
				String driveregion = jo.optString("driveregion");//地区
				String firstRegisterDate = jo.optString("firstRegisterDate");//注册日期
				String mobilePhone = jo.optString("mobilePhone");//手机号码
				String cerBrandNo = jo.optString("cerBrandNo");//车型
				String needAuth = jo.optString("needAuth");//需要身份验证
				
				Car car = new Car();
				car.setCarNo(carNo);
				car.setAopsId(aopsID);
				car.setCarId(carID);
				car.setEngineNo(engineNo);
				car.setFrameNo(frameNo);
				car.setCertificateNo(certificateNo);
				car.setCertificateType(certificateType);
				car.setCarCertifiType(carCertifiType);
				car.setCarownerName(carOwnername);
				car.setDriverEgion(driveregion);
				car.setFirstregisterDate(firstRegisterDate);
				car.setMobilePhone(mobilePhone);
				car.setNeedAuth(needAuth);
				car.setCarbrandNo(cerBrandNo);
				DBHelper.getDatabaseDAO().insert(car, Car.class);				
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 *查看车辆大图
	 * @param id
	 * @param mView
	 */
	public static void showCarImage(final Context context,int id,View mView) {		
		// Inflates a full-screen, focusable popup that shows a drawable resource centred over
		// mView.
		View view = LayoutInflater.from(context).inflate(R.layout.check_view_card_show, null);
		ImageView iv = (ImageView) view.findViewById(R.id.check_card_show);
		ImageView btn = (ImageView) view.findViewById(R.id.check_card_btn);		
		// id must be a drawable resource id. It is set as the background, so the image is
		// stretched to the view's size.
		iv.setBackgroundResource(id);//设置
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        ColorDrawable dw = new ColorDrawable(0x00);//透明
        // A background drawable, here fully transparent, is set so that outside touches and the
        // back key can close the popup on platform versions that need one.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        // The empty listener makes the image clickable, so taps on it are used up and do not close
        // anything.
        iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The close button is the only control that dismisses the popup in code.
				popupWindow.dismiss();
				
			}
		});
	}

	/**
	 * @param b
	 */
	public static void setQBF(boolean b) {		
		// Must be called before dealCarVerify to take effect, and the value then holds for every
		// later call until it is changed again.
		reportQBF=b;
	}
	
	/**
	 *车牌号验证后的处理 
	 * @param result
	 */
	public static void dealCarVerify(Activity context,
			String result,String carNo,String frameNum,String engineNum ,String isadd) {
		// A reply without returnCode gives an empty code, which matches no listed case and goes to
		// the final else that opens the car list. A reply that is not JSON does nothing.
		try {
			JSONObject jo = new JSONObject(result);
			String code = jo.optString("returnCode");
			// --------------------------------------------------
			if (code.equals("000")) {
				// 车架号和发动机号
				Intent Info = new Intent(context, AddCarMsgActivity.class);
				Info.putExtra("carNo",carNo);//车牌号
				Info.putExtra("frameNo", frameNum);//车架号
				Info.putExtra("engineNo", engineNum);
				// In QBF mode the flag is passed on and the current activity is closed after the
				// launch; otherwise it stays on the back stack under AddCarMsgActivity.
				if(reportQBF){	
					Info.putExtra("reportQBF", true);
				}
				context.startActivity(Info);
				DeviceInfoUtil.ActivityEnterAnim(context);
				
				if(reportQBF){
					context.finish();
				}
			} else if (code.equals("001")) {
				// 异常申诉
				Intent shensu = new Intent(context,
						AbnormalAppealActivity.class);
				shensu.putExtra("carNo", carNo);
				shensu.putExtra("type", "2");
				context.startActivity(shensu);
				DeviceInfoUtil.ActivityEnterAnim(context);
			} else if (code.equals("002")) {
				MyToast.show(context, "该车已经添加，不可重复添加");
			} else if (code.equals("003")) {
				// 三者车辆 做身份验证
				Intent yanzheng = new Intent(context,
						Register_CarVarify.class);
				// The plate is also put in the static Constants.CarNo as well as in the intent.
				com.pingan.carowner.common.Constants.CarNo=carNo;
				yanzheng.putExtra("carNo", carNo);
				yanzheng.putExtra("isshow", "hide");
				yanzheng.putExtra("carValidate", "003");
				yanzheng.putExtra("type", "1");//车辆
				context.startActivity(yanzheng);
				DeviceInfoUtil.ActivityEnterAnim(context);
			} else if (code.equals("005")) {
					Intent add = new Intent(context, CarListActivity.class);
					com.pingan.carowner.common.Constants.isRefRefresh = true;
					// When isadd is "carlst", the car list is started with CLEAR_TOP and the
					// points; otherwise the intent goes back to the caller as result code 200,
					// without points.
					if(!TextUtils.isEmpty(isadd) && isadd.equals("carlst") ){
						String points = jo.optString("points");// 用户积分
						add.putExtra("points", points);// 保存积分
						add.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(add);		
					}else{
						context.setResult(200, add);
					}
					context.finish();
					DeviceInfoUtil.ActivityExitAnim(context);
			} else if (code.equals("006")) {
				MyToast.show(context, "抱歉，您不可添加其他人在平安投保的车辆");
			} else if (code.equals("007")) {	
				// 直接到车辆列表页面
				if(reportQBF){
					// In QBF mode an empty plate is replaced with a fixed placeholder label before
					// it is saved as the shown car number.
					if(carNo.length()==0)
						carNo="无车牌";
					Preferences.getInstance(context).setCarNumber(context,carNo);					
					Log.e("HUAN", "DataDealUtils dealCarVerify 添加车到配置文件");					
					// In QBF mode no activity is started; the screen only records the flag and
					// closes below.
					com.pingan.carowner.common.Constants.fromAddCarToQBF=true;
				}else{
					String points = jo.optString("points");// 用户积分
					Intent add = new Intent(context, CarListActivity.class);
					com.pingan.carowner.common.Constants.isRefRefresh = true;
					add.putExtra("points", points);// 保存积分
					add.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(add);
				}
				context.finish();
				DeviceInfoUtil.ActivityExitAnim(context);
			} else if (code.equals("008")) {
				// 车辆列表
				String points = jo.optString("points");// 用户积分
				Intent add = new Intent(context, CarListActivity.class);
				// Unlike 005, code 008 puts the points on the intent in both the start and the
				// setResult path.
				com.pingan.carowner.common.Constants.isRefRefresh = true;
				add.putExtra("points", points);// 保存积分
				add.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(!TextUtils.isEmpty(isadd) && isadd.equals("carlst") ){
					context.startActivity(add);
				}else{
					context.setResult(200, add);
				}
				context.finish();
				DeviceInfoUtil.ActivityExitAnim(context);
			} else if (code.equals("010")) {

				// Code 010 passes the frame and engine numbers from the reply, not the frameNum
				// and engineNum arguments.
				String frameNo = jo.optString("frameNo");
				String engineNo = jo.optString("engineNo");
				Intent intent = new Intent(context,
						CarFrameVerifyActivity.class);
				intent.putExtra("carNo", carNo);
				intent.putExtra("frameNo", frameNo);
				intent.putExtra("engineNo", engineNo);
				context.startActivity(intent);
				DeviceInfoUtil.ActivityEnterAnim(context);
			} else if (code.equals("013")) {		
				MyToast.show(context, "添加车辆已达上限");
			}else {
				//内部错误和其他错误退到车辆列表页面 直接到车辆列表页面
				String points = jo.optString("points");// 用户积分
				Intent carDetailIntent = new Intent(context,
						CarListActivity.class);
				com.pingan.carowner.common.Constants.isRefRefresh = true;
				carDetailIntent.putExtra("points", points);// 保存积分
				carDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(carDetailIntent);
				context.finish();
				DeviceInfoUtil.ActivityExitAnim(context);
			}
		} catch (Exception e) {
		}
	}
    

	/**
	 *车架号和发动机号校验后的处理 
	 * @param result
	 */
	public static void dealVarifyCarData(Activity context,
			String result,String carNo,String msg_vaify) {
		try {
			JSONObject jo = new JSONObject(result);
			// returnCode is read first and resultCode is used only when it is missing, so
			// {"resultCode":"000"} is handled as 000.
			String resultCode = jo.optString("returnCode", "");// 000
			// 没有returnCode时读取resultCode
			if (resultCode.equals("")) {
				resultCode = jo.optString("resultCode", "");// 000
			}
			if (resultCode.equals("000")) {// 验证成功
				// Marks the current user's tb_owner row as verified; the where clause is built
				// from the stored uid.
				DBManager.updateDBValue("tb_owner", "authStatus", "Y",
						"aopsId="
								+ Preferences.getInstance(context).getUid());
				String points = jo.optString("points");// 用户积分
				// Only msg_vaify "yes" leads to the success page and sets the user-verified
				// preference; null or any other value goes to the car list.
				if (msg_vaify != null && msg_vaify.equals("yes")) {// 验证成功去成功页面
					Preferences.getInstance(context).setUserVanify("Y");
					Intent success = new Intent(context,
							Register_CarVarify_success.class);
					// When points is absent it is an empty string, so the extra is "" and not
					// null.
					success.putExtra("points", points + "");// 保存积分
					context.startActivity(success);
					context.finish();
				} else {
					Intent intent = new Intent(context, CarListActivity.class);
					com.pingan.carowner.common.Constants.isRefRefresh = true;
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("points", points);// 保存积分
					context.startActivity(intent);
					context.finish();
				}
			} else if (resultCode.equals("001")) {// 证件号输入错误
				MyToast.show(context, "证件号输入错误,请重新输入");
			} else if (resultCode.equals("002")) {// 异常申诉
				Intent abnormalIntent = new Intent(context,
						AbnormalAppealActivity.class);
				abnormalIntent.putExtra("type", "1");//证件号验证失败
				context.startActivity(abnormalIntent);
			} else if (resultCode.equals("003")) {// 绑定车辆错误
				MyToast.show(context, "绑定车辆错误");

			} else if (resultCode.equals("004")) {// 身份验证超时
				MyToast.show(context, "身份验证超时");
			} else if (resultCode.equals("005")) {// 用户绑定车辆超过数量
				MyToast.show(context, "用户下车辆超过数量");
			} else if (resultCode.equals("007")) {// 直接到车辆列表页面
				Intent carDetailIntent = new Intent(context,
						CarListActivity.class);
				com.pingan.carowner.common.Constants.isRefRefresh = true;
				// Code 007 also sets the login preference and uses the slide animation, not
				// DeviceInfoUtil.
				Preferences.getInstance(context).setLogin(true);
				carDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				String points = jo.optString("points", "");// 用户积分
				carDetailIntent.putExtra("points", points);
				context.startActivity(carDetailIntent);
				context.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				context.finish();                              
			} else if (resultCode.equals("009")) {// 身份信息验证成功
				String points = jo.optString("points");
				Log.v("aaa", msg_vaify + "    到这里啦啦");
				if (msg_vaify != null && msg_vaify.equals("yes")) {// 验证成功去成功页面
					Preferences.getInstance(context).setUserVanify("Y");
					Intent success = new Intent(context,
							Register_CarVarify_success.class);
					Log.v("aaa", points);
					success.putExtra("points", points + "");// 保存积分
					context.startActivity(success);
					context.finish();
				} else {
					Intent carDetailIntent = new Intent(context,
							CarListActivity.class);
					com.pingan.carowner.common.Constants.isRefRefresh = true;
					// Code 009 follows the 000 paths but does not update tb_owner, and on the list
					// path it sets login to true.
					Preferences.getInstance(context).setLogin(true);
					carDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					carDetailIntent.putExtra("points", points);
					context.startActivity(carDetailIntent);
					DeviceInfoUtil.ActivityEnterAnim(context);
					context.finish();
				}
			} else if (resultCode.equals("010")) {
				// 车架、发动机验证失败返回code
				String frameNo = jo.optString("frameNo");
				String engineNo = jo.optString("engineNo");				
				Intent framefive = new Intent(context,
						CarFrameVerifyActivity.class);
				// A null carNo is sent as an empty string so CarFrameVerifyActivity always gets
				// the extra.
				if(carNo==null){
					carNo="";
				}
				framefive.putExtra("carNo",carNo);
				framefive.putExtra("engineNo", engineNo);
				framefive.putExtra("frameNo", frameNo);
				context.startActivity(framefive);
				DeviceInfoUtil.ActivityEnterAnim(context);
				context.finish();
			} else if (resultCode.equals("011")) {//去车辆列表，不需要刷新上一页
				Intent intent = new Intent(context,
						CarListActivity.class);
				// Code 011 adds no points and does not set isRefRefresh.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				context.finish();
			} else if (resultCode.equals("012")) {//证件号验证错误（车与证件号不匹配）去申诉页面
				Intent shensu = new Intent(context,
						AbnormalAppealActivity.class);
				shensu.putExtra("carNo", carNo);
				shensu.putExtra("type", "2");//车架号 发动机验证失败
				context.startActivity(shensu);
				DeviceInfoUtil.ActivityEnterAnim(context);	
				context.finish();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 显示二次验证对话框
	 * 
	 * @param context
	 * @param msg
	 * @param paramsMap
	 * @param carAction
	 * @param isAddCarNo
	 */
	public static void showCarInfoDlg(final Activity context, String msg,
			final Map<String, Object> paramsMap, final CarInfoAction carAction,
			final boolean isAddCarNo) {
		// The dialog is shown first, and its button handlers are attached through
		// MessageDialogUtil afterwards.
		MessageDialogUtil.showAlertDialog(context, "温馨提示", msg, "验证身份", "不做验证");
		// The values for these keys must be Strings or null, or the cast throws
		// ClassCastException, which is not caught here.
		final String carNo = (String)paramsMap.get("carNo");
		final String isshow = (String)paramsMap.get("isshow");
		final String carValidate = (String)paramsMap.get("carValidate");
		final String type = (String)paramsMap.get("type");
		// fromWhereToAddCar is captured now, so later changes to it do not reach the verify
		// screen.
		final String isadd = com.pingan.carowner.common.Constants.fromWhereToAddCar;
		final String uid = Preferences.getInstance(context).getUid();
		com.pingan.carowner.common.Constants.CarNo = carNo;
		MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

			@Override
			public void onClick() {
				Intent yanzhen = new Intent(context,
						Register_CarVarify.class);
				yanzhen.putExtra("carNo", carNo);
				yanzhen.putExtra("isshow", isshow);
				yanzhen.putExtra("carValidate", carValidate);
				yanzhen.putExtra("type", type);
				yanzhen.putExtra("isadd", isadd);
				// isFromAdd is true only when the host activity is an AboutCarActivity.
				if(context instanceof AboutCarActivity){
					yanzhen.putExtra("isFromAdd", true);
				}else{
					yanzhen.putExtra("isFromAdd", false);
				}
				context.startActivity(yanzhen);
				// The verify path closes the host activity without dismissing the alert itself.
				context.finish();
				DeviceInfoUtil.ActivityEnterAnim(context);
			}
		});

		MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {

			@Override
			public void onClick() {
				// When adding by plate only, the user goes to AddCarMsgActivity with ignoreVerify
				// set and the host stays open. Otherwise a loading dialog appears and the car is
				// sent again through carAction with the map's frame and engine numbers and true as
				// the last argument.
				if (isAddCarNo) {
					context.startActivity(new Intent(context, AddCarMsgActivity.class).putExtra("carNo", carNo).putExtra("carNo",carNo).putExtra("ignoreVerify",true));	
					DeviceInfoUtil.ActivityEnterAnim(context);
				}else{
					MessageDialogUtil.showLoadingDialog(context, "", false);
					String frameNo = (String)paramsMap.get("frameNo");
					String engineNo = (String)paramsMap.get("engineNo");
					carAction.doaddCarInfo(uid, carNo, frameNo, engineNo, true);
				}

				// Only the skip button dismisses the alert here, after its action has started.
				MessageDialogUtil.dismissAlertDialog();
			}
		});

	}

}
