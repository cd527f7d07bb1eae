package com.pingan.anydoor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;

import java.lang.reflect.Field;

/**
 * 任意门资源：取宿主的 Resources，按布局 id 生成视图，按类名与字段名查资源 id.
 */
public class ResourceUtils {

    public static Resources getResources() {
        Context context = PAAnydoor.getInstance().getContext();
        return context == null ? null : context.getResources();
    }

    /** 任意门已初始化（有上下文）. */
    public static boolean isAnydoorReady() {
        return PAAnydoor.getInstance().getContext() != null;
    }

    public static boolean isAvailable() {
        return getResources() != null;
    }

    public static View inflate(Activity activity, int layoutId, ViewGroup root) {
        return LayoutInflater.from(activity).inflate(layoutId, root);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    /** 按 "包名.R.类型.名字" 取资源 id，没有时为 0. */
    public static int getInnerRIdValue(String name) {
        try {
            int rIndex = name.indexOf(".R.");
            String pkg = name.substring(0, rIndex);
            String rest = name.substring(rIndex + 3);
            int dot = rest.indexOf('.');
            Class<?> cls = Class.forName(pkg + ".R$" + rest.substring(0, dot));
            Field field = cls.getField(rest.substring(dot + 1));
            return field.getInt(null);
        } catch (Exception e) {
            HFLogger.e("ResourceUtils", "no resource " + name);
            return 0;
        }
    }
}
