// Stand-in for the maker's org.springframework.ext library, which no registry serves.
package org.springframework.ext.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class FileHelper {

    /** Posts the stream as the multipart part fieldName, beside params, and returns the response body. */
    public String upload(String url, String fieldName, InputStream inputStream, String fileName, String contentType,
                         Map<String, String> params, Map<String, String> headers) throws IOException {
        HttpHeaders partHeaders = new HttpHeaders();
        partHeaders.setContentType(MediaType.parseMediaType(contentType));
        partHeaders.setContentDispositionFormData(fieldName, fileName);

        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        body.add(fieldName, new HttpEntity<>(inputStream.readAllBytes(), partHeaders));
        if (params != null) {
            params.forEach(body::add);
        }

        HttpHeaders requestHeaders = new HttpHeaders();
        if (headers != null) {
            headers.forEach(requestHeaders::add);
        }
        requestHeaders.setContentType(MediaType.MULTIPART_FORM_DATA);
        return new RestTemplate().postForObject(url, new HttpEntity<>(body, requestHeaders), String.class);
    }
}
