/*
 * Indexes a fixed set of certificates by subject name so that an issuer can be found with one map
 * lookup followed by signature checks. The constructor builds the index once. findIssuer reads the
 * issuer name of the given certificate, fetches the certificates whose subject equals it, and
 * returns the first one whose public key verifies the signature. Equality and hashing follow the
 * index, so two finders built from the same certificates compare equal.
 */
package certs;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class IndexedIssuerFinder implements IssuerFinder {

    public final LinkedHashMap<X500Principal, Set<X509Certificate>> issuersBySubject;

    public IndexedIssuerFinder(X509Certificate... certificates) {
        issuersBySubject = new LinkedHashMap<>();

        for (X509Certificate cert : certificates) {
            X500Principal subjectDn = cert.getSubjectX500Principal();

            // Certificates that share a subject go into one set, which keeps input order and drops
            // a certificate equal to one already added.
            Set<X509Certificate> matches = issuersBySubject.get(subjectDn);
            if (matches == null) {
                matches = new LinkedHashSet<>(1);
                issuersBySubject.put(subjectDn, matches);
            }
            matches.add(cert);
        }
    }

    // ═══ IssuerFinder ═════════════════════════════════════════════════════════

    @Override
    public final X509Certificate findIssuer(X509Certificate cert) {
        X500Principal issuerDn = cert.getIssuerX500Principal();
        Set<X509Certificate> subjectMatches = issuersBySubject.get(issuerDn);

        if (subjectMatches == null) {
            return null;
        }

        for (X509Certificate issuerCandidate : subjectMatches) {
            PublicKey key = issuerCandidate.getPublicKey();
            try {
                cert.verify(key);
                return issuerCandidate; // verified!
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // ═══ Object ═══════════════════════════════════════════════════════════════

    @Override
    public boolean equals(Object other) {
        return other == this
                || (other instanceof IndexedIssuerFinder && ((IndexedIssuerFinder) other).issuersBySubject.equals(issuersBySubject));
    }

    @Override
    public int hashCode() {
        return issuersBySubject.hashCode();
    }

}
