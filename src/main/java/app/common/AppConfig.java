/*
 * Static settings shared by all screens: four resource bundles taken from their singletons when
 * the class loads, the area codes, the language, the session length in seconds and a page setting
 * map. Each field is a plain changeable static. A change such as the settings slider's timeout is
 * therefore the value that later session checks read.
 */
package app.common;

import java.util.HashMap;

import app.action.ActionHandler;
import app.action.MessageDispatcher;
import app.action.MessageHandler;
import app.action.ScreenDispatcher;

/**
 * 앱 전역 설정. 네 번들은 클래스가 올라올 때 만들어지고, 대학 리소스(config.xml, messages.xml,
 * sqlite.xml, images.xml)를 읽으면 그 안이 채워진다.
 */
public final class AppConfig {
	public static ActionHandler actions = ActionHandler.getInstance();          // config.xml : getMessage
	public static MessageDispatcher texts = MessageDispatcher.getInstance();    // messages.xml : getText
	public static ScreenDispatcher tableConfig = ScreenDispatcher.getInstance(); // sqlite.xml : getTextByKey(key, code)
	public static MessageHandler messageHandler = MessageHandler.getInstance(); // images.xml, mode

	// 영역 코드(0 과목조회, 1 관심과목, 2 수강신청) : sqlite.xml 키와 로컬 DB 질의 코드의 접미어
	public static String coreTableCode = "0";
	public static String basketTableCode = "1";
	public static String sugangTableCode = "2";

	public static String language = "ko";
	public static long timeout = 1800L; // 세션 유지 시간(초)
	public static HashMap<String, String> pageConfig = new HashMap<String, String>();
}
