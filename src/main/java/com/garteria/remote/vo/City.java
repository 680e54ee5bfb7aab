/*
 * Holds one city record as mutable properties, each read and written through its own getter and
 * setter with no checks or conversion.
 */
package com.garteria.remote.vo;

/**
 * Only the implicit no-argument constructor exists, so every field is null until its setter runs,
 * and without equals or hashCode two instances with equal codes stay distinct in sets and maps.
 */
public class City {

    /** 名称 */
    private String name;

    /** 机构名称 */
    private String formalName;

    /** 城市全名 */
    private String fullName;

    /** 代码 */
    private String code;

    /** 上级的代码 */
    private String parentCode;

    /** 类型 */
    private String type;

    /** 城市拼音 */
    private String pinyin;

    /** 城市拼音简写 */
    private String py;

    /** 首字母 */
    private String initial;

    /** 是否是热门城市 */
    private Short hot;

    public String getName() {
        return this.name;
    }

    public String getFormalName() {
        return this.formalName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * The parent code is a plain string, and nothing here checks it against another City's code.
     */
    public String getParentCode() {
        return this.parentCode;
    }

    public String getType() {
        return this.type;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getPy() {
        return this.py;
    }

    public String getInitial() {
        return this.initial;
    }

    /**
     * An unset flag returns null rather than zero, so unboxing it to a short throws
     * NullPointerException.
     */
    public Short getHot() {
        return this.hot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFormalName(String formalName) {
        this.formalName = formalName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    /**
     * Any Short, including null, is stored unchanged.
     */
    public void setHot(Short hot) {
        this.hot = hot;
    }

}
