/*
 * Repository for agent relationships. Time-window queries find valid relationships from the client
 * side, from the agent side or for one pair. Other methods list by one side, fetch one pair,
 * bulk-delete by pairs and project guids. In every window query, a null bound counts as open.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface UserAgentRepo extends GuidCrudRepository<UserAgentEntity, Integer> {

	/**
	 * 委托人在某时刻有效的代理关系（该时刻在代理期间内）
	 */
	@Query("select ua from UserAgentEntity ua where ua.clientGuid = ?1 and (ua.startTime is null or ua.startTime <= ?2) and (ua.endTime is null or ua.endTime >= ?2) order by ua.startTime")
	List findAvailableAgent(String clientGuid, Date date);

	/**
	 * 代理人在某时刻有效的代理关系
	 */
	@Query("select ua from UserAgentEntity ua where ua.agentGuid = ?1 and (ua.startTime is null or ua.startTime <= ?2) and (ua.endTime is null or ua.endTime >= ?2) order by ua.startTime")
	List findAvailableClient(String agentGuid, Date date);

	/**
	 * Checks one client and agent pair at the given time; an empty list means no valid
	 * relationship then.
	 */
	@Query("select ua from UserAgentEntity ua where ua.clientGuid = ?1 and ua.agentGuid = ?2 and (ua.startTime is null or ua.startTime <= ?3) and (ua.endTime is null or ua.endTime >= ?3)")
	List findAvailable(String clientGuid, String agentGuid, Date date);

	/**
	 * Raw lists, so their elements need casting.
	 */
	List findByClientGuid(String clientGuid);

	List findByAgentGuid(String agentGuid);

	/**
	 * Single-result derived query: if more than one row matches the pair, Spring Data throws
	 * rather than picking one.
	 */
	UserAgentEntity findOneByClientGuidAndAgentGuid(String clientGuid, String agentGuid);

	@Modifying
	@Transactional
	@Query("delete from UserAgentEntity where clientGuid = ?1 and agentGuid in ?2")
	int deleteByClientGuidAndAgentGuids(String clientGuid, Collection<String> agentGuids);

	@Modifying
	@Transactional
	@Query("delete from UserAgentEntity where clientGuid in ?1 and agentGuid = ?2")
	int deleteByClientGuidInAndAgentGuid(Collection<String> clientGuids, String agentGuid);

	/**
	 * Guid projections with no time-window filter.
	 */
	@Query("select ua.clientGuid from UserAgentEntity ua where ua.agentGuid = ?1")
	List<String> findClientGuidByAgentGuid(String agentGuid);

	@Query("select ua.agentGuid from UserAgentEntity ua where ua.clientGuid = ?1")
	List<String> findAgentGuidByClientGuid(String clientGuid);
}
