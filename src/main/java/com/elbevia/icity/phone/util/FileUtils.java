/*
 * File and network I/O helpers built on one private copyStream loop and closeQuietly. Downloading,
 * unzipping and copying all stream through copyStream, while text reading and writing are fixed to
 * UTF-8. The recursive helpers walk folders depth first through listFiles. readFile and writeFile
 * only forward to readFileText and writeString.
 */
package com.elbevia.icity.phone.util;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: downloads, text files, bitmaps, zip unpacking, copying, deleting and sizing.
 */
public class FileUtils {
	/**
	 * Milliseconds, applied separately to the connect and to each read.
	 */
	private static final int TIMEOUT_MILLIS = 20000;

	// Downloads url into localPath, creating missing parent folders. The file only appears once
	// the whole body has arrived; false when the download fails.
	public static boolean downloadToFile(String localPath, String url) {
		File target = new File(localPath);
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// The body goes to a sibling ".tmp" file first, so an interrupted download never leaves a
		// partial file at localPath.
		File temp = new File(localPath + ".tmp");
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			// Any status other than 200 returns false; the finally block still cleans up.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(temp);
			copyStream(in, out);
			// Closed before the rename so all bytes are written. out is set to null so the finally
			// block does not close it again.
			out.close();
			out = null;
			// Deleting first lets renameTo take the place of an older file, since the rename may
			// fail while the target exists.
			if (target.exists()) {
				target.delete();
			}
			return temp.renameTo(target);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}
			// After a successful rename the temp name no longer exists; after any failure this
			// removes the partial body.
			if (temp.exists()) {
				temp.delete();
			}
		}
	}

	// Reads a UTF-8 text file; null when it cannot be read.
	public static StringBuffer readFileText(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			StringBuffer buffer = new StringBuffer();
			char[] chars = new char[4096];
			int count;
			while ((count = reader.read(chars)) != -1) {
				buffer.append(chars, 0, count);
			}
			// A missing or unreadable file raises an IOException, and the method then returns
			// null.
			return buffer;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(reader);
		}
	}

	public static StringBuffer readFile(File file) {
		return readFileText(file);
	}

	// Writes text as UTF-8, replacing the file or appending to it; missing parent folders are
	// created (ContentManager writes each channel's cache into its own new folder).
	public static void writeString(String path, String text, boolean append) throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// With append false an existing file is truncated; with append true the text is added at
		// its end.
		Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}

	public static void writeFile(String path, String text, boolean append) throws IOException {
		writeString(path, text, append);
	}

	// Saves the bitmap as PNG.
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			// PNG is lossless, so the quality of 100 is ignored. If encoding fails, the file is
			// still closed but is left behind.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("cannot encode bitmap to " + path);
			}
		} finally {
			out.close();
		}
	}

	// Unpacks a zip stream into dir, keeping the folders of the archive.
	public static void unzip(InputStream in, String dir) throws IOException {
		File root = new File(dir);
		// The trailing separator stops a sibling such as "/data/out2" from passing the check for
		// "/data/out".
		String rootPath = root.getCanonicalPath() + File.separator;
		// The zip stream wraps in and is never closed here; the caller owns in and closes it.
		ZipInputStream zip = new ZipInputStream(in);
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			File file = new File(root, entry.getName());
			// An entry whose canonical path, with ".." resolved, falls outside dir aborts the
			// unzip with an IOException; entries already written stay.
			if (!file.getCanonicalPath().startsWith(rootPath)) {
				throw new IOException("zip entry outside the target folder: " + entry.getName());
			}
			if (entry.isDirectory()) {
				file.mkdirs();
			} else {
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					// copyStream stops at the end of the current entry, because ZipInputStream
					// reports end of stream there.
					copyStream(zip, out);
				} finally {
					out.close();
				}
			}
			zip.closeEntry();
		}
	}

	public static void copyFile(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			// Nested try, so the input is closed even when the target cannot be opened.
			OutputStream out = new FileOutputStream(target);
			try {
				copyStream(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	// Deletes a file, or a folder with everything in it.
	public static void deleteRecursively(String path) {
		deleteRecursively(new File(path));
	}

	private static void deleteRecursively(File file) {
		// listFiles returns null for a plain file, a missing path or an unreadable folder, which
		// ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		// Children go first because delete fails on a folder that is not empty; a failed delete is
		// ignored.
		file.delete();
	}

	// Total size in bytes of the files under a folder (or of a single file).
	public static long folderSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			// A missing path is neither a folder nor a file and counts as 0.
			return file.isFile() ? file.length() : 0L;
		}
		long size = 0L;
		for (File child : children) {
			size += folderSize(child);
		}
		return size;
	}

	/**
	 * Neither stream is closed here; callers close them.
	 */
	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// Close failures are only printed, so cleanup in finally blocks never throws.
				e.printStackTrace();
			}
		}
	}
}
