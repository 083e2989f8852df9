/*
 * Declares a public class with no members or behaviour.
 */
package com.branovik.base.jackson;

public class NullToEmptyStringSerializer {
}
