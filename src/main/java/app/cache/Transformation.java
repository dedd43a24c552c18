package app.cache;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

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
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
