/*
 * Manages the stored links between organizations and users. Each row ties an orgGuid to a userGuid
 * and carries a manager flag and a sortNo that orders users inside one organization. Reads go
 * through OrgUserRepo queries, most of them sorted by sortNo ascending, and writes go through the
 * inherited save. The up and down moves load every relation of the same organization in that
 * order, then renumber sortNo so the chosen user passes its neighbour. DTO conversion calls
 * UserDmn for each relation, and a user's relations can be removed when that user leaves,
 * depending on a runtime strategy setting.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.spring.data.PageUtil;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.api.RealtimeStrategySvc;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.account.impl.jpa.OrgUserRepo;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dasc.util.common.CollectionHelper;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserLeftEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 机构用户关系
 */
@Service
public class OrgUserDmnImpl extends GenericDmnImpl<OrgUserEntity, Integer> implements OrgUserDmn {

	@Autowired
	UserDmn userDmn;

	@Autowired
	OrgUserRepo orgUserRepo;

	@Autowired
	RealtimeStrategySvc realtimeStrategySvc;

	/**
	 * Runs for each UserLeftEvent. The event source is cast to User, and every relation with that
	 * user's guid is deleted only when the strategy service enables deleting relations on
	 * dimission; otherwise nothing changes.
	 */
	@EventListener
	void onUserLeft(UserLeftEvent event) {
		if (realtimeStrategySvc.getDeleteRelationsWhenUserDimission()) {
			orgUserRepo.deleteByUserGuid(((User) event.getSource()).getGuid());
		}
	}

	/**
	 * Ascending sortNo order, used by every listing method that takes no explicit Sort; the move
	 * methods rely on this order to find a user's neighbours.
	 */
	private Sort defaultSort = PageUtil.getSort(Sort.Direction.ASC, "sortNo");

	@Override
	public String getEntityName() {
		return "机构用户";
	}

	public GuidCrudRepository<OrgUserEntity, Integer> getRepository() {
		return orgUserRepo;
	}

	@Override
	public String prepare(String orgGuid) {
		return "";
	}

	/**
	 * An argument that is already an entity is saved as it is; any other OrgUser has its
	 * properties copied into a new entity first.
	 */
	@Override
	public OrgUser add(final OrgUser dto) {
		return super.save(dto instanceof OrgUserEntity ? ((OrgUserEntity) dto)
				: BeanHelper.copyProperties(dto, OrgUserEntity.class));
	}

	/**
	 * Only isManager and sortNo are taken from the argument; the org and user of the stored row,
	 * found by guid, stay unchanged.
	 */
	@Override
	public OrgUser modify(final OrgUser dto) {
		OrgUserEntity oldOrgUser = loadByGuid(dto.getGuid());
		oldOrgUser.setIsManager(dto.getIsManager());
		oldOrgUser.setSortNo(dto.getSortNo());
		return super.save(oldOrgUser);
	}

	@Override
	public List<OrgUser> listByOrgGuid(final String orgGuid) {

		// A blank orgGuid applies no filter, so every relation of all organizations is returned,
		// sorted by sortNo.
		return StringUtil.isBlank(orgGuid) ? this.findAll(defaultSort) : listByOrgGuids(Arrays.asList(orgGuid));

	}

	@Override
	public List<OrgUser> listByOrgGuids(final List<String> orgGuids) {
		return orgUserRepo.findByOrgGuidIn(orgGuids, defaultSort);
	}

	@Override
	public List<OrgUser> listByOrgGuids(List<String> orgGuids, Sort sort) {
		return orgUserRepo.findByOrgGuidIn(orgGuids, sort);
	}

	@Override
	public List<OrgUser> listByOrgGuidsAndUserStates(List<String> orgGuids, List<Integer> userStates) {
		return this.listByOrgGuidsAndUserStates(orgGuids, userStates, defaultSort);
	}

