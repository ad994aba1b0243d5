// Stand-in for QuickSDK, the channel sign-in and billing service, which is not rebuilt here.
package com.quicksdk.entity;

public class OrderInfo {
    private String cpOrderID;
    private String goodsName;
    private int count;
    private double amount;
    private String goodsID;
    private String goodsDesc;
    private double price;
    private String extrasParams;
    private String callbackUrl;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return "OrderInfo{"
                + "cpOrderID=" + cpOrderID
                + ", goodsName=" + goodsName
                + ", count=" + count
                + ", amount=" + amount
                + ", goodsID=" + goodsID
                + ", goodsDesc=" + goodsDesc
                + ", price=" + price
                + ", extrasParams=" + extrasParams
                + ", callbackUrl=" + callbackUrl
                + "}";
    }
}
