/*
 * Turns Android layout resource ids into binding objects for the app's data-bound layouts, and
 * turns view tags back into layout ids. getDataBinder first maps an R.layout id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a dense internal id from 1 to 63. It then picks one of two switch
 * methods by that id, and that method checks the view's tag against the expected "layout/<name>_0"
 * string before it constructs the matching binding class. getLayoutId runs the other way, from
 * such a tag string to the R.layout id, through the lazily built InnerLayoutIdLookup map, while
 * convertBrIdToString reads the one-entry InnerBrLookup table. All tables are static and filled
 * once, so adding a layout means keeping its constant, both lookup maps, its switch case and its
 * tag string in step.
 */
package com.beltador.niuess;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.databinding.ActivityAboutBindingImpl;
import com.beltador.niuess.databinding.ActivityAccountBindingImpl;
import com.beltador.niuess.databinding.ActivityAppUpdateBindingImpl;
import com.beltador.niuess.databinding.ActivityBindPhoneBindingImpl;
import com.beltador.niuess.databinding.ActivityConnectNetBindingImpl;
import com.beltador.niuess.databinding.ActivityDeviceDetailBindingImpl;
import com.beltador.niuess.databinding.ActivityDeviceNewOperationBindingImpl;
import com.beltador.niuess.databinding.ActivityDeviceSettingBindingImpl;
import com.beltador.niuess.databinding.ActivityFunctionWebviewBindingImpl;
import com.beltador.niuess.databinding.ActivityGuideBindingImpl;
import com.beltador.niuess.databinding.ActivityHelpBindingImpl;
import com.beltador.niuess.databinding.ActivityLoginBindingImpl;
import com.beltador.niuess.databinding.ActivityLogoutBindingImpl;
import com.beltador.niuess.databinding.ActivityLogoutCheckBindingImpl;
import com.beltador.niuess.databinding.ActivityMainBindingImpl;
import com.beltador.niuess.databinding.ActivityManuallyAddBindingImpl;
import com.beltador.niuess.databinding.ActivityMineSettingBindingImpl;
import com.beltador.niuess.databinding.ActivityNetworkConfigBindingImpl;
import com.beltador.niuess.databinding.ActivityNoDataBindingImpl;
import com.beltador.niuess.databinding.ActivityRegisterBindingImpl;
import com.beltador.niuess.databinding.ActivityScanningBindingImpl;
import com.beltador.niuess.databinding.ActivitySearchBluetoothDeviceBindingImpl;
import com.beltador.niuess.databinding.ActivitySettingPasswordBindingImpl;
import com.beltador.niuess.databinding.ActivitySpecificationBindingImpl;
import com.beltador.niuess.databinding.ActivitySwitchLanguageBindingImpl;
import com.beltador.niuess.databinding.ActivityUpdateBindingImpl;
import com.beltador.niuess.databinding.ActivityUpdateHomeBindingImpl;
import com.beltador.niuess.databinding.ActivityUpdatePasswordBindingImpl;
import com.beltador.niuess.databinding.ActivityUpgradeTipBindingImpl;
import com.beltador.niuess.databinding.ActivityVerificationCodeBindingImpl;
import com.beltador.niuess.databinding.ActivityVerificationLoginBindingImpl;
import com.beltador.niuess.databinding.ActivityWebBindingImpl;
import com.beltador.niuess.databinding.ActivityWifiConnectBindingImpl;
import com.beltador.niuess.databinding.ActivityWifiConnectStateBindingImpl;
import com.beltador.niuess.databinding.ActivityWifiListBindingImpl;
import com.beltador.niuess.databinding.FragmentEquipmentBindingImpl;
import com.beltador.niuess.databinding.FragmentGetUpdateFirmwareInfoBindingImpl;
import com.beltador.niuess.databinding.FragmentMineBindingImpl;
import com.beltador.niuess.databinding.FragmentUpdateFirmwareBindingImpl;
import com.beltador.niuess.databinding.FragmentWebviewBindingImpl;
import com.beltador.niuess.databinding.ItemConfigurationOrderBindingImpl;
import com.beltador.niuess.databinding.LightsDialogBindingImpl;
import com.beltador.niuess.databinding.Module12vDcBindingImpl;
import com.beltador.niuess.databinding.ModuleAcInputBindingImpl;
import com.beltador.niuess.databinding.ModuleAcOutputBindingImpl;
import com.beltador.niuess.databinding.ModuleFlashlightBindingImpl;
import com.beltador.niuess.databinding.ModuleFlashlightContainAmbientBindingImpl;
import com.beltador.niuess.databinding.ModuleInOutTabConnectBindingImpl;
import com.beltador.niuess.databinding.ModuleInOutTabNoConnectBindingImpl;
import com.beltador.niuess.databinding.ModuleLamplightBindingImpl;
import com.beltador.niuess.databinding.ModuleScaleBindingImpl;
import com.beltador.niuess.databinding.ModuleSolarEnergyInputBindingImpl;
import com.beltador.niuess.databinding.ModuleUsbBindingImpl;
import com.beltador.niuess.databinding.ModuleUsbContainDcControlBindingImpl;
import com.beltador.niuess.databinding.ScaleViewBindingImpl;
import com.beltador.niuess.databinding.ScaleViewLeftBindingImpl;
import com.beltador.niuess.databinding.ScaleViewRightBindingImpl;
import com.beltador.niuess.databinding.SearchBluetoothItemBindingImpl;
import com.beltador.niuess.databinding.SubviewScanEmptyBindingImpl;
import com.beltador.niuess.databinding.SubviewScanNoOpenBindingImpl;
import com.beltador.niuess.databinding.SubviewScanningAndResultListBindingImpl;
import com.beltador.niuess.databinding.SubviewScanningBindingImpl;
import com.beltador.niuess.databinding.SubviewSearchBluetoothFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as this module's DataBinderMapper: it answers for the layouts of this package itself and
 * names the library's base adapters mapper as its one dependency in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 63 with no gaps, and 0 is never used. SparseIntArray.get returns 0
   * for a missing key, and getDataBinder treats 0 as an unknown layout. Ids follow the
   * alphabetical order of the layout names. Ids 1 to 50 are served by internalGetViewDataBinding0
   * and 51 to 63 by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYACCOUNT = 2;

  private static final int LAYOUT_ACTIVITYAPPUPDATE = 3;

  private static final int LAYOUT_ACTIVITYBINDPHONE = 4;

  private static final int LAYOUT_ACTIVITYCONNECTNET = 5;

  private static final int LAYOUT_ACTIVITYDEVICEDETAIL = 6;

  private static final int LAYOUT_ACTIVITYDEVICENEWOPERATION = 7;

  private static final int LAYOUT_ACTIVITYDEVICESETTING = 8;

  private static final int LAYOUT_ACTIVITYFUNCTIONWEBVIEW = 9;

  private static final int LAYOUT_ACTIVITYGUIDE = 10;

  private static final int LAYOUT_ACTIVITYHELP = 11;

  private static final int LAYOUT_ACTIVITYLOGIN = 12;

  private static final int LAYOUT_ACTIVITYLOGOUT = 13;

  private static final int LAYOUT_ACTIVITYLOGOUTCHECK = 14;

  private static final int LAYOUT_ACTIVITYMAIN = 15;

  private static final int LAYOUT_ACTIVITYMANUALLYADD = 16;

  private static final int LAYOUT_ACTIVITYMINESETTING = 17;

  private static final int LAYOUT_ACTIVITYNETWORKCONFIG = 18;

  private static final int LAYOUT_ACTIVITYNODATA = 19;

  private static final int LAYOUT_ACTIVITYREGISTER = 20;

  private static final int LAYOUT_ACTIVITYSCANNING = 21;

  private static final int LAYOUT_ACTIVITYSEARCHBLUETOOTHDEVICE = 22;

  private static final int LAYOUT_ACTIVITYSETTINGPASSWORD = 23;

  private static final int LAYOUT_ACTIVITYSPECIFICATION = 24;

  private static final int LAYOUT_ACTIVITYSWITCHLANGUAGE = 25;

  private static final int LAYOUT_ACTIVITYUPDATE = 26;

  private static final int LAYOUT_ACTIVITYUPDATEHOME = 27;

  private static final int LAYOUT_ACTIVITYUPDATEPASSWORD = 28;

  private static final int LAYOUT_ACTIVITYUPGRADETIP = 29;

  private static final int LAYOUT_ACTIVITYVERIFICATIONCODE = 30;

  private static final int LAYOUT_ACTIVITYVERIFICATIONLOGIN = 31;

  private static final int LAYOUT_ACTIVITYWEB = 32;

  private static final int LAYOUT_ACTIVITYWIFICONNECT = 33;

  private static final int LAYOUT_ACTIVITYWIFICONNECTSTATE = 34;

  private static final int LAYOUT_ACTIVITYWIFILIST = 35;

  private static final int LAYOUT_FRAGMENTEQUIPMENT = 36;

  private static final int LAYOUT_FRAGMENTGETUPDATEFIRMWAREINFO = 37;

  private static final int LAYOUT_FRAGMENTMINE = 38;

  private static final int LAYOUT_FRAGMENTUPDATEFIRMWARE = 39;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 40;

  private static final int LAYOUT_ITEMCONFIGURATIONORDER = 41;

  private static final int LAYOUT_LIGHTSDIALOG = 42;

  private static final int LAYOUT_MODULE12VDC = 43;

  private static final int LAYOUT_MODULEACINPUT = 44;

  private static final int LAYOUT_MODULEACOUTPUT = 45;

  private static final int LAYOUT_MODULEFLASHLIGHT = 46;

  private static final int LAYOUT_MODULEFLASHLIGHTCONTAINAMBIENT = 47;

  private static final int LAYOUT_MODULEINOUTTABCONNECT = 48;

  private static final int LAYOUT_MODULEINOUTTABNOCONNECT = 49;

  /**
   * Value 50 is the last id handled by the first switch method: (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_MODULELAMPLIGHT = 50;

  /**
   * Value 51 is the first id handled by the second switch method: (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_MODULESCALE = 51;

  private static final int LAYOUT_MODULESOLARENERGYINPUT = 52;

  private static final int LAYOUT_MODULEUSB = 53;

  private static final int LAYOUT_MODULEUSBCONTAINDCCONTROL = 54;

  private static final int LAYOUT_SCALEVIEW = 55;

  private static final int LAYOUT_SCALEVIEWLEFT = 56;

  private static final int LAYOUT_SCALEVIEWRIGHT = 57;

  private static final int LAYOUT_SEARCHBLUETOOTHITEM = 58;

  private static final int LAYOUT_SUBVIEWSCANEMPTY = 59;

  /**
   * The scan subview constants are declared out of numeric order. subview_scan_no_open sorts
   * before subview_scanning because '_' precedes 'n' in character order, so it holds 60 even
   * though it is declared after 61 and 62. Only the values matter to the lookups, not the
   * declaration order.
   */
  private static final int LAYOUT_SUBVIEWSCANNING = 61;

  private static final int LAYOUT_SUBVIEWSCANNINGANDRESULTLIST = 62;

  private static final int LAYOUT_SUBVIEWSCANNOOPEN = 60;

  private static final int LAYOUT_SUBVIEWSEARCHBLUETOOTHFOOTER = 63;

  /**
   * Maps R.layout resource ids to the internal ids above, and its initial capacity matches the 63
   * entries put in the static block below. A lookup of any resource id not put here yields 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(63);

  static {
    // Filled when the class is initialized, so it is complete before any method reads it. Each
    // R.layout value must pair with the constant whose switch case builds the binding for that
    // same layout. Otherwise getDataBinder would compare the view against another layout's tag and
    // throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account, LAYOUT_ACTIVITYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_update, LAYOUT_ACTIVITYAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_phone, LAYOUT_ACTIVITYBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connect_net, LAYOUT_ACTIVITYCONNECTNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_detail, LAYOUT_ACTIVITYDEVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_new_operation, LAYOUT_ACTIVITYDEVICENEWOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_setting, LAYOUT_ACTIVITYDEVICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_function_webview, LAYOUT_ACTIVITYFUNCTIONWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_logout, LAYOUT_ACTIVITYLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_logout_check, LAYOUT_ACTIVITYLOGOUTCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manually_add, LAYOUT_ACTIVITYMANUALLYADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_setting, LAYOUT_ACTIVITYMINESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_network_config, LAYOUT_ACTIVITYNETWORKCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_no_data, LAYOUT_ACTIVITYNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scanning, LAYOUT_ACTIVITYSCANNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_bluetooth_device, LAYOUT_ACTIVITYSEARCHBLUETOOTHDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_password, LAYOUT_ACTIVITYSETTINGPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_specification, LAYOUT_ACTIVITYSPECIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_switch_language, LAYOUT_ACTIVITYSWITCHLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update, LAYOUT_ACTIVITYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_home, LAYOUT_ACTIVITYUPDATEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_password, LAYOUT_ACTIVITYUPDATEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upgrade_tip, LAYOUT_ACTIVITYUPGRADETIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verification_code, LAYOUT_ACTIVITYVERIFICATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verification_login, LAYOUT_ACTIVITYVERIFICATIONLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_connect, LAYOUT_ACTIVITYWIFICONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_connect_state, LAYOUT_ACTIVITYWIFICONNECTSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_list, LAYOUT_ACTIVITYWIFILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equipment, LAYOUT_FRAGMENTEQUIPMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_get_update_firmware_info, LAYOUT_FRAGMENTGETUPDATEFIRMWAREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_firmware, LAYOUT_FRAGMENTUPDATEFIRMWARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_configuration_order, LAYOUT_ITEMCONFIGURATIONORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lights_dialog, LAYOUT_LIGHTSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_12v_dc, LAYOUT_MODULE12VDC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_ac_input, LAYOUT_MODULEACINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_ac_output, LAYOUT_MODULEACOUTPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_flashlight, LAYOUT_MODULEFLASHLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_flashlight_contain_ambient, LAYOUT_MODULEFLASHLIGHTCONTAINAMBIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_in_out_tab_connect, LAYOUT_MODULEINOUTTABCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_in_out_tab_no_connect, LAYOUT_MODULEINOUTTABNOCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_lamplight, LAYOUT_MODULELAMPLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_scale, LAYOUT_MODULESCALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_solar_energy_input, LAYOUT_MODULESOLARENERGYINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_usb, LAYOUT_MODULEUSB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_usb_contain_dc_control, LAYOUT_MODULEUSBCONTAINDCCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scale_view, LAYOUT_SCALEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scale_view_left, LAYOUT_SCALEVIEWLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scale_view_right, LAYOUT_SCALEVIEWRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_bluetooth_item, LAYOUT_SEARCHBLUETOOTHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_scan_empty, LAYOUT_SUBVIEWSCANEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_scan_no_open, LAYOUT_SUBVIEWSCANNOOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_scanning, LAYOUT_SUBVIEWSCANNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_scanning_and_result_list, LAYOUT_SUBVIEWSCANNINGANDRESULTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_search_bluetooth_footer, LAYOUT_SUBVIEWSEARCHBLUETOOTHFOOTER);
  }

  /**
   * Builds the binding for internal ids 1 through 50. Each case compares the view's tag with the
   * one string that layout's root carries. On a match it constructs the matching BindingImpl, and
   * on any other tag it throws IllegalArgumentException, so a view inflated from a different
   * layout is never bound with the wrong class.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYABOUT: {
        // The literal is the receiver of equals, so a tag that is not a String simply fails the
        // test instead of throwing. getDataBinder has already rejected a null tag before this
        // point.
        if ("layout/activity_about_0".equals(tag)) {
          return new ActivityAboutBindingImpl(component, view);
        }
        // The message carries the received tag so a mismatch can be traced to the view passed in.
        // For example, a view tagged "layout/activity_account_0" that arrives with the id of
        // activity_about fails here.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYACCOUNT: {
        if ("layout/activity_account_0".equals(tag)) {
          return new ActivityAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAPPUPDATE: {
        if ("layout/activity_app_update_0".equals(tag)) {
          return new ActivityAppUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_update is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBINDPHONE: {
        if ("layout/activity_bind_phone_0".equals(tag)) {
          return new ActivityBindPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONNECTNET: {
        if ("layout/activity_connect_net_0".equals(tag)) {
          return new ActivityConnectNetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_connect_net is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEDETAIL: {
        if ("layout/activity_device_detail_0".equals(tag)) {
          return new ActivityDeviceDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICENEWOPERATION: {
        if ("layout/activity_device_new_operation_0".equals(tag)) {
          return new ActivityDeviceNewOperationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_new_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICESETTING: {
        if ("layout/activity_device_setting_0".equals(tag)) {
          return new ActivityDeviceSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFUNCTIONWEBVIEW: {
        if ("layout/activity_function_webview_0".equals(tag)) {
          return new ActivityFunctionWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_function_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGUIDE: {
        if ("layout/activity_guide_0".equals(tag)) {
          return new ActivityGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHELP: {
        if ("layout/activity_help_0".equals(tag)) {
          return new ActivityHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGOUT: {
        if ("layout/activity_logout_0".equals(tag)) {
          return new ActivityLogoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_logout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGOUTCHECK: {
        if ("layout/activity_logout_check_0".equals(tag)) {
          return new ActivityLogoutCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_logout_check is invalid. Received: " + tag);
      }
      // Internal id 15: (15 - 1) / 50 = 0, so getDataBinder routes activity_main to this method.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMANUALLYADD: {
        if ("layout/activity_manually_add_0".equals(tag)) {
          return new ActivityManuallyAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_manually_add is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMINESETTING: {
        if ("layout/activity_mine_setting_0".equals(tag)) {
          return new ActivityMineSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mine_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNETWORKCONFIG: {
        if ("layout/activity_network_config_0".equals(tag)) {
          return new ActivityNetworkConfigBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_network_config is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNODATA: {
        if ("layout/activity_no_data_0".equals(tag)) {
          return new ActivityNoDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_no_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCANNING: {
        if ("layout/activity_scanning_0".equals(tag)) {
          return new ActivityScanningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scanning is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHBLUETOOTHDEVICE: {
        if ("layout/activity_search_bluetooth_device_0".equals(tag)) {
          return new ActivitySearchBluetoothDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_bluetooth_device is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGPASSWORD: {
        if ("layout/activity_setting_password_0".equals(tag)) {
          return new ActivitySettingPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPECIFICATION: {
        if ("layout/activity_specification_0".equals(tag)) {
          return new ActivitySpecificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_specification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSWITCHLANGUAGE: {
        if ("layout/activity_switch_language_0".equals(tag)) {
          return new ActivitySwitchLanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_switch_language is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATE: {
        if ("layout/activity_update_0".equals(tag)) {
          return new ActivityUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATEHOME: {
        if ("layout/activity_update_home_0".equals(tag)) {
          return new ActivityUpdateHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATEPASSWORD: {
        if ("layout/activity_update_password_0".equals(tag)) {
          return new ActivityUpdatePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPGRADETIP: {
        if ("layout/activity_upgrade_tip_0".equals(tag)) {
          return new ActivityUpgradeTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upgrade_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERIFICATIONCODE: {
        if ("layout/activity_verification_code_0".equals(tag)) {
          return new ActivityVerificationCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verification_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERIFICATIONLOGIN: {
        if ("layout/activity_verification_login_0".equals(tag)) {
          return new ActivityVerificationLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verification_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEB: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWIFICONNECT: {
        if ("layout/activity_wifi_connect_0".equals(tag)) {
          return new ActivityWifiConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wifi_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWIFICONNECTSTATE: {
        if ("layout/activity_wifi_connect_state_0".equals(tag)) {
          return new ActivityWifiConnectStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wifi_connect_state is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWIFILIST: {
        if ("layout/activity_wifi_list_0".equals(tag)) {
          return new ActivityWifiListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wifi_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEQUIPMENT: {
        if ("layout/fragment_equipment_0".equals(tag)) {
          return new FragmentEquipmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_equipment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGETUPDATEFIRMWAREINFO: {
        if ("layout/fragment_get_update_firmware_info_0".equals(tag)) {
          return new FragmentGetUpdateFirmwareInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_get_update_firmware_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINE: {
        if ("layout/fragment_mine_0".equals(tag)) {
          return new FragmentMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUPDATEFIRMWARE: {
        if ("layout/fragment_update_firmware_0".equals(tag)) {
          return new FragmentUpdateFirmwareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_update_firmware is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new FragmentWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONFIGURATIONORDER: {
        if ("layout/item_configuration_order_0".equals(tag)) {
          return new ItemConfigurationOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_configuration_order is invalid. Received: " + tag);
      }
      case  LAYOUT_LIGHTSDIALOG: {
        if ("layout/lights_dialog_0".equals(tag)) {
          return new LightsDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lights_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULE12VDC: {
        if ("layout/module_12v_dc_0".equals(tag)) {
          return new Module12vDcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_12v_dc is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEACINPUT: {
        if ("layout/module_ac_input_0".equals(tag)) {
          return new ModuleAcInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_ac_input is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEACOUTPUT: {
        if ("layout/module_ac_output_0".equals(tag)) {
          return new ModuleAcOutputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_ac_output is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEFLASHLIGHT: {
        if ("layout/module_flashlight_0".equals(tag)) {
          return new ModuleFlashlightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_flashlight is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEFLASHLIGHTCONTAINAMBIENT: {
        if ("layout/module_flashlight_contain_ambient_0".equals(tag)) {
          return new ModuleFlashlightContainAmbientBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_flashlight_contain_ambient is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEINOUTTABCONNECT: {
        if ("layout/module_in_out_tab_connect_0".equals(tag)) {
          return new ModuleInOutTabConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_in_out_tab_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEINOUTTABNOCONNECT: {
        if ("layout/module_in_out_tab_no_connect_0".equals(tag)) {
          return new ModuleInOutTabNoConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_in_out_tab_no_connect is invalid. Received: " + tag);
      }
      // Internal id 50, the last one this method covers; getDataBinder never sends an id of 51 or
      // more to this switch.
      case  LAYOUT_MODULELAMPLIGHT: {
        if ("layout/module_lamplight_0".equals(tag)) {
          return new ModuleLamplightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_lamplight is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId with no case here. getDataBinder sends only ids 1 to 50 to
    // this method, and each of those has a case above.
    return null;
  }

  /**
   * Same tag check and construction as internalGetViewDataBinding0, for internal ids 51 through
   * 63.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Internal id 51 gives (51 - 1) / 50 = 1 in getDataBinder, which is why module_scale is the
      // first case of this method.
      case  LAYOUT_MODULESCALE: {
        if ("layout/module_scale_0".equals(tag)) {
          return new ModuleScaleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_scale is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULESOLARENERGYINPUT: {
        if ("layout/module_solar_energy_input_0".equals(tag)) {
          return new ModuleSolarEnergyInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_solar_energy_input is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEUSB: {
        if ("layout/module_usb_0".equals(tag)) {
          return new ModuleUsbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_usb is invalid. Received: " + tag);
      }
      case  LAYOUT_MODULEUSBCONTAINDCCONTROL: {
        if ("layout/module_usb_contain_dc_control_0".equals(tag)) {
          return new ModuleUsbContainDcControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_usb_contain_dc_control is invalid. Received: " + tag);
      }
      case  LAYOUT_SCALEVIEW: {
        if ("layout/scale_view_0".equals(tag)) {
          return new ScaleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scale_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SCALEVIEWLEFT: {
        if ("layout/scale_view_left_0".equals(tag)) {
          return new ScaleViewLeftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scale_view_left is invalid. Received: " + tag);
      }
      case  LAYOUT_SCALEVIEWRIGHT: {
        if ("layout/scale_view_right_0".equals(tag)) {
          return new ScaleViewRightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scale_view_right is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHBLUETOOTHITEM: {
        if ("layout/search_bluetooth_item_0".equals(tag)) {
          return new SearchBluetoothItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_bluetooth_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBVIEWSCANEMPTY: {
        if ("layout/subview_scan_empty_0".equals(tag)) {
          return new SubviewScanEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_scan_empty is invalid. Received: " + tag);
      }
      // Cases here follow the constant values, 59, 60, 61, unlike the field declarations at the
      // top of the class.
      case  LAYOUT_SUBVIEWSCANNOOPEN: {
        if ("layout/subview_scan_no_open_0".equals(tag)) {
          return new SubviewScanNoOpenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_scan_no_open is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBVIEWSCANNING: {
        if ("layout/subview_scanning_0".equals(tag)) {
          return new SubviewScanningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_scanning is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBVIEWSCANNINGANDRESULTLIST: {
        if ("layout/subview_scanning_and_result_list_0".equals(tag)) {
          return new SubviewScanningAndResultListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_scanning_and_result_list is invalid. Received: " + tag);
      }
      // Id 63 is the highest internal id. A layout given 64 would still land here, since (64 - 1)
      // / 50 = 1, while id 101 would give index 2, which has no method.
      case  LAYOUT_SUBVIEWSEARCHBLUETOOTHFOOTER: {
        if ("layout/subview_search_bluetooth_footer_0".equals(tag)) {
          return new SubviewSearchBluetoothFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_search_bluetooth_footer is invalid. Received: " + tag);
      }
    }
    // As in the first method, reached only for an id without a case; ids 51 to 63 all have one.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. It returns null when the resource id is not
   * one of this module's data-bound layouts. Otherwise it returns a new binding, or throws if the
   * root view's tag is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId missing from the table gives 0, which fails the check below and ends in the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of other layouts are never required to
      // carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be checked against its expected string, so
        // this throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // lookups are split into methods of 50 layouts each
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Example: activity_main has internal id 15, so (15 - 1) / 50 = 0 and the first method
      // handles it. module_usb has 53, so (53 - 1) / 50 = 1. Any other index would fall through to
      // the null return, which cannot happen while ids stop at 63.
      switch(methodIndex) {
        case  0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case  1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Overload taking an array of root views. Null or empty input returns null, and for a known
   * layout only views[0] is checked for a tag. The switch lists no layouts, so every call that
   * passes the tag check also ends with null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] read below, which would throw on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload: 0 means the layout is not one of this
    // module's.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same rule as the single-view overload: a known layout whose first view has no tag raises
        // an error instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // Returned for unknown layouts, and also after the empty switch above.
    return null;
  }

  /**
   * Reverse of the tag checks: it turns a tag string such as "layout/activity_login_0" into the
   * R.layout id of activity_login. It returns 0 for a null tag or for any string not in
   * InnerLayoutIdLookup, so 0 means the tag is not one of this module's layouts.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so that holder is not initialized
    // by this call.
    if (tag == null) {
      return 0;
    }
    // The first access here triggers InnerLayoutIdLookup's initialization. The 63-entry map is
    // therefore built when a tag is first looked up, not when this class is initialized.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes first because unboxing a missing entry would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a BR id back to its property name. The only entry is 0 for "_all", so any other id yields
   * null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh one-element list on each call, holding a new instance of the library's base
   * adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built the first time convertBrIdToString reads sKeys, following
   * Java's rule that a nested class is initialized on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Index 0 is the only BR id registered, so this table holds exactly one name.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId. It is kept in a nested class so the map
   * is built on first use, not when DataBinderMapperImpl is initialized.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the root tag strings of the 63 layouts, and values are R.layout resource ids, not
     * the internal ids used by the switch methods.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(63);

    static {
      // Each key is exactly the string the matching switch case compares against. Each value is
      // the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to the same layout's internal id. So
      // passing getLayoutId's result to getDataBinder, with a view carrying that tag, builds the
      // binding for the layout named in the tag.
      sKeys.put("layout/activity_about_0", com.beltador.niuess.R.layout.activity_about);
      sKeys.put("layout/activity_account_0", com.beltador.niuess.R.layout.activity_account);
      sKeys.put("layout/activity_app_update_0", com.beltador.niuess.R.layout.activity_app_update);
      sKeys.put("layout/activity_bind_phone_0", com.beltador.niuess.R.layout.activity_bind_phone);
      sKeys.put("layout/activity_connect_net_0", com.beltador.niuess.R.layout.activity_connect_net);
      sKeys.put("layout/activity_device_detail_0", com.beltador.niuess.R.layout.activity_device_detail);
      sKeys.put("layout/activity_device_new_operation_0", com.beltador.niuess.R.layout.activity_device_new_operation);
      sKeys.put("layout/activity_device_setting_0", com.beltador.niuess.R.layout.activity_device_setting);
      sKeys.put("layout/activity_function_webview_0", com.beltador.niuess.R.layout.activity_function_webview);
      sKeys.put("layout/activity_guide_0", com.beltador.niuess.R.layout.activity_guide);
      sKeys.put("layout/activity_help_0", com.beltador.niuess.R.layout.activity_help);
      sKeys.put("layout/activity_login_0", com.beltador.niuess.R.layout.activity_login);
      sKeys.put("layout/activity_logout_0", com.beltador.niuess.R.layout.activity_logout);
      sKeys.put("layout/activity_logout_check_0", com.beltador.niuess.R.layout.activity_logout_check);
      sKeys.put("layout/activity_main_0", com.beltador.niuess.R.layout.activity_main);
      sKeys.put("layout/activity_manually_add_0", com.beltador.niuess.R.layout.activity_manually_add);
      sKeys.put("layout/activity_mine_setting_0", com.beltador.niuess.R.layout.activity_mine_setting);
      sKeys.put("layout/activity_network_config_0", com.beltador.niuess.R.layout.activity_network_config);
      sKeys.put("layout/activity_no_data_0", com.beltador.niuess.R.layout.activity_no_data);
      sKeys.put("layout/activity_register_0", com.beltador.niuess.R.layout.activity_register);
      sKeys.put("layout/activity_scanning_0", com.beltador.niuess.R.layout.activity_scanning);
      sKeys.put("layout/activity_search_bluetooth_device_0", com.beltador.niuess.R.layout.activity_search_bluetooth_device);
      sKeys.put("layout/activity_setting_password_0", com.beltador.niuess.R.layout.activity_setting_password);
      sKeys.put("layout/activity_specification_0", com.beltador.niuess.R.layout.activity_specification);
      sKeys.put("layout/activity_switch_language_0", com.beltador.niuess.R.layout.activity_switch_language);
      sKeys.put("layout/activity_update_0", com.beltador.niuess.R.layout.activity_update);
      sKeys.put("layout/activity_update_home_0", com.beltador.niuess.R.layout.activity_update_home);
      sKeys.put("layout/activity_update_password_0", com.beltador.niuess.R.layout.activity_update_password);
      sKeys.put("layout/activity_upgrade_tip_0", com.beltador.niuess.R.layout.activity_upgrade_tip);
      sKeys.put("layout/activity_verification_code_0", com.beltador.niuess.R.layout.activity_verification_code);
      sKeys.put("layout/activity_verification_login_0", com.beltador.niuess.R.layout.activity_verification_login);
      sKeys.put("layout/activity_web_0", com.beltador.niuess.R.layout.activity_web);
      sKeys.put("layout/activity_wifi_connect_0", com.beltador.niuess.R.layout.activity_wifi_connect);
      sKeys.put("layout/activity_wifi_connect_state_0", com.beltador.niuess.R.layout.activity_wifi_connect_state);
      sKeys.put("layout/activity_wifi_list_0", com.beltador.niuess.R.layout.activity_wifi_list);
      sKeys.put("layout/fragment_equipment_0", com.beltador.niuess.R.layout.fragment_equipment);
      sKeys.put("layout/fragment_get_update_firmware_info_0", com.beltador.niuess.R.layout.fragment_get_update_firmware_info);
      sKeys.put("layout/fragment_mine_0", com.beltador.niuess.R.layout.fragment_mine);
      sKeys.put("layout/fragment_update_firmware_0", com.beltador.niuess.R.layout.fragment_update_firmware);
      sKeys.put("layout/fragment_webview_0", com.beltador.niuess.R.layout.fragment_webview);
      sKeys.put("layout/item_configuration_order_0", com.beltador.niuess.R.layout.item_configuration_order);
      sKeys.put("layout/lights_dialog_0", com.beltador.niuess.R.layout.lights_dialog);
      sKeys.put("layout/module_12v_dc_0", com.beltador.niuess.R.layout.module_12v_dc);
      sKeys.put("layout/module_ac_input_0", com.beltador.niuess.R.layout.module_ac_input);
      sKeys.put("layout/module_ac_output_0", com.beltador.niuess.R.layout.module_ac_output);
      sKeys.put("layout/module_flashlight_0", com.beltador.niuess.R.layout.module_flashlight);
      sKeys.put("layout/module_flashlight_contain_ambient_0", com.beltador.niuess.R.layout.module_flashlight_contain_ambient);
      sKeys.put("layout/module_in_out_tab_connect_0", com.beltador.niuess.R.layout.module_in_out_tab_connect);
      sKeys.put("layout/module_in_out_tab_no_connect_0", com.beltador.niuess.R.layout.module_in_out_tab_no_connect);
      sKeys.put("layout/module_lamplight_0", com.beltador.niuess.R.layout.module_lamplight);
      sKeys.put("layout/module_scale_0", com.beltador.niuess.R.layout.module_scale);
      sKeys.put("layout/module_solar_energy_input_0", com.beltador.niuess.R.layout.module_solar_energy_input);
      sKeys.put("layout/module_usb_0", com.beltador.niuess.R.layout.module_usb);
      sKeys.put("layout/module_usb_contain_dc_control_0", com.beltador.niuess.R.layout.module_usb_contain_dc_control);
      sKeys.put("layout/scale_view_0", com.beltador.niuess.R.layout.scale_view);
      sKeys.put("layout/scale_view_left_0", com.beltador.niuess.R.layout.scale_view_left);
      sKeys.put("layout/scale_view_right_0", com.beltador.niuess.R.layout.scale_view_right);
      sKeys.put("layout/search_bluetooth_item_0", com.beltador.niuess.R.layout.search_bluetooth_item);
      sKeys.put("layout/subview_scan_empty_0", com.beltador.niuess.R.layout.subview_scan_empty);
      sKeys.put("layout/subview_scan_no_open_0", com.beltador.niuess.R.layout.subview_scan_no_open);
      sKeys.put("layout/subview_scanning_0", com.beltador.niuess.R.layout.subview_scanning);
      sKeys.put("layout/subview_scanning_and_result_list_0", com.beltador.niuess.R.layout.subview_scanning_and_result_list);
      sKeys.put("layout/subview_search_bluetooth_footer_0", com.beltador.niuess.R.layout.subview_search_bluetooth_footer);
    }
  }
}
