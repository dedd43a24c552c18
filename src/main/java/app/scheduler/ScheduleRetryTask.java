/*
 * A guarded section that asks the retry scheduler to schedule the context again with the attempt
 * count raised by one. A task built with attempt 2 therefore schedules attempt 3. It returns null.
 */
package app.scheduler;

import app.sync.SyncGuard;
import app.transport.EventContext;

public final class ScheduleRetryTask implements SyncGuard.Section {
   public final Scheduler owner;
   public final EventContext key;
   public final int attempt;

   public ScheduleRetryTask(Scheduler owner, EventContext key, int attempt) {

      this.owner = owner;
      this.key = key;
      this.attempt = attempt;
   }

   @Override
   public final Object execute() {

      Scheduler scheduler = this.owner;
      EventContext context = this.key;
      int currentAttempt = this.attempt;
      scheduler.scheduler.schedule(context, currentAttempt + 1);
      return null;
   }
}
