package com.misanix.my3dvirtualface.listener;

/**
 * Selection and deselection are separate calls, each carrying one int value.
 */
public interface ItemStateListener {
	public void onItemSelected(int val);
	public void onItemDeselected(int val);
}
