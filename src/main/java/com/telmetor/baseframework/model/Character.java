/*
 * Actor entry with praise counts and flags; canClick reads the not-clickable flag.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;

public class Character implements Serializable{
    /**
     * Each constant equals the name of the field it sits beside.
     */
    public static final String ACTOR_NAME = "actorName";
    public static final String ACTOR_PIC = "actorPic";
    public static final String RELATED_ID = "relatedId";
    public static final String PRAISE_COUNT = "praiseCount";

    public String actorName;    //角色名称
    public String relatedId;     //关联端ID
    public String actorDesc;    //角色描述
    public String actorPic; //角色小图
    public String period;   //周期
    public String weekDesc; //周期说明
    public String praised;  //用户是否操作过，如果是Y，则表示已经操作，null没有操作，不为Y也标示没有操作
    public String isNotClick;//如果是Y，则表示该节目已经不可点赞
    public int praiseCount; //该节目点赞总数
    public int weekPraiseCount; //周期点赞总数

    /**
     * 是否可点赞
     * @return
     */
    public boolean canClick(){
        // Only "Y", in any letter case, blocks praising; null or any other value allows it.
        return !"Y".equalsIgnoreCase(isNotClick);
    }
}
