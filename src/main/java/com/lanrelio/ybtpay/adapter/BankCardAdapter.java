/*
 * Supplies the rows of the user's bound bank cards, with each row showing bank name, card number,
 * holder name, a signing-status label and a delete icon. Rows are inflated from a layout found by
 * resource name, and their five views are cached in a holder stored in the row's tag. Tapping a
 * row's delete icon passes that row's position to the hosting activity's requestDelete.
 * setBankCards replaces the list and triggers a redraw.
 */
package com.lanrelio.ybtpay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.po.YbtBankCardInfo;
import com.lanrelio.ybtpay.ui.activity.YbtBankCardInfoActivity;
import com.lanrelio.ybtpay.util.ResourceUtil;

import java.util.List;

/**
 * 已绑银行卡列表
 */
public class BankCardAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * May be null: getCount then returns 0, so no row is bound.
	 */
	private List<YbtBankCardInfo> bankCards;

	/**
	 * The activity is cast to YbtBankCardInfoActivity when a delete icon is clicked, so it must be
	 * that type or the click throws ClassCastException.
	 */
	public BankCardAdapter(Activity activity, List<YbtBankCardInfo> bankCards) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.bankCards = bankCards;

	}

	public void setBankCards(List<YbtBankCardInfo> bankCards) {
		this.bankCards = bankCards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bankCards == null ? 0 : bankCards.size();
	}

	@Override
	public Object getItem(int i) {
		return bankCards == null ? null : bankCards.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The list position serves as the id.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {

		CardViewHolder holder;
		// Only a fresh row runs the five resource-name lookups; a recycled row reuses the holder
		// from its tag.
		if (view == null) {
			view = inflater.inflate(ResourceUtil.getResourceId(activity, "activity_ybt_bankcard_item", "layout"), viewgroup, false);

			holder = new CardViewHolder();
			holder.bankNameView = (TextView) view.findViewById(ResourceUtil.getResourceId(activity, "tv_bankName", "id"));
			holder.cardNoView = (TextView) view.findViewById(ResourceUtil.getResourceId(activity, "tv_cardNo", "id"));
			holder.userNameView = (TextView) view.findViewById(ResourceUtil.getResourceId(activity, "tv_userName", "id"));
			holder.signStatusView = (TextView) view.findViewById(ResourceUtil.getResourceId(activity, "tv_sign_status", "id"));
			holder.deleteView = (ImageView) view.findViewById(ResourceUtil.getResourceId(activity, "img_bankcard_delete", "id"));
			view.setTag(holder);

		} else {
			holder = (CardViewHolder) view.getTag();
		}
		YbtBankCardInfo bankCard = bankCards.get(position);
		holder.bankNameView.setText(bankCard.getBankName());
		holder.cardNoView.setText(bankCard.getCardNo());
		holder.userNameView.setText(bankCard.getUserName());
		// Status is compared as a string with the constant first, so a null status does not throw.
		// "1" shows signed, "0" shows signing in progress, and any other value, null included,
		// shows signing failed.
		if ("1".equals(bankCard.getSignStatus())) {
			holder.signStatusView.setText("(签约成功)");
		} else if ("0".equals(bankCard.getSignStatus())) {
			holder.signStatusView.setText("(签约中)");
		} else  {
			holder.signStatusView.setText("(签约失败)");}
		// A new listener is set on every bind and replaces the one left by a recycled row, so the
		// captured position always matches the card the row now shows.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 解绑银行卡
				((YbtBankCardInfoActivity) activity).requestDelete(position);
			}
		});
		return view;
	}

	class CardViewHolder {
		TextView bankNameView;
		TextView cardNoView;
		TextView userNameView;
		TextView signStatusView;
		ImageView deleteView;
	}
}
