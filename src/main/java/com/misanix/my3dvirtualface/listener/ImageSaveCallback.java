package com.misanix.my3dvirtualface.listener;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Single callback; all five values are delivered together in one call.
 */
public interface ImageSaveCallback{
	public void onImageSaved(String filePath,Bitmap bitmapImage,Map<Integer, String> selectedImages,String baseIsDone,String imageName);
}
