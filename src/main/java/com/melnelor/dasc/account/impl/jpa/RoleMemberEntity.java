/*
 * JPA entity adding a member to a role by guid, with a member type and a sort number. memberGuid
 * is a bare guid, and no link to a member table is declared here.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.RoleMember;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色成员
 */
@Entity
@Table
public class RoleMemberEntity extends GUIDBaseEntity implements RoleMember {
    private static final long serialVersionUID = 1L;

    @Column
    private String roleGuid;

    @Column
    private String memberGuid;

    /**
     * 成员类型
     */
    @Column
    private Integer memberType;

    /**
     * Ordering among a role's members; nothing in this class assigns it.
     */
    @Column
    private Integer sortNo;

    public String getRoleGuid() {
        return roleGuid;
    }

    public void setRoleGuid(String roleGuid) {
        this.roleGuid = roleGuid;
    }

    public String getMemberGuid() {
        return memberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    /**
     * An Integer wrapper, so an unset type reads as null; this class defines no values for it.
     */
    public Integer getMemberType() {
        return memberType;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
