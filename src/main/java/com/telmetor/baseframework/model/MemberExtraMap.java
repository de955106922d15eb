/*
 * Member sub-settings nested in MemberModel.extraMap; usedim starts as an empty string.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;

public class MemberExtraMap implements Serializable{

    public String usedim = "";   //默认渠道，是否使用第三方平台登陆

}
