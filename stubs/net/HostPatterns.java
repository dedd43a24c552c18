package net;

import java.util.regex.Pattern;

/**
 * Stands in for OkHttp's host-name helpers (Util.VERIFY_AS_IP_ADDRESS), which certs.CertHostnameVerifier
 * reads: a host that matches IP_ADDRESS is an IPv4 or IPv6 literal, not a DNS name.
 */
public final class HostPatterns {
    public static final Pattern IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private HostPatterns() {
    }
}
