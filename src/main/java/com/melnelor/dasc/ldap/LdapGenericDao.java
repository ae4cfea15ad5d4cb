/*
 * Wraps UnboundID SDK calls to connect, read, build, add, modify and delete LDAP entries, and
 * rethrows each LDAPException as a BusinessException whose message names the failed step or DN.
 * Callers open a connection with getConnection and pass it to the other methods. The class keeps
 * no state and never closes the connection itself. To create an entry, build the objectClass list
 * with genObjectClassAttributes, pass it to createEntry with a FieldMap, then call add. To update
 * one, pass the entry from getByDn and a rebuilt entry to modify.
 */
package com.melnelor.dasc.ldap;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.common.jdbc.FieldMap;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.schema.ObjectClassDefinition;
import com.unboundid.ldap.sdk.schema.Schema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * LDAP的通用操作
 */
@Component
public class LdapGenericDao {

	/**
	 * 连接并绑定LDAP服务器
	 */
	public LDAPConnection getConnection(String host, int port, String bindDn, String password) {
		try {
			// The constructor connects and binds in one step, so a failure at either stage ends in
			// the same BusinessException.
			return new LDAPConnection(host, port, bindDn, password);
		} catch (LDAPException e) {
			throw new BusinessException(e, "连接LDAP失败。");
		}
	}

	/**
	 * @return 不存在时返回null
	 */
	public Entry getByDn(LDAPConnection conn, String dn) {
		try {
			// getEntry returns null when no entry has this DN, so callers must check for null
			// before passing the result to modify.
			return conn.getEntry(dn);
		} catch (LDAPException e) {
			throw new BusinessException(e, "查询LDAP条目[" + dn + "]失败。");
		}
	}

	/**
	 * objectClass属性：该类及其在服务器模式中的所有上级类
	 */
	public List<Attribute> genObjectClassAttributes(LDAPConnection conn, String objectClass) {
		// The LinkedHashSet keeps insertion order and drops duplicate class names.
		Set<String> classes = new LinkedHashSet<>();
		try {
			Schema schema = conn.getSchema();
			// If the server exposes no schema or does not define the class, no superiors are
			// added, and the attribute holds only the requested name.
			ObjectClassDefinition definition = schema == null ? null : schema.getObjectClass(objectClass);
			if (definition != null) {
				for (ObjectClassDefinition superior : definition.getSuperiorClasses(schema, true)) {
					classes.add(superior.getNameOrOID());
				}
			}
		} catch (LDAPException e) {
			throw new BusinessException(e, "读取LDAP模式失败。");
		}
		// The requested class is added after its superiors. If the schema already listed it, the
		// set keeps one copy, so for a class whose superiors are person and top the value is
		// person, top and then the class.
		classes.add(objectClass);
		List<Attribute> attributes = new ArrayList<>();
		// This is returned as a one-element list so it can go straight into the Entry constructor
		// in createEntry.
		attributes.add(new Attribute("objectClass", classes));
		return attributes;
	}

	/**
	 * 生成条目：DN为rdnFieldName=rdn值,baseDn，属性为fieldNames中的非空字段；名为attr:N的字段是attr的又一个值
	 *
	 * @param rdnValue 为null时取fieldMap中rdnFieldName的值
	 */
	public Entry createEntry(String baseDn, List<Attribute> objectClassAttributes, String rdnFieldName, String rdnValue,
			String[] fieldNames, FieldMap fieldMap) {
		// The cast means a non-String value stored under rdnFieldName fails with a
		// ClassCastException.
		String value = rdnValue != null ? rdnValue : (String) fieldMap.get(rdnFieldName);
		Entry entry = new Entry(LdapHelper.createDn(rdnFieldName, value, baseDn), objectClassAttributes);
		Map<String, List<String>> values = new LinkedHashMap<>();
		for (String fieldName : fieldNames) {
			Object fieldValue = fieldMap.get(fieldName);
			if (fieldValue != null) {
				// The text before the first colon is the attribute name. Fields "mail" and
				// "mail:1" both feed "mail", giving two values in fieldNames order. Null values
				// are skipped, and other values go through String.valueOf.
				String attributeName = fieldName.split(":")[0];
				values.computeIfAbsent(attributeName, k -> new ArrayList<>()).add(String.valueOf(fieldValue));
			}
		}
		values.forEach((name, list) -> entry.addAttribute(name, list.toArray(new String[0])));
		return entry;
	}

	public Entry add(LDAPConnection conn, Entry entry) {
		try {
			conn.add(entry);
			return entry;
		} catch (LDAPException e) {
			throw new BusinessException(e, "添加LDAP条目[" + entry.getDN() + "]失败。");
		}
	}

	/**
	 * 把oldEntry修改为newEntry
	 *
	 * @param attributes 要比较的属性，为null时比较全部属性
	 */
	public Entry modify(LDAPConnection conn, Entry oldEntry, String[] attributes, Entry newEntry) {
		// With ignoreRDN set to true, the naming attribute is left out of the diff, so the entry
		// is not renamed. With reversible set to false, each changed attribute becomes a replace.
		// An empty array compares all attributes.
		List<Modification> modifications = Entry.diff(oldEntry, newEntry, true, false,
				attributes == null ? new String[0] : attributes);
		try {
			// No request is sent when nothing differs. The DN sent is always oldEntry's, and
			// newEntry is returned either way.
			if (!modifications.isEmpty()) {
				conn.modify(oldEntry.getDN(), modifications);
			}
			return newEntry;
		} catch (LDAPException e) {
			throw new BusinessException(e, "修改LDAP条目[" + oldEntry.getDN() + "]失败。");
		}
	}

	public void deleteByDn(LDAPConnection conn, String dn) {
		try {
			conn.delete(dn);
		} catch (LDAPException e) {
			throw new BusinessException(e, "删除LDAP条目[" + dn + "]失败。");
		}
	}
}
