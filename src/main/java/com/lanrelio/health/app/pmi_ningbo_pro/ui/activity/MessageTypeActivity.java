/*
 * Lists message categories for the logged-in user and opens NewsInfoActivity_ for the tapped
 * category. setupViews reads the user name, creates the adapter once, subscribes to the RxBus for
 * Message events, and loads the categories. A pull-to-refresh calls tagNews; on success it posts a
 * "com.lanrelio.ybt.news" Message, and this activity's own bus subscriber receives it and reloads
 * the list. Pull-to-refresh is enabled only when the server's totalCount is above zero. The bus
 * subscription lives until onDestroy.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.MessageTypeAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MessageTypeBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MessageTypeData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PushApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.SingleLayoutListView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MessageTypeActivity extends BaseActivity implements SingleLayoutListView.OnRefreshListener
{

    SingleLayoutListView listView;

    TextView titleText;

    LinearLayout noNewsLayout;

    private List<MessageTypeBean> messageTypes = new ArrayList<MessageTypeBean>();
    private MessageTypeAdapter adapter;

    /**
     * totalCount keeps the server's count as a string; it is parsed only when it is needed.
     */
    private String totalCount, userName;

    private rx.Subscription busSubscription;

    public void setupViews()
    {
        titleText.setText("消息中心");

        // With no stored user, userName stays null and is still passed to the load and to tapped
        // items.
        UserInfo userInfo = app.loadUserInfo();
        if (userInfo != null)
        {
            userName = userInfo.getUserName();
        }

        // The adapter is created only once and then reused, so repeated setups keep the same
        // instance.
        if (adapter == null)
        {
            adapter = new MessageTypeAdapter(baseContext, messageTypes);
        }

        listView.setCanLoadMore(false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // List positions are offset by one from messageTypes: tapping position 1 opens
                // messageTypes[0]. The field is read at click time, so taps use the latest list
                // set in onMessageTypesLoaded.
                MessageTypeBean messageType = messageTypes.get(position - 1);

                Intent intent = new Intent(MessageTypeActivity.this, NewsInfoActivity_.class);
                intent.putExtra("title", messageType.getMessageTypeName());
                intent.putExtra("messageTypeId", messageType.getId());
                intent.putExtra("userName", userName);

                startActivity(intent);
            }
        });

        // Every Message posted on the bus reaches this subscriber, including the one this activity
        // posts in onBroadcastSent, which closes the refresh-to-reload loop.
        busSubscription = RxBus.getInstance().toObservable(Message.class).subscribe(new Subscriber()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object o)
            {
                handleMessage((Message) o);
            }

            // 只处理以下消息
            public void handleMessage(Message message)
            {
                // Messages of any other type are ignored.
                if (message.getType().equals("com.lanrelio.ybt.news"))
                {
                    loadMessageTypes(userName);
                }
            }
        });

        loadMessageTypes(userName);
    }

    private void loadMessageTypes(String userName)
    {
        // Results stop arriving once the activity is destroyed; both callbacks dismiss this
        // loading dialog.
        showLoading("数据加载中...");
        ApiClient.createService("http://www.healthapp.example", PushApi.class).getNewsTypes(PushApi.serviceName, userName).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(this::onMessageTypesLoaded, this::onLoadError);
    }

    void onMessageTypesLoaded(MessageTypeData messageTypeData)
    {
        dismissLoading();
        // 表示获取到值了
        if (messageTypeData != null && messageTypeData.isSuccess())
        {
            totalCount = messageTypeData.getTotalCount();
            // An empty count leaves the refresh setting unchanged. For example, "3" enables
            // refresh and registers this activity as the listener, while "0" disables it.
            if (StringUtil.isNotEmpty(totalCount))
            {
                if (Integer.parseInt(totalCount) > 0)
                {
                    // 设置可以刷新
                    listView.setCanRefresh(true);
                    listView.setOnRefreshListener(this);
                }
                else
                {
                    listView.setCanRefresh(false);
                }
            }
            if ((messageTypeData.getResult() != null) && messageTypeData.getResult().size() > 0)
            {
                // The old list is cleared and the field is pointed at the new one, which is passed
                // to the adapter. An empty result only shows noNewsLayout and keeps the rows
                // already shown.
                messageTypes.clear();
                messageTypes = messageTypeData.getResult();
                adapter.setDataList(messageTypes);
                noNewsLayout.setVisibility(View.GONE);
            }
            else
            {
                noNewsLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // A failed or null response also turns off pull-to-refresh.
            showToast("数据加载失败");
            listView.setCanRefresh(false);
        }

    }

    void onLoadError(Throwable e)
    {
        listView.setCanRefresh(false);
        dismissLoading();
        showNetworkError(e);
    }

    private void reloadMessages()
    {
        ApiClient.createService("http://www.healthapp.example", PushApi.class).tagNews(PushApi.serviceName, "", "1").subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx
                .android.schedulers.AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(this::onBroadcastSent, this::onBroadcastError);
    }

    void onBroadcastSent(BaseResult baseResult)
    {
        // Ends the refresh indicator first, whatever the outcome.
        listView.onRefreshComplete();

        if (baseResult != null && baseResult.isSuccess())
        {
            LogUtils.e("发送广播。。。。。。。。。。");
            // This post makes the bus subscriber in setupViews reload the categories.
            RxBus.getInstance().post(new Message("com.lanrelio.ybt.news", "发送广播更新消息"));
            adapter.setType(1);
            adapter.notifyDataSetChanged();
        }
    }

    void onBroadcastError(Throwable e)
    {
        listView.onRefreshComplete();
        e.printStackTrace();
        showNetworkError(e);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // A flag value of 1 shows the gesture lock once and resets the flag to 0.
        int temp = sdMemoryManage.getInteger("home_power_press");
        // 需要时显示手势密码界面
        if (temp == 1 && lockAvailable)
        {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Relies on setupViews having assigned busSubscription before the activity is destroyed.
        if (!busSubscription.isUnsubscribed())
        {
            busSubscription.unsubscribe();
        }
    }

    public void onBackClick()
    {
        onBackPressed();
    }

    public void onBackToMainClick()
    {
        // Unlike onBackClick, this path returns RESULT_OK to the caller before finishing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRefresh()
    {
        //重新加载消息
        reloadMessages();
    }

}
