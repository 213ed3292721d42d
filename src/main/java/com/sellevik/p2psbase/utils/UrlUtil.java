package com.sellevik.p2psbase.utils;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for parsing and building URLs.
 */
public class UrlUtil {
	
	/** File extensions recognised by the extension matchers **/
	private static final String SUFFIXES = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|txt|html|zip|java|doc|pdf|PDF";
	/**
	 * Appends the given parameters to the query string of the URL.
	 * 
	 * @param  url
	 * @param  params
	 * @return the URL with the parameters appended
	 */
	public static String addParams(String url, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder(url);
		// A '?' is always present before the loop, so every pair can be prefixed with '&'.
		if (sb.indexOf("?") < 0) {
			sb.append('?');
		}
		for (String key : params.keySet()) {
			sb.append('&');
			sb.append(key);
			sb.append('=');
			sb.append(String.valueOf(params.get(key)));
		}
		// Removes the '&' placed right after '?'. For example, addParams("a", {x=1}) builds
		// "a?&x=1" and returns "a?x=1". With an empty map the result ends in a bare '?'.
		return sb.toString().replace("?&", "?");
	}

	/**
	 * Parses the query parameters of the URL into a map.
	 * 
	 * @param url
	 * @return Map<String,Object>
	 */
	public static Map<String, Object> getParams(String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		String[] params = null;
		String uParams = UrlUtil.truncateUrlPage(url);
		if (null == uParams) {
			return map;
		}
		// Only the text between the first and second '=' is kept as the value, so "k=a=b" stores
		// "a". A URL without a query gives an empty map.
		String[] strParams = uParams.split("[&]");
		int count = strParams.length;
		for (int i = 0; i < count; i++) {
			params = strParams[i].split("[=]");
			// key=value pair
			if (params.length > 1)
				map.put(params[0], params[1]);
			else {
				// key without a value
				if (!params[0].equals(""))
					map.put(params[0], "");
			}
		}
		return map;
	}

