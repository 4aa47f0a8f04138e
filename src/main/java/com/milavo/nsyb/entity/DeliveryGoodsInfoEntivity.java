/*
 * Read-only copy of a saved freight posting. Every place on both ends comes as a display name plus
 * the matching id that SendGoodsRequestBean expects, for province, city and county. Cargo type,
 * time slot and vehicle type arrive as ints while the request class takes strings, so they have to
 * become text, e.g. String.valueOf(getCarType()), before being sent again. The nested
 * ProductDetailListBean list holds the goods or orders attached to the posting, and each order
 * entry nests its own ProductDetailsBean lines.
 */
package com.milavo.nsyb.entity;

import java.util.List;

/**
 * 发货信息（异地发货编辑时回显）
 * 字段前缀 s_ 为发货地，f_ 为收货地
 */
public class DeliveryGoodsInfoEntivity {
    private String contactName;//联系人
    private String s_province;//发货地省
    /**
     * Each unlabelled *Id field pairs with the name field above it: show the name, and pass the id
     * to the request setter with the same name, e.g. setS_provinceId.
     */
    private String s_provinceId;
    private String s_city;//发货地市
    private String s_cityId;
    private String s_area;//发货地区/县
    private String s_areaId;
    private String s_detailed_address;//发货地详细地址
    private String f_province;//收货地省
    private String f_provinceId;
    private String f_city;//收货地市
    private String f_cityId;
    private String f_area;//收货地区/县
    private String f_areaId;
    private String f_detailed_address;//收货地详细地址
    private int goodsType;//货物类型
    private String totalWeight;//总重量
    private String totalSize;//总体积
    /**
     * Kept as text and not parsed, so it can be handed straight back to setSendDate unchanged.
     */
    private String sendDate;//发货日期 yyyy-MM-dd
    private int sendDateType;//发货时段
    private int carType;//车型
    /**
     * price stays text, so an empty value, which the posting side treats as a negotiable fare,
     * keeps its meaning instead of turning into 0.
     */
    private String price;//运费
    private String remark;//备注
    /**
     * Holds the client type the posting was made with, so it can be passed back through
     * UpdateSendGoodsRequestBean.setClients.
     */
    private String clients;//客户端类型
    /**
     * null unless something fills it; guard before iterating.
     */
    private List<ProductDetailListBean> productDetailList;//商品或单据列表

    public String getContactName() {
        return contactName;
    }

    public String getS_province() {
        return s_province;
    }

    public String getS_provinceId() {
        return s_provinceId;
    }

    public String getS_city() {
        return s_city;
    }

    public String getS_cityId() {
        return s_cityId;
    }

    public String getS_area() {
        return s_area;
    }

    public String getS_areaId() {
        return s_areaId;
    }

    public String getS_detailed_address() {
        return s_detailed_address;
    }

    public String getF_province() {
        return f_province;
    }

    public String getF_provinceId() {
        return f_provinceId;
    }

    public String getF_city() {
        return f_city;
    }

    public String getF_cityId() {
        return f_cityId;
    }

    public String getF_area() {
        return f_area;
    }

    public String getF_areaId() {
        return f_areaId;
    }

    public String getF_detailed_address() {
        return f_detailed_address;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public String getSendDate() {
        return sendDate;
    }

    public int getSendDateType() {
        return sendDateType;
    }

    public int getCarType() {
        return carType;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getClients() {
        return clients;
    }

    public List<ProductDetailListBean> getProductDetailList() {
        return productDetailList;
    }

    /**
     * 商品（orderNo为空）或单据（orderNo不为空）
     */
    public static class ProductDetailListBean {
        /**
         * Test this first to tell an order from a product, and treat both null and "" as a product
         * entry.
         */
        private String orderNo;//单据号，商品时为空
        private String businessId;//商铺id
        private String memberId;//买家id
        private String buyerName;//买家姓名
        private String shopName;//商铺名称
        private String createTime;//创建时间
        private int status;//单据状态
        private int productId;//商品id
        private String productName;//商品名称
        private String picture;//商品图片
        private String price;//价格
        /**
         * showedPrice is ready to display, while price is the raw value; both are strings.
         */
        private String showedPrice;//格式化后的价格
        /**
         * stockCount is a double, so fractional stock such as 2.5 units is kept.
         */
        private double stockCount;//库存
        private String unitName;//单位名称
        /**
         * Filled only for order entries.
         */
        private List<ProductDetailsBean> productDetails;//单据中的商品

        public String getOrderNo() {
            return orderNo;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public String getShopName() {
            return shopName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getPicture() {
            return picture;
        }

        public String getPrice() {
            return price;
        }

        public String getShowedPrice() {
            return showedPrice;
        }

        public double getStockCount() {
            return stockCount;
        }

        public String getUnitName() {
            return unitName;
        }

        public List<ProductDetailsBean> getProductDetails() {
            return productDetails;
        }

        /**
         * 单据中的商品
         */
        public static class ProductDetailsBean {
            private String orderNo;//单据号
            private int productId;//商品id
            private String productName;//商品名称
            private String imageUrl;//商品图片
            private String price;//价格
            private String formattedPrice;//格式化后的价格
            /**
             * purQuantity and needToPayAmount are doubles, which cannot hold most decimal
             * fractions exactly, so round them before showing money, e.g. 0.1 + 0.2 prints
             * 0.30000000000000004.
             */
            private double purQuantity;//采购数量
            private String unitName;//单位名称
            private double needToPayAmount;//应付金额

            public String getOrderNo() {
                return orderNo;
            }

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getFormattedPrice() {
                return formattedPrice;
            }

            public double getPurQuantity() {
                return purQuantity;
            }

            public String getUnitName() {
                return unitName;
            }

            public double getNeedToPayAmount() {
                return needToPayAmount;
            }
        }
    }
}
