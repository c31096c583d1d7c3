/*
 * Fetches an XML document over HTTP or HTTPS and turns it into one of two result types, chosen by
 * the kind value fixed when the loader is built: a lecture list or a config response. download
 * opens the connection, sets cache, timeout and, for config requests only, User-Agent settings,
 * and on a 200 reply hands the body stream to parseResponse. parseResponse switches on the same
 * kind to one of two pull-parser loops. Each loop builds a single response object, fills it from
 * matching start tags through helpers inherited from CallCodeParser, and discards it in favour of
 * null on a parse or read failure. Exceptions raised inside download are caught there and become a
 * returned value, usually null, instead of reaching the caller.
 */
package app.remote;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.common.AppInfo;
import app.common.NetworkUtil;
import app.model.ConfigResponse;
import app.model.Lecture;
import app.model.LectureResponse;
import app.model.Result;
import app.util.CallCodeParser;

/**
 * Overrides download from CallCodeParser; the readString, readInt and readStringOrDefault helpers
 * that both parsers call with the parser and a tag name are inherited from that superclass rather
 * than defined here.
 */
public final class ResultLoader extends CallCodeParser {
   // 0 loads the lecture list, any other value loads the config response
   public final int kind;

   /**
    * kind is final and is read by both download and parseResponse, so one loader always requests
    * and parses the same kind of document; a caller needing both kinds uses two instances.
    */
   public ResultLoader(int kind) {
      super(0);
      this.kind = kind;
   }

   /**
    * Builds a LectureResponse from the stream, or null when the XML is malformed or cut off; the
    * caller keeps ownership of the stream, but this method also closes it through the buffered
    * wrapper.
    */
   private final Result parseLectures(InputStream stream, String extra) {
      // The response exists before parsing starts, so a well-formed document with none of the
      // three tags still returns this empty LectureResponse, not null.
      LectureResponse response = new LectureResponse();
      InputStream buffered = null;

      try {
         // Closing this wrapper in the finally block also closes the stream it wraps, so the
         // caller's stream is closed on success and on failure alike.
         buffered = new BufferedInputStream(stream);
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         // With namespace processing on, getName returns the local name, so a prefixed tag such as
         // x:lecture still matches the checks below.
         factory.setNamespaceAware(true);
         XmlPullParser parser = factory.newPullParser();
         // The body is decoded with the UTF-8 encoding passed here.
         parser.setInput(buffered, "UTF-8");
         int eventType = parser.getEventType();

         // The loop visits every event until the document ends.
         while(eventType != XmlPullParser.END_DOCUMENT) {
            // getName() gives null for text and end-document events, so name is only dereferenced
            // once eventType is START_TAG.
            String name = parser.getName();
            if(eventType == XmlPullParser.START_TAG) {
               // Tag names match case-insensitively, so Lecture or LECTURE is handled like
               // lecture; start tags matching none of the three names are stepped over without
               // reading.
               if(name.equalsIgnoreCase("lectures")) {
                  response.bunban = readString(parser, "bunban");
                  readInt(parser, "displayCount");
                  response.finishLectures();
               } else if(name.equalsIgnoreCase("return")) {
                  response.message = readString(parser, "message");
                  response.code = readInt(parser, "code");
                  readString(parser, "description");
                  response.finishReturn();
               } else if(name.equalsIgnoreCase("lecture")) {
                  // Each lecture element yields a new Lecture appended in document order, so
                  // repeated elements become separate list entries; each OrDefault read passes the
                  // fallback written beside it, which is null for the msg, param, lectPlanYN and
                  // btn_type fields.
                  Lecture lecture = new Lecture();
                  lecture.contents = readStringOrDefault(parser, "contents", "");
                  lecture.skipSubject = readStringOrDefault(parser, "skip_subject", "");
                  lecture.lectBan = readString(parser, "lectBan");
                  lecture.lectCd = readString(parser, "lectCd");
                  lecture.lectCdDisp = readString(parser, "lectCd_disp");
                  lecture.lectName = readString(parser, "lectName");
                  lecture.fgColor = readString(parser, "fgColor");
                  lecture.bgColor = readString(parser, "bgColor");
                  lecture.fgColorDark = readString(parser, "fgColor_dk");
                  lecture.bgColorDark = readString(parser, "bgColor_dk");
                  lecture.message = readString(parser, "message");
                  lecture.upperName = readString(parser, "upper_name");
                  lecture.credit = readString(parser, "credit");
                  lecture.unitCnt = readString(parser, "unitCnt");
                  lecture.credit2 = readString(parser, "credit2");
                  lecture.unitCnt2 = readString(parser, "unitCnt2");
                  lecture.btnFirst = readStringOrDefault(parser, "btn_first", "E");
                  lecture.btnSecond = readStringOrDefault(parser, "btn_second", "");
                  lecture.msgFirst = readStringOrDefault(parser, "msg_first", null);
                  lecture.msgSecond = readStringOrDefault(parser, "msg_second", null);
                  lecture.paramFirst = readStringOrDefault(parser, "param_first", null);
                  lecture.paramSecond = readStringOrDefault(parser, "param_second", null);
                  lecture.lectPlanYn = readStringOrDefault(parser, "lectPlanYN", null);
                  lecture.btnType1 = readStringOrDefault(parser, "btn_type1", null);
                  lecture.btnType2 = readStringOrDefault(parser, "btn_type2", null);
                  response.lectures.add(lecture);
               }
            }

            // Advancing only at the end of the body lets the first event, read by getEventType
            // before the loop, be examined like every later one.
            eventType = parser.next();
         }
      } catch (XmlPullParserException e) {
         e.printStackTrace();
         // Setting null drops everything gathered so far: a stream cut off after two lecture
         // elements yields null, not a response holding two lectures.
         response = null;
      } catch (IOException e) {
         e.printStackTrace();
         response = null;
      } finally {
         if(buffered != null) {
            try {
               buffered.close();
            } catch (IOException e) {
               // A close failure is ignored so that it cannot replace the response returned below.
               ;
            }
         }
      }

      return response;
   }

