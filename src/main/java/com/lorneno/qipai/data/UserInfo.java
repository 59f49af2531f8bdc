package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户实体；remark4 为余额，bond 为保证金
 */
public class UserInfo implements Parcelable {
	private int id;
	private String userTel;
	private String userPwd;
	private int uright;
	private String nickname;
	private String relname;
	private String linkTel;
	private String paipinCate;
	private String paipinpic;
	private String cardId;
	private String cardPic;
	private int cardIdispass;
	private String userEmail;
	private int sex;
	private String userPhoto;
	private String shopName;
	private String alipaynum;
	private String shopQQ;
	private String shopWeixin;
	private String shopTel;
	private String shopAddress;
	private int isshop;
	private int safetyleave;
	private int addressId;
	private String address;
	private long age;
	private double bond;
	private String backImgUser;
	private String daShiBackImg;
	private String education;
	private String industry;
	private String remark1;
	private String remark2;
	private String remark3;
	private double remark4;
	private String remark5;
	private String remark6;
	private int flat1;
	private int flat2;
	private int flat7;
	private int flat8;
	private String regTim1;
	private String regTim2;

	public UserInfo() {
	}

	protected UserInfo(Parcel in) {
		id = in.readInt();
		userTel = in.readString();
		userPwd = in.readString();
		uright = in.readInt();
		nickname = in.readString();
		relname = in.readString();
		linkTel = in.readString();
		paipinCate = in.readString();
		paipinpic = in.readString();
		cardId = in.readString();
		cardPic = in.readString();
		cardIdispass = in.readInt();
		userEmail = in.readString();
		sex = in.readInt();
		userPhoto = in.readString();
		shopName = in.readString();
		alipaynum = in.readString();
		shopQQ = in.readString();
		shopWeixin = in.readString();
		shopTel = in.readString();
		shopAddress = in.readString();
		isshop = in.readInt();
		safetyleave = in.readInt();
		addressId = in.readInt();
		address = in.readString();
		age = in.readLong();
		bond = in.readDouble();
		backImgUser = in.readString();
		daShiBackImg = in.readString();
		education = in.readString();
		industry = in.readString();
		remark1 = in.readString();
		remark2 = in.readString();
		remark3 = in.readString();
		remark4 = in.readDouble();
		remark5 = in.readString();
		remark6 = in.readString();
		flat1 = in.readInt();
		flat2 = in.readInt();
		flat7 = in.readInt();
		flat8 = in.readInt();
		regTim1 = in.readString();
		regTim2 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(userTel);
		dest.writeString(userPwd);
		dest.writeInt(uright);
		dest.writeString(nickname);
		dest.writeString(relname);
		dest.writeString(linkTel);
		dest.writeString(paipinCate);
		dest.writeString(paipinpic);
		dest.writeString(cardId);
		dest.writeString(cardPic);
		dest.writeInt(cardIdispass);
		dest.writeString(userEmail);
		dest.writeInt(sex);
		dest.writeString(userPhoto);
		dest.writeString(shopName);
		dest.writeString(alipaynum);
		dest.writeString(shopQQ);
		dest.writeString(shopWeixin);
		dest.writeString(shopTel);
		dest.writeString(shopAddress);
		dest.writeInt(isshop);
		dest.writeInt(safetyleave);
		dest.writeInt(addressId);
		dest.writeString(address);
		dest.writeLong(age);
		dest.writeDouble(bond);
		dest.writeString(backImgUser);
		dest.writeString(daShiBackImg);
		dest.writeString(education);
		dest.writeString(industry);
		dest.writeString(remark1);
		dest.writeString(remark2);
		dest.writeString(remark3);
		dest.writeDouble(remark4);
		dest.writeString(remark5);
		dest.writeString(remark6);
		dest.writeInt(flat1);
		dest.writeInt(flat2);
		dest.writeInt(flat7);
		dest.writeInt(flat8);
		dest.writeString(regTim1);
		dest.writeString(regTim2);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setUright(int uright) {
		this.uright = uright;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRelname() {
		return relname;
	}

	public void setRelname(String relname) {
		this.relname = relname;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}

	public void setPaipinCate(String paipinCate) {
		this.paipinCate = paipinCate;
	}

	public void setPaipinpic(String paipinpic) {
		this.paipinpic = paipinpic;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCardPic(String cardPic) {
		this.cardPic = cardPic;
	}

	public int getCardIdispass() {
		return cardIdispass;
	}

	public void setCardIdispass(int cardIdispass) {
		this.cardIdispass = cardIdispass;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setAlipaynum(String alipaynum) {
		this.alipaynum = alipaynum;
	}

	public void setShopQQ(String shopQQ) {
		this.shopQQ = shopQQ;
	}

	public void setShopWeixin(String shopWeixin) {
		this.shopWeixin = shopWeixin;
	}

	public String getShopTel() {
		return shopTel;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public int getIsshop() {
		return isshop;
	}

	public void setIsshop(int isshop) {
		this.isshop = isshop;
	}

	public int getSafetyleave() {
		return safetyleave;
	}

	public void setSafetyleave(int safetyleave) {
		this.safetyleave = safetyleave;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public double getBond() {
		return bond;
	}

	public void setBond(double bond) {
		this.bond = bond;
	}

	public String getBackImgUser() {
		return backImgUser;
	}

	public void setBackImgUser(String backImgUser) {
		this.backImgUser = backImgUser;
	}

	public String getDaShiBackImg() {
		return daShiBackImg;
	}

	public void setDaShiBackImg(String daShiBackImg) {
		this.daShiBackImg = daShiBackImg;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public double getRemark4() {
		return remark4;
	}

	public void setRemark4(double remark4) {
		this.remark4 = remark4;
	}

	public String getRemark5() {
		return remark5;
	}

	public void setRemark5(String remark5) {
		this.remark5 = remark5;
	}

	public void setRemark6(String remark6) {
		this.remark6 = remark6;
	}

	public void setFlat1(int flat1) {
		this.flat1 = flat1;
	}

	public void setFlat2(int flat2) {
		this.flat2 = flat2;
	}

	public void setFlat7(int flat7) {
		this.flat7 = flat7;
	}

	public void setFlat8(int flat8) {
		this.flat8 = flat8;
	}

	public void setRegTim1(String regTim1) {
		this.regTim1 = regTim1;
	}

	public void setRegTim2(String regTim2) {
		this.regTim2 = regTim2;
	}
}
