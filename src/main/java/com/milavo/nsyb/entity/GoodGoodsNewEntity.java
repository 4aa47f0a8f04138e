/*
 * Category of featured goods with an id, a name and a checked flag, plus nested types for one page
 * of that category's products. Neither the outer class nor PageDTOEntity implements Serializable,
 * while RecordListEntity does, so a single product can be put into an Intent or Bundle but a
 * category or page object cannot.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 好货分类
 */
public class GoodGoodsNewEntity {
    private String cateId;//分类id
    private String cateName;//分类名称
    /**
     * Read through isIsChecked and never set in this class, so the checked state can only come
     * from the filled data.
     */
    private boolean isChecked;//是否选中

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    /**
     * 分类下的商品分页结果
     */
    public static class PageDTOEntity {
        private int currentPage;//当前页
        /**
         * pageCount is the total number of pages, so paging can stop when currentPage reaches it,
         * e.g. page 3 of 3, or when hasNextPage is false.
         */
        private int pageCount;//总页数
        private boolean hasNextPage;//是否有下一页
        private List<RecordListEntity> recordList;//商品列表

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<RecordListEntity> getRecordList() {
            return recordList;
        }

        /**
         * 商品
         */
        public static class RecordListEntity implements Serializable {
            private int productId;//商品id
            private String productName;//商品名称
            private String imageUrl;//图片地址
            /**
             * A price of 0.0 marks a negotiable item, so test for it before showing formattedPrice
             * or adding the price to totals.
             */
            private double price;//价格，0为面议
            private String formattedPrice;//格式化后的价格
            private String unitName;//单位名称
            private double stockCount;//供应量
            /**
             * promotion is an int flag, while memberGrade, cbstatus, comstatus, ccstatus and
             * certifstatus are strings, so compare the first with 1 and the rest with "1".
             */
            private int promotion;//1为促销商品
            /**
             * Kept as text and not parsed into a date.
             */
            private String updatePriceTime;//价格更新时间
            private String certifstatus;//质量安全认证 1已认证
            private int businessId;//商铺id
            private String shopsName;//商铺名称
            private String mobile;//商铺电话
            private String memberGrade;//1为金牌供应商
            private String cbstatus;//1为基地
            private String comstatus;//1为合作企业
            private String ccstatus;//1为合作社

            /**
             * Only id, name, image, price, unit and stock have setters, so an item built by hand
             * carries those alone, and every shop and status field stays null or 0.
             */
            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getFormattedPrice() {
                return formattedPrice;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public void setStockCount(double stockCount) {
                this.stockCount = stockCount;
            }

            public int getPromotion() {
                return promotion;
            }

            public String getUpdatePriceTime() {
                return updatePriceTime;
            }

            public String getCertifstatus() {
                return certifstatus;
            }

            public int getBusinessId() {
                return businessId;
            }

            public String getShopsName() {
                return shopsName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getMemberGrade() {
                return memberGrade;
            }

            public String getCbstatus() {
                return cbstatus;
            }

            public String getComstatus() {
                return comstatus;
            }

            public String getCcstatus() {
                return ccstatus;
            }
        }
    }
}
