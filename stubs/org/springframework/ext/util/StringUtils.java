// Stand-in for the maker's org.springframework.ext library, which no registry serves.
package org.springframework.ext.util;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
