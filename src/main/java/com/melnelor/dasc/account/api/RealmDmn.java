/*
 * Domain access to realm entities with Integer ids. It adds a count of realms with a given name
 * excluding one guid, paging of realms as RealmDTO, and a prepare call that returns a String.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.RealmEntity;
import com.melnelor.dcc.security.api.authorization.RealmDTO;

import org.springframework.data.domain.Page;

public interface RealmDmn extends GenericDmn<RealmEntity, Integer> {

	int countByNameAndGuidNot(String name, String guid);

	Page<RealmDTO> pageAll(Integer pageIndex, Integer pageSize);

	String prepare();
}
