package com.elbevia.icity.phone.data.access;

import android.content.Context;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.util.AppConfig;

import java.util.HashMap;

public class AppLinkUtils {
  /**
   * Values are appended as they are, with no URL encoding. The result has no leading "?" or "&",
   * so the caller supplies the separator when joining it to a URL.
   */
  static public String buildCommonParams(Context context) {
    AppConfig config = AppConfig.getInstance(context);
    StringBuilder builder = new StringBuilder();
    builder.append("deviceid").append("=").append(config.getValue("device.id"));
    builder.append("&");
    builder.append("softversion").append("=").append(ContentManager.getVersionName(context));
    builder.append("&");
    builder.append("softbuildversion").append("=").append(ContentManager.getVersionCode(context));
    builder.append("&");
    builder.append("softtype").append("=").append("androidphone");
    return builder.toString();
  }

  static public boolean isIcityWebLink(String link) {
    // Because the test is indexOf greater than zero, a marker at the very start of the string does
    // not count. A null link returns false.
    if (link != null && link.indexOf("icityweblink") > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Pairs without "=" or with an empty value are dropped, and only the text between the first and
   * second "=" is kept. A repeated key keeps its last value, so "a=1&b&c=&a=2=x" gives {a=2}.
   */
  private static HashMap parseKeyValues(String link) {
    HashMap hmap = new HashMap();
    String[] params = link.split("&");
    String[] kv;
    if (params != null && params.length > 0) {
      for (int i = 0; i < params.length; i++) {
        kv = params[i].split("=");
        if (kv != null && kv.length > 1) {
          hmap.put(kv[0], kv[1]);
        }
      }
    }
    return hmap;
  }

  public static HashMap parseLinkParams(String link) {
    String tmp;
    if (link.startsWith("icity://call?")) {
      tmp = link.substring("icity://call?".length());
    } else if (link.startsWith("icity://docnormal?")) {
      tmp = link.substring("icity://docnormal?".length());
    } else if (link.startsWith("icity://docweblink?")) {
      tmp = link.substring("icity://docweblink?".length());
    } else if (link.startsWith("icity://externimage?")) {
      tmp = link.substring("icity://externimage?".length());
    } else if (link.startsWith("icity://maplocation?")) {
      tmp = link.substring("icity://maplocation?".length());
    } else if (link.startsWith("icity://dialogalert?")) {
      tmp = link.substring("icity://dialogalert?".length());
    } else {
      tmp = link;
    }
    HashMap hmap = parseKeyValues(tmp);
    return hmap;
  }
}
