/*
 * Caches objects in two levels keyed by string: a concurrent map in memory and JSON files under
 * the app cache directory. load answers from memory when it can; otherwise it reads the key's file
 * on an IO thread, parses it with Gson into the requested type and delivers it on the main thread.
 * save puts the object in memory at once and writes its JSON to disk in the background. The memory
 * map sits behind a SoftReference, so it can vanish under memory pressure, and save rebuilds it.
 */
package cache;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.MainApplication;
import app.crypto.PairDecoder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class CacheManager {

    /**
     * Created lazily by getInstance, without locking.
     */
    public static CacheManager instance;

    /**
     * The whole map shares one SoftReference, so the collector may drop every entry at once; load
     * then falls back to files and save rebuilds the map. ConcurrentHashMap rejects null keys and
     * values.
     */
    public SoftReference<Map<String, Object>> cacheRef = new SoftReference<>(new ConcurrentHashMap<String, Object>());

    public String cacheDir;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public CacheManager() {
        // Each key is appended directly to this path to form its file name.
        this.cacheDir = MainApplication.getApp().getCacheDir().toString() + PairDecoder.decodePair("", "");
    }

    /**
     * Calls back synchronously on the caller's thread for a memory hit or a missing file, and
     * asynchronously on the main thread after a disk read; values read from disk are not put back
     * into memory.
     */
    public void load(final String key, final Class type, final ResultCallback callback) {
        Map<String, Object> map = cacheRef.get();
        // key must be non-null, since ConcurrentHashMap.get throws on null.
        if (map != null && map.get(key) != null) {
            callback.onResult(map.get(key));
        } else {
            final File file = new File(cacheDir + key);
            if (file.exists()) {
                Observable.just(file)
                        .flatMap(new Function<File, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(File file) throws Exception {
                                // Opening throws if the file vanished after the exists check; that
                                // error reaches onError, which reports null.
                                Source source = Okio.source(file);
                                BufferedSource buffer = Okio.buffer(source);
                                String str = "";
                                // If reading fails, str stays empty and the later parse ends in
                                // the plain Object fallback.
                                try {
                                    str = buffer.readString(Charset.defaultCharset());
                                    source.close();
                                } catch (IOException e) {
                                }

                                return Observable.just(str);
                            }
                        })
                        .flatMap(new Function<String, ObservableSource<Object>>() {
                            @Override
                            public ObservableSource<Object> apply(String s) throws Exception {
                                Gson gson = new Gson();
                                Object object = null;
                                try {
                                    object = gson.fromJson(s, type);
                                } catch (Exception e) {

                                }

                                // RxJava 2 rejects null items, so a null or failed parse emits a
                                // bare new Object(); callers must check the result's type, not
                                // only null.
                                return Observable.just(object != null ? object : new Object());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                callback.onResult(o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error on the read path reaches the callback as null rather
                                // than as an exception.
                                callback.onResult(null);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                callback.onResult(null);
            }
        }
    }

    /**
     * Disk errors are dropped without notice, so once the memory map is cleared, a later load may
     * return null or the file's earlier contents.
     */
    public void save(final String key, final Object object) {
        Map<String, Object> map = cacheRef.get();
        // A null map means the collector cleared the soft reference; a fresh map is created and
        // used from here on.
        if (map == null) {
            cacheRef = new SoftReference<>(new ConcurrentHashMap<String, Object>());
            map = cacheRef.get();
        }

        // A null key or object throws here, before any disk work, because ConcurrentHashMap
        // rejects nulls.
        map.put(key, object);

        Observable.just(object)
                .flatMap(new Function<Object, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Object object) throws Exception {
                        Gson gson = new Gson();
                        return Observable.just(gson.toJson(object));
                    }
                })
                .flatMap(new Function<String, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(String s) throws Exception {

                        File dir = new File(cacheDir);
                        // Creates the directory on first use so the file can be opened.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        File file = new File(cacheDir + key);

                        // Okio.sink opens the file for overwrite, replacing any earlier contents
                        // for this key.
                        Sink sink = Okio.sink(file);
                        BufferedSink buffer = Okio.buffer(sink);
                        // Written as UTF-8; load reads with the default charset, which is UTF-8 on
                        // Android.
                        buffer.write(ByteString.encodeUtf8(s));
                        buffer.flush();

                        buffer.close();
                        sink.close();
                        return Observable.just(file);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    // Write failures are ignored, and the memory entry stays in place.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public interface ResultCallback {
        /**
         * Receives the loaded object, or null when no entry exists or the read failed.
         */
        void onResult(Object result);
    }
}
