/*
 * Goods listing row that adds price, stock, market, image and promotion fields to whatever
 * ShopsInfo holds, each with a plain accessor. The numeric and display values are stored
 * separately, and no method here derives one from the other.
 */
package com.milavo.nsyb.entity;

public class GoodGoodsEntity extends ShopsInfo{

	private String hasActivity;//是否为秒杀商品   0——商品无活动   1——秒杀商品
	private byte promotion;//状态：0非活动商品，1推广商品，2秒杀商品，3清货商品，4满减商品
	private int managementType;//经营类型
	private String formattedPrice;//格式化后的价格(元/斤)   金额说明
	private String imageUrl;// 图片地址
	/**
	 * An int here, while GoodsShopInfo and SearchShopsEntity store marketId as a String, so
	 * comparing them needs a conversion.
	 */
	private int marketId;//所属市场Id,市场Id
    private String marketName;//所属市场名称
	/**
	 * Raw price in yuan; formattedPrice is a separate display string that the server must supply,
	 * because nothing here builds it from price and unitName.
	 */
	private double price;//价格（元）
	private String productName;//产品名称
	private String startTime; //活动开始时间
	private String unitName;// 单位名称(斤、公斤、件、包等)
	private String originAddress;//产地
    /**
     * A double, so fractional supply such as 2.5 units can be stored; it reads 0.0 when never set.
     */
    private double stockCount; //供应量

	/**
	 * Returns the raw byte code, which callers compare against the promotion values listed in the
	 * field comment; it reads 0 when never set.
	 */
	public byte getPromotion() {
		return promotion;
	}

	public void setPromotion(byte promotion) {
		this.promotion = promotion;
	}

	public String getUpdatePriceTime() {
		return updatePriceTime;
	}

	public void setUpdatePriceTime(String updatePriceTime) {
		this.updatePriceTime = updatePriceTime;
	}

	/**
	 * Declared after its accessors, which Java allows; it is null until setUpdatePriceTime is
	 * called.
	 */
	private String updatePriceTime;

	public void setManagementType(int managementType) {
		this.managementType = managementType;
	}
	public int getManagementType() {
		return managementType;
	}
	
	public void setFormattedPrice(String formattedPrice) {
		this.formattedPrice = formattedPrice;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}
	public  void setMarketName(String marketName){
        this.marketName=marketName;
    }
	public void setPrice(double price) {
		this.price = price;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getFormattedPrice() {
		return formattedPrice;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getMarketId() {
		return marketId;
	}
	public  String getMarketName(){
        return marketName;
    }
	public double getPrice() {
		return price;
	}
	public String getProductName() {
		return productName;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getUnitName() {
		return unitName;
	}
	public String getOriginAddress() {
		return originAddress;
	}
	public void setOriginAddress(String originAddress) {
		this.originAddress = originAddress;
	}

    public double getStockCount() {
        return stockCount;
    }

    public void setStockCount(double stockCount) {
        this.stockCount = stockCount;
    }
}
