/*
 * Carries one agent relationship to callers. Besides the guids and the time window that UserAgent
 * exposes, it holds the client's and agent's names and the agent's login name. It has no behavior
 * beyond getters and setters.
 */
package com.melnelor.dasc.account.api;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserAgentDTO {

	/**
	 * Public, static and non-final, so all instances and any caller share this one formatter. Its
	 * pattern renders a Date as a four-digit year, a two-digit month and a two-digit day joined by
	 * hyphens, with no time of day.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private String guid;
	private String clientGuid;
	/**
	 * The name fields and the agent login name are extra to UserAgent, which exposes guids only.
	 */
	private String clientName;
	private String agentGuid;
	private String agentName;
	private String agentLoginName;
	private Date startTime;
	private Date endTime;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getClientGuid() {
		return clientGuid;
	}

	public void setClientGuid(String clientGuid) {
		this.clientGuid = clientGuid;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getAgentGuid() {
		return agentGuid;
	}

	public void setAgentGuid(String agentGuid) {
		this.agentGuid = agentGuid;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentLoginName() {
		return agentLoginName;
	}

	public void setAgentLoginName(String agentLoginName) {
		this.agentLoginName = agentLoginName;
	}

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
