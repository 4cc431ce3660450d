/*
 * Static helpers with no shared state apart from the compiled email pattern. Bitmap loading
 * measures the image first, then decodes it with a power-of-two sample size. The three date
 * formatters all go through parseDate and fall back to the input text when it is not a date.
 */
package com.elbevia.icity.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Small helpers: bitmap loading and recycling, date labels, device id, text checks.
 */
public class CommonUtils {
	// Decoded bitmaps are sampled down until their longer side fits this size.
	private static final int MAX_BITMAP_SIDE = 1024;

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	// Decodes an image file, sampled down to fit MAX_BITMAP_SIDE; null when it cannot be decoded.
	public static Bitmap decodeSampledBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		int longer = Math.max(options.outWidth, options.outHeight);
		// Example: a 3000 x 2000 image gives 3000, then 1500, then 750, so sampleSize ends at 4.
		while (longer / sampleSize > MAX_BITMAP_SIDE) {
			sampleSize *= 2;
		}
		// Fresh options, so inJustDecodeBounds is false for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	// Shows the image file in the view; a file that cannot be decoded leaves the view as it is.
	public static void setImageFromFile(ImageView view, String path) {
		Bitmap bitmap = decodeSampledBitmap(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

	// Detaches and recycles the bitmap the view shows.
	public static void recycleBitmap(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// The view lets go of the drawable before the bitmap is recycled, so it never draws a
			// recycled bitmap.
			view.setImageDrawable(null);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	private static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		// Longest pattern first: parse need not consume the whole text, so trying "yyyy-MM-dd"
		// first would accept "2013-05-06 08:30:00" and drop the time.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				// A new formatter each time, so no formatter instance is shared between calls.
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	// "2013-05-06 08:30:00" -> "2013-05-06 08:30"; text that is not a date is returned as it is.
	public static String formatDateTimeShort(String text) {
		Date date = parseDate(text);
		if (date == null) {
			return text;
		}
		// A trimmed text of at most 10 characters had no time part, so only the date is returned:
		// "2013-05-06" stays "2013-05-06".
		if (text.trim().length() <= "yyyy-MM-dd".length()) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	// "2013-05-06 08:30:00" -> "05-06"; text that is not a date is returned as it is.
	public static String formatMonthDay(String text) {
		Date date = parseDate(text);
		if (date == null) {
			return text;
		}
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
	}

	// How long ago the time was: 刚刚, N分钟前, N小时前, N天前, or the date after a week.
	public static String formatRelativeTime(String text) {
		Date date = parseDate(text);
		if (date == null) {
			return text;
		}
		// Example: a time 5400 s ago is not under 3600 but is under 86400, giving 5400 / 3600 = 1
		// and so "1小时前". A time in the future gives a negative count and falls into the first
		// case.
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000L;
		if (seconds < 60L) {
			return "刚刚";
		}
		if (seconds < 3600L) {
			return (seconds / 60L) + "分钟前";
		}
		if (seconds < 86400L) {
			return (seconds / 3600L) + "小时前";
		}
		if (seconds < 7L * 86400L) {
			return (seconds / 86400L) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	// The device's ANDROID_ID, or a random id when the system has none.
	public static String getDeviceId2(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			// The random id is not stored here, so each call on such a device returns a different
			// one.
			id = UUID.randomUUID().toString().replace("-", "");
		}
		return id;
	}

	public static boolean isEmail(String text) {
		// The domain must end in a dot followed by at least two letters.
		return text != null && EMAIL_PATTERN.matcher(text).matches();
	}

	public static int pxToSp(Context context, int px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncating rounds to the nearest value: 45 px at scaledDensity 2.0
		// gives 22.5 + 0.5, so 23.
		return (int) (px / scaledDensity + 0.5f);
	}

	// Reads the whole stream as UTF-8 text and closes it.
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
		// Decoding once at the end keeps multi-byte characters that were split between reads
		// intact.
		return new String(out.toByteArray(), "UTF-8");
	}
}
