/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and birthday, plus a
 * read-only email row and rows that lead to password change and account logout. Rows are built
 * from the cached profile returned by ToolUtils.getUserInfo and from the account list fetched from
 * /auth/my-accounts on each resume. Each edit writes into the shared `result` object and the row
 * at `pos`, then PUTs the whole profile and reads it back. An avatar change chains pick, compress,
 * preUpload, an optional raw upload and saveReturnId, passing state through the fields `path`,
 * `existFileId` and `imageFileUrl` and through the HttpTools callbacks registered between onStart
 * and onStop. Logging out clears stored credentials, opens AccountActivity and shuts down the BLE
 * managers.
 */
package com.beltador.niuess.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.bean.FileStorage;
import com.beltador.niuess.bean.LoginAccount;
import com.beltador.niuess.bean.Menu;
import com.beltador.niuess.bean.PasswordIsSeting;
import com.beltador.niuess.bean.UploadRealAddress;
import com.beltador.niuess.bean.UploadReq;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.databinding.ActivityMineSettingBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.OkhttpUtil;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.GlideEngine;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;
import com.beltador.niuess.view.BottomDialogCommon;
import com.beltador.niuess.view.DialogCommon;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.zibin.luban.Luban;

/**
 * Binds rows through the CovertListener callback and receives, through HttpListenerCallback, the
 * results of requests sent with the shared `instance` (unbind, file upload, storage save, logout
 * token).
 */
public class MineSettingActivity extends BaseActivity<ActivityMineSettingBinding> implements BaseAdapter.CovertListener<Menu>, HttpTools.HttpListenerCallback {

    /**
     * Row list backing the adapter, in insertion order: nickname 0, gender 1, birthday 2, email 3,
     * password 4, logout 5. refreshData replaces it with a new list each time it runs.
     */
    private List<Menu> data;
    private RadioButton manCb, girlCb;
    private EditText nickName;
    private DialogCommon nameDialog;

    private BaseAdapter<Menu> adapter;

    private BottomDialogCommon dialogCommon;

    /**
     * Profile being edited. Dialogs write into it, and updateUserInfo sends the whole object.
     * refreshData reloads it from ToolUtils.getUserInfo, so any changes that were not sent are
     * replaced.
     */
    private UserInfo.Result result;
    private BasePopupView popupView;

    /**
     * getMyUserInfo and onFail check for the value 1; either one resets it to -1 and then shows a
     * completion toast or hides the loader.
     */
    private int refreshFlag = -1;

    /**
     * Index of the row tapped last. The gender, nickname and birthday callbacks write into
     * data.get(pos), so the item click must set it before those dialogs open.
     */
    private int pos;
    private LoginAccount.Result account;
    private BasePopupView unbindWxPopup;
    /**
     * Set while walking the /auth/my-accounts result; it decides whether the WeChat row asks to
     * unbind or starts a WeChat login.
     */
    private boolean wxIsBind;

    /**
     * Account value of the "mobile" entry from /auth/my-accounts; an empty value is treated as no
     * phone bound.
     */
    private String bindPhone;
    private String emailAccount;
    /**
     * Action values passed to VerificationLoginActivity. BIND_WX is also written to ShareUtils as
     * both key and value just before the WeChat auth request is sent.
     */
    public static final String TO_BIND_PHONE = "TO_BIND_PHONE";
    public static final String CHANGE_PHONE = "CHANGE_PHONE";
    public static final String BIND_WX = "BIND_WX";

    private DialogCommon bindPhoneDialog;

    /**
     * Absolute path of the compressed avatar. uploadAvatar and storageSaveAvatar read it and skip
     * their work while it is empty, and it is deleted once saveReturnId succeeds.
     */
    private String path = "";

    /**
     * Both values come from the preUpload response: existFileId fills the saveReturnId query, and
     * imageFileUrl becomes the stored file URL and the new profile picture.
     */
    private String existFileId;
    private String imageFileUrl;

    @Override
    protected void initData() {
        Log.e("ASDASDASDASDSDD==","这是initData方法");
        // initAdapter must run first because it loads `result`, which initDialog and
        // initNameDialog read to preset the gender checkboxes and the nickname text.
        initAdapter();
        initDialog();
        initNameDialog();
    }

