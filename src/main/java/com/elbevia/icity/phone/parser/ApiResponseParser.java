/*
 * Turns JSON text from the server into the app's bean and result objects, with one static method
 * per response shape. Every field is read through getJsonString, which gives an empty string
 * instead of throwing for a missing key. Nested arrays are read through parseJsonArray, which
 * gives null instead of throwing. Wrapped replies carry a nested result object, which
 * parseErrorResult turns into a TripleField status before the payload is read. parseItemDetail
 * fans out to parseImageGroups, parseAddress and parseRelatedItems, and parseDailyMessages calls
 * parseNewsItems once per day; no state is shared, so calls may come in any order.
 */
package com.elbevia.icity.phone.parser;

import com.elbevia.icity.phone.data.bean.AddressInfo;
import com.elbevia.icity.phone.data.bean.ArticleInfo;
import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.data.bean.GroupList;
import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.data.bean.response.MessageResponse;
import com.elbevia.icity.phone.data.bean.entity.ContactDetail;
import com.elbevia.icity.phone.data.bean.entity.GroupInfo;
import com.elbevia.icity.phone.data.bean.entity.UserProfile;
import com.elbevia.icity.phone.a.b.model.ChannelEntry;
import com.elbevia.icity.phone.a.b.model.CommentListResult;
import com.elbevia.icity.phone.a.b.model.ImageListResult;
import com.elbevia.icity.phone.a.b.model.ItemListResult;
import com.elbevia.icity.phone.a.b.model.KeyValuePair;
import com.elbevia.icity.phone.a.b.model.ObjectResult;
import com.elbevia.icity.phone.a.b.model.Order;
import com.elbevia.icity.phone.a.b.model.TextResult;
import com.elbevia.icity.phone.a.b.model.TripleField;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.a.b.result.ContentData;
import com.elbevia.icity.phone.a.b.result.ContentResponse;
import com.elbevia.icity.phone.a.b.result.ListResponse;
import com.elbevia.icity.phone.a.b.result.StatusResponse;
import com.elbevia.icity.phone.app.data.entity.ItemDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields; each call builds fresh objects from its own input string.
 */
public class ApiResponseParser {

