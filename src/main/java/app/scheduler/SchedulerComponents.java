/*
 * Immutable holder that groups the executor, event store, retry scheduler and sync guard so they
 * can be passed around as one value. It adds no behaviour of its own.
 */
package app.scheduler;

import app.persistence.EventStore;
import app.sync.SyncGuard;

import java.util.concurrent.Executor;

public final class SchedulerComponents {
   public final Executor executor;
   public final EventStore store;
   public final RetryScheduler scheduler;
   public final SyncGuard dispatcher;

   public SchedulerComponents(Executor executor, EventStore store, RetryScheduler scheduler, SyncGuard dispatcher) {

      this.executor = executor;
      this.store = store;
      this.scheduler = scheduler;
      this.dispatcher = dispatcher;
   }
}
