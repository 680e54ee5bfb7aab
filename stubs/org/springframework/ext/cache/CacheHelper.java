// Stand-in for the maker's org.springframework.ext library, which no registry serves: an in-memory cache.
package org.springframework.ext.cache;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class CacheHelper {

    private record Entry(Object value, long expireTime) {
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    /** Returns what is cached under key while it is younger than seconds, else loads it and caches it. */
    @SuppressWarnings("unchecked")
    public <T> T fetchData(Type type, String key, int seconds, Supplier<T> loader) {
        Entry entry = entries.get(key);
        if (entry == null || entry.expireTime() < System.currentTimeMillis()) {
            entry = new Entry(loader.get(), System.currentTimeMillis() + seconds * 1000L);
            entries.put(key, entry);
        }
        return (T) entry.value();
    }
}
