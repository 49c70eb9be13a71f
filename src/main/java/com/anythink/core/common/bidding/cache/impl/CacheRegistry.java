/*
 * Keeps one set of cache parts per placement id: a lookup, a request handler built on that lookup,
 * and a load controller built on both, so all three share one lookup. A set is created on the
 * first get and kept until remove. Remove releases the handler before the lookup, and a later get
 * then builds a fresh set.
 */
package com.anythink.core.common.bidding.cache.impl;

import com.anythink.core.common.bidding.cache.api.CacheRepository;
import com.anythink.core.common.bidding.cache.api.LoadTrigger;
import com.anythink.core.common.bidding.cache.api.ResultReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per placement id, the lookup, result handler and load controller that serve it, created together
 * on first use.
 */
public final class CacheRegistry {

    /**
     * This is a concurrent map, so computeIfAbsent builds at most one set per id even when threads
     * race on the first get.
     */
    private static final Map<String, CacheRegistry> registry = new ConcurrentHashMap<>();

    private final CacheLookup lookup;
    private final AdRequestHandler handler;
    private final AdLoadController controller;

    /**
     * The order matters: the handler needs the lookup, and the controller needs both of them.
     */
    private CacheRegistry(String placementId) {
        lookup = new CacheLookup();
        handler = new AdRequestHandler(placementId, lookup);
        controller = new AdLoadController(placementId, lookup, handler);
    }

    public static CacheRegistry get(String placementId) {
        return registry.computeIfAbsent(placementId, CacheRegistry::new);
    }

    /**
     * Drops the placement's parts and releases its handler and lookup.
     */
    public static void remove(String placementId) {
        CacheRegistry parts = registry.remove(placementId);
        if (parts != null) {
            parts.handler.release();
            parts.lookup.release();
        }
    }

    public CacheRepository getRepository() {
        return lookup;
    }

    public ResultReceiver getReceiver() {
        return handler;
    }

    public LoadTrigger getLoadTrigger() {
        return controller;
    }
}
