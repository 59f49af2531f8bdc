package com.lorneno.qipai.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorneno.qipai.data.ImageItem;

import java.util.ArrayList;

/**
 * 本地相册：从 MediaStore 读取图片列表
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver contentResolver;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		contentResolver = context.getContentResolver();
	}

	/**
	 * 相册中的图片，最新的在前
	 */
	public ArrayList<ImageItem> getImageList() {
		ArrayList<ImageItem> list = new ArrayList<ImageItem>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImageId(cursor.getString(0));
				item.setImagePath(cursor.getString(1));
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
