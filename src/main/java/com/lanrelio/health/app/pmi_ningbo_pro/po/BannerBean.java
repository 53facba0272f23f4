package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerBean extends BaseResult {
    /**
     * The server sends the list under "rows", and Gson maps it to result here.
     */
    @SerializedName("rows")
    public List<BannerObject> result;
}
