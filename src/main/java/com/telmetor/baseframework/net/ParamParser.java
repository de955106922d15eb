/*
 * Prepares OpenApi request parameters: it fills in client, device and member defaults, drops null
 * values, and signs the sorted key-value set. BFJSONRequest calls ParserParamsAPI once per POST
 * with the caller's map, which is changed in place and returned with sign and signmethod added.
 */
package com.telmetor.baseframework.net;

import android.os.Build;

import com.telmetor.baseframework.utils.ApiUtils;
import com.telmetor.baseframework.utils.Constant;
import com.telmetor.baseframework.utils.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ParamParser {
	/**
	 * Keys the caller already set win. A key present with a null value also blocks its default and
	 * is later dropped, so passing memberId as null sends no memberId at all.
	 */
	private static HashMap<String, String> getParaMaps(HashMap<String, String> params) {

		//app入口渠道
		if(!params.containsKey("appSource")) {
			params.put("appSource", Constant.APP_SOURCE);
		}

		//客户端操作系统类型(跟agent一致）
		if(!params.containsKey("osType")) {
			params.put("osType", "ANDROID");
		}

		//客户端操作系统版本
		if(!params.containsKey("osVersion")) {
			params.put("osVersion", Build.VERSION.RELEASE);
		}

		//版本号
		if(!params.containsKey("v")) {
			params.put("v", "1");
		}

		//客户端版本号
		if(!params.containsKey("appVersion")) {
			params.put("appVersion", Constant.APP_VERSION);
		}

		//客户端设备号
		if(!params.containsKey("deviceid")) {
			params.put("deviceid", Constant.APP_DEVICEID);
		}

		//手机型号
		if(!params.containsKey("mobileType")) {
			params.put("mobileType", Constant.APP_MOBILETYPE);
		}
		//手机IMEI号
		if(!params.containsKey("imei")) {
			params.put("imei", Constant.APP_IMEI);
		}

		//会员ID
		if(!params.containsKey("memberId")) {
			// Member values are read from UserUtil on each call, so a login change shows in the
			// next request; a null result is removed before signing.
			params.put("memberId", UserUtil.getMemberId());
		}

		//用户身份密钥
		if(!params.containsKey("memberToken")) {
			params.put("memberToken", UserUtil.getMemberEncode());
		}
		//客户端key参数
		if(!params.containsKey("appkey")) {
			params.put("appkey", Constant.APP_KEY);
		}
		return params;
	}
	
	/**
	 * OpenApi解析算法
	 * 
	 * @param params
	 * @return
	 */
	public static HashMap<String, String> ParserParamsAPI(HashMap<String, String> params){
		// Same map object as the caller's, so every change below also shows in the caller's map.
		params = getParaMaps(params);
		ArrayList<String> list = new ArrayList<String>();
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		// Null keys are collected first and removed after the loop, because removing from the map
		// while iterating its entry set would throw ConcurrentModificationException.
		ArrayList<String> mRemoveList = new ArrayList<String>(); 
		while (it.hasNext()) {
			Map.Entry<String, String> item = it.next();
			if (item.getValue() == null) {
				mRemoveList.add(item.getKey());
			}
			list.add(item.getKey());
		}
		int removeCount = mRemoveList.size(); //移除value为null的数据
		for (int i = 0; i < removeCount; i++) {
			params.remove(mRemoveList.get(i));
			list.remove(mRemoveList.get(i));
		}
		// Plain String order is case-sensitive, with uppercase before lowercase: "appSource" <
		// "appVersion" < "appkey", since 'S' and 'V' sort before 'k'.
		Collections.sort(list);
		int listSize = list.size();

		// A TreeMap keeps the same natural order, so the signer sees keys in that order.
		TreeMap<String,String> treeMap = new TreeMap<String, String>(); //对map进行排序
        for (int i = 0; i < listSize; i++) {
            treeMap.put(list.get(i),params.get(list.get(i)));
        }

        String sign = "";
        try {
            // The signature covers every parameter except sign and signmethod, which are added
            // afterwards.
            sign = ApiUtils.signRequest(treeMap,Constant.getPrivateKey());
        } catch (Exception e) {
        }
        
        // If signing throws, sign stays empty and the request is still sent with it.
        params.put("sign", sign);
        params.put("signmethod","MD5");

		return params;
	}
}
