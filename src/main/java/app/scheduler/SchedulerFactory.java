/*
 * Builds a Scheduler from injected providers. The constructor stores the seven providers passed in
 * and fixes the two clocks to shared uptime and wall-clock provider instances, so those clocks
 * cannot be swapped through the constructor. Each get() call asks every provider for a value and
 * constructs a new Scheduler from them.
 */
package app.scheduler;

import android.content.Context;

import app.backend.BackendRegistry;
import app.di.Factory;
import app.inject.Provider;
import app.persistence.EventMetrics;
import app.persistence.EventStore;
import app.providers.RetrySchedulerProvider;
import app.sync.SyncGuard;
import app.time.Clock;
import app.time.UptimeClockProvider;
import app.time.WallClockProvider;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements Factory {
   public final Provider<Context> contextProvider;
   public final Provider<BackendRegistry> clientProvider;
   public final Provider<EventStore> storeProvider;
   public final Provider<RetryScheduler> queueProvider;
   public final Provider<Executor> executorProvider;
   public final Provider<SyncGuard> dispatcherProvider;
   public final Provider<Clock> uptimeClock;
   public final Provider<Clock> wallClock;
   public final Provider<EventMetrics> workerProvider;

   public SchedulerFactory(Provider contextProvider, Provider clientProvider, Provider storeProvider, RetrySchedulerProvider queueProvider, Provider executorProvider, Provider dispatcherProvider, Provider workerProvider) {

      // Raw providers are assigned to typed fields without a check. Each must really supply the
      // type its field names, or the cast failure only surfaces later in get().
      UptimeClockProvider uptimeClockProvider = UptimeClockProvider.Holder.INSTANCE;
      WallClockProvider wallClockProvider = WallClockProvider.Holder.INSTANCE;
      this.contextProvider = contextProvider;
      this.clientProvider = clientProvider;
      this.storeProvider = storeProvider;
      this.queueProvider = queueProvider;
      this.executorProvider = executorProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.uptimeClock = uptimeClockProvider;
      this.wallClock = wallClockProvider;
      this.workerProvider = workerProvider;
   }

   @Override
   public final Object get() {

      // The argument order must match the Scheduler constructor: context, backend registry, store,
      // retry scheduler, executor, sync guard, uptime clock, wall clock, metrics.
      Scheduler scheduler = new Scheduler(this.contextProvider.get(), this.clientProvider.get(), this.storeProvider.get(), this.queueProvider.get(), this.executorProvider.get(), this.dispatcherProvider.get(), this.uptimeClock.get(), this.wallClock.get(), this.workerProvider.get());
      return scheduler;
   }
}
