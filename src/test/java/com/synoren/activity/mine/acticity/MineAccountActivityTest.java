/*
 * Tests the account page against the test server: the page fills itself from act=my, and nickname,
 * area and avatar changes go out as act=update, after which the page shows what act=my returns.
 * The avatar path runs from album pick through the crop screen to an upload, with results passed
 * back by hand through receiveResult. Native graphics mode makes bitmaps hold real pixels, so the
 * uploaded image can be decoded and measured. A second test checks the nickname rules and what
 * happens when the stored session key no longer matches the server.
 */
package com.synoren.activity.mine.acticity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.common.db.AdDao;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.view.CityPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.LiveServer;

/** The account page of the "Me" screens: act=my fills it; nickname, area and avatar go through act=update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineAccountActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * The phone field is filled only once act=my has answered, so waiting on it means the page is
     * loaded.
     */
    private MineAccountActivity open() {
        Intent intent = new Intent().putExtra("name", "13800000001");
        MineAccountActivity account = Robolectric.buildActivity(MineAccountActivity.class, intent).setup().get();
        TextView phone = account.findViewById(R.id.mine_account_phone_tv);
        LiveServer.await(() -> "13800000001".equals(phone.getText().toString()));
        return account;
    }

    /**
     * Opens the nickname dialog, types the name and confirms it; any toast or request that follows
     * comes from that confirmation.
     */
    private static void nickname(MineAccountActivity account, String nick) {
        account.findViewById(R.id.mine_account_nick_lly).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog)).setText(nick);
        dialog.findViewById(R.id.confirm_dialog).performClick();
    }

    @Test
    public void changesNicknameAreaAndCroppedAvatar() throws Exception {
        live.signIn("13800000001");
        MineAccountActivity account = open();

        nickname(account, "Lily");
        TextView nick = account.findViewById(R.id.mine_account_nick_tv);
        // the page shows what act=my answers after the update
        LiveServer.await(() -> "Lily".equals(nick.getText().toString()));

        account.findViewById(R.id.mine_account_area_lly).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's current choice is read before submitting, so the test does not need to know
        // the default city.
        String picked = ((CityPicker) picker.findViewById(R.id.citypicker)).getCityStringSplit();
        picker.findViewById(R.id.yqareasucsubmit).performClick();
        TextView area = account.findViewById(R.id.mine_account_area_tv);
        LiveServer.await(() -> picked.equals(area.getText().toString()));
        // The city sent is the second "-" part of the picked string, e.g. "A-B-C" sends city=B.
        assertTrue(live.server.log().stream().anyMatch(l -> l.contains("act=update") && l.contains("city=" + picked.split("-")[1])));

        // the album's picture goes through the crop screen to the server as a 200 x 200 square
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // A 400 x 200 picture is not square, so it can only come back 200 x 200 if the crop step
        // ran.
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        account.findViewById(R.id.mine_account_face_lly).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_dialog).performClick();
        Intent album = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Hands the album result back by hand; the account page answers by starting the crop
        // intent.
        shadowOf(account).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(account).getNextStartedActivity();
        assertEquals("android.intent.action.CROP_HYH", crop.getAction());
        // The crop screen is built from a copy of the account page's intent and sets RESULT_OK as
        // it opens, with no user step.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, new Intent(crop)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // faceUrl is set once the upload has gone through act=face.
        LiveServer.await(() -> account.faceUrl != null && account.faceUrl.contains("act=face"));
        Bitmap saved;
        try (InputStream in = new URL(account.faceUrl).openStream()) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    @Test
    public void refusesBadNicknamesAndAsksAnotherDevicesSessionToLogInAgain() {
        live.signIn("13800000001");
        MineAccountActivity account = open();
        // The '#' must be refused with the special-character toast.
        nickname(account, "a#b");
        assertEquals("昵称不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        // A nickname of spaces counts as empty.
        nickname(account, "  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // a login elsewhere leaves this device a stale session key: the next reload asks to log in again
        AdDao users = new AdDao(3, account);
        // Keeps the first three stored login fields and writes the row back with "stale" as the
        // fourth, the session key.
        String[] login = users.queryUserLog(null);
        users.clearUserLog();
        users.insertUserLog(login[0], login[1], login[2], "stale");
        // The activity keeps its own copy of the login, so it is replaced before the reload or the
        // old key would be sent.
        account.userInfo = users.queryUserLog(null);
        account.loadAccountInfo();
        LiveServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.warnico) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.warnico).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // Confirming the warning also clears the stored login, so the first field reads back null.
        assertTrue(new AdDao(3, account).queryUserLog(null)[0] == null);
    }
}
