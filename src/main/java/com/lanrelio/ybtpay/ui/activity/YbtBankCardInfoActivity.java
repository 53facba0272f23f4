/*
 * Lists the user's signed bank cards and lets them add, refresh and delete cards. When it is
 * opened with fromType 1, it also hands a signed card on to the payment screen. onCreate reads the
 * intent extras, then initView wires the views and starts the list request. The activity is its
 * own task callback, so onResult receives both the list reply (type 1) and the delete reply (type
 * 2). bankCards is shared with the adapter, and position carries the row chosen in requestDelete
 * until the delete reply arrives.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.ybtpay.adapter.BankCardAdapter;
import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtBankCardInfo;
import com.lanrelio.ybtpay.po.YbtOrderInfo;
import com.lanrelio.ybtpay.task.BankCardListTask;
import com.lanrelio.ybtpay.task.DeleteBankCardTask;
import com.lanrelio.ybtpay.util.PayRequestEncoder;
import com.lanrelio.ybtpay.util.ResourceUtil;
import com.lanrelio.ybtpay.util.ResponseParser2;
import com.lanrelio.ybtpay.util.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YbtBankCardInfoActivity extends BaseActivity implements View.OnClickListener{

    private String userName;
    private String medicalCard;
    private ImageView backView;
    private Button addButton;
    private TextView titleView;
    private TextView refreshView;
    private ListView listView;
    private BankCardAdapter adapter;
    private View headerView;
    private BankCardListTask loadTask;
    private DeleteBankCardTask deleteTask;
    /**
     * Index into bankCards of the card whose delete request is in flight; requestDelete sets it
     * and the type 2 branch of onResult reads it to drop that card.
     */
    private int position;

    /**
     * When 1, the screen was opened from a payment step and tapping a signed card continues to
     * payment; any other value leaves the rows inert.
     */
    private int fromType;
    /**
     * Payment values read from the launching intent only to be forwarded to the payment screen.
     */
    private String payType;
    private long payMoney;
    private YbtOrderInfo orderInfo;

    /**
     * Backing list handed to the adapter; onResult may swap it for the parsed list and then gives
     * the adapter the new reference.
     */
    private List<YbtBankCardInfo> bankCards = new ArrayList<YbtBankCardInfo>();


    private void initView(){
        backView = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        titleView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleView.setText("账户信息管理");
        backView.setOnClickListener(this);

        refreshView = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_ybt_refresh", "id"));
        refreshView.setOnClickListener(this);

        addButton = (Button) findViewById(ResourceUtil.getResourceId(baseContext, "btn_add_bankcard", "id"));
        addButton.setOnClickListener(this);
        headerView = View.inflate(this,ResourceUtil.getResourceId(baseContext, "activity_ybt_head_view", "layout"), null);

        listView = (ListView) findViewById(ResourceUtil.getResourceId(baseContext, "bankcard_listview", "id"));
        // Added before setAdapter, since older ListView versions reject a header added after an
        // adapter has been set.
        listView.addHeaderView(headerView);

        if(adapter==null){
            adapter = new BankCardAdapter(this,bankCards);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // position 0 is the header view
                if (fromType == 1 && position > 0) {
                    YbtBankCardInfo info = bankCards.get(position - 1);
                    // Sign status "1" lets the card pay, and the amount, pay type, card and order
                    // go to the payment screen. "0" means signing is still pending, and any other
                    // value is treated as a failed signing.
                    if ("1".equals(info.getSignStatus())) {
                        Intent intent = new Intent(YbtBankCardInfoActivity.this, YbtUpPayActivity.class);
                        intent.putExtra("payMoney", payMoney);
                        intent.putExtra("payType", payType);
                        intent.putExtra("info", info);
                        intent.putExtra("ybtOrderInfo", orderInfo);
                        startActivity(intent);
                    } else if ("0".equals(info.getSignStatus())) {
                        showToast("签约中，可点击右上角刷新按钮查看最新签约情况");
                    } else {
                        showToast("签约失败，请删除该银行卡信息再重新添加银行卡签约");
                    }
                }
            }
        });

        loadBankCards();
    }

    /**
     * 请求数据
     */
    private void loadBankCards() {
        showLoading("正在加载...");
        // User name and medical card are encoded into one string, which is the only parameter the
        // list task is executed with.
        String nameMedciare = PayRequestEncoder.encryptNameMedicare(userName,medicalCard);
        loadTask = new BankCardListTask(this);
        loadTask.setCallback(this);
        loadTask.execute(nameMedciare);
    }

    /**
     * 请求回调
     * @param requestType 请求类型（1 列表，2 删除）
     * @param result 请求结果
     */
    @Override
    public void onResult(int requestType,String result) {
        super.onResult(requestType, result);
        dismissLoading();
        // A blank reply for either request type is reported as a network error, so only non-blank
        // replies reach the parsers.
        if(StringUtil2.isNotBlank(result)){
            if(requestType==1){
                HashMap<Object,Object> data = ResponseParser2.parseBankCardListResponse(result);
                BaseResult baseResult = (BaseResult) data.get("result");
                if(baseResult!=null && "200".equals(baseResult.getCode())){
                    // The old list is emptied before the field is pointed at the parsed list (a reply
                    // without a list keeps the emptied one). The adapter always gets the new list, and
                    // a toast is shown when it has no cards.
                    bankCards.clear();
                    bankCards = data.get("list") == null ? bankCards : (List<YbtBankCardInfo>) data.get("list");
                    adapter.setBankCards(bankCards);
                    if(bankCards==null || bankCards.size()==0){
                        showToast("暂无签约的银行卡信息");
                    }
                }else{
                    // A reply with no parsed result gets a generic load-failure toast; otherwise
                    // the server's own message is shown.
                    showToast(baseResult==null ? "数据加载失败" : baseResult.getMsg());
                }
            }
            if(requestType==2){
                BaseResult baseResult = ResponseParser2.parseBaseResult(result);
                if(baseResult!=null && "200".equals(baseResult.getCode())){
                    showToast("删除成功");
                    // Removes by the index saved in requestDelete, so the list must be unchanged
                    // between the request and this reply. For example, deleting index 1 of cards
                    // [A, B, C] leaves [A, C].
                    bankCards.remove(position);
                    adapter.setBankCards(bankCards);
                }else{
                    showToast(baseResult == null ? "删除失败" : baseResult.getMsg());
                }
            }
        }else{
            showToast("网络连接异常,请稍后再试");
        }
    }

    /**
     * 删除银行卡信息
     * @param position 删除项
     */
    public void requestDelete(int position){
        this.position = position;
        // The index is applied to bankCards directly, with no header offset, so it must be a
        // card-list index rather than a ListView row.
        YbtBankCardInfo bankCardInfo = bankCards.get(this.position);
        deleteBankCard(bankCardInfo);
    }

    /**
     * 删除绑定的银行卡
     * @param bankCardInfo 删除银行卡信息
     */
    private void deleteBankCard(YbtBankCardInfo bankCardInfo){
        showLoading("正在删除...");
        // The delete request identifies the card by medical card, bank name and card number,
        // encoded into one task parameter.
        String deleteBankCard = PayRequestEncoder.encryptBankCard(medicalCard,bankCardInfo.getBankName(),bankCardInfo.getCardNo());
        deleteTask = new DeleteBankCardTask(this);
        deleteTask.setListener(this);
        deleteTask.execute(deleteBankCard);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19 is the request code onClick uses to open the add-card screen, so a successful add
        // triggers a fresh list load.
        if(requestCode==19 && resultCode==RESULT_OK){
            loadBankCards();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by resource name at run time before each comparison; a given view
        // matches at most one branch.
        if(id == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")){
            finish();
        }
        if(id == ResourceUtil.getResourceId(baseContext, "btn_add_bankcard", "id")){
            Intent intent = new Intent(this,YbtAddBankCardInfoActivity.class);
            intent.putExtra("name",userName);
            intent.putExtra("medicalCard",medicalCard);
            startActivityForResult(intent,19);
        }
        if(id == ResourceUtil.getResourceId(baseContext, "tv_ybt_refresh", "id")){
            // Clearing the list and pushing it to the adapter first empties the screen while the
            // new request runs.
            bankCards.clear();
            adapter.setBankCards(bankCards);
            loadBankCards();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_bankcard_info", "layout"));
        userName = getIntent().getStringExtra("name");
        medicalCard = getIntent().getStringExtra("medicalCard");

        // Missing extras fall back to 0 for fromType and payMoney, so without a fromType tapping a
        // row does nothing.
        fromType = getIntent().getIntExtra("fromType",0);
        payType = getIntent().getStringExtra("payType");
        payMoney = getIntent().getLongExtra("payMoney",0);
        orderInfo = (YbtOrderInfo) getIntent().getSerializableExtra("ybtOrderInfo");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // A cancelled AsyncTask does not run onPostExecute, so unfinished requests are cancelled
        // to keep their replies from being handled after the screen is gone.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteTask.cancel(true);
        }
    }
}
