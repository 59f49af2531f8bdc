package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.TradeInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 我的信息：资料、密码、余额、保证金、提现、入驻、申诉等
 */
public class MineInfoService extends BaseService {
	private static MineInfoService mineInfoService;

	private MineInfoService(Context context) {
		super(context);
	}

	public static synchronized MineInfoService getInstance(Context context) {
		if (mineInfoService == null) {
			mineInfoService = new MineInfoService(context);
		} else {
			mineInfoService.setContext(context);
		}
		return mineInfoService;
	}

	/** 1001时把用户信息放进BUNDLE_MINE_INFO */
	private static final ResultParser MINE_INFO = new ResultParser() {
		@Override
		public void parse(String code, String json, Bundle bundle) throws JSONException {
			if (ok(code)) {
				bundle.putParcelable("BUNDLE_MINE_INFO",
						AnalyzeServerData.jsonObjToMineInfo(new UserInfo(), dataObject(json)));
			}
		}
	};

	/** 1001时把交易明细放进BUNDLE_TRADE_DETAIL */
	private static final ResultParser TRADE_LIST = new ResultParser() {
		@Override
		public void parse(String code, String json, Bundle bundle) throws JSONException {
			if (ok(code)) {
				bundle.putParcelableArrayList("BUNDLE_TRADE_DETAIL",
						AnalyzeServerData.jsonObjToTradeList(new ArrayList<TradeInfo>(), dataArray(json)));
			}
		}
	};

	/** 获取我的信息 */
	public void GetCustomerInfoByUserID(int userId) {
		call("GetCustomerInfoByUserID", params("userId", userId),
				BroadcastConstants.BROADCAST_GET_MINEINFO_RESULT, null, MINE_INFO);
	}

	/** 获取大师信息，用调用者给的广播 */
	public void GetCustomerInfoByUserID2(int masterId, String action) {
		call("GetCustomerInfoByUserID", params("userId", masterId), action, null, MINE_INFO);
	}

	/** 获取我的信息（旧的我的页面） */
	public void getMineInfo(int userId) {
		GetCustomerInfoByUserID(userId);
	}

