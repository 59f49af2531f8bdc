/*
 * Backs a RecyclerView feed of posts in which up to two extra rows can precede the content: a
 * banner row when currentIndex is 0 and ads exist, and an unread-message row when localIndex is 1.
 * Binding a post row shows its text, pictures and share block, and fires service requests for like
 * state, comments and likes. Those answers come back as broadcasts to MyBroadcastReceiver objects,
 * which are stored as view tags so each holder registers them once and only retargets them to a
 * new post id on rebinding. Each receiver ignores broadcasts whose id differs from its current
 * one, and every receiver is kept in receiverList so unregisterMyReceiver or memoryRecovery can
 * unregister them all.
 */
package com.lorneno.qipai.adapter.friendCircle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.mine.friend.FriendCircleCommunionActivity2;
import com.lorneno.qipai.activity.mine.friend.FriendDetailActivity;
import com.lorneno.qipai.activity.mine.friend.FriendNewMessageActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.data.FriendLikeInfo;
import com.lorneno.qipai.data.ItemDeleteInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myInterface.BroadcastCallback;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.FriendCircleUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.ui.BannerView.BannerView;
import com.lorneno.qipai.ui.MyGridView;
import com.lorneno.qipai.ui.MyListView;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleCommunionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Posts shown after the header rows; setFriendCircleInfoList replaces it as given, and
     * getItemCount counts a null list as zero posts.
     */
    private ArrayList<FriendCircleInfo> friendCircleInfoList;
    private ArrayList<ADInfo> adInfoList;
    private final Activity mActivity;
    private final LayoutInflater mLayoutInflater;

    private boolean showAll = false;
    /**
     * 1 when an unread-message row sits before the posts, else 0. It is set from
     * Constants.friendMessageInfoList in the constructor and cleared when that row is tapped.
     */
    private int localIndex = 0;
    /**
     * 1 when the ad list is non-empty, else 0, because all ads share a single banner row; it only
     * counts when currentIndex is 0.
     */
    private int adSize = 0;
    /**
     * Only the value 0 lets the banner row in; any other value leaves adSize out of getItemCount
     * and out of the position offset in onBindViewHolder.
     */
    private int currentIndex;
    /**
     * Last bound banner holder, kept so memoryRecovery can stop its playback.
     */
    private HeaderViewHolder headerViewHolder;
    private Resources resources;
    /**
     * Every receiver registered by the register and get Receiver helpers, so they can be
     * unregistered together; set to null by unregisterMyReceiver.
     */
    private List<BroadcastReceiver> receiverList;
    /**
     * Page size for comment requests, used both on bind and when a comment broadcast triggers a
     * refresh.
     */
    private int maxShowCount = 6;
    private SysPicService sysPicService;
    private FriendCircleService friendCircleService;
    private TodayInfoService todayInfoService;

    /**
     * Changes which rows getItemCount, getItemViewType and onBindViewHolder account for, since the
     * banner row only exists at index 0.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public FriendCircleCommunionAdapter2(Activity context, ArrayList<FriendCircleInfo> friendCircleInfoList) {
        this.mActivity = context;
        this.friendCircleInfoList = friendCircleInfoList;
        // A null list becomes an empty one here, so a post count can always be taken right after
        // construction.
        if (friendCircleInfoList == null) {
            this.friendCircleInfoList = new ArrayList<>();
        }
        // The message row is decided once here from the shared unread list; later changes to that
        // list do not change localIndex.
        if (Constants.friendMessageInfoList != null && Constants.friendMessageInfoList.size() > 0) {
            localIndex = 1;
        } else {
            localIndex = 0;
        }
        this.resources = mActivity.getResources();
        this.mLayoutInflater = LayoutInflater.from(context);
        // Service singletons for picture, post and product requests; their results arrive as
        // broadcasts, not return values.
        sysPicService = SysPicService.getInstance(mActivity);
        friendCircleService = FriendCircleService.getInstance(mActivity);
        todayInfoService = TodayInfoService.getInstance(mActivity);
        receiverList = new ArrayList<>();
    }

    /**
     * The ordinals serve as the view-type ints: text 0, ad 1, message 2.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_TEXT, ITEM_TYPE_AD, ITEM_TYPE_MESSAGE
    }

    /**
     * Views of one post row. Six of its views also carry a MyBroadcastReceiver as their tag, which
     * ties each receiver to this holder's views for its whole life.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        ImageView iv_photo;
        TextView tv_item_title;
        TextView tv_item_content;
        TextView tv_content_all;
        MyGridView gridView;
        ImageView iv_img_single;
        RelativeLayout rl_friend_praise;
        RelativeLayout rl_friend_comment;
        ImageView iv_item_praise;
        ImageView iv_item_comment;
        TextView tv_item_recommend;
        TextView tv_remind;
        MyListView ll_listview;
        LinearLayout ll_remind_list;
        TextView tv_item_add_time;
        RelativeLayout rl_share;
        ImageView iv_share;
        TextView tv_share;

        public ContentViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_item_content = itemView.findViewById(R.id.tv_item_content);
            tv_content_all = itemView.findViewById(R.id.tv_content_all);
            gridView = itemView.findViewById(R.id.gridView);
            iv_img_single = itemView.findViewById(R.id.iv_img_single);
            rl_friend_praise = itemView.findViewById(R.id.rl_friend_praise);
            rl_friend_comment = itemView.findViewById(R.id.rl_friend_comment);
            iv_item_praise = itemView.findViewById(R.id.iv_item_praise);
            iv_item_comment = itemView.findViewById(R.id.iv_item_comment);
            tv_item_recommend = itemView.findViewById(R.id.tv_item_recommend);
            tv_remind = itemView.findViewById(R.id.tv_remind);
            ll_listview = itemView.findViewById(R.id.ll_listview);
            ll_remind_list = itemView.findViewById(R.id.ll_remind_list);
            tv_item_add_time = itemView.findViewById(R.id.tv_item_add_time);
            rl_share = itemView.findViewById(R.id.rl_share);
            iv_share = itemView.findViewById(R.id.iv_share);
            tv_share = itemView.findViewById(R.id.tv_share);
        }
    }

    /**
     * Row that shows the unread-message count and opens the message screen.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_new_message;
        TextView tv_new_message;

        public MessageViewHolder(View itemView) {
            super(itemView);
            rl_new_message = itemView.findViewById(R.id.rl_new_message);
            tv_new_message = itemView.findViewById(R.id.tv_new_message);
        }
    }

    /**
     * Row that holds the ad banner.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        BannerView mBannerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mBannerView = itemView.findViewById(R.id.friend_bannerView);
        }
    }

    /**
     * adSize stays 0 or 1 whatever the ad count; for example, three ads still give adSize 1 and
     * one banner row.
     */
    public void setAdInfoList(ArrayList<ADInfo> infoList) {
        this.adInfoList = infoList;
        if (adInfoList != null && adInfoList.size() > 0) {
            adSize = 1;
        } else {
            adSize = 0;
        }
    }

    /**
     * The list is stored as given with no null check or copy.
     */
    public void setFriendCircleInfoList(ArrayList<FriendCircleInfo> infoList) {
        this.friendCircleInfoList = infoList;
    }

    /**
     * Maps the ordinal from getItemViewType to a layout; any type other than ad or message gets a
     * post row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_AD.ordinal()) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.friend_banner, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_MESSAGE.ordinal()) {
            return new MessageViewHolder(mLayoutInflater.inflate(R.layout.friend_new_message, parent, false));
        } else {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.friend_item_new, parent, false));
        }
    }

    /**
     * Fills whichever holder kind it is given. Post rows are bound from the list, the message row
     * from the shared unread list, and the banner from adInfoList.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            // Strips the header rows from the adapter position. For example, with currentIndex 0,
            // ads and unread messages, position 2 gives 2 - 1 - 1 = 0, the first post.
            final int listPosition = position - localIndex - (currentIndex == 0 ? adSize : 0);
            // A negative index means the header rows were counted differently from the view type;
            // the holder is left as it was and only a warning is logged.
            if (listPosition < 0) {
                LogUtil.myW("出现问题了：listPosition：" + listPosition);
                return;
            }
            final FriendCircleInfo friendCircleInfo = friendCircleInfoList.get(listPosition);
            if (friendCircleInfo != null) {
                final int fcId = friendCircleInfo.getId();

                // The avatar path is rewritten by AlimmdnUtil for a 36 by 36 image before Glide
                // loads it.
                GlideUtils.loadStringRes(((ContentViewHolder) holder).iv_photo, AlimmdnUtil.modifyImagePath(friendCircleInfo.getUserPhoto(), 36, 36),
                        null, null);
                ((ContentViewHolder) holder).tv_item_title.setText(friendCircleInfo.getNickName());

                String content = friendCircleInfo.getCContent();
                // Text over 200 characters is cut with StringTool.sub and the expand label is
                // shown; shorter text hides that label, and empty text hides both views.
                if (!TextUtils.isEmpty(content)) {
                    if (content.length() > 200) {
                        content = StringTool.sub(content, 200);
                        ((ContentViewHolder) holder).tv_content_all.setText("全文");
                        ((ContentViewHolder) holder).tv_content_all.setVisibility(View.VISIBLE);
                    } else {
                        ((ContentViewHolder) holder).tv_content_all.setVisibility(View.GONE);
                    }
                    ((ContentViewHolder) holder).tv_item_content.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).tv_item_content.setText(content);
                } else {
                    ((ContentViewHolder) holder).tv_item_content.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).tv_content_all.setVisibility(View.GONE);
                }

                // The recommend badge only shows when the flag is exactly 1.
                if (friendCircleInfo.getIsRecommend() == 1) {
                    ((ContentViewHolder) holder).tv_item_recommend.setVisibility(View.VISIBLE);
                } else {
                    ((ContentViewHolder) holder).tv_item_recommend.setVisibility(View.GONE);
                }

                // For a logged-in user the like state is requested and set later by the receiver
                // from registerISRemindReceiver; for others the icon is set to friend_praise2 at
                // once.
                if (SharedPreferencesLogin.getInstance(mActivity).alreadLogin()) {
                    friendCircleService.UserLikeIsTrue(SharedPreferencesLogin.getInstance(mActivity).getId(), fcId);
                } else {
                    ((ContentViewHolder) holder).iv_item_praise.setImageResource(R.drawable.friend_praise2);
                }
                ((ContentViewHolder) holder).ll_listview.setVisibility(View.GONE);
                // Asks for the first page of comments and up to 1000 likes. The comment list and
                // pictures stay hidden until the matching receivers get a result for this post id.
                friendCircleService.GetPF_Comment(maxShowCount, 1, fcId);
                friendCircleService.GetPF_Likes(1000, 1, fcId);
                ((ContentViewHolder) holder).gridView.setVisibility(View.GONE);
                ((ContentViewHolder) holder).iv_img_single.setVisibility(View.GONE);

                // A post without share content shows pictures. The local cache is tried first, and
                // only on a miss is a picture request sent, tagged with the friend flag that
                // registerImageReceiver checks.
                if (TextUtils.isEmpty(friendCircleInfo.getFengxiangContent())) {
                    ((ContentViewHolder) holder).rl_share.setVisibility(View.GONE);
                    ArrayList<SysPicInfo> picInfoList = FriendCircleUtils.getLocalFriendImage(mActivity, fcId);
                    if (picInfoList.size() > 0) {
                        LogUtil.myD("拍友圈图片<缓存>，" + fcId + ",," + picInfoList.size());
                        FriendCircleUtils.showFriendCircleImage(mActivity, ((ContentViewHolder) holder).iv_img_single,
                                ((ContentViewHolder) holder).gridView, picInfoList);
                    } else {
                        String picNo = friendCircleInfo.getPicNo();
                        // With no picture number nothing is requested, and the grid and single
                        // image stay hidden from the step above.
                        if (picNo != null) {
                            LogUtil.myD("拍友圈图片<新图>，" + fcId);
                            sysPicService.getSysPic(picNo, "IMG_RECEIVER_FLAG_FRIEND", fcId);
                        } else {
                            LogUtil.myD("拍友圈图片<无图>，" + fcId);
                        }
                    }
                } else {
                    ((ContentViewHolder) holder).rl_share.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).tv_share.setText(friendCircleInfo.getFengxiangContent());
                    // A shared post shows its share text and a 50 by 50 share image in place of
                    // pictures.
                    GlideUtils.loadStringRes(((ContentViewHolder) holder).iv_share, AlimmdnUtil.modifyImagePath(
                            friendCircleInfo.getFengxiangpicNo(), 50, 50));
                }
                ((ContentViewHolder) holder).tv_item_add_time.setText(TimeUtil.format(friendCircleInfo.getTimeAdd()));

                // A null tag means this holder is bound for the first time, so a receiver is
                // registered. Otherwise the existing receiver is pointed at the new post id, so
                // answers for the post this holder showed before are ignored.
                MyBroadcastReceiver commentTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).iv_item_comment.getTag();
                if (commentTag == null) {
                    commentTag = registerCommentReceiver(fcId);
                    ((ContentViewHolder) holder).iv_item_comment.setTag(commentTag);
                } else {
                    commentTag.setPaiPinId(fcId);
                }

                // The picture receiver lives on tv_content_all's tag and writes into this holder's
                // single image and grid.
                MyBroadcastReceiver priceTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).tv_content_all.getTag();
                if (priceTag == null) {
                    priceTag = registerImageReceiver(fcId, ((ContentViewHolder) holder).iv_img_single, ((ContentViewHolder) holder).gridView);
                    ((ContentViewHolder) holder).tv_content_all.setTag(priceTag);
                } else {
                    priceTag.setPaiPinId(fcId);
                }

                // The like-state receiver and the like-action receiver below both write to
                // iv_item_praise, but they listen to different actions.
                MyBroadcastReceiver isRemindTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).iv_item_praise.getTag();
                if (isRemindTag == null) {
                    isRemindTag = registerISRemindReceiver(fcId, ((ContentViewHolder) holder).iv_item_praise);
                    ((ContentViewHolder) holder).iv_item_praise.setTag(isRemindTag);
                } else {
                    isRemindTag.setPaiPinId(fcId);
                }

                MyBroadcastReceiver remindTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).rl_friend_praise.getTag();
                if (remindTag == null) {
                    remindTag = registerRemindReceiver(fcId, ((ContentViewHolder) holder).iv_item_praise);
                    ((ContentViewHolder) holder).rl_friend_praise.setTag(remindTag);
                } else {
                    remindTag.setPaiPinId(fcId);
                }

                // Receiver for the liker names, which fills tv_remind and shows or hides
                // ll_remind_list.
                MyBroadcastReceiver getRemindTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).ll_remind_list.getTag();
                if (getRemindTag == null) {
                    getRemindTag = getRemindReceiver(fcId, ((ContentViewHolder) holder).tv_remind, ((ContentViewHolder) holder).ll_remind_list);
                    ((ContentViewHolder) holder).ll_remind_list.setTag(getRemindTag);
                } else {
                    getRemindTag.setPaiPinId(fcId);
                }

                // Built fresh on every bind, so it carries this bind's adapter and list positions.
                // The detail screen and the comment adapter both get it.
                final ItemDeleteInfo itemDeleteInfo = new ItemDeleteInfo();
                itemDeleteInfo.setId(fcId);
                itemDeleteInfo.setComeFlag("FriendCircleNew");
                itemDeleteInfo.setItemPosition(position);
                itemDeleteInfo.setListPosition(listPosition);

                MyBroadcastReceiver getCommentTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).ll_listview.getTag();
                if (getCommentTag == null) {
                    getCommentTag = getCommentReceiver(itemDeleteInfo, ((ContentViewHolder) holder).ll_listview);
                    ((ContentViewHolder) holder).ll_listview.setTag(getCommentTag);
                } else {
                    // The comment receiver matches on the id inside ItemDeleteInfo, so replacing
                    // it retargets the receiver.
                    getCommentTag.setItemDeleteInfo(itemDeleteInfo);
                }

                ((ContentViewHolder) holder).rl_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isFastClick filters quick repeated taps before any request is sent.
                        if (!StringTool.isFastClick()) {
                            todayInfoService.pollPaiPinInfo(friendCircleInfo.getProductid(),
                                    "BROADCAST_NEWEST_PAIPININFO2");
                        }
                    }
                });

                ((ContentViewHolder) holder).iv_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringTool.isFastClick()) {
                        }
                    }
                });

                ((ContentViewHolder) holder).rl_item.setOnClickListener(new View.OnClickListener() {
                    // Opens the post detail, passing both the ItemDeleteInfo and the post id.
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, FriendDetailActivity.class);
                        Bundle myBundle = new Bundle();
                        myBundle.putParcelable("BUNDLE_DETAIL_FLAG", itemDeleteInfo);
                        myBundle.putInt("BUNDLE_OBJECT", friendCircleInfo.getId());
                        intent.putExtras(myBundle);
                        mActivity.startActivity(intent);
                    }
                });

                ((ContentViewHolder) holder).rl_friend_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A comment needs a non-repeated tap and a login. While
                        // FriendCircleCommunionActivity2.thawTime is positive the freeze dialog
                        // shows in place of the comment window.
                        if (!StringTool.isFastClick() && MyAndroidUtils.pleaseLogin(mActivity)) {
                            if (FriendCircleCommunionActivity2.thawTime > 0) {
                                FriendCircleCommunionActivity2.freezeDialog(mActivity);
                            } else {
                                CommentWindow.popup(mActivity,
                                        ((ContentViewHolder) holder).rl_friend_comment, R.layout.comment_popupwindows,
                                        123L, 60, new CommentWindow.OnActionListener() {
                                            @Override
                                            public void onShow(final PopupWindow pop, long uid, View content) {
                                                final EditText et_comment = content.findViewById(R.id.et_comment);
                                                Button btn_publish = content.findViewById(R.id.btn_publish);
                                                et_comment.setFocusable(true);
                                                //打开
                                                InputMethodManager m = (InputMethodManager) mActivity.
                                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                                // Toggles the soft keyboard so it comes up with the
                                                // comment box.
                                                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                btn_publish.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String commentStr = et_comment.getText().toString().trim();
                                                        // Blank or whitespace-only input sends nothing, but
                                                        // the window is dismissed either way. A sent comment
                                                        // is answered on BROADCAST_FRIEND_COMMENT, which
                                                        // registerCommentReceiver handles.
                                                        if (!TextUtils.isEmpty(commentStr)) {
                                                            friendCircleService.AddPF_Comment(fcId,
                                                                    SharedPreferencesLogin.getInstance(mActivity).getId(),
                                                                    friendCircleInfo.getUserID(),
                                                                    0,
                                                                    commentStr);
                                                        }
                                                        pop.dismiss();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onDismiss(PopupWindow pop, long uid, View content) {
                                                Button btn_publish = content.findViewById(R.id.btn_publish);
                                                // Clears the publish listener so the button no
                                                // longer holds this post's closure after the window
                                                // closes.
                                                btn_publish.setOnClickListener(null);
                                            }
                                        });
                            }
                        }
                    }
                });

                ((ContentViewHolder) holder).rl_friend_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same tap, login and freeze checks as commenting. The result comes back
                        // on BROADCAST_FRIEND_PRAISE, which registerRemindReceiver handles.
                        if (!StringTool.isFastClick() && MyAndroidUtils.pleaseLogin(mActivity)) {
                            if (FriendCircleCommunionActivity2.thawTime > 0) {
                                FriendCircleCommunionActivity2.freezeDialog(mActivity);
                            } else {
                                friendCircleService.AddPF_Likes(fcId, SharedPreferencesLogin.getInstance(mActivity).getId());
                            }
                        }
                    }
                });

                ((ContentViewHolder) holder).tv_content_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String content = friendCircleInfo.getCContent();
                        // The current label text decides the direction: unless it already reads
                        // the collapse label, the full text is shown; otherwise the text is cut
                        // back to 200 characters.
                        if (!"收起".contentEquals(((ContentViewHolder) holder).tv_content_all.getText())) {
                            ((ContentViewHolder) holder).tv_item_content.setText(content);
                            ((ContentViewHolder) holder).tv_content_all.setText("收起");
                            showAll = false;
                        } else {
                            content = StringTool.sub(content, 200);
                            ((ContentViewHolder) holder).tv_item_content.setText(content);
                            ((ContentViewHolder) holder).tv_content_all.setText("全文");
                            showAll = true;
                        }
                    }
                });
            } else {
                LogUtil.myD("friendCircleInfo is null,position:" + position);
            }
        } else if (holder instanceof MessageViewHolder) {
            // The count text is read from the shared unread list at bind time.
            if (Constants.friendMessageInfoList != null && Constants.friendMessageInfoList.size() > 0) {
                ((MessageViewHolder) holder).rl_new_message.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).tv_new_message.setText(Constants.friendMessageInfoList.size() + "条未读消息");
                ((MessageViewHolder) holder).rl_new_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MessageViewHolder) holder).rl_new_message.setVisibility(View.GONE);
                        Intent mIntent = new Intent();
                        mIntent.setClass(mActivity, FriendNewMessageActivity.class);
                        mIntent.setFlags(Constants.friendMessageInfoList.size());
                        mActivity.startActivity(mIntent);
                        // From now on the offset and item count no longer include the message row.
                        localIndex = 0;
                    }
                });
            } else {
                ((MessageViewHolder) holder).rl_new_message.setVisibility(View.GONE);
            }

        } else if (holder instanceof HeaderViewHolder) {
            // Kept so memoryRecovery can stop the banner later.
            headerViewHolder = ((HeaderViewHolder) holder);
            int height;
            if (adInfoList != null && adInfoList.size() > 0) {
                headerViewHolder.mBannerView.setVisibility(View.VISIBLE);
                // Height comes from MyAndroidUtils.getHeightByScale and width is the full screen
                // width, so the banner keeps a fixed shape across devices.
                height = MyAndroidUtils.getHeightByScale(mActivity, 0, 0, 0, 16, 7);
                ViewGroup.LayoutParams params = headerViewHolder.mBannerView.getLayoutParams();
                params.height = height;
                params.width = MyAndroidUtils.getScreenWidth(mActivity);
                headerViewHolder.mBannerView.setLayoutParams(params);
                boolean isAuto = false;
                // Auto-play is only turned on when there is more than one ad.
                if (adInfoList != null && adInfoList.size() > 1) {
                    isAuto = true;
                }
                headerViewHolder.mBannerView.setADInfo(adInfoList, isAuto, 4000);
            } else {
                headerViewHolder.mBannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts the header rows plus the posts. For example, 10 posts with ads and unread messages
     * give 12 at currentIndex 0 and 11 at any other index.
     */
    @Override
    public int getItemCount() {
        if (currentIndex == 0) {
            return friendCircleInfoList == null ? localIndex + adSize :
                    friendCircleInfoList.size() + localIndex + adSize;
        } else {
            return friendCircleInfoList == null ? localIndex : friendCircleInfoList.size() + localIndex;
        }
    }

    /**
     * The banner only takes position 0, and only at currentIndex 0 with a non-empty ad list; the
     * message row then follows at position 1. Every other case is handled by getNoAdInfoType.
     */
    @Override
    public int getItemViewType(int position) {
        int itemPosition;
        if (currentIndex == 0) {
            if (adInfoList != null && adInfoList.size() > 0) {
                if (position == 0) {
                    itemPosition = ITEM_TYPE.ITEM_TYPE_AD.ordinal();
                } else {
                    if (Constants.friendMessageInfoList != null && Constants.friendMessageInfoList.size() > 0) {
                        if (position == 1) {
                            itemPosition = ITEM_TYPE.ITEM_TYPE_MESSAGE.ordinal();
                        } else {
                            itemPosition = ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
                        }
                    } else {
                        itemPosition = ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
                    }
                }
            } else {
                itemPosition = getNoAdInfoType(position);
            }
        } else {
            itemPosition = getNoAdInfoType(position);
        }
        return itemPosition;
    }

    /**
     * Without a banner, the message row takes position 0 if the shared unread list is non-empty,
     * and every other position is a post.
     */
    private int getNoAdInfoType(int position) {
        int itemPosition;
        if (Constants.friendMessageInfoList != null && Constants.friendMessageInfoList.size() > 0) {
            if (position == 0) {
                itemPosition = ITEM_TYPE.ITEM_TYPE_MESSAGE.ordinal();
            } else {
                itemPosition = ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
            }
        } else {
            itemPosition = ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
        }
        return itemPosition;
    }

    /**
     * Handles BROADCAST_SYSPIC. Only code 1001 with the friend flag and a matching post id is
     * used: the pictures are cached and shown, or both picture views are hidden when no list came
     * back.
     */
    private MyBroadcastReceiver registerImageReceiver(int pid, final ImageView imageView, final MyGridView gridView) {
        MyBroadcastReceiver imageReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id is read when the broadcast arrives, so it reflects the latest setPaiPinId
                // from rebinding.
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                    String flag = myBundle.getString("BUNDLE_OBJECT");
                    ArrayList<SysPicInfo> picInfoList = myBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
                    if (flag != null && flag.equals("IMG_RECEIVER_FLAG_FRIEND")) {
                        if (currentPaiPinId == myPaipinId) {
                            if (picInfoList != null) {
                                FriendCircleUtils.setLocalFriendImage(mActivity, myPaipinId, picInfoList);
                                FriendCircleUtils.showFriendCircleImage(mActivity, imageView, gridView, picInfoList);
                            } else {
                                imageView.setVisibility(View.GONE);
                                gridView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Other picture requests share this action, so broadcasts with a different
                        // flag are only logged.
                        LogUtil.myD("其他性质的轮播图，tag:" + flag);
                    }
                }
            }
        };
        // Registered through MyAndroidUtils and also recorded in receiverList so
        // unregisterMyReceiver can undo it.
        MyAndroidUtils.registerAppReceiver(mActivity, imageReceiver, new IntentFilter("BROADCAST_SYSPIC"));
        receiverList.add(imageReceiver);
        return imageReceiver;
    }

    /**
     * After a comment attempt on the matching post, code 1001 shows one toast and re-requests the
     * first comment page; any other code shows a different toast and logs it.
     */
    private MyBroadcastReceiver registerCommentReceiver(int pid) {
        MyBroadcastReceiver commentReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                if (currentPaiPinId == myPaipinId) {

                    if (code != null && code.equals("1001")) {
                        MyAndroidUtils.showShortToast(mActivity, "评论成功");
                        friendCircleService.GetPF_Comment(maxShowCount, 1, myPaipinId);
                    } else {
                        MyAndroidUtils.showShortToast(mActivity, "评论失败");
                        LogUtil.myD("拍友圈评论，code：" + code + "--currentPaiPinId:" + currentPaiPinId);
                    }
                }

            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, commentReceiver, new IntentFilter("BROADCAST_FRIEND_COMMENT"));
        receiverList.add(commentReceiver);
        return commentReceiver;
    }

    /**
     * Sets the like icon from the like-state query: code 1001 gives friend_praise1, code 1002
     * gives friend_praise2, and any other code is only logged.
     */
    private MyBroadcastReceiver registerISRemindReceiver(int pid, final ImageView remindImage) {
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String isCode = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                if (currentPaiPinId == myPaipinId) {
                    if (isCode != null && isCode.equals("1001")) {
                        remindImage.setImageResource(R.drawable.friend_praise1);
                    } else if (isCode != null && isCode.equals("1002")) {
                        remindImage.setImageResource(R.drawable.friend_praise2);
                    } else {
                        LogUtil.myD("是否点赞判断失败0：" + isCode);
                    }
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_FRIEND_IS_LIKE"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    /**
     * Answers a like tap with the same icon mapping as the like-state receiver, and also
     * re-requests the likers so the names line refreshes. Any other code logs and shows a toast.
     */
    private MyBroadcastReceiver registerRemindReceiver(int pid, final ImageView remindImage) {
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String isCode = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                if (currentPaiPinId == myPaipinId) {
                    if (isCode != null && isCode.equals("1001")) {
                        remindImage.setImageResource(R.drawable.friend_praise1);
                        friendCircleService.GetPF_Likes(1000, 1, myPaipinId);
                    } else if (isCode != null && isCode.equals("1002")) {
                        remindImage.setImageResource(R.drawable.friend_praise2);
                        friendCircleService.GetPF_Likes(1000, 1, myPaipinId);
                    } else {
                        LogUtil.myD("点赞操作失败：" + isCode);
                        MyAndroidUtils.showShortToast(mActivity, "点赞失败");
                    }
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_FRIEND_PRAISE"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    /**
     * handleBroadcastReturn calls one callback by result code. Code 1001 with a non-empty list
     * shows the names; an empty list or code 1002 hides the block; other codes go to
     * returnCodePrompt.
     */
    private MyBroadcastReceiver getRemindReceiver(int pid, final TextView textView, final LinearLayout relativeLayout) {
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
            @Override
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                final Bundle myBundle = intent.getExtras();
                int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                if (currentPaiPinId == myPaipinId) {
                    MyAndroidUtils.handleBroadcastReturn(myBundle, new BroadcastCallback() {
                        @Override
                        public void return1001() {
                            ArrayList<FriendLikeInfo> friendLikeInfoList =
                                    myBundle.getParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST");
                            if (friendLikeInfoList != null && friendLikeInfoList.size() > 0) {
                                relativeLayout.setVisibility(View.VISIBLE);
                                textView.setText(getLikeSpanStr(friendLikeInfoList));
                            } else {
                                relativeLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void return1002() {
                            LogUtil.myD("getFriendLikeReceiver,数据为空");
                            textView.setText("");
                            relativeLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void returnOther(final String code) {
                            MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                        }
                    });
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_FRIEND_GET_LIKES"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    /**
     * Matches on the id in the current ItemDeleteInfo. On code 1001 with comments it gives the
     * list view a new FriendCircleCommunionCommentAdapter; otherwise the list is hidden or the
     * code is prompted.
     */
    private MyBroadcastReceiver getCommentReceiver(ItemDeleteInfo itemDeleteInfo, final MyListView listView) {
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(itemDeleteInfo) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Read when the broadcast arrives, so it reflects the latest setItemDeleteInfo
                // from rebinding.
                final ItemDeleteInfo itemDeleteInfo = getItemDeleteInfo();
                int currentPaiPinId = itemDeleteInfo.getId();
                final Bundle myBundle = intent.getExtras();
                int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                if (currentPaiPinId == myPaipinId) {
                    MyAndroidUtils.handleBroadcastReturn(myBundle, new BroadcastCallback() {
                        @Override
                        public void return1001() {
                            ArrayList<FriendCommentInfo> newCommentInfoList = myBundle.getParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST");
                            if (newCommentInfoList != null && newCommentInfoList.size() > 0) {
                                listView.setAdapter(new FriendCircleCommunionCommentAdapter(mActivity, newCommentInfoList, itemDeleteInfo));
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                LogUtil.myD("暂无评论");
                                listView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void return1002() {
                            listView.setVisibility(View.GONE);
                            LogUtil.myD("暂无评论");
                        }

                        @Override
                        public void returnOther(final String code) {
                            MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                        }
                    });
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_FRIEND_GET_COMMENT"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    /**
     * Unregisters every recorded receiver through the activity, then drops the list, so a second
     * call does nothing.
     */
    public void unregisterMyReceiver() {
        if (receiverList != null) {
            for (BroadcastReceiver receiver : receiverList) {
                if (receiver != null) {
                    mActivity.unregisterReceiver(receiver);
                }
            }
            receiverList = null;
        }
    }

    /**
     * Joins liker nicknames with a comma and a space, coloring only the names. For example, A, B
     * and C give "A, B, C" with the separators left uncolored; an empty list gives an empty
     * builder.
     */
    private SpannableStringBuilder getLikeSpanStr(ArrayList<FriendLikeInfo> friendLikeInfoList) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String spiltFlag = ", ";
        for (int i = 0; i < friendLikeInfoList.size(); i++) {
            // A new span per name is needed: appending copies span objects into the builder, and a
            // shared instance would be moved so only the last name stayed colored.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(resources.getColor(R.color.friend_checked));
            FriendLikeInfo like2 = friendLikeInfoList.get(i);
            SpannableString ss = new SpannableString(like2.getNickName());
            // The span covers the whole nickname; the inclusive start and exclusive end keep it
            // from spreading onto the separator appended after it.
            ss.setSpan(redSpan, 0, like2.getNickName().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(ss);
            if (i != friendLikeInfoList.size() - 1) {
                builder.append(spiltFlag);
            }
        }
        return builder;
    }

    /**
     * Tears the adapter down: receivers first, while the activity reference is still set, then the
     * lists and references, then the banner and the position counters.
     */
    public void memoryRecovery() {
        unregisterMyReceiver();
        MemoryRecoveryUtil.clearList(friendCircleInfoList);
        MemoryRecoveryUtil.clearList(adInfoList);
        MemoryRecoveryUtil.setObjectNull(resources);
        MemoryRecoveryUtil.setObjectNull(sysPicService);
        MemoryRecoveryUtil.setObjectNull(friendCircleService);
        MemoryRecoveryUtil.setObjectNull(todayInfoService);
        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(mLayoutInflater);
        // The header holder is null if no banner row was ever bound.
        if (headerViewHolder != null) {
            headerViewHolder.mBannerView.stopPlay();
        } else {
            LogUtil.myD("headerViewHolder is null");
        }
        MemoryRecoveryUtil.setObjectNull(headerViewHolder);
        // With these counters at zero, getItemCount counts no header rows.
        currentIndex = 0;
        adSize = 0;
        localIndex = 0;
        showAll = false;
    }
}
