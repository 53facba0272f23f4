package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByAgencyDTO;

import java.util.List;

/**
 * 周边经办机构 响应信息: one page of results and the total count.
 */
public class NearByAgencyData extends BaseResult {
    int count;
    List<NearByAgencyDTO> result;

    public int getCount() {
        return count;
    }

    public List<NearByAgencyDTO> getResult() {
        return result;
    }
}
