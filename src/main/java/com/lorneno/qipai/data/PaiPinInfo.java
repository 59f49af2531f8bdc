package com.lorneno.qipai.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拍品实体
 */
public class PaiPinInfo implements Parcelable {
	private int id;
	private int userID;
	private String paipinName;
	private String paipinNum;
	private int paipinCate;
	private String cateName;
	private String material;
	private String weights;
	private String describle;
	private String size;
	private int number;
	private long y_price;
	private long m_price;
	private long s_price;
	private long retain_price;
	private long markup;
	private long marketPrice;
	private long maxPrice;
	private int loveCount;
	private int visitCount;
	private int roleUse;
	private int isExamine;
	private long timeExamine;
	private int retainState;
	private int state;
	private int isStock;
	private int isRetain_price;
	private int isSurplus;
	private int timeSurplus;
	private String timeAdd;
	private String timeYKJ;
	private long timeS;
	private long timeE;
	private long actualEndTim;
	private String stim;
	private String etim;
	private int isshenhe;
	private String picCarousel;
	private String picFixedPrice;
	private String picDetails;
	private String picMain;
	private String picMainTomorrow;
	private String pic;
	private String img;
	private String YKJ_pic;
	private String video;
	private double freight;
	private double insurancePremium;
	private int position;
	private int sort;
	private int prefecture;
	private int isDel;
	private String userTel;
	private int shopId;
	private String shopName;
	private String shopTel;
	private String brand;
	private String pinzhong;
	private String pieces;
	private String production;
	private String kuaidiName;
	private String kuaidiNum;
	private float kuaidiMoney;
	private float yunfeixian;
	private String remark1;
	private int flat2;
	private int flat7;

	public PaiPinInfo() {
	}

