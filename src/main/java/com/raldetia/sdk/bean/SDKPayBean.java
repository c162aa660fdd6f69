package com.raldetia.sdk.bean;

/** What Lua sends with an SDK call: the goods, price in fen, buyer and order server link. */
public class SDKPayBean extends SDKBean {
    public String goodsID;
    protected String orderLink;
    protected int money;
    protected String customer;
    protected String gameid;
    protected String goodsname;

    public String getGoodsID() { return goodsID; }
    public String getOrderLink() { return orderLink; }
    public int getMoney() { return money; }
    public String getCustomer() { return customer; }
    public String getGameid() { return gameid; }
    public String getGoodsname() { return goodsname; }
}
