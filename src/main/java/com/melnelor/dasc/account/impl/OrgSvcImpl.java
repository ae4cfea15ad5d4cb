/*
 * Creates an organization and links it to a realm inside one transaction. The input becomes an
 * OrgEntity, which is attached to its parent or to the top level and given the next sort number
 * among its siblings. It is then saved and recorded in a RealmOrgEntity under the saved guid.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgSvc;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dasc.account.impl.jpa.RealmOrgEntity;
import com.melnelor.dasc.account.impl.jpa.RealmOrgRepo;
import com.melnelor.dcc.security.api.account.Org;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 机构服务
 */
@Service
@Transactional
public class OrgSvcImpl implements OrgSvc {

	@Autowired
	OrgDmn orgDmn;

	@Autowired
	OrgRepo orgRepo;

	@Autowired
	RealmOrgRepo realmOrgRepo;

	@Override
	public Org addOrg(String realmGuid, String parentGuid, Org org) {
		// An OrgEntity passed in is modified and saved directly; any other Org is converted to a
		// new OrgEntity through BeanHelper.
		OrgEntity entity = org instanceof OrgEntity ? (OrgEntity) org : BeanHelper.copyProperties(org, OrgEntity.class);
		Integer maxSortNo;
		// A blank parent guid makes a top-level organization, clearing any parent values the input
		// carried.
		if (StringUtil.isBlank(parentGuid)) {
			entity.setParentGuid(null);
			entity.setParentId(null);
			maxSortNo = orgRepo.getMaxSortNoWithoutParent();
		} else {
			OrgEntity parent = orgDmn.loadByGuid(parentGuid);
			entity.setParentGuid(parent.getGuid());
			entity.setParentId(parent.getId());
			maxSortNo = orgRepo.getMaxSortNoByParentId(parent.getId());
		}
		// Sort numbers continue from the highest among siblings: if the siblings' highest is 4,
		// the new one gets 5; with no siblings the query yields null and the new one gets 1.
		entity.setSortNo(maxSortNo == null ? 1 : maxSortNo + 1);
		entity.setState(1);
		entity.setCreateDate(new Date());
		// The saved instance is kept because its guid is read for the realm link below.
		entity = orgRepo.save(entity);

		RealmOrgEntity realmOrg = new RealmOrgEntity();
		realmOrg.setRealmGuid(realmGuid);
		realmOrg.setOrgGuid(entity.getGuid());
		realmOrgRepo.save(realmOrg);
		return entity;
	}
}
