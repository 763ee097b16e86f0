/*
 * Holds the string keys, ordered key lists and endpoint addresses that this package's requests and
 * replies are built from. Each single-name constant holds its own name as its text. Each call is
 * described by three members that share a stem: an array of keys to send, a matching array with a
 * Result suffix listing the keys expected back, and a URL constant. There are fifteen such
 * triples, covering device, account, game and role logging, a heartbeat, product and order
 * lookups, purchase reporting and game data. Every member is static, final and package-private, so
 * only classes in this package can reach it.
 */
package tw.com.elbetro.iStarSDK;

class Parameters {
    /**
     * Every Result array starts with RESULT_CODE and then RESULT, and any call-specific reply keys
     * follow after them.
     */
    final static String RESULT_CODE = "RESULT_CODE", RESULT = "RESULT";
    /**
     * ProductListResult spells "RESULT_STRING" as a literal, which has the same text as this
     * constant, so both name the same key.
     */
    final static String RESULT_STRING = "RESULT_STRING";

    /**
     * Within this class, these three keys appear only in getGameDataResult, as reply keys.
     */
    final static String GOOGLE_KEY = "GOOGLE_KEY", GAME = "GAME", PAY_SITE = "PAY_SITE";

    /**
     * Every request array includes TIME and AUTHKEY, while PAYKEY is a reply key of both order
     * calls and the first key SendResult sends.
     */
    final static String TIME = "TIME", AUTHKEY = "AUTHKEY", PAYKEY = "PAYKEY";

    /**
     * Together with the literals ISDEBUG, ANDROID_ID and IMSI, these device descriptors make up
     * the opening run of every spInsert array, and spHeartBeat inserts IS_ONLINE after IMSI.
     */
    final static String GOOGLE_ADVERTISINGID = "GOOGLE_ADVERTISINGID",
            GOOGLE_ACCOUNT = "GOOGLE_ACCOUNT", PACKAGE_GUID = "PACKAGE_GUID", PACKAGE_NAME = "PACKAGE_NAME",
            BUILD_ID = "BUILD_ID", DEVICE_ID = "DEVICE_ID", DEVICE_TYPE = "DEVICE_TYPE", DEVICE_MODEL = "DEVICE_MODEL",
            BOARD = "BOARD", SCREENSIZE = "SCREENSIZE", DEVICE = "DEVICE", HARDWARE = "HARDWARE",
            BUILD_SERIAL = "BUILD_SERIAL", DEVICE_VERSION = "DEVICE_VERSION", SDK_VERSION = "SDK_VERSION",
            INCREMENTAL = "INCREMENTAL", NETWORK_TYPE = "NETWORK_TYPE", IMEI = "IMEI", MAC_ADDR = "MAC_ADDR";
    /**
     * Among the arrays here, BUILD_BRAND is sent only by spInsertDeviceStart.
     */
    final static String BUILD_BRAND = "BUILD_BRAND";
    /**
     * USER_ID is a reply key of the registration and login calls and a request key of the later
     * game, heartbeat and order calls.
     */
    final static String USER_ID = "USER_ID", USER_NAME = "USER_NAME";
    /**
     * GAME_ACCOUNT comes back from platform login, and GAME_SERVER is first requested by
     * spInsertGameLoginToServer.
     */
    final static String GAME_ACCOUNT = "GAME_ACCOUNT", GAME_SERVER = "GAME_SERVER";
    /**
     * Role keys are sent from spInsertGameRole onward, and ROLE_LEVEL is used only by
     * spInsertRoleLevelUp.
     */
    final static String ROLE_ID = "ROLE_ID", ROLE_NAME = "ROLE_NAME";
    final static String ROLE_LEVEL = "ROLE_LEVEL";

    /**
     * WELCOME_MSG is a reply key of both role calls.
     */
    final static String WELCOME_MSG = "WELCOME_MSG";
    final static String PACKAGE_VERSION = "PACKAGE_VERSION";
    final static String ADS_FORM = "ADS_FORM";

    /**
     * BuyProduct, BuyProduct4399, BuyProductResult and SendResult write these keys as string
     * literals, which have the same text as these constants.
     */
    final static String PRODUCT_ID = "PRODUCT_ID", ORDER_ID_870 = "ORDER_ID_870", ORDER_ID_GOOGLE = "ORDER_ID_GOOGLE",
            PURCHASE_TIME = "PURCHASE_TIME", PAYLOAD = "PAYLOAD", PURCHASE_TOKEN = "PURCHASE_TOKEN",
            PURCHASE_DATA = "PURCHASE_DATA", SIGNATURE = "SIGNATURE";

    /**
     * The device-start request has no user fields, and it adds BUILD_BRAND and PACKAGE_VERSION
     * after AUTHKEY.
     */
    final static String[] spInsertDeviceStart = {"ISDEBUG", "ANDROID_ID", "IMSI", GOOGLE_ADVERTISINGID, GOOGLE_ACCOUNT,
            PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD, SCREENSIZE,
            DEVICE, HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI, MAC_ADDR,
            TIME, AUTHKEY, BUILD_BRAND, PACKAGE_VERSION};
    final static String[] spInsertDeviceStartResult = {RESULT_CODE, RESULT};

