/*
 * JPA entity for a role, exposed through the Role interface. Each role belongs to a realm through
 * realmGuid and sits in a tree through parentGuid, which getKey and getParentKey present to
 * tree-building code. getSortNo defaults a missing sort number to 9999 and writes that value back
 * into the field.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dcc.security.api.authorization.Role;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table
public class RoleEntity extends GUIDBaseEntity implements Role {
    protected static final long serialVersionUID = -6899941298977216091L;

    /**
     * 所属域ID
     */
    @Column(nullable = false)
    protected String realmGuid;

    /**
     * 角色名
     */
    @Column(nullable = false)
    protected String roleName;

    /**
     * 角色类型
     */
    @Column(nullable = false)
    protected Integer roleType;

    @Column
    protected String remark;

    /**
     * 父节点guid
     */
    @Column
    protected String parentGuid;

    /**
     * Required by the column definition; getSortNo never returns null even when this field is
     * null.
     */
    @Column(nullable = false)
    protected Integer sortNo;

    /**
     * 互斥类型
     */
    private Integer mutexType;

    @Override
    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    @Override
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public Integer getSortNo() {
        // Replaces null with 9999 and stores it, so the entity holds 9999 after the first read.
        sortNo = sortNo == null ? 9999 : sortNo;
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    @Override
    public Integer getMutexType() {
        return mutexType;
    }

    @Override
    public void setMutexType(Integer mutexType) {
        this.mutexType = mutexType;
    }

    @Override
    @Transient
    public String getKey() {
        // The key is the guid; @Transient marks these derived values as not persistent properties.
        return getGuid();
    }

    @Override
    @Transient
    public String getParentKey() {
        // Returns null instead of a parent guid that StringUtil.isEmpty reports as empty, which
        // marks the role as a root.
        return StringUtil.isEmpty(getParentGuid()) ? null : getParentGuid();
    }
}
