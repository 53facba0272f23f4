package com.lanrelio.ybtpay.util;

import com.lanrelio.ybtpay.po.YbtBankInfo;

import java.util.Comparator;

/**
 * 银行信息比较器
 * <p>实现Comparator接口，用于银行信息列表的排序
 * <p>按首字母排序
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BankInfoComparator implements Comparator {

	/**
	 * 按首字母比较
	 * <p>处理特殊情况：字母"#"排在最后
	 * 
	 * @param lhs 第一个银行信息对象
	 * @param rhs 第二个银行信息对象
	 * @return 比较结果，负数表示lhs小于rhs，0表示相等，正数表示lhs大于rhs
	 */
	public int compareByLetter(YbtBankInfo lhs, YbtBankInfo rhs) {
		// "#" sorts after every other letter and equal to itself; other letters compare as
		// strings. A null first letter throws.
		return (rhs.getFirstLetter().equals("#")) ? (lhs.getFirstLetter().equals("#") ? 0 : -1)
				: (lhs.getFirstLetter().equals("#") ? 1 : lhs.getFirstLetter()
						.compareTo(rhs.getFirstLetter()));
	}

	/**
	 * 重写compare方法，实现银行信息的排序逻辑
	 * 
	 * @param lhs 第一个银行信息对象（需要强制类型转换为YbtBankInfo）
	 * @param rhs 第二个银行信息对象（需要强制类型转换为YbtBankInfo）
	 * @return 比较结果，负数表示lhs小于rhs，0表示相等，正数表示lhs大于rhs
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		// Anything other than YbtBankInfo fails the cast with ClassCastException.
		return compareByLetter((YbtBankInfo) lhs, (YbtBankInfo) rhs);
	}

}
