// Stand-in for the Wi-Fi printing helper (wificonnect.PrintUtility), code that is not in the
// first commit and that no registry serves. A Wi-Fi printer is a device: this stand-in finds no
// printer, so printing sends nothing.
package wificonnect;

public class PrintUtility {

    /** Would read the chosen printer's settings and send the print job; with no printer, nothing. */
    public void getPrinterConfigAndPrint() {
    }
}
