/*
 * Lists navigation types in a popup. Tapping a row toggles whether its type id is in
 * FriendCircleCommunionActivity2's static checkedMap. A click does not change anything directly.
 * It broadcasts action brocastFlag1 with the type id, the name and a row key. Every row's receiver
 * hears it, and only the one whose type id and row key both match toggles the map entry and
 * switches the background between the checked and unchecked drawables. Each inflated row gets a
 * unique key from a static counter, stored in its text view's tag. Its receiver is stored in
 * tv_about's tag. memoryRecovery unregisters the receivers.
 */
package com.lorneno.qipai.adapter.friendCircle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.friend.FriendCircleCommunionActivity2;
import com.lorneno.qipai.data.NavigationInfo;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendTypeAdapter extends BaseAdapter {
    /**
     * The broadcast actions come from the class name, so every instance of this class uses the
     * same two actions. Receivers from two adapters would hear each other's clicks. Only the row
     * key, unique across instances, keeps them apart.
     */
    public final String myTag = getClass().getSimpleName() + "~~~";
    private final String brocastFlag1 = myTag + "1";
    /**
     * Inserted at the end of the name these are "FriendTypeAdapter~~~1" and
     * "FriendTypeAdapter~~~2".
     */
    private final String brocastFlag2 = myTag + "2"; // 前者是点击事件，后者是更新选中状态的
    private Activity mActivity;
    private List<BroadcastReceiver> receiverList;
    private List<NavigationInfo> navigationInfoList;
    private Resources mResources;
    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call. Anything a listener needs later is copied into a local
     * first, because this field will point at another row by then.
     */
    private ViewHolder viewHolder = null;
    private boolean position0LoadMore = false;
    /**
     * Static, so keys keep increasing across all instances and are never reused while the process
     * runs. The first inflated row gets 1.
     */
    private static int rowKeyCounter = 0;

    class ViewHolder {
        TextView mTextView;
        TextView tv_about;
        RelativeLayout rl_content;
        /**
         * The type id this view last bound, used by the position-0 skip test in getView.
         */
        Integer boundTypeId;
    }

    // 选中与未选中的背景
    Drawable mDrawable1, mDrawable2;

    public FriendTypeAdapter(Activity context, List<NavigationInfo> navigationInfos) {
        this.mActivity = context;
        this.navigationInfoList = navigationInfos;
        receiverList = new ArrayList<>();
        mResources = mActivity.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDrawable1 = mResources.getDrawable(R.drawable.border_friend_type_checked, mActivity.getTheme());
            mDrawable2 = mResources.getDrawable(R.drawable.border_friend_type_uncheck, mActivity.getTheme());
        } else {
            mDrawable1 = mResources.getDrawable(R.drawable.border_friend_type_checked);
            mDrawable2 = mResources.getDrawable(R.drawable.border_friend_type_uncheck);
        }
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return navigationInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.navigationInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_friend_type_view_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.myText);
            viewHolder.tv_about = (TextView) convertView.findViewById(R.id.tv_about);
            viewHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            // Pre-increment gives 1, 2, 3 to successive inflations. The key follows the view, not
            // the position, so it stays the same when a recycled view shows another type.
            viewHolder.mTextView.setTag(++rowKeyCounter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding any row sets the flag. After that, a getView for position 0 rebinds only when
        // the view does not already show position 0's type.
        if (position != 0 || !position0LoadMore || viewHolder.boundTypeId == null
                || viewHolder.boundTypeId != navigationInfoList.get(0).getId()) {
            // 位置0只处理一次
            position0LoadMore = true;
            final NavigationInfo navigationInfo = navigationInfoList.get(position);
            final String typeName = navigationInfo.getTitle();
            final int typeId = navigationInfo.getId();
            // Records what this view now shows. Example: the view at position 0 is bound to type
            // 5. When getView(0) is called again with the same view, the flag is true and 5 equals
            // the first entry's id, so the view is returned untouched.
            viewHolder.boundTypeId = typeId;
            LogUtil.myD(myTag + "typeI的：" + typeId);
            viewHolder.mTextView.setText(typeName);
            if (navigationInfo != null) {
                // Each view gets one receiver, created once and retargeted to the new type id on
                // rebind.
                MyBroadcastReceiver commentTag = (MyBroadcastReceiver) viewHolder.tv_about.getTag();
                if (commentTag == null) {
                    LogUtil.myD(myTag + "typeI的：" + typeId + ",,,11111");
                    commentTag = setCheckReceiverMethod(typeId, viewHolder.mTextView); // 接受设置check的广播
                    viewHolder.tv_about.setTag(commentTag);
                } else {
                    LogUtil.myD(myTag + "typeI的：" + typeId + ",,,2222");
                    commentTag.setPaiPinId(typeId);
                }
                // The background mirrors the current map membership. If the map is null, every row
                // shows the unchecked drawable.
                if (FriendCircleCommunionActivity2.checkedMap != null
                        && FriendCircleCommunionActivity2.checkedMap.containsKey(typeId)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.mTextView.setBackground(mDrawable1);
                    } else {
                        viewHolder.mTextView.setBackgroundDrawable(mDrawable1);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.mTextView.setBackground(mDrawable2);
                    } else {
                        viewHolder.mTextView.setBackgroundDrawable(mDrawable2);
                    }
                }
                // Captured here because the viewHolder field will have moved on by the time of the
                // click. Its tag supplies this view's row key.
                final TextView rowText = viewHolder.mTextView;
                viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no map, a click is only logged and nothing is broadcast.
                        if (FriendCircleCommunionActivity2.checkedMap != null) {
                            Intent mm = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("BUNDLE_OBJECT", typeId);
                            LogUtil.myD(myTag + "点击，" + typeId + ",size:" + receiverList.size());
                            mBundle.putString("BUNDLE_DETAIL_FLAG", typeName);
                            // The row key lets the receivers pick out this exact view among all
                            // rows that share the type id.
                            mBundle.putInt("BUNDLE_ROW", (Integer) rowText.getTag());
                            mm.putExtras(mBundle);
                            mm.setAction(brocastFlag1);
                            mActivity.sendBroadcast(mm);
                        } else {
                            LogUtil.myD(myTag + "checkedMap is null");
                        }
                    }
                });
            } else {
                LogUtil.myD(myTag + "navigationInfo is null");
            }
        }
        return convertView;
    }

    /**
     * @param typeId   作为paipinid传入的类型id
     * @param textView 做背景显示用的
     */
    private MyBroadcastReceiver setCheckReceiverMethod(int typeId, final TextView textView) {
        // Tied to one text view and matched on type id plus the view's row key, both checked when
        // a broadcast arrives.
        MyBroadcastReceiver setCheckReceiver = new MyBroadcastReceiver(typeId) {  // 更新选中方法的
            @Override
            public void onReceive(Context context, Intent intent) {
                int receiverTypeId = this.getPaiPinId();
                Bundle mBundle = intent.getExtras();
                final int id = mBundle.getInt("BUNDLE_OBJECT");
                String typeName = mBundle.getString("BUNDLE_DETAIL_FLAG");
                // Every row receiver gets every click, so this id and row check keeps one click
                // from toggling other rows.
                if (receiverTypeId == id && textView.getTag().equals(mBundle.getInt("BUNDLE_ROW"))) {
                    LogUtil.myD(receiverTypeId + "~sss~" + id);
                    // Toggles the entry. If it is present, it is removed and the row turns
                    // unchecked. If it is absent, the name is stored and the row turns checked.
                    // Example: id 3 is absent, so one tap puts (3, name) and checks the row, and a
                    // second tap removes it.
                    if (FriendCircleCommunionActivity2.checkedMap.containsKey(id)) {
                        FriendCircleCommunionActivity2.checkedMap.remove(id);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textView.setBackground(mDrawable2);
                        } else {
                            textView.setBackgroundDrawable(mDrawable2);
                        }
                    } else {
                        FriendCircleCommunionActivity2.checkedMap.put(id, typeName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textView.setBackground(mDrawable1);
                        } else {
                            textView.setBackgroundDrawable(mDrawable1);
                        }
                    }
                } else {
                    LogUtil.myD(receiverTypeId + "~~" + id);
                }
            }
        };
        // Listens on the click action, brocastFlag1.
        MyAndroidUtils.registerAppReceiver(mActivity, setCheckReceiver, new IntentFilter(brocastFlag1));
        receiverList.add(setCheckReceiver);
        return setCheckReceiver;
    }

    // 这里暂时停止了
    private MyBroadcastReceiver getCheckReceiverMethod(int typeId, final TextView textView) {
        // Listens on brocastFlag2 and only redraws the background from checkedMap without changing
        // it. It matches on type id alone, with no row key test.
        MyBroadcastReceiver getCheckReceiver = new MyBroadcastReceiver(typeId) { // 获取是否点击方法的
            @Override
            public void onReceive(Context context, Intent intent) {
                int receiverTypeId = this.getPaiPinId();
                Bundle mBundle = intent.getExtras();
                final int id = mBundle.getInt("BUNDLE_OBJECT");
                if (receiverTypeId == id) {
                    if (FriendCircleCommunionActivity2.checkedMap.containsKey(id)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textView.setBackground(mDrawable1);
                        } else {
                            textView.setBackgroundDrawable(mDrawable1);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textView.setBackground(mDrawable2);
                        } else {
                            textView.setBackgroundDrawable(mDrawable2);
                        }
                    }
                } else {
                    LogUtil.myD(receiverTypeId + "--" + id);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, getCheckReceiver, new IntentFilter(brocastFlag2));
        receiverList.add(getCheckReceiver);
        return getCheckReceiver;
    }

    // 释放内存
    public void memoryRecovery() {
        // Unregisters every stored receiver and nulls the list, so a repeated call skips the loop.
        if (receiverList != null) {
            for (BroadcastReceiver receiver : receiverList) {
                if (receiver != null) mActivity.unregisterReceiver(receiver);
            }
            receiverList = null;
        }
        MemoryRecoveryUtil.setObjectNull(mResources);
        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(mDrawable1);
        MemoryRecoveryUtil.setObjectNull(mDrawable2);
        MemoryRecoveryUtil.setObjectNull(mInflater);
    }

}
