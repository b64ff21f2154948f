// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server's personal namespace: its prefix and delimiter. Paths are kept as Jakarta Mail
 * names them (it encodes folder names in modified UTF-7 itself).
 */
public class IMAPNamespace {
    private final String prefix;
    private final char delimiter;

    IMAPNamespace(String prefix, char delimiter) {
        this.prefix = prefix;
        this.delimiter = delimiter;
    }

    public String pathForComponents(List<String> components) {
        String path = String.join(String.valueOf(delimiter), components);
        return prefix.isEmpty() || path.equals(prefix) || path.startsWith(prefix + delimiter) || path.equalsIgnoreCase("INBOX")
            ? path : prefix + delimiter + path;
    }

    public List<String> componentsFromPath(String path) {
        String rest = !prefix.isEmpty() && path.startsWith(prefix + delimiter) ? path.substring(prefix.length() + 1) : path;
        return new ArrayList<>(Arrays.asList(rest.split(java.util.regex.Pattern.quote(String.valueOf(delimiter)))));
    }
}