   /**
    * Returns null when the URL is malformed, the status is not 200, or an exception is thrown
    * before parsing finishes; a 200 reply yields the parsed response, or null when it can't be
    * read to its end.
    */
   @Override
   public final Result download(String address) {
      // Every path in each case ends in a return or a rethrow caught by that case's own handlers,
      // so case 0 never falls through into default.
      switch(this.kind) {
      case 0: {
         InputStream stream = null;
         LectureResponse lectureResponse = null;
         try {
            URL url = new URL(address);
            // The scheme test is case-sensitive; any other address, including one written HTTPS:,
            // takes the HttpURLConnection branch below, whose cast an HTTPS connection also
            // satisfies.
            if(address.startsWith("https:")) {
               HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();
               if(connection == null) {
                  return lectureResponse;
               }

               try {
                  connection.setUseCaches(false);
                  connection.setDoInput(true);
                  connection.setDoOutput(true);
                  // timeouts are configured in seconds
                  connection.setReadTimeout(NetworkUtil.readTimeout * 1000);
                  connection.setConnectTimeout(NetworkUtil.connectTimeout * 1000);
                  // This branch makes no explicit connect call; getResponseCode opens the
                  // connection itself when it is not yet connected.
                  int responseCode = connection.getResponseCode();
                  connection.getResponseMessage();
                  if(responseCode == 200) {
                     stream = connection.getInputStream();
                     // The cast holds because parseResponse, switching on the same kind, returns a
                     // LectureResponse or null when kind is 0.
                     lectureResponse = (LectureResponse)this.parseResponse(stream, "");
                  } else {
                     lectureResponse = null;
                  }
               } catch (Throwable t) {
                  // On any failure the stream, if already opened, and the connection are released
                  // before rethrowing; the catch blocks on the outer try then turn the exception
                  // into a return.
                  if(stream != null) {
                     stream.close();
                  }
                  connection.disconnect();
                  throw t;
               }

               // stream is still null here when the status was not 200, since only that case opens
               // it.
               if(stream != null) {
                  stream.close();
               }
               connection.disconnect();
               return lectureResponse;
            }

            // Reached for every address not starting with https:; a scheme whose connection is not
            // an HttpURLConnection fails this cast with a ClassCastException, which the
            // RuntimeException handler turns into a null result.
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            if(connection == null) {
               return lectureResponse;
            }

            try {
               connection.setUseCaches(false);
               connection.setDoInput(true);
               connection.setDoOutput(true);
               connection.setReadTimeout(NetworkUtil.readTimeout * 1000);
               connection.setConnectTimeout(NetworkUtil.connectTimeout * 1000);
               connection.connect();
               int responseCode = connection.getResponseCode();
               connection.getResponseMessage();
               if(responseCode == 200) {
                  stream = connection.getInputStream();
                  lectureResponse = (LectureResponse)this.parseResponse(stream, "");
               } else {
                  lectureResponse = null;
               }
            } catch (Throwable t) {
               if(stream != null) {
                  stream.close();
               }
               connection.disconnect();
               throw t;
            }

            if(stream != null) {
               stream.close();
            }
            connection.disconnect();
            return lectureResponse;
         } catch (MalformedURLException e) {
            e.printStackTrace();
            return lectureResponse;
         } catch (IOException e) {
            // An IOException returns without printing; the value is null unless the exception came
            // from closing the stream after a successful parse, in which case the parsed response
            // is still returned.
            return lectureResponse;
         } catch (RuntimeException e) {
            e.printStackTrace();
            return lectureResponse;
         } catch (Exception e) {
            e.printStackTrace();
            return lectureResponse;
         }
      }
      default: {
         InputStream stream = null;
         ConfigResponse configResponse = null;
         try {
            URL url = new URL(address);
            if(address.startsWith("https:")) {
               HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();
               if(connection == null) {
                  return configResponse;
               }

               try {
                  connection.setUseCaches(false);
                  connection.setDoInput(true);
                  connection.setDoOutput(true);
                  connection.setReadTimeout(NetworkUtil.readTimeout * 1000);
                  connection.setConnectTimeout(NetworkUtil.connectTimeout * 1000);
                  // Only the config request sends a User-Agent: the platform's http.agent
                  // property, one space, then the app's client user agent string.
                  connection.setRequestProperty("User-Agent",
                        System.getProperty("http.agent") + " " + AppInfo.getInstance().getClientInfo().userAgent);
                  connection.connect();
                  int responseCode = connection.getResponseCode();
                  connection.getResponseMessage();
                  // Unlike case 0, there is no else branch; a non-200 status simply leaves
                  // configResponse at its initial null.
                  if(responseCode == 200) {
                     stream = connection.getInputStream();
                     // The cast holds because any kind other than 0 makes parseResponse build a
                     // ConfigResponse or return null.
                     configResponse = (ConfigResponse)this.parseResponse(stream, "");
                  }
               } catch (Throwable t) {
                  if(stream != null) {
                     stream.close();
                  }
                  connection.disconnect();
                  throw t;
               }

               if(stream != null) {
                  stream.close();
               }
               connection.disconnect();
               return configResponse;
            }

            // Same request as the https branch above, differing only in the connection type it
            // casts to.
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            if(connection == null) {
               return configResponse;
            }

            try {
               connection.setUseCaches(false);
               connection.setDoInput(true);
               connection.setDoOutput(true);
               connection.setReadTimeout(NetworkUtil.readTimeout * 1000);
               connection.setConnectTimeout(NetworkUtil.connectTimeout * 1000);
               connection.setRequestProperty("User-Agent",
                     System.getProperty("http.agent") + " " + AppInfo.getInstance().getClientInfo().userAgent);
               connection.connect();
               int responseCode = connection.getResponseCode();
               connection.getResponseMessage();
               if(responseCode == 200) {
                  stream = connection.getInputStream();
                  configResponse = (ConfigResponse)this.parseResponse(stream, "");
               }
            } catch (Throwable t) {
               if(stream != null) {
                  stream.close();
               }
               connection.disconnect();
               throw t;
            }

            if(stream != null) {
               stream.close();
            }
            connection.disconnect();
            return configResponse;
         } catch (MalformedURLException e) {
            e.printStackTrace();
            return configResponse;
         } catch (IOException e) {
            // As in case 0, a failure closing the stream after a successful parse still returns
            // the parsed response; other IOExceptions return null.
            return configResponse;
         } catch (RuntimeException e) {
            e.printStackTrace();
            return configResponse;
         } catch (Exception e) {
            e.printStackTrace();
            return configResponse;
         }
      }
      }
   }

