/*
 * Spring Data repository for OrgEntity with Integer ids. It mixes JPQL queries with methods whose
 * query Spring derives from the method name. Child lookups come in two forms, by numeric parentId
 * and by parentGuid, matching the entity's two parent fields. Many lookups accept only state 1,
 * findNotRevoked leaves out state 3, and findAllByStateIn and getByState take the states from the
 * caller. Most list methods return a raw List, so callers cast elements to OrgEntity or Org.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.Org;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface OrgRepo extends GuidCrudRepository<OrgEntity, Integer>{

    /**
     * max over no rows yields null, so this returns null when there is no top-level organisation;
     * parentId 0 and null both count as top level.
     */
    @Query("Select max(sortNo) from OrgEntity where parentId = 0 or parentId is null")
    Integer getMaxSortNoWithoutParent();

    /**
     * Also returns null when the parent has no children; parentGuid is not consulted.
     */
    @Query("Select max(sortNo) from OrgEntity where parentId = ?1")
    Integer getMaxSortNoByParentId(Integer parentId);

    /**
     * Returns only children in state 1. The Collection overload does the same for several parents
     * at once, and the Sort overload adds caller ordering.
     */
    @Query("Select o from OrgEntity o where parentId = ?1 and state = 1")
    List getDirectChildren(int parentId);
    
    /**
     * Unlike getDirectChildren, this matches on parentGuid and takes the state from the caller.
     */
    @Query("Select o from OrgEntity o where o.parentGuid = ?1 and o.state = ?2")
    List getDirectChildrenByState(String parentGuid, int state, Sort sort);

    /**
     * Query derived from the method name; no state filter applies.
     */
    List getByOrgType(int orgType, Sort sort);
    /**
     * 根据组织类型和状态查找
     * @param orgType
     * @param states
     * @param sort
     * @return
     */
    List getByOrgTypeAndStateIn(int orgType,Collection<Integer> states,Sort sort);

    @Query("Select o from OrgEntity o where parentId in ?1 and state = 1")
    List getDirectChildren(Collection<Integer> parentIds);

    @Query("Select o from OrgEntity o where parentId = ?1 and state = 1")
    List getDirectChildren(int parentId, Sort sort);
    
    /**
     * Rows with a null state are excluded too, because state <> 3 is not true for null. For
     * example, states 1, 3 and null return only the state-1 row.
     */
    @Query("select o from OrgEntity o where o.state <> 3 order by o.sortNo")
    List findNotRevoked(Sort sort);
    
    /**
     * Overrides the inherited findAll so that sortNo ordering always comes first; entries from the
     * Sort argument are appended after it.
     */
    @Override
    @Query("select o from OrgEntity o order by o.sortNo")
    List findAll(Sort sort);

    /**
     * 根据状态查询组织
     * @param states
     * @param sort
     * @return
     */
    @Query("select o from OrgEntity o where o.state in ?1 order by o.sortNo")
    List findAllByStateIn(Collection<Integer> states,Sort sort);
    
    @Override
    Page findAll(Pageable pageable);
    
    @Query("Select o from OrgEntity o where fullName = ?1 and state = 1")
    List getByFullName(String fullName);
    
    @Query("Select o from OrgEntity o where parentId = ?1 and orgType = ?2 and state = 1")
    List getByParentIdAndOrgType(int parentId, int orgType, Sort sort);
    
    /**
     * Single-result derived query: null when no row matches, and an exception when more than one
     * row carries the guid.
     */
    OrgEntity getByGuid(String guid);
    @Query("Select o from OrgEntity o where guid in ?1")
    List getByGuids(Collection<String> guids);
    
    /**
     * Counts only state-1 children, matched by parentGuid rather than parentId.
     */
    @Query("select count(o) from OrgEntity o where o.parentGuid = ?1 and o.state = 1")
    long countChildren(String orgGuid);
    
    List getByShortNameAndState(String shortName, int state);
    List getByOrgCodeAndState(String orgCode, int state);
    List getByRemarkAndState(String remark, int state);
    OrgEntity getByRemark(String remark);
    List getByOrgTypeAndState(int orgType,int state);
    
    /**
     * The varargs array binds to the in list; for example, getByState(1, 2) returns rows in state
     * 1 or 2.
     */
    @Query("from OrgEntity o where o.state in ?1")
    List getByState(int ...states);
    
    @Deprecated
    List findByGuidInAndOrgTypeInAndState(List<String> orgs,
                                                 List<Integer> orgType,
                                                 int state,
                                                 Sort sort);
    
    /**
     * Self-join where a is the given organisation and b the row whose guid equals a.parentGuid;
     * returns null when no such parent row exists.
     */
    @Query("select b from OrgEntity a,OrgEntity b where a.parentGuid = b.guid and a.guid = ?1")
    OrgEntity getParentByGuid(String orgGuid);

    /**
     * 查询 guid 不在orgs 且orgType 包含在orgType中的org
     * @param orgs
     * @param orgType
     * @return
     */
    List findByGuidNotInAndOrgTypeIn(List<String> orgs,
                                            List<Integer> orgType);

    /**
     * 获取根组织（没有父组织的组织）
     * @param state   组织的状态
     * @return
     */
    @Query("SELECT o1 FROM OrgEntity o1 WHERE o1.state = ?1 AND NOT EXISTS (SELECT 1 FROM OrgEntity o2 WHERE o1.parentGuid = o2.guid)")
    List getRootOrgs(int state);
    
    /**
     * 查询指定guid的组织，按sortNo排序
     * @param orgGuids   组织的guids
     * @return
     */
    @Query("FROM OrgEntity o WHERE o.guid in ?1 order by o.sortNo")
    List findByGuidInAndSortNo(List<String> orgGuids);
    

    /**
     * 按状态分页查询组织
     * @param states
     * @return
     */
    Page<Org> findByStateIn(Integer[] states,Pageable pageable);

    /**
     * 查询状态在states中的组织ID
     * @param states
     * @return
     */
    @Query("select o.id from OrgEntity o where o.state in ?1")
    List getIdsStatesIn(Collection<Integer> states);

    /**
     *根据父ID查询组织
     * @return
     */
    @Query("SELECT DISTINCT o FROM OrgEntity o WHERE o.parentId in ?1 AND o.orgType in ?2 AND o.state = 1")
    List<Org> getByParentIdInAndOrgTypeIn(Collection<Integer> parentId, List<Integer> orgTypes);

    /**
     * 根据组织类型2查询组织
     * @param orgType
     * @return
     */
    @Query("SELECT o FROM OrgEntity o WHERE o.orgType2 = ?1")
    List<Org>getOrgsByOrgtype2(String orgType);


    /**
     * Filters on the leader guid only, with no state restriction.
     */
    @Query("SELECT o FROM OrgEntity o WHERE o.chargeLeaderGuid= ?1")
    List<Org>findByChargeLeaderGuid(String chargeLeaderGuid);

}
