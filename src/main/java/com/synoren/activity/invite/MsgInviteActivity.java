/*
 * Lists the phone's contacts for sending invite SMS. onCreate reads the "name", "ivcode" and
 * "invitTl" extras, loads every contact phone row into contacts ordered by sort_key, and shows
 * them through InviteListAdapter2 with a scroll listener. Each entry gets a one-letter index key
 * from getInitial. Sending goes through SendInviteClickListener and the SmsSendCallback dialog.
 */
package com.synoren.activity.invite;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.common.util.ResultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * send sms.
 */
public class MsgInviteActivity extends Activity {

    private ListView contactListView;

    /**
     * Filled only by queryContact(-1) and handed to the adapter, so the adapter sees whatever was
     * added before initContactList.
     */
    private List contacts = new ArrayList();

    Map<Integer, Integer> contactMap = new HashMap<Integer, Integer>();

    private String name = "";

    /**
     * The order matters: queryContact reads columns by index: 0 name, 1 number, 2 photo id, 3
     * contact id.
     */
    private static final String[] PROJECTION = {"display_name", "data1", "photo_id", "contact_id"};

    /**
     * Uses only the first character, so input must be non-empty. A digit is kept as is; anything
     * else becomes the first letter of its uppercased toPinyin output, or "#" if that is empty or
     * not A-Z. For example "张三" gives "ZHANG " and then "Z", while "abc" gives "A".
     */
    private static String getInitial(String input) {
        String initial = input.substring(0, 1);
        Pattern pat = Pattern.compile("[0-9]*");
        Matcher mat = pat.matcher(initial);
        if (!mat.matches()) {
            String pinyin = toPinyin(initial).toUpperCase();
            initial = pinyin.length() > 0 ? pinyin.charAt(0) + "" : "#";
            if (!initial.matches("[A-Z]")) {
                initial = "#";
            }
        }
        return initial;
    }

    private void initContactList() {
        this.contactListView = ((ListView) findViewById(R.id.listView1));
        this.contactListView.setAdapter(new InviteListAdapter2(this, this, this.contacts));
        this.contactListView.setOnScrollListener(new ContactScrollListener(this));
    }

    private static String toPinyin(String inputString) {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuffer buffer = new StringBuffer();
        int length = inputString.length();
        int i = 0;
        // Each character appends its uppercase ASCII form if it is a letter, then its first
        // toneless pinyin reading plus a space if it has one. A format exception stops the loop
        // and returns what was built so far.
        while (i < length) {

            String[] charArray;
            try {
                char temp = inputString.charAt(i);
                if (temp >= 97 && temp <= 122) {
                    // Subtracting 97 and adding 65 shifts by 32, so 'b' (98) becomes 'B' (66).
                    buffer.append((char)(temp - 97 + 65));
                }
                if (temp >= 65 && temp <= 90) {
                    buffer.append(temp);
                }
                charArray = PinyinHelper.toHanyuPinyinStringArray(temp, outputFormat);
                if (charArray != null && charArray.length > 0) {
                    buffer.append(charArray[0]).append(" ");
                }
                i++;
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                break;
            }
        }
        return buffer.toString();
    }

    public ContactEntry queryContact(int input) {
        ContentResolver centactResovle = getContentResolver();
        ContactEntry localContactEntry = null;
        String sortKey = null;
        try {
            Cursor localCursor;
            // A negative input lists all phone rows sorted by sort_key; otherwise only rows of
            // that contact id are read, and they are not added to contacts.
            if (input < 0) {
                localCursor = centactResovle.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        PROJECTION, null, null, "sort_key");
            } else {
                localCursor = centactResovle.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        PROJECTION, "contact_id=?",
                        new String[]{(input + "")}, null);
            }
            if (localCursor == null) {
                return null;
            }
            String mobile;
            String photoId;
            long linkId;
            String name;
            // Rows with an empty number are skipped. A contact with several numbers yields one
            // entry per number, and the method returns the last entry built, or null when none
            // was.
            while (localCursor.moveToNext()) {
                mobile = localCursor.getString(1);
                if (TextUtils.isEmpty(mobile)) {
                    continue;
                }
                name = localCursor.getString(0);
                sortKey = getInitial(name);
                linkId = localCursor.getLong(3);
                localContactEntry = new ContactEntry(name, mobile, linkId,
                        sortKey);
                // only the full contact list is collected for display
                if (input < 0) {
                    photoId = localCursor.getLong(2) + "";
                    contacts.add(localContactEntry);
                }
            }
            localCursor.close();
        } catch (Exception e) {

        }
        return localContactEntry;
    }

    ResultDialog dialog;

    private String name2Placeholder_unused_never = null;

    String inviteCode = "";

    String inviteTitle = "";

    Handler handler = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msginvi_activity);
        Bundle msgBundle = getIntent().getExtras();
        if (msgBundle != null) {
            this.name = msgBundle.getString("name");
            this.inviteCode = msgBundle.getString("ivcode");
            this.inviteTitle = msgBundle.getString("invitTl");
        }
        handler = new Handler();
        // This must come before initContactList so the adapter is created over the filled list.
        queryContact(-1);
        initContactList();
        TextView backView =  ((TextView) findViewById(R.id.yq_back));
        backView.setOnClickListener(new CloseMsgActivityListener(this));
        dialog = new ResultDialog(this, "dialog", new SmsSendCallback(this));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Button inviteBtn = (Button) findViewById(R.id.subm);
        inviteBtn.setOnClickListener(new SendInviteClickListener(this));
    }

    protected void onPause() {
        super.onPause();
        Mofang.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        Mofang.onResume(this);
    }
}
