package com.lanrelio.health.app.pmi_ningbo_pro.util;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SortUtil {
	/**
	 * Sorts in place and returns the same list. Entries with an empty distance sort after all
	 * others, and the stable sort keeps their input order.
	 */
	public static List<NearByHospitalDTO> sortInfo(List<NearByHospitalDTO> list){
		Collections.sort(list,new Comparator<NearByHospitalDTO>() {
			@Override
			public int compare(NearByHospitalDTO first, NearByHospitalDTO second) {
				String a = first.getDistance();
				String b = second.getDistance();
				if(StringUtil.isNotEmpty(a) && StringUtil.isNotEmpty(b)){
					return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
				}else if(StringUtil.isNotEmpty(a)){
					return -1;
				}else if(StringUtil.isNotEmpty(b)){
					return 1;
				}else{
					return 0;
				}
			}
		});
		
		return list;
	}
	
	
	/**
	 * Entries graded "三级" come first, sorted by distance, those with an empty distance last.
	 * All others follow in their original order.
	 */
	public static List<NearByHospitalDTO> sortBydistanceAndLevel(List<NearByHospitalDTO> list){
		List<NearByHospitalDTO> level3 = new ArrayList<NearByHospitalDTO>();
		List<NearByHospitalDTO> other = new ArrayList<NearByHospitalDTO>();
		for (int i = 0; i < list.size(); i++) {
			NearByHospitalDTO dto = list.get(i);
			if(StringUtil.isNotEmpty(dto.getYydj()) && "三级".equals(dto.getYydj())){
				level3.add(dto);
			}else{
				other.add(dto);
			}
		}
		if(level3.size() > 0){
			sortInfo(level3);
		}
		level3.addAll(other);
		return level3;
	}
	
	/**
	 * Newest first. Sorts in place and returns the same list.
	 */
	public static List<NewsInfo> sortByDateOfNewsInfo(List<NewsInfo> listActicity){
		Collections.sort(listActicity, new Comparator<NewsInfo>() {
			@Override
			public int compare(NewsInfo lhs, NewsInfo rhs) {
				    Date dt1 = DateUtil.stringToDate(lhs.getDate());
					Date dt2 = DateUtil.stringToDate(rhs.getDate());
					if (dt1.before(dt2)) {
						return 1;
					} else if (dt1.after(dt2)) {
						return -1;
					} else {
						// equal dates must compare as equal to keep the comparator contract
						return 0;
					}
			}
		});
		
		return listActicity;
	}
	
	
}
