/*
 * Stores realms through RealmRepo, counts name clashes for uniqueness checks, and returns pages of
 * realms as RealmDTO objects.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.spring.data.PageUtil;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.RealmDmn;
import com.melnelor.dasc.account.impl.jpa.RealmEntity;
import com.melnelor.dasc.account.impl.jpa.RealmRepo;
import com.melnelor.dcc.security.api.authorization.RealmDTO;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

/**
 * 域-实现
 */
@Component
public class RealmDmnImpl extends GenericDmnImpl<RealmEntity, Integer> implements RealmDmn {
    
    @Autowired
    RealmRepo realmRepo;

    @Override
    public String getEntityName() {
        return "域";
    }

    public GuidCrudRepository<RealmEntity, Integer> getRepository() {
        return realmRepo;
    }

    @Override
    public int countByNameAndGuidNot(String name, String guid) {
        if(StringUtils.isBlank(name)){
            throw new BusinessException("域的名称为空，不能完成查询。");
        }
        if(StringUtils.isBlank(guid)){
            guid = "/realms/list----";
        }
        return realmRepo.countByNameAndGuidNot(name, guid);
    }
    
    @Override
    public Page<RealmDTO> pageAll(Integer pageIndex, Integer pageSize) {
        Page<RealmEntity> page = realmRepo.findAll(PageUtil.getPageRequest(pageIndex, pageSize));
        return PageUtil.convertPage(page, RealmDTO.class);
    }

    @Override
    public String prepare() {
        return "";
    }


}
