// Stand-in for the maker's org.springframework.ext library, which no registry serves.
package org.springframework.ext.authorization.context;

public class UserContextHolder {

    private static final ThreadLocal<String> currentUserId = new ThreadLocal<>();

    private static final ThreadLocal<Object> currentUser = new ThreadLocal<>();

    public static String getCurrentUserId() {
        return currentUserId.get();
    }

    public static Object getCurrentUser() {
        return currentUser.get();
    }

    public static void setCurrentUserId(String userId) {
        currentUserId.set(userId);
    }

    public static void setCurrentUser(Object user) {
        currentUser.set(user);
    }

    public static void clear() {
        currentUserId.remove();
        currentUser.remove();
    }
}
