/*
 * Holds one order record and lets it cross Android component boundaries as a Parcelable. The
 * record has identifiers, amounts stored as doubles, buyer contact strings, several long time
 * values, shipping strings and int status codes. Getters and setters read and write each field
 * with no checks, so any value is accepted, including null strings. writeToParcel writes the
 * fields in declaration order, and the protected Parcel constructor, called by CREATOR, reads them
 * back in exactly that sequence with the same primitive types. Adding, removing or reordering a
 * field means editing both lists in step, or every later field is read from the wrong place.
 */
package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {
	private int Id;
	private String orderNum;
	private String ThingNum;
	private String transaction_id;
	private String trade_type;
	/**
	 * Amount fields here and below are doubles and travel through the parcel with writeDouble and
	 * readDouble. A value such as 12.5 round-trips unchanged, but no decimal scale or rounding is
	 * applied anywhere in this class.
	 */
	private double total_fee;
	private double MortgageMoney;
	private double AfterMoney;
	private int shopId;
	private int productId;
	/**
	 * The shop, product and user ids are plain ints with no lookup or validation here; 0 is what
	 * an unset id reads as.
	 */
	private int userId;
	private double ActualMoney;
	private String userName;
	private String UserTel;
	private String UserAddress;
	private String UserPostNum;
	private int ispay;
	/**
	 * Time fields are longs. The class only stores and transports them and attaches no unit or
	 * time zone, so callers must agree on what the numbers mean.
	 */
	private long orderTime;
	private long payTime;
	private int orderType;
	private long sendTime;
	private long shouhuoTime;
	private long tuihuoTime;
	private long quxiaoTime;
	private String kdName;
	private String kdNum;
	private String kdMailNum;
	private double kuaidiMoney;
	private double yunfeixian;
	private int flat7;
	private int flat8;
	private String paipinName;
	private int paipinCate;
	private String YKJ_pic;
	private String picMain;
	private int isshenhe;
	private int flat2;
	private int OrderNumber;
	private int OrderNature;
	private int shenheAfter;
	private String OrderRemark;

	public int getPaipinCate() {
		return paipinCate;
	}

	public void setPaipinCate(int paipinCate) {
		this.paipinCate = paipinCate;
	}

	/**
	 * Leaves numbers at 0 and strings at null. The object is then filled through the setters.
	 */
	public OrderInfo() {

	}

	public int getFlat7() {
		return flat7;
	}

	public void setFlat7(int flat7) {
		this.flat7 = flat7;
	}

	public String getOrderRemark() {
		return OrderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		OrderRemark = orderRemark;
	}

	public int getShenheAfter() {
		return shenheAfter;
	}

	public void setShenheAfter(int shenheAfter) {
		this.shenheAfter = shenheAfter;
	}

	public int getOrderNature() {
		return OrderNature;
	}

	public void setOrderNature(int orderNature) {
		OrderNature = orderNature;
	}

	public int getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		OrderNumber = orderNumber;
	}

	public int getFlat2() {
		return flat2;
	}

	public void setFlat2(int flat2) {
		this.flat2 = flat2;
	}

	public String getYKJ_pic() {
		return YKJ_pic;
	}

	public void setYKJ_pic(String yKJ_pic) {
		YKJ_pic = yKJ_pic;
	}

	public String getPicMain() {
		return picMain;
	}

	public void setPicMain(String picMain) {
		this.picMain = picMain;
	}

	public int getIsshenhe() {
		return isshenhe;
	}

	public void setIsshenhe(int isshenhe) {
		this.isshenhe = isshenhe;
	}

	public String getPaipinName() {
		return paipinName;
	}

	public void setPaipinName(String paipinName) {
		this.paipinName = paipinName;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		// The parameter id and the field Id differ only in case, so this bare assignment reaches
		// the field. Naming the parameter Id would shadow the field and turn this line into a
		// self-assignment. Several other setters here rely on the same case difference.
		Id = id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getThingNum() {
		return ThingNum;
	}

	public void setThingNum(String thingNum) {
		ThingNum = thingNum;
	}

	public String getTransaction_id() {
		return transaction_id;
	}

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public double getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(double total_fee) {
		this.total_fee = total_fee;
	}

	public double getMortgageMoney() {
		return MortgageMoney;
	}

	public void setMortgageMoney(double mortgageMoney) {
		MortgageMoney = mortgageMoney;
	}

	public double getAfterMoney() {
		return AfterMoney;
	}

	public void setAfterMoney(double afterMoney) {
		AfterMoney = afterMoney;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public double getActualMoney() {
		return ActualMoney;
	}

	public void setActualMoney(double actualMoney) {
		ActualMoney = actualMoney;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserTel() {
		return UserTel;
	}

	public void setUserTel(String userTel) {
		UserTel = userTel;
	}

	public String getUserAddress() {
		return UserAddress;
	}

	public void setUserAddress(String userAddress) {
		UserAddress = userAddress;
	}

	public String getUserPostNum() {
		return UserPostNum;
	}

	public void setUserPostNum(String userPostNum) {
		UserPostNum = userPostNum;
	}

	public int getIspay() {
		return ispay;
	}

	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getShouhuoTime() {
		return shouhuoTime;
	}

	public void setShouhuoTime(long shouhuoTime) {
		this.shouhuoTime = shouhuoTime;
	}

	public long getTuihuoTime() {
		return tuihuoTime;
	}

	public void setTuihuoTime(long tuihuoTime) {
		this.tuihuoTime = tuihuoTime;
	}

	public long getQuxiaoTime() {
		return quxiaoTime;
	}

	public void setQuxiaoTime(long quxiaoTime) {
		this.quxiaoTime = quxiaoTime;
	}

	public String getKdName() {
		return kdName;
	}

	public void setKdName(String kdName) {
		this.kdName = kdName;
	}

	public String getKdNum() {
		return kdNum;
	}

	public void setKdNum(String kdNum) {
		this.kdNum = kdNum;
	}

	public String getKdMailNum() {
		return kdMailNum;
	}

	public void setKdMailNum(String kdMailNum) {
		this.kdMailNum = kdMailNum;
	}

	public double getKuaidiMoney() {
		return kuaidiMoney;
	}

	public void setKuaidiMoney(double kuaidiMoney) {
		this.kuaidiMoney = kuaidiMoney;
	}

	public double getYunfeixian() {
		return yunfeixian;
	}

	public void setYunfeixian(double yunfeixian) {
		this.yunfeixian = yunfeixian;
	}

	public int getFlat8() {
		return flat8;
	}

	public void setFlat8(int flat8) {
		this.flat8 = flat8;
	}

	/**
	 * Android calls createFromParcel to rebuild an order from a received parcel. It calls newArray
	 * when it needs a typed OrderInfo array of the given size.
	 */
	public static final Parcelable.Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {

		@Override
		public OrderInfo createFromParcel(Parcel source) {
			return new OrderInfo(source);
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(orderNum);
		dest.writeString(ThingNum);
		dest.writeString(transaction_id);
		dest.writeString(trade_type);
		// Three doubles follow the four leading strings here, then three int ids. The constructor
		// must read the same types at the same positions, for example readDouble three times
		// before readInt.
		dest.writeDouble(total_fee);
		dest.writeDouble(MortgageMoney);
		dest.writeDouble(AfterMoney);
		dest.writeInt(shopId);
		dest.writeInt(productId);
		dest.writeInt(userId);
		dest.writeDouble(ActualMoney);
		dest.writeString(userName);
		dest.writeString(UserTel);
		dest.writeString(UserAddress);
		dest.writeString(UserPostNum);
		dest.writeInt(ispay);
		dest.writeLong(orderTime);
		dest.writeLong(payTime);
		dest.writeInt(orderType);
		dest.writeLong(sendTime);
		dest.writeLong(shouhuoTime);
		dest.writeLong(tuihuoTime);
		dest.writeLong(quxiaoTime);
		dest.writeString(kdName);
		dest.writeString(kdNum);
		dest.writeString(kdMailNum);
		dest.writeDouble(kuaidiMoney);
		dest.writeDouble(yunfeixian);
		dest.writeInt(flat7);
		dest.writeInt(flat8);
		dest.writeString(paipinName);
		dest.writeInt(paipinCate);
		dest.writeString(YKJ_pic);
		dest.writeString(picMain);
		dest.writeInt(isshenhe);
		dest.writeInt(flat2);
		dest.writeInt(OrderNumber);
		dest.writeInt(OrderNature);
		dest.writeInt(shenheAfter);
		// OrderRemark is the last value written. A new field appended after it must also be read
		// after OrderRemark in the constructor.
		dest.writeString(OrderRemark);

	}

	/**
	 * Reads in the same order writeToParcel wrote. A mismatch in type or order shifts every later
	 * read, so the fields after it receive wrong values rather than raising an error.
	 */
	protected OrderInfo(Parcel in) {
		this.Id = in.readInt();
		this.orderNum = in.readString();
		this.ThingNum = in.readString();
		this.transaction_id = in.readString();
		this.trade_type = in.readString();
		this.total_fee = in.readDouble();
		this.MortgageMoney = in.readDouble();
		this.AfterMoney = in.readDouble();
		this.shopId = in.readInt();
		this.productId = in.readInt();
		this.userId = in.readInt();
		this.ActualMoney = in.readDouble();
		this.userName = in.readString();
		this.UserTel = in.readString();
		this.UserAddress = in.readString();
		this.UserPostNum = in.readString();
		// ispay and the other int codes are restored as raw numbers; the class gives them no
		// meaning of its own.
		this.ispay = in.readInt();
		this.orderTime = in.readLong();
		this.payTime = in.readLong();
		this.orderType = in.readInt();
		this.sendTime = in.readLong();
		this.shouhuoTime = in.readLong();
		this.tuihuoTime = in.readLong();
		this.quxiaoTime = in.readLong();
		this.kdName = in.readString();
		this.kdNum = in.readString();
		this.kdMailNum = in.readString();
		this.kuaidiMoney = in.readDouble();
		this.yunfeixian = in.readDouble();
		this.flat7 = in.readInt();
		this.flat8 = in.readInt();
		this.paipinName = in.readString();
		this.paipinCate = in.readInt();
		this.YKJ_pic = in.readString();
		this.picMain = in.readString();
		this.isshenhe = in.readInt();
		this.flat2 = in.readInt();
		this.OrderNumber = in.readInt();
		this.OrderNature = in.readInt();
		this.shenheAfter = in.readInt();
		this.OrderRemark = in.readString();
	}

}