	/** 获取商家信息（退货地址） */
	public void GetMerchantInfoByUserID(int shopId) {
		call("GetMerchantInfoByUserID", params("userId", shopId),
				BroadcastConstants.BROADCAST_GET_MERCHANTS_INFO_RESULT, null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelable("BUNDLE_MINE_INFO",
									AnalyzeServerData.jsonObjToUserInfo(new UserInfo(), dataObject(json)));
						}
					}
				});
	}

	public void UpdateNickname(String userId, String nickname) {
		call("UpdateNickname", params("userId", userId, "nickName", nickname),
				"BROADCAST_UPDATE_NICKNAME", null, null);
	}

	public void UpdateEmail(String userId, String email) {
		call("UpdateEmail", params("userId", userId, "userEMail", email), "BROADCAST_UPDATE_EMAIL", null, null);
	}

	/** sex: 0 男, 1 女 */
	public void UpdateCustmerInfoSex(int userId, int sex) {
		call("UpdateCustmerInfoSex", params("userId", userId, "sex", sex), "BROADCAST_UPDATE_GENDER", null, null);
	}

	/** 生日（秒） */
	public void UpdateCustmerInfoAge(int userId, long age) {
		call("UpdateCustmerInfoAge", params("userId", userId, "Age", age), "BROADCAST_UPDATE_AGE", null, null);
	}

	public void UpdateCustmerInfoEducation(int userId, String education) {
		call("UpdateCustmerInfoEducation", params("userId", userId, "Education", education),
				"BROADCAST_UPDATE_EDUCATION", null, null);
	}

	public void UpdateCustmerInfoIndustry(int userId, String industry) {
		call("UpdateCustmerInfoIndustry", params("userId", userId, "Industry", industry),
				"BROADCAST_UPDATE_INDUSTRY", null, null);
	}

	/** 上传头像，成功后把图片也交给我的页面 */
	public void Updateportrait(String userId, final String picture) {
		call("Updateportrait", params("userId", userId, "image", picture), "BROADCAST_UPDATE_PICTURE", null,
				new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) {
						if (ok(code)) {
							Bundle pictureBundle = new Bundle();
							pictureBundle.putString("BUNDLE_EXCEPTION_FLAG", code);
							pictureBundle.putString("BUNDLE_PICTURE_BYTE", picture);
							send(BroadcastConstants.BROADCAST_MINE_FRAGMENT_PICTURE, pictureBundle);
						}
					}
				});
	}

	/** 设置我的页面背景图 */
	public void SetUserBG(String userId, String image) {
		call("SetUserBG", params("userId", userId, "image", image), "BROADCAST_UPDATE_BG", null, null);
	}

	public void GetCustomerInfoSetLoginPWD(int userId, String pwd) {
		call("GetCustomerInfoSetLoginPWD", params("userId", userId, "userPwd", pwd),
				"BROADCAST_LOGIN_PWD_SET", null, null);
	}

	public void GetCustomerInfoUpDateLoginPWD(int userId, String oldPwd, String newPwd) {
		call("GetCustomerInfoUpDateLoginPWD", params("userId", userId, "oldPwd", oldPwd, "newPwd", newPwd),
				"BROADCAST_LOGIN_PWD_EDIT", null, null);
	}

	/** 实名认证 */
	public void realnameAuthentication(int userId, String cardId, String relName, String[] cardPic) {
		call("UpdateCustomerCard", params("userId", userId, "cardId", cardId, "relName", relName,
				"cardPic", cardPic[0]), "BROADCAST_VERIFY", null, null);
	}

	/** 找回登录密码 */
	public void findPwd(String phone, String code, String pwd) {
		call("FindPwd", params("userTel", phone, "code", code, "userPwd", pwd), "BROADCAST_FIND_PWD", null, null);
	}

	/** 找回支付密码 */
	public void forgetPwd(String phone, String code, String payPwd) {
		call("ForgetPayPwd", params("userTel", phone, "code", code, "payPwd", payPwd),
				BroadcastConstants.BROADCAST_FORGET_PAY_PWD, null, null);
	}

	/** 设置支付密码 */
	public void savePwd(int userId, String payPwd) {
		call("SavePayPwd", params("userId", userId, "payPwd", payPwd), "BROADCAST_SAVE_PAY_PWD", null, null);
	}

	/** 修改支付密码 */
	public void updatePwd(int userId, String oldPwd, String newPwd) {
		call("UpdatePayPwd", params("userId", userId, "oldPwd", oldPwd, "newPwd", newPwd),
				BroadcastConstants.BROADCAST_UPDATE_PAY_PWD, null, null);
	}

	/** 充值下单(type 0 余额，1 保证金)，1001时BUNDLE_WX_PAY为微信支付请求的字段 */
	public void charge(int type, int userId, String money) {
		call("Charge", params("type", type, "userId", userId, "money", money), BroadcastConstants.BROADCAST_CHARGE,
				null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							JSONObject data = dataObject(json);
							Bundle pay = new Bundle();
							for (String key : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr",
									"timestamp", "sign"}) {
								pay.putString(key, data.optString(key));
							}
							bundle.putBundle("BUNDLE_WX_PAY", pay);
						}
					}
				});
	}

	/** 是否有未付款的推荐订单 */
	public void isNoPaymentOrder(int userId) {
		call("IsNoPaymentOrder", params("userId", userId), "BROADCAST_IS_NO_PAYMENT_ORDER", null, null);
	}

	/** 保证金转余额(type 1) */
	public void balanceTransferBond(int type, int userId, String money, String payPwd) {
		call("BalanceTransferBond", params("type", type, "userId", userId, "money", money, "payPwd", payPwd),
				BroadcastConstants.BROADCAST_DEPOSIT_CHARGE_BALANCE, null, null);
	}

	/** 提交银行汇款凭证 */
	public void recordcharge(int userId, String money, String image) {
		call("RecordCharge", params("userId", userId, "money", money, "image", image),
				BroadcastConstants.BROADCAST_BANK_HUIKUAN, null, null);
	}

	/** 提现 */
	public void withdrawDeposit(int userId, String region, String bank, String openBank, String cardNumber,
								String name, String money, String code, String payPwd) {
		call("WithdrawDeposit", params("userId", userId, "region", region, "bank", bank, "openBank", openBank,
				"cardNumber", cardNumber, "name", name, "money", money, "code", code, "payPwd", payPwd),
				BroadcastConstants.BROADCAST_WITHDRAW_DEPOSIT, null, null);
	}

	/** 今天能否提现 */
	public void IsTiXian(int userId) {
		call("IsTiXian", params("userId", userId), "BROADCAST_IS_TIXIAN", null, null);
	}

	/** 余额明细 */
	public void getTradeDetail(int userId, int pageSize, int pageIndex) {
		call("GetTradeDetail", params("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
				"BROADCAST_TRADE_DETAIL", null, TRADE_LIST);
	}

	/** 保证金明细 */
	public void getUserBaoZhengJin(int userId, int pageSize, int pageIndex) {
		call("GetUserBaoZhengJin", params("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
				BroadcastConstants.BROADCAST_DEPOSIT_TRADE_DETAIL, null, TRADE_LIST);
	}

	/** 申请入驻，1001时BUNDLE_OBJECT为后续图片所属的名称 */
	public void wantJoin(int userId, String relName, String linkTel, String region, String paipinCate,
						 String paipinpic) {
		call("WantJoin", params("userId", userId, "relName", relName, "linkTel", linkTel, "region", region,
				"paipinCate", paipinCate, "paipinpic", paipinpic), "BROADCAST_WANT_JOIN", null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					bundle.putString("BUNDLE_OBJECT", dataString(json));
				}
			}
		});
	}

	/** 入驻的其余图片，逐张上传 */
	public void uploadImage(String image, String picMain) {
		call("UploadImage", params("image", image, "picMain", picMain), "BROADCAST_UPLOAD_IMAGE", null, null);
	}

	/** 冻结账号申诉 */
	public void UserAppeal(String account, String contact, String tel, String qq, String reason) {
		call("UserAppeal", params("account", account, "contact", contact, "tel", tel, "qq", qq, "reason", reason),
				"BROADCAST_USER_APPEAL", null, null);
	}

	/** 是否VIP，BUNDLE_OBJECT带回查询的userId */
	public void GetIsVip(int userId, String action) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_OBJECT", userId);
		call("GetIsVip", params("userId", userId), action, bundle, null);
	}

	/** 用户是否被冻结 */
	public void UserIsFrozen(int userId) {
		call("UserIsFrozen", params("userId", userId), "BROADCAST_USER_IS_FROZEN", null, null);
	}
}
