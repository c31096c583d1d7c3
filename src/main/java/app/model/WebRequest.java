/*
 * getBaseUrl joins serverUrl and path directly, so "S" and "/u" give "S/u".
 */
package app.model;

import java.io.Serializable;

/**
 * 서버 표(assets/servers.xml)의 대학 한 줄. serverUrl 은 설정 server_url.
 */
public class WebRequest implements Serializable {
    public String key, titleKo, titleEn, headerImage, path, token, lastRowFlag;
    public String serverUrl;

    public String getBaseUrl() {
        return serverUrl + path;
    }
}
