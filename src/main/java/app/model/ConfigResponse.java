/*
 * Login reply fields that are kept as the session. After the return tag is read, finishReturn
 * copies name into displayName and info into noticeText, and screens read those fields.
 */
package app.model;

/**
 * 로그인 응답(return 태그)이자 로그인한 세션: AppInfo.getConfigResponse() 가 돌려준다.
 * mainType 은 메인 메뉴 순서("mainSeq"+mainType), mainHybridType 은 하이브리드 설정("mainHybrid"+mainHybridType)을 고른다.
 */
public class ConfigResponse extends Result {
    public String id, year, term, name, key, info, stdInfo, tryCnt, menuType, profType, sbjtType, hakgwaType;
    public String appImageInfo, appImageUrl, studHakgwa, studProf, pid, nid, mainType, sqliteInfo, sqliteUrl;
    public String mainHybridType, configType, messagesType, sqliteType;

    // 세션: 로그인한 대학(서버 표의 key), 표시 이름, 공지
    public boolean loggedIn;
    public String serverKey, displayName, userLastName, userFirstName, noticeText;
    /**
     * Default path for the server check request.
     */
    public String serverCheckPath = "/login?attribute=serverCheck";

    @Override
    public void finishReturn() {
        displayName = name;
        noticeText = info;
    }
}