    /**
     * Reads the key as a string and falls back to an empty string when the lookup throws
     * JSONException, as for a missing key, printing the stack trace first. It never returns null,
     * so an absent field and an empty one look the same to callers. Nested objects and arrays are
     * also read through it, and their text is handed to another parser.
     */
    private static String getJsonString(JSONObject jsonObject, String key) {
        String string = "";
        try {
            string = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Builds one CategoryItem per element of a top-level JSON array, copying ten string fields by
     * key. Text that is not an array, or an empty array, gives an empty list. An element that is
     * not an object throws inside the loop, which turns the whole result into null, so callers see
     * three outcomes: a filled list, an empty list or null.
     */
    public static List parseServiceItems(String jsonString) {
        JSONArray jsonArray = null;
        List<CategoryItem> items = new ArrayList<CategoryItem>();
        try {
            jsonArray = parseJsonArray(jsonString);
            // parseJsonArray returns null for text it cannot parse, so bad input and an empty
            // array both end here with the still-empty list.
            if (jsonArray == null || jsonArray.length() <= 0)
                return items;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ci = jsonArray.getJSONObject(i);
                CategoryItem categoryItem = new CategoryItem();

                categoryItem.setId(getJsonString(ci, "id")); //id
                categoryItem.setName(getJsonString(ci, "name")); //name
                categoryItem.setGroupName(getJsonString(ci, "group_name")); //group_name
                categoryItem.setGroupId(getJsonString(ci, "group_id")); //group_id
                categoryItem.setCategoryStyle(getJsonString(ci, "category_style")); //category_style
                categoryItem.setDescription(getJsonString(ci, "description")); //description
                categoryItem.setIshot(getJsonString(ci, "ishot")); //ishot
                categoryItem.setIsshow(getJsonString(ci, "isshow")); //isshow
                categoryItem.setImageUrl(getJsonString(ci, "image_url")); //image_url
                categoryItem.setExternUrl(getJsonString(ci, "extern_url")); //extern_url
                items.add(categoryItem);
            }
        } catch (Exception e) {
            // Discards any items already added, so a partial list is never returned.
            items = null;
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Same flow as parseServiceItems, producing ArticleInfo beans from eight keys, with the same
     * three outcomes of filled list, empty list or null.
     */
    public static List parseDocCategories(String jsonString) {
        JSONArray jsonArray = null;
        List<ArticleInfo> items = new ArrayList<ArticleInfo>();
        try {
            jsonArray = parseJsonArray(jsonString);
            if (jsonArray == null || jsonArray.length() <= 0)
                return items;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ci = jsonArray.getJSONObject(i);
                ArticleInfo articleInfo = new ArticleInfo();

                // Only the position of each line decides which bean field receives which key, so
                // keep each key with its setter when editing.
                articleInfo.setTitle(getJsonString(ci, "id")); //id
                articleInfo.setSubtitle(getJsonString(ci, "parent_id")); //parent_id
                articleInfo.setSummary(getJsonString(ci, "title")); //title
                articleInfo.setContent(getJsonString(ci, "category_style")); //category_style
                articleInfo.setAuthor(getJsonString(ci, "type")); //type
                articleInfo.setSource(getJsonString(ci, "isshow")); //isshow
                articleInfo.setDate(getJsonString(ci, "image_url")); //image_url
                articleInfo.setLink(getJsonString(ci, "doc_total")); //doc_total
                items.add(articleInfo);
            }
        } catch (Exception e) {
            items = null;
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Same array-to-list flow, producing ProductInfo beans from thirteen keys. parseDailyMessages
     * also calls it on each day's msg text, so changing its empty or null outcomes changes what
     * each GroupList holds.
     */
    public static List parseNewsItems(String jsonString) {
        JSONArray jsonArray = null;
        List<ProductInfo> items = new ArrayList<ProductInfo>();
        try {
            jsonArray = parseJsonArray(jsonString);
            if (jsonArray == null || jsonArray.length() <= 0)
                return items;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ci = jsonArray.getJSONObject(i);
                ProductInfo productInfo = new ProductInfo();

                productInfo.setId(getJsonString(ci, "id")); //id
                productInfo.setCategory(getJsonString(ci, "category_id")); //category_id
                productInfo.setSort(getJsonString(ci, "category_name")); //category_name
                productInfo.setTitle(getJsonString(ci, "title")); //title
                productInfo.setPrice(getJsonString(ci, "description")); //description
                productInfo.setStock(getJsonString(ci, "type")); //type
                productInfo.setUnit(getJsonString(ci, "content_style")); //content_style
                productInfo.setBrand(getJsonString(ci, "publish_date")); //publish_date
                productInfo.setColor(getJsonString(ci, "comment_total")); //comment_total
                productInfo.setSize(getJsonString(ci, "image_url")); //image_url
                productInfo.setWeight(getJsonString(ci, "source")); //source
                productInfo.setOrigin(getJsonString(ci, "version")); //version
                productInfo.setRemark(getJsonString(ci, "extern_url")); //extern_url
                items.add(productInfo);
            }
        } catch (Exception e) {
            items = null;
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Same array-to-list flow, producing OrderInfo beans from ten keys: an element that is not an
     * object nulls the result, and an unparseable or empty array gives an empty list.
     */
    public static List parseDocItems(String jsonString) {
        JSONArray jsonArray = null;
        List<OrderInfo> items = new ArrayList<OrderInfo>();
        try {
            jsonArray = parseJsonArray(jsonString);
            if (jsonArray == null || jsonArray.length() <= 0)
                return items;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ci = jsonArray.getJSONObject(i);
                OrderInfo orderInfo = new OrderInfo();

                orderInfo.setName(getJsonString(ci, "id")); //id
                orderInfo.setCode(getJsonString(ci, "doc_id")); //doc_id
                orderInfo.setType(getJsonString(ci, "parent_id")); //parent_id
                orderInfo.setLevel(getJsonString(ci, "content_style")); //content_style
                orderInfo.setStatus(getJsonString(ci, "title")); //title
                orderInfo.setCount(getJsonString(ci, "description")); //description
                orderInfo.setTotal(getJsonString(ci, "version")); //version
                orderInfo.setPrice(getJsonString(ci, "image_url")); //image_url
                orderInfo.setRemark(getJsonString(ci, "extern_url")); //extern_url
                orderInfo.setCreateTime(getJsonString(ci, "type")); //type
                items.add(orderInfo);
            }
        } catch (Exception e) {
            items = null;
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Parses one detail object into an ItemDetail: fourteen plain string fields, then four nested
     * values handed to their own parsers. Returns null for an empty object, or when any step
     * throws, such as when the text is not a JSON object.
     */
    public static ItemDetail parseItemDetail(String jsonString) {
        ItemDetail itemDetail;
        try {
            itemDetail = new ItemDetail();

            JSONObject jsonObject = new JSONObject(jsonString);
            // An empty object such as {} has length 0 and gives null, rather than a bean with
            // every field empty.
            if (jsonObject == null || jsonObject.length() < 1) {
                itemDetail = null;
                return itemDetail;
            }

            // Because getJsonString falls back to an empty string, each setter in this block runs
            // for every key, absent ones included. An absent key prints its stack trace once per
            // lookup.
            if (getJsonString(jsonObject, "id") != null)
                itemDetail.setName(getJsonString(jsonObject, "id"));
            if (getJsonString(jsonObject, "type") != null)
                itemDetail.setCode(getJsonString(jsonObject, "type"));
            if (getJsonString(jsonObject, "content_style") != null)
                itemDetail.setType(getJsonString(jsonObject, "content_style"));
            if (getJsonString(jsonObject, "name") != null)
                itemDetail.setStatus(getJsonString(jsonObject, "name"));
            if (getJsonString(jsonObject, "description") != null)
                itemDetail.setLevel(getJsonString(jsonObject, "description"));
            if (getJsonString(jsonObject, "image_head") != null)
                itemDetail.setTitle(getJsonString(jsonObject, "image_head"));
            if (getJsonString(jsonObject, "telephone") != null)
                itemDetail.setUrl(getJsonString(jsonObject, "telephone"));
            if (getJsonString(jsonObject, "email") != null)
                itemDetail.setImageUrl(getJsonString(jsonObject, "email"));
            if (getJsonString(jsonObject, "other_contact_info") != null)
                itemDetail.setCreateTime(getJsonString(jsonObject, "other_contact_info"));
            if (getJsonString(jsonObject, "qq") != null)
                itemDetail.setDescription(getJsonString(jsonObject, "qq"));
            if (getJsonString(jsonObject, "keyword") != null)
                itemDetail.setUpdateTime(getJsonString(jsonObject, "keyword"));
            if (getJsonString(jsonObject, "des_basic") != null)
                itemDetail.setTotal(getJsonString(jsonObject, "des_basic"));
            if (getJsonString(jsonObject, "des_detail") != null)
                itemDetail.setRemark(getJsonString(jsonObject, "des_detail"));
            if (getJsonString(jsonObject, "version") != null)
                itemDetail.setExtra(getJsonString(jsonObject, "version"));

            // images and videos share one group-of-items shape, so both go through
            // parseImageGroups; their results land in setItems and setDetails respectively.
            String images = getJsonString(jsonObject, "images");
            if (images != null)
                itemDetail.setItems(parseImageGroups(images));

            String videos = getJsonString(jsonObject, "videos");
            if (videos != null)
                itemDetail.setDetails(parseImageGroups(videos));

            // The address value is a nested object whose text parseAddress parses again. If that
            // fails, parseAddress returns null, and null is stored as the header without failing
            // the whole detail.
            String contacts = getJsonString(jsonObject, "address");
            if (contacts != null)
                itemDetail.setHeader(parseAddress(contacts));

            // parseRelatedItems returns an empty list instead of throwing, so a bad related value
            // never turns the detail into null.
            String related = getJsonString(jsonObject, "related");
            if (related != null)
                itemDetail.setRecords(parseRelatedItems(related));
        } catch (Exception e) {
            itemDetail = null;
            e.printStackTrace();
        }
        return itemDetail;
    }

    /**
     * Groups news by day. Each element of the outer array gives one GroupList whose name is the
     * date and whose items come from parsing the element's msg text with parseNewsItems. Unlike
     * the plain list parsers, a failure clears the list instead of returning null, so the caller
     * always gets a list.
     */
    public static ArrayList parseDailyMessages(String jsonString) {
        JSONArray jsonArray = null;
        ArrayList<GroupList> result = new ArrayList<GroupList>();

        // Sits outside the try because parseJsonArray already catches its own parse errors and
        // returns null.
        jsonArray = parseJsonArray(jsonString);
        try {
            if (jsonArray == null || jsonArray.length() <= 0)
                return result;

            for (int i = 0; i < jsonArray.length(); i++) {
                GroupList task = new GroupList();
                JSONObject object = jsonArray.getJSONObject(i);

                task.setGroupName(getJsonString(object, "date")); //date
                // A missing msg gives an empty list from parseNewsItems. A msg array with a
                // non-object element gives null items for that day, and the other days are
                // unaffected.
                task.setItems(parseNewsItems(getJsonString(object, "msg")));
                result.add(task);
            }
        } catch (Exception e) {
            // Drops the days already added, leaving an empty list. For example, if the second of
            // three elements is not an object, the first day is removed and the result is empty.
            result.clear();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads five keys of an update reply (downUrl, equType, name, description, version) into the
     * five string setters of AddressInfo, in that order. Returns null only when the text is not a
     * JSON object; missing keys give empty fields.
     */
    public static AddressInfo parseUpdateInfo(String jsonString) {
        JSONObject jsonObject = null;
        AddressInfo info = null;
        try {
            jsonObject = new JSONObject(jsonString);
            info = new AddressInfo();

            info.setProvince(getJsonString(jsonObject, "downUrl"));
            info.setCity(getJsonString(jsonObject, "equType"));
            info.setDistrict(getJsonString(jsonObject, "name"));
            info.setZipCode(getJsonString(jsonObject, "description")); //description
            info.setPhone(getJsonString(jsonObject, "version")); //version

        } catch (Exception e) {
            info = null;
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Builds a UserResult from a login reply: the nested result object becomes the status, and the
     * user fields sit at the top level beside it. Returns null only when the text itself is not a
     * JSON object.
     */
    public static UserResult parseLoginResult(String jsonString) {
        JSONObject jsonObject = null;
        UserResult result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new UserResult();

            // If result is absent, getJsonString gives an empty string and parseErrorResult fails
            // to parse it and returns null. Status is then null while the user is still filled, so
            // check status for null before reading it.
            result.status = parseErrorResult(getJsonString(jsonObject, "result"));

            // The user bean is built even when status reports an error; any key the reply omits
            // comes out as an empty field.
            UserInfo info = new UserInfo();
            info.userName = getJsonString(jsonObject, "user_name"); //name
            info.userID = getJsonString(jsonObject, "user_id"); //id
            info.hashPassword = getJsonString(jsonObject, "hash_password"); //password
            info.nick = getJsonString(jsonObject, "nick");
            info.sex = getJsonString(jsonObject, "sex");
            info.head = getJsonString(jsonObject, "head");
            info.birthdayYear = getJsonString(jsonObject, "birthday_year");
            info.birthdayMonth = getJsonString(jsonObject, "birthday_month");
            info.birthdayDay = getJsonString(jsonObject, "birthday_day");
            info.introduction = getJsonString(jsonObject, "introduction"); //introduction
            
            result.user = info;
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a status plus a list array of products into a ListResponse, turning each element into
     * a ContentData with six product fields. entries is set to a list even when list is absent,
     * empty or not an array; in those cases the list is empty.
     */
    public static ListResponse parseProductList(String jsonString) {
        JSONObject jsonObject = null;
        ListResponse result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new ListResponse();

            result.status = parseErrorResult(getJsonString(jsonObject, "result"));

            ArrayList<ContentData> contentList = new ArrayList<ContentData>();
            // The list value is read as text and parsed again, so a missing key reaches
            // parseJsonArray as an empty string and comes back null.
            JSONArray jsonArray = parseJsonArray(getJsonString(jsonObject, "list"));
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContentData product = new ContentData();
                    JSONObject object = jsonArray.getJSONObject(i);

                    product.id = getJsonString(object, "product_id"); // product_id
                    product.name = getJsonString(object, "product_name"); // product_name
                    product.price = getJsonString(object, "product_price"); // product_price
                    product.image = getJsonString(object, "product_image"); // product_image
                    product.stock = getJsonString(object, "product_stock"); // product_stock
                    product.tradable = getJsonString(object, "product_tradable"); // product_tradable
                    contentList.add(product);
                }
            }
            // Assigned after the loop, so a non-object element throws before this point and the
            // whole response becomes null.
            result.entries = contentList;
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses one product into a ContentResponse: the status from result, nine product fields from
     * the top level, and an image list from product_imagelist. Any exception, including a
     * non-object element in the image list, makes the whole response null.
     */
    public static ContentResponse parseProductDetail(String jsonString) {
        JSONObject jsonObject = null;
        ContentResponse result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new ContentResponse();

            result.status = parseErrorResult(getJsonString(jsonObject, "result"));

            ContentData product = new ContentData();
            product.id = getJsonString(jsonObject, "product_id"); // product_id
            product.name = getJsonString(jsonObject, "product_name"); // product_name
            product.price = getJsonString(jsonObject, "product_price"); // product_price
            product.image = getJsonString(jsonObject, "product_image"); // product_image
            product.stock = getJsonString(jsonObject, "product_stock"); // product_stock
            product.tradable = getJsonString(jsonObject, "product_tradable"); // product_tradable
            product.description = getJsonString(jsonObject, "product_description"); // product_description
            product.limit = getJsonString(jsonObject, "product_limit"); // product_limit
            product.userLimit = getJsonString(jsonObject, "user_limit"); // user_limit

            // Each image is kept as a StatusResponse whose message field holds the url; no other
            // key of an image entry is read.
            ArrayList<StatusResponse> imageList = new ArrayList<StatusResponse>();
            JSONArray jsonArray = parseJsonArray(getJsonString(jsonObject, "product_imagelist"));
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    StatusResponse image = new StatusResponse();
                    JSONObject object = jsonArray.getJSONObject(i);
                    image.message = getJsonString(object, "url"); // url
                    imageList.add(image);
                }
            }
            // images is set even when empty, so an absent image list gives an empty list rather
            // than null.
            product.images = imageList;
            result.content = product;
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the account array of a reply. Each entry becomes a KeyValuePair whose name is
     * money_num and whose value is money_unit; for example, {"money_num":"20","money_unit":"unit"}
     * gives name 20 and value unit.
     */
    public static ImageListResult parseAccountResult(String jsonString) {
        JSONObject jsonObject = null;
        ImageListResult result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new ImageListResult();

            result.status = parseErrorResult(getJsonString(jsonObject, "result"));

            ArrayList<KeyValuePair> priceList = new ArrayList<KeyValuePair>();
            JSONArray jsonArray = parseJsonArray(getJsonString(jsonObject, "account"));
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    KeyValuePair price = new KeyValuePair();
                    JSONObject object = jsonArray.getJSONObject(i);
                    price.name = getJsonString(object, "money_num"); // money_num
                    price.value = getJsonString(object, "money_unit"); // money_unit
                    priceList.add(price);
                }
            }
            result.items = priceList;
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the data.bean.response ListResponse rather than the imported a.b.result one, which is
     * why the type is written out in full. Each comment_list element gives one Comment with eight
     * fields. A missing or unparseable list gives an empty list, and a non-object element nulls
     * the response.
     */
    public static com.elbevia.icity.phone.data.bean.response.ListResponse parseCommentList(String jsonString) {
        JSONObject jsonObject = null;
        com.elbevia.icity.phone.data.bean.response.ListResponse result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new com.elbevia.icity.phone.data.bean.response.ListResponse();

            result.status = parseErrorResult(getJsonString(jsonObject, "result"));

            ArrayList<com.elbevia.icity.phone.data.bean.response.Comment> comments = new ArrayList<com.elbevia.icity.phone.data.bean.response.Comment>();
            JSONArray jsonArray = parseJsonArray(getJsonString(jsonObject, "comment_list"));
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    com.elbevia.icity.phone.data.bean.response.Comment comment = new com.elbevia.icity.phone.data.bean.response.Comment();
                    JSONObject object = jsonArray.getJSONObject(i);

                    comment.id = getJsonString(object, "comment_id"); // comment_id
                    comment.content = getJsonString(object, "content"); // content
                    comment.userName = getJsonString(object, "user_name"); // user_name
                    comment.nick = getJsonString(object, "nick"); // nick
                    comment.sex = getJsonString(object, "sex"); // sex
                    comment.head = getJsonString(object, "head"); // head
                    comment.createTime = getJsonString(object, "create_time"); // create_time
                    comment.location = getJsonString(object, "location"); // location
                    comments.add(comment);
                }
            }
            result.list = comments;
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the same eight comment fields as parseCommentList, but from the top level of a single
     * reply, and wraps them in a DetailResponse with its status.
     */
    public static com.elbevia.icity.phone.data.bean.response.DetailResponse parseCommentResult(String jsonString) {
        JSONObject jsonObject = null;
        com.elbevia.icity.phone.data.bean.response.DetailResponse detail = null;
        try {
            jsonObject = new JSONObject(jsonString);
            detail = new com.elbevia.icity.phone.data.bean.response.DetailResponse();

            detail.status = parseErrorResult(getJsonString(jsonObject, "result"));

            com.elbevia.icity.phone.data.bean.response.Comment comment = new com.elbevia.icity.phone.data.bean.response.Comment();
            comment.id = getJsonString(jsonObject, "comment_id"); // comment_id
            comment.content = getJsonString(jsonObject, "content"); // content
            comment.userName = getJsonString(jsonObject, "user_name"); // user_name
            comment.nick = getJsonString(jsonObject, "nick"); // nick
            comment.sex = getJsonString(jsonObject, "sex"); // sex
            comment.head = getJsonString(jsonObject, "head"); // head
            comment.createTime = getJsonString(jsonObject, "create_time"); // create_time
            comment.location = getJsonString(jsonObject, "location"); // location
            detail.detail = comment;
        } catch (Exception e) {
            detail = null;
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Stores doc_id in message and num in code of a MessageResponse, both as strings; for example,
     * {"doc_id":"7","num":"3"} gives message 7 and code 3.
     */
    public static MessageResponse parseDocCount(String jsonString) {
        JSONObject jsonObject = null;
        MessageResponse response = null;
        try {
            jsonObject = new JSONObject(jsonString);
            response = new MessageResponse();

            response.status = parseErrorResult(getJsonString(jsonObject, "result"));

            response.message = getJsonString(jsonObject, "doc_id");
            response.code = getJsonString(jsonObject, "num");
        } catch (Exception e) {
            response = null;
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads only the status and the order_id of a created order into a TextResult.
     */
    public static TextResult parseOrderResult(String jsonString) {
        JSONObject jsonObject = null;
        TextResult result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new TextResult();

            result.status = parseErrorResult(getJsonString(jsonObject, "result"));

            result.text = getJsonString(jsonObject, "order_id");
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each order_list element gives an Order with eight fields. The creation time comes only from
     * the key cteate_time, so a reply using any other key leaves createTime empty.
     */
    public static ItemListResult parseOrderList(String jsonString) {
        JSONObject jsonObject = null;
        ItemListResult result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new ItemListResult();

            result.status = parseErrorResult(getJsonString(jsonObject, "result"));

            ArrayList<Order> contentList = new ArrayList<Order>();
            JSONArray jsonArray = parseJsonArray(getJsonString(jsonObject, "order_list"));
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Order order = new Order();
                    JSONObject object = jsonArray.getJSONObject(i);

                    order.id = getJsonString(object, "order_id"); // order_id
                    order.status = getJsonString(object, "status"); // status
                    order.createTime = getJsonString(object, "cteate_time"); // cteate_time
                    order.userName = getJsonString(object, "user_name"); // user_name
                    order.nick = getJsonString(object, "nick"); // nick
                    order.productId = getJsonString(object, "product_id"); // product_id
                    order.productName = getJsonString(object, "product_name"); // product_name
                    order.productImage = getJsonString(object, "product_image"); // product_image
                    contentList.add(order);
                }
            }

            // Set after the loop, so a failure inside the loop makes the result null rather than
            // partial.
            result.items = contentList;
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each tasks element gives a ChannelEntry with eight fields. task_process is not read here;
     * only parseTaskResult reads it.
     */
    public static CommentListResult parseTaskList(String jsonString) {
        JSONObject jsonObject = null;
        CommentListResult result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new CommentListResult();

            result.status = parseErrorResult(getJsonString(jsonObject, "result"));

            ArrayList<ChannelEntry> channelList = new ArrayList<ChannelEntry>();
            JSONArray jsonArray = parseJsonArray(getJsonString(jsonObject, "tasks"));
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ChannelEntry channel = new ChannelEntry();
                    JSONObject object = jsonArray.getJSONObject(i);

                    channel.id = getJsonString(object, "task_id"); // task_id
                    channel.kind = getJsonString(object, "type"); // type
                    channel.name = getJsonString(object, "name"); // name
                    channel.description = getJsonString(object, "description"); // description
                    channel.timesPerDay = getJsonString(object, "times_perday"); // times_perday
                    channel.status = getJsonString(object, "status"); // status
                    channel.enable = getJsonString(object, "enable"); // enable
                    channel.reward = getJsonString(object, "reward"); // reward
                    channelList.add(channel);
                }
            }
            result.items = channelList;
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads one task from the top level: the same eight fields as parseTaskList plus task_process,
     * wrapped in an ObjectResult with its status.
     */
    public static ObjectResult parseTaskResult(String jsonString) {
        JSONObject jsonObject = null;
        ObjectResult detail = null;
        try {
            jsonObject = new JSONObject(jsonString);
            detail = new ObjectResult();

            detail.status = parseErrorResult(getJsonString(jsonObject, "result"));

            ChannelEntry channel = new ChannelEntry();
            channel.id = getJsonString(jsonObject, "task_id"); // task_id
            channel.kind = getJsonString(jsonObject, "type"); // type
            channel.name = getJsonString(jsonObject, "name"); // name
            channel.description = getJsonString(jsonObject, "description"); // description
            channel.timesPerDay = getJsonString(jsonObject, "times_perday"); // times_perday
            channel.status = getJsonString(jsonObject, "status"); // status
            channel.enable = getJsonString(jsonObject, "enable"); // enable
            channel.reward = getJsonString(jsonObject, "reward"); // reward
            channel.process = getJsonString(jsonObject, "task_process"); // task_process
            detail.detail = channel;
        } catch (Exception e) {
            detail = null;
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Turns the nested status object into a TripleField: error goes to id, title to name and
     * message to url. Every wrapped-reply parser calls it on the text of its result key. Returns
     * null when that text is not a JSON object, which includes the empty string given for a
     * missing result.
     */
    public static TripleField parseErrorResult(String jsonString) {
        JSONObject jsonObject = null;
        TripleField result = null;
        try {
            jsonObject = new JSONObject(jsonString);
            result = new TripleField();

            result.id = getJsonString(jsonObject, "error");
            result.name = getJsonString(jsonObject, "title");
            result.url = getJsonString(jsonObject, "message");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Reads six location keys (city, building, district, street, longitude, latitude) into the six
     * string setters of ContactDetail, in that order, keeping the coordinates as text. Returns
     * null when the text is not a JSON object, such as the empty string parseItemDetail passes for
     * a missing address.
     */
    private static ContactDetail parseAddress(String jsonString) {
        JSONObject jsonObject = null;
        ContactDetail address = null;
        try {
            // The bean is created before parsing, so the catch must reset it to null; otherwise
            // bad input would return an empty bean.
            address = new ContactDetail();

            jsonObject = new JSONObject(jsonString);
            if (getJsonString(jsonObject, "city") != null)
                address.setName(getJsonString(jsonObject, "city")); //city
            if (getJsonString(jsonObject, "building") != null)
                address.setAddress(getJsonString(jsonObject, "building")); //building
            if (getJsonString(jsonObject, "district") != null)
                address.setPhone(getJsonString(jsonObject, "district")); //district
            if (getJsonString(jsonObject, "street") != null)
                address.setEmail(getJsonString(jsonObject, "street")); //street
            if (getJsonString(jsonObject, "longitude") != null)
                address.setZip(getJsonString(jsonObject, "longitude")); //longitude
            if (getJsonString(jsonObject, "latitude") != null)
                address.setRemark(getJsonString(jsonObject, "latitude")); //latitude

        } catch (Exception e) {
            address = null;
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Maps each related element to a UserProfile using seven keys. Unlike the public list parsers,
     * it never returns null: an unparseable array gives an empty list, and any failing element
     * clears the list.
     */
    private static ArrayList parseRelatedItems(String jsonString) {
        ArrayList resutltArray = new ArrayList();
        JSONArray jsonArray = null;
        jsonArray = parseJsonArray(jsonString);
        try {
            // Only null is tested here; an empty array just skips the loop.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    UserProfile profile = new UserProfile();
                    JSONObject object = jsonArray.getJSONObject(i);

                    if (getJsonString(object, "id") != null)
                        profile.setId(getJsonString(object, "id")); //id

                    if (getJsonString(object, "type") != null)
                        profile.setGender(getJsonString(object, "type")); //type

                    if (getJsonString(object, "name") != null)
                        profile.setName(getJsonString(object, "name")); //name

                    if (getJsonString(object, "image_url") != null)
                        profile.setAvatar(getJsonString(object, "image_url")); //image_url

                    if (getJsonString(object, "content_style") != null)
                        profile.setBirthday(getJsonString(object, "content_style")); //content_style

                    if (getJsonString(object, "version") != null)
                        profile.setPhone(getJsonString(object, "version")); //version

                    if (getJsonString(object, "extern_url") != null)
                        profile.setEmail(getJsonString(object, "extern_url")); //extern_url

                    resutltArray.add(profile);
                }
            }
        } catch (Exception e) {
            // Clearing rather than nulling keeps parseItemDetail from storing null records.
            resutltArray.clear();
            e.printStackTrace();
        }
        return resutltArray;
    }

    /**
     * Parses an array of groups, each with a group_name and a group_items array of url and des
     * pairs, into GroupInfo beans. The items are data.bean.entity KeyValuePair objects, a
     * different class from the imported a.b.model KeyValuePair. Used for both the images and the
     * videos of a detail.
     */
    private static ArrayList parseImageGroups(String jsonString) {
        ArrayList resutltArray = new ArrayList();
        JSONArray groupArray = null;
        groupArray = parseJsonArray(jsonString);
        try {
            if (groupArray != null) {
                for (int i = 0; i < groupArray.length(); i++) {
                    GroupInfo groupInfo = new GroupInfo();

                    JSONObject groupObject = groupArray.getJSONObject(i);
                    if (getJsonString(groupObject, "group_name") != null)
                        groupInfo.setName(getJsonString(groupObject, "group_name")); //group_name

                    // A group without "group_items" reads as "", so parseJsonArray yields null
                    // here. That group then gets an empty item list.
                    String items = getJsonString(groupObject, "group_items");
                    if (items != null) {
                        ArrayList itemsArray = new ArrayList();
                        JSONArray itemArray = parseJsonArray(items);
                        // The null test sits in the loop condition, so an unparseable items value
                        // runs zero iterations and leaves an empty list instead of throwing a
                        // NullPointerException.
                        for (int j = 0; itemArray != null && j < itemArray.length(); j++) {
                            com.elbevia.icity.phone.data.bean.entity.KeyValuePair itemInfo = new com.elbevia.icity.phone.data.bean.entity.KeyValuePair();
                            JSONObject itemObject = itemArray.getJSONObject(j);
                            // url goes into the key and des into the value, so readers take the
                            // link from the key; for example, {"url":"a.jpg","des":"front"} gives
                            // key a.jpg and value front.
                            if (getJsonString(itemObject, "url") != null)
                                itemInfo.setKey(getJsonString(itemObject, "url")); //url
                            if (getJsonString(itemObject, "des") != null)
                                itemInfo.setValue(getJsonString(itemObject, "des")); //des

                            itemsArray.add(itemInfo);
                        }
                        groupInfo.setItems(itemsArray);
                    }

                    resutltArray.add(groupInfo);
                }
            }
        } catch (Exception e) {
            // A failing item at any depth clears every group, including groups parsed earlier, so
            // the result is all or nothing.
            resutltArray.clear();
            e.printStackTrace();
        }
        return resutltArray;
    }

    /**
     * Parses the text as a JSON array, or prints the stack trace and returns null when it is not
     * one, including the empty string getJsonString gives for a missing key. Callers test the
     * result for null instead of catching.
     */
    private static JSONArray parseJsonArray(String jsonString) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }
}
