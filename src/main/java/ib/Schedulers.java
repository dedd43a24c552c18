/*
 * Creates RxJava schedulers when this class is first initialized. Each scheduler sits in its own
 * holder class, so reading a holder's instance is what constructs it. The static block touches the
 * single, computation, io, trampoline and new-thread schedulers in that order, null-checking each
 * result and rethrowing any failure through ExceptionHelper. Only the computation and io
 * schedulers are kept in public fields.
 */
package ib;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

public final class Schedulers {
    public static final ComputationScheduler computationScheduler;
    public static final IoScheduler ioScheduler;

    static {
        try {
            // Reading SingleHolder.instance forces its construction; the value itself is not
            // stored.
            Objects.requireNonNull(SingleHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            // A throw from a static initializer aborts class initialization, so this use fails
            // with ExceptionInInitializerError and later uses of Schedulers fail with
            // NoClassDefFoundError.
            throw ExceptionHelper.wrapOrThrow(e);
        }
        ComputationScheduler computation;
        try {
            computation = ComputationHolder.instance;
            Objects.requireNonNull(computation, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        computationScheduler = computation;
        IoScheduler io;
        try {
            io = IoHolder.instance;
            Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        ioScheduler = io;
        // Read only to initialize the class
        TrampolineScheduler trampoline = TrampolineScheduler.instance();
        try {
            Objects.requireNonNull(NewThreadHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * The JVM creates the instance only when this holder class is first accessed, and does so
     * thread-safely.
     */
    public static final class ComputationHolder {
        public static final ComputationScheduler instance = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler instance = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final NewThreadScheduler instance = new NewThreadScheduler();
    }

    public static final class SingleHolder {
        public static final SingleScheduler instance = new SingleScheduler();
    }
}
