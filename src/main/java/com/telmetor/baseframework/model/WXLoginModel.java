/*
 * Login reply whose status comes from BaseModel and whose member data sits in data.
 */
package com.telmetor.baseframework.model;

public class WXLoginModel extends BaseModel {
	public MemberModel data;
}
