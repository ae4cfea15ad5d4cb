/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.authorization;

public class RoleDTO implements Role {
	private String guid;
	private String realmGuid;
	private String roleName;
	private Integer roleType;
	private String remark;
	private Integer sortNo;
	private String parentGuid;
	private Integer mutexType;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getRealmGuid() {
		return realmGuid;
	}

	public void setRealmGuid(String realmGuid) {
		this.realmGuid = realmGuid;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Integer getRoleType() {
		return roleType;
	}

	public void setRoleType(Integer roleType) {
		this.roleType = roleType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public String getParentGuid() {
		return parentGuid;
	}

	public void setParentGuid(String parentGuid) {
		this.parentGuid = parentGuid;
	}

	public Integer getMutexType() {
		return mutexType;
	}

	public void setMutexType(Integer mutexType) {
		this.mutexType = mutexType;
	}

	public String getKey() {
		return guid;
	}

	public String getParentKey() {
		return parentGuid == null || parentGuid.isEmpty() ? null : parentGuid;
	}
}
