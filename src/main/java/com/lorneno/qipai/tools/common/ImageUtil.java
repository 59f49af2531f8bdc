package com.lorneno.qipai.tools.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：压缩、Base64 转换、保存到本地、按地址下载
 */
public class ImageUtil {

	/** 本地缓存图片的文件名后缀（调用处也会拼接） */
	private static final String CACHE_SUFFIX = ".cwj";

	/**
	 * 下载图片的回调（在主线程回调）
	 */
	public interface GetBitmapCallBack {
		void onSucced(Bitmap bitmap);

		void onFailure(String message);
	}

	/**
	 * 按地址下载图片
	 */
	public static void getBitmapByUrl(Context context, final String url, final GetBitmapCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				String message = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
						conn.disconnect();
					}
					if (bitmap == null) {
						message = "图片解析失败";
					}
				} catch (Exception e) {
					message = e.getMessage();
				}
				final Bitmap result = bitmap;
				final String reason = message;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callBack.onSucced(result);
						} else {
							callBack.onFailure(reason);
						}
					}
				});
			}
		});
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		return bitmapToBase64(bitmap, 100);
	}

	private static String bitmapToBase64(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 本地图片压缩后转为 Base64（上传用）
	 */
	public static String bitmapToString(String filePath) {
		return bitmapToBase64(getSmallBitmap(filePath), 40);
	}

	/**
	 * 按 480x800 的大小缩小读入本地图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= 800 && options.outWidth / (inSampleSize * 2) >= 480) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 降低质量压缩到 maxSize（KB）以内
	 */
	public static Bitmap compressImage(Bitmap image, int maxSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > maxSize && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		byte[] bytes = baos.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 图片占用的字节数
	 */
	public static long getBitmapSize(Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	/**
	 * 图片旋转 180 度
	 */
	public static Bitmap toturn(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(180);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 由图片地址得到本地缓存的文件名
	 */
	public static String getSelfImageNameByUrl(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * 图片地址对应的本地缓存路径（不含后缀 .cwj）
	 */
	public static String localImageUrl(String url, String dir) {
		return new File(dir, getSelfImageNameByUrl(url)).getPath();
	}

	/**
	 * 保存为本地缓存图片 dir/fileName.cwj
	 */
	public static void saveImageBitmap(Bitmap bitmap, String dir, String fileName) throws IOException {
		saveBitmap(bitmap, new File(dir, fileName + CACHE_SUFFIX));
	}

	/**
	 * 加水印（右下角）后保存到 dir/imageName，并通知相册刷新
	 */
	public static void saveImageBitmapAndWaterMarkAndRefresh(Activity activity, Bitmap bmp, Bitmap watermark,
			String imageName, String dir) throws IOException {
		Bitmap result = bmp.copy(Bitmap.Config.ARGB_8888, true);
		if (watermark != null) {
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(watermark, result.getWidth() - watermark.getWidth(),
					result.getHeight() - watermark.getHeight(), null);
		}
		File file = new File(dir, imageName);
		saveBitmap(result, file);
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	private static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录：" + dir);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
