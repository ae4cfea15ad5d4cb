/*
 * Agent relationship between client and agent user guids; only its time window is settable through
 * this interface.
 */
package com.melnelor.dasc.account.api;

import java.util.Date;

/**
 * 用户代理：委托人（client）在一段时间内由代理人（agent）代理
 */
public interface UserAgent {

	String getGuid();

	String getClientGuid();

	String getAgentGuid();

	Date getStartTime();

	void setStartTime(Date startTime);

	Date getEndTime();

	void setEndTime(Date endTime);
}
