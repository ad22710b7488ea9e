/*
 * Parses an update-description XML stream into a VersionInfo and downloads a file from a URL to
 * external storage, reporting byte progress on a ProgressDialog. The two methods share no state;
 * the url read by the parser can be handed to getFileFromServer.
 */
package com.common.util;

import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateVersionUtil {

    /**
     * Every pull event is visited, so a matching tag at any depth counts, a repeated tag
     * overwrites the earlier value, and absent tags leave their fields unset.
     */
    public static VersionInfo getUpdataInfo(InputStream is) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        int type = parser.getEventType();
        VersionInfo info = new VersionInfo();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    if ("version".equals(parser.getName())) {
                        // nextText leaves the parser on the element's END_TAG, which parser.next()
                        // below then steps past.
                        info.setVersion(parser.nextText());
                    } else if ("url".equals(parser.getName())) {
                        info.setUrl(parser.nextText());
                    } else if ("description".equals(parser.getName())) {
                        info.setDescription(parser.nextText());
                    } else if("size".equals(parser.getName())){
                    	info.setSize(parser.nextText());
                    }
                    break;
            }
            type = parser.next();
        }
        return info;
    }

    /**
     * Returns null without touching the network when external storage is not mounted.
     */
    public static File getFileFromServer(String path, ProgressDialog pd)
            throws IOException {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // The max is -1 when the server sends no length; progress counts raw bytes, e.g. 3072
            // after three full 1024-byte reads.
            pd.setMax(conn.getContentLength());
            InputStream inStream = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(),
                    "youqianhua_update.apk");
            // Whether the file existed or not, the FileOutputStream below writes it from empty.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inStream);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            inStream.close();
            return file;
        } else {
            return null;
        }
    }
}
