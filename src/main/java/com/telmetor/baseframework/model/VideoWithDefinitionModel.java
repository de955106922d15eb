/*
 * Set of renditions for one video plus the number of the default one. Lookups scan the list by
 * index or definition number and skip entries without a URL. getDefinitions builds a
 * number-to-label map for choosing a quality.
 */
package com.telmetor.baseframework.model;

import com.telmetor.baseframework.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VideoWithDefinitionModel  implements Serializable{
	
	/**
	 * 默认清晰度
	 */
	public int defaultdefinition;
	
	/**
	 * 清晰度描述（不用时可以不填）
	 */
	public List<String> definitionDescription;
	
	/**
	 * 各清晰度的视频信息
	 */
	public List<VideoDefinition> definitions;
	
	/**
	 * 根据索引号来获取相应的Video
	 * 
	 * @param index
	 * @return
	 */
	public VideoDefinition getByIndex(int index){
		// Bounds are checked, so -1 or size() returns null instead of throwing.
		if(definitions != null && index >=0 && index < definitions.size())
			return definitions.get(index);
		else
			return null;
	}
	
	/**
	 * 根据清晰度来获取相应的Video
	 * 
	 * @param definition  清晰度
	 * @return
	 */
	public VideoDefinition getByDefinition(int definition){
		if(definitions == null)
			return null;
		// First usable match wins: for entries [720 with blank URL, 720 with URL "u"], the second
		// is returned.
		for(VideoDefinition item : definitions){
			if(item.definition == definition && StringUtils.isNotBlank(item.playurl))
				return item;
		}
		return null;
	}
	

	/**
	 * 根据默认清晰度，获取Video
	 * 
	 * @return
	 */
	public VideoDefinition getDefaultDefinition(){
		if(definitions == null)
			return null;
		for(VideoDefinition item : definitions){
			// Same scan as getByDefinition, keyed on defaultdefinition.
			if(item.definition == defaultdefinition && StringUtils.isNotBlank(item.playurl))
				return item;
		}
		return null;
	}
	
	/**
	 * 获取清晰度描述信息，Key：清晰度数值，value：清晰度描述
	 * 
	 * @return
	 */
	public HashMap<Integer,String> getDefinitions(){
		HashMap<Integer,String> maps = new HashMap<Integer, String>();
		if(definitions != null){
			for(VideoDefinition item : definitions){
				// Entries with blank URLs are included and duplicate numbers keep the last label,
				// so the map can offer a definition that getByDefinition returns null for.
				maps.put(item.definition, item.desp);
			}
		}
		return maps;
	}
}
