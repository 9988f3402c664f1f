/*
 * Stand-in for the WeChat app, the host of the WeChat login, which can't be had. Installed on the
 * phone (Robolectric's package manager) as the OpenSDK expects WeChat to be, it answers the app's
 * auth request as WeChat would once its user agrees: it makes a fresh code, which the backend
 * stand-in then accepts for this WeChat user, and sends the SDK's response to the app's
 * WXEntryActivity through the OpenSDK's own channel.
 */
package wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.Predicate;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public class WeChatApp implements Predicate<Intent> {
    public static final String PACKAGE = "com.tencent.mm";
    private final Context context;
    private final BackendServer backend;
    private final String unionId;

    /** unionId: the WeChat user signed in to this WeChat. */
    public WeChatApp(Context context, BackendServer backend, String unionId) throws ReflectiveOperationException {
        this.context = context;
        this.backend = backend;
        this.unionId = unionId;
        // the OpenSDK checks WeChat's signing certificate; it carries the one it expects
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Takes the app's requests to WeChat; answers an auth request as a user who agrees. */
    @Override
    public boolean test(Intent intent) {
        if (intent.getComponent() == null || !PACKAGE.equals(intent.getComponent().getPackageName())) return false;
        Bundle extras = intent.getExtras();
        if (extras == null || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH) return true;
        SendAuth.Req req = new SendAuth.Req(extras);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = UUID.randomUUID().toString();
        resp.state = req.state;
        resp.transaction = req.transaction;
        backend.acceptWeChatCode(resp.code, unionId);
        System.out.println("[wechat] " + unionId + " authorised " + intent.getStringExtra("_mmessage_appPackage"));

        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        return true;
    }
}
