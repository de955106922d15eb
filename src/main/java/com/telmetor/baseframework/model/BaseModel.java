/*
 * Base class for every reply that BFJSONRequest parses, holding the status code and error text
 * that all replies share.
 */
package com.telmetor.baseframework.model;

import com.telmetor.baseframework.utils.StringUtils;

import java.io.Serializable;

public class BaseModel implements Serializable {
    /**
     * 返回码
     */
    public String code;
    /**
     * 错误内容
     */
    public String errormsg;

    /**
     * 接口调用是否成功
     */
    public boolean success() {
        // A blank or missing code also counts as success, so a reply whose JSON leaves out code
        // passes; "0000" matches in any letter case.
        return "0000".equalsIgnoreCase(code) || StringUtils.isBlank(code);
    }

}
