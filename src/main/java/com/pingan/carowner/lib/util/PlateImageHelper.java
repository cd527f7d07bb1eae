package com.pingan.carowner.lib.util;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.util.Tools;

/**
 * 在控件下方弹出行驶证示例图（车架号、发动机号的位置）。
 */
public class PlateImageHelper {

	public static void show(Context context, View anchor, int resId) {
		Tools.showPopImage(context, resId, anchor);
	}
}
