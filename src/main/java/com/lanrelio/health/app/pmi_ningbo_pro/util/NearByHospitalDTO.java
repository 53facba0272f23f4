/*
 * A nearby hospital or pharmacy record that renders itself as a list row, builds a map marker, and
 * opens a detail screen when tapped. The row's look depends on type: 1 and 3 show hospital labels,
 * other values show pharmacy labels, and 3 also swaps distance for an insurance level line.
 * toString and the Parcel constructor are a pair that write and read sixteen fields as one
 * semicolon-joined string, in the same order. The object travels to the detail screen as a
 * Serializable extra named "data".
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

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
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ListItemRenderer;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MoreNearByHospitalDetailActivity_;

import java.io.Serializable;

public class NearByHospitalDTO implements ListItemRenderer, Serializable {
    /**
     * 标签id
     */
    private String keywords;
    /**
     * 纬度
     */
    private String latitude;

    /**
     * 经度
     */
    private String longitude;
    /**
     * 缩略图的路径
     */
    private String imagepath;
    /**
     * 大图的路径
     */
    private String bigimage;

    /**
     * 是否是定点医疗机构
     */
    private String isRegistered;
    /**
     * 区名（郊区）
     */
    private String county;
    /**
     * 电话
     */
    private String telephone;
    /**
     * 邮政编码
     */
    @SerializedName("zipcode")
    private String zipCode;
    /**
     * 基本医保类别
     */
    private String ybjslb;

    public String getYbjslb() {
        return ybjslb;
    }

    public void setYbjslb(String ybjslb) {
        this.ybjslb = ybjslb;
    }

    /**
     * 医院等级
     */
    private String yydj;

    public String getYydj() {
        return yydj;
    }

    public void setYydj(String yydj) {
        this.yydj = yydj;
    }

    /**
     * 行政区域代码
     */
    private String xzqhdm;


    /**
     * 级别
     */
    private String level;

    /**
     * 简介
     */
    private String description;

    /**
     * 地址
     */
    private String address;

    /**
     * 机构名称
     */
    private String name;

    /**
     * id
     */
    private String id;

    /**
     * 离当前位置的距离
     */
    private String distance;


    /**
     * Carried at index 14 of the semicolon string and exposed by getState.
     */
    private String state;


    /**
     * 拼接到字符串
     */
    @Override
    public String toString() {
        // Joins sixteen fields with ";" in the exact order the Parcel constructor reads them. Null
        // fields come out as the text "null", and a field containing ";" would shift every later
        // part. ybjslb, yydj, xzqhdm, orgNo, type, category, orgName and bz are left out, so they
        // do not survive that round trip.
        return keywords + ";" + latitude + ";" +
                longitude + ";" + imagepath + ";" +
                bigimage + ";" + isRegistered + ";" +
                county + ";" + telephone + ";" +
                zipCode + ";" + level + ";" +
                description + ";" + address + ";" +
                name + ";" + id + ";" + state + ";"
                + distance;
    }


    /**
     * Rebuilds an object from one string read from the parcel, the reverse of toString; a null
     * parcel leaves every field null.
     */
    public NearByHospitalDTO(Parcel o) {
        String temp[];

        if (o == null) {
            temp = new String[]{};
        } else {
            // Example: "k;29.8;121.5;;;0;..." with sixteen parts assigns keywords "k", latitude
            // "29.8", longitude "121.5", empty image paths and isRegistered "0". The text "null"
            // stays a four-letter string, not a null reference.
            temp = o.readString().split(";", -1);
        }

        // Needs at least 16 parts, or indexing throws ArrayIndexOutOfBoundsException. The negative
        // split limit keeps trailing empty parts, so an empty distance or state still counts.
        if (temp.length != 0) {
            this.keywords = temp[0];
            this.latitude = temp[1];
            this.longitude = temp[2];
            this.imagepath = temp[3];
            this.bigimage = temp[4];
            this.isRegistered = temp[5];
            this.county = temp[6];
            this.telephone = temp[7];
            this.zipCode = temp[8];
            this.level = temp[9];
            this.description = temp[10];
            this.address = temp[11];
            this.name = temp[12];
            this.id = temp[13];
            this.state = temp[14];
            this.distance = temp[15];
        }
    }

    //取地址
    public String getFixAddress() {
        // Removes every occurrence of county from address, then puts county in front. Example:
        // county "海曙区" and address "宁波市海曙区中山路" give "海曙区宁波市中山路". county is used as a regex
        // pattern, and a null address throws NullPointerException when county is set.
        if (county != null && !county.isEmpty()) {
            return county + address.replaceAll(county, "");
        } else {
            return address;
        }
    }

    public MarkerOptions buildMarkerOptions() {
        // Double.parseDouble needs both coordinates as numeric text: null throws
        // NullPointerException and empty text throws NumberFormatException, unlike the agency
        // version, which falls back to 0.
        LatLng location = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        MarkerOptions markerOptions = new MarkerOptions().position(location).icon(descriptor).zIndex(9).draggable(false);

        return markerOptions;
    }

    /**
     * Returns the same label for every object, whatever its fields hold.
     */
    public String getIsMedical(){
        return "医保定点";
    }

    public String getName() {
        return name;
    }

    public boolean isHospital() {
        // Decided by orgName alone: true only when it is non-empty and contains "医院".
        return (orgName != null && !orgName.isEmpty() && orgName.contains("医院"));
    }

    public boolean getIsRegistered() {
        // True for a null, empty or "0" value and false for anything else, so "1" gives false.
        return isRegistered == null || isRegistered.isEmpty() || isRegistered.equalsIgnoreCase("0");
    }

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent) {

        // Inflated fresh on each call with convertView ignored, so visibility changes below never
        // carry over to another row and need no reset.
        View resultView = View.inflate(context, R.layout.layout_near_by_hospital_item, null);

        ViewHolder viewHolder = new ViewHolder(resultView);

        // Shows orgName, not name; name is a separate field carried in the semicolon string.
        viewHolder.id_text_hospital_name.setText(orgName);

        if (StringUtil.isNotEmpty(address)) {
            viewHolder.id_text_hospital_address.setText("地址: " + address);
        } else {
            viewHolder.id_text_hospital_address.setText("地址: -");
        }

        // Types 1 and 3 label orgNo as a hospital number, and all other types as a pharmacy
        // number.
        if (type==1||type==3) {
            viewHolder.id_text_hospital_phone.setText("医院编号: " + orgNo);
        } else {
            viewHolder.id_text_hospital_phone.setText("药店编号: " + orgNo);
        }

        // Same type test as above: it chooses either the hospital badge and icon or the insurance
        // badge and icon, hiding the other pair.
        if (type==1||type==3) {

            viewHolder.id_container_hospital_type.setVisibility(View.VISIBLE);
            viewHolder.id_container_medical_type.setVisibility(View.GONE);

            // An empty yydj hides the level text instead of showing a blank badge.
            if (StringUtil.isNotEmpty(yydj)) {
                viewHolder.id_image_hospital_level.setText(yydj);
            } else {
                viewHolder.id_image_hospital_level.setVisibility(View.GONE);
            }

            viewHolder.id_image_hospital_item.setVisibility(View.VISIBLE);
            viewHolder.id_image_medicare_item.setVisibility(View.GONE);

        } else {

            viewHolder.id_container_hospital_type.setVisibility(View.GONE);
            viewHolder.id_container_medical_type.setVisibility(View.VISIBLE);

            viewHolder.id_image_hospital_item.setVisibility(View.GONE);
            viewHolder.id_image_medicare_item.setVisibility(View.VISIBLE);
        }
        // Type 3 hides distance, address and level and shows yydj on its own line; an absent yydj
        // is printed as "null".
        if(type==3){
            viewHolder.id_text_hospital_distance.setVisibility(View.GONE);
            viewHolder.id_text_hospital_address.setVisibility(View.GONE);
            viewHolder.id_image_hospital_level.setVisibility(View.GONE);
            viewHolder.id_add_level.setVisibility(View.VISIBLE);
            viewHolder.id_add_level.setText("医保等级: " + yydj);
        }else {
            //距离
            if (StringUtil.isNotEmpty(distance)) {
                // Distance is shown as text with km appended, so "2.3" becomes "约 2.3km"; an empty
                // distance falls back to 0.0km.
                viewHolder.id_text_hospital_distance.setText("约 " + distance + "km");
            } else {
                viewHolder.id_text_hospital_distance.setText("约 " + "0.0km");
            }
        }
        resultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent();

                intent.setClass(context, MoreNearByHospitalDetailActivity_.class);

                intent.putExtra("data", NearByHospitalDTO.this);

                // From an Activity, the detail screen is started for a result with request code
                // 4000, which the caller's onActivityResult can match; other contexts start it
                // without expecting a result.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 4000);
                } else {
                    context.startActivity(intent);
                }
            }
        });

        return resultView;

    }

    /**
     * 机构代码
     */
    private String orgNo;

    /**
     * 类型
     */
    private int type;

    /**
     * 类别
     */
    private int category;

    /**
     * 机构名称
     */
    private String orgName;

    /**
     * 备注
     */
    private String bz;

    /**
     * Looks up every row widget once from the inflated layout; getView uses it only for the view
     * it has just created.
     */
    public class ViewHolder {

        /**
         * 图片
         */
        ImageView id_image_hospital_item, id_image_medicare_item;

        TextView id_text_hospital_name;

        /**
         * 医院编号/药店编号
         */
        TextView id_text_hospital_phone;

        //地址
        TextView id_text_hospital_address;

        TextView id_text_hospital_distance;

        ImageView id_image_hospital_is_registered;

        /**
         * 医院等级
         */
        TextView id_image_hospital_level;

        View img_line;
        /**
         * Two badge containers, one for hospital rows and one for insurance rows; getView shows
         * exactly one of them.
         */
        ViewGroup id_container_hospital_type,
                id_container_medical_type;//医院图标标签/医保标签

        TextView id_add_level;//访问社康增加的医保等级

        public ViewHolder(View resultView) {

            id_image_hospital_item = (ImageView) resultView.findViewById(R.id.id_image_hospital_item);
            id_image_medicare_item = (ImageView) resultView.findViewById(R.id.id_image_medicare_item);

            id_text_hospital_name = (TextView) resultView.findViewById(R.id.id_text_hospital_name);

            id_text_hospital_phone = (TextView) resultView.findViewById(R.id.id_text_hospital_phone);

            id_text_hospital_address = (TextView) resultView.findViewById(R.id.id_text_hospital_address);

            id_text_hospital_distance = (TextView) resultView.findViewById(R.id.id_text_hospital_distance);

            id_image_hospital_is_registered = (ImageView) resultView.findViewById(R.id.id_image_hospital_is_registered);

            id_image_hospital_level = (TextView) resultView.findViewById(R.id.id_image_hospital_level);

            id_container_hospital_type = (ViewGroup) resultView.findViewById(R.id.id_container_hospital_type);

            id_container_medical_type = (ViewGroup) resultView.findViewById(R.id.id_container_medical_type);

            img_line = resultView.findViewById(R.id.img_line);
            id_add_level = (TextView)resultView.findViewById(R.id.id_add_level);

        }
    }

    public String getOrgName() {
        return orgName;
    }

    public String getBigimage() {
        return bigimage;
    }

    /**
     * Overwrites the value shown on the row's distance line and carried last in the semicolon
     * string.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getState() {
        return state;
    }

    public String getDistance() {
        return distance;
    }

    public String getBz() {
        return bz;
    }


    public String getOrgNo() {
        return orgNo;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Changes how getView lays out the row: 1 and 3 as hospital, 3 with the insurance level line,
     * other values as pharmacy.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getCounty() {
        return county;
    }

    public String getLevel() {
        return level;
    }

    public String getXzqhdm() {
        return xzqhdm;
    }

    public void setXzqhdm(String xzqhdm) {
        this.xzqhdm = xzqhdm;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

}
