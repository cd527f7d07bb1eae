package com.pingan.anydoor.nativeui.plugin.secondmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pingan.anydoor.module.plugin.PluginLauncher;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

import java.util.List;

/**
 * 分类插件的二级菜单：点分类插件时在它上方弹出其子插件，点子插件打开它.
 */
public class SecondMenuManager {

    private static SecondMenuManager instance;
    private PopupWindow popup;

    public static synchronized SecondMenuManager getInstance() {
        if (instance == null) {
            instance = new SecondMenuManager();
        }
        return instance;
    }

    public void show(View anchor, List<PluginInfo> plugins) {
        dismiss();
        Context context = anchor.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xF0FFFFFF);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final PluginInfo info : plugins) {
            TextView item = new TextView(context);
            item.setText(info.getTitle() == null ? info.name : info.getTitle());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    PluginLauncher.getInstance().launchPlugin(info, true, false);
                }
            });
            list.addView(item);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        list.measure(0, 0);
        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - list.getMeasuredHeight());
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
