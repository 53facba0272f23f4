/*
 * Shows the medical tab as a non-refreshing list. Its header holds a social security card entry
 * and a policy news entry, and the rows come from CMS policy articles. A subclass assigns
 * pullToRefreshListView and titleView before calling initView, which builds the header and the
 * adapter. Each onResume requests the top policy articles on an IO thread and hands at most three
 * of them to the adapter on the main thread. A tap on the card entry opens a login or real-name
 * screen depending on the stored user state; a tap on the news entry opens the policy page.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.trello.rxlifecycle.FragmentEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.MedicalAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.BindRealNameAuthActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RealNameInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalFragment extends BaseFragment implements View.OnClickListener{

    PullToRefreshListView pullToRefreshListView;
    TextView titleView;
    ListView listView;

    LinearLayout socialSecurityCard;
    TextView medicalNewsView;
    View headerView;

    /**
     * Created once and then reused, so recreating the view keeps the same adapter and its data.
     */
    private MedicalAdapter adapter;
    private UserInfo userInfo = new UserInfo();;
    private String userId;

    public void initView() {
        titleView.setText("就诊");
        setupListView();
    }

    private void setupListView() {
        headerView = View.inflate(this.getActivity(), R.layout.header_medical_page, null); // 添加头部控件
        socialSecurityCard = (LinearLayout) headerView.findViewById(R.id.ll_social_security_card);
        medicalNewsView = (TextView) headerView.findViewById(R.id.id_container_medical_news);
        socialSecurityCard.setOnClickListener(this);
        medicalNewsView.setOnClickListener(this);
        
        // Both pull directions are turned off, so the list behaves as a plain ListView with a
        // header.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        //设置listview分割线的颜色和高度
        listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.line_color)));
        listView.setDividerHeight(1);
        // The header is added before setAdapter, because on older Android versions adding it
        // afterwards throws.
        listView.addHeaderView(headerView);

        if (adapter == null){
            adapter = new MedicalAdapter(context, this);
        }
        listView.setAdapter(adapter);
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // News is requested again on every resume, so returning to the tab refreshes it.
        loadMedicalNews();
    }

    // 请求医保政策资讯
    public void loadMedicalNews() {

        Map<String, String> params = new HashMap<>();
        params.put("type", "policy"); 
        params.put("action", "top");
        // Asks for up to five top policy articles; setNewsData later keeps only the first three.
        params.put("recordnum", "5"); 
         
        // The request runs on the IO scheduler and its results arrive on the main thread, where
        // the adapter can be touched. bindUntilEvent(PAUSE) drops the subscription when the
        // fragment pauses, so a late reply is not delivered. Failures are only printed, and the
        // list stays as it was.
        ApiClient.createService("http://www.cms-portal.example", CmsApi.class).getArticles(CmsApi.serviceName,params).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE)).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object bean) {
                handleBannerResult((BannerBean)bean);
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object throwable) {
                ((Throwable)throwable).printStackTrace();
            }
        });
    }

    private void handleBannerResult(BannerBean data){
        // A null or empty result leaves the adapter unchanged, so the previous news stays on
        // screen.
        if (data != null && data.result != null && data.result.size() > 0) {
            setNewsData(data.result);
        }

    }

    // 最多显示三条资讯
    private void setNewsData(List<BannerObject> list) {
        List<BannerObject> newsList = new ArrayList<>();
        if(list != null && list.size() > 0) {
            // For example, five articles give indices 0, 1 and 2, while two articles are copied
            // whole.
            if(list.size() <= 3) {
                newsList.addAll(list);
            } else {
                for(int i=0;i < 3;i++) {
                    newsList.add(list.get(i));
                }    
            }
            
            adapter.setMedicalListData(newsList);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_social_security_card){//社保卡
            // User info is read fresh on each click, so a login or verification made elsewhere is
            // seen.
            userInfo = app.loadUserInfo();
            // Requires app.loadUserInfo() to return a non-null object.
            userId = userInfo.getUserId();
            // An empty user id means the user is not logged in, which opens the login transition
            // screen with request code 5003.
            if (StringUtil.isNotEmpty(userId)){
                String isRealName = app.loadUserInfo().getIsRealName();
                String realNameStatus = app.loadUserInfo().getRealNameStatus();
                String isMatching=app.loadUserInfo().getIsMatching();
                // For example, isRealName "3" or isMatching "1" opens RealNameInfoActivity_ with
                // code 4000. Otherwise a realNameStatus of "0" or "2" opens the same screen with
                // code 4001, and any other status opens BindRealNameAuthActivity_ with code 4001.
                if (!"3".equalsIgnoreCase(isRealName)&&!"1".equals(isMatching)){
                    if (!realNameStatus.equalsIgnoreCase("0") && !realNameStatus.equalsIgnoreCase("2") ){
                        Intent intent = new Intent(activity, BindRealNameAuthActivity_.class);
                        activity.startActivityForResult(intent,4001);
                    }else{
                        Intent intent = new Intent(activity, RealNameInfoActivity_.class);
                        activity.startActivityForResult(intent,4001);
                    }
                }else{
                    Intent intent = new Intent(activity, RealNameInfoActivity_.class);
                    activity.startActivityForResult(intent,4000);
                }
            }else{
                Intent intent = new Intent(activity, TransitionLoginActivity_.class);
                this.activity.startActivityForResult(intent, 5003);
            }

        }

        if(v.getId()==R.id.id_container_medical_news){//医保新闻
            // Opens the policy page with the app's versionName appended as the version query
            // parameter.
            SdCardBindingDialog.switchNewsActivity(activity, CmsApi.policyUrl+"?version="+app.versionName);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4003 reloads the news; all other results are ignored here.
        if(requestCode==4003){ 
            loadMedicalNews();  
        }
    }
    
    
}
