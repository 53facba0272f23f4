/*
 * One H5 service entry that is used both as a Gson target and as an ORMLite row of table
 * tb_service. Each persisted field has two names: the JSON key from @SerializedName and the column
 * from @DatabaseField. Only the annotated fields are stored. serviceid, defaultDisplay and
 * isSelected exist only in memory, and they are lost when a row is read back from the table.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Function: h5服务实体类
 */
@DatabaseTable(tableName = "tb_service")
public class H5ServiceResultDTO implements Serializable {

    @DatabaseField(columnName = "serviceName")
    @SerializedName("appName")
    String serviceName;
    /**
     * The JSON key is "appCode", but the column is "name", so database queries must use "name" to
     * filter by this code.
     */
    @DatabaseField(columnName = "name")
    @SerializedName("appCode")
    String serviceCode;
    @DatabaseField(columnName = "serviceIcon")
    @SerializedName("appIcon")
    String serviceIcon;
    @DatabaseField(columnName = "serviceLink")
    @SerializedName("appLink")
    String serviceLink;
    @DatabaseField(columnName = "serviceStatus")
    @SerializedName("appStatus")
    String serviceStatus;
    @DatabaseField(columnName = "appState")
    @SerializedName("appState")
    String appState;
    /**
     * The JSON "id" lands here, not in genertedId, and it has no column, so rows loaded from the
     * database come back with serviceid null.
     */
    @SerializedName("id")
    String serviceid;

    String defaultDisplay;

    /**
     * Filled in by ORMLite when a row is inserted; it stays 0 on objects built by Gson until they
     * are saved.
     */
    @DatabaseField(generatedId = true)
    private int genertedId;

    /**
     * Selection flag kept in memory only; it starts as false and is not saved to the table.
     */
    boolean isSelected;

    public String getServiceName() {
        return serviceName;
    }

    public int getGenertedId() {
        return genertedId;
    }

    public void setGenertedId(int genertedId) {
        this.genertedId = genertedId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getServiceLink() {
        return serviceLink;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceLink(String serviceLink) {
        this.serviceLink = serviceLink;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    public String getDefaultDisplay() {
        return defaultDisplay;
    }

    public void setDefaultDisplay(String defaultDisplay) {
        this.defaultDisplay = defaultDisplay;
    }

    public String getAppState() {
        return appState;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }
}
