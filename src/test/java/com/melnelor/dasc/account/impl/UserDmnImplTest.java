/*
 * Exercises the user domain implementation in the shared Spring context. It covers lookups and the
 * userCache, search and paging filters, and fuzzy lookups that depend on real-time strategy flags.
 * It also covers metadata built from the dictionary, state and credential changes, and joining and
 * leaving a realm, checked through recorded application events. Each test instance builds its own
 * login-name prefix k, so rows and cache entries left by other tests never match. Strategy flags
 * are changed on the shared bean by reflection and set back in finally blocks.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.account.api.RealmManagerDmn;
import com.melnelor.dasc.account.api.RealtimeStrategySvc;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.account.impl.jpa.OrgUserRepo;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryRepo;
import com.melnelor.dasc.util.DictionaryUtil;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserAddedEvent;
import com.melnelor.dcc.security.api.account.UserChangedEvent;
import com.melnelor.dcc.security.api.account.UserLeftEvent;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.CacheManager;
import org.springframework.data.domain.Page;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
@RecordApplicationEvents
class UserDmnImplTest {

	@Autowired
	UserDmnImpl userDmn;
	@Autowired
	CacheManager cacheManager;
	@Autowired
	RealtimeStrategySvc realtimeStrategySvc;
	@Autowired
	ApplicationEvents events;
	@Autowired
	DictionaryRepo dictionaryRepo;
	@Autowired
	OrgUserRepo orgUserRepo;
	@Autowired
	RealmManagerDmn realmManagerDmn;

	/**
	 * A nanoTime value in base 36, created again for each test method because JUnit makes a new
	 * instance per test.
	 */
	String k = "u" + Long.toString(System.nanoTime(), 36);
	/**
	 * Pre-incremented for each saved user, so sortNo follows creation order. The ordering
	 * assertions below rely on this.
	 */
	int sortNo;

	/**
	 * Saves through the domain, not the repository. Later queries in the same transaction rely on
	 * setters called on the returned entity after saving, as with the lock, remark, phone and user
	 * type changes below.
	 */
	UserEntity user(String suffix, String name, int state, String realm) {
		UserEntity u = new UserEntity();
		u.setLoginName(k + suffix);
		u.setUserName(name);
		u.setState(state);
		u.setIsLocked(false);
		u.setRealmGuid(realm);
		u.setSortNo(++sortNo);
		u.setUserType(2);
		return (UserEntity) userDmn.save(u);
	}

	/**
	 * Returns the cache's value wrapper for that login name, or null when nothing is cached under
	 * it.
	 */
	Object cached(String loginName) {
		return cacheManager.getCache("userCache").get(loginName);
	}

	/** 在共享的上下文中临时改变实时策略，不另起上下文 */
	void strategy(String field, String value) {
		// Sets the field directly on the shared bean, which is why every change is undone in a
		// finally block.
		ReflectionTestUtils.setField(realtimeStrategySvc, field, value);
	}

	/**
	 * Keeps the page's order so that containsExactly checks the sort as well.
	 */
	static List<String> names(Page<? extends User> page) {
		return page.map(User::getUserName).getContent();
	}

	@Test
	void findsUsers() {
		UserEntity a = user("a", "甲", 1, null);
		String n = k + "a";
		assertThat(userDmn.getUserByGuid(a.getGuid()).getLoginName()).isEqualTo(n);
		assertThat(userDmn.getUserByLoginName(n).getGuid()).isEqualTo(a.getGuid());
		// Looking a user up by login name put the user into userCache under that name.
		assertThat(cached(n)).isNotNull();
		assertThatThrownBy(() -> userDmn.getUserByLoginName(k + "x")).isInstanceOf(BusinessException.class)
				.hasMessage("登录名为[" + k + "x]的用户不存在");
		assertThat(userDmn.getUserByLoginNameIgnoreCase(n.toUpperCase()).getGuid()).isEqualTo(a.getGuid());
		// Evicting first shows that getUserName loads the user again and caches it.
		cacheManager.getCache("userCache").evict(n);
		assertThat(userDmn.getUserName(n)).isEqualTo("甲");
		assertThat(cached(n)).isNotNull();
		assertThat(userDmn.getSimpleInfo(n).getUserName()).isEqualTo("甲");
		assertThat(userDmn.convert2DTO(a).getGuid()).isEqualTo(a.getGuid());
		assertThat(userDmn.exists(a)).isTrue();
		assertThat(userDmn.existsByLoginName(n)).isTrue();
		// A blank login name is reported as not existing.
		assertThat(userDmn.existsByLoginName(" ")).isFalse();
		assertThat(userDmn.existsByLoginName(k + "x")).isFalse();
	}

	@Test
	void searchesWithWordsAndFilters() {
		String r1 = k + "r1", r2 = k + "r2";
		UserEntity a = user("a", "甲一", 1, r1), b = user("b", "乙二", 1, r2), c = user("c", "丙三", 2, r1);
		b.setIsLocked(true);
		c.setRemark("备注" + k);
		c.setMobilephone("13912345678");
		Set<String> both = Set.of(r1, r2);
		// Space-separated words match as alternatives, so each of the two names finds its own
		// user.
		assertThat(names(userDmn.searchUser(1, 10, null, null, "甲一 乙二", both, null))).containsExactly("甲一", "乙二");
		// The upper-cased login name still finds b, so login-name matching ignores case.
		assertThat(names(userDmn.searchUser(1, 10, null, null, k.toUpperCase() + "B", both, null))).containsExactly("乙二");
		// Remark text and part of a mobile number are also searched.
		assertThat(names(userDmn.searchUser(1, 10, null, null, "备注", both, null))).containsExactly("丙三");
		assertThat(names(userDmn.searchUser(1, 10, null, null, "912345", both, null))).containsExactly("丙三");
		assertThat(names(userDmn.searchUser(1, 10, null, null, a.getId() + "", both, null))).contains("甲一");
		// The percent sign finds nothing, so it is not treated as a wildcard.
		assertThat(names(userDmn.searchUser(1, 10, null, null, "%", both, null))).isEmpty();
		// The third argument 1 keeps the two users in state 1 and drops c, which is in state 2.
		assertThat(names(userDmn.searchUser(1, 10, 1, null, null, both, null))).containsExactly("甲一", "乙二");
		// For the fourth argument, 1 keeps all three users, 2 keeps only the locked b, and 3 keeps
		// the unlocked a and c.
		assertThat(names(userDmn.searchUser(1, 10, null, 1, null, both, null))).hasSize(3);
		assertThat(names(userDmn.searchUser(1, 10, null, 2, null, both, null))).containsExactly("乙二");
		assertThat(names(userDmn.searchUser(1, 10, null, 3, null, both, null))).containsExactly("甲一", "丙三");
		// Limiting to realm r1 and excluding a's guid leaves c.
		assertThat(names(userDmn.searchUser(1, 10, null, null, null, Set.of(r1), List.of(a.getGuid()))))
				.containsExactly("丙三");
		// Page 2 with size 1 is the second of the three matches, ordered a, b, c by sortNo.
		Page<User> page = userDmn.searchUser(2, 1, null, null, k, both, null);
		assertThat(names(page)).containsExactly("乙二");
		assertThat(page.getTotalElements()).isEqualTo(3);
		// Page 0 with size 0 returns every match in a single page.
		assertThat(userDmn.searchUser(0, 0, null, null, k, both, null).getContent()).hasSize(3);
		CurrentAction action = new CurrentAction();
		// This overload also records the search words in the action's result.
		userDmn.searchUser(1, 10, null, null, "甲", both, null, action);
		assertThat(action.getResult()).isEqualTo("查询条件[甲]");
	}

	@Test
	void pagesUsersOfRealmAndWithoutRealm() {
		String r = k + "r";
		UserEntity a = user("a", "甲", 1, r), b = user("b", "乙", 1, r);
		UserEntity c = user("c", "丙", 3, r);
		UserEntity d = user("d", "丁", 1, null);
		d.setUserType(97);
		List<String> ex = List.of(a.getGuid());
		// c is in state 3 and does not appear in the realm pages. The default order is sortNo
		// ascending.
		assertThat(names(userDmn.pageUsersOfRealms(0, 10, null, null, r, null, null))).containsExactly("甲", "乙");
		assertThat(names(userDmn.pageUsersOfRealms(0, 10, Set.of("sortNo"), "desc", r, null, null)))
				.containsExactly("乙", "甲");
		assertThat(names(userDmn.pageUsersOfRealms(0, 10, null, null, r, "乙", null))).containsExactly("乙");
		assertThat(names(userDmn.pageUsersOfRealms(0, 10, null, null, r, null, ex))).containsExactly("乙");
		// The name filter by prefix and the excluded guid combine, leaving b.
		assertThat(names(userDmn.pageUsersOfRealms(0, 10, null, null, r, k, ex))).containsExactly("乙");
		assertThat(userDmn.listUsersOfRealms(r)).extracting(User::getUserName).containsExactly("甲", "乙");
		// d has no realm and its user type was changed to 97 after saving, so filtering by type 97
		// finds it.
		assertThat(names(userDmn.pageUsersWithoutRealm(1, 10, 97, null))).containsExactly("丁");
		assertThat(names(userDmn.pageUsersWithoutRealm(1, 10, 97, "丙"))).isEmpty();
		assertThat(names(userDmn.pageUsersWithoutRealm(1, 10, 2, k))).isEmpty();
		assertThat(userDmn.findNormal()).contains(a, b, d).doesNotContain(c);
		assertThat(userDmn.findByGuidNotInAndState(List.of(a.getGuid()), 1)).contains(b).doesNotContain(a);
		// A native SQL query with a named parameter, mapped back to the user entity.
		assertThat(userDmn.getUserList("select * from user_entity where login_name = :n", Map.of("n", k + "b")))
				.containsExactly(b);
		assertThat(userDmn.getAllUsers()).extracting(User::getLoginName).contains(k + "a", k + "c");
		assertThat(userDmn.pageUsers(0, 1000).getContent()).contains(a, b, d);
	}

	@Test
	void findsFuzzilyAsStrategyAllows() {
		UserEntity a = user("a", "甲", 1, null);
		a.setMobilephone("13800000004");
		a.setEmail(k + "@dasc.cn");
		a.setJobNumber("J" + k);
		// An exact login name matches, but the upper-cased one does not unless the ignore-case
		// variant is used.
		assertThat(userDmn.getUserFuzzily(k + "a")).isEqualTo(a);
		assertThat(userDmn.getUserFuzzily(k.toUpperCase() + "A")).isNull();
		assertThat(userDmn.getUserFuzzilyIgnoreCase(k.toUpperCase() + "A")).isEqualTo(a);
		// Each row pairs a strategy field with a value of a, which matches by that value only
		// while the field is "true".
		String[][] switches = { { "mobilephoneMustUnique", "13800000004" }, { "emailMustUnique", k + "@dasc.cn" },
				{ "jobNumberMustUnique", "J" + k } };
		for (String[] s : switches) {
			assertThat(userDmn.getUserFuzzily(s[1])).isNull();
			assertThat(userDmn.getUserFuzzilyIgnoreCase(s[1])).isNull();
			strategy(s[0], "true");
			try {
				assertThat(userDmn.getUserFuzzily(s[1])).isEqualTo(a);
				assertThat(userDmn.getUserFuzzilyIgnoreCase(s[1])).isEqualTo(a);
				// The guid argument excludes that user, so a cannot match itself.
				assertThat(userDmn.getUserFuzzily(s[1], a.getGuid())).isNull();
			} finally {
				strategy(s[0], "false");
			}
		}
		UserEntity b = user("b", "乙", 1, null);
		b.setMobilephone("13800000004");
		// b shares a's phone, so excluding a returns b. Without the exclusion either user may come
		// back.
		assertThat(userDmn.getUserByMobilephoneAndGuidNot("13800000004", a.getGuid())).isEqualTo(b);
		assertThat(userDmn.getUserByMobilephone("13800000004")).isIn(a, b);
		assertThat(userDmn.getUserByMobilephone("13800000005")).isNull();
	}

	@Test
	void preparesMetaWithDictionaryLevels() {
		// 其他测试的上下文也会设置DictionaryUtil的静态仓库，这里用本上下文（本事务）的
		new DictionaryUtil().setDictionaryRepo(dictionaryRepo);
		// No levels key is present until a dictionary row of type "1" exists.
		assertThat(userDmn.prepare()).doesNotContainKey("levels").containsKeys("types", "states");
		DictionaryEntity level = new DictionaryEntity();
		level.setType("1");
		level.setMark("L1");
		level.setName("一级");
		dictionaryRepo.save(level);
		// The row's mark becomes the value and its name becomes the label.
		assertThat(userDmn.prepare().getJSONArray("levels")).containsExactly(JSON.parseObject("{value:'L1',label:'一级'}"));
		assertThat(JSON.parseObject(userDmn.prepareSearchBar()).getJSONArray("isLocked")).hasSize(3);
	}

	@Test
	void changesStateAndCredentials() {
		UserEntity a = user("a", "甲", 1, null);
		String n = k + "a", g = a.getGuid();
		// Hangup, leave and recover are expected to give states 2, 3 and 1. Only after recover (i
		// == 2) is the user available.
		Runnable[] acts = { () -> userDmn.hangup(g), () -> userDmn.leaveUser(g), () -> userDmn.recover(g) };
		for (int i = 0; i < 3; i++) {
			// Loading the user first puts it into the cache, so the null check after the act
			// proves the act evicted it.
			userDmn.getUserByLoginName(n);
			acts[i].run();
			assertThat(cached(n)).isNull();
			assertThat(userDmn.getUserByGuid(g).getState()).isEqualTo(new int[] { 2, 3, 1 }[i]);
			assertThat(userDmn.isUserAvailable(n)).isEqualTo(i == 2);
		}
		// Each of the three state changes published one UserChangedEvent whose source is the
		// entity itself.
		assertThat(events.stream(UserChangedEvent.class)).hasSize(3).allMatch(e -> e.getSource() == a);
		userDmn.getUserByLoginName(n);
		userDmn.lockUser(n);
		assertThat(cached(n)).isNull();
		assertThat(userDmn.isNormal(a)).isFalse();
		userDmn.getUserByLoginName(n);
		// A negative count is stored as zero, while 4 is stored as given.
		userDmn.setLoginFailCount(n, -2);
		assertThat(cached(n)).isNull();
		assertThat(a.getLoginFailCount()).isZero();
		userDmn.setLoginFailCount(n, 4);
		assertThat(a.getLoginFailCount()).isEqualTo(4);
		// Each act must evict the cached user. Unlock also resets the fail count to zero, and the
		// passwords are stored in a form that differs from the text given.
		for (Runnable act : new Runnable[] { () -> userDmn.unlockUser(g), () -> userDmn.changeLoginPwd(g, "p1"),
				() -> userDmn.changeSignPwd(g, "s1"), () -> userDmn.changeIcon(g, "/icons/a.png") }) {
			userDmn.getUserByLoginName(n);
			act.run();
			assertThat(cached(n)).isNull();
		}
		assertThat(a.getLoginFailCount()).isZero();
		assertThat(userDmn.isNormal(a)).isTrue();
		assertThat(a.getLoginPwd()).isNotEqualTo("p1");
		// Login and sign passwords are kept apart, so each verifies only against its own value.
		assertThat(userDmn.verifyLoginPwd(n, "p1")).isTrue();
		assertThat(userDmn.verifyLoginPwd(n, "s1")).isFalse();
		assertThat(userDmn.verifySignPwd(n, "s1")).isTrue();
		assertThat(userDmn.verifySignPwd(n, "p1")).isFalse();
		assertThat(userDmn.getUserByGuid(g).getIconUrl()).isEqualTo("/icons/a.png");
	}

	@Test
	void joinsAndLeavesRealm() {
		UserEntity a = user("a", "甲", 1, null);
		String g = a.getGuid(), r = k + "r", n = k + "a";
		try {
			// With relation deletion on, leaving the realm removes the org-user and realm-manager
			// relations. With it off, one of each is kept.
			for (String delete : new String[] { "true", "false" }) {
				strategy("deleteRelationsWhenUserDimission", delete);
				userDmn.getUserByLoginName(n);
				userDmn.addUserToRealm(g, r);
				assertThat(cached(n)).isNull();
				assertThat(a.getRealmGuid()).isEqualTo(r);
				OrgUserEntity orgUser = new OrgUserEntity();
				orgUser.setOrgGuid(k);
				orgUser.setUserGuid(g);
				orgUserRepo.save(orgUser);
				realmManagerDmn.add(r, g);
				CurrentAction action = new CurrentAction();
				userDmn.leaveUserFromRealm(g, action);
				// The action result names the user and guid of the user who left.
				assertThat(action.getResult()).isEqualTo("对用户[甲]:标识[" + g + "]进行了调离操作");
				assertThat(a.getRealmGuid()).isNull();
				int kept = delete.equals("true") ? 0 : 1;
				assertThat(orgUserRepo.findByUserGuid(g)).hasSize(kept);
				assertThat(realmManagerDmn.getRealmManagers(r)).hasSize(kept);
			}
		} finally {
			// Set back to "true" whatever happens in the loop.
			strategy("deleteRelationsWhenUserDimission", "true");
		}
		userDmn.getUserByLoginName(n);
		// The user has no realm at this point, yet the call still evicts the cache and counts as a
		// third leave event.
		userDmn.leaveUserFromRealm(g);
		assertThat(cached(n)).isNull();
		// The two joins give two UserAddedEvents. The two leaves in the loop plus this one give
		// three UserLeftEvents.
		assertThat(events.stream(UserAddedEvent.class)).hasSize(2).allMatch(e -> e.getSource() == a);
		assertThat(events.stream(UserLeftEvent.class)).hasSize(3).allMatch(e -> e.getSource() == a);
	}
}
