/*
 * Connects the game layer to the channel SDK inside the main game activity. Game-facing entry
 * points (login, logout, pay, submitExtraData, exit) split any '#'-joined argument string into SDK
 * objects and make the SDK call on the UI thread. Results come back asynchronously through the
 * notifiers registered in onCreate. Each notifier reports to a named Lua function with a status
 * number and a message. Start, resume, pause, restart, stop, destroy, new-intent and
 * activity-result events are forwarded to the SDK after the base class handles them, and the Back
 * key is redirected to Lua.
 */
package com.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.game.core.GameActivity;
import com.game.core.GameHelper;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

public class GameSdkActivity extends GameActivity {

    private Bundle sdkSaveInstanceState;
    /**
     * Requested together when sdkInitPermissions finds write access missing; only the first entry
     * is actually checked.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            ,Manifest.permission.READ_PHONE_STATE
            ,Manifest.permission.ACCESS_WIFI_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request is asynchronous, so the SDK setup below goes ahead without
        // waiting for the user's answer.
        sdkInitPermissions(this);

        // False selects portrait orientation for the SDK's own screens.
        QuickSDK.getInstance().setIsLandScape(false);
        // Notifiers are registered before init so the init result callback already has a listener
        // to reach.
        initQkNotifiers();
        Log.d("quicktxbb", "init");
        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        Log.d("quicktxbb", "init end");
        Sdk.getInstance().onCreate(this);
        Log.d("quicktxbb", "onCreate");
    }

    @Override
    public void sdkInitPermissions(boolean ret) {
        sdkInitPermissions(this);
    }

	public void sdkInitPermissions(Activity activity) {
        try {
            // Only write-storage is tested. If it is denied, all three permissions are requested
            // under request code 1. If it is granted, the other two are not requested even when
            // they are missing.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        } catch (Exception e) {
            // The exception is swallowed after printing, so a failed check does not stop onCreate.
            e.printStackTrace();
        }
    }

    /**
     * Registers one listener per SDK event, and each turns the outcome into a Lua call with a
     * status flag and a message. Several failure and cancel branches are left empty, so Lua hears
     * nothing for those outcomes.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                //初始化成功
                Log.d("quicktxbb", "初始化成功");
                // Init uses 0 for success and 1 for failure, the reverse of the flags used for pay
                // and login.
                GameHelper.callLuaFunction("sdkBackInit", 0, "SDK初始化成功");
            }

            @Override
            public void onFailed(String code, String msg) {
                //初始化失败
                GameHelper.callLuaFunction("sdkBackInit", 1, "SDK初始化失败");
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                //登录成功
                Log.d("quicktxbb", "onSuccess");
                // A null user produces no Lua call at all for this login.
                if (userInfo != null) {
                    Log.d("quicktxbb", "登录成功");
                    Log.d("quicktxbb", "userID: " + userInfo.getUID());
                    Log.d("quicktxbb", "userID: " + userInfo.getUserName());
                    // UID、用户名、Token 与渠道类型以 # 拼接后交给 Lua 层验证
                    int channelType = AppConfig.getInstance().getChannelType();
                    // Example: UID 1001, name bob, token abc and channel 5 give "1001#bob#abc#5".
                    // Values are joined as-is with no escaping.
                    GameHelper.callLuaFunction("sdkBackLoginVerifyToken", 1, userInfo.getUID() + "#" + userInfo.getUserName() + "#" + userInfo.getToken() + "#" + channelType);

                }
            }

            @Override
            public void onCancel() {
                // Cancel only logs; Lua receives no callback.
                Log.d("quicktxbb", "onCancel");
            }

            @Override
            public void onFailed(String code, String msg) {
                //登录失败
                Log.d("quicktxbb", "登录失败");
                /**
                 * 登录失败的处理
                 */
                Log.d("quicktxbb", "login fail");
                // Failure reports to sdkBackLogin rather than to the verify-token function used on
                // success.
                GameHelper.callLuaFunction("sdkBackLogin", 0, "sdk登录失败，请重新登录");
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Logout is reported with the same function, flag and message as an account
                // switch, so the receiver cannot tell the two apart.
                GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "退出账号");
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                //切换成功
                if (userInfo != null) {
                    GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "退出账号");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
            }

            @Override
            public void onCancel() {
            }
        });

        // Pay uses 1 for success and 0 for both cancel and failure; the SDK's data, code and msg
        // are not passed on.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String data, String code, String msg) {
                GameHelper.callLuaFunction("sdkBackPay", 1, "支付成功!!!");
            }

            @Override
            public void onCancel(String msg) {
                GameHelper.callLuaFunction("sdkBackPay", 0, "支付取消...");
            }

            @Override
            public void onFailed(String data, String code, String msg) {
                GameHelper.callLuaFunction("sdkBackPay", 0, "支付失败!!!");
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Success ends the process straight away through onExitSDK(1), while a failure
                // leaves the game running.
                onExitSDK(1);
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    /**
     * A positive exitType finishes the activity and the whole process at once. Zero or negative
     * first asks the user with the game's own dialog.
     */
    public void onExitSDK(int exitType){
        if(exitType > 0){
            finish();
            // System.exit after finish terminates the process instead of leaving it cached once
            // the activity closes.
            System.exit(0);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(GameSdkActivity.this);
            builder.setTitle("退出游戏");
            builder.setMessage("确定要退出游戏吗？");
            builder.setCancelable(true);
            // The positive button only dismisses the dialog; the neutral button is the one that
            // quits.
            builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                }
            });
            builder.show();
        }
    }

    @Override
    public void switchAccount() {

    }

    @Override
    public void login() {
        // runOnUiThread makes the SDK call run on the main thread whichever thread calls login;
        // the outcome arrives later through the LoginNotifier.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(GameSdkActivity.this);
                Log.d("quicktxbb", "login-qiqiu----------: " );
            }
        });
    }

    @Override
    public void logout() {
        // The outcome returns through the LogoutNotifier as an sdkBackSwitchAccount call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(GameSdkActivity.this);
                Log.d("quicktxbb", "logout-qiqiu----------: " );
            }
        });
    }


    /**
     * Static, so it lives for the whole process and restarts from the clock after a relaunch.
     */
    private static long lastOrderId;
    @Override
    public void pay(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects at least 14 fields: 0 goods ID, 1 name, 2 description, 3 unit price, 4
                // count, 5 balance, 6 server ID, 7 server name, 8 role ID, 9 role name, 10 level,
                // 11 VIP level, 13 extras; index 12 is not read. split drops trailing empty
                // strings, so an empty extras field also shortens the array. A short array throws
                // ArrayIndexOutOfBoundsException on the UI thread.
                String[] sList = info.split("#");
                for(int i = 0;i < sList.length; i ++){
                    Log.d("quicktxbb", "pay------info-----------index===: " +i+"  value=== "+sList[i]);
                }
                Log.d("quicktxbb", "pay-String-----info-----------: "+info);
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(sList[6]); //角色所在的服务器ID
                gameRoleInfo.setServerName(sList[7]); //角色所在的服务器名称
                gameRoleInfo.setGameRoleName(sList[9]);  //角色名
                gameRoleInfo.setGameRoleID(sList[8]); //角色ID
                // Uses the current time in seconds, not the role's real creation time.
                gameRoleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000 + ""); //角色创建时间
                gameRoleInfo.setGameUserLevel(sList[10]); //角色等级
                gameRoleInfo.setVipLevel(sList[11]); //VIP等级
                gameRoleInfo.setGameBalance(sList[5]); //拥有的游戏币
                gameRoleInfo.setPartyName("无"); //工会、帮派等


                /**
                 * 订单信息设置
                 */
                OrderInfo orderInfo = new OrderInfo();
                // Keeps order IDs strictly increasing within the process. If the last ID was 5000
                // and the clock also reads 5000 seconds, the next ID is 5001. Once the clock
                // passes that value, it takes over again.
                lastOrderId = Math.max(lastOrderId + 1, System.currentTimeMillis() / 1000);
                orderInfo.setCpOrderID(lastOrderId + ""); //游戏订单号
                orderInfo.setGoodsName(sList[1]); //商品名称
                orderInfo.setCount(Integer.parseInt(sList[4])); //购买道具的数量
                // The amount is unit price times count; for example, price 6 and count 3 give
                // 18.0. A non-numeric price or count throws NumberFormatException.
                orderInfo.setAmount(Double.valueOf(sList[3]) * Integer.parseInt(sList[4]));  //实际付费金额
                orderInfo.setGoodsID(sList[0]); //商品的ID
                orderInfo.setGoodsDesc(sList[2]); //商品描述
                orderInfo.setPrice(Double.valueOf(sList[3]));
                orderInfo.setExtrasParams(sList[13]); //设置需要的扩展参数
                orderInfo.setCallbackUrl("http://203.0.113.10:8060/ossapi/www/sdk/quick_pay_callback.php");

                //调用SDK的支付接口
                Payment.getInstance().pay(GameSdkActivity.this, orderInfo, gameRoleInfo);
                Log.d("quicktxbb", "logout-qiqiu----------: " );
            }
        });
    }

    @Override
    public void submitExtraData(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isCreate = false;
                // Fields: 0 type, 1 server ID, 2 server name, 3 role ID, 4 role name, 5 creation
                // time, 6 level, 7 balance, 8 VIP level, 9 power, 10 gender flag. All 11 are
                // needed once the type check passes.
                String[] sList = info.split("#");
                // Type 1 reports a newly created role. Types 2 and 3 report with isCreate false.
                // Any other type returns before the remaining fields are read.
                int type = Integer.parseInt(sList[0]);
                if(type == 1){
                    isCreate = true;
                }else if(type == 2 || type == 3){
                    isCreate = false;
                }else{
                    return;
                }

                // Flag 1 maps to female ("女"); every other number, including 0, maps to male
                // ("男").
                String gender = Integer.parseInt(sList[10]) == 1 ? "女":"男";
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(sList[1]); //角色所在的服务器ID
                gameRoleInfo.setServerName(sList[2]); //角色所在的服务器名称
                gameRoleInfo.setGameRoleName(sList[4]);  //角色名
                gameRoleInfo.setGameRoleID(sList[3]); //角色ID

                gameRoleInfo.setGameBalance(sList[7]); //拥有的游戏币
                gameRoleInfo.setVipLevel(sList[8]); //VIP等级
                gameRoleInfo.setGameUserLevel(sList[6]); //角色等级
                gameRoleInfo.setPartyName("无"); //工会、帮派等
                gameRoleInfo.setRoleCreateTime(sList[5]); //角色创建时间

                /**
                 * 以下部分为扩展参数
                 */
                gameRoleInfo.setPartyId("0"); //公会ID
                gameRoleInfo.setGameRoleGender(gender); //性别
                gameRoleInfo.setGameRolePower(sList[9]); //角色战力
                gameRoleInfo.setPartyRoleId("0");    //角色在公会的ID
                gameRoleInfo.setPartyRoleName("无"); //角色在公会的名称
                gameRoleInfo.setProfessionId("0");   //角色职业ID
                gameRoleInfo.setProfession("无");    //角色职业名称
                gameRoleInfo.setFriendlist("无"); //好友关系列表

                //调用SDK接口上报数据
                User.getInstance().setGameRoleInfo(GameSdkActivity.this, gameRoleInfo, isCreate);
                Log.d("quicktxbb", "setGameRoleInfo-qiqiu----------: " );
            }
        });
    }

    /**
     * This and the lifecycle overrides below call the base class first, then hand the same event
     * to the SDK.
     */
    @Override
    protected void onStart(){
        super.onStart();
        /**
         * 请勿删除
         */
        Sdk.getInstance().onStart(this);
    }

    @Override
    public void exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the SDK supplies its own exit panel it takes over, and the ExitNotifier's
                // success later ends the process. Otherwise the game's confirmation dialog is
                // shown.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Log.d("quicktxbb", "exit-qiqiu-by SDK----------: " );
                    /**
                     * 显示渠道SDK的退出面板
                     */
                    Sdk.getInstance().exit(GameSdkActivity.this);
                } else {
                    onExitSDK(0);
                }
                Log.d("quicktxbb", "exit-qiqiu----------: " );
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 请勿删除
         */
        Sdk.getInstance().onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 请勿删除
         */
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        /**
         * 请勿删除
         */
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        /**
         * 请勿删除
         */
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 请勿删除
         */
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /**
         * 请勿删除
         */
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * This and the next two overrides only pass through to the base class; nothing is forwarded to
     * the SDK.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 请勿删除
         */
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("baizecocos", "onKeyDown-onKeyDown-----onKeyDown-----------: "+keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of Back (repeat count 0) goes to Lua. Returning false without
        // calling super keeps that event from the activity's default handling. Repeats, key-up and
        // all other keys take the normal path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    GameHelper.callLuaFunction("keyDownBack", 1, "");
                    return false;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
