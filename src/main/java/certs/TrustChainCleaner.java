/*
 * Rebuilds a peer's certificate chain into an ordered path from the first certificate toward a
 * trusted root. clean starts from the head of the presented chain and extends the path one step at
 * a time. It first asks the IssuerFinder for a trusted issuer, and otherwise takes the certificate
 * from the remaining input that signed the current end. It stops at a trusted self-signed
 * certificate, or when the input runs out after at least one trusted issuer was met, and throws
 * SSLPeerUnverifiedException in every other case.
 */
package certs;

import chain.ChainCleaner;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class TrustChainCleaner extends ChainCleaner {
    public final IssuerFinder finder;

    public TrustChainCleaner(IssuerFinder finder) {
        this.finder = finder;
    }

    /**
     * Bounds the loop in clean, so at most nine certificates are appended after the first before
     * it gives up with a chain-too-long error.
     */
    static final int MAX_SIGNERS = 9;

    @Override
    public List<Certificate> clean(String hostname, List<Certificate> chain) throws SSLPeerUnverifiedException {
        ArrayDeque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The head of the input is taken as the leaf; an empty chain makes removeFirst throw
        // NoSuchElementException.
        result.add(queue.removeFirst());

        boolean found = false;

        // Walk the chain.
        nextCert:
        for (int c = 0; c < MAX_SIGNERS; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            X509Certificate trustedCert = finder.findIssuer(toVerify);
            if (trustedCert != null) {
                // Don't append the trusted cert again if it is the current, self-signed cert.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    // Append trusted cert.
                    result.add(trustedCert);
                }
                if (isSelfSigned(trustedCert)) {
                    // We reached a self-signed root. Done.
                    return result;
                }
                found = true;
            } else {
                // Find the cert signing this cert in the remaining input.
                Iterator<Certificate> signers = queue.iterator();
                while (signers.hasNext()) {
                    X509Certificate signingCert = (X509Certificate) signers.next();
                    if (verifySignature(toVerify, signingCert)) {
                        signers.remove();
                        result.add(signingCert);
                        continue nextCert;
                    }
                }

                // No signer left in the input: the chain ends here.
                if (!found) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
                }
                return result;
            }
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    private static boolean isSelfSigned(X509Certificate cert) {
        return verifySignature(cert, cert);
    }

    // True if signingCert's subject is toVerify's issuer and its key verifies toVerify.
    private static boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert) {
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    // ═══ Object ═══════════════════════════════════════════════════════════════

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof TrustChainCleaner && ((TrustChainCleaner) other).finder.equals(finder));
    }

    @Override
    public int hashCode() {
        return finder.hashCode();
    }

}
