/*
 * Holds the RenderScript context, the intrinsic blur script and the input and output allocations
 * that one blur view reuses across frames. The pre-draw listener fills these fields and the blur
 * task reads them.
 */
package app.blur;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BlurBuffers {

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;

    /**
     * Destroys and nulls each resource that is set, the allocations and script before the
     * RenderScript context they came from. The null checks let it run more than once without harm.
     */
    public final void release() {
        if (this.inputAllocation != null) {
            this.inputAllocation.destroy();
            this.inputAllocation = null;
        }
        if (this.outputAllocation != null) {
            this.outputAllocation.destroy();
            this.outputAllocation = null;
        }
        if (this.blurScript != null) {
            this.blurScript.destroy();
            this.blurScript = null;
        }
        if (this.renderScript != null) {
            this.renderScript.destroy();
            this.renderScript = null;
        }
    }
}
