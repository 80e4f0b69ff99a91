// Stand-in for the Rabbit converter (org.rabbitconverter.rabbit), which Maven Central does not
// serve. Zawgyi to Unicode is handed on to Google's myanmar-tools (served), which converts.
package org.rabbitconverter.rabbit;

import com.google.myanmartools.TransliterateZ2U;

public class Rabbit {
    private static final TransliterateZ2U ZAWGYI_TO_UNICODE = new TransliterateZ2U("Zawgyi to Unicode");

    /** Myanmar text in Zawgyi encoding to standard Unicode; other text stays as it is. */
    public static synchronized String zg2uni(String text) {
        return ZAWGYI_TO_UNICODE.convert(text);
    }
}
