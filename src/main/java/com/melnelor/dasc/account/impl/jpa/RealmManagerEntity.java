/*
 * JPA entity recording that a user manages a realm, as a pair of guids.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.account.api.RealmManager;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 域管理员
 */
@Entity
@Table
public class RealmManagerEntity extends GUIDBaseEntity implements RealmManager {
    private static final long serialVersionUID = 1L;

    /**
     * No uniqueness is declared on the pair, and RealmManagerRepo's lookup by both guids returns a
     * List.
     */
    @Column
    private String realmGuid;

    @Column
    private String userGuid;

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
