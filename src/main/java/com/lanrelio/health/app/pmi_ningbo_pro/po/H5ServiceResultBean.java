/*
 * Response for H5 service listings: the JSON "data" array and the "dfList" array both become lists
 * of H5ServiceResultDTO. Each element is mapped by that class's own annotations.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Function: h5服务返回结果类
 */

public class H5ServiceResultBean extends BaseResult implements Serializable {
    @SerializedName("data")
    List<H5ServiceResultDTO> data;
    /**
     * A separate list under the JSON "dfList" key; it is filled independently of data and may be
     * absent while data is present.
     */
    @SerializedName("dfList")
    List<H5ServiceResultDTO> dfList;

    public List<H5ServiceResultDTO> getData() {
        return data;
    }

    public void setData(List<H5ServiceResultDTO> data) {
        this.data = data;
    }

    public List<H5ServiceResultDTO> getDfList() {
        return dfList;
    }

    public void setDfList(List<H5ServiceResultDTO> dfList) {
        this.dfList = dfList;
    }
}
