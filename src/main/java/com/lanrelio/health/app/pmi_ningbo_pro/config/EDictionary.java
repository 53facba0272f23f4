/*
 * Dictionary categories, each carrying its numeric code as a string, e.g. Type is "2".
 */
package com.lanrelio.health.app.pmi_ningbo_pro.config;

public enum EDictionary {
    Default("-1"), County("0"), Rank("1"), Type("2"), PharmacyType("3"), Area("4");
    final String type;

    EDictionary(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
