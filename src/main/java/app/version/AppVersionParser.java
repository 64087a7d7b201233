/*
 * Reads an XML update response and takes the integer app_version attribute of the first item
 * element, defaulting to 0. The charset argument is not used; the stream is always read as UTF-8.
 */
package app.version;

import android.util.Xml;

import http.ResponseParser;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import app.util2.Logger;
import util.ParseUtils;

public class AppVersionParser implements ResponseParser {

    @Override
    public AppVersion parse(InputStream inputStream, String charset) {
        AppVersion appVersion = new AppVersion();
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(inputStream, "UTF-8");
            int eventType = newPullParser.getEventType();
            while (true) {
                // In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG; the loop stops at
                // the first item tag.
                if (eventType == 1) {
                    break;
                } else if (eventType == 2) {
                    String name = newPullParser.getName();
                    if ("item".equals(name)) {
                        appVersion.setVersion(ParseUtils.parseInt(newPullParser.getAttributeValue((String) null, "app_version"), 0));
                        break;
                    }
                }
                eventType = newPullParser.next();
            }
        } catch (Exception e) {
            Logger.log("DevLog", "APP\u66f4\u65b0\u7248\u672c\u53f7-\u89e3\u6790\u62a5\u9519: ");
        }
        return appVersion;
    }
}