   /**
    * Switches on kind exactly as download does, which is what keeps download's casts valid; 0 goes
    * to parseLectures and any other value to the config parser written inline below.
    */
   public final Result parseResponse(InputStream stream, String extra) {
      switch(this.kind) {
      case 0:
         return this.parseLectures(stream, extra);
      default: {
         // Created up front, so a well-formed document without a return element yields an empty
         // ConfigResponse rather than null.
         ConfigResponse response = new ConfigResponse();
         InputStream buffered = null;

         try {
            buffered = new BufferedInputStream(stream);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(buffered, "UTF-8");
            int eventType = parser.getEventType();

            while(eventType != XmlPullParser.END_DOCUMENT) {
               String name = parser.getName();
               // Only return start tags are read; if the document holds several, each overwrites
               // the same fields of the one response and calls finishReturn again.
               if(eventType == XmlPullParser.START_TAG && name.equalsIgnoreCase("return")) {
                  response.id = readString(parser, "id");
                  response.year = readString(parser, "year");
                  response.term = readString(parser, "term");
                  response.name = readString(parser, "name");
                  response.message = readString(parser, "message");
                  response.key = readString(parser, "key");
                  response.code = readInt(parser, "code");
                  response.info = readString(parser, "info");
                  response.stdInfo = readString(parser, "stdInfo");
                  response.tryCnt = readStringOrDefault(parser, "tryCnt", "0");
                  response.menuType = readStringOrDefault(parser, "menu_type", "0");
                  response.profType = readStringOrDefault(parser, "prof_type", "%");
                  response.sbjtType = readStringOrDefault(parser, "sbjt_type", "%");
                  response.hakgwaType = readStringOrDefault(parser, "hakgwa_type", "%");
                  response.appImageInfo = readStringOrDefault(parser, "app_image_info", "");
                  response.appImageUrl = readStringOrDefault(parser, "app_image_url", "");
                  response.studHakgwa = readStringOrDefault(parser, "stud_hakgwa", "");
                  response.studProf = readStringOrDefault(parser, "stud_prof", "");
                  readStringOrDefault(parser, "basketYN", "N");
                  response.pid = readStringOrDefault(parser, "pid", "X");
                  response.nid = readStringOrDefault(parser, "nid", "");
                  response.mainType = readStringOrDefault(parser, "main_type", "0");
                  response.sqliteInfo = readStringOrDefault(parser, "sqlite_info", "");
                  response.sqliteUrl = readStringOrDefault(parser, "sqlite_url", "");
                  response.mainHybridType = readStringOrDefault(parser, "main_hybrid_type", "0");
                  response.configType = readStringOrDefault(parser, "config_type", "");
                  response.messagesType = readStringOrDefault(parser, "messages_type", "");
                  response.sqliteType = readStringOrDefault(parser, "sqlite_type", "");
                  response.finishReturn();
               }

               eventType = parser.next();
            }
         } catch (XmlPullParserException e) {
            // Unlike the IOException case below, a malformed or truncated document becomes null
            // without printing a stack trace.
            response = null;
         } catch (IOException e) {
            e.printStackTrace();
            response = null;
         } finally {
            if(buffered != null) {
               try {
                  buffered.close();
               } catch (IOException e) {
                  // Ignored so a close failure cannot replace the response returned below.
                  ;
               }
            }
         }

         return response;
      }
      }
   }
}
