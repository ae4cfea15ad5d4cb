/*
 * Spring component that backs OrgDmn with OrgRepo. GenericDmnImpl receives its repository and
 * entity label from the two overrides, and the parent lookup passes straight to the repository.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dcc.security.api.account.Org;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 机构
 */
@Component
public class OrgDmnImpl extends GenericDmnImpl<OrgEntity, Integer> implements OrgDmn {

	@Autowired
	OrgRepo orgRepo;

	@Override
	public String getEntityName() {
		// Entity label in Chinese, meaning organization, handed to the GenericDmnImpl base.
		return "机构";
	}

	@Override
	public GuidCrudRepository<OrgEntity, Integer> getRepository() {
		return orgRepo;
	}

	@Override
	public Org getParentByGuid(String orgGuid) {
		return orgRepo.getParentByGuid(orgGuid);
	}
}
