package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerBigBean extends BaseResult {
    /**
     * Same "rows" mapping as BannerBean, but each element also carries an image.
     */
    @SerializedName("rows")
    public List<BannerBigPngObject> result;
}
