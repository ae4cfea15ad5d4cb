/*
 * JPA entity linking a user to an organization. It stores each side both by guid and by Integer
 * id, plus a manager flag and a sort number.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.OrgUser;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 机构用户关系
 */
@Entity
@Table
public class OrgUserEntity extends GUIDBaseEntity implements OrgUser {
    private static final long serialVersionUID = 1L;

    /**
     * Each side is stored twice, as a guid and as an id, and this class does not tie the two
     * together, so code that changes one must change the other.
     */
    @Column
    private String orgGuid;

    @Column
    private Integer orgId;

    @Column
    private String userGuid;

    @Column
    private Integer userId;

    /**
     * 是否机构负责人
     */
    @Column
    private Boolean isManager;

    /**
     * Ordering value for the link; nothing in this class assigns it.
     */
    @Column
    private Integer sortNo;

    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * A Boolean wrapper, so an unset flag reads as null rather than false.
     */
    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
