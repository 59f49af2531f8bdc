/*
 * Shows one friend-circle post with its comment or like list, loading data through
 * FriendCircleService and SysPicService and updating the screen as result broadcasts arrive.
 * initData requests the post detail. Its receiver then asks for the post's pictures and calls
 * refreshCommentLike, whose comment or like results land in the list receivers and are pushed into
 * the shared FriendDetailAdapter. The static commentFlag selects comments (0) or likes (1), and
 * the static pageIndex selects the page; onDestroy resets both. Pull-down reloads the detail and
 * so restarts the chain at page 1, while pull-up works out the next page from the list size.
 */
package com.lorneno.qipai.activity.mine.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.adapter.friendCircle.detail.FriendDetailAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.data.FriendLikeInfo;
import com.lorneno.qipai.data.ItemDeleteInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.MyPopupWindow.PhotoWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * 拍友圈详情页
 *
 */
public class FriendDetailActivity extends BasicActivity implements View.OnClickListener {
    private FriendCircleService friendCircleService;
    private SysPicService sysPicService;
    /**
     * One receiver per result broadcast. Each is created and registered in initReceiver and
     * unregistered in onDestroy, so any receiver added here must be handled in both places.
     */
    private BroadcastReceiver itemCommentReceiver, itemPraiseReceiver, getFriendCommentReceiver, getFriendLikeReceiver, getFriendDetailReceiver, deleteFriendCircleReceiver, friendDetailImgReceiver, GetUserSuperRoleReceiver;
    private Resources resources;
    private ImageView iv_back, iv_operate;
    private RecyclerView mRecyclerView;
    /**
     * Static, so it outlives this screen. onDestroy unregisters its receivers and nulls it, and a
     * new instance is built on each initData.
     */
    public static FriendDetailAdapter friendDetailAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Shared loading dialog. Each request shows it, and each result receiver dismisses it and
     * nulls it so the next request builds or reuses a fresh one.
     */
    public static AlertDialog alert;
    /**
     * Id of the post being shown. It starts from the launching intent and is overwritten with the
     * id the server returns in the detail result.
     */
    private int COFID;
    private FriendCircleInfo friendCircleInfo;
    /**
     * Holds the rows of the lower list, either comments or likes converted to FriendCommentInfo
     * depending on commentFlag. The receivers sometimes replace it and sometimes append to it.
     */
    private ArrayList<FriendCommentInfo> friendCommentInfoList = new ArrayList<>();
    private ArrayList<SysPicInfo> picInfoList;
    /**
     * Passed in by the caller. When present, it is sent back in
     * BROADCAST_DELETE_FRIEND_CIRCLE_REFRESH after a delete or a missing post, so the caller can
     * remove the row.
     */
    private ItemDeleteInfo itemDeleteInfo;

