package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.data.FriendLikeInfo;
import com.lorneno.qipai.data.FriendMessageInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 拍友圈
 */
public class FriendCircleService extends BaseService {
	private static FriendCircleService friendCircleService;

	private FriendCircleService(Context context) {
		super(context);
	}

	public static synchronized FriendCircleService getInstance(Context context) {
		if (friendCircleService == null) {
			friendCircleService = new FriendCircleService(context);
		} else {
			friendCircleService.setContext(context);
		}
		return friendCircleService;
	}

	/** 1001时把拍友圈列表放进BUNDLE_FRIEND_CIRCLE_LIST */
	private static final ResultParser CIRCLE_LIST = new ResultParser() {
		@Override
		public void parse(String code, String json, Bundle bundle) throws JSONException {
			if (ok(code)) {
				bundle.putParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST", AnalyzeServerData
						.jsonObjToFriendCircleInfoList(new ArrayList<FriendCircleInfo>(), dataArray(json)));
			}
		}
	};

	/** 点赞数、评论数放进BUNDLE_OBJECT（data为数字时取data，否则取lineCount） */
	private static final ResultParser COUNT = new ResultParser() {
		@Override
		public void parse(String code, String json, Bundle bundle) throws JSONException {
			JSONObject jsonObj = new JSONObject(json);
			bundle.putInt("BUNDLE_OBJECT", jsonObj.optInt("data", jsonObj.optInt("lineCount")));
		}
	};

	/** 带回拍友圈id，列表里按id对应 */
	private static Bundle cofIdBundle(int cofId) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_REMIND_PAIPINID", cofId);
		return bundle;
	}

	/**
	 * 拍友圈列表
	 * @param cateIds 类别id，逗号分隔
	 * @param userId 0 全部，自己的id 我的
	 */
	public void GetCircleOfFriendsNew(int hot, int time, String cateIds, int pageSize, int pageIndex, int userId,
									  String action) {
		call("GetCircleOfFriendsNew", params("hot", hot, "time", time, "CateID", cateIds, "pageSize", pageSize,
				"pageIndex", pageIndex, "UserID", userId), action, null, CIRCLE_LIST);
	}

	/** 大师动态，BUNDLE_OBJECT带回masterId */
	public void GetCircleOfFriendsMaster(int pageSize, int pageIndex, int masterId, String action) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_OBJECT", masterId);
		call("GetCircleOfFriendsMaster", params("pageSize", pageSize, "pageIndex", pageIndex, "UserID", masterId),
				action, bundle, CIRCLE_LIST);
	}

	/** 拍友圈详情 */
	public void GetCircleOfFriendsDetail(int cofId) {
		call("GetCircleOfFriendsDetail", params("COFID", cofId), "BROADCAST_FRIEND_CIRCLE_DETAIL", null,
				new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelable("BUNDLE_OBJECT",
									AnalyzeServerData.getFriendCircleInfo(new FriendCircleInfo(), dataObject(json)));
						}
					}
				});
	}

	/** 拍友圈广告 */
	public void GetAdCarouselList(String action) {
		call("GetAdCarouselList", params(), action, null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
							AnalyzeServerData.jsonArrToADList(new ArrayList<ADInfo>(), dataArray(json)));
				}
			}
		});
	}

	/** 评论列表 */
	public void GetPF_Comment(int pageSize, int pageIndex, int cofId) {
		call("GetPF_Comment", params("pageSize", pageSize, "pageIndex", pageIndex, "COFID", cofId),
				"BROADCAST_FRIEND_GET_COMMENT", cofIdBundle(cofId), new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST", AnalyzeServerData
									.jsonObjToFriendCommentInfoList(new ArrayList<FriendCommentInfo>(), dataArray(json)));
						}
					}
				});
	}

	/** 点赞列表 */
	public void GetPF_Likes(int pageSize, int pageIndex, int cofId) {
		call("GetPF_Likes", params("pageSize", pageSize, "pageIndex", pageIndex, "COFID", cofId),
				"BROADCAST_FRIEND_GET_LIKES", cofIdBundle(cofId), new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST", AnalyzeServerData
									.jsonObjToFriendLikeInfoList(new ArrayList<FriendLikeInfo>(), dataArray(json)));
						}
					}
				});
	}

	/** 是否已点赞：1001 是，1002 否 */
	public void UserLikeIsTrue(int userId, int cofId) {
		call("UserLikeIsTrue", params("UserID", userId, "COFID", cofId), "BROADCAST_FRIEND_IS_LIKE",
				cofIdBundle(cofId), null);
	}

	/** 点赞/取消点赞：1001 已赞，1002 已取消；BUNDLE_OBJECT为点赞数 */
	public void AddPF_Likes(int cofId, int userId) {
		call("AddPF_Likes", params("COFID", cofId, "UserID", userId), "BROADCAST_FRIEND_PRAISE",
				cofIdBundle(cofId), COUNT);
	}

	/** 评论，replyCommentId为0时评论拍友圈；BUNDLE_OBJECT为评论数 */
	public void AddPF_Comment(int cofId, int userId, int replyUserId, int replyCommentId, String content) {
		call("AddPF_Comment", params("COFID", cofId, "UserID", userId, "ReplyUserID", replyUserId,
				"CommentID", replyCommentId, "Content", content), "BROADCAST_FRIEND_COMMENT", cofIdBundle(cofId), COUNT);
	}

	/** 删除评论；BUNDLE_OBJECT为评论数 */
	public void DelPF_Comment(int cofId, int commentId) {
		call("DelPF_Comment", params("COFID", cofId, "CommentID", commentId), "BROADCAST_FRIEND_DELETE_COMMENT",
				null, COUNT);
	}

	/** 删除拍友圈 */
	public void DelCircleOfFriends(int cofId, int userId, int flag) {
		call("DelCircleOfFriends", params("COFID", cofId, "UserID", userId, "flag", flag),
				"BROADCAST_FRIEND_DELETE_FRIEND_CIRCLE", null, null);
	}

	/** 举报 */
	public void AddPF_Report(int cofId, int userId, String reason, String otherReason) {
		call("AddPF_Report", params("COFID", cofId, "UserID", userId, "reasonIndex", reason, "otherText", otherReason),
				"BROADCAST_FRIEND_REPORT", null, null);
	}

	/**
	 * 发布拍友圈：文字、图片（base64，逗号分隔），或分享的拍品（productId为0时不分享）；
	 * 1001 发布成功，1002 被冻结，1009 没有内容
	 */
	public void AddCircleOfFriends(int userId, String content, String images, int productId, String shareContent,
								   String sharePic) {
		call("AddCircleOfFriends", params("UserID", userId, "CContent", content, "images", images, "productid",
				productId, "fengxiangContent", shareContent, "fengxiangpicNo", sharePic),
				"BROADCAST_FRIEND_PUBLISH", null, null);
	}

	/** 能否发拍友圈：1001 能，1002 被冻结，BUNDLE_OBJECT为解冻时间 */
	public void GetSendFriends(int userId) {
		call("GetSendFriends", params("UserID", userId), "BROADCAST_FRIEND_IS_SEND", null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if ("1002".equals(code)) {
					bundle.putLong("BUNDLE_OBJECT", new JSONObject(json).optLong("data"));
				}
			}
		});
	}

	/** 是否超级管理员：1001 是 */
	public void GetUserSuperRole(int userId) {
		call("GetUserSuperRole", params("UserID", userId), "BROADCAST_FRIEND_SUPER_ROLE", null, null);
	}

	/**
	 * 拍友圈消息，BUNDLE_OBJECT带回caseFlag；
	 * caseFlag为0（定时检查）时结果存入Constants.friendMessageInfoList，拍友圈页面据此显示未读消息
	 */
	public void GetMessageUser(int pageSize, int pageIndex, int userId, final int caseFlag) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_OBJECT", caseFlag);
		call("GetMessageUser", params("pageSize", pageSize, "pageIndex", pageIndex, "UserID", userId,
				"caseFlag", caseFlag),
				"BROADCAST_FRIEND_GET_FRIEND_MESSAGES", bundle, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						ArrayList<FriendMessageInfo> list = new ArrayList<FriendMessageInfo>();
						if (ok(code)) {
							list = AnalyzeServerData.jsonObjToFriendMessageInfoList(list, dataArray(json));
							bundle.putParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST", list);
						}
						if (caseFlag == 0 && (ok(code) || "1002".equals(code))) {
							Constants.friendMessageInfoList = list;
						}
					}
				});
	}

	/** 消息标为已读（没有界面接收） */
	public void ReadMessage(int userId) {
		call("ReadMessage", params("UserID", userId), "BROADCAST_FRIEND_SET_READED", null, null);
	}

	/** 浏览数加一（没有界面接收） */
	public void BrowseCircleOfFriends(int cofId) {
		call("BrowseCircleOfFriends", params("COFID", cofId), "BROADCAST_FRIEND_BROWSE", null, null);
	}
}
