/*
 * Opens a stream for a call before handing it on. It reads the request, the stream allocation and
 * three int settings from the chain and obtains a stream through streamAllocation.e(...).h(...).
 * It records the stream on the allocation under a lock, then passes request, allocation, stream
 * and the allocation's b() result to chain.a.
 */
package ic;

import fc.r_2;
import fc.s_2;
import fc.v_2;
import fc.x;

import java.io.IOException;

public final class ConnectionInterceptor implements r_2 {
    public final s_2 client;

    public ConnectionInterceptor(s_2 client) {
        this.client = client;
    }

    @Override
    public final x a(jc.f_2 chain) {
        v_2 request = chain.f;
        f_2 streamAllocation = chain.b;
        // doExtensiveHealthChecks is true whenever request.b is anything other than "GET".
        boolean doExtensiveHealthChecks = !request.b.equals("GET");
        s_2 client = this.client;
        int connectTimeout = chain.i;
        int readTimeout = chain.j;
        int writeTimeout = chain.k;
        boolean connectionRetryEnabled = client.D;
        jc.c_2 stream;
        try {
            stream = streamAllocation.e(connectTimeout, readTimeout, writeTimeout, connectionRetryEnabled, doExtensiveHealthChecks).h(client, chain, streamAllocation);
            // The stream is stored in n while holding the allocation's d lock, so other code
            // synchronizing on d sees the assignment.
            synchronized (streamAllocation.d) {
                streamAllocation.n = stream;
            }
        } catch (IOException e) {
            // An IOException from opening the stream is rethrown wrapped in d.
            throw new d(e);
        }
        return chain.a(request, streamAllocation, stream, streamAllocation.b());
    }
}
