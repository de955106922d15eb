/*
 * Member reply extending BaseModel so success() applies; string fields start empty, while host and
 * extraMap stay null until set.
 */
package com.telmetor.baseframework.model;

public class MemberModel extends BaseModel{
    public String memberId = "";
    public String nickname = "";
    public String headPic = "";
    public MemberExtraMap extraMap;
    public String opensources = "";
    public String host; // 消息接口地址
    public String memberToken="";   //用户的token

}
