// Stand-in for observer.Observable (from the same Wi-Fi printing code as wificonnect, not in the
// first commit, served by no registry). The app only holds a field of this type and calls no
// member.
package observer;

public class Observable {
}
