package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class OrderInfoService extends BaseService {
	private static OrderInfoService orderInfoService;

	private OrderInfoService(Context context) {
		super(context);
	}

	public static synchronized OrderInfoService getInstance(Context context) {
		if (orderInfoService == null) {
			orderInfoService = new OrderInfoService(context);
		} else {
			orderInfoService.setContext(context);
		}
		return orderInfoService;
	}

	/** 1001时把订单列表放进BUNDLE_ORDER_INFO */
	private static final ResultParser ORDER_LIST = new ResultParser() {
		@Override
		public void parse(String code, String json, Bundle bundle) throws JSONException {
			if (ok(code)) {
				bundle.putParcelableArrayList("BUNDLE_ORDER_INFO",
						AnalyzeServerData.jsonObjToOrderInfoList(new ArrayList<OrderInfo>(), dataArray(json)));
			}
		}
	};

	/** orderType: 0 全部, 1 待付款, 2 待收货, 3 已收货/退货 */
	private void getOrderList(int userId, int orderType, int pageSize, int pageIndex, String action) {
		call("GetOrderListByUserID", params("userId", userId, "orderType", orderType, "pageSize", pageSize,
				"pageIndex", pageIndex), action, null, ORDER_LIST);
	}

	public void getAllOrder(int userId, int pageSize, int pageIndex) {
		getOrderList(userId, 0, pageSize, pageIndex, "BROADCAST_ALL_ORDER");
	}

	public void getPaymentOrder(int userId, int pageSize, int pageIndex) {
		getOrderList(userId, 1, pageSize, pageIndex, "BROADCAST_PAYMENT_ORDER");
	}

	public void getReceiptOrder(int userId, int pageSize, int pageIndex) {
		getOrderList(userId, 2, pageSize, pageIndex, "BROADCAST_RECEIPT_ORDER");
	}

	public void getReturnOrder(int userId, int pageSize, int pageIndex) {
		getOrderList(userId, 3, pageSize, pageIndex, "BROADCAST_RETURN_ORDER");
	}

	/** 待付款、待收货的订单数 */
	public void getOrderCount(int userId) {
		call("GetOrderCount", params("userId", userId), BroadcastConstants.BROADCAST_ORDER_COUNT, null,
				new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							JSONObject data = dataObject(json);
							bundle.putInt("BUNDLE_PAY_COUNT", data.getInt("PayCount"));
							bundle.putInt("BUNDLE_RECEIPT_COUNT", data.getInt("ReceiptCount"));
						}
					}
				});
	}

	/** 猜你喜欢：随机的一口价拍品 */
	public void GetListRandomyikoujia(String action) {
		call("GetListRandomyikoujia", params(), action, null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
							AnalyzeServerData.jsonArrToList(new ArrayList<PaiPinInfo>(), dataArray(json)));
				}
			}
		});
	}

	/** 取消订单 */
	public void SysOrderCancel(String orderNum) {
		call("SysOrderCancel", params("orderNum", orderNum), "BROADCAST_CANCEL_ORDER", null, null);
	}

	/** 删除订单，BUNDLE_OBJECT带回position */
	public void SysOrderDel(String orderNum, int position, String action) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_OBJECT", position);
		call("SysOrderDel", params("orderNum", orderNum), action, bundle, null);
	}

	public void confirmReceipt(int orderId) {
		confirmReceipt(orderId, null);
	}

	/** 确认收货，BUNDLE_OBJECT带回拍品（分享到拍友圈用） */
	public void confirmReceipt(int orderId, PaiPinInfo paiPinInfo) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("BUNDLE_OBJECT", paiPinInfo);
		call("ConfirmReceipt", params("orderId", orderId), "BROADCAST_CONFIRM_RECEIPT", bundle, null);
	}

	/** 申请退货 */
	public void confirmReturn(int orderId, String kdMailNum, String reason) {
		call("ConfirmReturn", params("orderId", orderId, "kdMailNum", kdMailNum, "reason", reason),
				"BROADCAST_CONFIRM_RETURN", null, null);
	}

	/** 提示规则，不是1001时界面弹出加群提示 */
	public void GetTiShiGuiZe(String orderNum, String action) {
		call("GetTiShiGuiZe", params("orderNum", orderNum), action, null, null);
	}

	/** 收货期限及加群提示，1001时带title、content */
	public void getShouHuoRemin() {
		call("GetShouHuoRemin", params(), "BROADCAST_JOIN_QIPAI_GROUP", null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					JSONObject data = dataObject(json);
					bundle.putString("title", data.getString("title"));
					bundle.putString("content", data.getString("content"));
				}
			}
		});
	}

	/** 1001时BUNDLE_ORDER_NUM为订单号，BUNDLE_WX_PAY为微信支付请求的字段 */
	private static final ResultParser PAY_ORDER = new ResultParser() {
		@Override
		public void parse(String code, String json, Bundle bundle) throws JSONException {
			if (ok(code)) {
				JSONObject data = dataObject(json);
				bundle.putString("BUNDLE_ORDER_NUM", data.getString("orderNum"));
				Bundle pay = new Bundle();
				for (String key : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp",
						"sign"}) {
					pay.putString(key, data.optString(key));
				}
				bundle.putBundle("BUNDLE_WX_PAY", pay);
			}
		}
	};

	/** 下单(orderType 1 一口价，2 秒杀，3 团购)并付款 */
	public void addOrder(int userId, int paipinId, int number, int addressId, int orderType, String goodsAttr) {
		call("AddOrder", params("userId", userId, "paipinId", paipinId, "number", number, "addressId", addressId,
				"orderType", orderType, "goodsAttr", goodsAttr), "BROADCAST_PAY_ORDER", null, PAY_ORDER);
	}

	/** 待付款订单付款 */
	public void payOrder(int userId, String orderNum, int addressId) {
		call("PayOrder", params("userId", userId, "orderNum", orderNum, "addressId", addressId), "BROADCAST_PAY_ORDER",
				null, PAY_ORDER);
	}
}
