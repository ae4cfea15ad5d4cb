/*
 * JPA entity placing an organization in a realm as a pair of guids. OrgSvcImpl.addOrg writes one
 * for each organization it creates.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 域中的机构
 */
@Entity
@Table
public class RealmOrgEntity extends GUIDBaseEntity {
    private static final long serialVersionUID = 1L;

    @Column
    private String realmGuid;

    /**
     * Set from the guid of the saved OrgEntity, so it is read only after that save.
     */
    @Column
    private String orgGuid;

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }
}
