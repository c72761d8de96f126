package net.elbevio.younity.presentation.service.bonjour;

import java.net.Inet4Address;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.ServiceInfo;

/**
 * The multicast DNS records of one resolved DNS-SD service instance: its A, SRV and TXT records.
 * The protocol work itself is done by JmDNS.
 */
public class MDNSDiscover {

    public static class Result {
        /**
         * Public and mutable; resultOf always fills all three.
         */
        public A a;
        public SRV srv;
        public TXT txt;
    }

    public static class A {
        public String fqdn;
        public String ipaddr;
    }

    public static class SRV {
        public String fqdn;
        public int port;
        public String target;
    }

    public static class TXT {
        public String fqdn;
        public Map<String, String> dict;
    }

    /**
     * Builds the records from a resolved JmDNS service, taking its first IPv4 address.
     */
    static Result resultOf(ServiceInfo info) {
        final Result result = new Result();
        result.a = new A();
        result.a.fqdn = info.getServer();
        final Inet4Address[] addresses = info.getInet4Addresses();
        // Null when there is no IPv4 address, though DiscoverResolver calls this only once one
        // exists.
        result.a.ipaddr = addresses.length > 0 ? addresses[0].getHostAddress() : null;
        result.srv = new SRV();
        result.srv.fqdn = info.getQualifiedName();
        result.srv.port = info.getPort();
        // The A record name and the SRV target are both the server's host name.
        result.srv.target = info.getServer();
        result.txt = new TXT();
        // TXT and SRV both carry the instance's qualified name.
        result.txt.fqdn = info.getQualifiedName();
        // A new map per result, so callers can change it without touching the ServiceInfo.
        result.txt.dict = new HashMap<>();
        for (String key : Collections.list(info.getPropertyNames())) {
            result.txt.dict.put(key, info.getPropertyString(key));
        }
        return result;
    }
}
