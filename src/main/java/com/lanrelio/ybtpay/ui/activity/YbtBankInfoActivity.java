/*
 * Loads the bank list from the server, sorts it and shows it with a letter side bar for jumping
 * through it. Tapping a bank returns its name to the caller and closes the screen. initView starts
 * the load, and onResult passes the parsed list to setupLetters and then to the adapter.
 * setupLetters sorts in place and records the index of the first bank for each first letter, which
 * the side bar callbacks use to scroll.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.ybtpay.adapter.BankAdapter;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtBankInfo;
import com.lanrelio.ybtpay.task.BankListTask;
import com.lanrelio.ybtpay.ui.view.QuickSideBarTipsView;
import com.lanrelio.ybtpay.ui.view.QuickSideBarView;
import com.lanrelio.ybtpay.util.BankInfoComparator;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StatusListener;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class YbtBankInfoActivity extends BaseActivity
        implements View.OnClickListener,StatusListener{

    private String medicalCard;
    private ImageView backView;
    private TextView titleView;
    private ListView listView;
    private QuickSideBarView quickSideBarView;
    private QuickSideBarTipsView quickSideBarTipsView;
    private List<YbtBankInfo> bankList = new ArrayList<YbtBankInfo>();
    /**
     * Distinct first letters in sorted order, shown on the side bar.
     */
    private List<String> letters = new ArrayList<String>();
    /**
     * Maps each first letter to the index of the first bank with that letter in the sorted list.
     */
    HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    private BankAdapter adapter;
    private BankListTask loadTask;
    private BankInfoComparator pinyinComparator;

    /**
     * Sorting in place keeps the recorded indexes aligned with the adapter rows, because the
     * adapter is given this same list. For example, sorted first letters A, A, B, C give A→0, B→2,
     * C→3 and letters [A, B, C].
     */
    private void setupLetters(List<YbtBankInfo> data){
        if(data!=null && data.size()>0){
            this.pinyinComparator = new BankInfoComparator();
            Collections.sort(data,this.pinyinComparator);
            int pos = 0;
            for (YbtBankInfo bankInfo : data) {
                String firstLetter = bankInfo.getFirstLetter();
                if (!letterPositions.containsKey(firstLetter)) {
                    letterPositions.put(firstLetter, pos);
                    letters.add(firstLetter);
                }
                pos++;
            }
            quickSideBarView.setLetters(letters);
            quickSideBarView.setVisibility(View.VISIBLE);
        }

    }

    private void initView(){
        backView = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        titleView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleView.setText("添加银行卡账户信息");
        backView.setOnClickListener(this);

        listView = (ListView) findViewById(ResourceUtil.getResourceId(baseContext, "bank_listview", "id"));
        quickSideBarView = (QuickSideBarView) findViewById(ResourceUtil.getResourceId(baseContext, "quickSideBarView", "id"));
        quickSideBarTipsView = (QuickSideBarTipsView) findViewById(ResourceUtil.getResourceId(baseContext, "quickSideBarTipsView", "id"));
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        // Stays hidden until setupLetters has indexed a non-empty list.
        quickSideBarView.setVisibility(View.GONE);
        if(adapter==null){
            adapter = new BankAdapter(this,bankList);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so the tapped position indexes bankList directly; the
                // caller gets the name under "bankName" with RESULT_OK.
                String bankName = bankList.get(position).getBankName();
                Intent intent = new Intent();
                intent.putExtra("bankName",bankName);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        showLoading("正在加载...");
        loadTask = new BankListTask(this);
        loadTask.setCallback(this);
        // The bank list request takes no parameters, so an empty argument array is passed.
        loadTask.execute(new String[0]);
    }

    @Override
    public void onResult(int requestType, String result) {
        super.onResult(requestType, result);
        dismissLoading();
        if(StringUtil2.isNotBlank(result)){
            HashMap<Object,Object> data = ResponseParser2.parseBankListResponse(result);
            BaseResult baseResult = (BaseResult) data.get("result");
            if(baseResult!=null && "200".equals(baseResult.getCode())){
                // When the parsed list is null or empty, neither the letters nor the adapter are
                // updated, and the side bar stays hidden.
                bankList = (List<YbtBankInfo>) data.get("list");
                if(bankList!=null && bankList.size()>0){
                    // Letters are built before the adapter update, so the list is already sorted
                    // when it is shown.
                    setupLetters(bankList);
                    adapter.setBanks(bankList);
                }
            }else{
                showToast(baseResult==null ? "数据加载失败" : baseResult.getMsg());
            }
        }else{
            showToast("网络连接异常,请稍后再试");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")){
            finish();
        }
    }

    @Override
    public void onStatusChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y, 100);
        if (letterPositions.containsKey(letter)) {
            // Only letters that have banks move the list; other letters leave the scroll position
            // unchanged.
            listView.setSelection(letterPositions.get(letter));
        }
    }

    @Override
    public void onFlagChanged(boolean flag) {
        // True shows the tip and false hides it; INVISIBLE keeps the tip's layout space.
        quickSideBarTipsView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_bank_info", "layout"));
        medicalCard = getIntent().getStringExtra("medicalCard");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Cancelling an unfinished load keeps its reply from being handled after the screen is
        // closed.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }
}
