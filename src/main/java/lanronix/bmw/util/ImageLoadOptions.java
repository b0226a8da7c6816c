package lanronix.bmw.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 头像图片的显示设置
 */
public class ImageLoadOptions {
	public static DisplayImageOptions getUserAvatarOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	public static DisplayImageOptions getPetAvatarOptions() {
		return getUserAvatarOptions();
	}
}
