package certs;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.HostPatterns;

public final class CertHostnameVerifier implements HostnameVerifier {

    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    // ═══ Public Methods ═══════════════════════════════════════════════════════

    /**
     * Returns {@code true} if {@code certificate} matches {@code hostname}.
     */
    public static boolean matches(String hostname, X509Certificate certificate) {
        // IP literals are matched against iPAddress names only, and everything else against
        // dNSName names. The subject common name is never read.
        return HostPatterns.IP_ADDRESS.matcher(hostname).matches()
                ? verifyIpAddress(hostname, certificate)
                : verifyHostname(hostname, certificate);
    }

    /**
     * Returns a list containing all subject alternative names for {@code
     * certificate}. Names are either IP addresses or hostnames.
     */
    public static ArrayList<String> allNames(X509Certificate certificate) {
        // IP names come first, then DNS names; the type codes follow subjectAltNames.
        List<String> ipNames = subjectAltNames(certificate, 7);
        List<String> hostNames = subjectAltNames(certificate, 2);
        ArrayList<String> names = new ArrayList<>(ipNames.size() + hostNames.size());
        names.addAll(ipNames);
        names.addAll(hostNames);
        return names;
    }

    // ═══ Helpers ══════════════════════════════════════════════════════════════

    private static boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        for (String altName : subjectAltNames(certificate, 7)) {
            // This is a string comparison, so the address must be written the same way as in the
            // certificate.
            if (ipAddress.equalsIgnoreCase(altName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean verifyHostname(String hostname, X509Certificate certificate) {
        // Only the hostname is lowercased here; includesWildcard lowercases the pattern.
        hostname = hostname.toLowerCase(Locale.US);

        // Check all names
        for (String pattern : subjectAltNames(certificate, 2)) {
            if (includesWildcard(pattern, hostname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a list of subject alternative names {@code type}.
     *
     * @param type 2 for DNS-ID and 7 for iPAddress.
     */
    public static List<String> subjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            // Null means the certificate has no subject alternative name extension.
            Collection<?> sans = certificate.getSubjectAlternativeNames();
            if (sans == null) {
                return Collections.emptyList();
            }
            for (Object subjectAltName : sans) {
                // Each entry is a list of an Integer type and a value. For types 2 and 7 the value
                // is a String; malformed entries are skipped.
                List<?> entry = (List<?>) subjectAltName;
                if (entry == null || entry.size() < 2)
                    continue;

                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null || altNameType != type)
                    continue;

                String value = (String) entry.get(1);
                if (value != null)
                    result.add(value);
            }
            return result;
        } catch (CertificateParsingException e) {
            // An unparseable extension counts as no names, so nothing matches.
            return Collections.emptyList();
        }
    }

    /**
     * Returns true if {@code hostname} matches {@code pattern}.
     *
     * @param pattern hostname pattern
     * @param hostname matched input
     */
    private static boolean includesWildcard(String pattern, String hostname) {

        // Return if invalid input
        if (hostname == null
                || hostname.length() == 0
                || hostname.startsWith(".")
                || hostname.endsWith("..")) {
            return false;
        }

        if (pattern == null
                || pattern.length() == 0
                || pattern.startsWith(".")
                || pattern.endsWith("..")) {
            return false;
        }

        // Make sure both ends in '.'
        if (!hostname.endsWith(".")) {
            hostname += '.';
        }
        if (!pattern.endsWith(".")) {
            pattern += '.';
        }

        pattern = pattern.toLowerCase(Locale.US);

        // Return if pattern is not a wildcard pattern (e.g. it has no '*')
        if (!pattern.contains("*")) {
            return hostname.equals(pattern);
        }

        // Wildcard must be at the start. Anything else is illegal and considered a mismatch.
        if (!pattern.startsWith("*.")
                || pattern.indexOf('*', 1) != -1) {
            return false;
        }

        // The hostname must be at least as long as the pattern, and the pattern must not be just "*.".
        if (hostname.length() < pattern.length() || "*.".equals(pattern)) {
            return false;
        }

        // Chop off the wildcard.
        pattern = pattern.substring(1);

        // Check that the hostname ends with the pattern in question.
        if (!hostname.endsWith(pattern)) {
            return false;
        }

        // Find the index in the hostname where we would start to match.
        int idx = hostname.length() - pattern.length();

        // If there's nothing left over, we're fine.
        if (idx <= 0) {
            return true;
        }

        // Wildcard cannot be over dot boundaries. E.g. *.foo.com should not match a.b.foo.com.
        // Check the remainder and return false if there's a dot.
        return hostname.lastIndexOf('.', idx - 1) == -1;
    }

    // ═══ HostnameVerifier ═════════════════════════════════════════════════════

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // The first peer certificate is the server's own. SSLPeerUnverifiedException is an
            // SSLException, so a session without a peer identity yields false.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return CertHostnameVerifier.matches(hostname, certificate);
        } catch (SSLException e) {
            return false;
        }
    }
}
