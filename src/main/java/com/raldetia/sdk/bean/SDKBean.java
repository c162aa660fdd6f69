package com.raldetia.sdk.bean;

import java.util.HashMap;

/** What an SDK call carries: free parameters by name. */
public class SDKBean {
    protected HashMap<String, String> param = new HashMap<String, String>();

    public HashMap<String, String> getParam() { return param; }
    public void setParam(HashMap<String, String> param) { this.param = param; }
}
