/*
 * Holds a fixed integer id for each named text entry as a public static int field, in the same
 * non-final layout as the other id classes. Only the ids live here, not the text they name. Names
 * sort by character code, so every upper-case name comes before the lower-case ones, and ids rise
 * with that order.
 */
package app.resources;

public abstract class StringIds {
    /**
     * The 17 upper-case fields run without gaps from 2131951616 here to 2131951632, and the first
     * lower-case field then jumps to 2131951662.
     */
    public static int CODE_PUSH_APK_BUILD_TIME = 2131951616;

    public static int FACEBOOK_APP_ID = 2131951617;

    public static int FACEBOOK_CLIENT_TOKEN = 2131951618;

    public static int FRESHCHAT_APP_ID = 2131951619;

    public static int FRESHCHAT_APP_KEY = 2131951620;

    public static int FRESHCHAT_DOMAIN = 2131951621;

    public static int FRESHCHAT_FILE_PROVIDER_AUTHORITY = 2131951622;

    public static int GOOGLE_CLIENT_ID = 2131951623;

    public static int GOOGLE_URL_SCHEME = 2131951624;

    public static int MIXPANEL_KEY_PROD = 2131951625;

    public static int MIXPANEL_KEY_STAGE = 2131951626;

    public static int MOENGAGE_WORKSPACE_ID_PROD = 2131951627;

    public static int MOENGAGE_WORKSPACE_ID_STAGE = 2131951628;

    public static int MoEngageAppId = 2131951629;

    public static int REVENUECAT_API_KEY = 2131951630;

    public static int TERRA_CLIENT_ID = 2131951631;

    public static int TERRA_CLIENT_SECRET = 2131951632;

    public static int app_name = 2131951662;

    public static int asset_statements = 2131951664;

    public static int com_crashlytics_android_build_id = 2131951718;

    public static int default_web_client_id = 2131951771;

    /**
     * This and several nearby fields match upper-case fields above except for letter case. Java
     * keeps them as separate fields, for example 2131951617 above against 2131951855 here, so
     * swapping one for its twin reads a different entry.
     */
    public static int facebook_app_id = 2131951855;

    public static int facebook_client_token = 2131951856;

    public static int firebase_database_url = 2131951865;

    public static int freshchat_file_provider_authority = 2131952003;

    public static int gcm_defaultSenderId = 2131952070;

    public static int google_api_key = 2131952075;

    public static int google_app_id = 2131952076;

    public static int google_crash_reporting_api_key = 2131952077;

    public static int google_storage_bucket = 2131952078;

    public static int project_id = 2131952254;

    public static int react_native_dev_server_ip = 2131952256;
}
