/*
 * Exercises RxBus. Two buttons post Message objects of type "1" or "2", and a subscription routes
 * each received message's content to the matching text view.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;

import rx.Subscription;

public class TestActivity extends Activity{
	
	TextView text2View;
	
	TextView text1View;
	
	private Subscription subscription;
	
	public void subscribeMessages(){
		subscription=RxBus.getInstance().toObservable(Message.class)
			.subscribe(this::showMessage);
	}
	
	private void showMessage(Message message){
		if("1".equals(message.getType())){
			text1View.setText(message.getContent());
		}
		if("2".equals(message.getType())){
			text2View.setText(message.getContent());
		}
	}
	
	public void sendType1Message(){
		RxBus.getInstance().post(new Message("1", ""));
	}
	
	public void sendType2Message(){
		RxBus.getInstance().post(new Message("2", ""));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Relies on subscribeMessages having run, which happens when the views are bound. The
		// subscription is released on destroy so the bus stops calling into this activity.
		if(!subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}
	}

}
