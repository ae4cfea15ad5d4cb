/*
 * Domain access to password history: records a change per user and kind, lists past changes for a
 * user and kind, and reads the latest change, which takes no kind.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.PwdHistoryEntity;

import java.util.List;

public interface PwdHistoryDmn extends GenericDmn<PwdHistoryEntity, Integer> {

	void pwdUpdated(String userGuid, String pwd, int type);

	List<PwdHistory> getPwdHistory(int count, String userGuid, int type);

	PwdHistory getLatestChange(String userGuid);
}
