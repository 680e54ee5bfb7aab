// Stand-in for the maker's org.springframework.ext library, which no registry serves.
package org.springframework.ext.authorization.context;

public class AppContextHolder {

    private static final ThreadLocal<String> currentAppId = new ThreadLocal<>();

    public static String getCurrentAppId() {
        return currentAppId.get();
    }

    public static void setCurrentAppId(String appId) {
        currentAppId.set(appId);
    }

    public static void clear() {
        currentAppId.remove();
    }
}
