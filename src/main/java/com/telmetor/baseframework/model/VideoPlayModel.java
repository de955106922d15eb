/*
 * Playback wrapper built by ChannelDetail.getVideo that hands every lookup to its
 * VideoWithDefinitionModel. Each method copes with a null videoModel: validity false, an empty
 * definition map, default 0 and null URLs.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;
import java.util.HashMap;

public class VideoPlayModel  implements Serializable{
	
	/**
	 * 视频id
	 */
	public String videoId; //视频id
	
	/**
	 * 视频标签
	 */
	public String videoNo; //视频标签
	
	/**
	 * 存放的视频信息
	 */
	public VideoWithDefinitionModel videoModel;
	
	
	/**
	 * 如果videoModel 为空或者 清晰度信息为空，则无法播放
	 * 
	 * @return
	 */
	public boolean isUrlPlayValid(){
		// Valid only when an entry matching the default definition has a non-blank URL. With
		// default 1080 but only a 720 entry, this is false even though getPlayUrl(720) works.
		if(videoModel == null || videoModel.getDefaultDefinition() == null)
			return false;
		else
			return true;
	}
	
	/**
	 * 获取清晰度描述信息，Key：清晰度数值，value：清晰度描述
	 * 
	 * @return
	 */
	public HashMap<Integer,String> getDefinitions(){
		if(videoModel != null)
			return videoModel.getDefinitions();
		else
			return new HashMap<Integer, String>();
	}
	
	/**
	 * 获取指定的默认清晰度
	 * 
	 * @return
	 */
	public int getDefaultDefinition(){
		// Gives the raw default number even when no entry matches it.
		if(videoModel != null)
			return videoModel.defaultdefinition;
		else
			return 0;
	}
	
	/**
	 * 获取默认播放地址
	 * 
	 * @return
	 */
	public String getPlayUrl(){
		// Null whenever isUrlPlayValid() would be false.
		if(videoModel != null){
			VideoDefinition video = videoModel.getDefaultDefinition();
			if(video != null)
				return video.playurl;
			else
				return null;
		}else{
			return null;
		}
	} 
	
	/**
	 * 获取指定清晰度的播放地址
	 * 
	 * @param definition
	 * @return
	 * 
	 */
	public String getPlayUrl(int definition){
		// Exact match only: getPlayUrl(720) returns null if the list has 1080 alone or a 720 entry
		// with a blank URL.
		if(videoModel != null){
			VideoDefinition video = videoModel.getByDefinition(definition);
			if(video != null)
				return video.playurl;
			else
				return null;
		}else{
			return null;
		}
	} 
}
