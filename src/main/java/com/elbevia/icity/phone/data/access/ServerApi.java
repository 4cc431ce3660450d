/*
 * Static client for the server's comment, trade, user and task actions. POST calls build a UTF-8
 * multipart form, send it through sendMultipart and pass the body to an ApiResponseParser method,
 * returning null when sendMultipart returns null. GET calls put their values in a query string,
 * fetch it with HttpUtils.fetchString and always hand the result to the parser. Nothing is shared
 * between calls: each one creates its own request and client and blocks until the response is
 * read.
 */
package com.elbevia.icity.phone.data.access;

import com.elbevia.icity.phone.a.b.model.CommentListResult;
import com.elbevia.icity.phone.a.b.model.ImageListResult;
import com.elbevia.icity.phone.a.b.model.ItemListResult;
import com.elbevia.icity.phone.a.b.model.ObjectResult;
import com.elbevia.icity.phone.a.b.model.TextResult;
import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.data.bean.response.DetailResponse;
import com.elbevia.icity.phone.data.bean.response.ListResponse;
import com.elbevia.icity.phone.data.bean.response.MessageResponse;
import com.elbevia.icity.phone.parser.ApiResponseParser;
import com.elbevia.icity.phone.a.b.result.ContentResponse;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class ServerApi {

  // 发表评论
  public static DetailResponse postComment(String username, String password, String doc_id,
      String comment, String activeKey) {
    // The comment form carries user_name, hash_password, doc_id, the comment text and active_key.
    // The reply is parsed by parseCommentResult into a DetailResponse.
    HttpPost httppost =
        new HttpPost("http://server.example/CMSServiceAction!comment_add.action");

    // The regex matches each newline, and the replacement writes a literal backslash followed by
    // n. So the three characters a, newline, b are sent as the four characters a, \, n, b.
    comment = comment.replaceAll("\n", "\\\\n");
    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    // If one part throws UnsupportedEncodingException, the parts after it are skipped, but the
    // request is still sent with the parts already added.
    try {
      entity.addPart("user_name", new StringBody(username, Charset.forName("UTF-8")));
      entity.addPart("hash_password", new StringBody(password, Charset.forName("UTF-8")));
      entity.addPart("doc_id", new StringBody(doc_id, Charset.forName("UTF-8")));
      entity.addPart("comment", new StringBody(comment, Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    String result = sendMultipart(httppost, entity);
    if (result != null) {
      return ApiResponseParser.parseCommentResult(result);
    } else {
      return null;
    }
  }

  /**
   * Returns the response body only for HTTP 200 with a non-null entity. Any other status, a
   * missing entity, or any exception, including one thrown while reading the body, gives null, so
   * callers cannot tell these cases apart.
   */
  private static String sendMultipart(HttpPost httppost, MultipartEntity entity) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A new DefaultHttpClient is made on every call, so no connection or cookie state carries over
    // from one request to the next.
    HttpClient httpclient = new DefaultHttpClient();
    // Serializes the entity into a buffer; the buffered text is not used
    try {
      entity.writeTo(out);
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    out.toString();
    httppost.setEntity(entity);

    String result = null;
    try {
      HttpResponse response = httpclient.execute(httppost);
      if (response != null) {
        int status = response.getStatusLine().getStatusCode();
        // Only status 200 counts as success; a body that arrives with any other status is
        // discarded.
        if (status == HttpStatus.SC_OK) {
          HttpEntity resEntity = response.getEntity();
          if (resEntity != null) {
            InputStream instream = resEntity.getContent();
            // CommonUtils.readStream turns the content stream into the string that the callers
            // hand to their parsers.
            result = CommonUtils.readStream(instream);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public static TextResult buyProduct(String username, String password, String product_id,
      String activeKey) {
    // The purchase form names the item only by product_id; the buyer comes from user_name and
    // hash_password.
    HttpPost httppost =
        new HttpPost("http://server.example/TradeServiceAction!buy.action");
    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    try {
      entity.addPart("user_name", new StringBody(username, Charset.forName("UTF-8")));
      entity.addPart("hash_password", new StringBody(password, Charset.forName("UTF-8")));
      entity.addPart("product_id", new StringBody(product_id, Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    String result = sendMultipart(httppost, entity);
    if (result != null) {
      // A non-null body goes to parseOrderResult and comes back as a TextResult.
      return ApiResponseParser.parseOrderResult(result);
    } else {
      return null;
    }
  }

  public static UserResult register(String userName, String password, String nick, String head,
      String sex, String birthday_year, String birthday_month, String birthday_day,
      String introduction, String activeKey) {
    HttpPost httppost =
        new HttpPost("http://server.example/UserServiceAction!register.action");
    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    try {
      // register and login send the secret under "password", while every other authenticated form
      // here uses "hash_password".
      entity.addPart("user_name", new StringBody(userName, Charset.forName("UTF-8")));
      entity.addPart("password", new StringBody(password, Charset.forName("UTF-8")));
      entity.addPart("nick", new StringBody(nick, Charset.forName("UTF-8")));
      entity.addPart("sex", new StringBody(sex, Charset.forName("UTF-8")));
      entity.addPart("birthday_year", new StringBody(birthday_year, Charset.forName("UTF-8")));
      entity.addPart("birthday_month", new StringBody(birthday_month, Charset.forName("UTF-8")));
      entity.addPart("birthday_day", new StringBody(birthday_day, Charset.forName("UTF-8")));
      entity.addPart("introduction", new StringBody(introduction, Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    // Any non-empty path is attached as the "head" file part. An empty or null path sends the form
    // without it.
    if (head != null && head.length() > 0) {
      entity.addPart("head", new FileBody(new File(head)));
    }
    String result = sendMultipart(httppost, entity);
    if (result != null) {
      // Registration replies are parsed like login replies, giving a UserResult.
      return ApiResponseParser.parseLoginResult(result);
    } else {
      return null;
    }
  }

  public static UserResult login(String username, String password, String activeKey) {
    HttpPost httppost =
        new HttpPost("http://server.example/UserServiceAction!login.action");
    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    try {
      entity.addPart("user_name", new StringBody(username, Charset.forName("UTF-8")));
      entity.addPart("password", new StringBody(password, Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    // A null result means no usable 200 response body came back; it does not by itself show the
    // login was rejected.
    String result = sendMultipart(httppost, entity);
    if (result != null) {
      return ApiResponseParser.parseLoginResult(result);
    } else {
      return null;
    }
  }

  public static UserResult updateBasicInfo(String username, String password, String nick,
      String head, String sex, String birthday_year, String birthday_month, String birthday_day,
      String introduction, String activeKey) {
    HttpPost httppost =
        new HttpPost("http://server.example/UserServiceAction!info_basic_update.action");

    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    try {
      entity.addPart("user_name", new StringBody(username, Charset.forName("UTF-8")));
      entity.addPart("hash_password", new StringBody(password, Charset.forName("UTF-8")));
      entity.addPart("nick", new StringBody(nick, Charset.forName("UTF-8")));
      entity.addPart("sex", new StringBody(sex, Charset.forName("UTF-8")));
      entity.addPart("birthday_year", new StringBody(birthday_year, Charset.forName("UTF-8")));
      entity.addPart("birthday_month", new StringBody(birthday_month, Charset.forName("UTF-8")));
      entity.addPart("birthday_day", new StringBody(birthday_day, Charset.forName("UTF-8")));
      entity.addPart("introduction", new StringBody(introduction, Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }

    // The avatar is attached only if the path names an existing regular file. Otherwise the other
    // fields are still sent and the head part is left out.
    if (head != null && head.length() > 0) {
      File f = new File(head);
      if (f.exists() && f.isFile()) {
        entity.addPart("head", new FileBody(new File(head)));
      }
    }

    String result = sendMultipart(httppost, entity);
    if (result != null) {
      return ApiResponseParser.parseLoginResult(result);
    } else {
      return null;
    }
  }

  /**
   * Values go into the URL unencoded: docId "12", pageIndex "1" and activeKey "k" give
   * ".../comment_list.action?doc_id=12&page_index=1&active_key=k".
   */
  public static ListResponse getCommentList(String docId, String pageIndex, String activeKey) {
    StringBuilder sb2 = new StringBuilder();
    sb2.append("http://server.example/CMSServiceAction!comment_list.action");
    sb2.append("?").append("doc_id").append("=").append(docId);
    sb2.append("&").append("page_index").append("=").append(pageIndex);
    sb2.append("&").append("active_key").append("=").append(activeKey);
    String page = HttpUtils.fetchString(sb2.toString());
    // Unlike the POST calls, there is no null check here; the parser receives whatever fetchString
    // returned.
    ListResponse resp = ApiResponseParser.parseCommentList(page);
    return resp;
  }

  // 获得评论总数
  public static MessageResponse getCommentCount(String docId, String activeKey) {
    // Follows the same query pattern as getCommentList but without page_index; the reply is parsed
    // by parseDocCount into a MessageResponse.
    StringBuilder sb2 = new StringBuilder();
    sb2.append("http://server.example/CMSServiceAction!comment_num.action");
    sb2.append("?").append("doc_id").append("=").append(docId);
    sb2.append("&").append("active_key").append("=").append(activeKey);
    String page = HttpUtils.fetchString(sb2.toString());
    MessageResponse resp = ApiResponseParser.parseDocCount(page);
    return resp;
  }

  /**
   * The return type is fully qualified because the imported ListResponse from data.bean.response
   * has the same simple name.
   */
  public static com.elbevia.icity.phone.a.b.result.ListResponse getProductList(String pageIndex, String activeKey) {
    StringBuilder sb = new StringBuilder();
    sb.append("http://server.example/TradeServiceAction!product_list.action");
    sb.append("?").append("page_index").append("=").append(pageIndex);
    sb.append("&").append("active_key").append("=").append(activeKey);
    String page = HttpUtils.fetchString(sb.toString());
    // The product page is parsed by parseProductList; the page_index value is passed through as
    // the caller gives it.
    com.elbevia.icity.phone.a.b.result.ListResponse resp = ApiResponseParser.parseProductList(page);
    return resp;
  }

  public static ContentResponse getProductDetail(String productId, String userName,
      String activeKey) {
    StringBuilder sb = new StringBuilder();
    sb.append("http://server.example/TradeServiceAction!product_detail.action");
    sb.append("?").append("product_id").append("=").append(productId);
    // Besides the product id, the detail query carries user_name as well as active_key.
    sb.append("&").append("user_name").append("=").append(userName);
    sb.append("&").append("active_key").append("=").append(activeKey);
    String page = HttpUtils.fetchString(sb.toString());
    // The detail reply is parsed by parseProductDetail into a ContentResponse.
    ContentResponse resp = ApiResponseParser.parseProductDetail(page);
    return resp;
  }

  /**
   * Account details are requested by posting a form and are parsed by parseAccountResult into an
   * ImageListResult.
   */
  public static ImageListResult getAccountInfo(String username, String password, String activeKey) {
    HttpPost httppost =
        new HttpPost("http://server.example/TradeServiceAction!info_account.action");
    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    try {
      entity.addPart("user_name", new StringBody(username, Charset.forName("UTF-8")));
      entity.addPart("hash_password", new StringBody(password, Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    String result = sendMultipart(httppost, entity);
    if (result != null) {
      return ApiResponseParser.parseAccountResult(result);
    } else {
      return null;
    }
  }

  public static ItemListResult getOrderList(String username, String password, String status,
      String pageIndex, String activeKey) {
    HttpPost httppost =
        new HttpPost("http://server.example/TradeServiceAction!order_list.action");
    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    try {
      entity.addPart("user_name", new StringBody(username, Charset.forName("UTF-8")));
      entity.addPart("hash_password", new StringBody(password, Charset.forName("UTF-8")));
      // The status and page_index values are sent as strings exactly as the caller passes them.
      entity.addPart("status", new StringBody(status, Charset.forName("UTF-8")));
      entity.addPart("page_index", new StringBody(pageIndex, Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }

    String result = sendMultipart(httppost, entity);
    if (result != null) {
      // The order list reply is parsed by parseOrderList into an ItemListResult.
      return ApiResponseParser.parseOrderList(result);
    } else {
      return null;
    }
  }

  public static CommentListResult getTaskList(String userName, String password, String activeKey) {
    HttpPost httppost = new HttpPost("http://server.example/TaskServiceAction!list.action");

    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    try {
      entity.addPart("user_name", new StringBody(userName, Charset.forName("UTF-8")));
      entity.addPart("hash_password", new StringBody(password, Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }

    String result = sendMultipart(httppost, entity);
    if (result != null) {
      // The task list reply is parsed by parseTaskList into a CommentListResult.
      return ApiResponseParser.parseTaskList(result);
    } else {
      return null;
    }
  }

  public static ObjectResult updateTaskStatus(String username, String password, String taskId,
      String activeKey) {
    // The update form takes the same credentials as the task list plus the id of the task to
    // change.
    HttpPost httppost = new HttpPost("http://server.example/TaskServiceAction!update.action");
    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    try {
      entity.addPart("user_name", new StringBody(username, Charset.forName("UTF-8")));
      entity.addPart("hash_password", new StringBody(password, Charset.forName("UTF-8")));
      entity.addPart("task_id", new StringBody(taskId, Charset.forName("UTF-8")));
      // task_status is always the fixed string "11", so callers choose only which task to update,
      // not which status it gets.
      entity.addPart("task_status", new StringBody("11", Charset.forName("UTF-8")));
      entity.addPart("active_key", new StringBody(activeKey, Charset.forName("UTF-8")));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    String result = sendMultipart(httppost, entity);
    if (result != null) {
      // The reply is parsed by parseTaskResult into an ObjectResult; a null return again means
      // sendMultipart got no usable 200 body.
      return ApiResponseParser.parseTaskResult(result);
    } else {
      return null;
    }
  }
}
