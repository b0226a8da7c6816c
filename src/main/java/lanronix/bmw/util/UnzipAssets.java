/*
 * Extracts a zip stream into a directory, creating the directory first, and writes each entry that
 * resolves inside it. Entries are handled in stream order with one reused 1 MiB buffer. isReWrite
 * decides whether existing files are overwritten or left untouched. Closing the zip wrapper at the
 * end also closes the given stream.
 */
package lanronix.bmw.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {

	public static void unZip(Context context, InputStream is, String path,
			boolean isReWrite) throws IOException {
		ZipInputStream inZip = null;

		try {
			File dir = new File(path);
			if (!dir.exists()) {
				boolean flag = dir.mkdirs();
				if (!flag) {
					Log.d("lindev", dir.getName() + " create failed");
				}
			}

			inZip = new ZipInputStream(is);
			ZipEntry zipEntry = inZip.getNextEntry();

			byte[] buffer = new byte[1024 * 1024];
			String outputRoot = new File(path).getCanonicalPath() + File.separator;
			while (zipEntry != null) {
				// 跳过会解压到目标目录之外的条目
				String entryPath = new File(path + File.separator
						+ zipEntry.getName()).getCanonicalPath();
				// outputRoot ends with a separator, so an entry such as ../x that resolves beside
				// the target is skipped, as is one that resolves to the root itself.
				if (!entryPath.startsWith(outputRoot)) {
					zipEntry = inZip.getNextEntry();
					continue;
				}
				if (zipEntry.isDirectory()) {
					File file = new File(path + File.separator
							+ zipEntry.getName());
					if (isReWrite) {
						// mkdir creates only one level, so a directory entry whose parent was not
						// created earlier fails and is only logged.
						boolean flag = file.mkdir();
						if (!flag) {
							Log.d("lindev", file.getName()
									+ " create failed.");
						}
					} else {
						if (!file.exists()) {
							boolean flag = file.mkdir();
							if (!flag) {
								Log.d("lindev", file.getName()
										+ " create failed.");
							}
						}
					}
				} else {
					File file = new File(path + File.separator
							+ zipEntry.getName());
					if (isReWrite) {
						// createNewFile returns false for an existing file, which is logged, but
						// FileOutputStream then truncates and overwrites that file.
						boolean flag = file.createNewFile();
						if (!flag) {
							Log.d("lindev", file.getName()
									+ "  file create failed");
						}
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(file);
							int count = 0;
							// read stops at the end of the current entry, so each file receives
							// only its own bytes.
							while ((count = inZip.read(buffer)) > 0) {
								out.write(buffer, 0, count);
							}
						} finally {
							if (out != null) {
								out.close();
							}
						}
					} else {
						// An existing file keeps its content, and getNextEntry skips the unread
						// entry data.
						if (!file.exists()) {
							boolean flag = file.createNewFile();
							if (!flag) {
								Log.d("lindev", file.getName()
										+ "  file create failed");
							}
							FileOutputStream out = null;
							try {
								out = new FileOutputStream(file);
								int count = 0;
								while ((count = inZip.read(buffer)) > 0) {
									out.write(buffer, 0, count);
								}
							} finally {
								if (out != null) {
									out.close();
								}
							}
						}
					}
				}
				zipEntry = inZip.getNextEntry();
			}
		} finally {
			if (inZip != null) {
				inZip.close();
			}

		}
	}
}
