/*
 * Runs a Pipeline's stage inside a named android.os.Trace section so its duration shows up in
 * system traces; the finally block closes the section even when the stage throws.
 */
package app.trace;

import android.os.Trace;

import app.pipeline.BitmapUtils;
import app.pipeline.Pipeline;
import app.pipeline.Stage;

public final class TraceWrapper implements Stage {
    public final String sectionName;
    public final Pipeline delegate;

    public TraceWrapper(String sectionName, Pipeline delegate) {
        this.sectionName = sectionName;
        this.delegate = delegate;
    }

    @Override // app.pipeline.Stage
    public final Object invoke(BitmapUtils bitmapUtils) {
        try {
            Trace.beginSection(sectionName);
            return delegate.stage.invoke(bitmapUtils);
        } finally {
            Trace.endSection();
        }
    }
}
