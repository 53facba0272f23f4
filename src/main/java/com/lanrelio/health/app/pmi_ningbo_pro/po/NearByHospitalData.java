package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

import java.util.List;

/**
 * 周边医院/药店 响应信息: one page of results and the total count.
 */
public class NearByHospitalData extends BaseResult {
    int count;
    List<NearByHospitalDTO> result;

    public int getCount() {
        return count;
    }

    public List<NearByHospitalDTO> getResult() {
        return result;
    }
}