    /**
     * The registration and login request arrays list identical keys in identical order, and only
     * their Result arrays differ, with login also returning GAME_ACCOUNT.
     */
    final static String[] spInsertPlatformReg = {"ISDEBUG", "ANDROID_ID", "IMSI", GOOGLE_ADVERTISINGID, GOOGLE_ACCOUNT,
            PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD, SCREENSIZE,
            DEVICE, HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI, MAC_ADDR,
            USER_NAME, TIME, AUTHKEY};
    final static String[] spInsertPlatformRegResult = {RESULT_CODE, RESULT, USER_ID};

    final static String[] spInsertPlatformLogin = {"ISDEBUG", "ANDROID_ID", "IMSI", GOOGLE_ADVERTISINGID, GOOGLE_ACCOUNT,
            PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD, SCREENSIZE, DEVICE,
            HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI, MAC_ADDR,
            USER_NAME, TIME, AUTHKEY};
    final static String[] spInsertPlatformLoginResult = {RESULT_CODE, RESULT, USER_ID, GAME_ACCOUNT};

    /**
     * Server selection extends the login keys with USER_ID and GAME_ACCOUNT, while keeping
     * USER_NAME.
     */
    final static String[] spInsertGameSelectServer = {"ISDEBUG", "ANDROID_ID", "IMSI", GOOGLE_ADVERTISINGID,
            GOOGLE_ACCOUNT, PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD,
            SCREENSIZE, DEVICE, HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI,
            MAC_ADDR, USER_ID, USER_NAME, GAME_ACCOUNT, TIME, AUTHKEY};
    final static String[] spInsertGameSelectServerResult = {RESULT_CODE, RESULT};

    /**
     * This array adds GAME_SERVER after GAME_ACCOUNT and ends with PACKAGE_VERSION.
     */
    final static String[] spInsertGameLoginToServer = {"ISDEBUG", "ANDROID_ID", "IMSI", GOOGLE_ADVERTISINGID,
            GOOGLE_ACCOUNT, PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD,
            SCREENSIZE, DEVICE, HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI,
            MAC_ADDR, USER_ID, USER_NAME, GAME_ACCOUNT, GAME_SERVER, TIME, AUTHKEY, PACKAGE_VERSION};
    final static String[] spInsertGameLoginToServerResult = {RESULT_CODE, RESULT};

    /**
     * spInsertGameRole and spInsertGameRoleLogin differ only by the trailing PACKAGE_VERSION here.
     */
    final static String[] spInsertGameRole = {"ISDEBUG", "ANDROID_ID", "IMSI", GOOGLE_ADVERTISINGID,
            GOOGLE_ACCOUNT, PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD,
            SCREENSIZE, DEVICE, HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI,
            MAC_ADDR, USER_ID, USER_NAME, GAME_ACCOUNT, GAME_SERVER, ROLE_ID, ROLE_NAME, TIME, AUTHKEY, PACKAGE_VERSION};
    final static String[] spInsertGameRoleResult = {RESULT_CODE, RESULT, WELCOME_MSG};

    final static String[] spInsertGameRoleLogin = {"ISDEBUG", "ANDROID_ID", "IMSI", GOOGLE_ADVERTISINGID,
            GOOGLE_ACCOUNT, PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD,
            SCREENSIZE, DEVICE, HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI,
            MAC_ADDR, USER_ID, USER_NAME, GAME_ACCOUNT, GAME_SERVER, ROLE_ID, ROLE_NAME, TIME, AUTHKEY};
    final static String[] spInsertGameRoleLoginResult = {RESULT_CODE, RESULT, WELCOME_MSG};

    /**
     * ROLE_LEVEL follows ROLE_NAME, and the trailing keys run on to TIME, AUTHKEY and
     * PACKAGE_VERSION.
     */
    final static String[] spInsertRoleLevelUp = {"ISDEBUG", "ANDROID_ID", "IMSI", GOOGLE_ADVERTISINGID,
            GOOGLE_ACCOUNT, PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD,
            SCREENSIZE, DEVICE, HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI,
            MAC_ADDR, USER_ID, USER_NAME, GAME_ACCOUNT, GAME_SERVER, ROLE_ID, ROLE_NAME, ROLE_LEVEL,
            NETWORK_TYPE, MAC_ADDR, TIME, AUTHKEY, PACKAGE_VERSION};
    final static String[] spInsertRoleLevelUpResult = {RESULT_CODE, RESULT};

    /**
     * The heartbeat carries IS_ONLINE and the role fields, but no PACKAGE_VERSION.
     */
    final static String[] spHeartBeat = {"ISDEBUG", "ANDROID_ID", "IMSI", "IS_ONLINE", GOOGLE_ADVERTISINGID, GOOGLE_ACCOUNT,
            PACKAGE_GUID, PACKAGE_NAME, BUILD_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, BOARD, SCREENSIZE,
            DEVICE, HARDWARE, BUILD_SERIAL, DEVICE_VERSION, SDK_VERSION, INCREMENTAL, NETWORK_TYPE, IMEI, MAC_ADDR,
            USER_ID, USER_NAME, GAME_ACCOUNT, GAME_SERVER, ROLE_ID, ROLE_NAME, TIME, AUTHKEY};
    final static String[] spHeartBeatResult = {RESULT_CODE, RESULT};

