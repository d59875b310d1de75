/*
 * Wraps a SharedPreferences file with an in-memory cache of edits not yet written, so reads see a
 * committed or applied value at once while the disk write is still running. Editors record each
 * change both in their own map and in the underlying editor. Commit or apply merges those changes
 * into the reference-counted cache, writes them, then releases each written key. Removed keys are
 * cached with this instance as a marker, and a clear sets clearPending so reads ignore the file
 * until the write finishes.
 */
package org.obvabex.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 顺序的保存preference存到application生命周期里面重复使用
 * 基于SharedPreferences的结合缓存的方案，不受
 * commit和apply影响
 */
public final class TransactionalPreferences implements SharedPreferences {
    /**
     * One thread runs every apply write, so writes from successive apply calls reach the file in
     * submission order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * One wrapper per preference name while some caller still holds it; once it is collected,
     * openShared builds a new one.
     */
    private static final HashMap<String, WeakReference<SharedPreferences>> instancesByName = new HashMap<String, WeakReference<SharedPreferences>>(
            5);

    private final String name;
    private final Context context;
    private final SharedPreferences delegate;
    /**
     * Pending values per key, each with a count of merges not yet written; a key leaves the cache
     * only after its last outstanding write releases it.
     */
    private final ConcurrentHashMap<String, CountedValue> entries = new ConcurrentHashMap<String, CountedValue>(
            10);

    /**
     * Set when a merged edit included a clear, telling reads to ignore the file until the write
     * finishes; reset after each commit or background write.
     */
    private final AtomicBoolean clearPending = new AtomicBoolean(false);
    private final Object lock = new Object();

    /**
     * refCount counts merges of the key still awaiting release; value is the newest merged value,
     * or this preferences instance for a removal.
     */
    private static final class CountedValue {
        int refCount = 0;
        Object value;

        public CountedValue(int refCount, Object value) {
            this.refCount = refCount;
            this.value = value;
        }
    }

