/*
 * Subclass whose static builder returns a ServiceIntentBuilder aimed at UpdateService_, so that
 * callers build intents that start this class.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.receiver;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class UpdateService_ extends UpdateService
{

    public static UpdateService_.Builder builder(Context context) {
        return new UpdateService_.Builder(context);
    }

    public static class Builder
        extends ServiceIntentBuilder<UpdateService_.Builder>
    {

        public Builder(Context context) {
            super(context, UpdateService_.class);
        }
    }

}
