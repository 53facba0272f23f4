/*
 * Models a nearby hospital or pharmacy and renders it as a list row, a map marker and a compact
 * text form. The row layout switches on type: 1 and 3 show the hospital variant with its level,
 * and any other value shows the pharmacy variant. Type 3 also hides distance and address and shows
 * an insurance-level line instead. A tap opens the detail activity with this object as a
 * Serializable extra. toString and the Parcel constructor share a ';'-separated layout of sixteen
 * fields, so the two must change together.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ViewCreator;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MoreNearByHospitalDetailActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.io.Serializable;

public class NearByHospitalDTO implements ViewCreator, Serializable {

    /**
     * Only keywords through distance are written by toString and read by the Parcel constructor,
     * so bz, yydj, xzqhdm, ybjslb, orgName, orgNo, category and type are lost in that round trip.
     */
    private String bz;
    private String yydj;
    private String xzqhdm;
    private String ybjslb;
    private String orgName;
    private String orgNo;
    private String keywords;
    private String longitude;
    private String latitude;
    private String imagepath;
    private String bigimage;
    private String isRegistered;
    private String county;
    private String telephone;
    /**
     * Mapped from the JSON key zipcode, because the field name differs in case.
     */
    @SerializedName("zipcode")
    private String zipCode;
    private String level;
    private String description;
    private String address;
    private String distance;
    private int category;
    private String name;
    private String id;
    private String state;
    /**
     * Selects the row variant in getView: 1 and 3 render as hospitals, 3 with the insurance-level
     * line, and anything else renders as a pharmacy.
     */
    private int type;

    /**
     * Restores the fields written by {@link #toString()} as a ';'-separated string.
     */
    public NearByHospitalDTO(Parcel in) {
        // A null Parcel leaves every field null. Otherwise the split uses limit -1, which keeps
        // trailing empty pieces, so "a;b;" yields three entries and each field keeps its position.
        // The string needs at least sixteen pieces, because indexes 0 to 15 are read directly.
        // Fields that were null when written arrive as the text null, because toString
        // concatenates them.
        String[] info = (in == null) ? new String[0]:in.readString()
                                                       .split(";", -1);
        // Reached only for a null Parcel, because splitting any string with limit -1 yields at
        // least one piece.
        if (info.length == 0) {
            return;
        }

        keywords = info[0];
        latitude = info[1];
        longitude = info[2];
        imagepath = info[3];
        bigimage = info[4];
        isRegistered = info[5];
        county = info[6];
        telephone = info[7];
        zipCode = info[8];
        level = info[9];
        description = info[10];
        address = info[11];
        name = info[12];
        id = info[13];
        state = info[14];
        distance = info[15];
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getYydj() {
        return yydj;
    }

    public void setYydj(String yydj) {
        this.yydj = yydj;
    }

    public String getYbjslb() {
        return ybjslb;
    }

    public void setYbjslb(String ybjslb) {
        this.ybjslb = ybjslb;
    }

    public String getXzqhdm() {
        return xzqhdm;
    }

    public void setXzqhdm(String xzqhdm) {
        this.xzqhdm = xzqhdm;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    /**
     * True only when orgName is non-empty and contains the literal text 医院, so a null or empty
     * name counts as not a hospital.
     */
    public boolean isHospital() {
        return this.orgName != null
                && !this.orgName.isEmpty()
                && this.orgName.contains("医院");
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getBigimage() {
        return bigimage;
    }

    public String getCounty() {
        return county;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Removes every occurrence of county from the address and puts county in front, so county
     * "Haishu" and address "Ningbo Haishu Rd 1" give "HaishuNingbo  Rd 1". With no county the raw
     * address is returned, and a null address yields county alone.
     */
    public String getFixAddress() {

        if (county == null || county.isEmpty()) {
            return address;
        }

        return county + (address == null ? "" : address.replace(county, ""));
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the same fixed label for every instance, whatever the fields hold.
     */
    public String getIsMedical() {
        return "医保定点";
    }

    /**
     * Treats null, empty and "0" as true and every other value as false, so "1" gives false.
     */
    public boolean getIsRegistered() {
        return isRegistered == null || isRegistered.isEmpty() || isRegistered.equalsIgnoreCase("0");
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and ignores convertView, so each row gets its own
        // ViewHolder and no visibility state carries over from a previous item.
        convertView = View.inflate(context,
                                   R.layout.layout_near_by_hospital_item,
                                   null);

        final ViewHolder holder = new ViewHolder(convertView);
        holder.id_text_hospital_name.setText(orgName);
        // A non-empty address, as judged by StringUtil.isNotEmpty, is shown after the label, and
        // otherwise a dash stands in.
        if (StringUtil.isNotEmpty(address)) {
            holder.id_text_hospital_address.setText("地址: " + address);
        } else {
            holder.id_text_hospital_address.setText("地址: -");
        }

        // The same row field shows orgNo with a hospital label for type 1 or 3 and with a pharmacy
        // label otherwise.
        if (type == 1 || type == 3) {
            holder.id_text_hospital_phone.setText("医院编号: " + orgNo);

        } else {
            holder.id_text_hospital_phone.setText("药店编号: " + orgNo);
        }

        if (type == 1 || type == 3) {
            holder.id_container_hospital_type.setVisibility(View.VISIBLE);
            holder.id_container_medical_type.setVisibility(View.GONE);

            // A missing yydj hides the level text rather than leaving it blank.
            if (StringUtil.isNotEmpty(yydj)) {
                holder.id_image_hospital_level.setText(yydj);
            } else {
                holder.id_image_hospital_level.setVisibility(View.GONE);
            }

            holder.id_image_hospital_item.setVisibility(View.VISIBLE);
            holder.id_image_medicare_item.setVisibility(View.GONE);

        } else {
            holder.id_container_hospital_type.setVisibility(View.GONE);
            holder.id_container_medical_type.setVisibility(View.VISIBLE);
            holder.id_image_hospital_item.setVisibility(View.GONE);
            holder.id_image_medicare_item.setVisibility(View.VISIBLE);
        }

        // Type 3 hides distance, address and level and shows yydj through id_add_level instead,
        // and that line is built by concatenation, so a null yydj appears as the text null.
        if (type == 3) {

            holder.id_text_hospital_distance.setVisibility(View.GONE);
            holder.id_text_hospital_address.setVisibility(View.GONE);
            holder.id_image_hospital_level.setVisibility(View.GONE);
            holder.id_add_level.setVisibility(View.VISIBLE);
            holder.id_add_level.setText("医保等级: " + yydj);
        } else {

            // Other types show distance in km, so "1.2" gives "约 1.2km", and an empty distance
            // falls back to 0.0km.
            if (StringUtil.isNotEmpty(distance)) {
                holder.id_text_hospital_distance.setText("约 " + distance + "km");
            } else {
                holder.id_text_hospital_distance.setText("约 " + "0.0km");
            }

        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(context, MoreNearByHospitalDetailActivity_.class);
                intent.putExtra("data", NearByHospitalDTO.this);

                // An Activity context starts the detail screen for a result with request code
                // 4000, and any other context uses a plain startActivity.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent,
                                                                4000);

                } else {
                    context.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    @Override
    public String toString() {

        // Field order here must match the indexes read in the Parcel constructor. Null fields are
        // written as the text null, and values must not contain ';' or every later field shifts
        // when read back.
        String info = keywords + ";"
                + latitude + ";"
                + longitude + ";"
                + imagepath + ";"
                + bigimage + ";"
                + isRegistered + ";"
                + county + ";"
                + telephone + ";"
                + zipCode + ";"
                + level + ";"
                + description + ";"
                + address + ";"
                + name + ";"
                + id + ";"
                + state + ";"
                + distance;

        return info;
    }

    /**
     * Parses coordinates as doubles, unlike NearByAgencyDTO, so a blank latitude or longitude
     * becomes 0 and non-numeric text throws NumberFormatException.
     */
    public MarkerOptions buildMarkerOptions() {

        LatLng latLng = new LatLng(latitude == null || latitude.isEmpty() ? 0 : Double.parseDouble(latitude),
                                   longitude == null || longitude.isEmpty() ? 0 : Double.parseDouble(longitude));
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);

        return new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .zIndex(9)
                .draggable(false);
    }

    /**
     * Looks up every view of the row once, and getView needs each view it touches to be present in
     * the layout because it calls them without null checks.
     */
    public class ViewHolder {

        ViewGroup id_container_hospital_type;
        ViewGroup id_container_medical_type;

        ImageView id_image_hospital_item;
        ImageView id_image_medicare_item;

        TextView id_image_hospital_level;
        ImageView id_image_hospital_is_registered;

        TextView id_text_hospital_name;
        TextView id_text_hospital_phone;
        TextView id_text_hospital_address;
        TextView id_text_hospital_distance;
        TextView id_add_level;
        View img_line;


        public ViewHolder(View contentView) {
            id_image_hospital_item = (ImageView) contentView
                    .findViewById(R.id.id_image_hospital_item);

            id_image_medicare_item = (ImageView) contentView
                    .findViewById(R.id.id_image_medicare_item);

            id_text_hospital_name = (TextView) contentView
                    .findViewById(R.id.id_text_hospital_name);

            id_text_hospital_phone = (TextView) contentView
                    .findViewById(R.id.id_text_hospital_phone);

            id_text_hospital_address = (TextView) contentView
                    .findViewById(R.id.id_text_hospital_address);

            id_text_hospital_distance = (TextView) contentView
                    .findViewById(R.id.id_text_hospital_distance);

            id_image_hospital_is_registered = (ImageView) contentView
                    .findViewById(R.id.id_image_hospital_is_registered);

            id_image_hospital_level = (TextView) contentView
                    .findViewById(R.id.id_image_hospital_level);

            id_container_hospital_type = (ViewGroup) contentView
                    .findViewById(R.id.id_container_hospital_type);

            id_container_medical_type = (ViewGroup) contentView
                    .findViewById(R.id.id_container_medical_type);

            img_line = contentView.findViewById(R.id.img_line);
            id_add_level = (TextView) contentView
                    .findViewById(R.id.id_add_level);
        }
    }
}
