package com.misanix.my3dvirtualface.listener;

/**
 * Selection and deselection are separate calls, each carrying the item's position.
 */
public interface ItemStateListener {
	public void onItemSelected(int position);
	public void onItemDeselected(int position);
}
