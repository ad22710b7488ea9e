package com.synoren.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.Core;
import com.common.db.AdDao;
import com.common.util.CryptoUtil;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.common.IdentifyCodeActivity;
import com.synoren.activity.more.wxguide.WXGuideActivity;
import com.synoren.activity.view.ScrollerNumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import server.LiveServer;

/** My account and its screens: nickname, payout account, shipping address, WeChat guide, notice phone, present code. */
@RunWith(RobolectricTestRunner.class)
public class MoreAccountTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for a result dialog (not a loading one) to show the message. */
    private static void shows(String message) {
        LiveServer.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.warnico) != null
                    && message.equals(((TextView) dialog.findViewById(R.id.msgtxt)).getText().toString());
        });
    }

    private static MyAccountActivity account(MainFragementActivity main) {
        MyAccountActivity account = MoreTab.click(main, R.id.user_line, MyAccountActivity.class);
        LiveServer.await(() -> !text(account, R.id.nkname).isEmpty());
        return account;
    }

    @Test
    public void myAccountShowsTheServersRecordOpensItsRowsAndLogsOut() {
        MainFragementActivity main = MoreTab.open(live);
        MyAccountActivity account = account(main);
        assertEquals("Sunny", text(account, R.id.nkname));
        assertEquals("13800000001", text(account, R.id.account));
        assertEquals("sunny@pay.example", text(account, R.id.zfbmsg));
        assertEquals("未绑定", text(account, R.id.wx_status));
        assertEquals("广东省-深圳市-南山区 科技路1号", text(account, R.id.addresmsg));
        assertEquals("李雷 13800000001", text(account, R.id.phonemsg));

        account.findViewById(R.id.nkname_line).performClick();
        assertEquals("Sunny", MoreTab.started(account, NickNameActivity.class).getStringExtra("nname"));
        account.findViewById(R.id.zfb_line).performClick();
        assertEquals("sunny@pay.example", MoreTab.started(account, AlipayActivity.class).getStringExtra("pacct"));
        account.findViewById(R.id.addres_line).performClick();
        assertEquals("广东省-深圳市-南山区", MoreTab.started(account, ShAddressActivity.class).getStringExtra("oarea"));
        account.findViewById(R.id.wx_guide).performClick();
        MoreTab.started(account, WXGuideActivity.class);

        account.findViewById(R.id.exit_line).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        MoreTab.started(account, LoginActivity.class);
        assertNull(new AdDao(3, account).queryUserLog(null)[0]);
        assertTrue(account.isFinishing() && main.isFinishing());
    }

    @Test
    public void aNewNicknameIsSavedAndShownUnlessTakenOrUnchanged() {
        MyAccountActivity account = account(MoreTab.open(live));
        NickNameActivity nick = MoreTab.click(account, R.id.nkname_line, NickNameActivity.class);
        type(nick, R.id.nkname, "Lucky");
        nick.findViewById(R.id.gobtn).performClick();
        shows("此昵称已经存在,请重新输入");
        type(nick, R.id.nkname, "Sunny Day");
        nick.findViewById(R.id.gobtn).performClick();
        shows("昵称修改成功");
        assertEquals("Sunny Day", live.field("13800000001", "sname"));
        ShadowDialog.getLatestDialog().findViewById(R.id.warnico).performClick();
        assertEquals("Sunny Day", shadowOf(nick).getResultIntent().getStringExtra("nname"));
        assertTrue(nick.isFinishing());

        // back on my account, which reloads
        account.onPause();
        account.onResume();
        LiveServer.await(() -> text(account, R.id.nkname).equals("Sunny Day"));

        // a screen opened before the account's name arrived sends the same name: the server finds it unchanged
        Intent stale = new Intent(account, NickNameActivity.class).putExtra("name", "13800000001").putExtra("nname", "");
        NickNameActivity again = Robolectric.buildActivity(NickNameActivity.class, stale).setup().get();
        type(again, R.id.nkname, "Sunny Day");
        again.findViewById(R.id.gobtn).performClick();
        shows("昵称没有新变化哦！");
        // a name refused, then back: no name goes back
        type(again, R.id.nkname, "Lucky");
        again.findViewById(R.id.gobtn).performClick();
        shows("此昵称已经存在,请重新输入");
        again.findViewById(R.id.yq_back).performClick();
        assertNull(shadowOf(again).getResultIntent().getStringExtra("nname"));
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePayoutAccountIsSavedOnceConfirmedUnlessAnotherHasItOrAnExchangePaidToIt() {
        MainFragementActivity main = MoreTab.open(live);
        AlipayActivity pay = MoreTab.click(account(main), R.id.zfb_line, AlipayActivity.class);
        assertEquals("sunny@pay.example", text(pay, R.id.payacct));
        type(pay, R.id.payacct, "lucky@pay.example");
        pay.findViewById(R.id.gobtn).performClick();
        confirm();
        shows("该支付宝账号已被其他用户绑定");
        type(pay, R.id.payacct, "sunny.li@pay.example");
        pay.findViewById(R.id.gobtn).performClick();
        confirm();
        shows("支付宝账号修改成功");
        assertEquals("sunny.li@pay.example", live.field("13800000001", "alipayAccount"));
        assertEquals("李雷", live.field("13800000001", "alipayName"));
        LiveServer.await(pay::isFinishing);

        // an exchange of phone credit leaves it free; one to the payout account locks it: a screen opened
        // before is refused, a new one is locked
        exchange(pay, "1");
        AlipayActivity free = MoreTab.click(account(main), R.id.zfb_line, AlipayActivity.class);
        type(free, R.id.payacct, "sunny@pay.example");
        free.findViewById(R.id.gobtn).performClick();
        confirm();
        LiveServer.await(() -> "sunny@pay.example".equals(live.field("13800000001", "alipayAccount")));
        exchange(pay, "2");
        Intent before = new Intent(pay, AlipayActivity.class).putExtra("name", "13800000001")
                .putExtra("pacct", "sunny@pay.example").putExtra("pname", "李雷");
        AlipayActivity stale = Robolectric.buildActivity(AlipayActivity.class, before).setup().get();
        type(stale, R.id.payacct, "sunny.li@pay.example");
        stale.findViewById(R.id.gobtn).performClick();
        confirm();
        shows("您已下过订单，无法再修改支付宝账号");
        assertEquals("sunny@pay.example", live.field("13800000001", "alipayAccount"));
        ShadowDialog.getLatestDialog().dismiss();
        AlipayActivity locked = MoreTab.click(account(main), R.id.zfb_line, AlipayActivity.class);
        assertEquals(View.GONE, locked.findViewById(R.id.gobtn).getVisibility());
        shows("您已下过订单，无法再修改支付宝账号");
    }

    /** Exchanges one of the goods through Core.excn as the exchange form does: its code, then the exchange. */
    private void exchange(Activity activity, String goodsId) {
        Map<String, String> exchange = new HashMap<>();
        exchange.put("account", "13800000001");
        exchange.put("pwd", live.account("13800000001").pwd);
        exchange.put("userkey", live.account("13800000001").userkey);
        exchange.put("goodsId", goodsId);
        exchange.put("count", "1");
        exchange.put("fname", "李雷");
        exchange.put("code", "110101199001011234");
        for (String type : new String[] {"4", "1"}) {
            exchange.put("type", type);
            exchange.put("msgcode", String.valueOf(live.server.lastCode("13800000001")));
            LiveServer.CoreReply reply = new LiveServer.CoreReply();
            Core.excn(activity, "13800000001", exchange, reply);
            assertEquals("2", reply.get().optString("msg"));
        }
    }

    /** Drags a picker wheel down by one row, slowly, and waits for it to settle on the row above. */
    private static void dragOneRowDown(View wheel, String above) {
        float row = wheel.getHeight() / 5f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_MOVE, 10, y + row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 10, y + row, 0));
        LiveServer.await(() -> above.equals(((ScrollerNumberPicker) wheel).getSelectedText()));
    }

    @Test
    public void theShippingAddressLoadsTakesItsAreaFromThePickerAndSavesAllFields() {
        ShAddressActivity address = MoreTab.click(account(MoreTab.open(live)), R.id.addres_line, ShAddressActivity.class);
        LiveServer.await(() -> text(address, R.id.area).equals("广东省-深圳市-南山区"));
        assertEquals("李雷", text(address, R.id.name));
        assertEquals("518000", text(address, R.id.mailcode));
        address.findViewById(R.id.sbmbtn).performClick();
        shows("收货地址信息未修改哦:)");

        address.findViewById(R.id.areago_line).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        ScrollerNumberPicker county = picker.findViewById(R.id.couny);
        assertEquals("南山区", county.getSelectedText());
        dragOneRowDown(county, "罗湖区");
        picker.findViewById(R.id.yqareasucsubmit).performClick();
        assertEquals("广东省-深圳市-罗湖区", text(address, R.id.area));

        type(address, R.id.address, "深南大道2号");
        type(address, R.id.name, " ");
        address.findViewById(R.id.sbmbtn).performClick();
        shows("收件人不能为空");
        assertFalse(live.server.log().stream().anyMatch(l -> l.contains("act=upuser")));
        type(address, R.id.name, "李雷");
        address.findViewById(R.id.sbmbtn).performClick();
        shows("收货地址修改成功");
        assertEquals("广东省-深圳市-罗湖区", live.field("13800000001", "area"));
        assertEquals("深南大道2号", live.field("13800000001", "address"));
        LiveServer.await(address::isFinishing);
    }

    @Test
    public void aSessionTakenOverElsewhereShowsOnlyTheReloginDialogOnEachForm() {
        MyAccountActivity account = account(MoreTab.open(live));
        NickNameActivity nick = MoreTab.click(account, R.id.nkname_line, NickNameActivity.class);
        AlipayActivity pay = MoreTab.click(account, R.id.zfb_line, AlipayActivity.class);
        ShAddressActivity address = MoreTab.click(account, R.id.addres_line, ShAddressActivity.class);
        LiveServer.await(() -> text(address, R.id.area).equals("广东省-深圳市-南山区"));
        live.account("13800000001").userkey = "another-device";

        type(nick, R.id.nkname, "Sunny Day");
        nick.findViewById(R.id.gobtn).performClick();
        shows("该账号已在其他设备登录,点击重新登录");
        type(pay, R.id.payacct, "sunny.li@pay.example");
        pay.findViewById(R.id.gobtn).performClick();
        confirm();
        shows("该账号已在其他设备登录,点击重新登录");
        type(address, R.id.address, "深南大道2号");
        address.findViewById(R.id.sbmbtn).performClick();
        shows("该账号已在其他设备登录,点击重新登录");
    }

    @Test
    public void theWeChatGuidesLastPageStartsWeChat() {
        WXGuideActivity guide = Robolectric.buildActivity(WXGuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpage);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.button_layout).getVisibility());
        pages.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.button_layout).getVisibility());
        guide.findViewById(R.id.start_Button).performClick();
        Intent wechat = shadowOf(guide).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", wechat.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, wechat.getAction());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aNewNoticePhoneIsHeldOnceItsCodeIsConfirmed() {
        live.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticePhoneActivity.class)
                .putExtra("name", "13800000001").putExtra("notphone", "13800000001");
        NoticePhoneActivity notice = Robolectric.buildActivity(NoticePhoneActivity.class, intent).setup().get();
        type(notice, R.id.notphone, "13600000009");
        notice.findViewById(R.id.gobtn).performClick();
        LiveServer.await(() -> shadowOf(notice).peekNextStartedActivity() != null);
        IdentifyCodeActivity code = MoreTab.next(notice, IdentifyCodeActivity.class);
        type(code, R.id.code, live.server.lastCode("13600000009"));
        code.findViewById(R.id.nextbutton).performClick();
        LiveServer.await(() -> "13600000009".equals(live.field("13800000001", "notphone")));
    }

    @Test
    public void thePresentCodeCarriesTheEncryptedAccount() throws Exception {
        live.signIn("13800000001");
        PresentActivity present = Robolectric.buildActivity(PresentActivity.class).setup().get();
        assertEquals("http://service.app.example/present.jsp?k=" + CryptoUtil.encrypt("13800000001"),
                MoreTab.qr((ImageView) present.findViewById(R.id.presnt_image)));
    }
}
