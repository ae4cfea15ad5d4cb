/*
 * JPA entity for one agent relationship: a client user, an agent user and an optional time window,
 * exposed through UserAgent.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.account.api.UserAgent;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户代理
 */
@Entity
@Table
public class UserAgentEntity extends GUIDBaseEntity implements UserAgent {
    private static final long serialVersionUID = 1L;

    /**
     * 委托人
     */
    @Column
    private String clientGuid;

    /**
     * 代理人
     */
    @Column
    private String agentGuid;

    /**
     * 代理开始时间，为空表示不限
     */
    @Column
    private Date startTime;

    /**
     * 代理结束时间，为空表示不限
     */
    @Column
    private Date endTime;

    public String getClientGuid() {
        return clientGuid;
    }

    public void setClientGuid(String clientGuid) {
        this.clientGuid = clientGuid;
    }

    public String getAgentGuid() {
        return agentGuid;
    }

    public void setAgentGuid(String agentGuid) {
        this.agentGuid = agentGuid;
    }

    /**
     * UserAgentRepo treats both bounds as inclusive. A relationship running from 09:00 to 17:00
     * matches a check at exactly 17:00 but not one at 17:01, and a null end matches any later
     * time.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
