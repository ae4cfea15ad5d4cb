/*
 * Copies user records into an LDAP directory when the realtime sync property is true; when it is
 * not, delete does nothing and sync returns null. sync maps the user JSON to a FieldMap of LDAP
 * attributes and builds the DN from the configured RDN field and base DN. It then adds a new entry
 * if none exists at that DN, or modifies the existing one. Every LDAP call goes through one shared
 * connection, which getLdapConnection creates lazily and reconnects when it has dropped; init
 * opens it early only when sync is enabled.
 */
package com.melnelor.dasc.account.impl;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.common.jdbc.FieldMap;
import com.melnelor.bdf.util.base.ExceptionUtil;
import com.melnelor.dasc.account.api.SyncUserSvc;
import com.melnelor.dasc.ldap.LdapGenericDao;
import com.melnelor.dasc.ldap.LdapHelper;
import com.melnelor.dasc.util.PwdUtil;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SyncUserToLdapSvcImpl implements SyncUserSvc {

    /**
     * LDAP中存放用户密码的属性名称（小写形式）
     */
    public static final String LDAP_USER_PASSWORD_ATTRIBUTE_NAME_LOWER_CASE = "userpassword";
    /**
     * LDAP中存放摘要加密后用户密码的属性名称（小写形式）
     */
    public static final String LDAP_USER_PASSWORD2_ATTRIBUTE_NAME_LOWER_CASE = "userpassword:1";

    @Value("${dist.dasc.realtimeSyncUser:false}")
    private String realtimeSyncUserToLdapEnabled; //是否启用实时同步用户信息到ldap中 大小写均可

    /**
     * Case and surrounding spaces are ignored, so " TRUE " enables sync; any other value,
     * including the default "false", disables it.
     */
    public boolean getRealtimeSyncUserToLdapEnabled() {
        return StringUtils.equals("true", realtimeSyncUserToLdapEnabled.toLowerCase().trim());
    }


    @Value("${dist.dasc.realtimeSyncToLdap.user.mapping}")
    private String realtimeSyncUserToLdapMappingString ; //实时同步用户到ldap的映射

    @Value("${dist.dasc.ldap.serverName}")
    private String url;
    @Value("${dist.dasc.ldap.serverPort}")
    private String port;
    @Value("${dist.dasc.ldap.userContainerDn}")
    private String baseDn;
    @Value("${dist.dasc.ldap.bindUserDn}")
    private String user;
    @Value("${dist.dasc.ldap.bindUserPassword}")
    private String userPass;
    /**
     * Defaults to inetOrgPerson when the property is not set.
     */
    @Value("${dist.dasc.ldap.userObjectClass:inetOrgPerson}")
    private String userObjectClass;
    /**
     * Defaults to uid, which json2FieldMap fills from the JSON loginName.
     */
    @Value("${dist.dasc.ldap.userRdnFieldName:uid}")
    private String userRdnFieldName;

    Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    LdapGenericDao ldapGenericDao;

    @Autowired
    PwdUtil pwdUtil;

    /**
     * Shared by every call; both init and getLdapConnection are synchronized so that only one
     * connection is created.
     */
    LDAPConnection ldapConnection = null;

    /**
     * 初始化连接ldap
     */
    public synchronized void init() {
        if (ldapConnection == null && getRealtimeSyncUserToLdapEnabled()) {
            // Integer.valueOf throws NumberFormatException if the serverPort property is not a
            // number.
            ldapConnection = ldapGenericDao.getConnection(url, Integer.valueOf(port), user, userPass);
        }
    }

    /**
     * Unlike init, this opens the connection even when sync is disabled, and it turns a failed
     * reconnect into a BusinessException.
     */
    public synchronized LDAPConnection getLdapConnection() {
        if (ldapConnection == null) {
            ldapConnection = ldapGenericDao.getConnection(url, Integer.valueOf(port), user, userPass);
        }
        try {
            if (!ldapConnection.isConnected()) {
                ldapConnection.reconnect();
            }
        } catch (LDAPException e) {
            throw new BusinessException(e, "连接LDAP失败。");
        }
        return ldapConnection;

    }

    @Override
    public void delete(String loginName) {
        // Errors, including a failure to connect, are logged rather than thrown, so a failed LDAP
        // delete never stops the caller; only building the DN lies outside the try.
        if (getRealtimeSyncUserToLdapEnabled()) {
            String dn = LdapHelper.createDn(userRdnFieldName, loginName, baseDn);
            try {
                ldapGenericDao.deleteByDn(getLdapConnection(), dn);
            } catch (Exception e) {
                log.error(ExceptionUtil.getStackTrace(e));
            }
        }
    }

    @Override
    public Entry sync(JSONObject user) {
        Entry newEntry = null;
        if (getRealtimeSyncUserToLdapEnabled()) {
            log.info("正在将用户信息同步到ldap中...");
            //step1 生成新的Entry
            FieldMap ldapFiledMap = json2FieldMap(user);
            // The RDN value is read from the mapped attributes, so with the default uid the DN is
            // built from the JSON loginName.
            String dn = LdapHelper.createDn(userRdnFieldName, (String) ldapFiledMap.get(userRdnFieldName), baseDn);

            List<Attribute> objectClassAttributes = ldapGenericDao.genObjectClassAttributes(getLdapConnection(), userObjectClass);
            newEntry = ldapGenericDao.createEntry(baseDn,objectClassAttributes,this.userRdnFieldName,null, ldapFiledMap.keySet().toArray(new String[]{}), ldapFiledMap);
            //step2 查询原entry，oldEntry
            Entry oldEntry = ldapGenericDao.getByDn(getLdapConnection(), dn);
            // No entry at the DN means a new user, which is added; otherwise the old entry is
            // modified. Unlike delete, failures here are logged with the DN and rethrown as
            // BusinessException.
            if (oldEntry == null) {//新增
                //step3 执行add
                try {
                    newEntry = ldapGenericDao.add(getLdapConnection(), newEntry);
                } catch (RuntimeException e) {
                    log.error("添加用户到ldap失败，用户信息[{}]", dn);
                    throw new BusinessException(e);
                }
            } else {//修改
                //step3 执行modify
                try {
                    newEntry = ldapGenericDao.modify(getLdapConnection(), oldEntry, null, newEntry);
                } catch (RuntimeException e) {
                    log.error("添加ldap用户失败，用户信息=[{}]", dn);
                    throw new BusinessException(e);
                }
            }
            log.info("用户实时同步到ldap完成，用户信息=[{}]", dn);
        }
        return newEntry;
    }

    /**
     * json格式转ldap的FieldMap
     */
    FieldMap json2FieldMap(JSONObject json) {
        FieldMap ldapFiledMap = new FieldMap();
        // guid goes to businessCategory, loginName to uid, userName to both cn and sn, and
        // userType to employeeType.
        ldapFiledMap.put("businessCategory", json.getString("guid"));
        ldapFiledMap.put("uid", json.getString("loginName"));
        ldapFiledMap.put("cn", json.getString("userName"));
        ldapFiledMap.put("sn", json.getString("userName"));
        ldapFiledMap.put("employeeType", json.getString("userType"));

        // The plain password attribute takes reservedStr1 unchanged, while the second attribute
        // takes the result of pwdUtil.sha applied to loginPwd.
        ldapFiledMap.put(LDAP_USER_PASSWORD_ATTRIBUTE_NAME_LOWER_CASE, json.getString("reservedStr1"));
        ldapFiledMap.put(LDAP_USER_PASSWORD2_ATTRIBUTE_NAME_LOWER_CASE, pwdUtil.sha(json.getString("loginPwd")));

        return ldapFiledMap;
    }
}
