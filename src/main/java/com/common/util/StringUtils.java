/*
 * Static helpers that split a URL at its first '?' into page and query parts, parse the query into
 * a map, and Base64-encode or decode text through its UTF-8 bytes.
 */
package com.common.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
	
	/**
	 * 解析url
	 * @param url
	 * @return  a=1&b=2&c=3
	 */
	private static String TruncateUrlPage(String url){
        String strAllParam=null;
        String[] arrSplit=null;
        arrSplit=url.split("[?]");
        if(url.length()>1)
        {
            // Only the segment between the first '?' and any second '?' is kept. For "p?a=1&b" the
            // result is "a=1&b", and a URL of one character or none yields null.
            if(arrSplit.length>1)
            {
                if(arrSplit[1] != null)
                {
                    strAllParam=arrSplit[1];
                }
            }
        }
        return strAllParam;
	}
	
	/**
	 * 解析url
	 * @param url
	 * @return  URL格式参数
	 */
	public static Map URLRequest(String url) {
		Map mapRequest = new HashMap();
		String[] arrSplit=null;
		String strUrlParam=TruncateUrlPage(url);
		if(strUrlParam==null){
			return mapRequest;
		}
		arrSplit=strUrlParam.split("[&]");
		for(String strSplit:arrSplit){
			String[] arrSplitEqual=null;			
			arrSplitEqual= strSplit.split("[=]");			
			// A piece without '=' maps to an empty value, and empty pieces from "&&" are skipped.
			// Text after a second '=' is dropped, and a repeated key keeps its last value, so
			// "a=1&b" gives {a=1, b=}.
			if(arrSplitEqual.length>1){
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			}else{
				if(!arrSplitEqual[0].isEmpty()){  
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}
	
	public static String UrlPage(String strURL) {
		String strPage=null;
		String[] arrSplit=null;
		
		arrSplit=strURL.split("[?]");
		// An empty string returns null; otherwise the result is the text before the first '?', or
		// the whole URL when there is none.
		if(strURL.length()>0){
			if(arrSplit.length>=1){
				if(arrSplit[0] != null){
					strPage=arrSplit[0];
				}
			}
		}
		
		return strPage;
	}
	
	public static String encodeData( String strData ) {
		if(strData == null) {
			return null;
		}
		String ret = null;
		try {
			// Null input gives null, and a failed encoding leaves ret null. For example, "hi"
			// encodes to "aGk=".
			ret = new String(Base64.encodeBase64(strData.getBytes("utf-8")),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static String decodeData( String strData ) {
		if(strData == null) {
			return null;
		}
		String ret = null;
		try {
			ret = new String(Base64.decodeBase64(strData.getBytes("utf-8")),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
