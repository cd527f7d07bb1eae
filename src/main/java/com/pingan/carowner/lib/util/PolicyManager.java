package com.pingan.carowner.lib.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.entity.InsurancePolicyEntity;
import com.pingan.carowner.entity.Node;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;

/**
 * 当前车辆的保单：先用本地保单表（InsuranceBean），需要时向服务器取保单列表
 * (acceptInsuranceController.do，应答 carInfoList{车牌:[保单]}，字段同 InsuranceBean) 存入本地，再交给回调。
 * 险种 C01 为商业险，C51 为交强险。
 */
public class PolicyManager {
	public static final String PLAN_BIZ = "C01";
	public static final String PLAN_VEHICLE = "C51";

	/** 保单结果 */
	public interface PolicyListener {
		void setInsurancePolicy(List<Node> ins);

		void setErrorCodePolicy(String msg, ErrorInfo error, int code);

		void notifyPolicyData(int success, Map<String, List<Node>> carPolicys, List<String> ins);

		void notifyPolicyView(int success, String msg);

		void notifyPolicyByCarNo(int success, Map<String, List<Node>> carPolicys, List<String> msgs);
	}

	private static PolicyManager instance;
	/** 保单表没有的两项，按保单号：配送状态 (sendPolicyStatus) 和累计赔付 (policyClaim，"-1" 记为 "0") */
	private final Map<String, String> sendStatuses = new HashMap<String, String>();
	private final Map<String, String> totalPayouts = new HashMap<String, String>();
	private String carId = "";
	private String carNo = "";

	public static synchronized PolicyManager getInstance(Context context) {
		if (instance == null) {
			instance = new PolicyManager();
		}
		return instance;
	}

	public void setCarId(String carId) {
		this.carId = carId == null ? "" : carId;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo == null ? "" : carNo;
	}

	/**
	 * 交出当前车辆的保单：不要求刷新且本地有时用本地的，否则向服务器取。
	 */
	public static void loadPolicies(final Context context, final PolicyListener listener, boolean showDialog,
			boolean useCache, boolean loadService) {
		final PolicyManager manager = getInstance(context);
		List<Node> local = manager.localPolicies();
		if (!loadService && !local.isEmpty()) {
			manager.deliver(listener, local);
			return;
		}
		RequestManager.getInstance().execute(context, new BaseRequest(context) {
			{
				getParams().put("aopsID", UserSession.getInstance(context).getUserId());
			}

			@Override
			public String getUrl() {
				return Constants.GET_INSURANCE_POLICY_LIST;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				JSONArray array = policiesOf(json);
				if (array == null) {
					String msg = json.optString("resultMsg", "获取保单失败");
					listener.setErrorCodePolicy(msg, new ErrorInfo(json.optInt("resultCode", -1), msg), -1);
					listener.notifyPolicyView(0, msg);
					return;
				}
				manager.store(array, UserSession.getInstance(context).getUserId());
				manager.keepPayouts(json.optJSONObject("policyClaim"));
				manager.deliver(listener, manager.localPolicies());
			}

			@Override
			public void onFailure(int code, String message) {
				String msg = "网络不给力，请稍后再试";
				listener.setErrorCodePolicy(msg, new ErrorInfo(-1, msg), -1);
				listener.notifyPolicyView(0, msg);
			}
		});
	}

	/** 应答中按车牌分组的保单（carInfoList、newCarArray，同保单列表页所读）；没有车辆时为空，应答不对时为 null */
	static JSONArray policiesOf(JSONObject json) {
		if ("NoCar".equals(json.optString("msg"))) {
			return new JSONArray();
		}
		if (json.optJSONObject("carInfoList") == null && json.optJSONObject("newCarArray") == null) {
			return null;
		}
		JSONArray all = new JSONArray();
		for (String group : new String[] { "carInfoList", "newCarArray" }) {
			JSONObject cars = json.optJSONObject(group);
			for (java.util.Iterator<?> it = cars == null ? null : cars.keys(); it != null && it.hasNext();) {
				JSONArray policies = cars.optJSONArray((String) it.next());
				for (int i = 0; policies != null && i < policies.length(); i++) {
					all.put(policies.opt(i));
				}
			}
		}
		return all;
	}

	private void deliver(PolicyListener listener, List<Node> policies) {
		listener.setInsurancePolicy(policies);
		Map<String, List<Node>> byCar = new HashMap<String, List<Node>>();
		byCar.put(carNo, policies);
		List<String> nos = new ArrayList<String>();
		for (Node n : policies) {
			nos.add(((InsurancePolicyEntity) n).getInsurancePolicyNo());
		}
		listener.notifyPolicyData(1, byCar, nos);
		listener.notifyPolicyView(1, "success");
	}

