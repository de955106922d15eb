/*
 * Module entry from a server reply: descriptive fields, a free-form extra object and the list of
 * data items. getSimpleCategory copies every field except dataDetail into a CategorySimple, so the
 * lighter copy can be passed around without the items. getStrFromExtra reads modelExtra as a
 * string-keyed map.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;
import java.util.Map;
import java.util.List;

public class Category implements Serializable {
    /**
     * 模块code，用于自定义模块
     */
    public String modelCode;
    /**
     * 子模块code，用于模块分级后子模块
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
     * 模块关联ID
     */
    public String relatedId;
    /**
     * 加载类<br>
     * 不同模块触发的类
     */
    public String launchclass;
    /**
     * 模板类型
     */
    public String templateType;

    /**
     * 其他信息
     */
    public Object modelExtra;

    /**
     * 包含的实际数据
     */
    public List<Object> dataDetail;

    /**
     * 根据列表转为简单的数组格式
     *
     * @return
     */
    public CategorySimple getSimpleCategory() {
        // Shallow copy: modelExtra is the same object reference in both, so changing its contents
        // through one shows in the other.
        CategorySimple mCate = new CategorySimple();
        mCate.launchclass = launchclass;
        mCate.modelCode = modelCode;
        mCate.modelDesc = modelDesc;
        mCate.modelName = modelName;
        mCate.templateType = templateType;
        mCate.relatedId = relatedId;
        mCate.subModelCode = subModelCode;
        mCate.modelExtra = modelExtra;
        return mCate;
    }

    /**
     * A null list counts as empty, so callers can test size without a null check.
     */
    public int size() {
        return dataDetail == null ? 0 : dataDetail.size();
    }

    public String getModelCode() {
        // Composite key; a null part prints as "null", e.g. modelCode "A" with no subModelCode
        // gives "A_null".
        return modelCode + "_" + subModelCode;
    }

    public Object getStrFromExtra(String key) {
        try {
            if (modelExtra == null) return null;
            // Only the cast to Map is checked at run time; if modelExtra holds anything else, the
            // ClassCastException is caught and null is returned. Despite the name, the value comes
            // back as whatever type is stored.
            Map<String, Object> lhm = (Map<String, Object>) modelExtra;
            return lhm.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
