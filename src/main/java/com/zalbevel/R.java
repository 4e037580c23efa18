package com.zalbevel;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_notification = 2131230977;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon =
        2131231043;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask =
        2131231044;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon =
        2131231045;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon =
        2131231046;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon =
        2131231047;

    public static int rn_edit_text_material = 2131231066;

    public static int src_assets_images_ascaplogo = 2131231068;

    public static int src_assets_images_bmilogo = 2131231069;

    public static int src_assets_images_checked = 2131231070;

    public static int src_assets_images_eyeopen = 2131231071;

    public static int src_assets_images_iconabout = 2131231072;

    public static int src_assets_images_iconaccount = 2131231073;

    public static int src_assets_images_iconnotifications = 2131231074;

    public static int src_assets_images_notificationicon = 2131231075;

    public static int src_assets_images_placeholderhero = 2131231076;

    public static int src_assets_images_sesaclogo = 2131231077;

    public static int src_assets_images_soundexchangelogo = 2131231078;

    public static int src_assets_images_submergebg = 2131231079;

    public static int src_assets_images_submergelogo = 2131231080;

    public static int src_assets_images_unchecked = 2131231081;

    public static int src_assets_images_usermenubg = 2131231082;

    public static int src_assets_images_usermenuicon = 2131231083;

    public static int src_assets_images_valida_character = 2131231084;

    public static int src_assets_images_valida_chardone = 2131231085;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427397;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_round = 2131689473;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131820545;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886111;

    public static int firebase_database_url = 2131886246;

    public static int gcm_defaultSenderId = 2131886247;

    public static int google_api_key = 2131886248;

    public static int google_app_id = 2131886249;

    public static int google_crash_reporting_api_key = 2131886250;

    public static int google_storage_bucket = 2131886251;

    public static int project_id = 2131886371;

    public static int react_native_dev_server_ip = 2131886373;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131951629;
  }

  public static final class xml {
    private xml() {}

    public static int automotive_app_desc = 2132082688;
  }
}