    @Override
    protected void initView() {
        setTitlePadding(binding.title);
        binding.avatar.setOnClickListener(listener);
        ImageView back = binding.title.getLayoutTitle().findViewById(R.id.left);
        back.setOnClickListener(listener);
        binding.quit.setOnClickListener(listener);
        // Built here so the dialog exists before any row tap or click on the "bind" button can
        // reach it.
        initBindPhoneDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    /**
     * Builds the first set of rows and creates the adapter. Later rebuilds go through refreshData,
     * which keeps this adapter and hands it a new list.
     */
    private void initAdapter() {
        data = new ArrayList<>();
        result = ToolUtils.getUserInfo();
        String accountJson = ShareUtils.getString("WX_ACCOUNT_KEY", "");
        if (!TextUtils.isEmpty(accountJson)) {
            account = ToolUtils.toObject(accountJson, LoginAccount.Result.class);
        }

        String avatar = result.getPicture();
        // The avatar is loaded only when a picture URL exists; otherwise the view keeps whatever
        // image the layout gives it.
        if (!TextUtils.isEmpty(result.getPicture())) {
            ToolUtils.loadImage(context, avatar, binding.avatar, R.drawable.default_avatar);
        }
        data.add(new Menu(getResources().getString(R.string.setting_02), result.getNickname(), true, R.id.menu_nickname));
        // Gender mapping: empty shows a blank value, "1" shows the man string, and any other
        // non-empty value (for example "0") shows the girl string.
        if (TextUtils.isEmpty(result.getGender())) {
            data.add(new Menu(getResources().getString(R.string.setting_03), "", true, R.id.menu_gender));
        } else {
            if ("1".equals(result.getGender())) {
                data.add(new Menu(getResources().getString(R.string.setting_03), getString(R.string.man), true, R.id.menu_gender));
            } else {
                data.add(new Menu(getResources().getString(R.string.setting_03), getString(R.string.girl), true, R.id.menu_gender));
            }
        }

        if (TextUtils.isEmpty(result.getBirthdate())) {
            data.add(new Menu(getResources().getString(R.string.setting_04), "", true, R.id.menu_birthday));
        } else {
            // A stored birthdate is shown reformatted as yyyy-MM-dd.
            data.add(new Menu(getResources().getString(R.string.setting_04), ToolUtils.stringTimeCovertDate(result.getBirthdate(), "yyyy-MM-dd"), true, R.id.menu_birthday));
        }
        // emailAccount is filled asynchronously by getWxAccountInfo, so on the first build it may
        // still be unset; refreshData shows it once the account list arrives. The false flag hides
        // this row's arrow.
        data.add(new Menu(getResources().getString(R.string.email), emailAccount, false, R.id.menu_email));
        data.add(new Menu(getResources().getString(R.string.setting_06), "", true, R.id.menu_change_password));

        data.add(new Menu(getResources().getString(R.string.setting_07), "", true, R.id.menu_logout));

        adapter = new BaseAdapter<>(R.layout.mine_setting_item, data, this);
        ToolUtils.initAdapter(binding.recycle, adapter, 1);
        // The position is saved before dispatch so that the callback of whichever dialog opens
        // writes back to the tapped row.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            pos = position;
            Menu menu = (Menu) adapter1.getData().get(position);
            switch (menu.getId()) {
                case R.id.menu_birthday:
                    pickDate();
                    break;
                case R.id.menu_change_password:
                    isSetPassword();
                    break;
                case R.id.menu_gender:
                    dialogCommon.show();
                    break;
                case R.id.menu_nickname:
                    nameDialog.show();
                    break;
                case R.id.menu_phone:
                    // With no bound phone, type 0 starts binding a phone; otherwise type 2 starts
                    // changing the current one.
                    if (TextUtils.isEmpty(bindPhone)) {
                        bindPhone(0);
                    } else {
                        bindPhone(2);
                    }
                    break;
                case R.id.menu_wechat:
                    if (TextUtils.isEmpty(bindPhone)) {
                        //телефон не привязан — показываем диалог с предложением привязать телефон
                        ToolUtils.showDialog(this, bindPhoneDialog);
                    } else {
                        // If WeChat is already bound, a confirm popup offers to unbind; otherwise
                        // the WeChat login flow starts so the account can be bound.
                        if (wxIsBind) {
                            unbindWxPopup = new XPopup.Builder(context)
                                    .asConfirm(getString(R.string.confirm_unbind), getString(R.string.un_login_use_wx), getString(R.string.common_cancel), getString(R.string.common_confirm),
                                            () -> {
                                                // The result of the DELETE comes back in onSuccess
                                                // under the /auth/accounts/third-party/wx URL, which
                                                // then refreshes the account list.
                                                unbindThirdAccount();
                                                unbindWxPopup.dismiss();
                                            }
                                            , () -> unbindWxPopup.dismiss()
                                            , false)
                                    .show();
                        } else {
                            wxLogin();
                        }
                    }
                    break;
                case R.id.menu_logout:
                    // The email account is passed under the key "phone" to LogoutActivity.
                    Map<String, String> map = new HashMap<>();
                    map.put("phone", emailAccount);
                    ToolUtils.startActivity((Context) context, LogoutActivity.class, map);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Adds the LOG_OFF action and the bound phone to the caller's map, opens the verification
     * screen and dismisses the unbind popup, so that popup must already have been created.
     */
    private void startLogOffVerification(Map map) {
        map.put("action", "LOG_OFF");
        map.put("phone",bindPhone);
        ToolUtils.startActivity((Context) this,VerificationLoginActivity.class,map);
        unbindWxPopup.dismiss();
    }

    private void dismissUnbindPopup(){
        unbindWxPopup.dismiss();
    }

    @Override
    public void covert(BaseViewHolder helper, Menu item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.value, item.getValue());
        helper.itemView.setId(item.getId());
        if (!item.isOperation()) {
            helper.setVisible(R.id.arrow, false);
        }

        // With six rows, only the row at position 5 (logout) matches data.size() - 1 and loses its
        // divider.
        if (helper.getBindingAdapterPosition() == data.size() - 1) {
            helper.setVisible(R.id.line, false);
        }
    }

    /**
     * One listener serves the activity's own views and the buttons in all three dialogs, and it
     * branches on the clicked view's id.
     */
    private View.OnClickListener listener = view -> {
        if (view.getId() == R.id.manLayout) {
            ToolUtils.dismissDialog(dialogCommon);
            manCb.setChecked(true);
            girlCb.setChecked(false);
            // The row is updated before the request is sent; pos points at the gender row because
            // the gender dialog opens only from that row's click.
            data.get(pos).setValue(getString(R.string.man));
            // "1" for man and "0" for girl, the same codes that initAdapter and initDialog read
            // back.
            result.setGender("1");
            updateUserInfo();
        } else if (view.getId() == R.id.girlLayout) {
            ToolUtils.dismissDialog(dialogCommon);
            manCb.setChecked(false);
            girlCb.setChecked(true);
            data.get(pos).setValue(getString(R.string.girl));
            result.setGender("0");
            updateUserInfo();
        } else if (view.getId() == R.id.save) {
            // An empty nickname is rejected with a toast, and the dialog stays open.
            if (TextUtils.isEmpty(nickName.getText().toString())) {
                ToolUtils.shortToast(getString(R.string.setting_02) + getString(R.string.common_no_null));
                return;
            }
            ToolUtils.hideKeyboard(nickName);
            ToolUtils.dismissDialog(nameDialog);
            // result is updated before updateUserInfo so that the PUT carries the new nickname.
            result.setNickname(nickName.getText().toString());
            updateUserInfo();
            data.get(pos).setValue(nickName.getText().toString());
            adapter.notifyItemChanged(pos);

        } else if (view.getId() == R.id.nickNameCancel) {
            ToolUtils.dismissDialog(nameDialog);
        } else if (view.getId() == R.id.sexCancel) {
            ToolUtils.dismissDialog(dialogCommon);
        } else if (view.getId() == R.id.avatar) {
            onGallery();
        } else if (view.getId() == R.id.quit) {
            // After confirmation, the loader is shown and logout runs.
            popupView = new XPopup.Builder(context)
                    .asConfirm(getResources().getString(R.string.warm_prompt), getString(R.string.common_quit),
                            () -> {
                                popupView.dismiss();
                                showLoading(this, getString(R.string.quiting));
                                logout();
                            }
                    )
                    .show();

        } else if (view.getId() == R.id.cancel) {
            ToolUtils.dismissDialog(bindPhoneDialog);
        } else if (view.getId() == R.id.bind) {
            bindPhone(0);
        } else if (view.getId() == R.id.left) {
            // Records "MINE_ACTIVITY" under the key "FROM" before opening MainActivity.
            ShareUtils.putString("FROM", "MINE_ACTIVITY");
            ToolUtils.startActivity(context, MainActivity.class);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The account fetch runs asynchronously; refreshData below rebuilds the rows right away
        // from cached data, and the fetch calls refreshData again when it returns.
        getWxAccountInfo();

        refreshData();
    }

    /**
     * Stops with a toast if WeChat is not installed. Otherwise it registers the app and sends a
     * SendAuth request with scope snsapi_userinfo.
     */
    private void wxLogin() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!wxapi.isWXAppInstalled()) {
            ToolUtils.shortToast(getString(R.string.no_install_wx));
            return;
        }
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        // The BIND_WX marker is stored before sendReq launches WeChat.
        ShareUtils.putString(BIND_WX, BIND_WX);
        wxapi.sendReq(req); //拉起微信
    }

    /**
     * Opens a year/month/day picker limited to 1 January 1900 through today, starting on today.
     * For example, picking 5 March 1990 yields "1990-03-05", which goes into the row and into
     * result before updateUserInfo.
     */
    private void pickDate() {
        Calendar c1 = Calendar.getInstance();
        c1.set(1900, Calendar.JANUARY, 1);
        Calendar c2 = Calendar.getInstance();
        // Sets the upper bound to today's year, month and day; set(y, m, d) leaves the time of day
        // from getInstance unchanged.
        c2.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DATE));

