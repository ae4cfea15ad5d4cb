/*
 * Integration test for PwdHistoryDmn: it records password changes of two types for one user and
 * checks newest-first reads, type filtering, and the error for an unsupported type.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.account.api.PwdHistory;
import com.melnelor.dasc.account.api.PwdHistoryDmn;

import javax.transaction.Transactional;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class PwdHistoryDmnImplTest {

	@Autowired
	PwdHistoryDmn pwdHistoryDmn;

	@Test
	void changesAreRecordedAndReadNewestFirst() throws InterruptedException {
		// Nothing has been recorded for d7u yet, so null is expected.
		assertThat(pwdHistoryDmn.getLatestChange("d7u")).isNull();
		for (String pwd : new String[] { "p1", "p2", "p3" }) {
			pwdHistoryDmn.pwdUpdated("d7u", pwd, 1);
			Thread.sleep(5); // 修改时间各不相同
		}
		pwdHistoryDmn.pwdUpdated("d7u", "s1", 2);

		// The first argument caps the count: 2 of the three type-1 entries, newest first.
		assertThat(pwdHistoryDmn.getPwdHistory(2, "d7u", 1)).extracting(PwdHistory::getPwd).containsExactly("p3", "p2");
		assertThat(pwdHistoryDmn.getPwdHistory(5, "d7u", 2)).extracting(PwdHistory::getPwd).containsExactly("s1");
		// p3 is returned although s1 was recorded later, so a type-2 change is not taken as the
		// latest.
		assertThat(pwdHistoryDmn.getLatestChange("d7u").getPwd()).isEqualTo("p3");
		assertThatThrownBy(() -> pwdHistoryDmn.getPwdHistory(5, "d7u", 3)).isInstanceOf(BusinessException.class)
				.hasMessage("密码修改历史中仅仅可以查询到登陆和签字密码");
	}
}
