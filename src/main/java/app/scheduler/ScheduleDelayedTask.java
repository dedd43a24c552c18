/*
 * A guarded section that pushes back the next call time for one event context. It reads the
 * scheduler's clock and stores the current time plus the delay, so a clock at 10000 and a delay of
 * 30000 store 40000. It returns null.
 */
package app.scheduler;

import app.sync.SyncGuard;
import app.transport.EventContext;

public final class ScheduleDelayedTask implements SyncGuard.Section {
   public final Scheduler owner;
   public final EventContext key;
   public final long delayMillis;

   public ScheduleDelayedTask(Scheduler owner, EventContext key, long delayMillis) {

      this.owner = owner;
      this.key = key;
      this.delayMillis = delayMillis;
   }

   @Override
   public final Object execute() {

      Scheduler scheduler = this.owner;
      EventContext context = this.key;
      long delay = this.delayMillis;
      scheduler.eventStore.setNextCallTime(scheduler.clock.getTime() + delay, context);
      return null;
   }
}