	/**
	 * Parses the query parameters of the URL into the bundle. For share URLs
	 * everything after "webUrl=" is kept as a single value.
	 * 
	 * @param bundle
	 * @param url
	 * @return the filled bundle
	 */
	public static Bundle getParams(Bundle bundle, String url) {
		if (null == bundle) {
			bundle = new Bundle();
		}
		String[] params = null;
		String strParams[] = null;

		String uParams = UrlUtil.truncateUrlPage(url);
		if (null != uParams) {
			// On share URLs everything after "&webUrl" is kept as one value, so any '&' or '='
			// inside the embedded URL survives.
			if (url.contains("rst://rstsocial/share")) {
				try {
					String uStr = uParams;
					// If "&webUrl" is absent, indexOf returns -1 and substring throws. The
					// exception is caught, strParams stays null and the bundle is returned without
					// other keys.
					String paramsPart = uStr.substring(0, uStr.indexOf("&webUrl"));
					String webUrlPart = uStr.substring(
							uStr.indexOf("&webUrl") + 1, uStr.length());
					strParams = paramsPart.split("[&]");
					// skip the "webUrl=" prefix
					String webUrl = webUrlPart.substring(7, webUrlPart.length());
					// A value of a single character is stored as an empty string.
					if (webUrl.length() > 1) {
						bundle.putString("webUrl", webUrl);
					} else {
						bundle.putString("webUrl", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				strParams = uParams.split("[&]");
			}

			if (strParams == null) {
				return bundle;
			}

			int count = strParams.length;
			for (int i = 0; i < count; i++) {
				params = strParams[i].split("[=]");
				// key=value pair
				if (params.length > 1) {
					bundle.putString(params[0], params[1]);
				} else {
					// key without a value
					if (!params[0].equals(""))
						bundle.putString(params[0], "");
				}
			}
		}
		return bundle;
	}

	/**
	 * Returns the part between "://" and the query string.
	 * 
	 * @return
	 */
	public static String getPath(String urls) {
		String path = "";
		if (urls.contains("?")) {
			if (urls.contains("://")) {
				path = urls.substring(urls.indexOf("://") + 3,
						urls.indexOf("?"));
			}
		} else {
			if (urls.contains("://")) {
				path = urls.substring(urls.indexOf("://") + 3);
			}
		}
		return path;
	}

	/**
	 * Returns the scheme before "://".
	 * 
	 * @return
	 */
	public static String getProtocol(String urls) {
		String protocol = "";
		if (urls.contains("://")) {
			protocol = urls.substring(0, urls.indexOf("://"));
		}
		return protocol;
	}

	/**
	 * Returns the query string of the URL, or null if there is none.
	 * 
	 * @param url
	 * @return the query string
	 */
	private static String truncateUrlPage(String url) {
		String strAllParam = null;
		String str = url.trim();

		// share URLs keep everything after the first '?'
		if (url.contains("rst://rstsocial/share")) {
			// With no '?', indexOf gives -1, so the whole string is taken. A remainder of one
			// character or less leaves the result null.
			String afterQuery = str.substring(str.indexOf("?") + 1, str.length());
			if (afterQuery.length() > 1) {
				strAllParam = afterQuery;
			}
		} else {
			// Only the text between the first and second '?' is returned; anything after a further
			// '?' is dropped.
			String[] arrSplit = str.split("[?]");
			if (str.length() > 1) {

				if (arrSplit.length > 1) {
					if (arrSplit[1] != null) {
						return arrSplit[1];
					}
				}
			}
		}

		return strAllParam;
	}
	
	/**
	 * Returns the last known file extension found in the URL.
	 * @param path
	 * @return
	 */
	public static String getUrlExtensionName(String path){  
		// Group 1 holds the extension alone, and the last match wins. For "a/b.mp4?f=c.png" the
		// result is "png". Matching is case-sensitive, so of the uppercase forms only "PDF" is
		// found. No match yields "".
		String patter = "[\\w]+[\\.]("+SUFFIXES+")";
		Pattern p=Pattern.compile(patter);  
		Matcher m=p.matcher(path);  
		String name = "";
		try {
			while(m.find()){
				name= m.group(1);
			}
		} catch (Exception e) {
			LogUtils.error(e.getMessage());
		}
		return name;
	}  
	/**
	 * Returns the last file name with a known extension found in the URL.
	 * @param path
	 * @return
	 */
	public static String getUrlExtension(String path){
		 String patter = "[\\w]+[\\.]("+SUFFIXES+")";  
		 Pattern p=Pattern.compile(patter);  
		 Matcher m=p.matcher(path);  
		 String ext = "";
		 while(m.find()){
			 // Holds the whole match, for example "c.png" rather than "png".
			 ext=m.group();
		 }
		return ext;
	}  
	/**
	 * Turns a relative "./" URL into an absolute one.
	 * @param url
	 * @return
	 */
	public static String handleUrl(String url) {
		if (url == null) {
			return url;
		}
		if (url.startsWith("./")) {
			return "http://app-server.example/src/" + url.substring(2);
		}

		return url;
	}
	
	/**
	 * Splits the query string of the URL into key/value pairs.
	 * @param url
	 * @return
	 */
	public static Map<String,String> anlysisUrl(String url){
		Map<String,String> map = new HashMap<String, String>();
		if(url.contains("?")){
			String query = url.substring(url.indexOf("?")+1);
			if(url.contains("&")){
				String[] simples = query.split("&");
				for (int i = 0; i < simples.length; i++) {
					String[] s = simples[i].split("=");
					map.put(s[0], s.length > 1 ? s[1] : "");
				}
			}else{
				String[] simple = query.split("=");
				map.put(simple[0], simple.length > 1 ? simple[1] : "");
			}
		}
		return map;
	}
	
	/**
	 * Whether the URL is a social share URL.
	 * @param url
	 * @return
	 */
	public static Boolean isSocialShareUrl(String url){
		Boolean result = false;
		String protocol = getProtocol(url);
		String path = getPath(url);
		String[] paths = path.split("/");
		// Requires the scheme "p2ps" and a path beginning "shysocial/share". The query is already
		// excluded by getPath.
		if("p2ps".equals(protocol)){
			if(paths.length>1){
				String d = paths[0];
				String m = paths[1];
				if("shysocial".equals(d)&&"share".equals(m)){
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Whether the URL is a social auth URL.
	 * @param url
	 * @return
	 */
	public static Boolean isSocialAuthUrl(String url){
		Boolean result = false;
		String protocol = getProtocol(url);
		String path = getPath(url);
		String[] paths = path.split("/");
		// Same test as isSocialShareUrl, but the second path segment must be "auth".
		if("p2ps".equals(protocol)){
			if(paths.length>1){
				String d = paths[0];
				String m = paths[1];
				if("shysocial".equals(d)&&"auth".equals(m)){
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Whether the URL is a location map URL.
	 * @param url
	 * @return
	 */
	public static Boolean isLocationMapUrl(String url){
		Boolean result =false;
		String protocol = getProtocol(url);
		String path = getPath(url);
		String[] paths = path.split("/");
		if("p2ps".equals(protocol)){
			// String.split always returns at least one element, so this test always passes. An
			// empty path yields "" and fails the name check.
			if(paths.length>0){
				String d = paths[0];
				if("shylocation".equals(d)){
					result = true;
				}
			}
		}
		return  result;
	}
}
