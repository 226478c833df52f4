/*
 * Adds the image file at filePath to the system media store under the given title and description,
 * and a missing file surfaces as FileNotFoundException.
 */
package com.obvator.mobilesdk.sdk.medialibrary;

import android.content.Context;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public class MediaLibrary {
	public static void saveImageToPhotoLib(Context context,String filePath,String title,String description) throws FileNotFoundException
	{
		MediaStore.Images.Media.insertImage(context.getContentResolver(),
				filePath,  
				title, description);		
	}
}
