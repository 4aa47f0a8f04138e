/*
 * Holds one shop category and the products listed under it, with each product's pictures. The
 * outer GoodsDTO pairs a category name with a list of ProductListEntity items, and each of those
 * carries a list of PicturesEntity items. In both nested types, the fields above the local-state
 * marker have mostly getters only, while the fields below it hold screen state that callers change
 * through setters. No method here computes a value: totalMoney is not derived from price and
 * purchaseQuantity, so whoever sets one must keep the other in step.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺商品分类及分类下的商品
 */
public class GoodsDTO {
    /**
     * Neither field has a setter or an initialiser, so both read as null until they are filled
     * from outside this class.
     */
    private String cateName;//分类名称
    private List<ProductListEntity> productList;//分类下的商品

    public String getCateName() {
        return cateName;
    }

    public List<ProductListEntity> getProductList() {
        // Returns the stored list itself, not a copy, so a caller that edits it changes this
        // object.
        return productList;
    }

    /**
     * 商品
     */
    public static class ProductListEntity implements Serializable {
        /**
         * productId and cateId are ints, so an absent value reads as 0 rather than null.
         */
        private int productId;//商品id
        private String productName;//商品名称
        private int cateId;//分类id
        private String cateName;//分类名称
        /**
         * The status is text, so compare it with string codes such as "3" rather than with ints.
         */
        private String state;//状态 0已下架 1待审核 2审核不通过 3出售中 4
        private List<String> auditInfos;//审核意见
        private String description;//商品描述
        /**
         * price is text, so arithmetic needs parsing. showedPrice is kept separately for display,
         * and parsing it fails when it holds non-numeric text.
         */
        private String price;//价格
        private String showedPrice;//显示价格（可能为"面议"）
        /**
         * The stock count is text as well, so compare or add it only after parsing.
         */
        private String stockCount;//库存
        private String unit;//单位编码
        private String unitName;//单位名称
        private String originProvinceId;//产地省id
        private String originProvinceName;//产地省
        private String originCityId;//产地市id
        private String originCityName;//产地市
        private String originAreaId;//产地区/县id
        private String originAreaName;//产地区/县
        private String imageUrl;//商品图片
        private List<PicturesEntity> pictures;//商品图片列表
        private String hasSellSub;//是否有卖家补贴 1有
        private String hasBuySub;//是否有买家补贴 1有
        private String updateTime;//修改时间
        private String updateTimeString;//修改时间
        private String updatePriceTimeString;//价格修改时间
        /**
         * The sort number is a string, so sorting on it directly orders "10" before "9".
         */
        private String sortNum;//排序号

        /** 以下为开单时的本地状态 */
        private boolean addToOrder;//是否已加入订单
        /**
         * addToOrder starts false and both numbers start at 0.0. Nothing here keeps totalMoney
         * equal to quantity times price: for 2.5 units at price "4.00", the caller must store 10.0
         * itself.
         */
        private double purchaseQuantity;//采购数量
        private double totalMoney;//小计

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getCateId() {
            return cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public String getState() {
            return state;
        }

        public List<String> getAuditInfos() {
            return auditInfos;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Replaces only price; showedPrice keeps its old text, so the two can differ after this
         * call.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public String getShowedPrice() {
            return showedPrice;
        }

        public String getStockCount() {
            return stockCount;
        }

        public String getUnit() {
            return unit;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getOriginProvinceId() {
            return originProvinceId;
        }

        public String getOriginProvinceName() {
            return originProvinceName;
        }

        public String getOriginCityId() {
            return originCityId;
        }

        public String getOriginCityName() {
            return originCityName;
        }

        public String getOriginAreaId() {
            return originAreaId;
        }

        public String getOriginAreaName() {
            return originAreaName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<PicturesEntity> getPictures() {
            return pictures;
        }

        public String getHasSellSub() {
            return hasSellSub;
        }

        public String getHasBuySub() {
            return hasBuySub;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateTimeString() {
            return updateTimeString;
        }

        public String getUpdatePriceTimeString() {
            return updatePriceTimeString;
        }

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public boolean isAddToOrder() {
            return addToOrder;
        }

        /**
         * Clearing this flag leaves purchaseQuantity and totalMoney unchanged; reset them
         * separately if needed.
         */
        public void setAddToOrder(boolean addToOrder) {
            this.addToOrder = addToOrder;
        }

        public double getPurchaseQuantity() {
            return purchaseQuantity;
        }

        /**
         * Does not update totalMoney; call setTotalMoney after changing the quantity.
         */
        public void setPurchaseQuantity(double purchaseQuantity) {
            this.purchaseQuantity = purchaseQuantity;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    /**
     * 图片
     */
    public static class PicturesEntity implements Serializable {
        private String imgHost;//图片服务器地址
        private String url60;//60尺寸图片路径
        private String url170;//170尺寸图片路径
        /** 以下为本地状态 */
        private int type;//0图片 1上传按钮
        /**
         * type defaults to 0, a picture. editable starts true, so every new instance counts as
         * editable until setEditable(false) is called.
         */
        private boolean editable = true;//是否可编辑：新建的图片与上传按钮可编辑

        public String getImgHost() {
            return imgHost;
        }

        public void setImgHost(String imgHost) {
            this.imgHost = imgHost;
        }

        /**
         * url60 has no setter here, unlike url170.
         */
        public String getUrl60() {
            return url60;
        }

        public String getUrl170() {
            return url170;
        }

        /**
         * Changes only the 170 path; url60 and imgHost stay as they were.
         */
        public void setUrl170(String url170) {
            this.url170 = url170;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }
}
