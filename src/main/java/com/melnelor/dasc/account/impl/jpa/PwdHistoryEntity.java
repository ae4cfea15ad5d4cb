/*
 * JPA entity storing one password change per row: the user's guid, the stored password value, its
 * kind and when it changed. It is exposed read-only through PwdHistory.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.account.api.PwdHistory;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 密码修改历史
 */
@Entity
@Table
public class PwdHistoryEntity extends GUIDBaseEntity implements PwdHistory {
    private static final long serialVersionUID = 1L;

    @Column
    private String userGuid;

    /**
     * Holds the value as given by the writer; UserEntity's field comments describe the user's
     * passwords as digests.
     */
    @Column
    private String pwd;

    /**
     * 1登录密码，2签字密码
     */
    @Column
    private Integer type;

    @Column
    private Date changeTime;

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * An Integer wrapper, so a row saved without a type returns null rather than 1 or 2.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Date getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(Date changeTime) {
        this.changeTime = changeTime;
    }
}
