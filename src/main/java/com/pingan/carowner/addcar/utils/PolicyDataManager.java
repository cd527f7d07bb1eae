package com.pingan.carowner.addcar.utils;

import android.content.Context;

import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.entity.InsurancePolicyEntity;
import com.pingan.carowner.entity.Node;
import com.pingan.carowner.lib.util.PolicyManager;
import com.pingan.carowner.net.core.listener.ErrorListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 车辆保单的显示数据：本地保存的保单 (InsuranceBean) 转成保单列表项；转换时按这辆车向服务器
 * 刷新一次保单，刷新结果经 OnPolicyListListener 交给页面。
 */
public class PolicyDataManager {

	/**
	 * 从服务器刷新到的保单
	 */
	public interface OnPolicyListListener {
		void onPolicyListLoaded(List<InsurancePolicyEntity> policies);
	}

	private static final PolicyDataManager INSTANCE = new PolicyDataManager();
	private static final long DAY = 24L * 60 * 60 * 1000;

	private OnPolicyListListener listener;
	private String refreshingCarId;

	public static PolicyDataManager getInstance() {
		return INSTANCE;
	}

	public void setListener(OnPolicyListListener listener) {
		this.listener = listener;
	}

	/**
	 * 本地保单转成列表项（险种名称、保单号、车牌、保险期间、已保天数和距到期天数）
	 */
	public List<InsurancePolicyEntity> toPolicyEntities(List<InsuranceBean> list) {
		List<InsurancePolicyEntity> result = new ArrayList<InsurancePolicyEntity>();
		if (list == null) {
			return result;
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		long now = System.currentTimeMillis();
		for (InsuranceBean b : list) {
			InsurancePolicyEntity e = new InsurancePolicyEntity();
			e.setCarId(b.getCarID());
			e.setLicensePlateNo(b.getCarNo());
			e.setInsurancePolicyNo(b.getPolNo());
			e.setInsuranceType(b.getPlanCode());
			e.setInsuranceName(PolicyManager.PLAN_BIZ.equals(b.getPlanCode()) ? "商业险" : "交强险");
			String start = b.getInsuranceBeginTime() > 0 ? fmt.format(new Date(b.getInsuranceBeginTime())) : "";
			String end = b.getInsuranceEndTime() > 0 ? fmt.format(new Date(b.getInsuranceEndTime())) : "";
			e.setPeriodOfInsuranceStart(start);
			e.setPeriodOfInsuranceEnd(end);
			e.setPeriodOfInsuranceStr(start + " 至 " + end);
			if (b.getInsuranceEndTime() > 0) {
				e.setDaoqiDays(String.valueOf(Math.max(0, (b.getInsuranceEndTime() - now) / DAY)));
			}
			if (b.getInsuranceBeginTime() > 0) {
				e.setNoDangerDays(String.valueOf(Math.max(0, (now - b.getInsuranceBeginTime()) / DAY)));
			}
			result.add(e);
		}
		if (!result.isEmpty()) {
			refresh(result.get(0).getCarId());
		}
		return result;
	}

	/** 按车辆向服务器刷新保单（同一辆车刷新中不重复发出） */
	private void refresh(final String carId) {
		final OnPolicyListListener l = listener;
		if (!(l instanceof Context) || carId == null || carId.equals(refreshingCarId)) {
			return;
		}
		refreshingCarId = carId;
		final Context context = (Context) l;
		PolicyManager.getInstance(context).setCarId(carId);
		PolicyManager.loadPolicies(context, new PolicyManager.PolicyListener() {
			@Override
			public void setInsurancePolicy(List<Node> ins) {
				refreshingCarId = null;
				List<InsurancePolicyEntity> list = new ArrayList<InsurancePolicyEntity>();
				for (InsuranceBean b : InsuranceBean.queryInsuranceByCarID(carId)) {
					list.add(b == null ? null : single(b));
				}
				if (listener == l) {
					l.onPolicyListLoaded(list);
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

	/** 一张保单转成列表项（不再触发刷新） */
	private InsurancePolicyEntity single(InsuranceBean b) {
		OnPolicyListListener keep = listener;
		listener = null;
		List<InsuranceBean> one = new ArrayList<InsuranceBean>();
		one.add(b);
		InsurancePolicyEntity e = toPolicyEntities(one).get(0);
		listener = keep;
		return e;
	}
}
