/*
 * Shows a list of friend-circle messages as RecyclerView rows. Each row has an avatar, nickname
 * and time, then either the comment text or a praise icon, then the post's text or its image. The
 * list lives in a static field set through the static setter, and getItemCount reports zero until
 * it is set. An image is loaded in two steps. Binding asks SysPicService for the picture by its
 * number and id. Later, a receiver kept in the row's content ImageView tag handles the
 * "BROADCAST_SYSPIC" reply, but only if the reply's id still matches the row. unregisterMyReceiver
 * unregisters every receiver the adapter created.
 */
package com.lorneno.qipai.adapter.friendCircle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.friend.FriendDetailActivity;
import com.lorneno.qipai.data.FriendMessageInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendNewMessageAdapter extends RecyclerView.Adapter<FriendNewMessageAdapter.ContentViewHolder> {

    private Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    /**
     * Shared by every instance of this adapter. The setter replaces the reference, and binding
     * reads it directly by position.
     */
    public static ArrayList<FriendMessageInfo> friendMessageInfoArrayList;
    /**
     * Sent with each picture request and checked in the receiver, so replies on the same broadcast
     * action that were meant for other screens are skipped.
     */
    private final String FRIEND_NEW_MESSAGE_IMAGE_FLAG = "FRIEND_NEW_MESSAGE_IMAGE_FLAG";
    private SysPicService sysPicService;
    /**
     * Every receiver this adapter registers, kept so unregisterMyReceiver can unregister them. It
     * is set to null once they are released.
     */
    private List<BroadcastReceiver> receiverList;

    public FriendNewMessageAdapter(Activity context) {
        mActivity = context;
        mLayoutInflater = LayoutInflater.from(context);
        sysPicService = SysPicService.getInstance(mActivity);
        receiverList = new ArrayList<>();
    }

    public static void setFriendMessageInfoArrayList(ArrayList<FriendMessageInfo> friendMessageInfoArrayList) {
        FriendNewMessageAdapter.friendMessageInfoArrayList = friendMessageInfoArrayList;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(mLayoutInflater.inflate(R.layout.friend_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        final FriendMessageInfo friendMessageInfo = friendMessageInfoArrayList.get(position);
        if (friendMessageInfo != null) {
            // One id serves three roles: the receiver's match key, the id sent with the picture
            // request, and the extra passed to the detail screen.
            final int fcId = friendMessageInfo.getCOFID();
            GlideUtils.loadStringRes(holder.iv_photo, friendMessageInfo.getUserPhoto(), null, null);
            holder.tv_item_title.setText(friendMessageInfo.getNickName());
            holder.tv_item_time.setText(TimeUtil.Timestamp2Str(friendMessageInfo.getTimeAdd()));

            // Only the exact type string "评论" shows the comment text and hides the praise icon.
            // Any other value, null included, shows the praise icon instead.
            if ("评论".equals(friendMessageInfo.getType())) {
                holder.tv_item_comment.setVisibility(View.VISIBLE);
                holder.tv_item_comment.setText(friendMessageInfo.getComment());
                holder.iv_item_praise.setVisibility(View.GONE);
            } else {
                holder.tv_item_comment.setVisibility(View.GONE);
                holder.iv_item_praise.setVisibility(View.VISIBLE);
            }
            // Each holder gets one receiver, created on its first bind and kept in the image
            // view's tag. Later binds only retarget its id. Example: a holder bound to id 7 is
            // rebound to id 9, so setPaiPinId(9) runs, and a late reply for 7 then fails the id
            // check and leaves the image alone.
            MyBroadcastReceiver priceTag = (MyBroadcastReceiver) holder.iv_content.getTag();
            if (priceTag == null) {
                priceTag = registerImageReceiver(fcId, holder.iv_content);
                holder.iv_content.setTag(priceTag);
            } else {
                priceTag.setPaiPinId(fcId);
            }
            String imgUrl = friendMessageInfo.getPicNo();
            // A null or empty picture number shows the text content. Otherwise the image view is
            // made visible and only a request is sent. The picture appears when the receiver gets
            // the reply.
            if (TextUtils.isEmpty(imgUrl)) {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(friendMessageInfo.getCContent());
                holder.iv_content.setVisibility(View.GONE);
            } else {
                holder.tv_content.setVisibility(View.GONE);
                holder.iv_content.setVisibility(View.VISIBLE);
                // 根据图片编号获取图片地址
                sysPicService.getSysPic(imgUrl, FRIEND_NEW_MESSAGE_IMAGE_FLAG, fcId);
            }

            // The listener is replaced on every bind and captures this bind's fcId. That id goes
            // to FriendDetailActivity under "BUNDLE_OBJECT".
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, FriendDetailActivity.class);
                    Bundle myBundle = new Bundle();
                    myBundle.putInt("BUNDLE_OBJECT", fcId);
                    intent.putExtras(myBundle);
                    mActivity.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return friendMessageInfoArrayList == null ? 0 : friendMessageInfoArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type means RecyclerView only gives a holder back to the
        // position it was created for. onCreateViewHolder ignores the type and always inflates the
        // same layout.
        return position;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_content;
        ImageView iv_photo;
        TextView tv_item_title;
        TextView tv_item_time;
        TextView tv_item_content;
        TextView tv_item_comment;

        TextView tv_content;
        ImageView iv_item_praise, iv_content;

        public ContentViewHolder(View itemView) {
            super(itemView);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            tv_item_time = (TextView) itemView.findViewById(R.id.tv_item_time);
            tv_item_content = (TextView) itemView.findViewById(R.id.tv_item_content);
            tv_item_comment = (TextView) itemView.findViewById(R.id.tv_item_comment);

            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_item_praise = (ImageView) itemView.findViewById(R.id.iv_item_praise);
            iv_content = (ImageView) itemView.findViewById(R.id.iv_content);
        }
    }

    private MyBroadcastReceiver registerImageReceiver(int pid, final ImageView imageView) {
        // The id is read through getPaiPinId when a broadcast arrives, not when the receiver is
        // created. This way it sees the latest id set by a rebind.
        MyBroadcastReceiver imageReceiver = new MyBroadcastReceiver(pid) {

            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = this.getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Only replies whose exception flag is the string "1001" are handled. Any other
                // value is dropped without logging.
                if (code != null && code.equals("1001")) {
                    int pid = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    String flag = myBundle.getString("BUNDLE_OBJECT");
                    ArrayList<SysPicInfo> picInfoList = myBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
                    if (flag != null && flag.equals(FRIEND_NEW_MESSAGE_IMAGE_FLAG)) {
                        // Drops replies for an id this holder no longer shows.
                        if (currentPaiPinId == pid) {
                            // A null list hides the image view. Otherwise the first entry's
                            // shopping picture URL is loaded.
                            if (picInfoList != null) {
                                imageView.setVisibility(View.VISIBLE);
                                GlideUtils.loadStringRes(imageView, picInfoList.get(0).getShopingPic(), null, null);
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        LogUtil.myD("拍友圈新消息，其他性质的轮播图，tag:" + flag);
                    }
                }

            }

        };
        // Registered for the same action as every other row's receiver, so each reply reaches all
        // rows and the checks above pick the right one.
        MyAndroidUtils.registerAppReceiver(mActivity, imageReceiver, new IntentFilter("BROADCAST_SYSPIC"));
        receiverList.add(imageReceiver);

        return imageReceiver;
    }

    // 释放内存
    public void unregisterMyReceiver() {
        // Because the list is nulled after unregistering, a second call does nothing.
        if (receiverList != null) {
            for (BroadcastReceiver receiver : receiverList) {
                if (receiver != null) mActivity.unregisterReceiver(receiver);
            }
            receiverList = null;
        }
    }

}
