// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.a.a (obfuscated StatusesAPI): posting a
// status, with or without a picture file. Nothing is sent: the listener is answered on the main
// thread with a(String) holding the new status {"id","idstr","text","created_at"}; without a
// valid session it gets a(l) with error_code 21332 (invalid token), and a picture file that
// does not exist gives a(l) with error_code 20006 (image too large / unreadable). As Sina does,
// a text already posted in the same session is refused with error_code 20019 (repeat content).
package com.weibo.sdk.android.a;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class a {
	/** The texts posted so far, by session. */
	private static final Map<a_2, Set<String>> POSTED = new WeakHashMap<a_2, Set<String>>();

	private final a_2 session;

	public a(a_2 session) {
		this.session = session;
	}

	/** update(status, lat, lon, listener). */
	public void a(String status, String lat, String lon, g listener) {
		answer(status, null, listener);
	}

	/** upload(status, imagePath, lat, lon, listener). */
	public void a(String status, String imagePath, String lat, String lon, g listener) {
		answer(status, imagePath, listener);
	}

	/** Records the text as posted in this session; false when it already was. */
	private boolean posted(String status) {
		synchronized (POSTED) {
			Set<String> texts = POSTED.get(session);
			if (texts == null) {
				texts = new HashSet<String>();
				POSTED.put(session, texts);
			}
			return texts.add(String.valueOf(status));
		}
	}

	private void answer(String status, String imagePath, g listener) {
		String response = null;
		String error = null;
		try {
			if (session == null || !session.a()) {
				error = new JSONObject().put("error_code", "21332").put("error", "invalid_access_token").toString();
			} else if (imagePath != null && !new File(imagePath).isFile()) {
				error = new JSONObject().put("error_code", "20006").put("error", "image size too large").toString();
			} else if (!posted(status)) {
				error = new JSONObject().put("error_code", "20019").put("error", "repeat content!").toString();
			} else {
				long id = System.currentTimeMillis();
				response = new JSONObject().put("id", id).put("idstr", String.valueOf(id)).put("text", status)
						.put("created_at", new java.util.Date().toString()).toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(listener, response, error);
	}

	/** Answers the listener on the main thread: a(reply), or a(l) with the error when reply is null. */
	static void post(final g listener, final String reply, final String failure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (reply != null) {
					listener.a(reply);
				} else {
					listener.a(new l(failure));
				}
			}
		});
	}
}
