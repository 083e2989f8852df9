package com.branovik.base.util;

import com.alibaba.ttl.TransmittableThreadLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.ObjectFactory;

/**
 * Work that the current thread registers under a name, to be run later by whoever handles that
 * name (e.g. "post_async": after the request's method has succeeded).
 */
public class ThreadMethodUtil {

    private static final ThreadLocal<Map<String, List<ObjectFactory<?>>>> FACTORIES = TransmittableThreadLocal.withInitial(HashMap::new);

    public static void addMapFactory(String name, ObjectFactory<?> factory) {
        FACTORIES.get().computeIfAbsent(name, k -> new ArrayList<>()).add(factory);
    }

    /**
     * The factories registered under name, in order (empty when none); with remove, they are
     * taken off the thread so they run once.
     */
    public static List<ObjectFactory<?>> getMapFactory(String name, boolean remove) {
        List<ObjectFactory<?>> factories = remove ? FACTORIES.get().remove(name) : FACTORIES.get().get(name);
        return factories == null ? new ArrayList<>() : new ArrayList<>(factories);
    }
}
