/*
 * Domain access to realm-manager links. It lists a realm's managers as users, pages searchable
 * candidate users, adds and removes links, and reads the realms a user manages by guid or by login
 * name.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.RealmManagerEntity;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Realm;

import java.util.List;

import org.springframework.data.domain.Page;

public interface RealmManagerDmn extends GenericDmn<RealmManagerEntity, Integer> {

	List<User> getRealmManagers(String realmGuid);

	Page<User> getRealmManagerPrepare(Integer pageIndex, Integer pageSize, String realmGuid, String searchContent);

	/**
	 * The three add overloads take a list of users, a prepared RealmManager, or a single user for
	 * one realm.
	 */
	void add(String realmGuid, List<String> userGuids);

	void add(RealmManager rme);

	void add(String realmGuid, String userGuid);

	void delete(String realmGuid, List<String> userGuids);

	List<Realm> getRealmsOfUser(String userGuid);

	List<Realm> getRealmsOfUserByLoginName(String loginName);

	void deleteByUserGuid(String userGuid);

	List<Realm> getRealmsOfUserByLoginNameContainPublicRoles(String loginName);
}
