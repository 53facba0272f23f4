/*
 * Callback that receives a DictionaryListDTO once a dictionary has finished loading.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.listener;

import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.DictionaryListDTO;

public interface DictionaryListener {
    void onDictionaryLoaded(DictionaryListDTO dictionary);
}
