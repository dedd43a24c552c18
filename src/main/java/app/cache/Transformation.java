package app.cache;

import f2.v_2;

/**
 * An interface for transforming loaded resources.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface Transformation<T> extends Key {

    /**
     * Returns a resource containing a transformed version of the data provided in
     * {@code resource}.
     *
     * @param resource The resource containing the data to transform.
     * @param outWidth The ideal width of the transformed data.
     * @param outHeight The ideal height of the transformed data.
     */
    v_2<T> transform(com.bumptech.glide.h_2 context, v_2<T> resource, int outWidth, int outHeight);
}
