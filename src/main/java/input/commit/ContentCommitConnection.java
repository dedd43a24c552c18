/*
 * Wraps an InputConnection so that committed content is offered first to a dispatcher. It is
 * passed on to the wrapped connection only when the dispatcher declines it.
 */
package input.commit;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import input.commit.e_2;
import input.commit.f_2;

/**
 * // оболочка для переопределения метода commitContent в InputConnection
 */
public final class ContentCommitConnection extends InputConnectionWrapper {
    public final e_2 dispatcher;

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        f_2 contentInfo = null;
        // The wrapper object is built only for non-null content on API 25 or later; otherwise null
        // is handed to the dispatcher.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            contentInfo = new f_2(new f_2.a_2(inputContentInfo));
        }
        if (((CallbackDispatcher) dispatcher).commitContentInternal(contentInfo, flags, bundle)) {
            // содержимое принято обработчиком
            return true;
        }
        // вызвать исходную функцию
        return super.commitContent(inputContentInfo, flags, bundle);
    }

    public ContentCommitConnection(InputConnection inputConnection, CallbackDispatcher dispatcherValue) {
        // Passing false makes the wrapper immutable, so setTarget cannot later swap the wrapped
        // connection.
        super(inputConnection, false);
        dispatcher = dispatcherValue;
    }
}
