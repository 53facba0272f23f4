/*
 * Binds a nearby organization row whose layout depends on its numeric type. Types 1 and 3 use the
 * hospital container, hospital icon and hospital-number label, while any other type uses the
 * medical container, medicare icon and the other number label. Type 3 additionally hides the
 * address, distance and level badge and shows the level as a text line instead. Widgets are
 * toggled in pairs on both branches so a recycled row does not keep the previous item's layout.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

import java.util.List;

public class NearByHospitalAdapter extends CommonAdapter<NearByHospitalDTO> {


    public NearByHospitalAdapter(Context context, List<NearByHospitalDTO> mDatas) {
        super(context, mDatas, R.layout.layout_near_by_hospital_item);
    }


    /**
     * 设置ViewHolder内容
     *
     * @param commonViewHolder
     * @param nearByHospitalDTO
     */
    @Override
    public void setViewContent(CommonViewHolder commonViewHolder, NearByHospitalDTO nearByHospitalDTO) {

        // A null item leaves the row as it was last bound.
        if (nearByHospitalDTO != null) {
            commonViewHolder.setText(R.id.id_text_hospital_name, nearByHospitalDTO.getOrgName());


           // display医院地址

            if (StringUtil.isNotEmpty(nearByHospitalDTO.getAddress()))
                commonViewHolder.setText(R.id.id_text_hospital_address, "地址: " + nearByHospitalDTO.getAddress());
            else {
                // A missing address shows a dash after the label instead of leaving earlier text.
                commonViewHolder.setText(R.id.id_text_hospital_address, "地址: " + "-");
            }
                // The number label is chosen by type, but the same orgNo is shown either way.
                if (nearByHospitalDTO.getType() == 1 || nearByHospitalDTO.getType() == 3) {
                   commonViewHolder.setText(R.id.id_text_hospital_phone, "医院编号: " + nearByHospitalDTO.getOrgNo());
                } else {
                    commonViewHolder.setText(R.id.id_text_hospital_phone, "药店编号: " + nearByHospitalDTO.getOrgNo());
                }

            if (nearByHospitalDTO.getType() == 1 || nearByHospitalDTO.getType() == 3) {
                commonViewHolder.setWidgetVISIBLE(R.id.id_container_hospital_type);
                commonViewHolder.setWidgetGone(R.id.id_container_medical_type);
            } else {
                commonViewHolder.setWidgetGone(R.id.id_container_hospital_type);
                commonViewHolder.setWidgetVISIBLE(R.id.id_container_medical_type);
            }

            // For hospital types the level badge shows yydj when present and is hidden otherwise.
            if (nearByHospitalDTO.getType() == 1 || nearByHospitalDTO.getType() == 3) {
                if (StringUtil.isNotEmpty(nearByHospitalDTO.getYydj())) {
                    commonViewHolder.setText(R.id.id_image_hospital_level, nearByHospitalDTO.getYydj());
                    commonViewHolder.setWidgetVISIBLE(R.id.id_image_hospital_level);
                } else
                    commonViewHolder.setWidgetGone(R.id.id_image_hospital_level);
                commonViewHolder.setWidgetVISIBLE(R.id.id_image_hospital_item);
                commonViewHolder.setWidgetGone(R.id.id_image_medicare_item);
            } else {
                commonViewHolder.setWidgetVISIBLE(R.id.id_image_medicare_item);
                commonViewHolder.setWidgetGone(R.id.id_image_hospital_item);
            }
            //display距离

            if (nearByHospitalDTO.getType() == 3) {
                //医保等级
                commonViewHolder.setWidgetGone(R.id.id_text_hospital_distance);
                // Type 3 runs after the badge logic above, so it hides the level badge that may
                // just have been shown and writes the level into id_add_level instead; for yydj
                // "X" the line is the level label followed by X.
                commonViewHolder.setWidgetGone(R.id.id_text_hospital_address);
                commonViewHolder.setWidgetGone(R.id.id_image_hospital_level);
                commonViewHolder.setWidgetVISIBLE(R.id.id_add_level);
                commonViewHolder.setText(R.id.id_add_level, "医保等级: " + nearByHospitalDTO.getYydj());
            } else {
                commonViewHolder.setWidgetVISIBLE(R.id.id_text_hospital_distance);
                commonViewHolder.setWidgetVISIBLE(R.id.id_text_hospital_address);
                commonViewHolder.setWidgetGone(R.id.id_add_level);
                // Other types show the distance with a prefix and km suffix, for example "2.5"
                // gives "约 2.5km"; an empty distance shows 0.0km.
                if (StringUtil.isNotEmpty(nearByHospitalDTO.getDistance())) {
                    commonViewHolder.setText(R.id.id_text_hospital_distance, "约 " + nearByHospitalDTO.getDistance() + "km");
                } else {

                    commonViewHolder.setText(R.id.id_text_hospital_distance, "约 " + "0.0km");
                }
            }


        }
    }


}
