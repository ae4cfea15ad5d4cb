/*
 * Stores and queries user agent records, each linking a client user GUID to an agent GUID, on top
 * of the generic domain base. Lookups take an onlyAvailable flag. When it is true, repository
 * queries are given the current time so that only records available at that moment are returned.
 * When it is false, every record for the GUID is returned. Deletes work on one client with many
 * agents, or on many clients with one agent.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.spring.data.PageUtil;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.UserAgent;
import com.melnelor.dasc.account.api.UserAgentDmn;
import com.melnelor.dasc.account.impl.jpa.UserAgentEntity;
import com.melnelor.dasc.account.impl.jpa.UserAgentRepo;
import com.melnelor.dasc.fieldValidate.api.FieldValidateDefinitionDmn;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

/**
 * 用户代理服务实现
 */
@Component
public class UserAgentDmnImpl extends GenericDmnImpl<UserAgentEntity,Integer> implements UserAgentDmn {

    @Autowired
    UserAgentRepo userAgentRepo;
    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    /**
     * findAll() returns agents ordered by startTime, earliest first.
     */
    Sort defaultSort = PageUtil.getSort(Sort.Direction.ASC,"startTime");

    @Override
    public String getEntityName() {
        return "用户代理";
    }

    @Override
    public GuidCrudRepository<UserAgentEntity, Integer> getRepository() {
        return userAgentRepo;
    }

    @Override
    public UserAgent add(UserAgent userAgent) {
        // An argument that is already an entity is saved as it is; any other UserAgent is first
        // copied into a new UserAgentEntity.
        UserAgentEntity entity=(userAgent instanceof UserAgentEntity)?(UserAgentEntity)userAgent:BeanHelper.copyProperties(userAgent, UserAgentEntity.class);
        return save(entity);
    }

    @Override
    public UserAgent modify(UserAgentEntity agent) {
        return null;
    }

    @Override
    public List<UserAgent> findByClientGuid(String clientGuid, Boolean onlyAvailable) {
        // onlyAvailable is unboxed, so passing null throws NullPointerException.
        if(onlyAvailable){
            // new Date() is read on each call, so availability is judged at the moment of the
            // call.
            return userAgentRepo.findAvailableAgent(clientGuid,new Date());
        }
        return userAgentRepo.findByClientGuid(clientGuid);
    }

    @Override
    public List<UserAgent> findByAgentGuid(String agentGuid, Boolean onlyAvailable) {
        if(onlyAvailable){
            return userAgentRepo.findAvailableClient(agentGuid,new Date());
        }
        return userAgentRepo.findByAgentGuid(agentGuid);
    }

    @Override
    public void delete(String clientGuid, Collection<String> agentGuids) {
        // Removes the listed agents of a single client; the overload below removes one agent from
        // many clients.
        userAgentRepo.deleteByClientGuidAndAgentGuids(clientGuid, agentGuids);
    }

    @Override
    public void delete(Collection<String> clientGuids,String agentGuid) {
        userAgentRepo.deleteByClientGuidInAndAgentGuid(clientGuids,agentGuid);
    }

    @Override
    public List<UserAgent> findAll() {
        return findAll(defaultSort);
    }

    @Override
    public UserAgent getByClientGuidAndAgentGuid(String clientGuid, String agentGuid, Boolean onlyAvailable) {
        if(onlyAvailable){
            // The available path goes through a list query and takes its first row, while the
            // other path asks the repository for a single record.
            return findOneAvailable(clientGuid, agentGuid);
        }else {
            return userAgentRepo.findOneByClientGuidAndAgentGuid(clientGuid, agentGuid);
        }
    }

    UserAgent findOneAvailable(String clientGuid, String agentGuid){
        UserAgent one = null;
        // If several available records match, the first one in repository order is returned; none
        // gives null.
        List<UserAgent> userAgents = userAgentRepo.findAvailable(clientGuid,agentGuid,new Date());
        if(CollectionUtils.isNotEmpty(userAgents)){
            one=userAgents.get(0);
        }
        return one;
    }

    @Override
    public List<String> getClientGuidByAgentGuid(String agentGuid) {
        return userAgentRepo.findClientGuidByAgentGuid(agentGuid);
    }

    @Override
    public List<String> getAgentGuidByClientGuid(String clientGuid) {
        return userAgentRepo.findAgentGuidByClientGuid(clientGuid);
    }
}