    /**
     * commentFlag is 0 for comments and 1 for likes; any other value makes refreshCommentLike only
     * log. pageIndex is 1-based. Both are static, so their values carry between instances until
     * onDestroy resets them.
     */
    public static int commentFlag = 0, pageIndex = 1;
    /**
     * Set to 1 by the super-role broadcast only when the server answers 1001. operateHint2 uses it
     * to show delete and to enlarge the popup.
     */
    private int superRole = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        Bundle myBundle = getIntent().getExtras();
        // The post id defaults to 0 when the extra is absent. myBundle itself is assumed non-null
        // here.
        COFID = myBundle.getInt("BUNDLE_OBJECT", 0);
        itemDeleteInfo = myBundle.getParcelable("BUNDLE_DETAIL_FLAG");
        // initView must run before initData, because initData configures mPtrFrame and
        // mRecyclerView, which are null until findViewById has run.
        initView();
        initData();
        initReceiver();

    }

    private void initReceiver() {

        // 点赞刷新
        itemPraiseReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A like event switches the lower list to likes, restarts at page 1, and
                // refetches. getFriendLikeReceiver then rebuilds the list from the result.
                commentFlag = 1;
                pageIndex = 1;
                friendCommentInfoList.clear();
                refreshCommentLike();

            }
        };
        // 评论刷新
        itemCommentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A comment event does the same for the comment list: it sets flag 0, goes to page
                // 1, clears the list and refetches.
                commentFlag = 0;
                pageIndex = 1;
                friendCommentInfoList.clear();
                refreshCommentLike();

            }
        };


        // 评论列表
        getFriendCommentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

                // The list is replaced on page 1 or when the screen is not in comment mode, and
                // appended to otherwise. For example, with commentFlag 0 and pageIndex 2, the new
                // comments are added after the ones already shown.
                if (commentFlag != 0 || pageIndex == 1) {
                    friendCommentInfoList = new ArrayList<>();
                }
                // 有数据
                if (code != null && code.equals("1001")) {
                    ArrayList<FriendCommentInfo> newCommentInfoList = myBundle.getParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST");
                    if (newCommentInfoList != null && newCommentInfoList.size() > 0) {
                        for (FriendCommentInfo info : newCommentInfoList) {
                            // The null check guards against the field being cleared by onDestroy
                            // while a result is still arriving.
                            if (friendCommentInfoList != null) {
                                friendCommentInfoList.add(info);
                            }
                        }
                    }
                }
                // 数据为空
                else if (code != null && code.equals("1002")) {
                    LogUtil.myD("getFriendCommentReceiver,数据为空");
                }
                // 异常
                else {
                    errorToast("获取拍友圈评论列表失败", code);
                    returnCodePrompt(code, myBundle);
                }
                // The list sits in adapter position 1, below the post header at position 0, so
                // only that item is redrawn. The pull frame is then released whatever the outcome.
                friendDetailAdapter.setFriendCommentInfoList(friendCommentInfoList);
                friendDetailAdapter.notifyItemChanged(1);
                mPtrFrame.refreshComplete();
            }
        };

        // 点赞列表
        getFriendLikeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                LogUtil.myD(myTag + "点赞。。。。。。");
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Mirrors the comment receiver with the flag reversed: the list is replaced when
                // the screen is not in like mode or on page 1, and kept for appending on later
                // like pages.
                if (commentFlag != 1 || pageIndex == 1) {
                    friendCommentInfoList = new ArrayList<>();
                }
                // 有数据
                if (code != null && code.equals("1001")) {
                    ArrayList<FriendLikeInfo> friendLikeInfoList = myBundle.getParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST");

                    // 复制到 friendCommentInfoList
                    friendCommentInfoList = commentListAddNew(friendLikeInfoList);
                }
                // 数据为空
                else if (code != null && code.equals("1002")) {
                    LogUtil.myD("getFriendLikeReceiver,数据为空");
                }
                // 异常
                else {
                    errorToast("获取拍友圈点赞列表失败", code);
                    returnCodePrompt(code, myBundle);
                }
                friendDetailAdapter.setFriendCommentInfoList(friendCommentInfoList);
                friendDetailAdapter.notifyItemChanged(1);
                LogUtil.myD("dianzan:" + friendCommentInfoList.size());
                mPtrFrame.refreshComplete();
            }
        };

        // 拍友圈详情
        getFriendDetailReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    friendCircleInfo = myBundle.getParcelable("BUNDLE_OBJECT");
                    // A 1001 answer can still carry no post object. That case is only logged, and
                    // the header and list stay as they were.
                    if (friendCircleInfo != null) {

                        friendDetailAdapter.setFriendCircleInfo(friendCircleInfo);
                        friendDetailAdapter.notifyItemChanged(0);
                        // The server's id replaces the one from the intent, so later picture,
                        // comment, like and delete requests all use it.
                        COFID = friendCircleInfo.getId();
                        String picNo = friendCircleInfo.getPicNo();
                        if (!TextUtils.isEmpty(picNo)) {
                            // The tag passed here comes back in the BROADCAST_SYSPIC result and is
                            // what friendDetailImgReceiver filters on. Posts without a picture
                            // number skip the request.
                            sysPicService.getSysPic(picNo, "IMG_RECEIVER_FLAG_FRIEND_DETAIL", COFID);
                        }
                        // The comment or like list is loaded only after the detail arrives. That
                        // makes the pull-down refresh, which only refetches the detail, also
                        // reload page 1 of the list.
                        refreshCommentLike();
                    } else {
                        LogUtil.myD("数据为空");
                    }
                }
                // 拍友圈不存在或已被删除
                else if (code != null && code.equals("1002")) {
                    // 1002 means the post is gone. The caller is told to drop its row through
                    // notifyRefresh, and this screen closes.
                    showLongToast("拍友圈不存在或已被删除");
                    notifyRefresh();
                    finish();
                } else {
                    errorToast("获取拍友圈信息失败", code);
                    returnCodePrompt(code, myBundle);
                }
                // Called on every path so the pull-down header is released even after an error.
                mPtrFrame.refreshComplete();
            }
        };

        // 图片属性
        friendDetailImgReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    String flag = myBundle.getString("BUNDLE_OBJECT");
                    picInfoList = new ArrayList<>();
                    // The list is taken from the broadcast as is and may be null, which the branch
                    // below checks before using it.
                    picInfoList = myBundle.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
                    // BROADCAST_SYSPIC is a shared action, so only results carrying this screen's
                    // tag are applied and others are logged.
                    if (flag != null && flag.equals("IMG_RECEIVER_FLAG_FRIEND_DETAIL")) {
                        if (picInfoList != null) {
                            friendDetailAdapter.setPicInfoList(picInfoList);
                            // A full redraw is used, not a single position, because picture info
                            // affects the post header as well as other rows.
                            friendDetailAdapter.notifyDataSetChanged();
                        } else {
                            Log.d(myTag, "拍友圈详情，picInfoList is null");
                        }
                    } else {
                        Log.d(myTag, "未知图片广播标记：" + flag);
                    }
                } else {
                    errorToast("获取图片失败", code);
                    Log.d(myTag, "code:" + code);
                }
            }

        };

        // 删除 拍友圈
        deleteFriendCircleReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    showShortToast("删除拍友圈成功");
                    // On success, the caller is told to remove its row before this screen closes.
                    // 1002 leaves the screen open with a failure toast.
                    notifyRefresh();
                    finish();
                } else if (code != null && code.equals("1002")) {
                    LogUtil.myD("删除拍友圈失败");
                    showShortToast("删除拍友圈失败");
                } else {
                    returnCodePrompt(code, myBundle);
                }
                // The loading dialog shown by deleteDialog is dismissed on every result code.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
            }
        };


        // 获取用户超管的身份
        GetUserSuperRoleReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                // Any code other than 1001, including null, leaves the user without super-admin
                // rights.
                if (code != null && code.equals("1001")) {
                    superRole = 1;
                } else {
                    superRole = 0;
                }
            }
        };


        // All eight receivers are registered together through MyAndroidUtils.registerAppReceiver
        // and released one by one in onDestroy with unregisterReceiver.
        MyAndroidUtils.registerAppReceiver(this, GetUserSuperRoleReceiver, new IntentFilter("BROADCAST_FRIEND_SUPER_ROLE"));
        MyAndroidUtils.registerAppReceiver(this, deleteFriendCircleReceiver, new IntentFilter("BROADCAST_FRIEND_DELETE_FRIEND_CIRCLE"));
        MyAndroidUtils.registerAppReceiver(this, friendDetailImgReceiver, new IntentFilter("BROADCAST_SYSPIC"));
        MyAndroidUtils.registerAppReceiver(this, getFriendDetailReceiver, new IntentFilter("BROADCAST_FRIEND_CIRCLE_DETAIL"));
        MyAndroidUtils.registerAppReceiver(this, getFriendCommentReceiver, new IntentFilter("BROADCAST_FRIEND_GET_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, getFriendLikeReceiver, new IntentFilter("BROADCAST_FRIEND_GET_LIKES"));
        MyAndroidUtils.registerAppReceiver(this, itemCommentReceiver, new IntentFilter("BROADCAST_FRIEND_DETAIL_ITEM_COMMENT"));
        MyAndroidUtils.registerAppReceiver(this, itemPraiseReceiver, new IntentFilter("BROADCAST_FRIEND_DETAIL_ITEM_PRAISE"));
    }

    private void notifyRefresh() {
        // Nothing is sent when the launcher supplied no ItemDeleteInfo, so there is no row to
        // update.
        if (itemDeleteInfo != null) {
            Intent deleteIntent = new Intent("BROADCAST_DELETE_FRIEND_CIRCLE_REFRESH");
            Bundle myBundle2 = new Bundle();
            myBundle2.putParcelable("BUNDLE_DETAIL_FLAG", itemDeleteInfo);
            deleteIntent.putExtras(myBundle2);
            sendBroadcast(deleteIntent);
        }
    }

    /**
     * 请求评论and点赞列表
     */
    private void refreshCommentLike() {
        // Picks the request from commentFlag, using the current pageIndex and COFID. The result
        // arrives later through getFriendCommentReceiver or getFriendLikeReceiver, which dismiss
        // the dialog shown here.
        if (commentFlag == 0) {
            // 评论
            friendCircleService.GetPF_Comment(Constants.PAGESIZE, pageIndex, COFID);
            // Dismissing first and then only creating when alert is null means an existing dialog
            // is reused instead of a second one being stacked.
            AlertDialogUtil.LoadingDismis(alert);
            if (alert == null) {
                alert = AlertDialogUtil.LoadingDefault(FriendDetailActivity.this, "请稍后");
            }
            alert.show();
        } else if (commentFlag == 1) {
            // 点赞
            friendCircleService.GetPF_Likes(Constants.PAGESIZE, pageIndex, COFID);
            // The like branch reuses an existing dialog without dismissing it first.
            if (alert == null) {
                alert = AlertDialogUtil.LoadingDefault(FriendDetailActivity.this, "请稍后");
            }
            alert.show();
        } else {
            LogUtil.myD("未知数据，commentFlag:" + commentFlag);
        }
    }


    private void initData() {
        friendCircleService = FriendCircleService.getInstance(this);
        sysPicService = SysPicService.getInstance(this);
        // 请求拍友圈详情
        friendCircleService.GetCircleOfFriendsDetail(COFID);
        // The super-role check needs a logged-in user id. Guests keep superRole 0 and never see
        // the admin delete option.
        if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
            //获取用户超管的身份
            friendCircleService.GetUserSuperRole(SharedPreferencesLogin.getInstance(this).getId());
        }
        alert = AlertDialogUtil.LoadingDefault(FriendDetailActivity.this, "请稍后···");
        alert.show();
        // The adapter starts with a null post and null pictures. The detail and picture receivers
        // fill these in and redraw the items.
        friendDetailAdapter = new FriendDetailAdapter(this, friendCircleInfo, friendCommentInfoList, picInfoList);
        mRecyclerView.setAdapter(friendDetailAdapter);
        // Sent once per screen open, separate from the detail request. Its result is not handled
        // by any receiver here.
        friendCircleService.BrowseCircleOfFriends(COFID);
        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                int nowPage;
                if (friendCommentInfoList != null && friendCommentInfoList.size() > 0) {
                    // Derives the next page from how many rows are loaded. With a page size of 10:
                    // 20 rows gives remainder 0 and page 20/10+1 = 3, while 25 rows gives
                    // remainder 5 and page 25/10+2 = 4.
                    nowPage = friendCommentInfoList.size() % Constants.PAGESIZE;
                    if (nowPage == 0) {
                        pageIndex = friendCommentInfoList.size() / Constants.PAGESIZE + 1;
                    } else {
                        pageIndex = friendCommentInfoList.size() / Constants.PAGESIZE + 2;
                    }
                } else {
                    // With no rows loaded, loading more falls back to the first page.
                    pageIndex = 1;
                }
                refreshCommentLike();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only the detail is refetched here. Its receiver calls refreshCommentLike with
                // pageIndex already 1, so the lower list reloads from the start.
                pageIndex = 1;
                friendCircleService.GetCircleOfFriendsDetail(COFID);
            }
        });


        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the user releases past 1.2 header
        // heights instead of as soon as that point is reached. The header stays visible until
        // refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // 设置LM
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initView() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
    }


    /**
     * 把点赞列表封装到 friendCommentInfoList
     */
    private ArrayList<FriendCommentInfo> commentListAddNew(ArrayList<FriendLikeInfo> friendLikeInfoList) {
        FriendCommentInfo info1;
        FriendLikeInfo info2;
        ArrayList<FriendCommentInfo> result = new ArrayList<>();
        // friendLikeInfoList must not be null, since size() is called on it directly. Null entries
        // inside it are skipped.
        for (int i = 0; i < friendLikeInfoList.size(); i++) {
            info1 = new FriendCommentInfo();
            info2 = friendLikeInfoList.get(i);
            if (info2 != null) {
                info1.setId(info2.getId());
                info1.setUserID(info2.getUserID());
                info1.setCOFID(info2.getCOFID());
                info1.setReleaseUserID(info2.getReleaseUserID());
                info1.setTimeAdd(info2.getTimeAdd());
                info1.setIsRead(info2.getIsRead());
                info1.setUserTel(info2.getUserTel());
                info1.setNickName(info2.getNickName());
                info1.setUserPhoto(info2.getUserPhoto());
                // Each converted like is appended to the field list rather than to result. That is
                // how likes from later pages join the ones already shown.
                friendCommentInfoList.add(info1);
            }
        }
        return friendCommentInfoList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // finish is overridden to apply the same close animation, so this transition is
                // set twice on the back path.
                overridePendingTransition(R.anim.h_scenecloseenter,
                        R.anim.h_scenecloseexit);
                break;
            case R.id.iv_operate:
                // isFastClick filters rapid double taps. The menu also needs friendCircleInfo,
                // which stays null until the detail receiver has run.
                if (!StringTool.isFastClick()) {
                    if (friendCircleInfo != null) {
                        // 操作拍友圈
                        operateHint2();
                    } else {
                        LogUtil.myD("拍友圈详情，friendCircleInfo is null");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 操作拍友圈
     */
    private void operateHint2() {
        // The popup height grows by 55 for super admins because they can see both the report and
        // the delete rows.
        int mHeight = 120;
        if (superRole > 0) {
            mHeight += 55;
        }
        PhotoWindow.popup(this, iv_operate, R.layout.item_popupwindows,
                123L, mHeight, new PhotoWindow.OnActionListener() {

                    @Override
                    public void onShow(final PopupWindow pop, long mId, View mRoot) {

                        LinearLayout ll_item_1 = (LinearLayout) mRoot.findViewById(R.id.ll_item_1);
                        LinearLayout ll_item_2 = (LinearLayout) mRoot.findViewById(R.id.ll_item_2);
                        Button bt1 = (Button) mRoot.findViewById(R.id.item_popupwindows_camera);
                        Button bt2 = (Button) mRoot.findViewById(R.id.item_popupwindows_Photo);
                        Button bt3 = (Button) mRoot.findViewById(R.id.item_popupwindows_cancel);

                        bt1.setText("举报");
                        bt2.setText("删除");
                        // The poster sees only delete (ll_item_2) and everyone else sees only
                        // report (ll_item_1). The super-admin check below can add delete for
                        // others too.
                        if (friendCircleInfo.getUserID() == SharedPreferencesLogin.getInstance(FriendDetailActivity.this).getId()) {
                            ll_item_1.setVisibility(View.GONE);
                            ll_item_2.setVisibility(View.VISIBLE);
                        } else {
                            ll_item_1.setVisibility(View.VISIBLE);
                            ll_item_2.setVisibility(View.GONE);
                        }
                        // 超管显示删除
                        if (superRole > 0) {
                            ll_item_2.setVisibility(View.VISIBLE);
                        }

                        bt1.setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                pop.dismiss();
                                // Reporting needs a login. Guests are sent to LoginActivity as a
                                // new task and this screen closes.
                                if (SharedPreferencesLogin.getInstance(FriendDetailActivity.this).alreadLogin()) {
                                    // 判断是否已被限制操作
                                    if (FriendCircleCommunionActivity2.thawTime > 0) {
                                        FriendCircleCommunionActivity2.freezeDialog(FriendDetailActivity.this);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(FriendDetailActivity.this, FriendReportActivity.class);
                                        intent.putExtra("BUNDLE_OBJECT", friendCircleInfo.getId());
                                        startActivity(intent);
                                    }

                                } else {
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(FriendDetailActivity.this, LoginActivity.class);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(mIntent);
                                    finish();
                                }
                            }
                        });

                        bt2.setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                pop.dismiss();
                                // Deleting follows the same login and freeze checks as reporting,
                                // then asks for confirmation in deleteDialog.
                                if (SharedPreferencesLogin.getInstance(FriendDetailActivity.this).alreadLogin()) {
                                    // 判断是否已被限制操作
                                    if (FriendCircleCommunionActivity2.thawTime > 0) {
                                        FriendCircleCommunionActivity2.freezeDialog(FriendDetailActivity.this);
                                    } else {
                                        deleteDialog();
                                    }

                                } else {
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(FriendDetailActivity.this, LoginActivity.class);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(mIntent);
                                    finish();
                                }
                            }
                        });
                        bt3.setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                pop.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onDismiss(PopupWindow pop, long mId, View mRoot) {
                        // 释放资源
                        Button bt1 = (Button) mRoot.findViewById(R.id.item_popupwindows_camera);
                        Button bt2 = (Button) mRoot.findViewById(R.id.item_popupwindows_Photo);
                        Button bt3 = (Button) mRoot.findViewById(R.id.item_popupwindows_cancel);
                        // Clears the click listeners so the buttons drop their references to this
                        // popup and activity when it closes.
                        bt1.setOnClickListener(null);
                        bt2.setOnClickListener(null);
                        bt3.setOnClickListener(null);
                    }
                });
    }

    /**
     * 提醒删除Dialog
     */
    private void deleteDialog() {
        AlertDialogUtil.showDialog(this, true, null, "确定删除？", "取消", "确定", null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 删除
                        friendCircleService.DelCircleOfFriends(friendCircleInfo.getId(), SharedPreferencesLogin.getInstance(FriendDetailActivity.this).getId(), 0);
                        alert = AlertDialogUtil.LoadingDefault(FriendDetailActivity.this, "请稍后···");
                        alert.show();
                        LogUtil.myD("删除拍友圈：" + friendCircleInfo.getId());
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Applying the animation here covers every way the screen closes, including the delete,
        // missing-post and login paths.
        overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All eight receivers from initReceiver are unregistered here. A receiver missing from
        // this list would keep the activity alive after it closes.
        unregisterReceiver(itemPraiseReceiver);
        unregisterReceiver(itemCommentReceiver);
        unregisterReceiver(getFriendCommentReceiver);
        unregisterReceiver(getFriendLikeReceiver);
        unregisterReceiver(getFriendDetailReceiver);
        unregisterReceiver(friendDetailImgReceiver);
        unregisterReceiver(deleteFriendCircleReceiver);
        unregisterReceiver(GetUserSuperRoleReceiver);
        if (resources != null) {
            resources = null;
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(null);
            iv_back = null;
        }

        if (friendDetailAdapter != null) {
            // The adapter holds its own receivers, which must be released before the static
            // reference is cleared.
            friendDetailAdapter.unregisterMyReceiver();
            friendDetailAdapter = null;
        }

        if (friendCommentInfoList != null) {
            friendCommentInfoList.clear();
            friendCommentInfoList = null;
        }
        if (picInfoList != null) {
            picInfoList.clear();
            picInfoList = null;
        }

        if (iv_operate != null) {
            iv_operate.setOnClickListener(null);
            iv_operate = null;
        }
        if (mPtrFrame != null) {
            mPtrFrame = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (friendCircleInfo != null) {
            friendCircleInfo = null;
        }

        if (friendCircleService != null) {
            friendCircleService = null;
        }
        if (sysPicService != null) {
            sysPicService = null;
        }

        if (itemDeleteInfo != null) {
            itemDeleteInfo = null;
        }
        // These fields are static, so they are reset here or the next detail screen would start in
        // like mode or on a later page.
        commentFlag = 0;
        pageIndex = 1;
        superRole = 0;
    }
}
