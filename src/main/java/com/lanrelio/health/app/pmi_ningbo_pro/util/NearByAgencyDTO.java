/*
 * A nearby agency record that renders itself as a list row, builds a Baidu map marker from its
 * coordinates, and opens a detail screen when tapped. Gson fills it using the SerializedName
 * mappings. Coordinates are kept as strings and parsed to floats only when read. Tapping a row
 * passes the whole object as a Serializable extra under "data", so every field must stay
 * serializable.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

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
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ListItemRenderer;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyDetailActivity_;

import java.io.Serializable;

public class NearByAgencyDTO implements ListItemRenderer, Serializable {

    /**
     * JSON keys unitName, unitAddress and telPhone map onto these fields; changing the annotation
     * values leaves the fields unfilled.
     */
    @SerializedName("unitName")
    String agencyName;

    @SerializedName("unitAddress")
    String agencyAddress;

    @SerializedName("telPhone")
    String telephone;

    String zipCode;

    /**
     * Latitude and longitude arrive as text; getLatitude and getLongitude convert them.
     */
    String latitude;

    String longitude;

    String currlatitude;

    String currlongitude;

    String id;

    String remark;


    /**
     * Places a non-draggable marker at z-index 9 using the float getters, so missing coordinates
     * put it at 0,0 instead of failing.
     */
    public MarkerOptions buildMarkerOptions() {
        LatLng location = new LatLng(getLatitude(), getLongitude());

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

        MarkerOptions markerOptions = new MarkerOptions().position(location).icon(descriptor).zIndex(9).draggable(false);

        return markerOptions;
    }

    public String getAgencyAddress() {
        return agencyAddress;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getCurrlatitude() {
        return currlatitude;
    }

    public String getCurrlongitude() {
        return currlongitude;
    }

    public String getId() {
        return id;
    }

    /**
     * Null or empty gives 0f, and any other non-numeric text throws NumberFormatException. Float
     * keeps roughly seven significant digits, so "121.5440123" comes back near 121.54401.
     */
    public float getLatitude() {
        return (latitude != null && !latitude.isEmpty()) ? Float.parseFloat(latitude) : 0f;
    }

    public float getLongitude() {
        return (longitude != null && !longitude.isEmpty()) ? Float.parseFloat(longitude) : 0f;
    }

    public String getRemark() {
        return remark;
    }

    public String getTelephone() {
        return telephone;
    }

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored, so rows are never
        // recycled and the ViewHolder lives only for this call.
        View resultView = View.inflate(context, R.layout.layout_near_by_agency_item, null);

        ViewHolder viewHolder = new ViewHolder(resultView);

        viewHolder.id_text_agency_name.setText(agencyName);

        // Each line is built from a string resource formatted with the field, then passed through
        // Html.fromHtml so markup in the resource is rendered.
        viewHolder.id_text_agency_address.setText(Html.fromHtml(context.getString(R.string.string_html_near_by_address, agencyAddress)));

        viewHolder.id_text_agency_phone.setText(Html.fromHtml(context.getString(R.string.string_html_near_by_phone, telephone)));

        viewHolder.id_text_agency_zip_code.setText(Html.fromHtml(context.getString(R.string.string_html_near_by_zip_code, zipCode)));

        resultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent();

                intent.setClass(context, NearByAgencyDetailActivity_.class);

                // Sends this object itself; the cast on the next line requires the context to be
                // an Activity.
                intent.putExtra("data", NearByAgencyDTO.this);

                ((Activity) context).startActivity(intent);

            }
        });

        return resultView;

    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAgencyAddress(String agencyAddress) {
        this.agencyAddress = agencyAddress;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setCurrlatitude(String currlatitude) {
        this.currlatitude = currlatitude;
    }

    public void setCurrlongitude(String currlongitude) {
        this.currlongitude = currlongitude;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Looks up the four row TextViews once from the inflated view.
     */
    public class ViewHolder {


        TextView id_text_agency_name;

        TextView id_text_agency_phone;

        TextView id_text_agency_address;

        TextView id_text_agency_zip_code;


        public ViewHolder(View resultView) {

            id_text_agency_name = (TextView) resultView.findViewById(R.id.id_text_agency_name);

            id_text_agency_phone = (TextView) resultView.findViewById(R.id.id_text_agency_phone);

            id_text_agency_address = (TextView) resultView.findViewById(R.id.id_text_agency_address);

            id_text_agency_zip_code = (TextView) resultView.findViewById(R.id.id_text_agency_zip_code);

        }
    }

}
