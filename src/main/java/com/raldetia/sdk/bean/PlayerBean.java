package com.raldetia.sdk.bean;

/** The player that Lua set; its id starts every order number. */
public class PlayerBean {
    protected int id;

    public int getId() { return id; }
}
