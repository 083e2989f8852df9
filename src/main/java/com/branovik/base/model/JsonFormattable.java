/*
 * Gives any implementing model JSON output through default methods, so implementors need no code
 * of their own.
 */
package com.branovik.base.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.branovik.base.core.utils.JsonUtil;

import java.io.Serializable;
import java.util.Objects;

public interface JsonFormattable extends Serializable {

    default String toJsonString() {
        try {
            // Uses the shared Jackson mapper from JsonUtil, so its configuration governs the
            // output.
            return JsonUtil.getMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            // Serialization failure is not rethrown; the stack trace is printed and the object's
            // own toString is returned.
            e.printStackTrace();
            return Objects.toString(this);
        }
    }

    default String toPrettyString() {
        try {
            // Same output as toJsonString but indented by Jackson's default pretty printer.
            return JsonUtil.getMapper().writerWithDefaultPrettyPrinter().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return Objects.toString(this);
        }
    }

}
