/*
 * Runs the goods search screen: on creation it builds the views, loads the stored search records
 * through SearchDao, registers five app broadcast receivers and calls getHotSeeLog(8) on
 * SearchService. A search can start from the search button, a tapped hot-term tag or a record
 * broadcast, and each of these goes through onSearch. onSearch asks SearchService to search and
 * log the term, stores a timestamped record and reloads the record list. Results, hot terms and
 * record changes come back only as broadcasts, which the receivers turn into layout changes.
 * gotoDetail is a static helper that opens the matching detail screen for a result item.
 */
package com.lorneno.qipai.activity.basic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.fixedprice.FixedPriceDetailActivity_ptr;
import com.lorneno.qipai.activity.fixedprice.SoldOutDetailActivity;
import com.lorneno.qipai.activity.today.TodayDetailActivity;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.adapter.SearchRecordAdapter;
import com.lorneno.qipai.adapter.SearchResultAdapter;
import com.lorneno.qipai.dao.SearchDao;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SearchRecord;
import com.lorneno.qipai.myService.SearchService;
import com.lorneno.qipai.service.SystemDateTimeService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.ClearEditText;
import com.lorneno.qipai.ui.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SearchActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Used as the log tag when a search result broadcast carries an unrecognised code.
     */
    private final String myTag = getClass().getSimpleName();
    private SearchService searchService;
    private ImageView iv_back;
    private ListView recordListView; // 显示搜索记录列表
    private ListView searchListView; // 显示搜索结果列表
    private ClearEditText searchClearEdit;
    private TextView tv_search;
    private LinearLayout cleanLin;
    /**
     * Replaced by each sdao.queryAll() call. The record adapter is handed whichever list is
     * current when it is created or updated.
     */
    private ArrayList<SearchRecord> searchRecordlist = new ArrayList<SearchRecord>();
    /**
     * Handed to the result adapter at construction, then replaced by the list from each successful
     * result broadcast.
     */
    private ArrayList<PaiPinInfo> searchResultList = new ArrayList<PaiPinInfo>();
    private SearchRecordAdapter mAdapter;
    private SearchResultAdapter searchResultAdapter;
    private LinearLayout ll_hot_search; // 热门搜索
    private FlowLayout myFlowLayout;
    private LinearLayout ll_search_record;
    private SearchDao sdao;
    private BroadcastReceiver hotFlagReceiver;
    private BroadcastReceiver searchResultReceiver;
    private BroadcastReceiver deleteRecordReceiver;
    private BroadcastReceiver searchByRecordReceiver;
    private BroadcastReceiver clearAllRecordReceiver;
    /**
     * Holds the trimmed text from the last press of the search button.
     */
    private String editstr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initSearchRecord(); // 初始化搜索记录列表
        // Fetched before registerMyReceiver, because the receivers' onSearch calls use it.
        searchService = SearchService.getInstance(this);
        registerMyReceiver();
        // The hot terms are not returned here; they arrive through hotFlagReceiver, which is
        // registered on the line above.
        searchService.getHotSeeLog(8);
        // A stored hint replaces the layout's hint only when it is non-empty.
        String hint = SharedPreferencesRole.getInstance(this).getString(
                "SEARCH_HINT", "");
        if (!TextUtils.isEmpty(hint)) {
            searchClearEdit.setHint(hint);
        }
    }

    /**
     * 广播注册
     */
    private void registerMyReceiver() {
        // A missing list leaves the hot-search area untouched. Any non-null list, even an empty
        // one, makes the area visible and rebuilds the tags.
        hotFlagReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<String> hotFlagList = intent.getStringArrayListExtra("BUNDLE_HOT_FLAG");
                if (null != hotFlagList) {
                    ll_hot_search.setVisibility(View.VISIBLE);
                    initHotRecord(hotFlagList);
                }
            }
        };
        // Code "1001" with a list shows the results and hides the pre-search layout. Code "1002",
        // or "1001" without a list, only shows an empty-result toast. Any other code, including a
        // missing one, shows a failure toast and logs the code.
        searchResultReceiver = new BroadcastReceiver() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (null != code && code.equals("1001")) { // 搜索成功
                    // The received list replaces the field and is passed to the adapter before the
                    // refresh, so the adapter shows the new list, not the old one.
                    searchResultList = myBundle
                            .getParcelableArrayList("BUNDLE_SEARCH_PAIPININFO_LIST");
                    if (null != searchResultList) {
                        cleanLin.setVisibility(View.GONE); // 隐藏搜索前的布局
                        ll_search_record.setVisibility(View.VISIBLE); // 显示搜索记录布局
                        searchListView.setVisibility(View.VISIBLE); // 显示搜索结果列表
                        searchResultAdapter
                                .setSearchResultList(searchResultList);
                        searchResultAdapter.notifyDataSetChanged(); // 刷新界面，即搜索结果列表
                    } else {
                        showShortToast("搜索结果为空！");
                    }
                } else if (null != code && code.equals("1002")) { // 返回数据为空，提示用户
                    showShortToast("搜索结果为空");
                } else {
                    // 搜索失败，提示用户
                    showShortToast("搜索失败！");
                    Log.d(myTag, "code:" + code);
                }
            }
        };
        // RECORD_ID defaults to 0 when absent. After the delete, the records are re-read from the
        // database. When none remain, the whole record block is hidden instead of showing an empty
        // list.
        deleteRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int record_id = intent.getIntExtra("RECORD_ID", 0);
                sdao.deleteById(record_id); // 删除该条记录
                searchRecordlist = sdao.queryAll();
                if (null != searchRecordlist && searchRecordlist.size() > 0) {
                    mAdapter.setSearchRecordlist(searchRecordlist);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ll_search_record.setVisibility(View.GONE); // 隐藏搜索记录布局
                }

            }
        };
        // Fills the box with the record's term, moves the cursor to its end and runs a full
        // search. Through onSearch this also stores the term as a new record.
        searchByRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String value = intent.getStringExtra("BUNDLE_SEARCH_BY_RECORD");
                searchClearEdit.setText(value);
                setEditTextCursorEnd(searchClearEdit);
                onSearch(value);
            }
        };
        // Empties both the in-memory list and the database before hiding the block, so a later
        // initSearchRecord finds nothing to show.
        clearAllRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                searchRecordlist.clear();
                sdao.deleteAll();
                ll_search_record.setVisibility(View.GONE); // 隐藏搜索记录布局
                mAdapter.notifyDataSetChanged(); // 刷新界面，即搜索记录列表
            }
        };
        // 注册广播
        MyAndroidUtils.registerAppReceiver(this, hotFlagReceiver, new IntentFilter(
                "BROADCAST_HOT_SEARCH_FLAG"));
        MyAndroidUtils.registerAppReceiver(this, searchResultReceiver, new IntentFilter(
                "BROADCAST_SEARCH_RESULT"));
        MyAndroidUtils.registerAppReceiver(this, deleteRecordReceiver, new IntentFilter(
                "BROADCAST_DELETE_RECORD"));
        MyAndroidUtils.registerAppReceiver(this, searchByRecordReceiver, new IntentFilter(
                "BROADCAST_SEARCH_BY_RECORD"));
        MyAndroidUtils.registerAppReceiver(this, clearAllRecordReceiver, new IntentFilter(
                "BROADCAST_CLEAR_ALL_RECORD"));
    }

    /**
     * 初始化views
     */
    private void initView() {
        // All views are looked up before any adapter or listener is attached. The result adapter
        // starts on the empty result list, while the record adapter is only created in
        // initSearchRecord.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        searchClearEdit = (ClearEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        recordListView = (ListView) findViewById(R.id.search_record_list);
        searchListView = (ListView) findViewById(R.id.search_result_list);
        cleanLin = (LinearLayout) findViewById(R.id.search_record_layout);
        myFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
        ll_hot_search = (LinearLayout) findViewById(R.id.ll_hot_search);
        ll_search_record = (LinearLayout) findViewById(R.id.ll_search_record);
        searchResultAdapter = new SearchResultAdapter(this, searchResultList);
        searchListView.setAdapter(searchResultAdapter);
        tv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The watcher restores the pre-search layout whenever the box becomes empty.
        searchClearEdit.addTextChangedListener(tbxSearch_TextChanged);
    }

    /**
     * 动态添加热门搜索控件
     */
    private void initHotRecord(ArrayList<String> hotFlagList) {
        // 先清空子布局中所有的控件
        myFlowLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < hotFlagList.size(); i++) {
            // Inflating with attachToRoot false returns the tag itself, so the addView below adds
            // each tag exactly once.
            TextView view = (TextView) mInflater.inflate(R.layout.hot_item,
                    myFlowLayout, false);
            // Each tag keeps its own term. Tapping it fills the box, puts the cursor at the end
            // and searches, just as picking a record does.
            final String textView = hotFlagList.get(i);
            view.setText(textView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchClearEdit.setText(textView);
                    searchClearEdit.setSelection(textView.length());
                    onSearch(textView);
                }
            });
            myFlowLayout.addView(view);
        }
    }

    /**
     * 初始化搜索记录列表
     */
    private void initSearchRecord() {
        // Makes a new SearchDao each call. Only when records exist does it build a new
        // SearchRecordAdapter on them and show the record block; with no records, the block
        // visibility and any earlier adapter stay as they were. onSearch and the text watcher call
        // this again, so each call replaces sdao, and mAdapter whenever records exist.
        sdao = new SearchDao(this);
        searchRecordlist = sdao.queryAll();
        if (null != searchRecordlist && searchRecordlist.size() > 0) {
            mAdapter = new SearchRecordAdapter(this, searchRecordlist);
            recordListView.setAdapter(mAdapter);
            ll_search_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索功能
     */
    private void onSearch(String value) {
        // Results are not returned here; searchResultReceiver handles them when the broadcast
        // arrives.
        searchService.searchGoods(value);
        // Logs the term against the logged-in user's id from SharedPreferencesLogin.
        searchService
                .addSeeLog(SharedPreferencesLogin.getInstance(this).getId(),
                        value);
        // 添加搜索记录
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The record time comes from SystemDateTimeService.CurrentSystemDateTime rather than the
        // device clock, formatted as "yyyy-MM-dd HH:mm:ss".
        Date curDate = new Date(SystemDateTimeService.CurrentSystemDateTime);
        String timestr = formatter.format(curDate);
        // Id 0 is passed for the new record, and the reload that follows makes it appear in the
        // list.
        sdao.insert(new SearchRecord(0, value, timestr));
        initSearchRecord();
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();// 关掉该Activity
                // The closing animation is set right after finish so it applies to this exit.
                overridePendingTransition(R.anim.h_scenecloseenter,
                        R.anim.h_scenecloseexit); // 退出效果
                break;
            case R.id.tv_search: // 搜索
                // Whitespace-only input such as "   " trims to empty and starts no search.
                editstr = searchClearEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(editstr)) {
                    onSearch(editstr);
                }
                break;
            default:
                break;
        }
    }

    // 监听搜索框文字变化，清空时恢复搜索记录
    private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptying the box does anything; typing alone never searches. Clearing hides the
            // results, shows the pre-search layout and reloads the records.
            if (TextUtils.isEmpty(s)) {
                searchListView.setVisibility(View.GONE); // 隐藏搜索结果列表
                cleanLin.setVisibility(View.VISIBLE);
                initSearchRecord();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The five receivers registered in registerMyReceiver are unregistered here.
        unregisterReceiver(hotFlagReceiver);
        unregisterReceiver(searchResultReceiver);
        unregisterReceiver(deleteRecordReceiver);
        unregisterReceiver(searchByRecordReceiver);
        unregisterReceiver(clearAllRecordReceiver);
        // Listeners and adapters are detached and the view fields nulled, so they stop pointing at
        // this activity's views.
        if (null != iv_back) {
            iv_back.setOnClickListener(null);
            iv_back = null;
        }
        if (null != searchClearEdit) {
            searchClearEdit.removeTextChangedListener(tbxSearch_TextChanged);
            searchClearEdit = null;
        }
        if (null != tv_search) {
            tv_search.setOnClickListener(null);
            tv_search = null;
        }
        if (null != recordListView) {
            recordListView.setAdapter(null);
            recordListView = null;
        }
        if (null != searchListView) {
            searchListView.setAdapter(null);
            searchListView = null;
        }
        if (null != cleanLin) {
            cleanLin = null;
        }
        if (null != cleanLin) {
            cleanLin = null;
        }
        // Both data lists are emptied rather than nulled, because the receivers and adapters refer
        // to them without null checks.
        if (null != searchRecordlist) {
            searchRecordlist.clear();
        }
        if (null != searchResultList) {
            searchResultList.clear();
        }
        if (null != mAdapter) {
            mAdapter = null;
        }
        if (null != searchResultAdapter) {
            searchResultAdapter = null;
        }
        if (null != myFlowLayout) {
            myFlowLayout = null;
        }
        if (null != sdao) {
            sdao = null;
        }
    }

    /**
     * 根据点击的item的属性跳转不同的拍品详情
     */
    public static void gotoDetail(PaiPinInfo paiPinInfo,Context mContext){
        // Routes by getPosition: 2 opens TomorrowDetailActivity, 3 opens TodayDetailActivity, 4
        // opens one of two fixed-price screens, and anything else only logs. Every intent started
        // here carries the item as a Parcelable under BUNDLE_PAIPIN_CONTENT. Each also sets
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity Context starts an
        // activity.
        int position = paiPinInfo.getPosition();
        switch (position) {
            case 2: // 明日拍品
                Intent intent2 = new Intent();
                intent2.setClass(mContext,
                        TomorrowDetailActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent2.putExtra("BUNDLE_PAIPIN_CONTENT",
                        (Parcelable) paiPinInfo);
                mContext.startActivity(intent2);
                break;
            case 3: // 今日拍品
                Intent intent3 = new Intent();
                intent3.setClass(mContext,
                        TodayDetailActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent3.putExtra("BUNDLE_PAIPIN_CONTENT",
                        (Parcelable) paiPinInfo);
                mContext.startActivity(intent3);
                break;
            case 4: // 一口价拍品
                Intent intent4 = new Intent();
                // A delisted item (isDel 1) goes to SoldOutDetailActivity whatever its stock.
                // Otherwise, stock above 0 opens FixedPriceDetailActivity_ptr, and 0 or less opens
                // SoldOutDetailActivity. For example, isDel 0 with number 3 opens the fixed-price
                // screen, and isDel 0 with number 0 opens the sold-out screen.
                int isDel = paiPinInfo.getIsDel(); // 是否已下架：1-已下架
                int total = paiPinInfo.getNumber(); // 库存数量
                LogUtil.e("SearchActivity", "isDel:" + isDel + "\ttotal:"
                        + total + "\tid:" + paiPinInfo.getId());
                // 判断是否已下架商品
                if (isDel == 1) {
                    intent4.setClass(mContext,
                            SoldOutDetailActivity.class);
                } else {
                    // 判断商品库存数量
                    if (total > 0) {
                        intent4.setClass(
                                mContext,
                                FixedPriceDetailActivity_ptr.class);
                    } else {
                        intent4.setClass(mContext,
                                SoldOutDetailActivity.class);
                    }
                }
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent4.putExtra("BUNDLE_PAIPIN_CONTENT",
                        (Parcelable) paiPinInfo);
                mContext.startActivity(intent4);
                break;
            default:
                LogUtil.myD("拍品属于未知区域，positon:" + position);
                break;
        }
    }
}