        TimePickerView pvTime = new TimePickerView.Builder(this, (date, v) -> {
            String time = ToolUtils.formDate(date, "yyyy-MM-dd");
            data.get(pos).setValue(time);
            adapter.notifyItemChanged(pos);
            result.setBirthdate(time);
            updateUserInfo();
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.common_cancel))//取消按钮文字
                .setSubmitText(getString(R.string.common_confirm))//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText(getString(R.string.choose_birthday))//标题文字
                .setTitleColor(getResources().getColor(R.color.color_151515))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_4fab7d))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_666))//取消按钮文字颜色
                .setDate(Calendar.getInstance())
                .setRangDate(c1, c2)
                .isCenterLabel(false)
                .build();
        pvTime.show();
        pvTime.show();
    }


    /**
     * Rebuilds every row from the cached profile and from the bindPhone and emailAccount fields,
     * then swaps the list into the existing adapter. Unlike initAdapter, it resets account to null
     * when no cached WeChat account JSON exists.
     */
    private void refreshData() {
        data = new ArrayList<>();

        result = ToolUtils.getUserInfo();
        String accountJson = ShareUtils.getString("WX_ACCOUNT_KEY", "");
        if (!TextUtils.isEmpty(accountJson)) {
            account = ToolUtils.toObject(accountJson, LoginAccount.Result.class);
        }else {
            account = null;
        }
        LoggUtil.e("result.getUserId()" + result.getId());
        String avatar = result.getPicture();
        if (!TextUtils.isEmpty(result.getPicture())) {
            ToolUtils.loadImage(context, avatar, binding.avatar, R.drawable.default_avatar);
        }
        data.add(new Menu(getResources().getString(R.string.setting_02), result.getNickname(), true, R.id.menu_nickname));
        if (TextUtils.isEmpty(result.getGender())) {
            data.add(new Menu(getResources().getString(R.string.setting_03), "", true, R.id.menu_gender));
        } else {
            if ("1".equals(result.getGender())) {
                data.add(new Menu(getResources().getString(R.string.setting_03), getString(R.string.man), true, R.id.menu_gender));
            } else {
                data.add(new Menu(getResources().getString(R.string.setting_03), getString(R.string.girl), true, R.id.menu_gender));
            }
        }
        if (TextUtils.isEmpty(result.getBirthdate())) {
            data.add(new Menu(getResources().getString(R.string.setting_04), "", true, R.id.menu_birthday));
        } else {
            data.add(new Menu(getResources().getString(R.string.setting_04), ToolUtils.stringTimeCovertDate(result.getBirthdate(), "yyyy-MM-dd"), true, R.id.menu_birthday));
        }
        data.add(new Menu(getResources().getString(R.string.email), emailAccount, false, R.id.menu_email));

        data.add(new Menu(getResources().getString(R.string.setting_06), "", true, R.id.menu_change_password));

        data.add(new Menu(getResources().getString(R.string.setting_07), "", true, R.id.menu_logout));
        // The data field and the adapter now share the new list, so pos-based writes in the dialog
        // callbacks still reach the displayed rows.
        adapter.setNewData(data);
    }

    /**
     * Builds the gender bottom dialog. The two checkbox listeners keep the boxes mutually
     * exclusive: checking one unchecks the other.
     */
    private void initDialog() {

        View sexDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sex_select, null, false);
        manCb = sexDialogView.findViewById(R.id.manCb);
        girlCb = sexDialogView.findViewById(R.id.girlCb);
        TextView sexDialogCancel = sexDialogView.findViewById(R.id.sexCancel);
        girlCb.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                manCb.setChecked(false);
            }
        });

        manCb.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                girlCb.setChecked(false);
            }
        });

        LinearLayout sexSelectLayout = sexDialogView.findViewById(R.id.sexSelectLayout);
        sexSelectLayout.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_10F, "#FFFFFF"));
        sexDialogCancel.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_10F, "#FFFFFF"));

        RelativeLayout manLayout = sexDialogView.findViewById(R.id.manLayout);
        // The initial state comes from result. Either "1" or the localized man string checks
        // "man", any other non-empty value checks "girl", and an empty gender leaves both
        // unchecked.
        if (!TextUtils.isEmpty(result.getGender())) {
            if (getString(R.string.man).equals(result.getGender()) || "1".equals(result.getGender())) {
                manCb.setChecked(true);
                girlCb.setChecked(false);
            } else {
                manCb.setChecked(false);
                girlCb.setChecked(true);
            }
        }

        manLayout.setOnClickListener(listener);


        RelativeLayout girlLayout = sexDialogView.findViewById(R.id.girlLayout);
        girlLayout.setOnClickListener(listener);

        dialogCommon = new BottomDialogCommon(context, sexDialogView);
        sexDialogCancel.setOnClickListener(listener);
    }

    /**
     * Builds the nickname dialog. Its text is prefilled once here with the nickname current at
     * creation.
     */
    private void initNameDialog() {
        View nameDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_name_change, null, false);
        nickName = nameDialogView.findViewById(R.id.nickName);
        nickName.setText(result.getNickname());
        nameDialog = new DialogCommon(context, nameDialogView);
        LinearLayout nameLayout = nameDialogView.findViewById(R.id.nameLayout);
        nameLayout.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#F8F8F8"));
        TextView cancel = nameDialogView.findViewById(R.id.nickNameCancel);
        TextView save = nameDialogView.findViewById(R.id.save);
        cancel.setOnClickListener(listener);
        save.setOnClickListener(listener);
    }

    @Override
    public void onError(String url, Call call, IOException e ) {
        hideLoading();

        if (url.equals("/admin/logout/token")) {
            ShareUtils.deleShare(context, "ACCOUNT");
            ShareUtils.deleShare(context, "ACCOUNT_PASSWORD");
            ToolUtils.startActivityForSingle(context, AccountActivity.class);
            BLEDeviceManager.getInstance(getApplication()).closeAll();
            BLEScanManager.getInstance(getApplication()).stop();
            BindDeviceManager.getInstance(getApplication()).rebuild();
        }
    }

    @Override
    public void onSuccess(String url, String response) {
        if (url.startsWith("https://czfile") && "200".equals(response)) {
            storageSaveAvatar();
        } else if (url.contains("/storage/fileStorage/saveReturnId?isNamed=0&existFileId=")) {
            LoggUtil.e("saveReturnId====" + response);
            result.setPicture(imageFileUrl);
            ToolUtils.deleteFile(new File(path));
            updateUserInfo();
        } else if ("/auth/accounts/third-party/wx".equals(url)) {
            ShareUtils.deleShare(this, "WX_ACCOUNT_KEY");
            getWxAccountInfo();
        } else if (url.equals("/admin/logout/token")) {
            // A successful server logout also removes TOKEN before doing the same local sign-out
            // as onError.
            hideLoading();
            ShareUtils.deleShare(context, "TOKEN");
            ShareUtils.deleShare(context, "ACCOUNT");
            ShareUtils.deleShare(context, "ACCOUNT_PASSWORD");
            ToolUtils.startActivityForSingle(context, AccountActivity.class);
            BLEDeviceManager.getInstance(getApplication()).closeAll();
            BLEScanManager.getInstance(getApplication()).stop();
            BindDeviceManager.getInstance(getApplication()).rebuild();
        }
    }

    /**
     * Builds the bind-phone dialog; both of its buttons go to the shared listener (cancel
     * dismisses it, bind calls bindPhone(0)).
     */
    private void initBindPhoneDialog() {
        View view = ToolUtils.inflater(this, R.layout.dialog_bind_phone);
        bindPhoneDialog = new DialogCommon(this, view);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView bind = view.findViewById(R.id.bind);
        cancel.setOnClickListener(listener);
        bind.setOnClickListener(listener);
    }

    /**
     * GET /auth/my-accounts. When the code is 0, each entry is examined by its type: a "wx" entry
     * is cached under WX_ACCOUNT_KEY, a "mobile" entry sets bindPhone, and an "email" entry sets
     * emailAccount. The rows are then rebuilt. A non-zero code shows the server message, and
     * transport failures are ignored.
     */
    private void getWxAccountInfo() {
        OkhttpUtil.instance().get("/auth/my-accounts", new HashMap<>(), new OkhttpUtil.OkhttpListener() {

            @Override
            public void onSuccess(String response) {
                LoginAccount accounts = ToolUtils.toObject(response, LoginAccount.class);
                if (accounts.getCode() == 0) {
                    List<LoginAccount.Result> data = accounts.getData();
                    if (data.size() > 0) {
                        for (LoginAccount.Result item : data) {
                            if ("wx".equals(item.getType())) {
                                wxIsBind = true;
                                // A wx entry with an account but an empty nickname gets the "bind"
                                // string as its nickname before it is cached; otherwise its
                                // nickname is kept.
                                if (!TextUtils.isEmpty(item.getAccount()) && TextUtils.isEmpty(item.getNickname())) {
                                    item.setNickname(getResources().getString(R.string.bind));
                                } else {
                                    item.setNickname(item.getNickname());
                                }
                                ShareUtils.putString("WX_ACCOUNT_KEY", ToolUtils.toJson(item));
                            } else {
                                wxIsBind = false;
                                item.setNickname(getResources().getString(R.string.connecting_unbind));
                            }

                            if ("mobile".equals(item.getType())) {
                                bindPhone = item.getAccount();
                            }

                            if ("email".equals(item.getType())) {
                                emailAccount = item.getAccount();
                            }
                        }
                    }
                    // Runs even when the list is empty, so the rows are still rebuilt with
                    // whatever bindPhone and emailAccount hold.
                    refreshData();
                } else {
                    ToolUtils.shortToast(accounts.getMessage());
                }
            }

            @Override
            public void onFail(Call call, IOException e) {

            }
        });
    }

    private void unbindThirdAccount() {
        // Sent through the shared `instance`, so its result arrives in this activity's onSuccess
        // or onError instead of in a listener passed here.
        instance.delete("/auth/accounts/third-party/wx", new HashMap<>());
    }

    @Override
    public void refresh(String url) {
    }

    @Override
    public void onFail(String url, int code, String message) {
        // When refreshFlag is 1, any failure resets it and hides the loader. Otherwise only a
        // logout-token failure is handled, with a toast of the server message.
        if (refreshFlag == 1) {
            refreshFlag = -1;
            hideLoading();
        } else {
            if (url.equals("/admin/logout/token")) {
                hideLoading();
                ToolUtils.shortToast(message);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so this activity is registered as a listener only
        // while it is started.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    /**
     * GET /platform/my-profile. The response is parsed as BaseResponse for the code and again as
     * UserInfo for the data. On success the picture is reloaded, the profile is stored as JSON
     * under USER_INFO, and the rows are rebuilt.
     */
    private void getMyUserInfo() {
        OkhttpUtil.instance().requestJson("GET", "/platform/my-profile", new HashMap<>(), new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = ToolUtils.toObject(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    UserInfo info = ToolUtils.toObject(response, UserInfo.class);
                    // This local variable shadows the field; the field `result` changes only when
                    // refreshData reloads it.
                    UserInfo.Result result = info.getData();
                    if (refreshFlag == 1) {
                        refreshFlag = -1;
                        ToolUtils.shortToast(getString(R.string.common_refresh_complete));
                    }

                    if (result != null) {
                        ToolUtils.loadImage(context, result.getPicture(), binding.avatar, R.drawable.default_avatar);
                        ShareUtils.putString("USER_INFO", ToolUtils.toJson(result));
                        refreshData();
                    }

                } else {
                    ToolUtils.shortToast(baseResponse.getMessage());
                }
            }

            @Override
            public void onFail(Call call, IOException e) {

            }
        });
    }

    /**
     * Signs out locally without contacting the server: it removes the four stored credential keys,
     * opens AccountActivity, closes BLE connections, stops scanning and rebuilds the
     * device-binding manager.
     */
    private void logout() {
        ShareUtils.deleShare(context, "ACCOUNT");
        ShareUtils.deleShare(context, "ACCOUNT_PASSWORD");
        ShareUtils.deleShare(context, "TOKEN");
        ShareUtils.deleShare(context, "REFRESH_TOKEN");
        ToolUtils.startActivityForSingle(context, AccountActivity.class);
        BLEDeviceManager.getInstance(getApplication()).closeAll();
        BLEScanManager.getInstance(getApplication()).stop();
        BindDeviceManager.getInstance(getApplication()).rebuild();
    }

    private void updateUserInfo() {
        // When NetUtil.wifiIsNiu reports true or there is no connection, nothing is sent; a prompt
        // offers the Wi-Fi settings instead. The local edits stay in result and the rows until the
        // next refreshData.
        if (NetUtil.wifiIsNiu(this) || !NetUtil.isConnected(context)) {
            popupView = new XPopup.Builder(context)
                    .asConfirm(getResources().getString(R.string.warm_prompt), getString(R.string.common_net_tip),
                            () -> {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                popupView.dismiss();
                            }
                    )
                    .show();
        } else {
            // A date without ':' gets a time suffix: "1990-03-05" becomes "1990-03-05T00:00:00z".
            // A value that already contains a time is left as it is, so repeated saves do not
            // append the suffix twice.
            if (!TextUtils.isEmpty(result.getBirthdate()) && !result.getBirthdate().contains(":")) {
                result.setBirthdate(result.getBirthdate() + "T00:00:00z");
            }

            OkhttpUtil.instance().requestJson("PUT", "/platform/my-profile", result, new OkhttpUtil.OkhttpListener() {
                @Override
                public void onSuccess(String response) {
                    // On success the edited row is redrawn and the profile is read back from the
                    // server; on failure a toast is shown and the rows are rebuilt from the cached
                    // profile.
                    adapter.notifyItemChanged(pos);
                    getMyUserInfo();
                }

                @Override
                public void onFail(Call call, IOException e) {
                    ToolUtils.shortToast(getString(R.string.common_net_tip));
                    refreshData();
                }
            });
        }
    }

    /**
     * Type 2 opens verification to change the current phone and passes that phone along. Any other
     * type opens verification to bind a new phone and closes the bind-phone dialog.
     */
    private void bindPhone(int type) {
        Map<String, String> map = new HashMap<>();
        if (type == 2) {
            map.put("action", CHANGE_PHONE);
            map.put("phone", bindPhone);
            ToolUtils.startActivity((Context) this, VerificationLoginActivity.class, map);
        } else {
            //绑定手机
            map.put("action", TO_BIND_PHONE);
            ToolUtils.startActivity((Context) this, VerificationLoginActivity.class, map);
            ToolUtils.dismissDialog(bindPhoneDialog);
        }
    }

    public void onGallery() {
        // Opens a single-image gallery picker. isEmptyResultReturn(true) lets the callback run
        // with an empty list, which the guard below ignores.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isEmptyResultReturn(true)
                .setMaxSelectNum(1)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // This local path shadows the field; the field is set only after
                        // compression finishes.
                        String path = result.get(0).getRealPath();
                        LoggUtil.i("aaaaaa" + ToolUtils.toJson(result.get(0)));
                        List<String> paths = new ArrayList<>();
                        paths.add(path);
                        compressPhoto(paths);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void compressPhoto(List<String> paths) {
        // Luban compresses the image into ToolUtils.getCompressPath. The observeOn(io) placed
        // before map runs the compression off the main thread, and the result comes back on the
        // main thread, where the first output file becomes `path` and starts the upload. Errors
        // are only logged.
        Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        return Luban.with(context).setTargetDir(ToolUtils.getCompressPath()).load(list).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    path = files.get(0).getAbsolutePath();
                    preUploadAvatar(path);
                }, throwable -> LoggUtil.e(String.valueOf(throwable.getMessage())));
    }

    /**
     * POSTs the file name and MD5 to preUpload. When the code is 0, it stores existFileId and
     * fileUrl. A non-empty realOperationUrl means the file is uploaded there first, and that
     * upload's success then triggers storageSaveAvatar; an empty one goes straight to
     * storageSaveAvatar. Any other code shows the server message.
     */
    private void preUploadAvatar(String path) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(path)) {
            UploadReq uploadReq = new UploadReq();
            uploadReq.setOriginFileName(new File(path).getName());
            uploadReq.setMd5(ToolUtils.md5HashCode(path));
            map.put("uploadReq", ToolUtils.toJson(uploadReq));
            map.put("isLimit", 0);
            OkhttpUtil.instance().requestJson("POST", "/storage/fileStorage/preUpload", uploadReq, new OkhttpUtil.OkhttpListener() {
                @Override
                public void onSuccess(String response) {
                    BaseResponse baseResponse = ToolUtils.toObject(response, BaseResponse.class);
                    if (baseResponse.getCode() == 0) {
                        UploadRealAddress address = ToolUtils.toObject(response, UploadRealAddress.class);
                        existFileId = address.getData().getExistFileId();
                        imageFileUrl = address.getData().getFileUrl();
                        if (!TextUtils.isEmpty(address.getData().getRealOperationUrl())) {
                            uploadAvatar(address.getData().getRealOperationUrl());
                        } else {
                            storageSaveAvatar();
                        }
                    } else {
                        ToolUtils.shortToast(baseResponse.getMessage());
                    }
                }

                @Override
                public void onFail(Call call, IOException e) {

                }
            });
        }
    }

    /**
     * 图片上传完成后，保存fileStorage信息
     */
    private void storageSaveAvatar() {
        // The format is taken as the text after the first dot of the file name, for example
        // "a1.jpg" gives "jpg". Name, size and format are filled only when the file exists; the
        // URL and MD5 are always included.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            FileStorage storage = new FileStorage();
            if (file.exists()) {
                storage.setFileFormat(file.getName().split("\\.")[1]);
                storage.setFileName(file.getName());
                storage.setFileSize(file.length());
            }

            List<FileStorage.FileUrl> fileUrls = new ArrayList<>();
            FileStorage.FileUrl fileUrl = new FileStorage.FileUrl();
            fileUrl.setUrl(imageFileUrl);
            fileUrls.add(fileUrl);
            storage.setFileUrls(fileUrls);
            storage.setMd5(ToolUtils.md5HashCode(path));
            // The response is handled in onSuccess by matching this saveReturnId URL prefix.
            instance.requestJson("POST", String.format("/storage/fileStorage/saveReturnId?isNamed=0&existFileId=%s&isLimit=0", existFileId), storage);
        }
    }

    /**
     * Sends the compressed file to the URL from preUpload through the shared `instance`; success
     * comes back in onSuccess under that URL, and any exception thrown here is only logged.
     */
    private void uploadAvatar(String uploadUrl) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                instance.fileUpload(uploadUrl, file,1);
            } catch (Exception e) {
                LoggUtil.e(e.getMessage());
            }
        }
    }

    /**
     * First checks whether a password is set, then fetches the accounts. SettingPasswordActivity
     * opens only if a mobile or email account exists: with PAGE_PHONE_REGISTER when no password is
     * set, and with PAGE_CHANGE_PWD otherwise. Any other outcome does nothing.
     */
    private void isSetPassword(){
        OkhttpUtil.instance().requestJson("GET", "/auth/accounts/password-set-check", new Object(), new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = ToolUtils.toObject(response,BaseResponse.class);
                if(baseResponse.getCode()==0){
                    PasswordIsSeting result = ToolUtils.toObject(response,PasswordIsSeting.class);

                    OkhttpUtil.instance().requestJson("GET", "/auth/my-accounts", new Object(), new OkhttpUtil.OkhttpListener() {
                        @Override
                        public void onSuccess(String response) {
                            BaseResponse baseResponse = ToolUtils.toObject(response,BaseResponse.class);
                            if(baseResponse.getCode()==0){
                                LoginAccount accounts = ToolUtils.toObject(response, LoginAccount.class);
                                List<LoginAccount.Result> data = accounts.getData();
                                // Becomes 1 as soon as any mobile or email entry is seen. A mobile
                                // entry's JSON is also stored under WX_ACCOUNT_KEY.
                                int type = 0;
                                if (data.size() > 0) {
                                    for (LoginAccount.Result item : data) {
                                        if ("mobile".equals(item.getType())) {
                                            type = 1;
                                            ShareUtils.putString("WX_ACCOUNT_KEY", ToolUtils.toJson(item));
                                        } else if("email".equals(item.getType())){
                                            type = 1;
                                        }
                                    }
                                }
                                if(type==1){
                                    Map<String, String> map = new HashMap<>();
                                    if (!result.getData().isPasswordSet()){
                                        map.put("action","PAGE_PHONE_REGISTER");
                                        ToolUtils.startActivity((Context) context,SettingPasswordActivity.class,map);
                                    }else{
                                        map.put("action","PAGE_CHANGE_PWD");
                                        ToolUtils.startActivity((Context) context,SettingPasswordActivity.class,map);
                                    }
                                }
                            }
                        }

                        private void bindPhoneAndDismissUnbind(){
                            bindPhone(0);
                            unbindWxPopup.dismiss();

                        }

                        private void dismissUnbindPopup(){
                            unbindWxPopup.dismiss();
                        }

                        @Override
                        public void onFail(Call call, IOException e) {

                        }
                    });

                }
            }

            @Override
            public void onFail(Call call, IOException e) {

            }
        });

    }

}
