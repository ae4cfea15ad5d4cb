/*
 * JPA entity for one organisation row, exposed through the Org interface. Besides names, codes,
 * types and contact fields, it records its parent twice: as parentGuid and as parentId. The tree
 * helpers getKey and getParentKey use only guid and parentGuid. Equality and hashing depend only
 * on the inherited guid, so separately loaded instances of the same row compare equal. getSortNo
 * supplies 9999 when no sort number is set and writes that default back into the entity.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dcc.security.api.account.Org;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table
public class OrgEntity extends GUIDBaseEntity implements Org {
    private static final long serialVersionUID = 2289432022288946267L;

    @Column
    private Date createDate;

    @Column(nullable = false)
    private String fullName;

    @Column(nullable = false)
    private String orgCode;

    /**
     * The column is limited to 45 characters and the field is deprecated; getKey and getParentKey
     * do not read it.
     */
    @Column(length = 45)
    @Deprecated
    private String treeCode;

    /**
     * 单位类型（机构类型）
     */
    @Column
    private Integer orgType;

    /**
     * 机构类型2
     */
    @Column
    private String orgType2;

    /**
     * 所属类别
     */
    @Column
    private Integer belongType;

    /**
     * 负责人ID
     */
    @Column
    private String chargeLeaderGuid;

    /**
     * Guid of the parent organisation. getParentKey and the OrgRepo queries getParentByGuid,
     * getDirectChildrenByState and countChildren all follow this link.
     */
    @Column
    private String parentGuid;

    /**
     * Numeric parent link kept beside parentGuid. When OrgRepo computes the top-level maximum sort
     * number, it treats both 0 and null here as having no parent.
     */
    @Column
    private Integer parentId;

    /**
     * 拼音首字母
     */
    @Column
    private String py;

    /**
     * 备注
     */
    @Column
    private String remark;

    /**
     * 职责描述
     */
    @Column
    private String responsibility;

    @Column(nullable = false)
    private String shortName;

    /**
     * Required by the column definition, yet the field can be null in memory; getSortNo covers
     * that case.
     */
    @Column(nullable = false)
    private Integer sortNo;

    /**
     * Several OrgRepo lookups accept only state 1, and findNotRevoked leaves out state 3; this
     * class never assigns a value itself.
     */
    @Column
    private Integer state;

    /**
     * 系部联系电话
     */
    @Column
    private String contactTelephone;
    /**
     * 系部拼音缩写
     */
    @Column
    private String pyInitials;
    /**
     * 系部监督电话
     */
    @Column
    private String supervisionTelephone;

    /**
     * @return the contactTelephone
     */
    public String getContactTelephone() {
        return contactTelephone;
    }

    /**
     * @param contactTelephone the contactTelephone to set
     */
    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    /**
     * @return the pyInitials
     */
    public String getPyInitials() {
        return pyInitials;
    }

    /**
     * @param pyInitials the pyInitials to set
     */
    public void setPyInitials(String pyInitials) {
        this.pyInitials = pyInitials;
    }

    /**
     * @return the supervisionTelephone
     */
    public String getSupervisionTelephone() {
        return supervisionTelephone;
    }

    /**
     * @param supervisionTelephone the supervisionTelephone to set
     */
    public void setSupervisionTelephone(String supervisionTelephone) {
        this.supervisionTelephone = supervisionTelephone;
    }

    @Deprecated
    public String getTreeCode() {
        return treeCode;
    }

    @Deprecated
    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public Date getCreateDate() {
        return createDate;
    }

    @Override
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    @Override
    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    @Override
    public String getOrgType2() { return orgType2; }

    public void setOrgType2(String orgType2) { this.orgType2 = orgType2; }

    public Integer getBelongType() {
        return belongType;
    }

    public void setBelongType(Integer belongType) {
        this.belongType = belongType;
    }

    @Override
    public String getChargeLeaderGuid() {
        return chargeLeaderGuid;
    }

    @Override
    public void setChargeLeaderGuid(String userGuid) {
        this.chargeLeaderGuid = userGuid;
    }

    @Override
    public String getParentGuid() {
        return parentGuid;
    }

    @Override
    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    @Override
    public Integer getParentId() {
        return parentId;
    }

    @Override
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public Integer getSortNo() {
        // A null field is replaced by 9999 and stored back, so after one call the entity itself
        // holds 9999 and toString prints sortNo=9999 instead of null.
        sortNo = sortNo == null ? 9999 : sortNo;
        return sortNo;
    }

    @Override
    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public Integer getState() {
        return state;
    }

    @Override
    public void setState(Integer state) {
        this.state = state;
    }

	@Override
	public String toString() {
		// Prints only part of the fields: guid, treeCode, orgType2, belongType and the contact
		// fields are left out. sortNo is the raw field, so it shows null until getSortNo has run.
		StringBuilder builder = new StringBuilder();

		builder.append("OrgEntity [createDate=");
		builder.append(createDate);
		builder.append(", fullName=");
		builder.append(fullName);
		builder.append(", orgCode=");
		builder.append(orgCode);
		builder.append(", orgType=");
		builder.append(orgType);
		builder.append(", parentGuid=");
		builder.append(parentGuid);
		builder.append(", parentId=");
		builder.append(parentId);
		builder.append(", py=");
		builder.append(py);
		builder.append(", remark=");
		builder.append(remark);
		builder.append(", responsibility=");
		builder.append(responsibility);
		builder.append(", shortName=");
		builder.append(shortName);
		builder.append(", sortNo=");
		builder.append(sortNo);
		builder.append(", state=");
		builder.append(state);
		builder.append("]");

		return builder.toString();
	} 
	
	 @Override
	    public int hashCode() {
	        final int prime = 31;
	        int result = 1;
	        // The hash depends only on guid, giving 31 * 1 + guid.hashCode(), or 31 when guid is
	        // null; this matches equals, which also compares only guid.
	        result = prime * result + ((guid == null) ? 0 : guid.hashCode());
	        return result;
	    }

	    @Override
	    public boolean equals(Object obj) {
	        if (this == obj)
	            return true;
	        // Requires the exact same runtime class, so a subclass instance never equals an
	        // OrgEntity even when the guid is the same.
	        if (obj == null || getClass() != obj.getClass())
	            return false;
	        OrgEntity other = (OrgEntity) obj;
	        // Two instances whose guids are both null count as equal.
	        if (guid == null) {
	            if (other.getGuid() != null)
	                return false;
	        } else if (!guid.equals(other.getGuid()))
	            return false;
	        return true;
	    }

	@Override
	@Transient
    public String getKey() {
        return getGuid();
    }

    @Override
    @Transient
    public String getParentKey() {
        // Returns null instead of a parent guid that StringUtil.isEmpty reports as empty, so
        // callers see a single value meaning no parent.
        return StringUtil.isEmpty(getParentGuid()) ? null : getParentGuid();
    }
}
