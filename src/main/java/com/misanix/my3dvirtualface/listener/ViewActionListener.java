package com.misanix.my3dvirtualface.listener;

import android.view.View;

public interface ViewActionListener{
	/**
	 * isUp is passed as an int rather than a boolean.
	 */
	public void onViewAction(View view, int isUp,String message);
}
