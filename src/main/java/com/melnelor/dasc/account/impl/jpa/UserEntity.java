/*
 * JPA entity for a user account. It holds identity fields, two stored passwords, state and lock
 * data, realm membership, ordering and contact details. RealmManagerRepo's queries depend on
 * several of these fields: they filter on realmGuid and on state 1, order by sortNo then userName,
 * and join on loginName.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.User;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户
 */
@Entity
@Table
public class UserEntity extends GUIDBaseEntity implements User {
    private static final long serialVersionUID = 1L;

    /**
     * 登录名
     */
    @Column(nullable = false, unique = true)
    private String loginName;

    /**
     * 用户名
     */
    @Column
    private String userName;

    /**
     * 登录密码（摘要）
     */
    @Column
    private String loginPwd;

    /**
     * 签字密码（摘要）
     */
    @Column
    private String signPwd;

    /**
     * 状态：1正常，2已挂起，3已离职
     */
    @Column
    private Integer state;

    /**
     * 是否锁定
     */
    @Column
    private Boolean isLocked;

    /**
     * 登录失败次数
     */
    @Column
    private Integer loginFailCount;

    /**
     * 所属域
     */
    @Column
    private String realmGuid;

    /**
     * Primary ordering key in RealmManagerRepo's user lists, with userName breaking ties; users
     * with equal sortNo are ordered by user name.
     */
    @Column
    private Integer sortNo;

    /**
     * 用户类型：1系统用户，2普通用户
     */
    @Column
    private Integer userType;

    /**
     * Unlike loginName, the mobilephone, email and jobNumber columns declare no unique constraint,
     * so the database accepts duplicate values.
     */
    @Column
    private String mobilephone;

    @Column
    private String email;

    /**
     * 工号
     */
    @Column
    private String jobNumber;

    @Column
    private String remark;

    @Column
    private String iconUrl;

    @Column
    private String postcode;

    /**
     * 预留字段（同步到LDAP的userPassword）
     */
    @Column
    private String reservedStr1;

    /**
     * loginName is declared non-null and unique, so with a JPA-generated schema, a second user
     * with the same login name is rejected on insert. RealmManagerRepo.getRealmByLoginName joins
     * on this field.
     */
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * PwdHistory records changes to loginPwd under type 1 and to signPwd under type 2.
     */
    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getSignPwd() {
        return signPwd;
    }

    public void setSignPwd(String signPwd) {
        this.signPwd = signPwd;
    }

    /**
     * Only state-1 users appear in RealmManagerRepo's candidate manager queries, so users in state
     * 2 or 3 are left out.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * isLocked and loginFailCount use wrapper types, so unset values read as null rather than
     * false or 0; code that increments the count has to allow for null.
     */
    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public Integer getLoginFailCount() {
        return loginFailCount;
    }

    public void setLoginFailCount(Integer loginFailCount) {
        this.loginFailCount = loginFailCount;
    }

    /**
     * findUserOfRealmNotManager matches this field against the realm being managed.
     */
    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getReservedStr1() {
        return reservedStr1;
    }

    public void setReservedStr1(String reservedStr1) {
        this.reservedStr1 = reservedStr1;
    }
}
