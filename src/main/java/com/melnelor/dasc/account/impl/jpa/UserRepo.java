/*
 * Spring Data JPA repository for user entities, offering lookups by guid, id, login name, phone
 * and remark, along with state-filtered lists and paged searches inside a realm. Several queries
 * filter on fixed state values and order by sortNo, so each list method returns a fixed subset of
 * users without extra arguments. The fuzzy lookups accept one keyword and switch extra matching
 * columns on or off with boolean flags that are passed into the JPQL as parameters.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.User;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;

public interface UserRepo extends GuidCrudRepository<UserEntity, Integer> {

    UserEntity getByGuid(String guid);

    @Query("select u from UserEntity u where u.guid in ?1")
    List getByGuids(Collection<String> guids);

    @Query("select u from UserEntity u where u.id in ?1")
    List listUserByIds(Collection<Integer> ids);

    @Query("Select u from UserEntity u where u.loginName  = ?1")
    UserEntity getByLoginName(String loginName);


    /**
     * State 2 appears both here and in findNoNormal, so a user in state 2 is returned by both
     * lists.
     */
    @Query("Select u from UserEntity u where u.state<>3 order by sortNo")
    List findNormal();

    @Query("Select u from UserEntity u where u.state in (2,3) order by sortNo")
    List  findNoNormal();

    @Query("Select u from UserEntity u where u.state = 2 order by sortNo")
    List  findHangUp();

    @Query("Select u from UserEntity u where u.state = 3 order by sortNo")
    List  findLeft();

    List findByMobilephone(String mobilephone);
    UserEntity findByRemark(String remark);
    List findByMobilephoneAndGuidNot(String mobilephone,String guid);
    @Override
    Page findAll(Pageable pageable);
    List findByGuidNotInAndState(List<String> blackList,int state);

    @Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1")
    List findByRealmGuid(String realmGuid);

    @Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1")
    Page findByRealmGuid(String realmGuid,Pageable pageable);

    @Query("Select u from UserEntity u where u.realmGuid = ?1 and u.state =1 and u.guid not in ?2")
    Page findByRealmGuid(String realmGuid, Collection<String> blacklist ,Pageable pageable);

    /**
     * The search text is wrapped in wildcards, so it matches anywhere in either the userName or
     * the loginName, and only users with state 1 in the given realm are considered.
     */
    @Query("SELECT u FROM UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%)")
    Page searchUsersInRealms(String realmGuid, String searchText, Pageable pageable);

    @Query("SELECT u FROM UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%) and u.guid not in ?3")
    Page searchUsersInRealms(String realmGuid, String searchText, Collection<String> blacklist, Pageable pageable);

    /**
     * Returns null when no active user with state 1 has this login name, which includes users
     * whose state differs.
     */
    @Query("SELECT u.loginPwd from UserEntity u where u.state = 1 and u.loginName = ?1")
    String findLoginPwdByLoginName(String loginName);

    /**
     * Unlike findLoginPwdByLoginName, this query has no state filter, so the sign password is
     * returned whatever the user's state.
     */
    @Query("SELECT u.signPwd FROM UserEntity u WHERE u.loginName = ?1")
   String findSignPwdByLoginName(String loginName);

    /**
     * A user counts as having no realm when realmGuid is null or an empty string.
     */
    @Query("SELECT u FROM UserEntity u where u.userType = ?1 and (u.realmGuid is null or length(u.realmGuid) < 1 )")
    Page pageUsersWithoutRealm(Integer userType, Pageable pageable);

    /**
     * Only userName is lowercased before matching; the search text and loginName are compared as
     * given, so "Ann" can match a loginName but never a lowercased userName.
     */
    @Query("SELECT u FROM UserEntity u where u.userType = ?1 and (lower(u.userName) like %?2% or u.loginName like %?2% ) and (u.realmGuid is null or length(u.realmGuid) < 1 )")
    Page pageUsersWithoutRealm(Integer userType, String search, Pageable pageable);

    /**
     * Only the column is lowercased, so a match requires the argument itself to be lowercase.
     */
    @Query("SELECT u FROM UserEntity u where lower(u.loginName) = ?1 ")
    User getByLoginNameIgnoreCase(String loginName);


    /* 模糊获取用户；
     * @param matchMobilephone true表示keyword不仅是登录名，也是手机条件
     * @param email            true表示keyword不仅是登录名，也是email条件
     * @param jobNumber        true表示keyword不仅是登录名，也是工号条件
     */
    @Query("SELECT u FROM UserEntity u where lower(u.loginName) = lower(?1) "
            + "or true = ?2 and u.mobilephone = ?1 "
            + "or true = ?3 and u.email = ?1 "
            + "or true = ?4 and u.jobNumber = ?1")
    User getUserFuzzilyIgnoreCase(String keyword,boolean  matchMobilephone,boolean email,boolean jobNumber);
    /**
     * AND binds tighter than OR, so each flag gates only its own column; for example, keyword "x"
     * with only matchMobilephone true matches loginName "x" or mobilephone "x", and email and
     * jobNumber are ignored.
     */
    @Query("SELECT u FROM UserEntity u where u.loginName= ?1 "
            + "or true = ?2 and u.mobilephone = ?1 "
            + "or true = ?3 and u.email = ?1 "
            + "or true = ?4 and u.jobNumber = ?1")
    List<User> getUserFuzzily(String keyword, boolean matchMobilephone, boolean email, boolean jobNumber);

    /**
     * The parentheses make the guid exclusion apply to every OR branch, so the user with the given
     * guid is left out however the keyword matched.
     */
    @Query("SELECT u FROM UserEntity u where (u.loginName= ?1 "
            + "or true = ?2 and u.mobilephone = ?1 "
            + "or true = ?3 and u.email = ?1 "
            + "or true = ?4 and u.jobNumber = ?1) and u.guid <> ?5")
    List<User> getOtherUserFuzzily(String keyword, boolean matchMobilephone, boolean email, boolean jobNumber, String guid);

}
