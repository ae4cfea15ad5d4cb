/*
 * Records password changes per user and type and reads them back newest first. Each change is
 * stored with the current time, and the readers page by changeTime descending, so the first page
 * holds the latest entries.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.spring.data.PageRequest;
import com.melnelor.bdf.spring.data.PageUtil;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.PwdHistory;
import com.melnelor.dasc.account.api.PwdHistoryDmn;
import com.melnelor.dasc.account.impl.jpa.PwdHistoryEntity;
import com.melnelor.dasc.account.impl.jpa.PwdHistoryRepo;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class PwdHistoryDmnImpl extends GenericDmnImpl<PwdHistoryEntity, Integer> implements PwdHistoryDmn {

	@Autowired
	PwdHistoryRepo pwdHistoryRepo;

	@Override
	public String getEntityName() {
		return "密码历史";
	}

	public GuidCrudRepository<PwdHistoryEntity, Integer> getRepository() {
		return pwdHistoryRepo;
	}

	@Override
	public void pwdUpdated(String userGuid,String pwd,int type) {
		PwdHistoryEntity pwdHistory= new PwdHistoryEntity();
		pwdHistory.setChangeTime(new Date());
		pwdHistory.setPwd(pwd);
		pwdHistory.setType(type);
		pwdHistory.setUserGuid(userGuid);	
		save(pwdHistory);
	}

	@Override
	public List<PwdHistory> getPwdHistory(int count,String userGuid, int type) {
		// Requests page 0 with count rows, newest first; for count 3, the three most recent
		// changes of that type come back.
		PageRequest pageRequest = PageUtil.getPageRequest(0, count, PageUtil.getSort(Sort.Direction.DESC, "changeTime"));
		
		// Only types 1 and 2 may be queried; any other value raises a BusinessException before the
		// repository is called.
		if(2!=type&&1!=type) {
			throw new BusinessException("密码修改历史中仅仅可以查询到登陆和签字密码");
		}
		
		return pwdHistoryRepo.findByUserGuidAndType(userGuid,type, pageRequest).getContent();
	}

	
	@Override
	public PwdHistory getLatestChange(String userGuid) {
		// Fetches one row of type 1 only, and returns null when the user has no such entry.
		Pageable pageable =
                PageUtil.getPageRequest(0, 1, PageUtil.getSort(Sort.Direction.DESC, "changeTime"));
		Page page= pwdHistoryRepo.findByUserGuidAndType(userGuid,1, pageable);
		if(page.hasContent()) {
			return (PwdHistory) page.getContent().get(0);
		}else {
			return null;
		}
	}

}
