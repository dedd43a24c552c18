/*
 * A guarded section that marks a batch of events as failed in the scheduler's event store. It then
 * sets the context's next call time in that same store to the clock time plus the delay, and
 * returns null.
 */
package app.scheduler;

import app.sync.SyncGuard;
import app.transport.EventContext;

public final class ScheduleEventsTask implements SyncGuard.Section {
   public final Scheduler owner;
   public final Iterable events;
   public final EventContext key;
   public final long delayMillis;

   public ScheduleEventsTask(Scheduler owner, Iterable events, EventContext key, long delayMillis) {

      this.owner = owner;
      this.events = events;
      this.key = key;
      this.delayMillis = delayMillis;
   }

   @Override
   public final Object execute() {

      Scheduler scheduler = this.owner;
      Iterable failedEvents = this.events;
      scheduler.eventStore.markFailed(failedEvents);
      EventContext context = this.key;
      long delay = this.delayMillis;
      // For example, a clock at 5000 and a delay of 1000 give a next call time of 6000.
      scheduler.eventStore.setNextCallTime(scheduler.clock.getTime() + delay, context);
      return null;
   }
}
