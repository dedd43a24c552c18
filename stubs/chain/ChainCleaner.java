package chain;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Stands in for OkHttp's CertificateChainCleaner, the base of certs.TrustChainCleaner: turns the
 * chain a server sent into the path from its certificate to a trusted root.
 */
public abstract class ChainCleaner {
    /**
     * The hostname comes first here; OkHttp's CertificateChainCleaner.clean takes the chain first.
     */
    public abstract List<Certificate> clean(String hostname, List<Certificate> chain)
            throws SSLPeerUnverifiedException;
}
