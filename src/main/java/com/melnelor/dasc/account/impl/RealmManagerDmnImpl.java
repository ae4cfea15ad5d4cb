/*
 * Records which users manage which realm, one row per realm and user pair. Adding a pair that
 * already exists does nothing, because a row is created only when none is found. Removal works by
 * realm and a user list, or by user. Realm lookups by user guid or login name return an empty list
 * rather than null when the key is blank or nothing is found, and a leaving user's manager rows
 * are deleted if the runtime strategy enables it.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.spring.data.PageUtil;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.RealmManager;
import com.melnelor.dasc.account.api.RealmManagerDmn;
import com.melnelor.dasc.account.api.RealtimeStrategySvc;
import com.melnelor.dasc.account.impl.jpa.RealmEntity;
import com.melnelor.dasc.account.impl.jpa.RealmManagerEntity;
import com.melnelor.dasc.account.impl.jpa.RealmManagerRepo;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserLeftEvent;
import com.melnelor.dcc.security.api.authorization.Realm;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
public class RealmManagerDmnImpl extends GenericDmnImpl<RealmManagerEntity, Integer> implements RealmManagerDmn {
	
	@Autowired
	RealmManagerRepo realmManagerRepo;
	@Autowired
	RealtimeStrategySvc realtimeStrategySvc;


	/**
	 * Follows the same rule as the org relations: the event source is a User, and its manager rows
	 * are deleted only when deleting relations on dimission is enabled.
	 */
	@EventListener
	void onUserLeft(UserLeftEvent event) {
		if(realtimeStrategySvc.getDeleteRelationsWhenUserDimission()) {
			User user = (User) event.getSource();
			realmManagerRepo.deleteByUserGuid(user.getGuid());
		}
	}

	
	@Override
	public String getEntityName() {
		return "域管理";
	}

	public GuidCrudRepository<RealmManagerEntity, Integer> getRepository() {
		return realmManagerRepo;
	}

	@Override
	public List<User> getRealmManagers(String realmGuid) {
		return realmManagerRepo.findUserByRealmGuid(realmGuid);
	}
	
	@Override
	public Page<User> getRealmManagerPrepare(Integer pageIndex, Integer pageSize,  String realmGuid, String searchContent) {
		Pageable pageable =
                PageUtil.getPageRequest(pageIndex, pageSize);
		if(StringUtils.isNotBlank(searchContent)) {
			return realmManagerRepo.findUserOfRealmNotManager(realmGuid,searchContent, pageable);
		}else {
			 return realmManagerRepo.findUserOfRealmNotManager(realmGuid,  pageable);
		}
	}

	@Override
	public void add(String realmGuid, List<String> userGuids) {
		for (String userGuid : userGuids) {
			this.add(realmGuid, userGuid);
		}
	}

	@Override
	public void add(final RealmManager rme) {
		this.add(rme.getRealmGuid(), rme.getUserGuid());
	}

	@Override
	public void add(final String realmGuid, final String userGuid) {
		// The existence check comes first, so repeated calls for the same pair leave a single row;
		// the new row is saved through the repository directly.
		final List<RealmManagerEntity> realmUsers = realmManagerRepo.findByRealmGuidAndUserGuid(realmGuid, userGuid);
    	if(CollectionUtils.isEmpty(realmUsers)) {
			RealmManagerEntity realmUser = new RealmManagerEntity();
			realmUser.setRealmGuid(realmGuid);
			realmUser.setUserGuid(userGuid);
			this.getRepository().save(realmUser);
		}

	}
	
	@Override
	public void delete(final String realmGuid, final List<String> userGuids) {
		realmManagerRepo.deleteByRealmGuidAndUserGuidIn(realmGuid, userGuids);
	}

	@Override
	public List<Realm> getRealmsOfUser(final String userGuid) {
		List<Realm> realms = null;
		// A blank userGuid skips the query, and a null result becomes an empty list, so callers
		// never receive null.
		if (StringUtils.isNotBlank(userGuid)) {
			realms = realmManagerRepo.getRealmByUserGuid(userGuid);
		}
		if (realms == null) {
			realms = new ArrayList<>();
		}
		return realms;
	}
	
	@Override
	public List<Realm> getRealmsOfUserByLoginName(final String loginName) {
		List<Realm> realms = null;
		if (StringUtils.isNotBlank(loginName)) {
			realms = realmManagerRepo.getRealmByLoginName(loginName);
		}
		if (realms == null) {
			realms = new ArrayList<>();
		}
		return realms;
	}
	
	@Override
	public void deleteByUserGuid(String userGuid) {
		realmManagerRepo.deleteByUserGuid(userGuid);
	}

	@Override
	public List<Realm> getRealmsOfUserByLoginNameContainPublicRoles(final String loginName) {
		List<Realm> realms = this.getRealmsOfUserByLoginName(loginName);
		List<Realm> changeList = new ArrayList<Realm>( );
		changeList.addAll(realms);
		
		RealmEntity realmEntity = new RealmEntity();
		realmEntity.setName("公共角色");
		realmEntity.setGuid("null");
		
		changeList.add(0,realmEntity);
		return changeList;
	}

}
