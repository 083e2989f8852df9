/*
 * Holds one method-level authorization rule: a rule alias, the menu alias it belongs to, a
 * followMenu value, the request URL pattern and the roles it applies to. The constructor takes the
 * roles as one comma-separated string and turns it into a list. The other members are plain
 * getters and setters.
 */
package com.branovik.base.security.dto;

import com.branovik.base.util.BeanUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * (SysAuthResource)实体类
 *
 */
public class SysAuthResource {

    // 规则标识
    private String methodAlias;

    private String menuAlias;

    private String followMenu;

    private String methodRequestUrl;

    //关联角色标识
    private List<String> roleAliasList;


    public SysAuthResource(String methodAlias,String menuAlias, String followMenu,String methodRequestUrl,String roleAliases) {
        this.methodAlias = methodAlias;
        this.menuAlias = menuAlias;
        this.followMenu = followMenu;
        this.methodRequestUrl = methodRequestUrl;
        // When the string fails the isNotEmpty check, roleAliasList stays null rather than empty.
        // "admin,user" becomes ["admin","user"]; parts are not trimmed, so "admin, user" keeps the
        // leading space in " user".
        if (BeanUtils.isNotEmpty(roleAliases) ) {
            String[] split = roleAliases.split(",");
            this.roleAliasList = Arrays.stream(split).collect(Collectors.toList());
        }
    }

    public String getMethodAlias() {
        return methodAlias;
    }

    public void setMethodAlias(String methodAlias) {
        this.methodAlias = methodAlias;
    }

    public String getMenuAlias() {
        return menuAlias;
    }

    public void setMenuAlias(String menuAlias) {
        this.menuAlias = menuAlias;
    }

    public String getMethodRequestUrl() {
        return methodRequestUrl;
    }

    public void setMethodRequestUrl(String methodRequestUrl) {
        this.methodRequestUrl = methodRequestUrl;
    }

    public List<String> getRoleAliasList() {
        return roleAliasList;
    }

    public void setRoleAliasList(List<String> roleAliasList) {
        this.roleAliasList = roleAliasList;
    }

    public String getFollowMenu() {
        return followMenu;
    }

    public void setFollowMenu(String followMenu) {
        this.followMenu = followMenu;
    }
}
