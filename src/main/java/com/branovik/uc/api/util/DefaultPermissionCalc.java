/*
 * Builds the current user's profile map from BaseContext and the Spring Security context, and
 * checks a JSON right against such a map. hasRight reads only the map it is given, not the live
 * context.
 */
package com.branovik.uc.api.util;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.util.string.StringUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * {@link IPermissionCalc} over the signed-in user of the {@link BaseContext} and the Spring
 * Security authorities.
 */
public class DefaultPermissionCalc implements IPermissionCalc {

    private final BaseContext baseContext;

    public DefaultPermissionCalc(BaseContext baseContext) {
        this.baseContext = baseContext;
    }

    @Override
    public Map<String, Set<String>> getCurrentProfiles() {
        Map<String, Set<String>> profiles = new HashMap<>();
        String userId = baseContext.getCurrentUserId();
        // With no signed-in user the map stays empty, so no role or org entry is added either and
        // only everyone rights pass.
        if (StringUtil.isEmpty(userId)) {
            return profiles;
        }
        profiles.put("user", Collections.singleton(userId));
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null) {
            // Role entries are the authority strings, so a right of type role must name them
            // exactly as granted.
            profiles.put("role", authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toSet()));
        }
        String orgId = baseContext.getCurrentOrgId();
        if (StringUtil.isNotEmpty(orgId)) {
            profiles.put("org", Collections.singleton(orgId));
        }
        return profiles;
    }

    @Override
    public boolean hasRight(String right, Map<String, Set<String>> currentProfiles) {
        JsonNode node;
        try {
            node = JsonUtil.toJsonNode(right);
        } catch (IOException e) {
            // Malformed JSON is reported as an IllegalArgumentException that names the right text.
            throw new IllegalArgumentException("Not a right: " + right, e);
        }
        String type = JsonUtil.getString(node, "type");
        if ("everyone".equals(type)) {
            return true;
        }
        // A type missing from the profiles yields false; getCurrentProfiles never adds none, so
        // none rights fail against its map.
        Set<String> held = currentProfiles == null ? null : currentProfiles.get(type);
        if (held == null || held.isEmpty()) {
            return false;
        }
        // Ids are split on commas and trimmed: {"type":"role","id":"A, B"} against roles {B}
        // splits into "A" and " B", trimming gives "B", and the result is true.
        return Arrays.stream(JsonUtil.getString(node, "id").split(",")).map(String::trim).anyMatch(held::contains);
    }
}
