/*
 * Tests that the role cache lists roles ordered by sortNo and builds them into a parent/child
 * tree. It returns the same list and tree objects until a role added, changed or deleted event is
 * published, which makes it rebuild them. The roles are saved through the repository inside the
 * test transaction, so a delete event is published before and after to keep the cache from holding
 * rows from other tests or rows that roll back. A second test checks the repository's guid-list
 * query and its sorting.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.melnelor.bdf.base.common.tree.Tree;
import com.melnelor.dasc.account.api.RoleRepoCache;
import com.melnelor.dasc.account.impl.jpa.RoleEntity;
import com.melnelor.dasc.account.impl.jpa.RoleRepo;
import com.melnelor.dcc.security.api.account.RoleAddedEvent;
import com.melnelor.dcc.security.api.account.RoleChangedEvent;
import com.melnelor.dcc.security.api.account.RoleDeletedEvent;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.List;

import javax.transaction.Transactional;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Sort;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class RoleRepoCacheImplTest {

	@Autowired
	RoleRepoCache roleRepoCache;
	@Autowired
	RoleRepo roleRepo;
	@Autowired
	ApplicationEventPublisher publisher;

	/**
	 * Saves a role in a fixed realm with role type 1 and returns the generated guid. A null
	 * parentGuid makes the role a root of the tree.
	 */
	String role(String roleName, int sortNo, String parentGuid) {
		RoleEntity role = new RoleEntity();
		role.setRealmGuid("d9realm");
		role.setRoleName(roleName);
		role.setRoleType(1);
		role.setSortNo(sortNo);
		role.setParentGuid(parentGuid);
		return roleRepo.save(role).getGuid();
	}

	@Test
	void rolesAreListedSortedAndAsTreeCachedUntilARoleEvent() {
		// Drops whatever list or tree earlier tests left cached, so the roles saved next are read
		// from the repository.
		publisher.publishEvent(new RoleDeletedEvent(this));
		// b and a share sortNo 2, and c has sortNo 1 with b as its parent.
		String b = role("d9b", 2, null), a = role("d9a", 2, null), c = role("d9c", 1, b);

		// containsSubsequence allows other roles in between but requires c (sortNo 1) before a and
		// a before b.
		assertThat(roleRepoCache.listAll()).extracting(Role::getRoleName).containsSubsequence("d9c", "d9a", "d9b");
		Tree<Role, String> tree = roleRepoCache.treeAll();
		// c has a parent, so it must be a child of b and not a root.
		assertThat(tree.getRoots()).extracting(Role::getGuid).contains(a, b).doesNotContain(c);
		assertThat(tree.getChildren(b)).extracting(Role::getGuid).containsExactly(c);

		// The identical instance is returned, which shows the tree is cached.
		assertThat(roleRepoCache.treeAll()).isSameAs(tree);
		// Each of the three event types must replace the cached list. Two reads before publishing
		// prove the list is still cached at that point.
		for (ApplicationEvent event : List.of(new RoleAddedEvent(this), new RoleChangedEvent(this), new RoleDeletedEvent(this))) {
			List<Role> roles = roleRepoCache.listAll();
			assertThat(roleRepoCache.listAll()).isSameAs(roles);
			publisher.publishEvent(event);
			assertThat(roleRepoCache.listAll()).isNotSameAs(roles);
		}
		// The events also dropped the tree built before the loop.
		assertThat(roleRepoCache.treeAll()).isNotSameAs(tree);
		publisher.publishEvent(new RoleDeletedEvent(this)); // 缓存中不留将回滚的角色
	}

	@Test
	void rolesAreFoundByAListOfGuids() {
		List<String> guids = List.of(role("d9a", 2, null), role("d9b", 1, null));
		// Both guid lists and role type 1 select the two new roles, and sorting by sortNo puts d9b
		// (1) before d9a (2).
		assertThat(roleRepo.findByRoleGuid(guids, guids, List.of(1), Sort.by("sortNo"))).extracting("roleName")
				.containsExactly("d9b", "d9a");
	}
}
