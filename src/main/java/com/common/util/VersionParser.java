package com.common.util;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionParser {

    public static VersionInfo parseVersionInfo(InputStream is) throws IOException, XmlPullParserException{
        XmlPullParser pullParser = Xml.newPullParser();
        //输入流
        pullParser.setInput(is, "utf-8");
        // 根据事件类型，一个一个的读取
        int eventType = pullParser.getEventType();
        VersionInfo info = new VersionInfo();
        while(eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if("version".equals(pullParser.getName())){
                    info.setVersion(pullParser.nextText());
                }else if("url".equals(pullParser.getName())){
                    info.setUrl(pullParser.nextText());
                }else if("description".equals(pullParser.getName())){
                    info.setDescription(pullParser.nextText());
                }else if("size".equals(pullParser.getName())){
                    info.setSize(pullParser.nextText());
                }
                break;
            default:
                break;
            }
            // 继续下一个节点
            eventType = pullParser.next();
        }
        return info;
    }

}
