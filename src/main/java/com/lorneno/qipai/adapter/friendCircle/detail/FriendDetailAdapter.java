/*
 * Shows one post in two rows: row 0 holds the post body, images, like and comment controls, and
 * row 1 holds a nested list of comments or likes. Taps call FriendCircleService or
 * TodayInfoService, or send broadcasts that switch the list. The outcomes come back as broadcasts,
 * which receivers created during binding handle by updating the counters and icons. Those
 * receivers are cached in view tags and collected in receiverList.
 * FriendDetailActivity.commentFlag (0 comments, 1 likes) and the shared FriendDetailActivity.alert
 * loading dialog are static state read and written across these callbacks. unregisterMyReceiver
 * must be the last call, because it unregisters everything and drops the data.
 */
package com.lorneno.qipai.adapter.friendCircle.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.friend.FriendCircleCommunionActivity2;
import com.lorneno.qipai.activity.mine.friend.FriendDetailActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.service.MyBroadcastReceiver;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.FriendCircleUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;
import com.lorneno.qipai.ui.MyGridView;
import com.lorneno.qipai.ui.MyListView;
import com.lorneno.qipai.ui.MyPopupWindow.CommentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Has at most two rows: position 0 is always the post body and position 1 is always the comment or
 * like list.
 */
public class FriendDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The ordinals of these constants are the integer view types used by getItemViewType and
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE{
        ITEM_TYPE_IMAGE, //详情
        ITEM_TYPE_TEXT //评论item
    }
    private final LayoutInflater mLayoutInflater;
    private final Activity mActivity;
    /**
     * Shown by row 1 through friendDetailCommentAdapter; while it is non-null and a post is set,
     * getItemCount reports two rows.
     */
    private ArrayList<FriendCommentInfo> friendCommentInfoList = null;
    private FriendCircleInfo friendCircleInfo;
    private ArrayList<SysPicInfo> picInfoList; //图片List
    /**
     * Each receiver created by the register methods is added here so unregisterMyReceiver can
     * unregister it; the field becomes null after that.
     */
    private List<BroadcastReceiver> receiverList; //Receiver集合
    private Resources resources;

    private FriendCircleService friendCircleService;
    private TodayInfoService todayInfoService;
    /**
     * Resolved once in the constructor; checked_color marks a liked post and the selected tab, and
     * default_color marks the rest.
     */
    private int default_color, checked_color;
    /**
     * Adapter-wide flag flipped only by the tv_content_all click handler; onBindViewHolder shows
     * the shortened text but does not reset it.
     */
    private boolean showAll = false; //全文标题是否显示全文
    /**
     * Built once in the constructor and attached to row 1's list view on that holder's first bind.
     */
    private FriendDetailCommentAdapter friendDetailCommentAdapter;


    /**
     * A null comment list is replaced with an empty one so row 1 still appears, but the nested
     * adapter is handed the argument as passed. The service singletons are looked up and the
     * colours resolved here, so later binds do not repeat that work.
     */
    public FriendDetailAdapter(Activity context, FriendCircleInfo friendCircleInfo, ArrayList<FriendCommentInfo> friendCommentInfoList, ArrayList<SysPicInfo> picInfoList) {
        this.mActivity = context;
        this.friendCircleInfo = friendCircleInfo;
        this.friendCommentInfoList = friendCommentInfoList;
        this.picInfoList = picInfoList;
        if(this.friendCommentInfoList == null){
            this.friendCommentInfoList = new ArrayList<>();
        }
        this.receiverList = new ArrayList<BroadcastReceiver>();
        this.mLayoutInflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.friendCircleService = FriendCircleService.getInstance(mActivity);
        this.todayInfoService = TodayInfoService.getInstance(mActivity);
        this.default_color = resources.getColor(R.color.friend_prise_unchecked);
        this.checked_color = resources.getColor(R.color.friend_prise_checked);
        this.friendDetailCommentAdapter = new FriendDetailCommentAdapter(mActivity, friendCommentInfoList, friendCircleInfo);
    }

    /**
     * Also passes the post to the nested adapter; neither adapter is notified here, so the caller
     * must trigger a rebind to show the change.
     */
    public void setFriendCircleInfo(FriendCircleInfo friendCircleInfo) {
        this.friendCircleInfo = friendCircleInfo;
        if(this.friendDetailCommentAdapter != null){
            friendDetailCommentAdapter.setFriendCircleInfo(friendCircleInfo);
        }
    }

    //图片
    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        // Only stores the reference; the images are redrawn on the next bind of row 0.
        this.picInfoList = picInfoList;
    }

    //comment
    public void setFriendCommentInfoList(ArrayList<FriendCommentInfo> friendCommentInfoList) {
        // Passing null here drops getItemCount to 1; the nested adapter only receives the new list
        // the next time row 1 binds.
        this.friendCommentInfoList = friendCommentInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the post layout; any other value inflates the comment-list layout.
        return viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal() ? new ContentViewHolder(mLayoutInflater.inflate(R.layout.friend_item_detail, parent, false))
                : new CommentPraiseViewHolder(mLayoutInflater.inflate(R.layout.friend_detail_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {

            // When no post is set, the data binding and all receiver registration are skipped, but
            // the click listeners below are still attached.
            if(friendCircleInfo != null){
                // This id is also the key the comment, is-liked and like receivers compare against
                // incoming broadcasts.
                final int fcId = friendCircleInfo.getId(); //该朋友圈的ID
                // The avatar path is rewritten by AlimmdnUtil.modifyImagePath with size 43 by 43
                // before Glide loads it.
                GlideUtils.loadStringRes(((ContentViewHolder) holder).iv_photo, AlimmdnUtil.modifyImagePath(friendCircleInfo.getUserPhoto(), 43, 43),  null, null);
                ((ContentViewHolder) holder).tv_item_title.setText(friendCircleInfo.getNickName()); //昵称
                ((ContentViewHolder) holder).tv_item_time.setText(TimeUtil.Timestamp2Str(friendCircleInfo.getTimeAdd())); //时间
                ((ContentViewHolder) holder).text_one.setText("评论 " + friendCircleInfo.getCountComment());
                ((ContentViewHolder) holder).text_two.setText("赞 " + friendCircleInfo.getCountLove());

                //标识是否是推荐
                ((ContentViewHolder) holder).tv_item_recommend.setVisibility(View.GONE);

                //显示内容
                String content = friendCircleInfo.getCContent();
                // Empty or null content hides both the text and the expand toggle.
                if (!TextUtils.isEmpty(content)) {
                    // Example: a 250-character post exceeds 200, so the text is passed through
                    // StringTool.sub with 200 and tv_content_all is shown; a post of exactly 200
                    // characters is shown whole with the toggle hidden.
                    if(content.length() > 200){
                        content = StringTool.sub(content, 200);
                        ((ContentViewHolder) holder).tv_content_all.setVisibility(View.VISIBLE);
                    }else{
                        ((ContentViewHolder) holder).tv_content_all.setVisibility(View.GONE);
                    }
                    ((ContentViewHolder) holder).tv_item_content.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).tv_item_content.setText(content);
                }else{
                    ((ContentViewHolder) holder).tv_item_content.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).tv_content_all.setVisibility(View.GONE);
                }

                // For a signed-in user the icon is not set here; it waits for the
                // BROADCAST_FRIEND_IS_LIKE reply handled by the receiver from
                // registerISRemindReceiver.
                if (SharedPreferencesLogin.getInstance(mActivity).alreadLogin()) {
                    //请求服务器，判断当前用户是否点过赞，若点过赞则显示已点赞状态
                    friendCircleService.UserLikeIsTrue(SharedPreferencesLogin.getInstance(mActivity).getId(), fcId);
                } else {
                    //UI显示非点赞状态
                    ((ContentViewHolder) holder).iv_item_praise.setImageResource(R.drawable.friend_praise2);
                    ((ContentViewHolder) holder).tv_item_praise.setTextColor(default_color);
                }

                // 在这里需要显示两个文本，一个是评论数，一个是点赞数，所以在这里需要设置一遍
                ((ContentViewHolder) holder).tv_item_praise.setText("" + friendCircleInfo.getCountLove());//设置点赞的内容
                ((ContentViewHolder) holder).tv_item_comment.setText(""+friendCircleInfo.getCountComment());


                // 列表第一个Item不需要显示删除按钮
                ((ContentViewHolder) holder).tv_item_delete.setVisibility(View.GONE);
                //图片
                if(!TextUtils.isEmpty(friendCircleInfo.getFengxiangContent())){//分享过拍品
                    ((ContentViewHolder) holder).iv_img_single.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).gridView.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).rl_share.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).tv_share.setText(friendCircleInfo.getFengxiangContent());
                    // A shared product replaces the image area: its text and a 50 by 50 thumbnail
                    // are shown, and the single image and grid are hidden.
                    GlideUtils.loadStringRes(((ContentViewHolder) holder).iv_share, AlimmdnUtil.modifyImagePath(friendCircleInfo.getFengxiangpicNo(), 50, 50));
                }else{
                    ((ContentViewHolder) holder).rl_share.setVisibility(View.GONE);
                    // Only reached when nothing is shared; FriendCircleUtils first records the
                    // images under fcId, then picks between the single image view and the grid.
                    if (picInfoList != null && picInfoList.size() > 0) {
                        FriendCircleUtils.setLocalFriendImage(mActivity, fcId, picInfoList);
                        FriendCircleUtils.showFriendCircleImage(mActivity, ((ContentViewHolder) holder).iv_img_single,
                                ((ContentViewHolder) holder).gridView, picInfoList);
                    } else {
                        ((ContentViewHolder) holder).iv_img_single.setVisibility(View.GONE);
                        ((ContentViewHolder) holder).gridView.setVisibility(View.GONE);
                    }
                }


                //注册Receiver
                MyBroadcastReceiver commentTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).tv_item_comment.getTag();
                // Each receiver is kept in a view tag so a recycled holder reuses its receiver
                // instead of registering another; tv_item_comment holds the comment receiver.
                if (commentTag == null) {
                    commentTag = registerCommentReceiver(fcId, ((ContentViewHolder) holder).tv_item_comment, ((ContentViewHolder) holder).text_one);
                    ((ContentViewHolder) holder).tv_item_comment.setTag(commentTag);
                } else {
                    // A reused receiver is pointed at the current post so its id check in
                    // onReceive matches this bind.
                    commentTag.setPaiPinId(fcId);
                }

                MyBroadcastReceiver delCommentTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).rl_friend_comment.getTag();
                if (delCommentTag == null) {
                    // This receiver is keyed by adapter position rather than fcId, and its
                    // onReceive never compares ids, so it reacts to every delete-comment
                    // broadcast.
                    delCommentTag = registerDelCommentReceiver(position, ((ContentViewHolder) holder).tv_item_comment, ((ContentViewHolder) holder).text_one);
                    ((ContentViewHolder) holder).rl_friend_comment.setTag(delCommentTag);

                } else {
                    delCommentTag.setPaiPinId(position);
                }

                // iv_item_praise carries the receiver that answers the is-liked query sent above.
                MyBroadcastReceiver isRemindTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).iv_item_praise.getTag();
                if (isRemindTag == null) {
                    isRemindTag = registerISRemindReceiver(fcId, ((ContentViewHolder) holder).iv_item_praise, ((ContentViewHolder) holder).tv_item_praise);
                    ((ContentViewHolder) holder).iv_item_praise.setTag(isRemindTag);
                } else {
                    isRemindTag.setPaiPinId(fcId);
                }


                // rl_friend_praise carries the receiver for like results, which also rewrites the
                // like tab label text_two.
                MyBroadcastReceiver remindTag = (MyBroadcastReceiver) ((ContentViewHolder) holder).rl_friend_praise.getTag();
                if (remindTag == null) {
                    remindTag = registerRemindReceiver(fcId, ((ContentViewHolder) holder).iv_item_praise, ((ContentViewHolder) holder).tv_item_praise, ((ContentViewHolder) holder).text_two);
                    ((ContentViewHolder) holder).rl_friend_praise.setTag(remindTag);
                } else {
                    remindTag.setPaiPinId(fcId);
                }

            }else{
                // Only logs; with no post, none of the four receivers is registered.
                LogUtil.myD("拍友圈详情，friendCircleInfo is null");
            }

            //点击分享拍品
            ((ContentViewHolder) holder).rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent only when StringTool.isFastClick returns false; it
                    // passes the shared product id and the action name
                    // BROADCAST_NEWEST_PAIPININFO2 to TodayInfoService.
                    if(!StringTool.isFastClick()){
                        todayInfoService.pollPaiPinInfo(friendCircleInfo.getProductid(), "BROADCAST_NEWEST_PAIPININFO2");
                    }
                }
            });

            //点击评论
            ((ContentViewHolder) holder).text_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the comment tab, then broadcasts the switch;
                    // FriendDetailActivity.commentFlag is not changed by this tap.
                    setBackground(0, ((ContentViewHolder) holder).image_one, ((ContentViewHolder) holder).image_two,((ContentViewHolder) holder).text_one, ((ContentViewHolder) holder).text_two);
                    //发送广播，切换评论列表和点赞列表
                    Intent mIntent = new Intent();
                    // Same action that refreshCommentBroadcast sends.
                    mIntent.setAction("BROADCAST_FRIEND_DETAIL_ITEM_COMMENT");
                    mActivity.sendBroadcast(mIntent);
                }
            });

            //点击点赞
            ((ContentViewHolder) holder).text_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the like tab, then broadcasts
                    // BROADCAST_FRIEND_DETAIL_ITEM_PRAISE; FriendDetailActivity.commentFlag is
                    // left as it was.
                    setBackground(1, ((ContentViewHolder) holder).image_one, ((ContentViewHolder) holder).image_two,((ContentViewHolder) holder).text_one, ((ContentViewHolder) holder).text_two);
                    //发送广播，切换评论列表和点赞列表
                    Intent mIntent = new Intent();
                    mIntent.setAction("BROADCAST_FRIEND_DETAIL_ITEM_PRAISE");
                    mActivity.sendBroadcast(mIntent);
                }
            });

            // 点击评论图标,发动态评论
            ((ContentViewHolder) holder).rl_friend_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when StringTool.isFastClick reports a fast click, and
                    // nothing happens unless MyAndroidUtils.pleaseLogin returns true.
                    if(!StringTool.isFastClick()){
                        //登录检查，调用commentWindow前设置commentFlag
                        if(MyAndroidUtils.pleaseLogin(mActivity)) {
                            // The flag is set before the freeze check, so even a frozen user's tap
                            // leaves the screen in comment mode.
                            FriendDetailActivity.commentFlag = 0 ;
                            // While FriendCircleCommunionActivity2.thawTime is positive, a freeze
                            // dialog replaces the comment popup.
                            if(FriendCircleCommunionActivity2.thawTime > 0){
                                FriendCircleCommunionActivity2.freezeDialog(mActivity);
                                return;
                            }
                            // The popup is anchored on the comment button; onShow wires the
                            // publish button and onDismiss unhooks it.
                            CommentWindow.popup(mActivity, ((ContentViewHolder) holder).rl_friend_comment, R.layout.comment_popupwindows, 123,
                                    60, new CommentWindow.OnActionListener() {
                                        @Override
                                        public void onShow(final PopupWindow pop, long uid,
                                                           View content) {
                                            final EditText et_comment = (EditText) content.findViewById(R.id.et_comment);
                                            Button btn_publish = (Button) content.findViewById(R.id.btn_publish);

                                            // Focus plus toggleSoftInput brings the keyboard up as
                                            // the popup opens.
                                            et_comment.setFocusable(true);
                                            //EditText获取焦点
                                            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                            //对EditText的光标进行定位
                                            BasicActivity.setEditTextCursorEnd(et_comment);

                                            btn_publish.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The text is trimmed, so input made only of spaces
                                                    // counts as empty and sends nothing, yet the popup
                                                    // still closes.
                                                    String commentStr = et_comment.getText().toString().trim();
                                                    if (!TextUtils.isEmpty(commentStr)) {
                                                        //UI显示
                                                        setBackground(0, ((ContentViewHolder) holder).image_one, ((ContentViewHolder) holder).image_two, ((ContentViewHolder) holder).text_one, ((ContentViewHolder) holder).text_two);
                                                        // Arguments are the post id, the signed-in user's
                                                        // id, the post owner's id, 0 and the text; the
                                                        // BROADCAST_FRIEND_COMMENT receiver from
                                                        // registerCommentReceiver handles the outcome.
                                                        friendCircleService.AddPF_Comment(friendCircleInfo.getId(), SharedPreferencesLogin.getInstance(mActivity).getId(), friendCircleInfo.getUserID(), 0, commentStr);
                                                        //转圈
                                                        if( FriendDetailActivity.alert == null ) {
                                                            FriendDetailActivity.alert = AlertDialogUtil.LoadingDefault(mActivity, "请稍后···");
                                                        }
                                                        FriendDetailActivity.alert.show();
                                                    }
                                                    // Runs whether or not a comment was sent.
                                                    pop.dismiss();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onDismiss(PopupWindow pop, long uid,View content) {
                                            // Clearing the listener releases the closure that
                                            // holds the holder and the EditText once the popup is
                                            // gone.
                                            Button btn_publish = (Button) content.findViewById(R.id.btn_publish);
                                            btn_publish.setOnClickListener(null);
                                        }
                                    });
                        }
                    }
                }
            });

            //点击点赞图标
            ((ContentViewHolder) holder).rl_friend_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!StringTool.isFastClick()){
                        if(MyAndroidUtils.pleaseLogin(mActivity)) {
                            // Unlike the comment button, the like button sets the flag and
                            // highlights its tab before the freeze check, so a frozen user still
                            // switches to the like tab.
                            FriendDetailActivity.commentFlag = 1 ;
                            // UI显示
                            setBackground(1, ((ContentViewHolder) holder).image_one, ((ContentViewHolder) holder).image_two,((ContentViewHolder) holder).text_one, ((ContentViewHolder) holder).text_two);
                            if(FriendCircleCommunionActivity2.thawTime > 0){
                                FriendCircleCommunionActivity2.freezeDialog(mActivity);
                                return;
                            }
                            // The BROADCAST_FRIEND_PRAISE receiver from registerRemindReceiver
                            // reads the result and the new like count.
                            friendCircleService.AddPF_Likes(friendCircleInfo.getId(), SharedPreferencesLogin.getInstance(mActivity).getId());
                        }
                    }
                }
            });

            //全文
            ((ContentViewHolder) holder).tv_content_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full text is read from the post at click time, so it reflects the post
                    // set most recently.
                    String content = friendCircleInfo.getCContent();
                    if (!showAll) {
                        ((ContentViewHolder) holder).tv_item_content.setText(content);
                        ((ContentViewHolder) holder).tv_content_all.setText("收起");
                        showAll = true;
                    } else {
                        // Collapsing applies the same 200-character cut used during binding.
                        content = StringTool.sub(content, 200);
                        ((ContentViewHolder) holder).tv_item_content.setText(content);
                        ((ContentViewHolder) holder).tv_content_all.setText("全文");
                        showAll = false;
                    }
                }
            });


        } else if(holder instanceof CommentPraiseViewHolder){

            // The nested adapter is attached only once per holder; later binds only feed it fresh
            // data.
            if(((CommentPraiseViewHolder) holder).myListView.getAdapter() == null){
                ((CommentPraiseViewHolder) holder).myListView.setAdapter(friendDetailCommentAdapter);
            }

            // A non-empty list is handed to the nested adapter together with commentFlag, which
            // the nested adapter receives as its current column.
            if(friendCommentInfoList != null && friendCommentInfoList.size() > 0){
                ((CommentPraiseViewHolder) holder).myListView.setVisibility(View.VISIBLE);
                ((CommentPraiseViewHolder) holder).tv_no_comment.setVisibility(View.GONE);
                friendDetailCommentAdapter.setPaiPinCommentInfoList(friendCommentInfoList);
                friendDetailCommentAdapter.setCurrentColumn(FriendDetailActivity.commentFlag);
                friendDetailCommentAdapter.notifyDataSetChanged();
            }else{
                ((CommentPraiseViewHolder) holder).myListView.setVisibility(View.GONE);
                ((CommentPraiseViewHolder) holder).tv_no_comment.setVisibility(View.VISIBLE);
                //根据当前显示的列表给出提示
                if(FriendDetailActivity.commentFlag == 0) {
                    ((CommentPraiseViewHolder) holder).tv_no_comment.setText(resources.getString(R.string.no_comment));
                }else {
                    ((CommentPraiseViewHolder) holder).tv_no_comment.setText(resources.getString(R.string.no_praise));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: with a post and a comment list this gives 2; after
        // setFriendCommentInfoList(null) it gives 1; with no post it gives 0.
        return friendCircleInfo != null ? (friendCommentInfoList != null ? 2 : 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the post; every other position is the list row.
        return position == 0 ? ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal() : ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
    }

    /**
     * 注册一个Receiver，监听是否点过赞
     */
    private MyBroadcastReceiver registerISRemindReceiver(int pid, final ImageView remindImage, final TextView remindText) {
        // MyBroadcastReceiver stores the post id given here, and getPaiPinId returns the current
        // one, which rebinding may change through setPaiPinId.
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                // A missing id extra defaults to -1, which matches none of the post ids this
                // adapter sets unless a post id is itself -1.
                Bundle myBundle = intent.getExtras();
                String isCode = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                if(currentPaiPinId == myPaipinId){
                    // Code "1001" shows the filled icon in checked_color and "1002" the hollow
                    // icon in default_color; any other code only logs and leaves the icon
                    // unchanged.
                    if (isCode != null && isCode.equals("1001")) {
                        remindImage.setImageResource(R.drawable.friend_praise1);
                        remindText.setTextColor(checked_color);
                    } else if (isCode != null && isCode.equals("1002")) {
                        remindImage.setImageResource(R.drawable.friend_praise2);
                        remindText.setTextColor(default_color);
                    } else {
                        LogUtil.myD("是否点赞判断失败0："+isCode);
                    }
                    // The shared dialog is closed only by broadcasts for this post.
                    if (FriendDetailActivity.alert != null) {
                        FriendDetailActivity.alert.dismiss();
                        FriendDetailActivity.alert = null;
                    }
                }
            }
        };
        // Listens for the action BROADCAST_FRIEND_IS_LIKE, and the receiver is recorded so
        // unregisterMyReceiver can remove it.
        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_FRIEND_IS_LIKE"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

     //点赞监听
    private MyBroadcastReceiver registerRemindReceiver(int pid, final ImageView remindImage, final TextView remindText, final TextView tv_two) {
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String isCode = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                // A missing count extra defaults to 0.
                int praiseCount = myBundle.getInt("BUNDLE_OBJECT", 0);// 点赞的数量
                if (currentPaiPinId == myPaipinId) {
                    // Both "1001" and "1002" update the icon, count and colour; only when the like
                    // tab is current (commentFlag 1) is a list refresh broadcast.
                    if (isCode != null && isCode.equals("1001")) {
                        remindImage.setImageResource(R.drawable.friend_praise1);
                        remindText.setText("" + praiseCount);
                        remindText.setTextColor(checked_color);
                        if(FriendDetailActivity.commentFlag == 1){
                            refreshPraiseBroadcast();
                        }else{
                            LogUtil.myD("当前显示的不是评论列表");
                        }
                    } else if (isCode != null && isCode.equals("1002")) {
                        remindImage.setImageResource(R.drawable.friend_praise2);
                        remindText.setText("" + praiseCount);
                        remindText.setTextColor(default_color);
                        if(FriendDetailActivity.commentFlag == 1){
                            refreshPraiseBroadcast();
                        }else{
                            LogUtil.myD("当前显示的不是评论列表");
                        }
                    } else {
                        LogUtil.myD("点赞操作失败：" + isCode);
                        // Any other code leaves the icon and count untouched and shows a failure
                        // toast.
                        MyAndroidUtils.showShortToast(mActivity, "点赞失败");
                    }
                    // Runs for every result for this post, failures included, so a failed reply
                    // without a count sets the label to 赞0.
                    tv_two.setText("赞"+praiseCount);
                    if (FriendDetailActivity.alert != null) {
                        FriendDetailActivity.alert.dismiss();
                        FriendDetailActivity.alert = null;
                    }
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_FRIEND_PRAISE"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    /**
     * 注册一个广播接收者，监听删除评论
     * @param remindText 在点击删除，刷新按钮上的数字
     */
    private MyBroadcastReceiver registerDelCommentReceiver(int pid, final TextView remindText, final TextView tv_two) {
        // The stored id is never read in onReceive, so every BROADCAST_FRIEND_DELETE_COMMENT
        // updates this row.
        MyBroadcastReceiver remindReceiver = new MyBroadcastReceiver(pid) {
            public void onReceive(Context context, Intent intent) {
                LogUtil.myD("zhixinglejice");
                Bundle myBundle = intent.getExtras();
                String isCode = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int praiseCount = myBundle.getInt("BUNDLE_OBJECT", 0);// 评论的数量
                // "1001" updates the comment count, asks the comment list to refresh and shows a
                // toast; "1002" only updates the count; any other code shows a failure toast.
                if (isCode != null && isCode.equals("1001")) {
                    remindText.setText("" + praiseCount);
                    refreshCommentBroadcast();
                    MyAndroidUtils.showShortToast(mActivity, "删除评论成功");
                } else if (isCode != null && isCode.equals("1002")) {
                    remindText.setText("" + praiseCount);
                } else {
                    LogUtil.myD("删除评论失败：" + isCode);
                    MyAndroidUtils.showShortToast(mActivity, "删除评论失败");
                }
                // tv_two here receives the comment tab text_one from the caller, so the comment
                // tab label is rewritten even after a failure, then with the default count 0 if
                // none was sent.
                tv_two.setText("评论 "+praiseCount);
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, remindReceiver, new IntentFilter("BROADCAST_FRIEND_DELETE_COMMENT"));
        receiverList.add(remindReceiver);
        return remindReceiver;
    }

    /**
     * 注册一个广播接收者，监听评论
     * @param textView 在点击评论，刷新按钮上的数字
     */
    private MyBroadcastReceiver registerCommentReceiver(int pid, final TextView textView, final TextView text_one) {
        // Reacts only to broadcasts whose BUNDLE_REMIND_PAIPINID matches the post id currently
        // stored in the receiver.
        MyBroadcastReceiver commentReceiver = new MyBroadcastReceiver(pid) {
            public void onReceive(Context context, Intent intent) {
                int currentPaiPinId = getPaiPinId();
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                int myPaipinId = myBundle.getInt("BUNDLE_REMIND_PAIPINID", -1);
                int countComment = myBundle.getInt("BUNDLE_OBJECT", 0);// 评论的数量
                if (currentPaiPinId == myPaipinId) {
                    // Only "1001" counts as success: both the counter and the tab label get the
                    // new count, and the list refreshes only if the comment tab is current
                    // (commentFlag 0).
                    if (code != null && code.equals("1001")) {
                        MyAndroidUtils.showShortToast(mActivity, "评论成功");
                        textView.setText(""+countComment);
                        text_one.setText("评论 "+countComment);
                        if(FriendDetailActivity.commentFlag == 0) {
                            refreshCommentBroadcast();
                        }else{
                            LogUtil.myD("当前显示的不是评论列表");
                        }

                    } else {
                        // Any other code, null included, shows a failure toast and leaves the
                        // counters as they were.
                        MyAndroidUtils.showShortToast(mActivity, "评论失败");
                        LogUtil.myD("拍友圈评论，code："+code+"--currentPaiPinId:"+currentPaiPinId);
                    }
                    // Any result for this post, success or failure, ends the loading dialog shown
                    // after publishing.
                    if (FriendDetailActivity.alert != null) {
                        FriendDetailActivity.alert.dismiss();
                        FriendDetailActivity.alert = null;
                    }
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, commentReceiver, new IntentFilter("BROADCAST_FRIEND_COMMENT"));
        receiverList.add(commentReceiver);
        return commentReceiver;
    }


    /**
     * 刷新评论列表
     */
    private void refreshCommentBroadcast() {
        // Uses the same action the comment tab sends when tapped, so whoever handles that tab
        // switch also reloads the comments.
        Intent mIntent = new Intent();
        mIntent.setAction("BROADCAST_FRIEND_DETAIL_ITEM_COMMENT");
        mActivity.sendBroadcast(mIntent);
    }

    /**
     * 刷新点赞列表
     */
    private void refreshPraiseBroadcast() {
        // Uses the same action the like tab sends when tapped.
        Intent mIntent = new Intent();
        mIntent.setAction("BROADCAST_FRIEND_DETAIL_ITEM_PRAISE");
        mActivity.sendBroadcast(mIntent);
    }

    /**
     * 切换时的UI显示状态
     * 0 评论
     * 1 点赞
     */
    private void setBackground(int position, ImageView image_one, ImageView image_two, TextView text_one, TextView text_two) {
        // Both tabs are reset to a transparent background and default_color first, so only the
        // chosen tab stays highlighted.
        image_one.setBackgroundColor(Color.parseColor("#00000000"));
        image_two.setBackgroundColor(Color.parseColor("#00000000"));
        text_one.setTextColor(default_color);
        text_two.setTextColor(default_color);

        // Any value other than 0 or 1 leaves both tabs unhighlighted.
        switch (position) {
            case 0:
                image_one.setBackgroundColor(checked_color);
                text_one.setTextColor(checked_color);
                break;
            case 1:
                image_two.setBackgroundColor(checked_color);
                text_two.setTextColor(checked_color);
                break;
        }
    }

    /**
     * Must be the last call: afterwards receiverList and resources are null, so a later bind that
     * registers a receiver or reads a string would fail.
     */
    public void unregisterMyReceiver(){
        if(receiverList != null){
            for(BroadcastReceiver receiver : receiverList){
                if(receiver != null){
                    mActivity.unregisterReceiver(receiver);
                }
            }
            // Setting the list to null makes a second call skip the loop, though memoryRecovery
            // still runs again.
            receiverList = null;
        }
        memoryRecovery();
    }

   //回收资源和单例模式的Service
    private void memoryRecovery() {
        if(this.resources != null){
            this.resources = null;
        }
        if(this.friendCommentInfoList != null){
            this.friendCommentInfoList.clear();
            this.friendCommentInfoList = null;
        }
        if(this.picInfoList != null){
            this.picInfoList.clear();
            this.picInfoList = null;
        }
        if(friendDetailCommentAdapter != null){
            // The nested adapter's own receivers are released here as well.
            friendDetailCommentAdapter.unregisterMyReceiver();
            friendDetailCommentAdapter = null;
        }

        // These calls get copies of the references, so the adapter's own service and post fields
        // keep their values.
        MemoryRecoveryUtil.setObjectNull(friendCircleService);
        MemoryRecoveryUtil.setObjectNull(todayInfoService);
        MemoryRecoveryUtil.setObjectNull(friendCircleInfo);
    }

    /**
     * Looks every view up once when the holder is built, so binding only sets data.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout rl_item;

        /**
         * 好友头像
         */
        ImageView iv_photo;

        /**
         * 好友名称
         */
        TextView tv_item_title;

        /**
         * 发布时间
         */
        TextView tv_item_time;

        /**
         * 发布内容
         */
        TextView tv_item_content;

        /**
         * 展示全文
         */
        TextView tv_content_all;

        /**
         * Shows several images when FriendCircleUtils does not use the single image view.
         */
        MyGridView gridView;

        /**
         * 单张图片显示
         */
        ImageView iv_img_single;


        /**
         * Tap target for liking; its tag caches the like-result receiver.
         */
        RelativeLayout rl_friend_praise;

        /**
         * Tap target that opens the comment popup; its tag caches the delete-comment receiver.
         */
        RelativeLayout rl_friend_comment;

        /**
         * Like icon; its tag caches the is-liked receiver.
         */
        ImageView iv_item_praise;

        /**
         * Like count shown next to the icon.
         */
        TextView tv_item_praise;

        ImageView iv_item_comment;

        /**
         * Comment count shown next to the icon; its tag caches the comment receiver.
         */
        TextView tv_item_comment;

        /**
         * Always hidden in this detail view.
         */
        TextView tv_item_delete;

        /**
         * Tab labels for comments and likes, also used as tab tap targets; image_one and image_two
         * are the highlight bars setBackground colours.
         */
        TextView text_one;
        TextView text_two;
        ImageView image_one;
        ImageView image_two;

        /**
         * 推荐标识
         */
        TextView tv_item_recommend;

        /**
         * Shown instead of the images when the post shares a product; tapping it requests that
         * product.
         */
        RelativeLayout rl_share; //分享的拍品

        TextView tv_share;

        ImageView iv_share;

        public ContentViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            tv_item_time = (TextView) itemView.findViewById(R.id.tv_item_time);
            tv_item_content = (TextView) itemView.findViewById(R.id.tv_item_content);
            tv_content_all = (TextView) itemView.findViewById(R.id.tv_content_all);
            gridView = (MyGridView) itemView.findViewById(R.id.gridView);
            iv_img_single = (ImageView) itemView.findViewById(R.id.iv_img_single);

            rl_friend_praise = (RelativeLayout) itemView.findViewById(R.id.rl_friend_praise);
            rl_friend_comment = (RelativeLayout) itemView.findViewById(R.id.rl_friend_comment);

            iv_item_praise = (ImageView) itemView.findViewById(R.id.iv_item_praise);
            tv_item_praise = (TextView) itemView.findViewById(R.id.tv_item_praise);
            iv_item_comment = (ImageView) itemView.findViewById(R.id.iv_item_comment);
            tv_item_comment = (TextView) itemView.findViewById(R.id.tv_item_comment);
            tv_item_delete = (TextView) itemView.findViewById(R.id.tv_item_delete);
            text_one = (TextView) itemView.findViewById(R.id.text_one);
            text_two = (TextView) itemView.findViewById(R.id.text_two);
            image_one = (ImageView) itemView.findViewById(R.id.image_one);
            image_two = (ImageView) itemView.findViewById(R.id.image_two);
            tv_item_recommend = (TextView) itemView.findViewById(R.id.tv_item_recommend);
            rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
        }
    }

    /**
     * Holds row 1: the nested list and the text shown when it is empty.
     */
    public class CommentPraiseViewHolder extends RecyclerView.ViewHolder {
        MyListView myListView;
        TextView tv_no_comment;

        public CommentPraiseViewHolder(View itemView) {
            super(itemView);
            myListView = (MyListView) itemView.findViewById(R.id.lv_comment);
            tv_no_comment = (TextView) itemView.findViewById(R.id.tv_no_comment);
        }
    }
}
