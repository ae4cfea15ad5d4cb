/*
 * JPA entity for a realm, identified by the guid from GUIDBaseEntity and carrying a name whose
 * column is marked non-null; callers see it through the Realm interface.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.Realm;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 域
 */
@Entity
@Table
public class RealmEntity extends GUIDBaseEntity implements Realm {
    private static final long serialVersionUID = 1L;

    /**
     * 域名称
     */
    @Column(nullable = false)
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
