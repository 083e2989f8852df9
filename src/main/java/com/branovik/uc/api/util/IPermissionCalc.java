package com.branovik.uc.api.util;

import java.util.Map;
import java.util.Set;

/**
 * Works out whether the current user holds a right.
 * <p>
 * A right is a JSON object {@code {"type": "...", "id": "a,b"}}: type {@code everyone} is held by
 * anyone, {@code none} by no one; any other type (user, role, org, ...) is held when one of its
 * comma-separated ids is among the user's profile of that type.
 */
public interface IPermissionCalc {

    /**
     * The current user's identities by type: {@code user} (the user's id), {@code role} (the
     * authorities), {@code org} (the organisation, when known).
     */
    Map<String, Set<String>> getCurrentProfiles();

    /**
     * Whether the profiles hold the right given as JSON text.
     */
    boolean hasRight(String right, Map<String, Set<String>> currentProfiles);
}