	@Override
	public List<OrgUser> listByOrgGuidsAndUserStates(List<String> orgGuids, List<Integer> userStates, Sort sort) {
		// A null list drops its filter, so two nulls return all rows; an empty, non-null list is
		// passed to the IN query as it is.
		if (orgGuids == null) {
			if (userStates == null) {
				return this.findAll(sort);
			}
			return orgUserRepo.findByUserStateIn(userStates, sort);
		}
		if (userStates == null) {
			return orgUserRepo.findByOrgGuidIn(orgGuids, sort);
		}
		return orgUserRepo.findByOrgGuidInAndUserStateIn(orgGuids, userStates, sort);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends OrgUser> List<T> listByUserGuid(final String userGuid) {
		return (List<T>) orgUserRepo.findByUserGuid(userGuid, defaultSort);
	}

	/**
	 * 查询与该机构用户处在同一个机构的所有机构用户
	 * 
	 * @param orgUserGuid
	 * @return
	 */
	List<OrgUser> listColleagueInSameOrg(String orgUserGuid) {
		// The organization comes from the relation found by orgUserGuid, and the result includes
		// that relation itself.
		OrgUserEntity orgUser = orgUserRepo.findByGuid(orgUserGuid);
		return listByOrgGuid(orgUser.getOrgGuid());
	}

	/**
	 * Moves a user one place up within its organization. When the previous neighbour has a
	 * different sortNo, the two values are swapped. When they are equal, the neighbour and
	 * everyone after the user are raised by one, which puts the user first of the two. Example:
	 * sortNos 1,2,2,3 with the user at index 2 become 1,3,2,4.
	 */
	@Override
	public void upStationSort(String orgUserGuid) {
		List<OrgUser> colleagues = listColleagueInSameOrg(orgUserGuid);
		OrgUserEntity himself = null;
		if (CollectionUtils.isNotEmpty(colleagues)) {
			int position = 0;
			for (int i = position; i < colleagues.size(); i++) {
				himself = (OrgUserEntity) colleagues.get(i);
				if (StringUtils.equals(orgUserGuid, himself.getGuid())) {
					position = i;
					break;
				}
			}
			// The user is already first in the organization, so there is no one to move above.
			if (position == 0)
				return;
			// 取他的前一个同事
			OrgUserEntity upperStation = (OrgUserEntity) colleagues.get(position - 1);
			if (!upperStation.getSortNo().equals(himself.getSortNo())) { // 位置不相同那就可以交换位置了
				this.swapStationSort(upperStation, himself);
			} else {
				upperStation.setSortNo(upperStation.getSortNo() + 1);
				save(upperStation);
				// 他的同事们也都加一
				for (int i = position + 1; i < colleagues.size(); i++) {
					OrgUserEntity ou = (OrgUserEntity) colleagues.get(i);
					ou.setSortNo(ou.getSortNo() + 1);
					save(ou);
				}
			}

		}
	}

	/**
	 * Moves a user one place down. With equal sortNos, the user and everyone two or more places
	 * further down are raised by one, while the next neighbour keeps its value. Example: sortNos
	 * 1,2,2,3 with the user at index 1 become 1,3,2,4, which puts the user after that neighbour.
	 */
	@Override
	public void downStationSort(String orgUserGuid) {
		List<OrgUser> colleagues = listColleagueInSameOrg(orgUserGuid);
		OrgUserEntity himself = null;
		if (CollectionUtils.isNotEmpty(colleagues)) {
			int position = 0;
			for (int i = position; i < colleagues.size(); i++) {
				himself = (OrgUserEntity) colleagues.get(i);
				if (StringUtils.equals(orgUserGuid, himself.getGuid())) {
					position = i;
					break;
				}
			}
			// The user is already last, so there is no one below to pass.
			if (position == colleagues.size() - 1)
				return;
			// 取他的后一个同事
			OrgUserEntity downStation = (OrgUserEntity) colleagues.get(position + 1);
			if (!downStation.getSortNo().equals(himself.getSortNo())) { // 位置不相同那就可以交换位置了
				this.swapStationSort(downStation, himself);
			} else {
				himself.setSortNo(himself.getSortNo() + 1);
				save(himself);
				// 他的同事们也都加一
				for (int i = position + 2; i < colleagues.size(); i++) {
					OrgUserEntity ou = (OrgUserEntity) colleagues.get(i);
					ou.setSortNo(ou.getSortNo() + 1);
					save(ou);
				}
			}

		}
	}

	/**
	 * True when at least one relation links this orgGuid and userGuid; the argument's guid,
	 * manager flag and sortNo play no part.
	 */
	@Override
	public boolean exists(OrgUser orgUser) {
		final long count = orgUserRepo.countByOrgGuidAndUserGuid(orgUser.getOrgGuid(), orgUser.getUserGuid());
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A blank search text selects the repository query without a search parameter; otherwise the
	 * text is passed to the filtering query.
	 */
	@Override
	public Page<OrgUser> prepareStationUserMemberByPage(Pageable pageable, String realmGuid, String roleGuid, String searchContent) {
		if (StringUtils.isBlank(searchContent)) {
			return orgUserRepo.prepareStationUserMemberByPage(realmGuid, roleGuid, pageable);
		} else {
			return orgUserRepo.prepareStationUserMemberByPage(realmGuid, roleGuid, searchContent, pageable);
		}
	}

	@Override
	public long count(String guid, String userGuid) {
		return orgUserRepo.countByOrgGuidAndUserGuid(guid, userGuid);
	}

	/**
	 * 交换两个同事的位置
	 * 
	 * @param ou1
	 * @param ou2
	 */
	void swapStationSort(OrgUserEntity ou1, OrgUserEntity ou2) {
		// Exchanges the two sortNo values and saves both rows, so 4 and 7 become 7 and 4.
		Integer temp = ou1.getSortNo();
		ou1.setSortNo(ou2.getSortNo());
		ou2.setSortNo(temp);
		save(ou1);
		save(ou2);
	}

	/**
	 * Updates the first relation found for this user and organization and always returns true.
	 */
	@Override
	public boolean setManager(String userGuid,String orgGuid, boolean isManager) {
		OrgUserEntity orgUser = (OrgUserEntity) getOrgUser(userGuid, orgGuid);
		orgUser.setIsManager(isManager);
		save(orgUser);
		return true;
	}

	@Override
	public User getUserOfOrgUser(String orgUserGuid) {
		OrgUser orgUser = loadByGuid(orgUserGuid);
		return userDmn.loadByGuid(orgUser.getUserGuid());
	}

	/**
	 * Several rows may match the pair; only the first one the repository returns is used, and null
	 * means no row matches.
	 */
	@Override
	public OrgUser getOrgUser(String userGuid,String orgGuid) {
		List<OrgUser> orgUsers = orgUserRepo.findByOrgGuidAndUserGuid(orgGuid, userGuid);
		if (orgUsers!=null&&orgUsers.size()!=0) {
			return orgUsers.get(0);
		}
		return null;
	}

	@Override
	public List<OrgUser> getOrgUsers(String userGuid, String orgGuid) {
		return orgUserRepo.findByOrgGuidAndUserGuid(orgGuid, userGuid);
	}

	/**
	 * Copies only isManager and sortNo from the argument onto the stored relation. The relation is
	 * looked up by user and organization first, and by the argument's guid only when that finds
	 * nothing. Each field is set on its own: a failure is logged, the other field is still tried,
	 * and the row is saved either way.
	 */
	@Override
	public OrgUser updateOrgUser(OrgUser dto) {
		String[] canUpdatedField = { "isManager", "sortNo" };
		OrgUserEntity orgUser = (OrgUserEntity) this.getOrgUser(dto.getUserGuid(), dto.getOrgGuid());
		if (orgUser == null) {
			orgUser = loadByGuid(dto.getGuid());
		}
		for (String fieldString : canUpdatedField) {
			try {
				BeanUtil.updateEntity(orgUser, dto, fieldString);
			} catch (IllegalArgumentException e) {
				logger.error(String.format("设置属性%s失败,出现了参数异常。", fieldString), e);
			} catch (IllegalAccessException e) {
				logger.error(String.format("设置属性%s失败,出现了无法访问的属性", fieldString), e);
			} catch (Exception e) {
				logger.error(String.format("设置属性%s失败,出现了异常", fieldString), e);
			}

		}
		return  save(orgUser);
	}

	@Override
	public void deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid) {
		orgUserRepo.deleteByOrgGuidAndUserGuid(orgGuid, userGuid);
	}

	@Override
	public List<String> listUserGuidsByOrgGuid(String orgGuid) {
		return orgUserRepo.findUserGuidsByOrgGuid(orgGuid);
	}

	/**
	 * The org guids are split into sub-lists by CollectionHelper.separate, one query runs per
	 * sub-list, and the results are appended in that order.
	 */
	@Override
	public List listOrgUserExts(List<String> orgGuids) {
		List orgUsers = new ArrayList<>();
		List<List<String>> orgGuidLists = CollectionHelper.separate(orgGuids);
		for (List<String> orgGuidList : orgGuidLists) {
			orgUsers.addAll(orgUserRepo.findOrgUserExts(orgGuidList));
		}
		return orgUsers;
	}

	@Override
	public Page<User> pageUsersByOrgGuidIn(Pageable pagable, List<String> orgGuids) {
		return orgUserRepo.findUsersByOrgGuidIn(orgGuids, pagable);
	}

	@Override
	public List<User> listUsersByOrgGuidIn(List<String> orgGuids) {
		return orgUserRepo.findUsersByOrgGuidIn(orgGuids);
	}
	
	@Override
	public List<User> listUsersByOrgGuidInWithSort(List<String> orgGuids) {
		return orgUserRepo.findUsersByOrgGuidInWithSort(orgGuids);
	}

	/**
	 * A null relation gives null. Otherwise the copied DTO is completed with the user's name and
	 * login name, read from UserDmn with one lookup per call.
	 */
	@Override
	public OrgUserDTO convertOrgUser2DTO(OrgUser orgUser) {
		OrgUserDTO dto = null;
		if (orgUser != null) {
			dto = BeanHelper.copyProperties(orgUser, OrgUserDTO.class);
			User user = userDmn.loadByGuid(dto.getUserGuid());
			dto.setUserName(user.getUserName());
			dto.setUserLoginName(user.getLoginName());
		}
		return dto;
	}

	/**
	 * A null or empty input gives null rather than an empty list; each element goes through the
	 * single conversion, so n relations cause n user lookups.
	 */
	@Override
	public List<OrgUserDTO> convertOrgUser2DTO(List<OrgUser> orgUsers) {
		List<OrgUserDTO> dtos = null;
		if(!CollectionUtils.isEmpty(orgUsers)){
			dtos = new ArrayList<>();
			for(OrgUser orgUser : orgUsers){
				dtos.add(convertOrgUser2DTO(orgUser));
			}
		}
		return dtos;
	}

}
