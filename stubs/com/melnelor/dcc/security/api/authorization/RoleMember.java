/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.authorization;

/**
 * 角色的成员（用户或角色）。
 */
public interface RoleMember {
}
