/*
 * Shows the device image list from AlbumHelper in a grid and lets the user select up to
 * MAX_IAMGE_COUNT images. The selection lives in the static Constants.tempSelectMap, keyed by grid
 * position, so it is shared with the screen that launched this one. The finish button shows
 * "selected/max" and is clickable only while the map is non-empty. Tapping it returns RESULT_OK
 * and leaves the map for the caller to read. The back icon, the cancel button and the back key all
 * clear the map before closing.
 */
package com.lorneno.qipai.activity.mine.join;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.AlbumGridViewAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.tools.AlbumHelper;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 功能：AlbumActivity
 * 作用：图片梳理界面
 **/
@SuppressLint("NewApi")
public class AlbumActivity extends BasicActivity {
    private ImageView iv_back;
    private GridView gridView;
    private AlbumGridViewAdapter gridImageAdapter;
    private Button okButton, cancel;
    private ArrayList<ImageItem> dataList;
    private AlbumHelper helper;
    private TextView tv;
    /**
     * Overwritten in onCreate from the "BUNDLE_MAX_IMAGE" extra, which defaults to 1.
     */
    private int MAX_IAMGE_COUNT = 1;

    /**
     * Redraws the grid whenever a "data.broadcast.action" broadcast arrives.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            gridImageAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        // Registered before init() runs; onDestroy unregisters it.
        MyAndroidUtils.registerAppReceiver(this, broadcastReceiver, filter);

        MAX_IAMGE_COUNT = getIntent().getIntExtra("BUNDLE_MAX_IMAGE", 1);
        init();
        initListener();
        isShowOkBt();
    }

    private void init() {
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        dataList = helper.getImageList();
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new CancelListener());
        gridView = (GridView) findViewById(R.id.myGrid);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Collects the image ids already in the shared map, so the adapter can show earlier
        // selections as checked when the screen reopens.
        ArrayList<String> idList = new ArrayList<String>();
        Set<Integer> set = Constants.tempSelectMap.keySet();
        Iterator<Integer> iter = set.iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            ImageItem value = Constants.tempSelectMap.get(key);
            idList.add(value.getImageId());
        }

        gridImageAdapter = new AlbumGridViewAdapter(this, dataList, idList);
        gridView.setAdapter(gridImageAdapter);
        tv = (TextView) findViewById(R.id.myText);
        // The myText view replaces the grid when dataList is empty.
        gridView.setEmptyView(tv);
        okButton = (Button) findViewById(R.id.ok_button);
        setBtnBg();
        // The label reads as the finish string plus a count, for example "(2/3)" with two images
        // chosen and a limit of 3.
        okButton.setText(getResources().getString(R.string.finish) + "(" + Constants.tempSelectMap.size() + "/" + MAX_IAMGE_COUNT + ")");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way discards the whole selection, not just the changes made on this
                // visit.
                Constants.tempSelectMap.clear();
                AlbumActivity.this.overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                AlbumActivity.this.finish();
            }
        });
    }

    /**
     * 设置底色
     */
    private void setBtnBg() {
        if (Constants.tempSelectMap.size() > 0) {
            okButton.setBackgroundResource(R.drawable.btn_bg);
        } else {
            okButton.setBackgroundResource(R.drawable.btn_bg_grey);
        }
    }

    private void initListener() {

        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
                // At the limit, every tap forces the toggle off. If the tapped position was
                // already selected it is removed; otherwise the limit toast is shown. With a limit
                // of 1 and position 4 selected, tapping 7 shows the toast, while tapping 4 removes
                // it and the label becomes "(0/1)".
                if (Constants.tempSelectMap.size() >= MAX_IAMGE_COUNT) {
                    toggleButton.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeOneData(position)) {
                        Toast.makeText(AlbumActivity.this, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
                    }
                    setBtnBg();
                    isShowOkBt();
                } else {
                    if (isChecked) {
                        chooseBt.setVisibility(View.VISIBLE);
                        // Keying by position means a single grid position is stored at most once.
                        Constants.tempSelectMap.put(position, dataList.get(position));
                        setBtnBg();
                        okButton.setText(getResources().getString(R.string.finish) + "(" + Constants.tempSelectMap.size() + "/" + MAX_IAMGE_COUNT + ")");
                    } else {
                        Constants.tempSelectMap.remove(position);
                        setBtnBg();
                        chooseBt.setVisibility(View.GONE);
                        okButton.setText(getResources().getString(R.string.finish) + "(" + Constants.tempSelectMap.size() + "/" + MAX_IAMGE_COUNT + ")");
                    }
                    isShowOkBt();
                }
            }

        });

        okButton.setOnClickListener(new AlbumSendListener());

    }

    /**
     * Returns false when the position was not selected, which tells the caller to show the limit
     * toast instead.
     */
    private boolean removeOneData(int positon) {
        if (Constants.tempSelectMap.containsKey(positon)) {
            Constants.tempSelectMap.remove(positon);
            okButton.setText(getResources().getString(R.string.finish) + "(" + Constants.tempSelectMap.size() + "/" + MAX_IAMGE_COUNT + ")");
            return true;
        }
        return false;
    }

    /**
     * Both branches set the same label. Only pressed state, clickability and text colour differ,
     * so AlbumSendListener cannot fire with nothing selected.
     */
    public void isShowOkBt() {

        if (Constants.tempSelectMap.size() > 0) {
            okButton.setText(getResources().getString(R.string.finish) + "(" + Constants.tempSelectMap.size() + "/" + MAX_IAMGE_COUNT + ")");
            okButton.setPressed(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
        } else {
            okButton.setText(getResources().getString(R.string.finish) + "(" + Constants.tempSelectMap.size() + "/" + MAX_IAMGE_COUNT + ")");
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
        }

    }

    @Override
    protected void onRestart() {
        // Resyncs the button state when the activity comes back to the foreground.
        isShowOkBt();
        super.onRestart();
    }

    private class CancelListener implements View.OnClickListener {// 取消按钮的监听器
        @Override
        public void onClick(View v) {
            Constants.tempSelectMap.clear();
            AlbumActivity.this.finish();
        }

    }

    private class AlbumSendListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The map is deliberately not cleared here, because it carries the result back to the
            // caller.
            AlbumActivity.this.setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is consumed. Returning true stops the default
        // back handling, so the map is always cleared before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Constants.tempSelectMap.clear();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the matching removal of the receiver registered in onCreate.
        unregisterReceiver(broadcastReceiver);

        if (gridView != null) {
            gridView.setAdapter(null);
            gridView = null;
        }

        if (tv != null) {
            tv = null;
        }

        if (gridImageAdapter != null) {
            gridImageAdapter = null;
        }

        if (okButton != null) {
            okButton.setOnClickListener(null);
            okButton = null;
        }

        if (cancel != null) {
            cancel.setOnClickListener(null);
            cancel = null;
        }

        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }

        if (helper != null) {
            helper = null;
        }

    }
}
