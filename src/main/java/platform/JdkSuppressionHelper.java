/*
 * Attaches exception to cause as a suppressed exception through Throwable.addSuppressed, after
 * checking that neither argument is null.
 */
package platform;

import errors.suppress.SuppressionHelper;

import checks.Checks;

public class JdkSuppressionHelper extends SuppressionHelper {

    @Override
    public final void addSuppressedSafely(Throwable cause, Throwable exception) {
        Checks.checkNotNull(cause, "cause");
        Checks.checkNotNull(exception, "exception");
        cause.addSuppressed(exception);
    }

}
