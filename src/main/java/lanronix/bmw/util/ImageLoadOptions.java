package lanronix.bmw.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import lanronix.android.R;

/**
 * 头像图片的显示设置
 */
public class ImageLoadOptions {
	public static DisplayImageOptions getUserAvatarOptions() {
		return options(R.drawable.default_avatar);
	}

	public static DisplayImageOptions getPetAvatarOptions() {
		return options(R.drawable.default_pet);
	}

	/** The placeholder shows while loading, for an empty URI and when the image can't be had. */
	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}
}
