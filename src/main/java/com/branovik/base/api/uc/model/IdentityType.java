/*
 * Tags a model as a user or a group through getIdentityType, using the USER and GROUP constants.
 */
package com.branovik.base.api.uc.model;

import java.io.Serializable;

public interface IdentityType extends Serializable {

    String USER = "user";

    String GROUP = "group";

    String getIdentityType();

}
