/*
 * Plain bean describing a stored file by its id, file name and content type only; it holds none of
 * the file's bytes.
 */
package com.garteria.remote.vo;

public class Gfile {

    /** 文件ID */
    private String id;

    /** 文件名 */
    private String name;

    /** 文件类型 */
    private String contentType;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
