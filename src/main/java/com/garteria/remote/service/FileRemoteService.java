/*
 * Uploads files to the file server and reads file metadata from it. upload sends the stream
 * through FileHelper as the field "file" and returns the id found in the server's JSON reply.
 * getFileInfo does a plain GET by id with no cache helper involved.
 */
package com.garteria.remote.service;

import com.garteria.remote.vo.Gfile;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.ext.exception.SystemException;
import org.springframework.ext.file.FileHelper;
import org.springframework.ext.json.JsonUtils;

public class FileRemoteService extends RemoteService {

    @Value("${remote.file.server.url}")
    private String fileServerUrl;

    public FileRemoteService() {
        setRemoteAppId("sp-file");
    }

    /**
     * 上传文件
     *
     * @param inputStream 文件流
     * @param fileName    文件名
     * @param contentType 文件类型
     * @return 文件ID
     */
    public String upload(InputStream inputStream, String fileName, String contentType) {
        try {
            FileHelper fileHelper = new FileHelper();
            String url = fileServerUrl + "/api/file/upload";

            String resultString = fileHelper.upload(url, "file", inputStream, fileName, contentType, null, null);

            // The reply is read as a JSON array of objects, and only the first element's fileId is
            // used. An empty array makes get(0) throw, and that is wrapped in SystemException like
            // any other failure.
            List<Map<String, String>> result = JsonUtils.fromJson(resultString, List.class);
            return result.get(0).get("fileId");
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }


    public Gfile getFileInfo(String fileId) {
        // The file id is placed in the path, and every call goes to the server because nothing is
        // cached.
        String url = fileServerUrl + "/api/file/" + fileId;
        return getForObject(url, Gfile.class);
    }

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }
}
