/*
 * Binds appointment hospitals to rows showing name, address, distance and the remaining
 * appointment count, with the count's color reflecting whether places are left.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospital;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.List;

public class MedicalAppointmentHospitalAdapter extends CommonAdapter<MedicalAppointHospital> {


    public MedicalAppointmentHospitalAdapter(Context context, List<MedicalAppointHospital> mDatas) {
        super(context, mDatas, R.layout.medical_appointment_hospital_item);
    }


    /**
     * 设置ViewHolder内容
     *
     * @param commonViewHolder
     */
    @Override
    public void setViewContent(CommonViewHolder commonViewHolder, MedicalAppointHospital medicalAppointHospital) {
        // A null item leaves the row unchanged; an empty name or address likewise skips setText,
        // so a recycled row keeps its earlier text in that field.
        if (medicalAppointHospital != null) {
            if (StringUtil.isNotEmpty(medicalAppointHospital.getHospitalName()))
                commonViewHolder.setText(R.id.tv_hospitalName, medicalAppointHospital.getHospitalName());
            if (StringUtil.isNotEmpty(medicalAppointHospital.getHospitalAddress()))
                commonViewHolder.setText(R.id.tv_hospitalAddress, medicalAppointHospital.getHospitalAddress());

            // Distance gets a km suffix, for example "3.2" becomes "3.2km"; a missing distance
            // shows "0km".
            if (StringUtil.isNotEmpty(medicalAppointHospital.getDistance())) {
                commonViewHolder.setText(R.id.tv_hospitalDistance, medicalAppointHospital.getDistance() + "km");
            } else {
                commonViewHolder.setText(R.id.tv_hospitalDistance, "0km");
            }
            TextView tv_appointNumber = (TextView) commonViewHolder.getView(R.id.tv_appointNumber);
            // The numeric check guards Integer.parseInt below; a missing or non-numeric count
            // leaves the text and color of this field untouched.
            if (StringUtil.isNotEmpty(medicalAppointHospital.getSurplusAppointNumber()) && StringUtil.isNumeric(medicalAppointHospital.getSurplusAppointNumber())) {
                tv_appointNumber.setText("剩余可预约人数：" + medicalAppointHospital.getSurplusAppointNumber() + "人");
                // For example "5" gets the available color, while "0" gets the unavailable one.
                if (Integer.parseInt(medicalAppointHospital.getSurplusAppointNumber()) > 0) {
                    tv_appointNumber.setTextColor(context.getResources().getColor(R.color.medical_appoint_item_color));
                } else {
                    tv_appointNumber.setTextColor(context.getResources().getColor(R.color.medical_unappoint_pop_color));
                }
            }
        }
    }


}
