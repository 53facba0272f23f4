/*
 * Search history for agencies, kept under its own key in the same preferences file as the hospital
 * history, so the two lists never mix.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;

/**
 * 经办机构的搜索历史，与医院/药店的历史分开保存。
 */
public class AgencyHistorySearchResult extends HistorySearchResult {

    public AgencyHistorySearchResult(Context context) {
        super(context, "agency_search_history");
    }
}
