// Stand-in for the consent SDK's fetch-and-store loader under its shipped name org.f.f_2: fetches on a
// background thread, stores a fetched value, and reports to the callback on the main thread.
package org.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.obvabex.common.thread.ThreadPool;

public final class f_2<T> {
    public interface Fetcher<T> {
        T fetch() throws Exception;
    }

    public interface Store<T> {
        void save(T value);
    }

    private final Store<T> store;
    private final Fetcher<T> fetcher;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public f_2(Context context, Store<T> store, Fetcher<T> fetcher) {
        this.store = store;
        this.fetcher = fetcher;
    }

    public void a(final e_2<T> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T value = fetcher.fetch();
                    store.save(value);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(new i_2<T>(value));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(e);
                        }
                    });
                }
            }
        });
    }
}