	/** 保存服务器的保单（替换这些车辆原有的） */
	private void store(JSONArray array, String aopsId) {
		List<InsuranceBean> beans = new ArrayList<InsuranceBean>();
		List<String> cars = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			InsuranceBean b = new InsuranceBean();
			b.setAopsID(aopsId);
			b.setPolId(o.optString("polId"));
			b.setPolNo(o.optString("polNo"));
			b.setPlanCode(o.optString("planCode"));
			b.setCarID(o.optString("carID"));
			b.setCarNo(o.optString("carNo"));
			b.setFrameNo(o.optString("frameNo"));
			b.setEngineNo(o.optString("engineNo"));
			b.setPolicyHolder(o.optString("policyHolder"));
			b.setPolicyInsured(o.optString("policyInsured"));
			b.setInsuranceBeginTime(o.optLong("insuranceBeginTime"));
			b.setInsuranceEndTime(o.optLong("insuranceEndTime"));
			b.setIsCurrPolicy(o.optString("isCurrPolicy"));
			b.setIsRenewal(o.optString("isRenewal"));
			sendStatuses.put(b.getPolNo(), o.optString("sendPolicyStatus"));
			beans.add(b);
			if (!cars.contains(b.getCarID())) {
				cars.add(b.getCarID());
			}
		}
		for (String car : cars) {
			InsuranceBean.delInsuranceByCarId(car);
		}
		for (InsuranceBean b : beans) {
			InsuranceBean.addInsuranceByService(b);
		}
	}

	private void keepPayouts(JSONObject policyClaim) {
		for (java.util.Iterator<?> it = policyClaim == null ? null : policyClaim.keys(); it != null && it.hasNext();) {
			String policyNo = (String) it.next();
			String value = policyClaim.optString(policyNo);
			totalPayouts.put(policyNo, "-1".equals(value) ? "0" : value);
		}
	}

	/** 保单的配送状态；不知道时为空串 */
	public String getSendPolicyStatus(String policyNo) {
		String status = sendStatuses.get(policyNo);
		return status == null ? "" : status;
	}

	/** 保单的累计赔付；不知道时为 "0" */
	public String getTotalPeifu(String policyNo) {
		String total = totalPayouts.get(policyNo);
		return total == null ? "0" : total;
	}

	private List<Node> localPolicies() {
		List<Node> nodes = new ArrayList<Node>();
		if (TextUtils.isEmpty(carId)) {
			return nodes;
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		for (InsuranceBean b : InsuranceBean.queryInsuranceByCarID(carId)) {
			InsurancePolicyEntity e = new InsurancePolicyEntity();
			e.setCarId(b.getCarID());
			e.setLicensePlateNo(b.getCarNo());
			e.setInsurancePolicyNo(b.getPolNo());
			e.setInsuranceType(b.getPlanCode());
			e.setPeriodOfInsuranceStart(b.getInsuranceBeginTime() > 0 ? fmt.format(new Date(b.getInsuranceBeginTime())) : "");
			e.setPeriodOfInsuranceEnd(b.getInsuranceEndTime() > 0 ? fmt.format(new Date(b.getInsuranceEndTime())) : "");
			nodes.add(e);
		}
		return nodes;
	}

	/** 这辆车的保单号：优先商业险 */
	public String getPolicyNo(String carId, List<Node> policies) {
		String any = "";
		for (Node n : policies) {
			InsurancePolicyEntity e = (InsurancePolicyEntity) n;
			if (carId != null && !carId.equals(e.getCarId())) {
				continue;
			}
			if (PLAN_BIZ.equals(e.getInsuranceType())) {
				return e.getInsurancePolicyNo();
			}
			if (any.length() == 0 && e.getInsurancePolicyNo() != null) {
				any = e.getInsurancePolicyNo();
			}
		}
		return any;
	}

	/** 商业险到期日 */
	public String getBizDate(List<Node> policies) {
		return endDate(policies, PLAN_BIZ);
	}

	/** 交强险到期日 */
	public String getVehicleDate(List<Node> policies) {
		return endDate(policies, PLAN_VEHICLE);
	}

	private static String endDate(List<Node> policies, String plan) {
		if (policies == null) {
			return "";
		}
		for (Node n : policies) {
			InsurancePolicyEntity e = (InsurancePolicyEntity) n;
			if (plan.equals(e.getInsuranceType())) {
				return e.getPeriodOfInsuranceEnd();
			}
		}
		return "";
	}
}
