package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 收货地址
 */
public class AddressInfoService extends BaseService {
	private static AddressInfoService addressInfoService;

	private AddressInfoService(Context context) {
		super(context);
	}

	public static synchronized AddressInfoService getInstance(Context context) {
		if (addressInfoService == null) {
			addressInfoService = new AddressInfoService(context);
		} else {
			addressInfoService.setContext(context);
		}
		return addressInfoService;
	}

	/** 修改、删除成功后通知地址列表刷新 */
	private final ResultParser REFRESH = new ResultParser() {
		@Override
		public void parse(String code, String json, Bundle bundle) {
			if (ok(code)) {
				Bundle refresh = new Bundle();
				refresh.putString("BUNDLE_EXCEPTION_FLAG", code);
				send(BroadcastConstants.BROADCAST_REFRESH_ADDRESS, refresh);
			}
		}
	};

	public void getAddressInfo(String userId) {
		call("GetUserAddressByUserID", params("userid", userId), "BROADCAST_GET_ADDRESS_LIST", null,
				new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelableArrayList("BUNDLE_ADDRESS_INFO", AnalyzeServerData
									.jsonObjToUserAddressList(new ArrayList<UserAddress>(), dataArray(json)));
						}
					}
				});
	}

	public void addNewAddress(int userId, String uname, String mobile, String province, String city, String area,
							  String detail, String postId, int isDefault) {
		call("AddUserAddress", params("userid", userId, "Uname", uname, "UMoblie", mobile, "cmbProvince", province,
				"cmbCity", city, "cmbArea", area, "AddressInfo", detail, "postId", postId, "isDefaultAds", isDefault),
				BroadcastConstants.BROADCAST_ADD_NEW_ADDRESS, null, null);
	}

	public void updateUserAddress(int addressId, int userId, String uname, String mobile, String province,
								  String city, String area, String detail, String postId, String isDefault) {
		call("UpdateUserAddress", params("Id", addressId, "userid", userId, "Uname", uname, "UMoblie", mobile,
				"cmbProvince", province, "cmbCity", city, "cmbArea", area, "AddressInfo", detail, "postId", postId,
				"isDefaultAds", isDefault), "BROADCAST_UPDATE_ADDRESS", null, REFRESH);
	}

	public void deleteAddress(int userId, int addressId) {
		call("DelUserAddress", params("userid", userId, "Id", addressId), "BROADCAST_DELETE_ADDRESS", null,
				REFRESH);
	}
}
