/*
 * Carries an order number, a total fee and a group of payment fields: app id, nonce, package,
 * signature, sign type, timestamp, partner id and prepay id. Each String field starts as an empty
 * string, and the class has only getters and setters, with no checks or conversions. It extends
 * BaseEntity.
 */
package com.mt.yikao.bean;

public class PayEntity extends BaseEntity {
    private String OrderNo = "";
    /**
     * The fee is held as text, and nothing here parses or validates it as a number.
     */
    private String TotalFee = "";
    /**
     * This field is itself a PayEntity, so one instance can nest a second holding the payment
     * fields. Unlike the String fields, it starts as null, and getPaymentParam returns null until
     * it is set.
     */
    private PayEntity PaymentParam;
    private String AppId = "";
    private String NonceStr = "";
    private String Package = "";
    private String PaySign = "";
    private String SignType = "";
    /**
     * The timestamp is kept as a String, so no numeric range or format is enforced here.
     */
    private String TimeStamp = "";
    private String PartnerId = "";
    private String PrepayId = "";

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String partnerId) {
        PartnerId = partnerId;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public void setPrepayId(String prepayId) {
        PrepayId = prepayId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String totalFee) {
        TotalFee = totalFee;
    }

    public PayEntity getPaymentParam() {
        return PaymentParam;
    }

    public void setPaymentParam(PayEntity paymentParam) {
        PaymentParam = paymentParam;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public void setNonceStr(String nonceStr) {
        NonceStr = nonceStr;
    }

    public String getPackage() {
        return Package;
    }

    /**
     * The parameter is named aPackage because package is a reserved word in Java. The capitalised
     * field name Package is legal.
     */
    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String getPaySign() {
        return PaySign;
    }

    public void setPaySign(String paySign) {
        PaySign = paySign;
    }

    public String getSignType() {
        return SignType;
    }

    public void setSignType(String signType) {
        SignType = signType;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }
}
