/*
 * Implements MeasurementApi on top of a MeasurementService. Setters and event logging queue a task
 * through execute and return at once. Getters queue a task holding a ResultWaiter and read its
 * answer with a limit of 500, or 50 for the app instance id; nextId generates an id locally when
 * no answer comes. User-property queries call the service directly, without a task.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Random;

import app.service.ConditionalEventTask;
import app.service.FetchIdTask;
import app.service.FetchNameTask;
import app.service.LogEventTask;
import app.service.MeasurementService;
import app.service.ResultWaiter;
import app.service.ServiceTask;
import app.service.SetUserIdTask;

import app.api.MeasurementApi;

public final class EventBridge implements MeasurementApi {

    public final MeasurementService bridge;

    public EventBridge(MeasurementService bridge) {
        this.bridge = bridge;
    }

    @Override
    public final long nextId() {
        MeasurementService b = this.bridge;
        // getClass() has no effect except throwing NullPointerException if the service field is
        // null, before any task is built.
        b.getClass();
        ResultWaiter waiter = new ResultWaiter();
        b.execute(new ServiceTask(b, waiter, 2));
        // The answer is requested as a Long; the block below covers a null result.
        Long raw = (Long) ResultWaiter.getResult(waiter.waitFor(500L), Long.class);
        if (raw == null) {
            // No answer in time: fall back to a locally generated id
            long nano = System.nanoTime();
            b.clock.getClass();
            // Mixes two clocks into one seed for the Random.
            long combo = nano ^ System.currentTimeMillis();
            b.idCounter++;
            // The shared counter is incremented first, so consecutive fallbacks differ by counter
            // as well as by seed; e.g. counter 4 becomes 5 and the id is 5 plus the seeded random
            // long, wrapping on overflow.
            raw = b.idCounter + new Random(combo).nextLong();
        }
        return raw;
    }

    @Override
    public final void setUserId(String userId) {
        MeasurementService b = this.bridge;
        b.getClass();
        b.execute(new SetUserIdTask(b, userId, 0));
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        MeasurementService b = this.bridge;
        b.getClass();
        b.execute(new LogEventTask(b, origin, name, params));
    }

    @Override
    public final List getUserProperties(String origin, String name) {
        // Answered synchronously by the service, with no waiter or time limit.
        return this.bridge.fetchUserProperties(origin, name);
    }

    @Override
    public final Map getUserPropertiesMap(String origin, String name, boolean userProperties) {
        return this.bridge.fetchUserPropertiesMap(origin, name, userProperties);
    }

    @Override
    public final String getAppInstanceId() {
        MeasurementService b = this.bridge;
        b.getClass();
        ResultWaiter waiter = new ResultWaiter();
        b.execute(new FetchIdTask(b, waiter, 0));
        // Uses the shortest limit of any getter here, 50 instead of 500.
        return waiter.awaitString(50L);
    }

    @Override
    public final String getClientId() {
        MeasurementService b = this.bridge;
        b.getClass();
        ResultWaiter waiter = new ResultWaiter();
        b.execute(new FetchIdTask(b, waiter, 1));
        return waiter.awaitString(500L);
    }

    @Override
    public final void setCurrentScreen(String screenName) {
        MeasurementService b = this.bridge;
        b.getClass();
        b.execute(new ServiceTask(b, screenName, 1));
    }

    @Override
    public final String getCurrentScreenName() {
        MeasurementService b = this.bridge;
        b.getClass();
        ResultWaiter waiter = new ResultWaiter();
        b.execute(new FetchNameTask(b, waiter, 1));
        return waiter.awaitString(500L);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return this.bridge.maxUserProperties(origin);
    }

    @Override
    public final String getGmpAppId() {
        MeasurementService b = this.bridge;
        b.getClass();
        ResultWaiter waiter = new ResultWaiter();
        b.execute(new FetchNameTask(b, waiter, 0));
        return waiter.awaitString(500L);
    }

    @Override
    public final void setConditionalProperty(Bundle bundle) {
        MeasurementService b = this.bridge;
        b.getClass();
        b.execute(new ServiceTask(b, bundle, 0));
    }

    @Override
    public final void clearConditionalProperty(String origin, String name, Bundle params) {
        MeasurementService bridge = this.bridge;
        bridge.getClass();
        // The trailing true is the only flag this bridge passes to ConditionalEventTask.
        bridge.execute(new ConditionalEventTask(bridge, origin, name, params, true));
    }
}
