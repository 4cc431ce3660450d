/*
 * Works out where the app keeps its cached data under the app's private files directory, and reads
 * and writes part of that data. Most methods only build path strings. The save/load/delete groups
 * use Java serialization on paths they build the same way, so a save and its load must build the
 * same string to find each other's file. Versioned doc files named <version>.<docId>.<ext> are
 * scanned to find the newest version. localizeImages rewrites cached HTML so that images point to
 * a local images/ folder. Every failure is printed and swallowed, and callers get back null, "", 0
 * or false instead.
 */
package com.elbevia.icity.phone.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.util.AesHexCipher;
import com.elbevia.icity.phone.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CachePaths {
	/**
	 * Each PATH_/MODE_ pair names a file and the folder under the files directory that holds it;
	 * the user profile adds a per-user folder between the two.
	 */
	public static final String PATH_SAVE_USER_PROFILE="user.file";
	public static final String MODE_SAVE_USER_PROFILE = "user";

	/**
	 * The channel list and the search history both use the "platform" mode, so their files sit
	 * side by side in filesDir/platform.
	 */
	public static final String PATH_SAVE_CHANNEL_LIST = "channellist.file";
	public static final String MODE_SAVE_CHANNELLIST = "platform";
	public static final String PATH_SAVE_SEARCH_HISTORY="search.history.file";
	public static final String MODE_SAVE_SEARCH_HISTORY="platform";
	/**
	 * Holds every value written by saveEncryptedPref.
	 */
	private static final String APP_SHARED_PREFERENCE_FILENAME="app.config.file";
	private static final String AES_CRYPT_KEY="YOUR_AES_KEY";
	/**
	 * Added to each entity name to form the preference key, so save, load and remove must all use
	 * it the same way.
	 */
	private static final String AES_SPECIAL_KEY_SUFFIX=".hsp";
	public static String getFeedbackUrl(){
		return "http://content.example/jsp/index/feedback.jsp";
	}
	public static String getPushFilePath(Context context){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/push").append("/").append("news.push.file").toString();
	}
	public static String getUserFilePath(Context context,String userName,String fileName){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/user/").append(userName).append("/").append(fileName).toString();
	}
	public static String getChannelFilePath(Context context,String filename){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/").append("channel.file").toString();
	}
	/**
	 * The filename is used exactly as given; callers pass a bare name and not a URL.
	 */
	public static String getImageCachePath(Context context,String filename){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/imagecache/").append(filename).toString();
	}
	public static String getCategoryFilePath(Context context,String channelId){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/").append(channelId).append("/").append("category.file").toString();
	}
	
	public static String getHotListPath(Context context){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/hot/").append("hotlist.file").toString();
	}
	public static String getProductPath(Context context,String productId,String fileName){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/webstore/product").append("/").append(productId).append("/").append(fileName).toString();
	}
	/**
	 * Places each name under the folder returned by getExplodeRoot.
	 */
	public static String getExplodeDirPath(Context context,String fileName){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/explode").append("/").append(fileName).toString();
	}
	/**
	 * For example, areaCode "a" and channelId "5" give .../platform/a/5/doclist.file.
	 */
	public static String getDocListPath(Context context,String areaCode,String channelId){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform").append("/").append(areaCode).append("/").append(channelId).append("/").append("doclist.file").toString();
	}
	public static String getDocImagePath(Context context,String docId,String docType,String imageFilename){
		// Doc type "40" selects the news tree; every other value selects the shop tree.
		if(docType.equals("40")){//news
			return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/news").append("/").append(docId).append("/images/").append(imageFilename).toString();
		}else{//shop
			return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/shop").append("/").append(docId).append("/images/").append(imageFilename).toString();
		}
	}
	// Rebuilds an <img> tag with its src pointing at the local images/ folder
	private static String buildLocalImageTag(Element element,String imageUrl){
		StringBuffer buffer=new StringBuffer();
		buffer.append("<img");
		Attributes attributes=element.attributes();
		if(attributes!=null){
			for(Attribute attribute:attributes){
				if(attribute.getKey().equals("src")){
					// Only the last path segment of imageUrl is kept, so "a/b/pic.jpg" gives
					// src="images/pic.jpg"; the rebuilt tag always ends in "/>".
					buffer.append(" src=\"images/"+stripPathPrefix(imageUrl)+"\"");
					continue;
				}
				// Every other attribute, data included, is copied with its value as parsed; if the
				// tag had no src attribute, the rebuilt tag has none either.
				buffer.append(" "+attribute.getKey()+"=\""+attribute.getValue()+"\"");
			}
		}
		return buffer.append("/>").toString();
	}
	// Points the <img> tags of a cached html file whose data attribute holds the url at the local copy
	public static void localizeImages(String htmlPath,String imageUrl){
		File file=new File(htmlPath);
		// A missing HTML file makes this a silent no-op.
		if(!file.exists()){
			return;
		}
		StringBuffer buffer=FileUtils.readFile(file);
		Document document;
		try {
			// Jsoup is used only to pick candidate tags; the edits are made to the raw text in
			// buffer, so the rest of the file keeps its exact layout.
			document=Jsoup.parse(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
			document=null;
		}
		if(document==null){
			return;
		}
		Elements elements;
		try {
			elements=document.select("img");
		} catch (Exception e) {
			e.printStackTrace();
			elements=null;
		}
		if(elements==null){
			return;
		}
		boolean changed=false;
		for(Element element:elements){
			String data=element.attr("data");
			// attr returns an empty string when data is absent, and this test is a substring
			// match, so a longer data value that contains imageUrl also passes here.
			if(data==null||data.indexOf(imageUrl)<=-1){
				continue;
			}
			// The text edit needs the exact text data="imageUrl"; if it is not found, the whole
			// loop stops, not just this tag.
			int dataIndex=buffer.indexOf("data=\""+imageUrl+"\"");
			if(dataIndex<0){
				break;
			}
			String head=buffer.substring(0,dataIndex);
			// The nearest "<img" before the attribute is taken as the start of the tag to replace.
			int tagStart=head.lastIndexOf("<img");
			if(tagStart<0){
				break;
			}
			// The offset of the first ">" after the data attribute, counted from dataIndex rather
			// than from the start of the buffer.
			int tagEnd=buffer.substring(dataIndex,buffer.length()).indexOf(">");
			if(tagEnd<0){
				break;
			}
			// head.length() equals dataIndex, so the replaced range ends just past the ">". For
			// example, with "<p><img data="u"/>", tagStart is 3, dataIndex is 8, tagEnd is 9 and
			// the end is 18. Both self-closed and plain tags are matched this way.
			buffer.replace(tagStart,head.length()+tagEnd+">".length(),buildLocalImageTag(element,imageUrl));
			changed=true;
		}
		// The file is rewritten only when at least one tag was replaced.
		if(changed){
			try {
				FileUtils.writeFile(htmlPath,buffer.toString(),false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static void saveUserProfile(Context context,UserInfo userInfo){
		if(userInfo==null){
			return;
		}
		// Only the fields copied below go into the new object, so no other UserInfo field is
		// persisted.
		UserInfo outUserInfo=new UserInfo();
		outUserInfo.userID=userInfo.userID;
		outUserInfo.userName=userInfo.userName;
		outUserInfo.nick=userInfo.nick;
		outUserInfo.sex=userInfo.sex;
		outUserInfo.head=userInfo.head;
		outUserInfo.birthdayYear=userInfo.birthdayYear;
		outUserInfo.birthdayMonth=userInfo.birthdayMonth;
		outUserInfo.birthdayDay=userInfo.birthdayDay;
		outUserInfo.introduction=userInfo.introduction;
		// Gives the same path as loadUserProfile, deleteUserProfile and getUserFilePath(context,
		// userName, PATH_SAVE_USER_PROFILE); a null userName is appended as the text "null".
		String fileName=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append(CachePaths.MODE_SAVE_USER_PROFILE).append("/").append(outUserInfo.userName).append("/").append(CachePaths.PATH_SAVE_USER_PROFILE).toString();
		File file=new File(fileName);
		// FileOutputStream does not create folders, so the per-user folder is made first.
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		ObjectOutputStream oos=null;
		try {
			oos=new ObjectOutputStream(new FileOutputStream(fileName));
			oos.writeObject(outUserInfo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(oos!=null){
				try{
					oos.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static UserInfo loadUserProfile(Context context,String userName){
		String filePath=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append(CachePaths.MODE_SAVE_USER_PROFILE).append("/").append(userName).append("/").append(CachePaths.PATH_SAVE_USER_PROFILE).toString();
		UserInfo userInfo=null;
		// Returns null when the file is missing, cannot be read, or holds an object that is not a
		// UserInfo.
		if((new File(filePath)).exists()){
			ObjectInputStream ois=null;
			try {
				ois=new ObjectInputStream(new FileInputStream(filePath));
				Object object=ois.readObject();
				if(object instanceof UserInfo){
					userInfo=(UserInfo)object;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}finally{
				if(ois!=null){
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return userInfo;
	}
	public static void deleteUserProfile(Context context,String userName){
		String filePath=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append(CachePaths.MODE_SAVE_USER_PROFILE).append("/").append(userName).append("/").append(CachePaths.PATH_SAVE_USER_PROFILE).toString();
		File file=new File(filePath);
		if(file.exists()){
			file.delete();
		}
	}
	public static void saveEncryptedPref (Context context,
			String entity, String value) {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences share = context.getSharedPreferences(
				APP_SHARED_PREFERENCE_FILENAME, 0);
		SharedPreferences.Editor edit = share.edit();
		String valueString = "";
		try {
			// If encryption throws, the key is still written, holding an empty string.
			valueString = AesHexCipher.encryptToHex(AES_CRYPT_KEY, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edit.putString(entity+AES_SPECIAL_KEY_SUFFIX, valueString);
		// commit writes the value synchronously before this method returns.
		edit.commit();
	}

	public static String loadEncryptedPref(Context context, String entity) {
		SharedPreferences share = context.getSharedPreferences(
				APP_SHARED_PREFERENCE_FILENAME, 0);
		// A missing key gives "", which is still passed to decryption; any exception from
		// decryption makes this method return "".
		String valueString=share.getString(entity+AES_SPECIAL_KEY_SUFFIX, "");
		String value="";
		try {
			value= AesHexCipher.decryptFromHex(AES_CRYPT_KEY, valueString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	public static void removePref(Context context, String entity) {
		SharedPreferences share = context.getSharedPreferences(
				APP_SHARED_PREFERENCE_FILENAME, 0);
		SharedPreferences.Editor edit = share.edit();
		// Removes only the suffixed key, which matches how saveEncryptedPref stores it.
		edit.remove(entity+AES_SPECIAL_KEY_SUFFIX);
		edit.commit();
	}
	public static String getExplodeRoot(Context context){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/explode").toString();
	}
	public static List loadChannelList(Context context){
		List tmpList=null;
		String filePath=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append(MODE_SAVE_CHANNELLIST)
				.append("/").append(PATH_SAVE_CHANNEL_LIST)
				.toString();
		File file=new File(filePath);
		// Returns null when the file is missing, cannot be read, or does not hold a List.
		if(file.exists()){
			ObjectInputStream ois=null;
			try {
				ois=new ObjectInputStream(new FileInputStream(new File(filePath)));
				Object object=ois.readObject();
				if(object instanceof List){
					tmpList=(List)object;	
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}finally{
				if(ois!=null){
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return tmpList;
	}
	public static void saveChannelList(Context context,List list){
		if(list==null){
			return;
		}
		// Unlike saveUserProfile, no folders are created here, so filesDir/platform must already
		// exist; otherwise the FileNotFoundException is printed and nothing is saved.
		String filePath=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append(MODE_SAVE_CHANNELLIST)
				.append("/").append(PATH_SAVE_CHANNEL_LIST)
				.toString();
		ObjectOutputStream oos=null;
		try {
			oos=new ObjectOutputStream(new FileOutputStream(filePath));
			oos.writeObject(list);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(oos!=null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static String getNewsImagePath(Context context,String doc,String img){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/news").append("/").append(doc).append("/").append("images/").append(img).toString();
	}
	public static String getShopImagePath(Context context,String doc,String img){
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/shop").append("/").append(doc).append("/").append("images/").append(img).toString();
	}
	public static String getShopFilePath(Context context,String docId,String version){
		// For example, docId "7" and version "3" give .../platform/docs/shop/7/3.7.file.
		// getLatestShopIndex reads the leading "3" back out of such names.
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/shop").append("/").append(docId)
				.append("/").append(version).append(".").append(docId).append(".file").toString();
	}
	public static String getNewsHtmlPath(Context context,String docId,String version){
	//	/platform/docs/news/<docId>/<version>.<docId>.html
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/news").append("/").append(docId).append("/").append(version).append(".").append(docId).append(".html").toString();
	}
	public static void saveSearchHistory(Context context,List list){
		if(list==null){
			return;
		}
		String filePath=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append(MODE_SAVE_SEARCH_HISTORY)
				.append("/").append(PATH_SAVE_SEARCH_HISTORY)
				.toString();
		ObjectOutputStream oos=null;
		try {
			// Overwrites the whole file; entries are neither merged with nor limited to any
			// earlier history.
			oos=new ObjectOutputStream(new FileOutputStream(filePath));
			oos.writeObject(list);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(oos!=null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static List loadSearchHistory(Context context){
		List tmpList=null;
		String filePath=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append(MODE_SAVE_SEARCH_HISTORY)
				.append("/").append(PATH_SAVE_SEARCH_HISTORY)
				.toString();
		// There is no exists check here: a missing file ends in a caught FileNotFoundException,
		// and null is returned.
		ObjectInputStream ois=null;
		try {
			ois=new ObjectInputStream(new FileInputStream(new File(filePath)));
			Object object=ois.readObject();
			if(object instanceof List){
				tmpList=(List)object;	
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(ois!=null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return tmpList;
	}
	
	public static void deleteSearchHistory(Context context){
		// Builds the same path as the save and load methods, so deleting makes loadSearchHistory
		// return null.
		String filePath=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append(MODE_SAVE_SEARCH_HISTORY)
				.append("/").append(PATH_SAVE_SEARCH_HISTORY)
				.toString();
		File file=new File(filePath);
		if(file.exists()){
			file.delete();
		}
	}
	public static String getItemImagePath(Context context,ProductInfo productInfo){
		// Returns "" unless productInfo, its id and its size are all present and non-empty.
		if(productInfo!=null&&productInfo.getId()!=null&&productInfo.getSize()!=null&&!productInfo.getId().equals("")&&!productInfo.getSize().equals("")){
			// Stock "40" selects the news tree; "50" and every other value select the shop tree.
			// For example, stock "40", id "12" and size "img/p.jpg" give
			// .../platform/docs/news/12/images/p.jpg.
			if(productInfo.getStock().equals("40")){
				return getNewsImagePath(context,productInfo.getId(),CachePaths.stripPathPrefix(productInfo.getSize()));
			}else if(productInfo.getStock().equals("50")){
				return getShopImagePath(context,productInfo.getId(),CachePaths.stripPathPrefix(productInfo.getSize()));
			}else{
				return getShopImagePath(context,productInfo.getId(),CachePaths.stripPathPrefix(productInfo.getSize()));
			}
		}else{
			return "";
		}
	}
	public static String getShareText(String title){
		// Places the title between a fixed prefix and suffix.
		return new StringBuilder().append("#\u5206\u4eab\u638c\u4e0a\u5357\u5145#").append(title).append(" @\u638c\u4e0a\u5357\u5145").toString();
	}
	
	public static String getShareUrl(String id){
		return "http://content.example/ShareAction!share.action?id="+id;
	}
	/**
	 * "a/b/c.jpg" gives "c.jpg", "c.jpg" is returned unchanged, a trailing slash as in "a/" gives
	 * "", and null or "" come back as they are.
	 */
	public static String stripPathPrefix(String path) {
		if (path != null && !path.equals("")) {
			int index = path.lastIndexOf("/");
			if (index >= 0) {
				return path.substring(index + 1);
			}
		}
		return path;
	}

	public static void clearNewsDocs(Context context,String docId){
		String dirString=new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/news").append("/").append(docId).append("/").toString();
		File dir=new File(dirString);
		if(dir.exists()&&dir.isDirectory()){
			// File.delete fails on a folder that is not empty, so only files and empty subfolders
			// are removed; "images" is skipped so cached pictures outlive the versioned documents.
			for(File file:dir.listFiles()){
				if(!file.getName().equals("images")){
					file.delete();
				}
			}
		}
	}
	public static void clearShopDocs(Context context,String docId){
		String dirString=new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/shop").append("/").append(docId).append("/").toString();
		File dir=new File(dirString);
		if(dir.exists()&&dir.isDirectory()){
			// Does the same as clearNewsDocs, but on the shop tree.
			for(File file:dir.listFiles()){
				if(!file.getName().equals("images")){
					file.delete();
				}
			}
		}
	}
	public static int getLatestNewsIndex(Context context,String docId){
		String dirString=new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/news").append("/").append(docId).append("/").toString();
		File dir=new File(dirString);
		int tmpIndex=0;
		try{
			if(dir.exists()&&dir.isDirectory()){
				for(File file:dir.listFiles()){
					// Matches any name that ends in "html", even with no dot before it.
					if(file.getName().endsWith("html")){
						String[] names=file.getName().split("\\.");
						if(names.length>0){
							// For example, "3.7.html" splits into "3", "7" and "html", giving 3;
							// with "2.7.html" and "5.7.html" present, the result is 5.
							int index= Integer.parseInt(names[0]);
							if(index>tmpIndex){
								tmpIndex=index;
							}
						}
					}
				}
			}
		}catch(Exception e){
			// A single name whose first segment is not a number sets the whole result to 0, even
			// if valid versions were already found.
			tmpIndex=0;
		}
		// A missing folder also gives 0.
		return tmpIndex;
	}

	public static int getLatestShopIndex(Context context,String docId){
		String dirString=new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/docs/shop").append("/").append(docId).append("/").toString();
		File dir=new File(dirString);
		int tmpIndex=0;
		try{
			if(dir.exists()&&dir.isDirectory()){
				for(File file:dir.listFiles()){
					// Same scan as getLatestNewsIndex, but over names ending in "file", which
					// getShopFilePath produces.
					if(file.getName().endsWith("file")){
						String[] names=file.getName().split("\\.");
						if(names.length>0){
							int index= Integer.parseInt(names[0]);
							if(index>tmpIndex){
								tmpIndex=index;
							}
						}
					}
				}
			}
		}catch(Exception e){
			tmpIndex=0;
		}
		return tmpIndex;
	}
	
	public static boolean extractResources(Context context){
		final boolean extracted=true;
		final boolean notextracted=false;
		ArrayList<String> pathList=new ArrayList<String>();
		String rootPathString=new StringBuilder().append(context.getFilesDir().getPath()).append("/").append("platform").append("/").toString();
		// These five files act as markers; if any one is missing, the full archive is extracted
		// again.
		pathList.add(new StringBuilder().append(rootPathString).append("resource/css/style.css").toString());
		pathList.add(new StringBuilder().append(rootPathString).append("resource/css/fontsize.css").toString());
		pathList.add(new StringBuilder().append(rootPathString).append("resource/html_image_default.jpg").toString());
		pathList.add(new StringBuilder().append(rootPathString).append("resource/js/global.js").toString());
		pathList.add(new StringBuilder().append(rootPathString).append("resource/js/jquery-1.7.2.min.js").toString());
		boolean allExist=true;
		for(int i=0;i<pathList.size();i++){
			String path=pathList.get(i);
			File file=new File(path);
			if(!file.exists()){
				allExist=false;
				break;
			}
		}
		if(allExist){
			// When all markers exist, the assets are not opened at all.
			return extracted;
		}else{
			InputStream inputStream=null;
			try {
				// The archive is unpacked into the platform/ root, not into platform/resource/.
				inputStream = context.getAssets().open("resource.zip");
				if(inputStream!=null){
					FileUtils.unzip(inputStream, rootPathString);
				}else{
					return notextracted;
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Returns false when the asset cannot be opened or unpacking throws an
				// IOException.
				return notextracted;
			}finally{
				if(inputStream!=null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return extracted;
	}
	
	public static void clearResources(Context context){
		// Removing this folder deletes the marker files, so the next extractResources call unpacks
		// the archive again.
		FileUtils.deleteRecursively(new StringBuilder().append(context.getFilesDir().getPath()).append("/").append("platform").append("/").append("resource").toString());
	}
	
	public static String getFocusImagePath(Context context,OrderInfo orderInfo){
		// Uses the order's name as the folder and the last path segment of its price value as the
		// file name.
		return new StringBuilder().append(context.getFilesDir().getPath()).append("/").append("/platform/focus").append("/").append(orderInfo.getName()).append("/").append(stripPathPrefix(orderInfo.getPrice())).toString();
	}
	public static String getFocusFilePath(Context context,String areaCode,String channelId){
		// Channel id "0" is the top-level focus file, which ignores areaCode; any other id gets its
		// own file nested under areaCode.
		if(channelId.equals("0")){//top
			// This file sits directly in the focus folder, alongside the per-area subfolders.
			return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/focus").append("/").append("focus.file").toString();
		}else{//single focus
			return new StringBuilder().append(context.getFilesDir().getPath()).append("/platform/focus").append("/").append(areaCode).append("/").append(channelId).append("/").append("focus.file").toString();
		}
	}
}
