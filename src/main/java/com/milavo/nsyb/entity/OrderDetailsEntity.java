/*
 * One paid order offered for choice when preparing a shipment: its order fields and product lines,
 * plus local selection state for that screen. productDetails and selectedProduct both start as
 * empty ArrayLists. selectedProduct has no setter, so it changes only through the list returned by
 * getSelectedProduct. The publish, enabled, selectAll and deleteAll flags are independent
 * booleans, and nothing here keeps them in step with the per-product flags on ProductDetails.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已付款订单（发货时选择的单据）
 */
public class OrderDetailsEntity implements Serializable {
    /**
     * The order number is a String here, unlike the long used in OrderDetailEntity.
     */
    private String orderNo;//订单号
    /**
     * orderStatus is an int with no setter, while status is a string that has a setter.
     */
    private int orderStatus;//订单状态
    private String status;//状态
    /**
     * status, businessId, memberId and shopName have setters but no getters in this class.
     */
    private String businessId;//商铺id
    private String memberId;//买家id
    private String shopName;//商铺名称
    private String buyerName;//买家姓名
    private String createTime;//创建时间
    /**
     * Starts empty rather than null, so callers can iterate it without a null check unless
     * setProductDetails(null) is called.
     */
    private List<ProductDetails> productDetails = new ArrayList<ProductDetails>();//订单中的商品

    /** 以下为本地状态 */
    private List<ProductDetails> selectedProduct = new ArrayList<ProductDetails>();//已选中的商品
    /**
     * All four flags default to false on a new instance.
     */
    private boolean publish;//是否已加入发货
    private boolean enabled;//是否可选
    private boolean selectAll;//是否全选
    private boolean deleteAll;//是否全部删除

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<ProductDetails> getProductDetails() {
        return productDetails;
    }

    /**
     * Replaces only productDetails. selectedProduct keeps its items, which may no longer appear in
     * the new list.
     */
    public void setProductDetails(List<ProductDetails> productDetails) {
        this.productDetails = productDetails;
    }

    /**
     * Returns the live list; adding to it or removing from it is how selection changes.
     */
    public List<ProductDetails> getSelectedProduct() {
        return selectedProduct;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isDeleteAll() {
        return deleteAll;
    }

    public void setDeleteAll(boolean deleteAll) {
        this.deleteAll = deleteAll;
    }
}
