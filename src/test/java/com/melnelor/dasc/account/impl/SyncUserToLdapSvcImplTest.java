/*
 * Runs the user sync service with real-time sync switched on against an in-memory LDAP directory
 * that the test starts itself. The DynamicPropertySource method creates the server once in a
 * static field and points the service's LDAP properties at its port, and the AfterAll method shuts
 * it down. The outer tests check add, modify, delete and a server rejection. The nested class
 * reuses the same server with the sync flag off and checks that nothing is written. Because the
 * directory is not part of the rolled-back transaction, any entry a test adds by hand is removed
 * again at the end of that test.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.account.api.SyncUserSvc;
import com.unboundid.ldap.listener.Base64PasswordEncoderOutputFormatter;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.SaltedMessageDigestInMemoryPasswordEncoder;
import com.unboundid.ldap.sdk.Entry;

import java.security.MessageDigest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;
import org.springframework.transaction.annotation.Transactional;

// 需要自己的设置（实时同步打开，LDAP指向测试自己启动的内存目录服务器），所以有自己的上下文
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
@TestPropertySource(properties = "dist.dasc.realtimeSyncUser=true")
class SyncUserToLdapSvcImplTest {

	/**
	 * All synced users are created directly below this container as uid=<loginName> entries.
	 */
	static final String USERS = "ou=users,dc=dasc,dc=local";

	/**
	 * Static so the outer and nested contexts share one server. The null check keeps a second
	 * context build from starting another one.
	 */
	static InMemoryDirectoryServer server;

	@DynamicPropertySource
	static void ldap(DynamicPropertyRegistry registry) throws Exception {
		if (server == null) {
			InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=dasc,dc=local");
			// The bind DN and password registered here are the ones the service is configured to
			// bind with below.
			config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
			// 目录按{SSHA}校验绑定密码，明文值原样保存
			config.setPasswordEncoders(null, new SaltedMessageDigestInMemoryPasswordEncoder("{SSHA}",
					Base64PasswordEncoderOutputFormatter.getInstance(), MessageDigest.getInstance("SHA-1"), 8, true, true));
			// Port 0 lets the listener pick a free port, which getListenPort reports after
			// startListening.
			config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
			server = new InMemoryDirectoryServer(config);
			// The base entry and the users container must exist before any user entry can be added
			// under USERS.
			server.add("dn: dc=dasc,dc=local", "objectClass: domain", "dc: dasc");
			server.add("dn: " + USERS, "objectClass: organizationalUnit", "ou: users");
			server.startListening();
		}
		registry.add("dist.dasc.ldap.serverName", () -> "localhost");
		// Passed as a supplier so the port is read when the property is resolved, after the server
		// is listening.
		registry.add("dist.dasc.ldap.serverPort", server::getListenPort);
		registry.add("dist.dasc.ldap.userContainerDn", () -> USERS);
		registry.add("dist.dasc.ldap.bindUserDn", () -> "cn=Directory Manager");
		registry.add("dist.dasc.ldap.bindUserPassword", () -> "secret");
	}

	@AfterAll
	static void stop() {
		// Passing true also closes connections that are still open.
		server.shutDown(true);
	}

	@Autowired
	SyncUserSvc syncUserSvc;

	/**
	 * Builds a sync payload. reservedStr1 carries an existing password value that the first sync
	 * stores alongside the SSHA hash made from the plain loginPwd.
	 */
	static JSONObject user(String loginName, String userName) {
		JSONObject user = new JSONObject();
		user.put("guid", "guid-" + loginName);
		user.put("loginName", loginName);
		user.put("userName", userName);
		user.put("userType", 1);
		user.put("reservedStr1", "{MD5}old");
		user.put("loginPwd", "secret");
		return user;
	}

	@Test
	void syncAddsThenModifiesAndDeleteRemoves() throws Exception {
		String dn = "uid=zhangsan," + USERS;

		syncUserSvc.sync(user("zhangsan", "张三"));

		// The first sync of a login name creates the entry at uid=<loginName> under the users
		// container.
		Entry entry = server.getEntry(dn);
		assertThat(entry.getObjectClassValues()).contains("inetOrgPerson");
		// The guid maps to businessCategory, userName to both cn and sn, and userType to
		// employeeType.
		assertThat(entry.getAttributeValue("businessCategory")).isEqualTo("guid-zhangsan");
		assertThat(entry.getAttributeValue("cn")).isEqualTo("张三");
		assertThat(entry.getAttributeValue("sn")).isEqualTo("张三");
		assertThat(entry.getAttributeValue("employeeType")).isEqualTo("1");
		String[] pwds = entry.getAttributeValues("userPassword");
		assertThat(pwds).hasSize(2).contains("{MD5}old");
		// The order of attribute values is not fixed, so the SSHA value is whichever one is not
		// the carried-over value.
		String ssha = pwds[pwds[0].equals("{MD5}old") ? 1 : 0];
		assertThat(ssha).startsWith("{SSHA}");
		// The bind succeeds only if the stored SSHA value verifies against "secret".
		server.bind(dn, "secret");

		JSONObject changed = user("zhangsan", "张三丰");
		// Without reservedStr1, the second sync must leave a single password value.
		changed.remove("reservedStr1");
		// Syncing an existing login name modifies the entry instead of adding it.
		syncUserSvc.sync(changed);

		entry = server.getEntry(dn);
		assertThat(entry.getAttributeValue("cn")).isEqualTo("张三丰");
		// 同一密码每次加不同的盐
		assertThat(entry.getAttributeValues("userPassword")).hasSize(1).allMatch(v -> v.startsWith("{SSHA}") && !v.equals(ssha));
		server.bind(dn, "secret");

		// Deletion is by login name and removes the whole entry.
		syncUserSvc.delete("zhangsan");
		assertThat(server.getEntry(dn)).isNull();
		// 删除不存在的条目只记日志
		syncUserSvc.delete("zhangsan");
	}

	/**
	 * A rejection from the directory server surfaces as a BusinessException rather than an LDAP
	 * exception.
	 */
	@Test
	void syncFailureOfServerIsBusinessException() {
		// 没有用户名时缺少inetOrgPerson必需的cn、sn，服务器拒绝添加
		assertThatThrownBy(() -> syncUserSvc.sync(user("lisi", null))).isInstanceOf(BusinessException.class);
	}

	// 关闭实时同步：需要与外层不同的设置
	@Nested
	@TestPropertySource(properties = "dist.dasc.realtimeSyncUser=false")
	class FlagOff {

		/**
		 * Injected from the nested class's own context, where real-time sync is off.
		 */
		@Autowired
		SyncUserSvc syncUserSvc;

		@Test
		void nothingReachesServer() throws Exception {
			// Added straight to the server so the test can show that delete leaves it in place
			// while the flag is off.
			server.add("dn: uid=wangwu," + USERS, "objectClass: inetOrgPerson", "uid: wangwu", "cn: 王五", "sn: 王五");

			// With the flag off, sync returns null and writes nothing.
			assertThat(syncUserSvc.sync(user("zhaoliu", "赵六"))).isNull();
			syncUserSvc.delete("wangwu");

			assertThat(server.getEntry("uid=zhaoliu," + USERS)).isNull();
			assertThat(server.getEntry("uid=wangwu," + USERS)).isNotNull();
			// Removed by hand because the directory is shared and not rolled back.
			server.delete("uid=wangwu," + USERS);
		}
	}
}
