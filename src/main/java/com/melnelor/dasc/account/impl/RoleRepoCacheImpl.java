/*
 * Serves the full role list, and a tree built from that list, from the Spring cache "allRoles",
 * going to the role repository only when an entry is missing. Both results share one cache under
 * the keys 'list' and 'tree'. Any role added, deleted or changed event empties the whole cache, so
 * the next call of either method reloads from the repository.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.base.common.tree.Tree;
import com.melnelor.bdf.spring.data.PageUtil;
import com.melnelor.dasc.account.api.RoleRepoCache;
import com.melnelor.dasc.account.impl.jpa.RoleRepo;
import com.melnelor.dcc.security.api.account.RoleAddedEvent;
import com.melnelor.dcc.security.api.account.RoleChangedEvent;
import com.melnelor.dcc.security.api.account.RoleDeletedEvent;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class RoleRepoCacheImpl implements RoleRepoCache {

    @Autowired
    RoleRepo roleRepo;

    /**
     * Roles are ordered ascending by sortNo, with roleName breaking ties.
     */
    private Sort defaultSort =PageUtil.getSort(Sort.Direction.ASC,"sortNo", "roleName");

    @Override
    @Cacheable(value = "allRoles", key = "'list'")
    public List<Role> listAll() {
        // Repository rows are passed through BeanHelper into RoleDTO instances, so the cache holds
        // DTOs rather than entities.
        return BeanHelper.copyProperties(roleRepo.findAll(defaultSort), RoleDTO.class);
    }

    @Override
    @Cacheable(value = "allRoles", key = "'tree'")
    public Tree<Role, String> treeAll() {
        return new Tree<>(listAll());
    }

    /**
     * The body is empty because the annotations do the work: the listener triggers the eviction,
     * and allEntries drops the 'list' and 'tree' keys together.
     */
    @EventListener(value = {RoleAddedEvent.class, RoleDeletedEvent.class, RoleChangedEvent.class})
    @CacheEvict(cacheNames = "allRoles", allEntries = true)
    public void clearAllCache() {
    }
}
