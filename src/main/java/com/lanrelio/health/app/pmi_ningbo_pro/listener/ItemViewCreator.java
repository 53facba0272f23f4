/*
 * Supplies a View for a parent ViewGroup, given a Context and a convertView.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewCreator {
    View getView(Context ctx, View convertView, ViewGroup parent);
}
