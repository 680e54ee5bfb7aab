// Stand-in for the maker's org.springframework.ext library, which no registry serves.
package org.springframework.ext.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;

import org.springframework.ext.exception.SystemException;

public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public static <T> T fromJson(String json, Type type) {
        try {
            return MAPPER.readValue(json, MAPPER.constructType(type));
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
}
