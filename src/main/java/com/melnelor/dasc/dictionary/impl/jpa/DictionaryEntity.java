/*
 * JPA entity for one dictionary item, with three string columns; DictionaryRepo uses the type
 * column to load all items of one group.
 */
package com.melnelor.dasc.dictionary.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 字典项
 */
@Entity
@Table
public class DictionaryEntity extends GUIDBaseEntity {
    /**
     * A fixed serialVersionUID keeps the serialized form stable when fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 字典类型，"1"为用户级别
     */
    @Column
    private String type;

    /**
     * 取值
     */
    @Column
    private String mark;

    @Column
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
