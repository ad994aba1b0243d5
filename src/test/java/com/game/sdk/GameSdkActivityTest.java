/*
 * Exercises GameSdkActivity through GameHelper.sdkCallFunc: login, logout, pay, role reports, the
 * exit dialog, the back key, permission requests and opening links. Results are read back from two
 * log tags: lua for what reached the game, and quicksdk for what the SDK classes were handed.
 * Payment keeps its paid flag in a static instance, so resetSdk clears that flag and the User
 * account after each test.
 */
package com.game.sdk;

import static com.game.sdk.StartTest.lua;
import static com.game.sdk.StartTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.game.core.GameHelper;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSdkActivityTest {

    @After
    public void resetSdk() {
        User.getInstance().setAccount(null);
        Payment.getInstance().setPaid(false);
    }

    private static int call(String name, String s1) {
        return GameHelper.sdkCallFunc(name, s1, 0, 0f, "");
    }

    /**
     * Gives the newest quicksdk log message, or null when none was logged.
     */
    private static String lastSdkLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("quicksdk");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void loginAndLogoutAnswerLua() {
        startGame();
        // With no account signed in, the first login fails; once an account is set, the second
        // login answers the account's fields joined by #.
        call("login", "");
        User.getInstance().setAccount(new UserInfo("u1", "alice", "tok"));
        call("login", "");
        call("logout", "");
        List<String> lua = lua();
        // Entry 0 is the start-up init report.
        assertEquals("sdkBackLogin,0,sdk登录失败，请重新登录", lua.get(1));
        assertEquals("sdkBackLoginVerifyToken,1,u1#alice#tok#0", lua.get(2));
        assertEquals("sdkBackSwitchAccount,1,退出账号", lua.get(3));
    }

    @Test
    public void payHandsTheOrderAndRoleToTheSdk() {
        startGame();
        // The fields are split on #: goods id, name, description, price, count, balance, server id
        // and name, role id and name, level, VIP level, a field left unasserted, and extras.
        String info = "g7#Gems#A bag#6.5#3#100#s1#Server One#r9#Hero#30#2#x#ext";
        call("pay", info);
        String order = lastSdkLog();
        // The amount is price times count: 6.5 × 3 = 19.5.
        for (String field : new String[]{"goodsID=g7", "goodsName=Gems", "goodsDesc=A bag", "count=3",
                "amount=19.5", "price=6.5", "extrasParams=ext", "gameBalance=100", "serverID=s1",
                "serverName=Server One", "gameRoleID=r9", "gameRoleName=Hero", "gameUserLevel=30", "vipLevel=2"}) {
            assertTrue(field, order.contains(field));
        }
        Payment.getInstance().setPaid(true);
        call("pay", info);
        // Payment reports failure until setPaid(true), so the first pay fails and the second
        // succeeds.
        assertEquals("sdkBackPay,0,支付失败!!!", lua().get(1));
        assertEquals("sdkBackPay,1,支付成功!!!", lua().get(2));
    }

    @Test
    public void submitExtraDataSendsRolesByType() {
        startGame();
        // The first field is the report type: 1 sends the role with isCreate=true, and 2 sends it
        // with isCreate=false.
        call("submitExtraData", "1#s1#Server One#r9#Hero#1700000000#30#100#2#5000#1");
        String role = lastSdkLog();
        assertTrue(role, role.endsWith("isCreate=true"));
        assertTrue(role, role.contains("gameRoleID=r9") && role.contains("roleCreateTime=1700000000")
                && role.contains("gameRolePower=5000") && role.contains("gameRoleGender=女"));
        call("submitExtraData", "2#s1#Server One#r9#Hero#1700000000#31#100#2#5000#0");
        assertTrue(lastSdkLog().endsWith("isCreate=false"));
        call("submitExtraData", "9#s1#Server One#r9#Hero#1700000000#32#100#2#5000#0");
        // Type 9 sends nothing, so only two role logs exist.
        assertEquals(2, ShadowLog.getLogsForTag("quicksdk").size());
    }

    @Test
    public void quickCallsFromTheGameThreadKeepEachOrderAndRole() throws Exception {
        startGame();
        String[][] calls = {{"pay", "g1#Gems#A bag#6.5#1#100#s1#Server One#r9#Hero#30#2#x#ext"},
                {"pay", "g2#Gold#A pile#1#2#100#s1#Server One#r9#Hero#30#2#x#ext"},
                {"submitExtraData", "2#s1#Server One#r9#Hero#1700000000#30#100#2#5000#0"},
                {"submitExtraData", "3#s1#Server One#r9#Hero#1700000000#31#100#2#5000#0"}};
        for (String[] c : calls) {
            // Each call runs on its own thread, which is joined before the next call starts.
            Thread gameThread = new Thread(() -> call(c[0], c[1]));
            gameThread.start();
            gameThread.join();
        }
        // Idling the main looper runs any work the calls posted there before the logs are read.
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("quicksdk");
        assertTrue(logs.get(0).msg.contains("goodsID=g1"));
        assertTrue(logs.get(1).msg.contains("goodsID=g2"));
        // The two pay logs must differ in their first comma-separated field, so the second order
        // did not take the first one's place.
        assertNotEquals(logs.get(0).msg.split(",")[0], logs.get(1).msg.split(",")[0]);
        assertTrue(logs.get(2).msg.contains("gameUserLevel=30"));
        // The role reports keep their own levels, 30 then 31.
        assertTrue(logs.get(3).msg.contains("gameUserLevel=31"));
    }

    @Test
    public void exitDialogKeepsPlayingAndBackKeyReachesLua() {
        GameSdkActivity game = startGame();
        call("exit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("继续游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button closes the dialog and leaves the game running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key reaches Lua as keyDownBack with 1 and an empty string.
        assertEquals("keyDownBack,1,", lua().get(1));
    }

    @Test
    public void sdkInitPermissionsAsksForWhatIsNotGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameSdkActivity game = startGame();
        // With storage already granted, start-up makes no permission request.
        assertNull(shadowOf(game).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once storage is denied, sdkInitPermissions asks for it again.
        call("sdkInitPermissions", "");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void openUrlStartsAViewIntent() {
        GameSdkActivity game = startGame();
        // openUrl hands the text to a VIEW intent as its URI.
        call("openUrl", "https://example.com/news");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news"), intent.getData());
    }
}