	protected PaiPinInfo(Parcel in) {
		id = in.readInt();
		userID = in.readInt();
		paipinName = in.readString();
		paipinNum = in.readString();
		paipinCate = in.readInt();
		cateName = in.readString();
		material = in.readString();
		weights = in.readString();
		describle = in.readString();
		size = in.readString();
		number = in.readInt();
		y_price = in.readLong();
		m_price = in.readLong();
		s_price = in.readLong();
		retain_price = in.readLong();
		markup = in.readLong();
		marketPrice = in.readLong();
		maxPrice = in.readLong();
		loveCount = in.readInt();
		visitCount = in.readInt();
		roleUse = in.readInt();
		isExamine = in.readInt();
		timeExamine = in.readLong();
		retainState = in.readInt();
		state = in.readInt();
		isStock = in.readInt();
		isRetain_price = in.readInt();
		isSurplus = in.readInt();
		timeSurplus = in.readInt();
		timeAdd = in.readString();
		timeYKJ = in.readString();
		timeS = in.readLong();
		timeE = in.readLong();
		actualEndTim = in.readLong();
		stim = in.readString();
		etim = in.readString();
		isshenhe = in.readInt();
		picCarousel = in.readString();
		picFixedPrice = in.readString();
		picDetails = in.readString();
		picMain = in.readString();
		picMainTomorrow = in.readString();
		pic = in.readString();
		img = in.readString();
		YKJ_pic = in.readString();
		video = in.readString();
		freight = in.readDouble();
		insurancePremium = in.readDouble();
		position = in.readInt();
		sort = in.readInt();
		prefecture = in.readInt();
		isDel = in.readInt();
		userTel = in.readString();
		shopId = in.readInt();
		shopName = in.readString();
		shopTel = in.readString();
		brand = in.readString();
		pinzhong = in.readString();
		pieces = in.readString();
		production = in.readString();
		kuaidiName = in.readString();
		kuaidiNum = in.readString();
		kuaidiMoney = in.readFloat();
		yunfeixian = in.readFloat();
		remark1 = in.readString();
		flat2 = in.readInt();
		flat7 = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(userID);
		dest.writeString(paipinName);
		dest.writeString(paipinNum);
		dest.writeInt(paipinCate);
		dest.writeString(cateName);
		dest.writeString(material);
		dest.writeString(weights);
		dest.writeString(describle);
		dest.writeString(size);
		dest.writeInt(number);
		dest.writeLong(y_price);
		dest.writeLong(m_price);
		dest.writeLong(s_price);
		dest.writeLong(retain_price);
		dest.writeLong(markup);
		dest.writeLong(marketPrice);
		dest.writeLong(maxPrice);
		dest.writeInt(loveCount);
		dest.writeInt(visitCount);
		dest.writeInt(roleUse);
		dest.writeInt(isExamine);
		dest.writeLong(timeExamine);
		dest.writeInt(retainState);
		dest.writeInt(state);
		dest.writeInt(isStock);
		dest.writeInt(isRetain_price);
		dest.writeInt(isSurplus);
		dest.writeInt(timeSurplus);
		dest.writeString(timeAdd);
		dest.writeString(timeYKJ);
		dest.writeLong(timeS);
		dest.writeLong(timeE);
		dest.writeLong(actualEndTim);
		dest.writeString(stim);
		dest.writeString(etim);
		dest.writeInt(isshenhe);
		dest.writeString(picCarousel);
		dest.writeString(picFixedPrice);
		dest.writeString(picDetails);
		dest.writeString(picMain);
		dest.writeString(picMainTomorrow);
		dest.writeString(pic);
		dest.writeString(img);
		dest.writeString(YKJ_pic);
		dest.writeString(video);
		dest.writeDouble(freight);
		dest.writeDouble(insurancePremium);
		dest.writeInt(position);
		dest.writeInt(sort);
		dest.writeInt(prefecture);
		dest.writeInt(isDel);
		dest.writeString(userTel);
		dest.writeInt(shopId);
		dest.writeString(shopName);
		dest.writeString(shopTel);
		dest.writeString(brand);
		dest.writeString(pinzhong);
		dest.writeString(pieces);
		dest.writeString(production);
		dest.writeString(kuaidiName);
		dest.writeString(kuaidiNum);
		dest.writeFloat(kuaidiMoney);
		dest.writeFloat(yunfeixian);
		dest.writeString(remark1);
		dest.writeInt(flat2);
		dest.writeInt(flat7);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PaiPinInfo> CREATOR = new Creator<PaiPinInfo>() {
		@Override
		public PaiPinInfo createFromParcel(Parcel source) {
			return new PaiPinInfo(source);
		}

		@Override
		public PaiPinInfo[] newArray(int size) {
			return new PaiPinInfo[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getPaipinName() {
		return paipinName;
	}

	public void setPaipinName(String paipinName) {
		this.paipinName = paipinName;
	}

	public void setPaipinNum(String paipinNum) {
		this.paipinNum = paipinNum;
	}

	public int getPaipinCate() {
		return paipinCate;
	}

	public void setPaipinCate(int paipinCate) {
		this.paipinCate = paipinCate;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getWeights() {
		return weights;
	}

	public void setWeights(String weights) {
		this.weights = weights;
	}

	public String getDescrible() {
		return describle;
	}

	public void setDescrible(String describle) {
		this.describle = describle;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public long getY_price() {
		return y_price;
	}

	public void setY_price(long y_price) {
		this.y_price = y_price;
	}

	public long getM_price() {
		return m_price;
	}

	public void setM_price(long m_price) {
		this.m_price = m_price;
	}

	public long getS_price() {
		return s_price;
	}

	public void setS_price(long s_price) {
		this.s_price = s_price;
	}

	public long getRetain_price() {
		return retain_price;
	}

	public void setRetain_price(long retain_price) {
		this.retain_price = retain_price;
	}

	public long getMarkup() {
		return markup;
	}

	public void setMarkup(long markup) {
		this.markup = markup;
	}

	public long getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(long marketPrice) {
		this.marketPrice = marketPrice;
	}

	public long getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(long maxPrice) {
		this.maxPrice = maxPrice;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public int getRoleUse() {
		return roleUse;
	}

	public void setRoleUse(int roleUse) {
		this.roleUse = roleUse;
	}

	public void setIsExamine(int isExamine) {
		this.isExamine = isExamine;
	}

	public void setTimeExamine(long timeExamine) {
		this.timeExamine = timeExamine;
	}

	public void setRetainState(int retainState) {
		this.retainState = retainState;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setIsStock(int isStock) {
		this.isStock = isStock;
	}

	public void setIsRetain_price(int isRetain_price) {
		this.isRetain_price = isRetain_price;
	}

	public void setIsSurplus(int isSurplus) {
		this.isSurplus = isSurplus;
	}

	public void setTimeSurplus(int timeSurplus) {
		this.timeSurplus = timeSurplus;
	}

	public void setTimeAdd(String timeAdd) {
		this.timeAdd = timeAdd;
	}

	public void setTimeYKJ(String timeYKJ) {
		this.timeYKJ = timeYKJ;
	}

	public long getTimeS() {
		return timeS;
	}

	public void setTimeS(long timeS) {
		this.timeS = timeS;
	}

	public long getTimeE() {
		return timeE;
	}

	public void setTimeE(long timeE) {
		this.timeE = timeE;
	}

	public long getActualEndTim() {
		return actualEndTim;
	}

	public void setActualEndTim(long actualEndTim) {
		this.actualEndTim = actualEndTim;
	}

	public String getStim() {
		return stim;
	}

	public void setStim(String stim) {
		this.stim = stim;
	}

	public String getEtim() {
		return etim;
	}

	public void setEtim(String etim) {
		this.etim = etim;
	}

	public int getIsshenhe() {
		return isshenhe;
	}

	public void setIsshenhe(int isshenhe) {
		this.isshenhe = isshenhe;
	}

	public String getPicCarousel() {
		return picCarousel;
	}

	public void setPicCarousel(String picCarousel) {
		this.picCarousel = picCarousel;
	}

	public String getPicFixedPrice() {
		return picFixedPrice;
	}

	public void setPicFixedPrice(String picFixedPrice) {
		this.picFixedPrice = picFixedPrice;
	}

	public String getPicDetails() {
		return picDetails;
	}

	public void setPicDetails(String picDetails) {
		this.picDetails = picDetails;
	}

	public String getPicMain() {
		return picMain;
	}

	public void setPicMain(String picMain) {
		this.picMain = picMain;
	}

	public String getPicMainTomorrow() {
		return picMainTomorrow;
	}

	public void setPicMainTomorrow(String picMainTomorrow) {
		this.picMainTomorrow = picMainTomorrow;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setYKJ_pic(String YKJ_pic) {
		this.YKJ_pic = YKJ_pic;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public void setInsurancePremium(double insurancePremium) {
		this.insurancePremium = insurancePremium;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setPrefecture(int prefecture) {
		this.prefecture = prefecture;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getPinzhong() {
		return pinzhong;
	}

	public void setPinzhong(String pinzhong) {
		this.pinzhong = pinzhong;
	}

	public String getPieces() {
		return pieces;
	}

	public void setPieces(String pieces) {
		this.pieces = pieces;
	}

	public String getProduction() {
		return production;
	}

	public void setProduction(String production) {
		this.production = production;
	}

	public void setKuaidiName(String kuaidiName) {
		this.kuaidiName = kuaidiName;
	}

	public void setKuaidiNum(String kuaidiNum) {
		this.kuaidiNum = kuaidiNum;
	}

	public void setKuaidiMoney(float kuaidiMoney) {
		this.kuaidiMoney = kuaidiMoney;
	}

	public void setYunfeixian(float yunfeixian) {
		this.yunfeixian = yunfeixian;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public void setFlat2(int flat2) {
		this.flat2 = flat2;
	}

	public void setFlat7(int flat7) {
		this.flat7 = flat7;
	}
}
