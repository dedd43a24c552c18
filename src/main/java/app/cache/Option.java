package app.cache;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {

    /**
     * This updater leaves the digest untouched, so options made with of() add nothing to the cache
     * key.
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        byte[] keyBytes,
                        Object value,
                        MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    public final T value;
    public final String key;
    public final CacheKeyUpdater<T> updater;
    /**
     * Options.updateDiskCacheKey fills this on first use; volatile makes the cached bytes visible
     * to other threads.
     */
    public volatile byte[] keyBytes;

    public Option(String key, T value, CacheKeyUpdater<T> updater) {
        // Both null and "" are rejected because the key alone drives equality and hashing.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /**
     * Returns a new option for the given key and the given default value.
     *
     * @param value The default value, or null.
     * @param key The non-empty, non-null, key that uniquely identifies the option.
     */
    public static Option of(Object value, String key) {
        return new Option<>(key, value, EMPTY_UPDATER);
    }

    /**
     * Only the key is compared, so options with the same key but different defaults or updaters
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>)o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * A callback interface that allows implementers to update a
     * {@link java.security.MessageDigest} with the bytes of an {@link Option}'s key as well as
     * the object the option is paired with.
     *
     * @param <T> The type of object that will be associated with the key.
     */
    public interface CacheKeyUpdater<T> {
        /**
         * Updates the given {@link java.security.MessageDigest} with the bytes keyBytes and with the given
         * object.
         *
         * @param keyBytes The bytes of the key of the associated option.
         * @param value The given value or null if no default value is provided.
         * @param messageDigest The {@link java.security.MessageDigest} to update with the keyBytes and
         *    given object.
         */
        void update(byte[] keyBytes, T value,
                    MessageDigest messageDigest);
    }
}
