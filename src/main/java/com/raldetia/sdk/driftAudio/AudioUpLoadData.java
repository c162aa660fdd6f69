package com.raldetia.sdk.driftAudio;

import com.raldetia.sdk.bean.SDKBean;

/** One voice library event: its name, whether it succeeded, and the record's index and url. */
public class AudioUpLoadData extends SDKBean {
    protected String callType;
    protected boolean isOk;
    protected int index;
    protected String url;
}
