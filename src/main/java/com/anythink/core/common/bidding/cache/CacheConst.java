package com.anythink.core.common.bidding.cache;

public final class CacheConst {

    /**
     * Statuses of an ad result that change the cache.
     */
    public static final class ResultStatus {
        public static final int LIMIT = 1;
        public static final int CLEAR = 2;
    }

    /**
     * Types of cache entries. Timed entries expire; stored ones, loaded from the bid store, never do.
     */
    public static final class EntryType {
        public static final int TIMED = 1;
        public static final int STORED = 2;
    }
}