    private TransactionalPreferences(Context context, String name) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.name = name;
        this.delegate = this.context.getSharedPreferences(this.name,
                Context.MODE_PRIVATE);
    }

    /**
     * Example: two apply calls touching key a give refCount 2 holding the second value; the first
     * release drops the count to 1 and the second removes the entry.
     */
    private synchronized void putEntry(String key, Object value) {
        if (entries.containsKey(key)) {
            CountedValue oldValue = entries.get(key);
            entries.put(key, new CountedValue(oldValue.refCount + 1, value));
        } else {
            entries.put(key, new CountedValue(1, value));
        }
    }

    /**
     * A count of 1 or less removes the entry, after which reads fall through to the file; keys not
     * in the cache are ignored.
     */
    private synchronized void releaseEntry(String key) {
        if (entries.containsKey(key)) {
            if (entries.get(key).refCount <= 1) {
                entries.remove(key);
            } else {
                CountedValue oldValue = entries.get(key);
                entries.put(key, new CountedValue(oldValue.refCount - 1,
                        oldValue.value));
            }
        }
    }

    private synchronized Object getPending(String key) {
        Object value = null;
        if (entries.containsKey(key)) {
            value = entries.get(key);
            value = value != null ? ((CountedValue) value).value : null;
        }
        return value;
    }

    private synchronized Map<String, Object> snapshot() {
        ConcurrentHashMap<String, Object> copy = new ConcurrentHashMap<String, Object>(
                entries.size());
        for (Map.Entry<String, CountedValue> entry : entries.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().value);
        }
        return copy;
    }

    private synchronized void clearEntries() {
        if (!entries.isEmpty()) {
            entries.clear();
        }
    }

    public static SharedPreferences open(Context context, String name) {
        return openShared(context, name);
    }

    public static SharedPreferences openShared(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            new IllegalArgumentException(
                    "getSharedPreferences context | name can not be null");
        }
        // Lookup and creation both happen under the map's lock, so concurrent calls for one name
        // get the same instance.
        synchronized (instancesByName) {
            WeakReference<SharedPreferences> weakRef = instancesByName
                    .get(name);
            SharedPreferences instance = weakRef != null ? weakRef.get() : null;
            if (instance == null) {
                instance = new TransactionalPreferences(context, name);
                instancesByName.put(name, new WeakReference<SharedPreferences>(instance));
            }
            return instance;
        }
    }

    /**
     * With clearPending set, only cached values count, because the file is about to be cleared;
     * otherwise cached values override the file's. Removal markers are then stripped, so removed
     * keys do not appear.
     */
    public final Map<String, ?> getAll() {
        Map<String, Object> all = null;
        if (clearPending.get()) {
            all = snapshot();
        } else {
            all = new ConcurrentHashMap<String, Object>(delegate.getAll());
            all.putAll(snapshot());
        }
        all.values().removeAll(Collections.singleton(this));
        return all;
    }

    /**
     * Returns defaultValue for a removed key; after a clear, the cached value or defaultValue;
     * otherwise the cached value, or null, which tells the typed getters to read the file.
     */
    private <T> T getPendingValue(String key, T defaultValue) {
        T value = null;
        Object pending = getPending(key);
        // equals is not overridden, so this matches only the removal marker stored as this
        // instance.
        if (equals(pending)) {
            // 已移除的key返回默认值
            value = defaultValue;
        } else if (clearPending.get()) {
            value = pending != null ? (T) pending : defaultValue;
        } else {
            value = (T) pending;
        }
        return value;
    }

    @Override
    public final String getString(String key, String defaultValue) {
        String value = getPendingValue(key, defaultValue);
        // A null result, including one from a null defaultValue, means the file is read with the
        // same default.
        return value == null ? delegate.getString(key, defaultValue) : value;
    }

    public final Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> values = getPendingValue(key, defaultValue);
        return values == null ? delegate.getStringSet(key, defaultValue)
                : values;
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        // The default is boxed before the lookup, so removed or cleared keys come back non-null as
        // defaultValue and the file is read only for keys not in the cache; the long, float and
        // boolean getters work the same way.
        Integer value = getPendingValue(key, defaultValue);
        return value != null ? value.intValue() : delegate.getInt(key,
                defaultValue);
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        Long value = getPendingValue(key, defaultValue);
        return value != null ? value.longValue() : delegate.getLong(key,
                defaultValue);
    }

    @Override
    public final float getFloat(String key, float defaultValue) {
        Float value = getPendingValue(key, defaultValue);
        return value != null ? value.floatValue() : delegate.getFloat(key,
                defaultValue);
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = getPendingValue(key, defaultValue);
        return value != null ? value.booleanValue() : delegate.getBoolean(key,
                defaultValue);
    }

    @Override
    public final boolean contains(String key) {
        // A cached removal marker gives false; otherwise, after a clear only a cached key counts,
        // and without a clear a cached key or one in the file counts.
        boolean counted = entries.containsKey(key);
        if (!counted || getPending(key) != this) {
            if (clearPending.get()) {
                return counted;
            }
            if (counted || delegate.contains(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Editor edit() {
        return new PendingEditor();
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        // Listeners attach to the file itself, so they fire when its writes land, not when the
        // cache changes.
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Each change goes both into pending, for the cache, and into the underlying editor, for the
     * file; pending is emptied by every commit or apply, so an editor can be reused.
     */
    private final class PendingEditor implements Editor {
        private final Map<String, Object> pending = new HashMap<String, Object>();

        private Editor delegate = null;
        private boolean cleared = false;

        private PendingEditor() {
            delegate = TransactionalPreferences.this.delegate.edit();
        }

        @Override
        public final synchronized Editor putString(String key, String value) {
            pending.put(key, value);
            delegate.putString(key, value);

            return this;
        }

        @Override
        public final synchronized Editor putStringSet(String key,
                Set<String> value) {
            pending.put(key, value);
            delegate.putStringSet(key, value);

            return this;
        }

        @Override
        public final synchronized Editor putInt(String key, int value) {
            pending.put(key, Integer.valueOf(value));
            delegate.putInt(key, value);

            return this;
        }

        @Override
        public final synchronized Editor putLong(String key, long value) {
            pending.put(key, Long.valueOf(value));
            delegate.putLong(key, value);

            return this;
        }

        @Override
        public final synchronized Editor putFloat(String key, float value) {
            pending.put(key, Float.valueOf(value));
            delegate.putFloat(key, value);

            return this;
        }

        @Override
        public final synchronized Editor putBoolean(String key, boolean value) {
            pending.put(key, Boolean.valueOf(value));
            delegate.putBoolean(key, value);

            return this;
        }

        @Override
        public final synchronized Editor remove(String key) {
            // Removing a key that was put earlier in this editor just drops that put; otherwise
            // the key is marked removed with this preferences instance, which reads treat as
            // absent.
            if (pending.containsKey(key)) {
                pending.remove(key);
            } else {
                pending.put(key, TransactionalPreferences.this);
            }
            delegate.remove(key);

            return this;
        }

        @Override
        public final synchronized Editor clear() {
            // Puts made before clear are dropped, as in the underlying editor; puts after it
            // remain and are merged after the cache is emptied.
            cleared = true;

            pending.clear();
            delegate.clear();

            return this;
        }

        @Override
        public final synchronized boolean commit() {
            // The cache is filled before the write, so readers on other threads already see the
            // new values while commit blocks.
            Map<String, Object> copiedPending = new HashMap<String, Object>(pending);
            mergeIntoCache(copiedPending);
            pending.clear();

            boolean result = delegate.commit();
            cleared = false;
            clearPending.set(false); // Ensure clearPending is false.

            // Each key merged above is released once, balancing the count that putEntry added.
            for (String key : copiedPending.keySet()) {
                TransactionalPreferences.this.releaseEntry(key); // Release every changed key.
            }

            return result;
        }

        @Override
        public final synchronized void apply() {
            // Merging happens on the calling thread before apply returns, so the values can be
            // read immediately.
            final Map<String, Object> copy = new HashMap<String, Object>(pending);
            mergeIntoCache(copy);
            pending.clear();

            Runnable writer = new Runnable() {
                @Override
                public final void run() {
                    // Inside this runnable, delegate is the editor's own field, so values go into
                    // the underlying editor before its commit.
                    Iterator<Map.Entry<String, Object>> iterator = copy
                            .entrySet().iterator();
                    List<String> written = new ArrayList<String>();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        String key = entry.getKey();
                        // Reads the newest cached value, which may come from a later apply than
                        // this copy; a key whose entry was dropped, for example by a later clear,
                        // gives null and is skipped.
                        Object pending = getPending(key);
                        if (pending != null) {
                            if (pending instanceof String) {
                                delegate.putString(key, (String) pending);
                            } else if (pending instanceof Integer) {
                                delegate.putInt(key,
                                        ((Integer) pending).intValue());
                            } else if (pending instanceof Boolean) {
                                delegate.putBoolean(key,
                                        ((Boolean) pending).booleanValue());
                            } else if (pending instanceof Float) {
                                delegate.putFloat(key,
                                        ((Float) pending).floatValue());
                            } else if (pending instanceof Long) {
                                delegate.putLong(key,
                                        ((Long) pending).longValue());
                            } else if (pending instanceof Set) {
                                delegate.putStringSet(key, (Set) pending);
                            } else if (pending instanceof 
                                    TransactionalPreferences) {
                                delegate.remove(key);
                            }
                            written.add(key);
                        }
                    }
                    // Runs synchronously on the executor thread; afterwards each written key is
                    // released once.
                    delegate.commit();
                    clearPending.set(false); // Ensure clearPending is false.
                    for (String key : written) {
                        TransactionalPreferences.this.releaseEntry(
                                key); // Release every changed key.
                    }
                }
            };
            TransactionalPreferences.executor.execute(writer);
        }

        /**
         * Runs under lock: a clear in this editor first empties the whole cache and sets
         * clearPending, then each pending entry is added with its count raised; null values and
         * the editor itself are stored as the removal marker.
         */
        private void mergeIntoCache(Map<String, Object> flushing) {
            synchronized (lock) {
                if (cleared) {
                    clearEntries();
                    cleared = false;
                    clearPending.set(true); // Pending to commit!
                }
                for (Map.Entry<String, Object> entry : flushing
                        .entrySet()) {
                    String key = entry.getKey();
                    Object pending = entry.getValue();
                    if (pending == PendingEditor.this
                            || pending == null) {
                        TransactionalPreferences.this.putEntry(key,
                                TransactionalPreferences.this);

                        continue;
                    }
                    TransactionalPreferences.this.putEntry(key, pending);
                }
            }
        }
    }
}
