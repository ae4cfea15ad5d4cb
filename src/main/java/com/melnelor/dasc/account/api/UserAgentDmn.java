/*
 * Declares the domain contract for client–agent delegations stored as UserAgentEntity: adding and
 * editing them, finding them from either side with an optional in-period filter, deleting one side
 * against many of the other, and listing the guids of one side.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.UserAgentEntity;

import java.util.Collection;
import java.util.List;

public interface UserAgentDmn extends GenericDmn<UserAgentEntity, Integer> {

	UserAgent add(UserAgent userAgent);

	UserAgent modify(UserAgentEntity agent);

	/**
	 * @param onlyAvailable true时只查询当前时间在代理期间内的
	 */
	List<UserAgent> findByClientGuid(String clientGuid, Boolean onlyAvailable);

	List<UserAgent> findByAgentGuid(String agentGuid, Boolean onlyAvailable);

	void delete(String clientGuid, Collection<String> agentGuids);

	void delete(Collection<String> clientGuids, String agentGuid);

	List<UserAgent> findAll();

	UserAgent getByClientGuidAndAgentGuid(String clientGuid, String agentGuid, Boolean onlyAvailable);

	List<String> getClientGuidByAgentGuid(String agentGuid);

	List<String> getAgentGuidByClientGuid(String clientGuid);
}
