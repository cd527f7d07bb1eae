package com.pingan.carowner.addcar.utils;

import android.app.Activity;
import android.content.Context;

import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.entity.InsurancePolicyEntity;
import com.pingan.carowner.entity.Node;
import com.pingan.carowner.lib.util.PolicyManager;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.util.Tools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车辆保单的显示数据：本地保存的保单 (InsuranceBean) 转成保单列表项（有效/未起保/过期、保险期间、
 * 到期天数、未出险天数，配送状态和累计赔付取自 PolicyManager），同保单列表页的算法；转换时按这辆车向服务器刷新一次保单，
 * 刷新后的列表经 OnPolicyListListener 交给页面。
 */
public class PolicyDataManager {

	/**
	 * 从服务器刷新到的保单
	 */
	public interface OnPolicyListListener {
		void onPolicyListLoaded(List<InsurancePolicyEntity> policies);
	}

	private static final PolicyDataManager INSTANCE = new PolicyDataManager();

	private OnPolicyListListener listener;
	private String refreshingCarId;

	public static PolicyDataManager getInstance() {
		return INSTANCE;
	}

	public void setListener(OnPolicyListListener listener) {
		this.listener = listener;
	}

	/**
	 * 本地保单转成列表项，并向服务器刷新这辆车的保单（本地没有保单时取页面的 carid）
	 */
	public List<InsurancePolicyEntity> toPolicyEntities(List<InsuranceBean> list) {
		List<InsurancePolicyEntity> result = convert(list);
		String carId = null;
		if (!result.isEmpty()) {
			carId = result.get(0).getCarId();
		} else if (listener instanceof Activity) {
			carId = ((Activity) listener).getIntent().getStringExtra("carid");
		}
		refresh(carId);
		return result;
	}

	private List<InsurancePolicyEntity> convert(List<InsuranceBean> list) {
		List<InsurancePolicyEntity> result = new ArrayList<InsurancePolicyEntity>();
		if (list == null) {
			return result;
		}
		long now = System.currentTimeMillis();
		String nowDate = Tools.getDataByLongString(String.valueOf(now), "yyyy-MM-dd");
		for (InsuranceBean b : list) {
			InsurancePolicyEntity e = new InsurancePolicyEntity();
			e.setCarId(b.getCarID());
			e.setLicensePlateNo(b.getCarNo());
			e.setInsurancePolicyNo(b.getPolNo());
			e.setSendPolicyStatus(PolicyManager.getInstance(null).getSendPolicyStatus(b.getPolNo()));
			e.setTotalPeifu(PolicyManager.getInstance(null).getTotalPeifu(b.getPolNo()));
			String code = b.getPlanCode();
			e.setInsuranceType(code);
			// C01 商业险，C51 交强险
			if (PolicyManager.PLAN_BIZ.equals(code)) {
				e.setInsuranceName("商业险");
			} else if (PolicyManager.PLAN_VEHICLE.equals(code)) {
				e.setInsuranceName("交强险");
			}
			long begin = b.getInsuranceBeginTime();
			long end = b.getInsuranceEndTime();
			String start = Tools.getDataByLongString(String.valueOf(begin), "yyyy-MM-dd");
			String finish = Tools.getDataByLongString(String.valueOf(end), "yyyy-MM-dd");
			e.setPeriodOfInsuranceStart(start);
			e.setPeriodOfInsuranceEnd(finish);
			if (now < begin) {
				e.setPeriodOfInsuranceStr("未起保保单");
			} else if (now > begin && now < end) {
				e.setPeriodOfInsuranceStr("有效保单");
				try {
					// 到期天数含今天；未出险天数从起保日算起
					String daoqiDays = Tools.daysBetween(nowDate, finish);
					String totalDays = Tools.daysBetween(start, finish);
					e.setDaoqiDays(String.valueOf(Integer.parseInt(daoqiDays) + 1));
					e.setNoDangerDays(Tools.daysBetween(start, nowDate));
					e.setProgressLevel(progressLevel(Integer.parseInt(totalDays), Integer.parseInt(daoqiDays)));
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
			} else if (now > end) {
				e.setPeriodOfInsuranceStr("过期保单");
			}
			result.add(e);
		}
		return result;
	}

	/** 已过保险期间的比例分 5 级：0~0.2 为 1 级，以此类推 */
	private static int progressLevel(int totalDays, int daoqiDays) {
		double num = (double) (totalDays - daoqiDays) / totalDays;
		if (num > 0 && num <= 0.2) {
			return 1;
		} else if (num > 0.2 && num <= 0.4) {
			return 2;
		} else if (num > 0.4 && num <= 0.6) {
			return 3;
		} else if (num > 0.6 && num <= 0.8) {
			return 4;
		} else if (num > 0.8 && num <= 1.0) {
			return 5;
		}
		return 0;
	}

	/** 按车辆向服务器刷新保单（同一辆车刷新中不重复发出），完成后交给当时的页面 */
	private void refresh(final String carId) {
		final OnPolicyListListener requestListener = listener;
		if (!(requestListener instanceof Context) || carId == null || carId.length() == 0 || carId.equals(refreshingCarId)) {
			return;
		}
		refreshingCarId = carId;
		final Context context = (Context) requestListener;
		PolicyManager.loadPolicies(context, new PolicyManager.PolicyListener() {
			@Override
			public void setInsurancePolicy(List<Node> ins) {
				refreshingCarId = null;
				if (listener == requestListener) {
					requestListener.onPolicyListLoaded(convert(InsuranceBean.queryInsuranceByCarID(carId)));
				}
			}

			@Override
			public void setErrorCodePolicy(String msg, ErrorListener.ErrorInfo error, int code) {
				refreshingCarId = null;
			}

			@Override
			public void notifyPolicyData(int success, Map<String, List<Node>> carPolicys, List<String> ins) {
			}

			@Override
			public void notifyPolicyView(int success, String msg) {
			}

			@Override
			public void notifyPolicyByCarNo(int success, Map<String, List<Node>> carPolicys, List<String> msgs) {
			}
		}, false, false, true);
	}
}
