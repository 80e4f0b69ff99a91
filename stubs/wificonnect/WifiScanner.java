// Stand-in for the Wi-Fi printer scan (wificonnect.WifiScanner), code that is not in the first
// commit and that no registry serves. A Wi-Fi scan is a device; the app only holds a field of
// this type and calls no member.
package wificonnect;

public class WifiScanner {
}
