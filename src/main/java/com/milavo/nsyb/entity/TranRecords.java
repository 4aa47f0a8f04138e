/*
 * Holds one day's transaction records: a date string and a list of entries. Each entry is a plain
 * holder of order, payment and account values, with a getter and a setter per field. A caller
 * fills the outer object through setDate and setListTransPerDay. Entries are either made empty and
 * filled by setters, or filled in one step by the long constructor. Nothing here checks, parses or
 * converts values: dates, times, ids and the trade amount stay strings, count and payId are ints,
 * and the discount, order and pay amounts are doubles.
 */
package com.milavo.nsyb.entity;

import java.util.List;

public class TranRecords
{
    /**
     * Stored and returned exactly as given; no date format is checked, and it stays null until
     * setDate runs.
     */
    private String date;
    /**
     * Null until set; the getter returns this same list object, so entries a caller adds through
     * it become part of this record.
     */
    private List<listTransPerDay> listTransPerDay;

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public List<listTransPerDay> getListTransPerDay()
    {
        return listTransPerDay;
    }

    public void setListTransPerDay(List<listTransPerDay> listTransPerDay)
    {
        this.listTransPerDay = listTransPerDay;
    }

    /**
     * A non-static inner class, so every entry belongs to an enclosing TranRecords object, and
     * code outside it must create one as record.new listTransPerDay().
     */
    public class listTransPerDay
    {
        private String createTime;
        /**
         * Kept as text, unlike the three double amounts below, so any arithmetic on it needs the
         * caller to parse it first.
         */
        private String tradeAmount;
        private int count;
        private String createuserid;
        private String memberid;
        private String orderNo;
        private int payId;
        private String payImage;
        private String payStatus;
        private String payTime;
        private String payType;
        private String paymentAcc;
        private String recipientAcc;
        private String remark;
        private String statementId;
        private String updatetime;
        private String updateuserid;
        /**
         * These three amounts are 0.0 when an entry is built with the no-argument constructor.
         */
        private double discountAmount;
        private double orderAmount;
        private double payAmount;

        public String getCreateTime()
        {
            return createTime;
        }

        public void setCreateTime(String createTime)
        {
            this.createTime = createTime;
        }

        public int getCount()
        {
            return count;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        public String getCreateuserid()
        {
            return createuserid;
        }

        public void setCreateuserid(String createuserid)
        {
            this.createuserid = createuserid;
        }

        public String getMemberid()
        {
            return memberid;
        }

        public void setMemberid(String memberid)
        {
            this.memberid = memberid;
        }

        public String getOrderNo()
        {
            return orderNo;
        }

        public void setOrderNo(String orderNo)
        {
            this.orderNo = orderNo;
        }

        public int getPayId()
        {
            return payId;
        }

        public void setPayId(int payId)
        {
            this.payId = payId;
        }

        public String getPayImage()
        {
            return payImage;
        }

        public void setPayImage(String payImage)
        {
            this.payImage = payImage;
        }

        public String getPayStatus()
        {
            return payStatus;
        }

        public void setPayStatus(String payStatus)
        {
            this.payStatus = payStatus;
        }

        public String getPayTime()
        {
            return payTime;
        }

        public void setPayTime(String payTime)
        {
            this.payTime = payTime;
        }

        public String getPayType()
        {
            return payType;
        }

        public void setPayType(String payType)
        {
            this.payType = payType;
        }

        public String getPaymentAcc()
        {
            return paymentAcc;
        }

        public void setPaymentAcc(String paymentAcc)
        {
            this.paymentAcc = paymentAcc;
        }

        public String getRecipientAcc()
        {
            return recipientAcc;
        }

        public void setRecipientAcc(String recipientAcc)
        {
            this.recipientAcc = recipientAcc;
        }

        public String getRemark()
        {
            return remark;
        }

        public void setRemark(String remark)
        {
            this.remark = remark;
        }

        public String getStatementId()
        {
            return statementId;
        }

        public void setStatementId(String statementId)
        {
            this.statementId = statementId;
        }

        public String getUpdateuserid()
        {
            return updateuserid;
        }

        public void setUpdateuserid(String updateuserid)
        {
            this.updateuserid = updateuserid;
        }

        public double getDiscountAmount()
        {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount)
        {
            this.discountAmount = discountAmount;
        }

        public double getOrderAmount()
        {
            return orderAmount;
        }

        /**
         * The int overload widens into the same double field as the double overload below, so
         * setOrderAmount(25) leaves getOrderAmount returning 25.0; the argument's static type
         * picks which overload runs.
         */
        public void setOrderAmount(int orderAmount)
        {
            this.orderAmount = orderAmount;
        }

        public double getPayAmount()
        {
            return payAmount;
        }

        /**
         * Same pairing as for orderAmount: an int such as 8 is stored as 8.0, and both overloads
         * write the same field.
         */
        public void setPayAmount(int payAmount)
        {
            this.payAmount = payAmount;
        }

        public void setOrderAmount(double orderAmount)
        {
            this.orderAmount = orderAmount;
        }

        public void setPayAmount(double payAmount)
        {
            this.payAmount = payAmount;
        }

        public String getTradeAmount()
        {
            return tradeAmount;
        }

        public void setTradeAmount(String tradeAmount)
        {
            this.tradeAmount = tradeAmount;
        }

        /**
         * Fills every field except createTime and tradeAmount, which stay null until their setters
         * run; the int payAmount is widened, so 30 is kept as 30.0.
         */
        public listTransPerDay(int count, String createuserid, String memberid, String orderNo, int payId, String payImage,
                String payStatus, String payTime, String payType, String paymentAcc, String recipientAcc, String remark,
                String statementId, String updatetime, String updateuserid, double discountAmount, double orderAmount,
                int payAmount)
        {
            super();
            this.count = count;
            this.createuserid = createuserid;
            this.memberid = memberid;
            this.orderNo = orderNo;
            this.payId = payId;
            this.payImage = payImage;
            this.payStatus = payStatus;
            this.payTime = payTime;
            this.payType = payType;
            this.paymentAcc = paymentAcc;
            this.recipientAcc = recipientAcc;
            this.remark = remark;
            this.statementId = statementId;
            this.updatetime = updatetime;
            this.updateuserid = updateuserid;
            this.discountAmount = discountAmount;
            this.orderAmount = orderAmount;
            this.payAmount = payAmount;
        }

        /**
         * Leaves every string null and every number zero; each value then comes from its setter.
         */
        public listTransPerDay()
        {
            super();
        }

        public String getUpdatetime()
        {
            return updatetime;
        }

        public void setUpdatetime(String updatetime)
        {
            this.updatetime = updatetime;
        }

    }
}
