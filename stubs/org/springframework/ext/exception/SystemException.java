// Stand-in for the maker's org.springframework.ext library, which no registry serves.
package org.springframework.ext.exception;

public class SystemException extends RuntimeException {

    public SystemException(Throwable cause) {
        super(cause);
    }
}
