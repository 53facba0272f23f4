/*
 * Supplies the rows of a list of supported banks, with each row showing one bank's name. The
 * activity is used both to inflate rows and to look up the row layout and the name view by
 * resource name through ResourceUtil. Each inflated row keeps a holder in its tag, so a recycled
 * row skips the id lookup. setBanks swaps the backing list and asks the attached list to redraw.
 */
package com.lanrelio.ybtpay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrelio.ybtpay.po.YbtBankInfo;
import com.lanrelio.ybtpay.util.ResourceUtil;

import java.util.List;

/**
 * 支持银行列表
 *
 */
public class BankAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * May be null: getCount then reports zero rows and getItem returns null.
	 */
	private List<YbtBankInfo> banks;

	public BankAdapter(Activity activity, List<YbtBankInfo> banks) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.banks = banks;
	}

	public void setBanks(List<YbtBankInfo> banks) {
		this.banks = banks;
		// Without this call the attached list keeps drawing rows from the old list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return banks == null ? 0 : banks.size();
	}

	@Override
	public Object getItem(int i) {
		return banks == null ? null : banks.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids carry no meaning across setBanks calls.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {

		BankViewHolder holder;
		// A recycled row arrives non-null with its holder already in the tag, so inflation and
		// findViewById run only once for each inflated row.
		if (view == null) {
			view = inflater.inflate(ResourceUtil.getResourceId(activity, "activity_ybt_bank_item", "layout"), viewgroup, false);

			holder = new BankViewHolder();
			holder.bankNameView = (TextView) view.findViewById(ResourceUtil.getResourceId(activity, "tv_bankName", "id"));
			view.setTag(holder);

		} else {
			holder = (BankViewHolder) view.getTag();
		}
		YbtBankInfo bank = banks.get(position);
		holder.bankNameView.setText(bank.getBankName());

		return view;
	}

	class BankViewHolder {
		TextView bankNameView;
	}
}
