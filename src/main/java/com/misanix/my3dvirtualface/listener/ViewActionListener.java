package com.misanix.my3dvirtualface.listener;

import android.view.View;

public interface ViewActionListener{
	/**
	 * The tapped view, its position and the name it shows.
	 */
	public void onViewAction(View view, int position,String name);
}
