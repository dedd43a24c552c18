package app.cache;

import f2.v_2;

/**
 * An interface for writing data from a resource to some persistent data store (i.e. a local File cache).
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<v_2<T>> {
    /**
     * Returns the {@link EncodeStrategy} for the given options.
     *
     * @param options The options applied to the load
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
