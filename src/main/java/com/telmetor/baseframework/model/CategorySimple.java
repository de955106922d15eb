/*
 * Item-free copy of a Category, made by Category.getSimpleCategory, with the same module fields
 * and extra object but no data list and no combined model code.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 模块数据列表
 */
public class CategorySimple implements Serializable {
    /**
     * 模块ID
     */
    public String modelCode;
    /**
     * 二级ID
     */
    public String subModelCode;
    /**
     * 模块描述
     */
    public String modelDesc;
    /**
     * 模块名称
     */
    public String modelName;
    /**
     * 加载类<br>
     * 不同模块触发的类
     */
    public String launchclass;
    /**
     * 模块关联ID
     */
    public String relatedId;
    /**
     * 模板类型
     */
    public String templateType;

    /**
     * 其他信息
     */
    public Object modelExtra;

    public Object getStrFromExtra(String key) {
        try {
            if (modelExtra == null) return null;
            // A modelExtra that is not a Map throws ClassCastException here, which is caught so
            // the method returns null, the same as for a missing key.
            Map<String, Object> lhm = (Map<String, Object>) modelExtra;
            return lhm.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
