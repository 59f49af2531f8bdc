package com.lorneno.qipai.ui.DatePicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择对话框，月份从1开始
 */
public class SelectDateDialog {

    private Activity mActivity;
    private OnClickListener mListener;

    public SelectDateDialog(Activity activity) {
        mActivity = activity;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** 显示对话框，初始为year年month月day日 */
    public void show(int year, int month, int day) {
        final DatePicker datePicker = new DatePicker(mActivity);
        datePicker.init(year, month - 1, day, null);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(datePicker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        // 回调返回true时对话框不关闭
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (mListener == null || !mListener.onSure(datePicker.getYear(), datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth(), calendar.getTimeInMillis())) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mListener == null || !mListener.onCancel()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public interface OnClickListener {

        boolean onSure(int year, int month, int day, long time);

        boolean onCancel();
    }
}
