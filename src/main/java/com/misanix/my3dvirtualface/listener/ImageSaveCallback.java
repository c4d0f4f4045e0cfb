package com.misanix.my3dvirtualface.listener;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * An avatar opened from Explore: its audio path, image, accessories, table and index.
 */
public interface ImageSaveCallback{
	public void onImageSaved(String audioPath,Bitmap image,Map<Integer, String> accessories,String tableName,String index);
}
