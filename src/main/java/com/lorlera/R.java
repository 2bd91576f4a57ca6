package com.lorlera;

/*
 * This file is auto-generated.
 */

public final class R {
  private R() {}

  public static final class color {
    public static int widget_accent = 2131100610;
    public static int widget_bg = 2131100611;
    public static int widget_text = 2131100612;
    public static int widget_text_dim = 2131100613;
    public static int widget_warn = 2131100614;

    private color() {}
  }

  public static final class drawable {
    public static int __node_modules_bun_reactnavigationelements29157cd68f65fad9da13_node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131230760;
    public static int __node_modules_bun_reactnavigationelements29157cd68f65fad9da13_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131230761;
    public static int __node_modules_bun_reactnavigationelements29157cd68f65fad9da13_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131230762;
    public static int __node_modules_bun_reactnavigationelements29157cd68f65fad9da13_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131230763;
    public static int __node_modules_bun_reactnavigationelements29157cd68f65fad9da13_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131230764;
    public static int rn_edit_text_material = 2131231004;
    public static int src_assets_brandicon = 2131231006;
    public static int widget_bg = 2131231010;
    public static int widget_power_off = 2131231011;
    public static int widget_power_on = 2131231012;

    private drawable() {}
  }

  public static final class id {
    public static int widget_icon = 2131296851;
    public static int widget_root = 2131296852;
    public static int widget_state = 2131296853;
    public static int widget_title = 2131296854;

    private id() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 2131361863;

    private integer() {}
  }

  public static final class layout {
    public static int widget_vpn = 2131492995;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_background = 2131623937;
    public static int ic_launcher_foreground = 2131623938;
    public static int ic_launcher_monochrome = 2131623939;

    private mipmap() {}
  }

  public static final class raw {
    public static int keep = 2131755008;

    private raw() {}
  }

  public static final class string {
    public static int HAS_PAYMENT = 2131820544;
    public static int app_name = 2131820574;
    public static int build_config_package = 2131820587;
    public static int hot_updater_channel = 2131820656;
    public static int react_native_dev_server_ip = 2131820792;
    public static int widget_description = 2131820814;
    public static int widget_state_blocked = 2131820815;
    public static int widget_state_connected = 2131820816;
    public static int widget_state_connecting = 2131820817;
    public static int widget_state_disconnected = 2131820818;
    public static int widget_state_disconnecting = 2131820819;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131886093;

    private style() {}
  }

  public static final class xml {
    public static int widget_vpn_info = 2132017158;

    private xml() {}
  }
}
