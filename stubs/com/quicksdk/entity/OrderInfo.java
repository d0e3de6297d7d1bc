package com.quicksdk.entity;

/** Stand-in for the QuickSDK channel SDK: an order handed to Payment.pay. */
public class OrderInfo {
    private String cpOrderID;
    private String goodsName;
    private String goodsID;
    private String extrasParams;
    private int count;
    private double amount;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "cpOrderID=" + cpOrderID + " goods=" + goodsName + "(" + goodsID + ") count=" + count
                + " amount=" + amount;
    }
}
