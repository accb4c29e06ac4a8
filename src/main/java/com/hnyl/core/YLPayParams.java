/*
 * Carries one purchase request from the game as strings. Every field starts as "", so no getter
 * returns null unless a setter stored null. Only money and productid have setters here, and tests
 * that need other values build the object empty.
 */
package com.hnyl.core;

public class YLPayParams {

    /**
     * Kept as text, not a number; ModelImplTest sets "6".
     */
    private String money = "";
    private String cburl = "";
    private String attach = "";
    private String sid = "";
    private String servername = "";
    private String roleid = "";
    private String rolename = "";
    /**
     * ModelImplTest sets "coin_60" here and expects the created order's channel_data.productId to
     * be the same value.
     */
    private String productid = "";
    private String productdesc = "";
    private String productname = "";
    private String vip = "";
    private String istest = "";

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCburl() {
        return cburl;
    }

    public String getAttach() {
        return attach;
    }

    public String getSid() {
        return sid;
    }

    public String getServername() {
        return servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getProductname() {
        return productname;
    }

    public String getVip() {
        return vip;
    }

    public String getIstest() {
        return istest;
    }
}
