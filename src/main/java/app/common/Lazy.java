/*
 * Defers computing a value until getValue is first called, then caches it. getValue reads the
 * volatile value without locking and, only while it still holds the UNINITIALIZED marker, takes
 * the lock, checks again, runs the producer, stores its result and clears the producer.
 */
package app.common;

import common.ErrorLogger;
import functions.Producer;
import util.Checks;

import java.io.Serializable;

public final class Lazy<T> implements Serializable {
    public Producer<? extends T> initializer;
    public final Object lock;
    public volatile Object value;

    public Lazy(Producer<? extends T> initializer) {
        this.initializer = (Producer<? extends T>) initializer;
        this.value = ErrorLogger.UNINITIALIZED;
        this.lock = this;
    }

    public final T getValue() {
        T result;
        T current = (T) this.value;
        ErrorLogger errorLogger = ErrorLogger.UNINITIALIZED;
        if (current != errorLogger) {
            return current;
        }
        synchronized (this.lock) {
            result = (T) this.value;
            if (result == errorLogger) {
                Producer<? extends T> init = this.initializer;
                Checks.checkNotNull(init);
                result = init.produce();
                this.value = result;
                // Dropping the producer releases whatever it captured; later calls never need it
                // because value no longer holds the marker.
                this.initializer = null;
            }
        }
        return result;
    }

    public final String toString() {
        return this.value != ErrorLogger.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
