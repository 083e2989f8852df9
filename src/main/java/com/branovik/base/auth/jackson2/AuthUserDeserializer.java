/*
 * Rebuilds an AuthUserDetailsImpl from JSON. The whole object is read as a tree, and each field is
 * copied through a setter. Fields are looked up through readJsonNode, which turns an absent key
 * into a MissingNode, so missing text fields become "", a missing status becomes 0 and a missing
 * admin becomes false. Three fields are handled specially: expireDate is converted by the parser's
 * ObjectMapper, authorities are rebuilt one entry at a time, and type is resolved to an enum
 * constant last.
 */
package com.branovik.base.auth.jackson2;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.model.userdetails.AuthSimpleGrantedAuthority;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class AuthUserDeserializer  extends JsonDeserializer<AuthUserDetailsImpl>{


    /**
     * Package-private, so only code in this package can create the deserializer.
     */
    AuthUserDeserializer() {
    }

    @Override
    public AuthUserDetailsImpl deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        // The parser's codec must be an ObjectMapper, because the same mapper later converts
        // expireDate, and its registered modules decide how that conversion works.
        ObjectMapper mapper = (ObjectMapper) jp.getCodec();
        JsonNode jsonNode = mapper.readTree(jp);
        JsonNode passwordNode = readJsonNode(jsonNode, "password");
        String id = readJsonNode(jsonNode, "id").asText();
        String fullname = readJsonNode(jsonNode, "fullname").asText();
        String account = readJsonNode(jsonNode, "account").asText();
        String userNumber = readJsonNode(jsonNode, "userNumber").asText();
        int status = readJsonNode(jsonNode, "status").asInt();
        String tenantId = readJsonNode(jsonNode, "tenantId").asText();
        String tenantCode = readJsonNode(jsonNode, "tenantCode").asText();
        boolean admin = readJsonNode(jsonNode, "admin").asBoolean();
        // An absent or null password becomes "" through the default passed to asText.
        String password = passwordNode.asText("");
        ArrayNode arrayNode = (ArrayNode)readJsonNode(jsonNode, "authorities");
        List<AuthSimpleGrantedAuthority> authorities = new ArrayList<>();
        JsonNode expireDateNode  = readJsonNode(jsonNode, "expireDate");
        LocalDate expireDate = null;
        // Only an absent key leaves expireDate null; any present value is handed to the mapper for
        // conversion.
        if (!(expireDateNode instanceof MissingNode)) {
            expireDate = mapper.treeToValue(expireDateNode, LocalDate.class);
        }

        // Each element must carry both the authority and sysCode keys, since get returns null for
        // an absent key and asText is called on the result directly.
        for (JsonNode authoritie : arrayNode) {
            authorities.add(new AuthSimpleGrantedAuthority(authoritie.get("authority").asText(),authoritie.get("sysCode").asText()));
        }

        AuthUserDetailsImpl result = new AuthUserDetailsImpl();

        result.setAuthorities(authorities);
        result.setPassword(password);
        result.setId(id);
        result.setFullname(fullname);
        result.setAccount(account);
        result.setUserNumber(userNumber);
        result.setStatus(status);
        result.setTenantId(tenantId);
        result.setTenantCode(tenantCode);
        result.setAdmin(admin);
        result.setExpireDate(expireDate);

        // The text must equal a constant name exactly, such as "BUS_SYSTEM_USER". A missing type
        // yields "", and valueOf then throws IllegalArgumentException.
        String type = readJsonNode(jsonNode, "type").asText();
        result.setType(AuthUserTypeEnum.valueOf(type));

        return result;
    }

    /**
     * Returns MissingNode instead of null, so callers can chain asText, asInt or asBoolean without
     * null checks.
     */
    private JsonNode readJsonNode(JsonNode jsonNode, String field) {
        return jsonNode.has(field) ? jsonNode.get(field) : MissingNode.getInstance();
    }

}
