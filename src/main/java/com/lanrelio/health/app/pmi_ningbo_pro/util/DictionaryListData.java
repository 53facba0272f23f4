/*
 * Extends BaseResult with one result field holding a DictionaryListResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

public class DictionaryListData extends BaseResult {
    DictionaryListResult result;

    public DictionaryListResult getResult() {
        return result;
    }
}
