/*
 * JPA entity for one station, tying a role to a user within an organization, all by guid, with a
 * sort number.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.Station;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 岗位：机构用户担任的角色
 */
@Entity
@Table
public class StationEntity extends GUIDBaseEntity implements Station {
    private static final long serialVersionUID = 1L;

    /**
     * No constraint stops the same organization, user and role from appearing twice; StationRepo's
     * exact lookup returns a List.
     */
    @Column
    private String orgGuid;

    @Column
    private String userGuid;

    @Column
    private String roleGuid;

    /**
     * StationRepo.findRoleGuidByOrgUser orders a user's role guids within an organization by this
     * value.
     */
    @Column
    private Integer sortNo;

    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getRoleGuid() {
        return roleGuid;
    }

    public void setRoleGuid(String roleGuid) {
        this.roleGuid = roleGuid;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
