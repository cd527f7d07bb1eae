package com.garnonia.hyperion.core.hfhybird;

import android.webkit.WebView;

import com.garnonia.hyperion.core.hflog.HFLogger;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS 调 Native 的登记处：initNativeFun 把一个类的 public static 方法（第一个参数为
 * {@link HFJsCallbackParam}）登记为 JS 模块「类名.方法名」；页面注入的脚本经 prompt 把调用送来，
 * doNativeCall 找到方法并执行.
 * <p>
 * 模块方法在页面中的写法：模块名.方法名(成功回调, 失败回调, 参数...)；公共写法：
 * Hyperion.call(模块名, 方法名, [参数...], 全局回调函数名)，结果交给该函数；Native 主动回调页面
 * （HFHybrid.callJsComFunction）经 Hyperion._callback.
 * prompt 的内容为 JSON：{module, method, args:[...], success, fail}.
 */
public class HFNativeFunManager {

	private static final String TAG = "HFNativeFunManager";

	/** 模块名 → (方法名 → 同名的各个重载). */
	private static final Map<String, Map<String, List<Method>>> MODULES = new LinkedHashMap<String, Map<String, List<Method>>>();
	private static String sInjectedJS = "";

	/** 登记一个功能类的 JS 方法. */
	public static synchronized void initNativeFun(Class nativeClass) {
		if (nativeClass == null) {
			return;
		}
		Map<String, List<Method>> methods = new LinkedHashMap<String, List<Method>>();
		for (Method method : nativeClass.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (Modifier.isStatic(method.getModifiers()) && types.length > 0
					&& types[0] == HFJsCallbackParam.class) {
				List<Method> overloads = methods.get(method.getName());
				if (overloads == null) {
					overloads = new ArrayList<Method>();
					methods.put(method.getName(), overloads);
				}
				overloads.add(method);
			}
		}
		MODULES.put(nativeClass.getSimpleName(), methods);
		initInjectedNatvieFunToJS();
	}

	/** 按登记的模块生成注入页面的脚本. */
	public static synchronized void initInjectedNatvieFunToJS() {
		StringBuilder js = new StringBuilder("javascript:(function(){");
		for (Map.Entry<String, Map<String, List<Method>>> module : MODULES.entrySet()) {
			String name = module.getKey();
			js.append("var m=window.").append(name).append("=window.").append(name).append("||{};");
			for (String method : module.getValue().keySet()) {
				js.append("m.").append(method).append("=function(){return window.Hyperion&&Hyperion._invoke('")
						.append(name).append("','").append(method).append("',arguments);};");
			}
		}
		js.append("})()");
		sInjectedJS = js.toString();
	}

	public static String getInjectedJSString() {
		return sInjectedJS;
	}

	/** 公共模块 Hyperion：登记回调、发起调用、接收 Native 的回调. */
	public static String getCommonInjectedJS() {
		return "javascript:(function(){if(window.Hyperion&&window.Hyperion._invoke)return;"
				+ "var H=window.Hyperion={_cbs:{},_id:0};"
				+ "H._reg=function(fn){if(typeof fn!=='function')return null;var id='cb'+(++H._id);H._cbs[id]=fn;"
				+ "return 'Hyperion._cbs.'+id;};"
				+ "H._invoke=function(module,method,args){var a=Array.prototype.slice.call(args);"
				+ "var s=H._reg(a.shift()),f=H._reg(a.shift());"
				+ "return prompt(JSON.stringify({module:module,method:method,args:a,success:s,fail:f}));};"
				+ "H.call=function(module,method,args,callback){"
				+ "return prompt(JSON.stringify({module:module,method:method,args:args||[],success:callback,fail:callback}));};"
				+ "H._callback=function(name,status,param){var fn=H._cbs[name]||window[name];"
				+ "if(typeof fn==='function')fn(status,param);};"
				+ "})()";
	}

	/**
	 * 执行页面 view 送来的调用，返回交给 prompt 的值（方法的返回值，没有时为空串）；回调只送回 view.
	 */
	public static String doNativeCall(String message, String domain, WebView view) {
		try {
			JSONObject call = new JSONObject(message);
			String moduleName = call.optString("module");
			String methodName = call.optString("method");
			JSONArray args = call.optJSONArray("args");
			Method method;
			synchronized (HFNativeFunManager.class) {
				Map<String, List<Method>> module = MODULES.get(moduleName);
				method = module == null ? null : overload(module.get(methodName), args == null ? 0 : args.length());
			}
			if (method == null) {
				HFLogger.w(TAG, "no native function " + moduleName + "." + methodName);
				return "";
			}
			if (!HFPermissionManager.getInstance().isPermitted(moduleName, methodName)) {
				HFLogger.w(TAG, "not permitted " + moduleName + "." + methodName + " from " + domain);
				return "";
			}
			HFJsCallbackParam param = new HFJsCallbackParam(nullIfEmpty(call.optString("success", null)),
					nullIfEmpty(call.optString("fail", null)));
			param.setWebView(view);
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[types.length];
			values[0] = param;
			for (int i = 1; i < types.length; i++) {
				Object arg = args == null ? null : args.opt(i - 1);
				values[i] = convert(arg, types[i]);
			}
			Object result = method.invoke(null, values);
			return result == null ? "" : String.valueOf(result);
		} catch (Exception e) {
			HFLogger.e(TAG, "native call failed: " + e);
			return "";
		}
	}

	/** 页面给出几个参数就用接受几个参数的重载；没有时用参数最多的那个. */
	private static Method overload(List<Method> overloads, int argCount) {
		if (overloads == null) {
			return null;
		}
		Method widest = null;
		for (Method method : overloads) {
			int count = method.getParameterTypes().length - 1;
			if (count == argCount) {
				return method;
			}
			if (widest == null || count > widest.getParameterTypes().length - 1) {
				widest = method;
			}
		}
		return widest;
	}

	private static String nullIfEmpty(String s) {
		return s == null || s.length() == 0 || "null".equals(s) ? null : s;
	}

	private static Object convert(Object arg, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			if (arg instanceof Number) {
				return ((Number) arg).intValue();
			}
			try {
				return Integer.parseInt(String.valueOf(arg));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		if (type == boolean.class || type == Boolean.class) {
			return arg instanceof Boolean ? arg : Boolean.valueOf(String.valueOf(arg));
		}
		if (arg == null || arg == JSONObject.NULL) {
			return null;
		}
		return String.valueOf(arg);
	}
}
