package com.misanix.my3dvirtualface.listener;

public interface OptionChangeListener {
	/**
	 * One call carries both the position and the face at it.
	 */
	public void onOptionChanged(int position,String face);
}
