/* Billing and sign-in stand-in: the goods that the pay center is asked to sell. */
package com.duoku.platform.single.item;

public class GamePropsInfo {
    private final String id, price, title, userdata;

    public GamePropsInfo(String id, String price, String title, String userdata) {
        this.id = id;
        this.price = price;
        this.title = title;
        this.userdata = userdata;
    }

    @Override
    public String toString() {
        return id + "|" + price + "|" + title + "|" + userdata;
    }
}
