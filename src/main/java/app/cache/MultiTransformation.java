package app.cache;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * An {@link Transformation} that applies multiple transformations to a resource based on the
 * provided transformations.
 *
 * @param <T> The type of the data contained by the resource.
 */
public final class MultiTransformation<T> implements Transformation<T> {
    public final List<Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T> ... transformations) {
        // With no transformations, transform would return null, so at least one is required.
        if (transformations.length == 0) {
            throw new IllegalArgumentException(
                "MultiTransformation must contain at least one Transformation");
        }
        // Array order is kept; it sets both the digest order and the transform order.
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each transformation adds to the digest in list order, so reordering changes the cache
        // key.
        for (Transformation<T> transformation : transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;
        Resource<T> transformed = null;
        for (Transformation<T> transformation : transformations) {
            transformed = transformation.transform(context, previous, outWidth, outHeight);
            // recycle() is called only on intermediate results: never on the caller's input, and never
            // when a step returned the same resource.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        // This is the last step's output; each step receives the previous step's output.
        return transformed;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> other = (MultiTransformation<?>) o;
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}
