package com.yy.util.file;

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
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
