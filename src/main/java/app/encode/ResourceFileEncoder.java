/*
 * Writes encoded data to a file, with the mode field choosing the branch. Mode 2 treats the input
 * as a ByteBuffer. Any other mode treats it as a Resource wrapping a GifDrawable and writes that
 * GIF's decoder bytes. Failures are reported as a false return, not an exception. The same mode
 * value also caps how many frames trimStackTrace keeps. toDebugString builds an identity-tagged
 * label for a Continuation.
 */
package app.encode;

import android.util.Log;

import com.bumptech.glide.manager.n;

import app.cache.EncodeStrategy;
import app.cache.Encoder;
import app.cache.Options;
import app.cache.ResourceEncoder;

import app.callback.FloatCallback;

import app.resource.Resource;

import app.coroutine.Continuation;

import app.gif.GifDrawable;

import app.fileio.FileUtils;

import app.dispatch.ContinuationImpl;

import app.failure.ErrorLogger;

import app.common.Result;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ResourceFileEncoder implements StreamEncoder, Encoder, ResourceEncoder, n {
    public static ResourceFileEncoder sharedInstance;
    /**
     * Mode 2 selects ByteBuffer encoding and every other value selects GIF encoding. Mode is also
     * the maximum stack trace length kept by trimStackTrace.
     */
    public final int mode;

    @Override
    public boolean encode(Object data, File file, Options options) {
        boolean success = true;
        switch (mode) {
            case 2 -> {
                // write to file from bytebuffer
                final var bbin = (ByteBuffer) data;
                try {
                    FileUtils.writeToFile(bbin, file);
                } catch (IOException e) {
                    // The IOException is logged only when debug logging is enabled for this tag,
                    // and success becomes false either way.
                    if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                        Log.d("ByteBufferEncoder", "Failed to write data", e);
                    }
                    success = false;
                }
            }
            default -> {
                // write to file from gif drawable
                Resource resource = (Resource) data;
                GifDrawable drawable = (GifDrawable) resource.get();
                try {
                    // asReadOnlyBuffer creates a view with its own position, so writing it out
                    // does not move the decoder's shared buffer position.
                    FileUtils.writeToFile(drawable.state.frameLoader.decoder.getData().asReadOnlyBuffer(), file);
                } catch (IOException e) {
                    if (Log.isLoggable("GifEncoder", Log.WARN)) {
                        Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                    }
                    success = false;
                }
            }
        }
        return success;
    }
    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // The same strategy is reported regardless of options.
        return EncodeStrategy.SOURCE;
    }
    public ResourceFileEncoder(int mode) {
        this.mode = mode;
    }
    public ResourceFileEncoder() {
        // With the default mode of 1024, encode takes the GIF branch and stack traces are capped
        // at 1024 frames.
        mode = 1024;
    }
    public static final String hexHash(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
    /**
     * ContinuationImpl instances use their own toString. Any other continuation gets
     * "toString@identityHashHex", with the class name replacing toString if building that string
     * throws.
     */
    public static final String toDebugString(Continuation continuation) {
        String debugString;
        if (continuation instanceof ContinuationImpl) {
            debugString = continuation.toString();
        } else {
            Object result;
            try {
                result = continuation + "@" + hexHash(continuation);
            } catch (Throwable e) {
                result = ErrorLogger.wrapFailure(e);
            }
            // fall back to the class name if toString() failed
            debugString = (String) (Result.exceptionOrNull(result) != null ? continuation.getClass().getName() + "@" + hexHash(continuation) : result);
        }
        return debugString;
    }
    public void applyTransform(float translationX, float translationY, FloatCallback listener) {
        throw null;
    }
    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        // Traces no longer than mode are returned as the same array, untrimmed.
        final int size = stackTrace.length;
        if (size <= mode) {
            return stackTrace;
        }
        // Keeps the first ceil(mode/2) frames and the last floor(mode/2) frames. Example: mode 5
        // on a 10-frame trace gives firstHalf 2 and secondHalf 3, so indices 0 to 2 fill slots 0
        // to 2 and indices 8 to 9 fill slots 3 to 4.
        final var firstHalf = mode / 2;
        final var secondHalf =  mode - firstHalf;
        final var trimmedTrace = new StackTraceElement[mode];
        System.arraycopy(stackTrace, 0, trimmedTrace, 0, secondHalf);
        System.arraycopy(stackTrace, stackTrace.length - firstHalf, trimmedTrace, secondHalf,firstHalf);
        return trimmedTrace;
    }
}
