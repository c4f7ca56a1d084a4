/*
 * Decides whether a TLS peer's first certificate matches the host name that was dialed. Names that
 * look like IP literals are compared exactly against IP-address alternative names and then against
 * the subject common name. Other names are matched against DNS alternative names, where a single
 * leading wildcard label is allowed. They fall back to the common name only when the certificate
 * has no DNS names at all.
 */
package morpho.ccmid.android.sdk.network.ssl;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CcmidHostnameVerifier implements HostnameVerifier {
  /**
   * These are general-name type codes from X.509 subjectAltName entries: 7 is iPAddress and 2 is
   * dNSName.
   */
  private static final int ipAddress = 7;
  private static final int dns = 2;

  private static final Pattern IP_ADDRESS_PATTERN;

  /**
   * A host counts as IP when it has a colon among hex digits, as in IPv6 text, or is made only of
   * digits and dots, as in 192.168.0.1.
   */
  public static boolean isIpAddress(String hostname) {
    Matcher matcher = IP_ADDRESS_PATTERN.matcher(hostname);
    return matcher.matches();
  }

  private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
    List<String> subjectAltNames = new ArrayList();
    try {
      Collection altNames = cert.getSubjectAlternativeNames();
      if (altNames == null) {
        return Collections.emptyList();
      }

      // Each entry is a list holding a type code and then a value. Null entries and entries
      // shorter than two are skipped, and a parse failure gives an empty list.
      Iterator iterator = altNames.iterator();

      while (true) {
        while (true) {
          List next;
          do {
            do {
              if (!iterator.hasNext()) {
                return subjectAltNames;
              }

              next = (List) iterator.next();
            } while (next == null);
          } while (next.size() < 2);

          Integer value = (Integer) next.get(0);
          if (value != null && value.intValue() == type) {
            String altName = (String) next.get(1);
            if (altName != null) {
              subjectAltNames.add(altName);
            }
          }
        }
      }
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
  }

  private boolean matchesHostname(String host, String pattern) {
    // Null or empty names, a leading dot, or a trailing double dot on either side make the match
    // fail.
    if (host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..") && pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
      // A trailing dot is added to both names so that absolute and relative forms, such as
      // example.com and example.com., compare equal.
      if (!host.endsWith(".")) {
        host = host + '.';
      }

      if (!pattern.endsWith(".")) {
        pattern = pattern + '.';
      }

      // Only the pattern is lowered here, because the caller passes the host already in lower
      // case.
      pattern = pattern.toLowerCase(Locale.US);
      if (!pattern.contains("*")) {
        return host.equals(pattern);
      } else if (pattern.startsWith("*.") && pattern.indexOf(42, 1) == -1) {
        if (host.length() < pattern.length()) {
          return false;
        } else if ("*.".equals(pattern)) {
          return false;
        } else {
          String suffix = pattern.substring(1);
          if (!host.endsWith(suffix)) {
            return false;
          } else {
            int suffixStartIndexInHost = host.length() - suffix.length();
            // The text matched by '*' may not contain a dot (46). For the pattern *.example.com.,
            // the host a.example.com. passes, while a.b.example.com. fails because a dot lies
            // before index 3.
            return suffixStartIndexInHost <= 0 || host.lastIndexOf(46, suffixStartIndexInHost - 1) == -1;
          }
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  private boolean verifyDnsName(String hostname, X509Certificate cert) {
    String lowerCaseHostName = hostname.toLowerCase(Locale.US);
    boolean foundDns = false;
    List altNames = getSubjectAltNames(cert, dns);
    int size = altNames.size();

    int count;
    for (count = 0; count < size; ++count) {
      String str = (String) altNames.get(count);
      // This is set as soon as any DNS name exists, even one that does not match, so the mere
      // presence of DNS names rules out the common-name fallback.
      foundDns = true;
      if (this.matchesHostname(lowerCaseHostName, str)) {
        return true;
      }
    }

    // fall back to the subject's common name only when no DNS names are present
    if (!foundDns) {
      X500Principal principal = cert.getSubjectX500Principal();
      String dn = (new DistinguishedNameParser(principal)).findMostSpecific("cn");
      if (dn != null) {
        return this.matchesHostname(lowerCaseHostName, dn);
      }
    }

    return false;
  }

  private boolean verifyIpAddress(String hostname, X509Certificate cert){
    List altNames = getSubjectAltNames(cert, ipAddress);
    int size = altNames.size();

    for (int count = 0; count < size; ++count) {
      String subjectAltName = (String) altNames.get(count);
      if (hostname.equalsIgnoreCase(subjectAltName)) {
        return true;
      }
    }
    // Unlike the DNS path, the common name is checked even when IP alternative names exist.
    X500Principal principal = cert.getSubjectX500Principal();
    String dn = (new DistinguishedNameParser(principal)).findMostSpecific("cn");
    return (dn != null && hostname.equalsIgnoreCase(dn));
  }

  public boolean verifyCertificate(String hostname, X509Certificate cert) {
    return isIpAddress(hostname)?verifyIpAddress(hostname, cert):verifyDnsName(hostname, cert);
  }

  /**
   * verifies the host name is correct
   * @param hostname represents name of host to test
   * @param session current SSL session
   * @return true if test of hostname is passed
   * otherwise false.
   */
  @Override
  public boolean verify(String hostname, SSLSession session) {
    try {
      Certificate[] certs = session.getPeerCertificates();
      // Only the leaf certificate at index 0 is checked. An unverified peer raises an SSLException
      // subclass, which is turned into false.
      X509Certificate x509 = (X509Certificate) certs[0];
      return verifyCertificate(hostname, x509);
    } catch (SSLException e) {
      return false;
    }
  }

  static {
    new CcmidHostnameVerifier();
    IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
  }

    private CcmidHostnameVerifier(){

    }
}
