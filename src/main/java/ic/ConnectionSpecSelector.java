/*
 * Picks the first spec, starting at nextModeIndex, whose a(sslSocket) accepts the socket, then
 * narrows the socket's enabled protocols and cipher suites to that spec. nextModeIndex moves past
 * the pick, so a repeated call on a retry starts at the next spec. tlsFallbackSupported records
 * whether any later spec would also accept the socket. UnknownServiceException is thrown when no
 * remaining spec fits.
 */
package ic;

import app.text.StringUtils;
import fc.h_2;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    public final List<h_2> connectionSpecs;
    public boolean isFallback;
    /**
     * The index where the next search begins; after each successful pick it points just past the
     * chosen spec.
     */
    public int nextModeIndex = 0;
    public boolean tlsFallbackSupported;

    public ConnectionSpecSelector(List<h_2> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public final h_2 selectConnectionSpec(SSLSocket sslSocket) throws UnknownServiceException {
        h_2 selectedSpec = null;
        int i = this.nextModeIndex;
        int size = this.connectionSpecs.size();
        while (true) {
            if (i >= size) {
                break;
            }
            h_2 candidate = this.connectionSpecs.get(i);
            if (candidate.a(sslSocket)) {
                // Example: with specs [A, B, C], A rejected and B accepted, B is chosen and
                // nextModeIndex becomes 2.
                this.nextModeIndex = i + 1;
                selectedSpec = candidate;
                break;
            }
            i++;
        }
        if (selectedSpec == null) {
            // The message lists the fallback flag, every spec and the socket's enabled protocols,
            // to show why nothing matched.
            StringBuilder sb = StringUtils.newBuilder("Unable to find acceptable protocols. isFallback=");
            sb.append(this.isFallback);
            sb.append(", modes=");
            sb.append(this.connectionSpecs);
            sb.append(", supported protocols=");
            sb.append(Arrays.toString(sslSocket.getEnabledProtocols()));
            throw new UnknownServiceException(sb.toString());
        }
        // Check whether a later spec could still be tried
        int i2 = this.nextModeIndex;
        boolean supported2 = false;
        while (true) {
            if (i2 >= this.connectionSpecs.size()) {
                break;
            }
            if (this.connectionSpecs.get(i2).a(sslSocket)) {
                supported2 = true;
                break;
            }
            i2++;
        }
        this.tlsFallbackSupported = supported2;
        boolean retryOnConnectionFailure = this.isFallback;
        // A spec with null c keeps the socket's enabled suites; otherwise gc.c_2.m combines the
        // enabled suites with the spec's list, using the fc.f_2.b comparator.
        String[] cipherSuitesToEnable = selectedSpec.c != null ? gc.c_2.m(fc.f_2.b, sslSocket.getEnabledCipherSuites(), selectedSpec.c) : sslSocket.getEnabledCipherSuites();
        String[] protocolsToEnable = selectedSpec.d != null ? gc.c_2.m(gc.c_2.f, sslSocket.getEnabledProtocols(), selectedSpec.d) : sslSocket.getEnabledProtocols();
        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        byte[] unusedBytes = gc.c_2.a;
        int length = supportedCipherSuites.length;
        int i3 = 0;
        // A linear search of the supported suites for TLS_FALLBACK_SCSV; i3 ends as that suite's
        // index, or -1 when it is absent.
        while (true) {
            if (i3 >= length) {
                i3 = -1;
                break;
            } else if (fc.f_2.b.compare(supportedCipherSuites[i3], "TLS_FALLBACK_SCSV") == 0) {
                break;
            } else {
                i3++;
            }
        }
        // Only when isFallback is set and the socket supports the suite: for example, enabled [S1,
        // S2] becomes [S1, S2, TLS_FALLBACK_SCSV], with the fallback suite always last.
        if (retryOnConnectionFailure && i3 != -1) {
            String fallbackSuite = supportedCipherSuites[i3];
            String[] newCipherSuites = new String[cipherSuitesToEnable.length + 1];
            System.arraycopy(cipherSuitesToEnable, 0, newCipherSuites, 0, cipherSuitesToEnable.length);
            newCipherSuites[newCipherSuites.length - 1] = fallbackSuite;
            cipherSuitesToEnable = newCipherSuites;
        }
        h_2.a_2 builder = new h_2.a_2(selectedSpec);
        builder.b(cipherSuitesToEnable);
        builder.d(protocolsToEnable);
        h_2 specToEnable = new h_2(builder);
        // A null array leaves the socket's current setting unchanged.
        if (specToEnable.d != null) {
            sslSocket.setEnabledProtocols(specToEnable.d);
        }
        if (specToEnable.c != null) {
            sslSocket.setEnabledCipherSuites(specToEnable.c);
        }
        // Returns the spec as selected, not the narrowed copy that was applied to the socket.
        return selectedSpec;
    }
}
