// Stand-in for the maker's org.springframework.ext library, which no registry serves.
package org.springframework.ext.authorization.provider;

import java.util.Set;

public interface IAccessProvider {

    Object getCurrentUser();

    Set<String> getFunctionCodes();
}
