/*
 * Describes a group by id, name, code and type; its identity type is always "group".
 */
package com.branovik.base.api.uc.model;

public interface BaseGroup extends IdentityType{

    String getId();

    String getName();

    String getCode();

    String getGroupType();

    @Override
    default String getIdentityType() {
        return IdentityType.GROUP;
    }
}
