/*
 * Feeds a fragment state pager whose pages are described by an array of ETab values passed to the
 * base class. The base class asks initFragment to create the fragment for a tab and getRelation to
 * map an existing fragment back to its tab. getPageTitle and getItemPosition control the tab label
 * and which pages are recreated on a data change. The Context is kept only for loading the title
 * drawable.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.BaseFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.DiscoveryFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.HomeDynamicFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.HomeFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MedicalFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MedicalH5Fragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MedicalInsuranceFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MineFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MineFragment2;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.ServiceFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.ShowH5ContentFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ETab;

public class MyPagerAdapter extends AFragmentStatePagerAdapter<ETab>{
    
    Context mContext;
    
    public MyPagerAdapter(Context mContext,FragmentManager fm, ETab[] cacheTabs) {
        super(fm, cacheTabs);
        this.mContext=mContext;
    }
 
    /**根据类型获取缓存片段，进行匹配查询*/
    @Override
    ETab getRelation(Fragment fragment) {
        // Checks run in this order and the first matching instanceof wins; any fragment of another
        // class maps to null.
        if (fragment instanceof HomeFragment) {
            return ETab.HOME;
        }else  if (fragment instanceof MedicalH5Fragment) {
            return ETab.MEDICAL_H5;
        }else if (fragment instanceof MedicalFragment) {
            return ETab.MEDICAL_NORMAL;
        }
        else if (fragment instanceof MineFragment2) {
            return ETab.MINE;
        } 
        else if(fragment instanceof ServiceFragment){
            return ETab.DISCOVERY;
        }else{
            return null;
        }
    }
    
    /**根据类型初始化片段*/
    @Override
    Fragment initFragment(ETab enumType) {
        BaseFragment fragment=null;
        // A tab without a case leaves fragment null, and null is returned.
        switch (enumType) {
            case HOME:
                fragment = new HomeDynamicFragment();
                break;
            case DISCOVERY:
            	fragment = new DiscoveryFragment();
                break;
            case MEDICAL_H5:
                fragment = new ShowH5ContentFragment();
                break;
            case MEDICAL_NORMAL:
                fragment = new MedicalInsuranceFragment();
                break;
            case MINE:
            	fragment = new MineFragment();
                break;
        }
        return fragment;
    }
 
    /**获取片段标题*/
    @Override
    public CharSequence getPageTitle(int position) {
        
        // position must be a valid index into the cached tab array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        ETab tab=getCacheTabs()[position];
        
        //加载有色图标
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_nav_home_dark);
        if (drawable==null) {
            // The plain tab title is returned only when the drawable is null.
            return tab.getTitle();
        } else {
            drawable.getIntrinsicWidth();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
            
            // The leading space is the character the ImageSpan covers, range 0 to 1; for a title
            // "Home" the string is " Home" with the icon drawn in place of the space. The method
            // then returns an empty string.
            SpannableString spannableString = new SpannableString(" " + tab.getTitle());
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            
            return "";
        }
        
    }

    @Override
    public int getItemPosition(Object object) {
        if(object.getClass().getName().equals(ShowH5ContentFragment.class.getName()) || object.getClass().getName().equals(MedicalInsuranceFragment.class.getName())){

            // POSITION_NONE makes the ViewPager destroy and recreate these pages on
            // notifyDataSetChanged; matching is by exact class name, so subclasses take the
            // default path.
            return POSITION_NONE;   //均刷新页面
        }
        else{
            return super.getItemPosition(object);
        }
    }
}
