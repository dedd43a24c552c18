package ib;

import eb.i_2;
import eb.j_2;

import java.util.Objects;

/**
 * Schedulers are created once, when this class is initialized; each holder class creates its
 * instance on first access.
 */
public final class Schedulers {
    public static final eb.a_2 computationScheduler;
    public static final eb.b_2 ioScheduler;

    static {
        try {
            // Any throwable here aborts class initialization, and later uses of Schedulers then
            // fail with NoClassDefFoundError.
            Objects.requireNonNull(SingleHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw fb.a_2.a(e);
        }
        eb.a_2 computation;
        try {
            computation = ComputationHolder.instance;
            Objects.requireNonNull(computation, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw fb.a_2.a(e);
        }
        computationScheduler = computation;
        eb.b_2 io;
        try {
            io = IoHolder.instance;
            Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw fb.a_2.a(e);
        }
        ioScheduler = io;
        // Read only to initialize the class
        int flags = j_2.b;
        try {
            // The value is only checked, not stored; reading it still forces NewThreadHolder to
            // initialize.
            Objects.requireNonNull(NewThreadHolder.instance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw fb.a_2.a(e);
        }
    }

    public static final class ComputationHolder {
        public static final eb.a_2 instance = new eb.a_2();
    }

    public static final class IoHolder {
        public static final eb.b_2 instance = new eb.b_2();
    }

    public static final class NewThreadHolder {
        public static final eb.c_2 instance = new eb.c_2();
    }

    public static final class SingleHolder {
        public static final i_2 instance = new i_2();
    }
}
