/*
 * Paths and helpers for taking and cropping a head photo. Every file sits in one cache subfolder.
 * A photo's EXIF orientation is read as degrees, the bitmap is turned upright with that angle, and
 * the upright copy is written back to the raw file for cropping.
 */
package cn.belsano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import cn.belsano.BelsaNoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照和裁剪头像用到的文件: 都在getHeadPhotoDir()下
 */
public class FileUtil {
	private static final String PHOTO_RAW = "user_photo_raw.jpg";
	private static final String PHOTO_TEMP = "user_photo_temp.jpg";
	private static final String WALL_PAPER = "wall_paper.jpg";

	/**
	 * 以"/"结尾
	 */
	public static String getHeadPhotoDir() {
		// The external cache is null when shared storage isn't available, so the internal cache is
		// the fallback.
		File base = BelsaNoApplication.getInstance().getExternalCacheDir();
		if (base == null) {
			base = BelsaNoApplication.getInstance().getCacheDir();
		}
		File dir = new File(base, "head");
		// Runs on every path lookup, so the folder is recreated if the cache was cleared; the
		// result is ignored.
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public static File getHeadPhotoFileRaw() {
		return new File(getHeadPhotoDir() + PHOTO_RAW);
	}

	public static File getHeadPhotoFileTemp() {
		return new File(getHeadPhotoDir() + PHOTO_TEMP);
	}

	public static File getWallPaperFile() {
		return new File(getHeadPhotoDir() + WALL_PAPER);
	}

	/**
	 * 照片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations fall to the default and give 0, as do a missing
			// tag and an unreadable file.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// A zero angle or a null bitmap returns the input itself, so callers can't assume they got
		// a new bitmap.
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Filtering smooths the rotated pixels; width and height swap for 90 and 270.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 转正后的照片写回getHeadPhotoFileRaw(), 之后用它裁剪
	 */
	public static void saveCutBitmapForCache(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		try {
			// Overwrites the raw photo with the upright copy at JPEG quality 90.
			FileOutputStream out = new FileOutputStream(getHeadPhotoFileRaw());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteTempAndRaw() {
		getHeadPhotoFileTemp().delete();
		getHeadPhotoFileRaw().delete();
	}
}
