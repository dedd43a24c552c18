/*
 * Looks up the certificate whose key signed a given certificate.
 */
package certs;

import java.security.cert.X509Certificate;

public interface IssuerFinder {
    X509Certificate findIssuer(X509Certificate cert);
}
