package com.misanix.my3dvirtualface.listener;

public interface OptionChangeListener {
	/**
	 * One call carries both the int and its string value.
	 */
	public void onOptionChanged(int val,String value);
}
