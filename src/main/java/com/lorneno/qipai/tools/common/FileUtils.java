package com.lorneno.qipai.tools.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件目录工具
 */
public class FileUtils {

	/** 图片目录（拍照保存） */
	public static final int TYPE_PICTURE = 5;

	/**
	 * 取得应用存储中的目录（不存在时创建）
	 *
	 * @param type 目录类型，TYPE_PICTURE 为图片目录，其他为文件目录
	 * @param name 子目录名
	 * @return 目录的路径
	 */
	public static String getFileAddress(int type, String name, Context context) {
		File root = context.getExternalFilesDir(type == TYPE_PICTURE ? Environment.DIRECTORY_PICTURES : null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
}
