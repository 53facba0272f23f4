/*
 * Models a nearby service agency as parsed from JSON, where the SerializedName annotations map
 * unitName, unitAddress and telPhone onto the local field names, and turns it into both a list row
 * and a map marker. Coordinates are kept as strings and converted to floats only on read, with a
 * blank value becoming 0. getView fills a freshly inflated row through ViewHolder. On tap it
 * starts the detail activity with this whole object attached as a Serializable extra, which is why
 * the class implements Serializable.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ViewCreator;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyDetailActivity_;

import java.io.Serializable;

public class NearByAgencyDTO implements ViewCreator, Serializable {

    /**
     * These are current-position coordinates supplied by the caller and kept apart from the
     * agency's own latitude and longitude, and nothing in this class reads them besides the
     * accessors.
     */
    String currlatitude;
    String currlongitude;
    String id;
    @SerializedName("unitName")
    String agencyName;
    @SerializedName("unitAddress")
    String agencyAddress;
    String zipCode;
    String latitude;
    String longitude;
    @SerializedName("telPhone")
    String telephone;

    String remark;

    public String getCurrlatitude() {
        return currlatitude;
    }

    public void setCurrlatitude(String currlatitude) {
        this.currlatitude = currlatitude;
    }

    public String getCurrlongitude() {
        return currlongitude;
    }

    public void setCurrlongitude(String currlongitude) {
        this.currlongitude = currlongitude;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyAddress() {
        return agencyAddress;
    }

    public void setAgencyAddress(String agencyAddress) {
        this.agencyAddress = agencyAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null or empty gives 0f, and any other text is parsed, so "29.87" gives 29.87f while text
     * that is not a number throws NumberFormatException.
     */
    public float getLatitude() {

        if (latitude == null || latitude.isEmpty()) {
            return 0f;
        } else {
            return Float.parseFloat(latitude);
        }

    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Same rule as getLatitude: blank gives 0f, and any other text goes through Float.parseFloat.
     */
    public float getLongitude() {

        if (longitude == null || longitude.isEmpty()) {
            return 0f;
        } else {
            return Float.parseFloat(longitude);
        }

    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Builds a non-draggable marker at this agency's position with the location icon and z-index
     * 9, so an agency with blank coordinates is placed at 0,0.
     */
    public MarkerOptions buildMarkerOptions() {

        LatLng latLng = new LatLng(getLatitude(),
                                   getLongitude());
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);

        return new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .zIndex(9)
                .draggable(false);
    }

    public NearByAgencyDTO() {

    }

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so any recycled convertView is discarded and a new
        // ViewHolder is built each time.
        convertView = View.inflate(context,
                                   R.layout.layout_near_by_agency_item,
                                   null);

        ViewHolder holder = new ViewHolder(convertView);

        holder.id_text_agency_name.setText(agencyName);
        // Address, phone and zip code are each formatted into a string resource and then parsed as
        // HTML, so markup in the resource styles the text, and a null field is formatted by
        // String.format as the text null.
        holder.id_text_agency_address.setText(Html.fromHtml(context
                                                                    .getString(R.string.string_html_near_by_address,
                                                                               agencyAddress)));
        holder.id_text_agency_phone.setText(Html.fromHtml(context
                                                                  .getString(R.string.string_html_near_by_phone,
                                                                             telephone)));
        holder.id_text_agency_zip_code.setText(Html.fromHtml(context
                                                                     .getString(R.string.string_html_near_by_zip_code,
                                                                                zipCode)));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(context, NearByAgencyDetailActivity_.class);
                // Passes this whole object under the extra key data, and the context must be an
                // Activity because it is cast before startActivity.
                intent.putExtra("data", NearByAgencyDTO.this);

                ((Activity) context).startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Looks up the four text views of the agency row once from the inflated view, and each lookup
     * yields null if the layout lacks that id.
     */
    public class ViewHolder {

        TextView id_text_agency_name;
        TextView id_text_agency_phone;
        TextView id_text_agency_address;
        TextView id_text_agency_zip_code;

        public ViewHolder(View contentView) {
            id_text_agency_name = (TextView) contentView
                    .findViewById(R.id.id_text_agency_name);

            id_text_agency_phone = (TextView) contentView
                    .findViewById(R.id.id_text_agency_phone);

            id_text_agency_address = (TextView) contentView
                    .findViewById(R.id.id_text_agency_address);

            id_text_agency_zip_code = (TextView) contentView
                    .findViewById(R.id.id_text_agency_zip_code);
        }
    }
}
