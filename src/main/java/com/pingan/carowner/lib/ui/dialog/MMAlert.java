/*
 * Builds and shows a full-width list dialog pinned to the bottom of the screen in one static call.
 * The rows come from AlertAdapter: an optional title, the items, an optional footer and a cancel
 * label. A tap on a row reports its position, adjusted for the title row, to OnAlertSelectId and
 * then closes the dialog. The five-argument form is the six-argument form with no cancel listener.
 */
package com.pingan.carowner.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pingan.carowner.R;

/**
 * 万能的列表选择器
 *
 */
public final class MMAlert {
    /**
     * Private constructor: the class only holds static helpers and is never instantiated.
     */
    private MMAlert() {
    }

    /**
     * 选择按钮回调接口
     */
    public interface OnAlertSelectId {
        /**
         * Receives the tapped row position, shifted down by one when a non-empty title row is
         * shown.
         */
        void onClick(int whichButton);
    }

    /**
     * 显示一个万能的列表对话框，用户可以自定义显示的内容，各种回调的接口
     *
     * @param context      Context
     * @param title        顶部，可空
     * @param item         内容
     * @param addtion      尾部，可空
     * @param listener     OnAlertSELECTID
     * @param cancelListen 当为null的时候，已经有了一个默认的行为，即当点击外部的时候，取消。 否则执行cancelListen
     * @return Dialog
     */
    public static Dialog showAlert(Context context, final String title,
                                   String[] item, String addtion, final OnAlertSelectId listener,
                                   DialogInterface.OnCancelListener cancelListen) {
        // The cancel label is handed to the adapter as row text alongside the items.
        String cancle = context.getString(R.string.m_cancle);
        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        final LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        )).inflate(R.layout.alert_dialog_menu_layout, null);
        // A minimum width of 10000 px exceeds any screen, so the layout stretches to the full
        // width the window allows.
        layout.setMinimumWidth(10000);

        final ListView list = (ListView) layout.findViewById(R.id.content_list);
        list.setAdapter(new AlertAdapter(context,
                title, item, addtion, cancle));
        list.setDividerHeight(0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
                // With a title the first row is the header, so item indexes shift by one
                if (title != null && !title.equals("") && id - 1 >= 0) {
                    // For example, with title "Pick", tapping position 3 reports 2. listener is
                    // called without a null check, so it must be non-null or a tap throws
                    // NullPointerException.
                    listener.onClick(id - 1);
                    dlg.dismiss();
                    list.requestFocus();
                } else {
                    // Without a title (null or empty), the position is passed unchanged: tapping
                    // position 2 reports 2.
                    listener.onClick(id);
                    dlg.dismiss();
                    list.requestFocus();
                }
            }
        });
        android.view.Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The offsets and BOTTOM gravity are written into the window's attributes, and
        // onWindowAttributesChanged applies them.
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // A touch outside cancels the dialog. cancelListen, when given, is called on that cancel;
        // with null no listener is set and the dialog simply closes.
        dlg.setCanceledOnTouchOutside(true);


        if (cancelListen != null) {
            dlg.setOnCancelListener(cancelListen);
        }

        dlg.setContentView(layout);
        // The dialog is already visible when returned, so the caller only keeps it in order to
        // dismiss it.
        dlg.show();
        return dlg;
    }

    /**
     * 显示一个万能的列表对话框，用户可以自定义显示的内容，各种回调的接口
     *
     * @param context Context
     * @param title   顶部，可空
     * @param item    内容
     * @param addtion 尾部，可空
     * @param listen  回调
     * @return Dialog
     */
    public static Dialog showAlert(Context context, String title,
                                   String[] item, String addtion, OnAlertSelectId listen) {
        // Passes null, so only the default touch-outside cancel applies.
        return showAlert(context, title, item, addtion, listen, null);
    }
}
