/*
 * Provides the user-account domain service over UserEntity: lookups by guid, login name, phone or
 * a fuzzy identity, lifecycle changes between states 1, 2 and 3 (labelled normal, suspended and
 * left in prepare), locking and login-failure counts, realm membership, password checks, filtered
 * search and paging, and conversion to DTOs. getUserByLoginName caches users in "userCache" under
 * their login name. The mutating methods evict that entry, resolving the login name from the guid
 * through getUserByGuid when only a guid is passed. State changes made by guid and realm moves
 * publish UserChangedEvent, UserAddedEvent or UserLeftEvent after the save.
 */
package com.melnelor.dasc.account.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.base.common.helper.EncryptHelper;
import com.melnelor.bdf.spring.data.PageUtil;
import com.melnelor.bdf.springboot.dao.springdata.GenericDao;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.util.base.ArrayUtil;
import com.melnelor.bdf.util.base.CollectionUtil;
import com.melnelor.bdf.util.base.SqlUtil;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.RealtimeStrategySvc;
import com.melnelor.dasc.account.api.SyncUserSvc;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.cache.helper.SpringProxyObjectGetter;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.extended.api.ExtendedInfoDmn;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dasc.util.DictionaryUtil;
import com.melnelor.dasc.util.common.CollectionHelper;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserAddedEvent;
import com.melnelor.dcc.security.api.account.UserChangedEvent;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.account.UserLeftEvent;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class UserDmnImpl  extends GenericDmnImpl<UserEntity, Integer> implements UserDmn,SpringProxyObjectGetter{
	Logger logger=LoggerFactory.getLogger(this.getClass());
	@Autowired
	UserRepo userRepo;
	
	@Autowired
	EntityManager em;
	
	@Autowired
	GenericDao genericDao;
	
	@Autowired
	RealtimeStrategySvc realtimeStrategySvc;
	
	@Autowired
	ApplicationEventPublisher applicationEventPublisher;
	
	@Autowired
	SyncUserSvc syncUserSvc;
	
	@Autowired
	ExtendedInfoDmn extendedInfoDmn;
		
	@Override
	public String getEntityName() {
		return "用户";
	}
	
	/**
	 * Default ordering by realm, then sort number, then user name; getAllUsers always uses it, and
	 * pageUsersOfRealms uses it when the caller gives no sort properties or direction.
	 */
	Sort defaultSort = PageUtil.getSort("realmGuid","sortNo", "userName");

	public GuidCrudRepository getRepository() {
		return userRepo;
	}

	@Override
	public JSONObject prepare() {
		// Fixed metadata: user types 1 (system) and 2 (ordinary), and states 1 normal, 2
		// suspended, 3 left. These are the same codes that recover, hangup and leave write.
		String baseMetaDtoString ="{\"types\":[{\"type\":1,\"name\":\"系统用户\"},{\"type\":2,\"name\":\"普通用户\"}],"
				+ "\"states\":[{\"type\":1,\"name\":\"正常\"},{\"type\":2,\"name\":\"已挂起\"},{\"type\":3,\"name\":\"已离职\"}]" + 
				"}";
		JSONObject metaDto =JSON.parseObject(baseMetaDtoString);
		// Dictionary entries of type "1" become a "levels" array of {value: mark, label: name};
		// when there are none, the metadata is returned without a "levels" key.
		List<DictionaryEntity> dictionarys = DictionaryUtil.getDictionaryByType("1");
		if(CollectionUtil.isNotEmpty(dictionarys)){
			JSONArray jsonArray = new JSONArray();
			for(DictionaryEntity dictionaryEntity: dictionarys){
				JSONObject dictionary = new JSONObject();
				dictionary.put("value",dictionaryEntity.getMark());
				dictionary.put("label",dictionaryEntity.getName());
				jsonArray.add(dictionary);
			}
			metaDto.put("levels",jsonArray);
			return metaDto;
		}else{
			return metaDto;
		}
	}
	
	/**
	 * The eviction key is the user's login name, found by guid, so it matches the key under which
	 * getUserByLoginName cached this user.
	 */
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#guid).loginName")
	public void changeIcon(String guid, String url) {
		logger.debug("Change User Icon [url={}]", url);
		UserEntity user = userRepo.getByGuid(guid);
		user.setIconUrl(url);
		userRepo.save(user);
	}

	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#guid).loginName")
	public void changeLoginPwd(String guid, String pwd) {
		logger.debug("Change User LoginPwd [guid={}]", guid);
		UserEntity user = this.loadByGuid(guid);
		// Stores the encrypted form; verifyPass later encrypts the candidate the same way and
		// compares the two strings.
		user.setLoginPwd(EncryptHelper.encrypt(pwd));
		userRepo.save(user);
	}
	
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#guid).loginName")
	public void changeSignPwd(String guid, String pwd) {
		logger.debug("Change User SignPwd [guid={}]", guid);
		UserEntity user = this.loadByGuid(guid);
		user.setSignPwd(EncryptHelper.encrypt(pwd));
		userRepo.save(user);
	}

	@Override
	public List<UserDTO> getAllUsers() {
		logger.debug("getAllUsers");
		List<User> users = findAll(defaultSort);
		return BeanHelper.convertList(users,UserDTO.class,true,"loginPwd","signPwd");
	}

	@Override
	public Page<User> pageUsers(int pageIndex, int pageSize) {
		logger.debug("getAllUsers");
		Pageable pageRequest = PageUtil.getPageRequest(pageIndex,pageSize, PageUtil.getSort("sortNo"));
		return userRepo.findAll(pageRequest);
	}
	
	/**
	 * Optional fields are checked only when non-empty, while the login name is always checked to
	 * 1–250 characters. The phone must be 11 characters matching 1 followed by 3, 5, 7 or 8 and
	 * nine digits. The postcode must be 6 digits. State and user type are given bounds 1–3 and
	 * 1–2, the spans of the codes in prepare.
	 */
	private void checkFieldValueVaild(User user) {
		if (!StringUtil.isEmpty(user.getEmail())) {
			BeanUtil.checkFieldLength("电子邮件", user.getEmail(), 5, 50);
			BeanUtil.checkFieldValue("电子邮件", user.getEmail(), "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
		}
		if (!StringUtil.isEmpty(user.getIconUrl())) {
			BeanUtil.checkFieldLength("IconUrl", user.getIconUrl(), 1, 250);
		}
		BeanUtil.checkFieldLength("登录名", user.getLoginName(), 1, 250);
		if (!StringUtil.isEmpty(user.getMobilephone())) {
			BeanUtil.checkFieldLength("电话号码", user.getMobilephone(), 11, 11);
			BeanUtil.checkFieldValue("电话号码", user.getMobilephone(), "^1[3578][\\d]{9}$");
		}
		if (!StringUtil.isEmpty(user.getPostcode())) {
			BeanUtil.checkFieldLength("邮编", user.getPostcode(), 6, 6);
			BeanUtil.checkFieldValue("邮编", user.getPostcode(), "[0-9]+");
		}
		if (!StringUtil.isEmpty(user.getRemark())) {
			BeanUtil.checkFieldLength("remark", user.getRemark(), 0, 200);
		}
		if (user.getState() != null) {
			BeanUtil.checkFieldLength("状态", user.getState(), 1, 3);
		}
		if (user.getUserType() != null) {
			BeanUtil.checkFieldLength("用户类型", user.getUserType(), 1, 2);
		}

		if (!StringUtil.isEmpty(user.getUserName())) {
			BeanUtil.checkFieldLength("用户名", user.getUserName(), 2, 50);
		}
	}
	
	@Override
	public boolean isNormal(User user) {
		if (user == null)
			return false;

		// A user is normal only when isLocked is explicitly false and state is 1; a null isLocked
		// counts as not normal.
		if ((user.getIsLocked() != null) && !user.getIsLocked()) {
			if (user.getState() == 1)
				return true;
		}
		
		return false;
	}
	
	@Override
	public User getUserByMobilephone(String mobilephone) {
		User user =null;
		// Several users may share a phone number; only the first returned is used, and null means
		// no match.
		List users=userRepo.findByMobilephone(mobilephone);
		if(CollectionUtils.isNotEmpty(users)){
			user=(User) users.iterator().next();
		}
		return user;
	}
	
	@Override
	public User getUserByMobilephoneAndGuidNot(String mobilephone,String guid) {
		User user =null;
		// Same as getUserByMobilephone but skips the user with the given guid, e.g. to check
		// whether another user already holds the number.
		List users=userRepo.findByMobilephoneAndGuidNot(mobilephone,guid);
		if(CollectionUtils.isNotEmpty(users)){
			user=(User) users.iterator().next();
		}
		return user;
	}

	@Override
	public Page<User> searchUser(int pageIndex, int pageSize, Integer state, Integer isLocked,
			String condition,Collection<String> realmGuids, Collection<String> excludeUserGuids,CurrentAction currentAction) {
		Page<User> users=searchUser(pageIndex, pageSize, state, isLocked,condition,realmGuids,excludeUserGuids);
		// Records the raw search condition on the action for auditing.
		currentAction.setResult("查询条件[" + condition + "]");
		return users;
	}

	@Override
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#userGuid).loginName")
	public User  leaveUser(String userGuid) {
		UserEntity user = this.getByGuid(userGuid);
		// leave only sets state 3 and saves; the change event is published here, so direct callers
		// of leave get no event.
		this.leave(user);
		applicationEventPublisher.publishEvent(new UserChangedEvent(user));
		return user;
	}
	
	@Override
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#userGuid).loginName")
	public User recover(String userGuid) {
		UserEntity user = this.loadByGuid(userGuid);
		user.setState(1);
		this.save(user);
		applicationEventPublisher.publishEvent(new UserChangedEvent(user));
		return user;
	}
	
	@Override
	public User  leave(UserEntity user) {
		user.setState(3);
		userRepo.save(user);
		return user;
	}
	
	@Override
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#userGuid).loginName")
	public void hangup(String userGuid) {
		User user = this.loadByGuid(userGuid);
		user.setState(2);
		this.save(user);
		applicationEventPublisher.publishEvent(new UserChangedEvent(user));
	}

	@Override
	public User getUserByGuid(String userGuid) {
		logger.debug("getUserById[userGuid = {}]",userGuid);
		return userRepo.getByGuid(userGuid);
	}
	
	@Override
	public User getUserFuzzily(String userIdentity) {
		return getUserFuzzily(userIdentity, null);
	}
	
	@Override
	public User getUserFuzzily(String userIdentity,String userGuid) {
		// The three uniqueness flags tell the repository query which identity fields (phone,
		// email, job number) may be matched; the first match is returned, or null when there is
		// none.
		boolean mobilephoneMustUnique = realtimeStrategySvc.getMobilephoneMustUnique();
		boolean emailMustUnique = realtimeStrategySvc.getEmailMustUnique();
		boolean jobNumberMustUnique = realtimeStrategySvc.getJobNumberMustUnique();
		List<User> tempList =new ArrayList();
		// With a guid, the query excludes that user, so the result answers whether some other user
		// already uses this identity.
		if(userGuid!=null){
			tempList=userRepo.getOtherUserFuzzily(userIdentity, mobilephoneMustUnique, emailMustUnique, jobNumberMustUnique, userGuid);
			if(tempList==null||tempList.size()==0){
				return null;
			}else{
				return tempList.get(0);
			}
		}
		tempList=userRepo.getUserFuzzily(userIdentity, mobilephoneMustUnique, emailMustUnique, jobNumberMustUnique);
		if(tempList==null||tempList.size()==0){
			return null;
		}else{
			return tempList.get(0);
		}
	}
	
	@Override
	public User getUserFuzzilyIgnoreCase(String userIdentity) {
		boolean mobilephoneMustUnique = realtimeStrategySvc.getMobilephoneMustUnique();
		boolean emailMustUnique = realtimeStrategySvc.getEmailMustUnique();
		boolean jobNumberMustUnique = realtimeStrategySvc.getJobNumberMustUnique();
		return userRepo.getUserFuzzilyIgnoreCase(userIdentity, mobilephoneMustUnique, emailMustUnique, jobNumberMustUnique);
	}

	@Override
	public List<User> getUserByGuids(Collection<String> userGuids) {
		return this.findByGuids(userGuids);
	}
	
	@Override
	public List<User> getUserByGuids(String... guids) {
		return this.findByGuids(Arrays.asList(guids));
	}


	@Override
	@Cacheable(value="userCache",key="#loginName")
	public User getUserByLoginName(String loginName) {
		UserEntity user = userRepo.getByLoginName(loginName);
		if (user == null) {
			throw new BusinessException("登录名为[{0}]的用户不存在", loginName);
		} else {
			return user;
		}
	}
	
	@Override
	public User getUserByLoginNameIgnoreCase(String loginName) {
		// The input is lowercased before the case-insensitive query; a null loginName fails on
		// toLowerCase.
		User user = userRepo.getByLoginNameIgnoreCase(loginName.toLowerCase());
		return user;
	}
	
	@Override
	public User loadUserByLoginName(String loginName) {
		// Trims the login name and reads the repository directly, bypassing userCache, so it sees
		// the stored row rather than a cached copy.
		User user = userRepo.getByLoginName(loginName==null?null:loginName.trim());
		if (user == null) {
			throw new BusinessException("登录名为[{0}]的用户不存在", loginName);
		} else {
			return user;
		}
	}

	@Override
	public User save(User user) {
		// Non-entity implementations are copied into a new UserEntity so the repository can
		// persist them; this overload saves through userRepo directly and carries no cache
		// eviction of its own.
		if (!(user instanceof UserEntity)) {
			user = BeanHelper.copyProperties(user, UserEntity.class);
		}

		return userRepo.save((UserEntity) user);
	}
	
	@Override
	@CacheEvict(value = "userCache",key="#user.loginName")
	public UserEntity save(UserEntity user) {
		return super.save(user);
	}

	@Override
	public String getUserName(String loginName) {
		String name = null;
		// Calling through the Spring proxy rather than this makes the @Cacheable on
		// getUserByLoginName apply; a missing user throws there, so name stays null only if the
		// user name itself is null.
		User user = ((UserDmnImpl) this.getThisProxy()).getUserByLoginName(loginName);
		if (user != null)
			name = user.getUserName();
		return name;
	}

	@Override
	public Page<User> searchUser(int pageIndex, int pageSize, Integer state, Integer isLocked, String condition,
			Collection<String> realmGuids, Collection<String> excludeUserGuids) {
		// Page numbers arrive 1-based and are converted to 0-based; any value up to 0 becomes page
		// 0, and a size up to 0 means unpaged.
		pageIndex=pageIndex <= 0 ? 0 : pageIndex -1;
		pageSize=pageSize <= 0 ? 0 : pageSize;
		// Each space-separated term becomes its own positional parameter, lowercased and wrapped
		// in %, and is matched against id, login name, user name, remark and phone. For the
		// condition "ab cd", args start ["%ab%", "%cd%"] and the HQL has two bracketed groups
		// joined by or, using ?1 and ?2.
		String[] strArray = StringUtil.split(SqlUtil.escapeParam(condition), " ");
		StringBuilder sbHql = new StringBuilder("from UserEntity where 1=1 and (");
		List<Object> args = new ArrayList<Object>();
		int index = 1;
		if (!ArrayUtil.isEmpty(strArray)) {
			for (; index < strArray.length + 1; index++) {
				args.add("%" + strArray[index - 1].toLowerCase() + "%");
				sbHql.append("(").append("concat(id,'') like ?").append(index)
						.append(" or lower(loginName) like ?").append(index)
						.append(" or lower(userName) like ?").append(index)
						.append(" or lower(remark) like ?").append(index)
						.append(" or lower(mobilephone) like ?").append(index)
						.append(") or ");
			}
			// Strips the trailing "or " left by the loop and closes the bracket opened in the base
			// HQL; index now points at the next free parameter number, 3 in the example.
			sbHql.delete(sbHql.lastIndexOf("or"), sbHql.length()).append(")");
		} else {
			// With no terms, the opened bracket is closed with a tautology so the later "and"
			// clauses still follow valid HQL.
			sbHql.append("1=1)");
		}
		
		if (state != null) {
			args.add(state);
			sbHql.append(" and state = ?").append(index);
			index++;
		}

		// isLocked uses the prepareSearchBar codes: null or 1 means no filter, 2 binds true, and
		// any other value binds false.
		if(isLocked!=null && !isLocked.equals(1)){
			args.add(isLocked.equals(2));
			sbHql.append(" and isLocked = ?").append(index);
			index++;
		}

		if (!CollectionUtils.isEmpty(realmGuids)) { // 只查询领域下的用户
			args.add(realmGuids);
			sbHql.append(" and realmGuid in ?").append(index);
			index++;
		}

		// This is the last filter, so index is not advanced after it.
		if (CollectionUtil.isNotEmpty(excludeUserGuids)) {
			args.add(excludeUserGuids);
			sbHql.append(" and guid not in ?").append(index);
		}

		sbHql.append(" order by sortNo,userName");
		Page<User> page =null;
		// A positive size runs a paged query; otherwise all matches are wrapped in a single
		// PageImpl.
		if(pageSize>0){
			page = genericDao.query(pageIndex, pageSize, UserEntity.class, sbHql.toString(), args.toArray());
		}else{
			page = new PageImpl(genericDao.query(UserEntity.class, sbHql.toString(), args.toArray()));
		}
		
		return page;
	}

	@Override
	public List<User> getUserList(String sql, Map<String, Object> args) {
		
		// Runs the caller's native SQL with named parameters and maps the rows to UserEntity.
		return genericDao.nativeQuery(UserEntity.class, sql, args);
	}
	
	@Override
	public boolean isUserAvailable(String loginName) {
		// Goes through the throwing, cached lookup, so an unknown login name raises a
		// BusinessException instead of returning false.
		User user = this.getUserByLoginName(loginName);
		if(user.getState()==1){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public List<User> findNormal() {
		return userRepo.findNormal();
	}


	@Override
	public List<User> findByGuidNotInAndState(List<String> memberGuid, int state) {
		// split the guids into batches and query each batch
		if(memberGuid==null){
			memberGuid = new ArrayList<>();
		}
		List<List<String>> menberGuidList = CollectionHelper.separate(memberGuid);
		List<User> users = new ArrayList<>();
		for(List<String> memberGuids : menberGuidList){
			users.addAll(userRepo.findByGuidNotInAndState(memberGuids, state));
		}
		return users;
	}
	
	public boolean verifyPass(String loginName, String pass,String field) {
		User user = getUserByLoginName(loginName);
		if (user == null) {
			throw new BusinessException("没有找到登陆名为[{0}]的用户.", loginName);
		}
		// Reads the stored cipher reflectively from the field named by the caller ("loginPwd" or
		// "signPwd"); a match requires the freshly encrypted input to equal it exactly, and a null
		// cipher never matches.
		String passInDb =(String) com.melnelor.bdf.util.base.BeanUtil.getFieldValue(user,field);
		String cipher = EncryptHelper.encrypt(pass);

		if (cipher != null && cipher.equals(passInDb)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean verifyLoginPwd(String loginName, String password) {
		return this.verifyPass(loginName, password,"loginPwd");
	}
	
	@Override
	public boolean verifySignPwd(String loginName, String signPwd) {
		return this.verifyPass(loginName, signPwd,"signPwd");
	}

	@Override
	public List<User> listUsersOfRealms(String realmGuid) {
		return BeanHelper.convertList(userRepo.findByRealmGuid(realmGuid),UserDTO.class,true,"loginPwd","signPwd");
	}


	@Override
	public Page<UserDTO> pageUsersOfRealms(int pageIndex, int pageSize, Set<String> sortProperties,
			String sortdirection,String realmGuid,String searchContent,Collection<String> excludeGuids) {
		Sort sort = defaultSort;
		if (CollectionUtils.isNotEmpty(sortProperties) && sortdirection != null) {
			Sort.Direction direction = Sort.Direction.ASC;
			// Only a direction equal to DESC, in any case, sorts descending; any other non-null
			// value sorts ascending.
			if (sortdirection.toUpperCase().equals(Sort.Direction.DESC.toString())) {
				direction = Sort.Direction.DESC;
			}
			sort = PageUtil.getSort(direction, sortProperties.toArray(new String[0]));

		}
		Pageable pageRequest = PageUtil.getPageRequest(pageIndex, pageSize, sort);
		Page page= null;
		// Picks one of four repository queries from two facts: whether searchContent is null and
		// whether excludeGuids is empty. An empty search string still counts as a search.
		if(searchContent==null &&CollectionUtils.isEmpty(excludeGuids)){
			page =userRepo.findByRealmGuid(realmGuid, pageRequest);
		}else if(searchContent!=null &&CollectionUtils.isEmpty(excludeGuids)){
			page =userRepo.searchUsersInRealms(realmGuid, searchContent, pageRequest);
		}else if(searchContent==null &&CollectionUtils.isNotEmpty(excludeGuids)){
			page =userRepo.findByRealmGuid(realmGuid, excludeGuids, pageRequest);
		}else{
			page =userRepo.searchUsersInRealms(realmGuid, searchContent, excludeGuids, pageRequest);
		}
		// The page is converted to UserDTO with the same field-name arguments used by the other
		// DTO conversions here.
		return PageUtil.convertPage(page, UserDTO.class,true,"loginPwd","signPwd");
	}
	
	@Override
	public String getUserLoginPwdByLoginName(String loginName){
		return userRepo.findLoginPwdByLoginName(loginName);
	}
	
	@Override
	public String getUserSignPwdByLoginName(String loginName){
		return userRepo.findSignPwdByLoginName(loginName);
	}

	@Override
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#userGuid).loginName")
	public void unlockUser(String userGuid) {
		UserEntity user = this.loadByGuid(userGuid);
		user.setIsLocked(false);
		// Unlocking also resets the failure counter to 0, whereas lockUser leaves the counter as
		// it is.
		user.setLoginFailCount(0);
		this.save(user);
	}
	
	@Override
	@CacheEvict(value = "userCache",key="#loginName")
	public void lockUser(String loginName) {
		User user =  this.loadUserByLoginName(loginName);
		user.setIsLocked(true);
		this.save(user);

	}
	
	@Override
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#userGuid).loginName")
	public void leaveUserFromRealm(String userGuid, CurrentAction currentAction) {
		UserEntity user= this.loadByGuid(userGuid);
		// The user is loaded first only to take the name for the audit message; the actual change
		// and event come from the single-argument overload.
		this.leaveUserFromRealm(userGuid);
		currentAction.setResult("对用户[" + user.getUserName() + "]:标识[" + userGuid + "]进行了调离操作");
	}


	@Override
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#userGuid).loginName")
	public void leaveUserFromRealm(String userGuid) {
		UserEntity user= this.loadByGuid(userGuid);
		// Clearing the realm guid detaches the user, and UserLeftEvent tells listeners after the
		// save.
		user.setRealmGuid(null);
		this.save(user);
		applicationEventPublisher.publishEvent(new UserLeftEvent(user));
	}

	@Override
	public Page pageUsersWithoutRealm(Integer pageIndex, Integer pageSize, Integer userType, String condition) {
		// Same 1-based page handling as searchUser; a blank condition selects the repository query
		// that has no condition parameter.
		pageIndex= (pageIndex <= 0) ? 0 : pageIndex-1;
		pageSize=(pageSize <= 0) ? 0 : pageSize;
		Pageable pageRequest = PageUtil.getPageRequest(pageIndex, pageSize,
				PageUtil.getSort("sortNo"));
		if(StringUtils.isBlank(condition)){
			return userRepo.pageUsersWithoutRealm(userType, pageRequest);
		}else{
			return userRepo.pageUsersWithoutRealm(userType, condition, pageRequest);
		}
	}
	
	@Override
	@CacheEvict(value = "userCache",key="#root.target.getUserByGuid(#userGuid).loginName")
	public void addUserToRealm(String userGuid, String realmGuid) {
		UserEntity user = this.loadByGuid(userGuid);
		// Sets the realm and announces it with UserAddedEvent; a user already in another realm is
		// simply moved.
		user.setRealmGuid(realmGuid);
		this.save(user);
		applicationEventPublisher.publishEvent(new UserAddedEvent(user));
	}

	
	@Override
	public String prepareSearchBar() {
		// Option codes for the search UI; the isLocked values 1, 2 and 3 are the ones searchUser
		// interprets as no filter, locked and unlocked.
		return "{\"states\":[{\"value\":1,\"label\":\"正常用户\"},{\"value\":2,\"label\":\"挂起用户\"},{\"value\":3,\"label\":\"离职用户\"}],\n"
				+ "\"isLocked\": [{\"value\": 1,\"label\": \"全部\"},{\"value\": 2,\"label\": \"是\"},{\"value\": 3,\"label\": \"否\"}]\n"
				+ "}";
	}

	
	@Override
	@CacheEvict(value = "userCache",key="#loginName")
	public void setLoginFailCount(String loginName, int count) {
		// Negative counts are clamped to 0 before storing.
		count=count<0?0:count;
		User user  =this.loadUserByLoginName(loginName);
		user.setLoginFailCount(count);
		this.save(user);
	}

	

	@Override
	public SimpleUserDTO getSimpleInfo(String loginName) {
		User user =this.loadUserByLoginName(loginName);
		return BeanHelper.copyProperties(user,SimpleUserDTO.class);
	}

	@Override
	public boolean exists(User user) {
		boolean isExist = false;
		if(user!=null){
			// Guid takes precedence; the id is checked only when the guid is blank, and a user
			// with neither is reported as absent.
			if(StringUtils.isNotBlank(user.getGuid()))
				isExist = this.existsByGuid(user.getGuid());
			else if(user.getId()!=null){
				isExist = this.existsById(user.getId());
			}
		}
		return isExist;
	}

	@Override
	public boolean existsByLoginName(String loginName) {
		// Blank names return false without a query; unlike getUserByLoginName, a missing user
		// yields false rather than an exception.
		if(StringUtils.isBlank(loginName))
			return false;
		
		User user =userRepo.getByLoginName(loginName);
		if(user!=null){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public UserDTO convert2DTO(User user) {
		UserDTO userDto =null;
		if(user!=null){
			// Wraps the single user in a list so it shares the list conversion; a null user gives
			// null.
			userDto = (UserDTO) BeanHelper.convertList(Arrays.asList(user),UserDTO.class,true,"loginPwd","signPwd").get(0);
		}
		return userDto;
	}

	@Override
	public List<UserDTO> convert2DTO(List users) {
		return BeanHelper.convertList(users,UserDTO.class,true,"loginPwd","signPwd");
	}
	
	@Override
	public Page<UserDTO> convert2DTO(Page user) {
		return PageUtil.convertPage(user, UserDTO.class,true,"loginPwd","signPwd");
	}
}
