/*
 * Splits paths on '/' to get file names and extensions, and copies streams.
 */
package com.yy.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 文件扩展名（文件名最后一个 '.' 之后的部分，小写），没有时返回 ""
	 */
	public static String getFileExtName(String path) {
		String name = getFileName(path);
		// The dot is searched for in the file name only: "/a.b/file" gives "", and "/x/Photo.JPG"
		// gives "jpg".
		int index = name.lastIndexOf('.');
		if (index < 0) {
			return "";
		}
		return name.substring(index + 1).toLowerCase(Locale.ENGLISH);
	}

	/**
	 * 文件名（最后一个 '/' 之后的部分），path 为 null 时返回 ""
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// With no '/', lastIndexOf returns -1, so the whole path is the name; a path that ends in
		// '/' gives "".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 把输入流的内容全部写入输出流（不关闭两者）
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// Stops when read returns -1, at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
	}
}
