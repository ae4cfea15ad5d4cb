/*
 * Manages station records, each linking one org, one user and one role by GUID, on top of the
 * generic domain base, which supplies save and loadByGuid. Most methods hand their arguments
 * straight to StationRepo queries. addRoleToOrgUser looks the link up first and writes a row only
 * when it is absent. changeSort loads the station by GUID, sets its sortNo and saves it again.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.StationDmn;
import com.melnelor.dasc.account.impl.jpa.StationEntity;
import com.melnelor.dasc.account.impl.jpa.StationRepo;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.Station;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StationDmnImpl extends GenericDmnImpl<StationEntity,Integer> implements StationDmn {
    @Autowired
    StationRepo stationRepo;

    @Override
    public String getEntityName() {
        return "岗位";
    }

    @Override
    public GuidCrudRepository<StationEntity, Integer> getRepository() {
        return stationRepo;
    }

    @Override
    public boolean existByRoleGuidAndUserGuid(String roleGuid, String userGuid) {
        // Any count above zero means the role is held by the user in at least one org; a count of
        // zero returns false.
        if (stationRepo.countByRoleGuidAndUserGuid(roleGuid, userGuid) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void addRoleToOrgUser(String orgGuid, String userGuid, String roleGuid) {
        // Looking the link up first makes repeated calls add only one row; the cast holds because
        // the lookup returns an element of a StationEntity list.
        StationEntity station = (StationEntity) getByRoleGuidAndOrgGuidAndUserGuid(orgGuid, userGuid, roleGuid);
        if (station == null) {
            station = new StationEntity();
            station.setOrgGuid(orgGuid);
            station.setRoleGuid(roleGuid);
            station.setUserGuid(userGuid);

            // Only the three GUIDs are set here; other fields such as sortNo keep the entity's own
            // defaults.
            save(station);
        }
    }

    @Override
    public void removeRoleFromOrgUser(String orgGuid, String userGuid, String roleGuid) {
        stationRepo.deleteByOrgGuidAndUserGuidAndRoleGuid(orgGuid, userGuid, roleGuid);
    }

    @Override
    public Station getByRoleGuidAndOrgGuidAndUserGuid(String orgGuid, String userGuid, String roleGuid) {
        // If several rows match, the first one in repository order is returned; an empty result
        // gives null.
        List<StationEntity> stations = stationRepo.findByOrgGuidAndUserGuidAndRoleGuid(orgGuid, userGuid, roleGuid);
        if (CollectionUtils.isNotEmpty(stations)) {
            return stations.get(0);
        }
        return null;
    }

    @Override
    public void changeSort(String stationGuid, int newSort) {
        // The station is loaded, its sortNo replaced and the whole entity saved; no other
        // station's sort number is shifted.
        StationEntity station = loadByGuid(stationGuid);
        station.setSortNo(newSort);
        save(station);
    }

    @Override
    public void deleteByRoleGuidAndUserGuidIn(String roleGuid, List<String> userGuids) {
        stationRepo.deleteByRoleGuidAndUserGuidIn(roleGuid,userGuids);
    }

    @Override
    public List findRoleOrgInfo(List<String> orgGuids) {
        return  stationRepo.findRoleOrgInfo(orgGuids);
    }


    @Override
    public List<Org> getOrgByRoleGuidAndOrgTypes(Collection<String> roleGuids, List<Integer> orgTypes) {
        return stationRepo.findOrgByRoleGuidAndOrgTypes(roleGuids, orgTypes);
    }

    @Override
    public List<Org> getOrgByRoleGuidInAndOrgTypeInAndUserGuid(List<String> roleGuids, List<Integer> orgTypes, String userGuid) {
        return stationRepo.findOrgByRoleGuidInAndOrgTypeInAndUserGuid(roleGuids,orgTypes,userGuid);
    }

    @Override
    public List<Role> getRoleByOrgGuids(Collection<String> orgGuids) {
        return stationRepo.findRoleByOrgGuids(orgGuids);
    }

    @Override
    public List<String> getRoleGuidsByOrgUser(String orgGuid, String userGuid) {
        return stationRepo.findRoleGuidByOrgUser(orgGuid,userGuid);
    }

    @Override
    public Long removeByOrgGuidAndUserGuid(String orgGuid, String userGuid) {
        // The Long is passed back exactly as the repository reports it.
        return stationRepo.removeByOrgGuidAndUserGuid(orgGuid,userGuid);
    }

    @Override
    public Long deleteByOrgGuidAndRoleGuidIn(String orgGuid,List<String> roleGuids) {
        return stationRepo.deleteByOrgGuidAndRoleGuidIn(orgGuid,roleGuids);
    }

    @Override
    public List<StationEntity> findByOrgGuidInOrRoleGuidIn(List<String> orgGuids, List<String> roleGuids) {
        // A station matches if its org GUID is in orgGuids or its role GUID is in roleGuids; it
        // does not need both.
        return stationRepo.findByOrgGuidInOrRoleGuidIn(orgGuids,roleGuids);
    }
}
