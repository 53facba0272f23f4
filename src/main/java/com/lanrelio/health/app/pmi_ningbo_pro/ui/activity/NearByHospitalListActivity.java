/*
 * Lists nearby hospitals of one type with drop-down filters, paging through server results.
 * initView builds the list inside a separately inflated content view and hands it to the drop-down
 * menu. It then starts the first page load and a dictionary request that fills the filter menus.
 * Picking a filter, pulling down or pulling up sets pageNo and calls loadHospitals, which builds
 * the query from the type, the location and the chosen filter ids. handleHospitalData appends rows
 * to hospitalList, which both the list adapter and the item click read. The type picks the tabs: 1
 * gives county and level, 3 gives city area and level, any other value gives county only.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ConditionSelectTypeAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.NearByHospitalAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.DictionaryListData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.DictionaryListResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByHospitalData;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshBase;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.DropDownMenu;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.DictionaryListDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearByHospitalListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    public void goBack() {
        onBackPressed();
    }

    DropDownMenu dropDownMenu;
    TextView titleView;

    TextView hintView;
    ListView listView;

    private PullToRefreshListView refreshListView;
    private ConditionSelectTypeAdapter countyAdapter, levelAdapter, areaAdapter;
    private ListView countyListView, levelListView, areaListView;
    private String[] tabTitles;
    private NearByHospitalAdapter hospitalAdapter;
    private View contentView;
    /**
     * Filter ids, each sent only when non-empty; the area menu also writes countyId.
     */
    private String levelId, countyId, hospitalTypeId;
    /**
     * pageNo is the page requested next. totalCount comes from the last response that had rows and
     * bounds pull-up paging.
     */
    private int pageNo = 1, pageSize = 20, totalCount;
    String distance;
    /**
     * Selects the tabs, decides whether the location is sent, and is stamped onto each returned
     * row.
     */
    int hospitalType;
    String keyWord;
    String title;
    String latitude;
    String longitude;

    /**
     * Rows for every page loaded since the last reset; onHospitalItemClick indexes it directly by
     * list position.
     */
    List<NearByHospitalDTO> hospitalList = new ArrayList<>();
    /**
     * Filter option lists; handleDictionaryData replaces them with the server's lists, so the
     * click handlers read the current ones.
     */
    List<DictionaryListDTO> countyList = new ArrayList<>();
    List<DictionaryListDTO> levelList = new ArrayList<>();
    List<DictionaryListDTO> areaList = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /**
     * Order matters here. contentView and refreshListView must exist before initDropDownMenu
     * passes contentView to the menu. The filter adapters created there must exist before the
     * dictionary response reaches handleDictionaryData. The hint is shown for every type except 3.
     */
    public void initView() {
        if (hospitalType != 3) {
            hintView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_nearby_hospital_content, null);
        refreshListView =(PullToRefreshListView) contentView.findViewById(R.id.refresh_list);
        if (hospitalAdapter == null) {
            hospitalAdapter = new NearByHospitalAdapter(baseContext, hospitalList);
        }
        refreshListView.setOnRefreshListener(this);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        listView.setDividerHeight(1);
        listView.setAdapter(hospitalAdapter);
        StringUtil.setPullFormartRefreshTime(refreshListView);

        initDropDownMenu(hospitalType);
        loadHospitals();
        ApiClient.createService("http://www.api-host.example", PublicQueryApi.class)
                .getDictionaryList(PublicQueryApi.serviceName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<DictionaryListData>bindToLifecycle())
                .subscribe(this::handleDictionaryData, NearByHospitalListActivity::logError);

        listView.setOnItemClickListener(this::onHospitalItemClick);
    }

    /**
     * Fills only the adapters of the menus this type shows, matching initDropDownMenu. A null body
     * or result leaves the menus empty.
     */
    void handleDictionaryData(DictionaryListData dictionaryList) {
        if (dictionaryList != null) {
            DictionaryListResult result = dictionaryList.getResult();
            if (result != null) {
                countyList = result.getCountyList();
                levelList = result.getHospitalLevel();
                areaList = result.getAreaList();
                if (hospitalType == 1) {
                    countyAdapter.replaceAll(countyList);
                    levelAdapter.replaceAll(levelList);
                } else if (hospitalType == 3) {
                    areaAdapter.replaceAll(areaList);
                    levelAdapter.replaceAll(levelList);
                } else {
                    countyAdapter.replaceAll(countyList);
                }
            }
        }
    }

    /**
     * Dictionary failures are only logged, so the filter menus stay empty.
     */
    static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Opens the detail screen with the tapped row passed as the data extra.
     */
    final void onHospitalItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        NearByHospitalDTO hospitalDTO = hospitalList.get(position);
        Intent intent = new Intent();
        intent.setClass(baseContext, MoreNearByHospitalDetailActivity_.class);
        intent.putExtra("data", hospitalDTO);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sdMemoryManage.getInteger("home_power_press") == 1) {
            if (lockAvailable) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), LockPatternActivity_.class);
                startActivity(intent);
                overridePendingTransition(R.anim.roll_up, R.anim.roll);
                sdMemoryManage.Put("home_power_press", 0);
            }
        }
    }

    /**
     * All three list views and adapters are built, but only those for the type become tabs;
     * tabTitles and popupViews line up by index. Each adapter starts on the current option list,
     * which is empty until the dictionary arrives.
     */
    private void initDropDownMenu(int type) {
        countyListView = new ListView(this);
        countyAdapter = new ConditionSelectTypeAdapter(baseContext, countyList);
        countyListView.setDividerHeight(0);
        countyListView.setAdapter(countyAdapter);

        levelListView = new ListView(this);
        levelAdapter = new ConditionSelectTypeAdapter(baseContext, levelList);
        levelListView.setDividerHeight(0);
        levelListView.setAdapter(levelAdapter);

        areaListView = new ListView(this);
        areaAdapter = new ConditionSelectTypeAdapter(baseContext, areaList);
        areaListView.setDividerHeight(0);
        areaListView.setAdapter(areaAdapter);

        if (type == 1) {
            tabTitles = new String[]{"全部区县", "医保等级"};
            popupViews.add(countyListView);
            popupViews.add(levelListView);
        } else if (type == 3) {
            tabTitles = new String[]{"地市选择", "医保等级"};
            popupViews.add(areaListView);
            popupViews.add(levelListView);
        } else {
            tabTitles = new String[]{"全部区县"};
            popupViews.add(countyListView);
        }
        countyListView.setOnItemClickListener(this::onCountyItemClick);
        levelListView.setOnItemClickListener(this::onLevelItemClick);
        areaListView.setOnItemClickListener(this::onAreaItemClick);
        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), popupViews, contentView);
    }

    /**
     * Marks the choice, shows its name on the tab and closes the menu before reloading.
     */
    final void onCountyItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        countyAdapter.setCheckItem(position);
        dropDownMenu.setTabText(countyList.get(position).getName());
        dropDownMenu.closeMenu();
        countyId = countyList.get(position).getId();
        // Choosing a filter drops the current rows and loads again from page 1 with the new value.
        pageNo = 1;
        hospitalList.clear();
        loadHospitals();
    }

    final void onLevelItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        levelAdapter.setCheckItem(position);
        dropDownMenu.setTabText(levelList.get(position).getName());
        dropDownMenu.closeMenu();
        levelId = levelList.get(position).getId();
        pageNo = 1;
        hospitalList.clear();
        loadHospitals();
    }

    final void onAreaItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        areaAdapter.setCheckItem(position);
        dropDownMenu.setTabText(areaList.get(position).getName());
        dropDownMenu.closeMenu();
        // The area id is stored in countyId, so it is sent under the county key.
        countyId = areaList.get(position).getId();
        pageNo = 1;
        hospitalList.clear();
        loadHospitals();
    }

    /**
     * Each call sends pageNo as it currently stands, a distance of 1 and the type. The county,
     * level and hospitalType keys are added only when their id is non-empty.
     */
    private void loadHospitals() {
        showLoading("数据加载中...");
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "" + pageSize);
        param.put("distance", "1");
        param.put("type", "" + hospitalType);
        // Type 3 filters by city area, so no location is sent
        if (hospitalType != 3) {
            param.put("longitude", "" + longitude);
            param.put("latitude", "" + latitude);
        }

        if (StringUtil.isNotEmpty(countyId)) {
            param.put("county", countyId);
        }
        if (StringUtil.isNotEmpty(levelId)) {
            param.put("level", levelId);
        }
        if (StringUtil.isNotEmpty(hospitalTypeId)) {
            param.put("hospitalType", hospitalTypeId);
        }
        ApiClient.createService("http://www.api-host.example", PublicQueryApi.class).getNearbyPharmacies(PublicQueryApi.serviceName, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NearByHospitalData>bindToLifecycle())
                .subscribe(this::handleHospitalData, this::handleError);
    }

    /**
     * Both pull indicators are closed first. Rows from a successful response get this screen's
     * type and category 1 and are appended, and totalCount changes only when rows came back. An
     * empty page shows a toast and leaves earlier rows in place.
     */
    void handleHospitalData(NearByHospitalData hospitalData) {
        dismissLoading();
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (hospitalData != null && hospitalData.isSuccess()) {
            if (hospitalData.getResult() != null && hospitalData.getResult().size() > 0) {
                totalCount = hospitalData.getCount();
                List<NearByHospitalDTO> data = hospitalData.getResult();
                for (NearByHospitalDTO hospital : data) {
                    hospital.setType(hospitalType);
                    hospital.setCategory(1);
                    hospitalList.add(hospital);
                }
                hospitalAdapter.setDataList(hospitalList);
            } else {
                showToast("暂无数据");
                hospitalAdapter.setDataList(hospitalList);
            }
        } else {
            showToast("数据加载失败");
            dismissLoading();
        }
    }

    /**
     * A failure empties hospitalList and the adapter, while pageNo keeps its value.
     */
    final void handleError(Throwable throwable) {
        dismissLoading();
        showNetworkError(throwable);
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        hospitalList.clear();
        hospitalAdapter.replaceAll(hospitalList);
    }

    public void closePage() {
        onBackPressed();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //  执行下拉刷新的操作
        pageNo = 1;
        hospitalList.clear();
        loadHospitals();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 执行上拉加载更多的操作
        if (pageNo >= totalCount) {
            refreshListView.setHasMoreData(false);
            showToast("已全部加载完毕");
        } else {
            pageNo++;
            loadHospitals();
        }
    }
}