    /**
     * This array holds the same three keys in the same order as getGameData.
     */
    final static String[] ProductList = {PACKAGE_NAME, TIME, AUTHKEY};
    final static String[] ProductListResult = {RESULT_CODE, RESULT, "RESULT_STRING"};

    /**
     * The reply keys orderId4399 and callbackInfo are lower-case literals with no constant of
     * their own.
     */
    final static String[] GetOrderId4399 = {PACKAGE_NAME, GAME_ACCOUNT, GAME_SERVER, ROLE_ID, TIME, AUTHKEY};
    final static String[] GetOrderId4399Result = {RESULT_CODE, RESULT, "orderId4399", "callbackInfo"};

    /**
     * Order requests carry a shorter device set than the spInsert arrays, and BuyProduct4399 is
     * this list with its two extra keys placed before TIME.
     */
    final static String[] BuyProduct = {GOOGLE_ACCOUNT, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, DEVICE_VERSION,
            PACKAGE_NAME, USER_ID, USER_NAME, GAME_ACCOUNT, GAME_SERVER, ROLE_ID, ROLE_NAME, "PRODUCT_ID",
            NETWORK_TYPE, MAC_ADDR, TIME, AUTHKEY};
    final static String[] BuyProductResult = {RESULT_CODE, RESULT, PAYKEY, "ORDER_ID_870"};

    final static String[] BuyProduct4399 = {GOOGLE_ACCOUNT, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, DEVICE_VERSION,
            PACKAGE_NAME, USER_ID, USER_NAME, GAME_ACCOUNT, GAME_SERVER, ROLE_ID, ROLE_NAME, "PRODUCT_ID",
            NETWORK_TYPE, MAC_ADDR, "orderId4399", "callBackInfo", TIME, AUTHKEY};
    final static String[] BuyProduct4399Result = {RESULT_CODE, RESULT, PAYKEY, "ORDER_ID_870"};

    /**
     * SendResult sends PAYKEY first, then the order and purchase details.
     */
    final static String[] SendResult = {PAYKEY, GOOGLE_ACCOUNT, DEVICE_ID, DEVICE_TYPE, DEVICE_MODEL, DEVICE_VERSION,
            PACKAGE_NAME, "ORDER_ID_870", "ORDER_ID_GOOGLE", "PRODUCT_ID", "PURCHASE_TIME",
            "PAYLOAD", "PURCHASE_TOKEN", "PURCHASE_DATA", "SIGNATURE", NETWORK_TYPE, MAC_ADDR, TIME, AUTHKEY};
    final static String[] SendResultResult = {RESULT_CODE, RESULT};

    final static String[] getGameData = {PACKAGE_NAME, TIME, AUTHKEY};
    final static String[] getGameDataResult = {RESULT_CODE, RESULT, GOOGLE_KEY, GAME, PAY_SITE};
    /**
     * Each URL pairs with the key arrays of the same stem, and the log-path endpoints serve the
     * spInsert and heartbeat calls.
     */
    final static String URLspInsertDeviceStart = "https://sdk.gameportal.example/log/DeviceStart2.php";
    final static String URLspInsertPlatformReg = "https://sdk.gameportal.example/log/PlatformReg2.php";
    final static String URLspInsertPlatformLogin = "https://sdk.gameportal.example/log/PlatformLogin2.php";
    final static String URLspInsertGameSelectServer = "https://sdk.gameportal.example/log/GameSelectServer2.php";
    final static String URLspInsertGameLoginToServer = "https://sdk.gameportal.example/log/GameLoginToServer2.php";
    final static String URLspInsertGameRole = "https://sdk.gameportal.example/log/GameRole2.php";
    final static String URLspInsertGameRoleLogin = "https://sdk.gameportal.example/log/GameRoleLogin.php";
    final static String URLspInsertRoleLevelUp = "https://sdk.gameportal.example/log/RoleLevelUp2.php";
    final static String URLHeartBeat = "https://sdk.gameportal.example/log/HeartBeat.php";
    /**
     * These api-path endpoints serve the product, order, payment and game-data calls, and
     * URLGameData pairs with getGameData.
     */
    final static String URLProductList = "https://sdk.gameportal.example/api/get_product.php";
    final static String URLGetOrderId4399 = "https://sdk.gameportal.example/api/getOrderId4399.php";
    final static String URLBuyProduct = "https://sdk.gameportal.example/api/user_getorder.php";
    final static String URLBuyProduct4399 = "https://sdk.gameportal.example/api/user_getorder4399.php";
    final static String URLSendResult = "https://sdk.gameportal.example/api/user_pay2.php";
    final static String URLGameData = "https://sdk.gameportal.example/api/ProductKey.php";

}
