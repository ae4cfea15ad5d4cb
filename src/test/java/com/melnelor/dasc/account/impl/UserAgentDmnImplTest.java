/*
 * Tests the user-agent domain lookups. Four relations for one client cover a current, an
 * open-ended, a past and a future period. Each finder's boolean argument chooses between all
 * relations and only those in force now: with true, only the current and the open-ended relations
 * are returned.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.melnelor.dasc.account.api.UserAgent;
import com.melnelor.dasc.account.api.UserAgentDmn;
import com.melnelor.dasc.account.impl.jpa.UserAgentEntity;

import java.util.Date;

import javax.transaction.Transactional;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class UserAgentDmnImplTest {

	@Autowired
	UserAgentDmn userAgentDmn;

	/**
	 * Turns a day offset into a Date relative to now, for example -1 gives 24 hours ago. Null
	 * stays null, which leaves that end of the period open. The long literal keeps days times
	 * milliseconds from overflowing int.
	 */
	Date days(Integer days) {
		return days == null ? null : new Date(System.currentTimeMillis() + days * 86400000L);
	}

	/**
	 * Every relation uses the same client guid, so the relations differ only in agent guid and
	 * period.
	 */
	UserAgent add(String agentGuid, Integer startDays, Integer endDays) {
		UserAgentEntity ua = new UserAgentEntity();
		ua.setClientGuid("d8c");
		ua.setAgentGuid(agentGuid);
		ua.setStartTime(days(startDays));
		ua.setEndTime(days(endDays));
		return userAgentDmn.add(ua);
	}

	@Test
	void relationsAreFoundAllOrOnlyInForce() {
		UserAgent now = add("d8now", -1, 1), open = add("d8open", null, null);
		UserAgent past = add("d8past", -3, -1), future = add("d8future", 1, 3);

		assertThat(userAgentDmn.findByClientGuid("d8c", false)).containsExactlyInAnyOrder(now, open, past, future);
		assertThat(userAgentDmn.findByClientGuid("d8c", true)).containsExactlyInAnyOrder(now, open);
		assertThat(userAgentDmn.findByAgentGuid("d8past", false)).containsExactly(past);
		// The past relation exists but has already ended, so the in-force lookup finds nothing.
		assertThat(userAgentDmn.findByAgentGuid("d8past", true)).isEmpty();
		assertThat(userAgentDmn.getByClientGuidAndAgentGuid("d8c", "d8future", false)).isEqualTo(future);
		// A relation that has not started yet is not in force.
		assertThat(userAgentDmn.getByClientGuidAndAgentGuid("d8c", "d8future", true)).isNull();
		assertThat(userAgentDmn.getByClientGuidAndAgentGuid("d8c", "d8now", true)).isEqualTo(now);
		// The expected order follows the start offsets -3, -1 and +1 days. The open relation has
		// no start time, so only its presence is checked.
		assertThat(userAgentDmn.findAll()).containsSubsequence(past, now, future).contains(open);
	}
}
