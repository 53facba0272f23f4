package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

/**
 * How a view pager adapter treats its pages when its views are replaced.
 */
public enum AdapterLoadMode {
    /** Every page is rebuilt from the new views. */
    RELOAD_ALL,
    /** Pages already shown are kept; only new positions take the new views. */
    KEEP_LOADED
}
