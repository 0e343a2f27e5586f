/*
 * Holds the service's endpoints: static absolute URLs, and per-instance relative paths that
 * resolve against apiBaseUrl when given to ApiService's @Url parameters. The paths are instance
 * fields, so they are read through the lazily created object from getInstance, while the URLs are
 * read statically. Every public field is non-final, so a reassignment anywhere changes what later
 * requests use.
 */
package com.renrelix.flashshare.network;

public class Constants {
    /**
     * The constants carry no fields or methods, so only identity and ordinal tell them apart;
     * inserting one mid-list shifts the ordinals of all later ones.
     */
    public enum HTTPSTATUS {
        FIRSTGETHTTP,
        SECENDGETHTTP,
        THRIDAYGETHTTP,
        FOURTHGETHTTP,
        FIVEGETHTTP,
        SIXGETHTTP,
        SEVENGETHTTP,
        EIGHTHGETHTTP,
        NINTHGETHTTP,
        TENTHGETHTTP,
        ELEVENTHGETHTTP,
        EDITGHTGETHTTP,
        TWELFTHGETHTTP,
        SMSGETHTTP,
        EMAILGETHTTP,
        FILEGETHTTP,
        USERINFOGETHTTP,
        KYCGETHTTP,
        WALLETGETHTTP,
        RECHARGEGETHTTP,
        BINDGEGETHTTP,
        DEVICGETHTTPE,
        ORDERRESULTGETHTTPE,
        CONFIGGETHTTPE,
        DEPOSITGETHTTPE
    }

    /**
     * Retrofit rejects a base URL without a trailing slash, and the slash also drives resolution:
     * "auth/login" lands under the v1 segment, whereas "/auth/login" would replace the whole path
     * and drop v1.
     */
    public static String apiBaseUrl = "https://api.vendor.example/v1/";
    public static String inviteBaseUrl = "https://links.vendor.example/invite/";
    public static String wechatBaseUrl = "https://wechat.vendor.example/scan/";
    /**
     * No path starts with a slash, which keeps every request under the base URL's path; many carry
     * an extra "x/" segment, so copy a neighbour's prefix exactly when adding an endpoint.
     */
    public String loginPath = "auth/login";
    public String thirdLoginPath = "auth/thirdLogin";
    public String bindThirdPath = "auth/bindThird";
    public String shopLocationPath = "shop/location";
    public String shopDetailPath = "shop/detail";
    public String shopSearchPath = "shop/search";
    public String areaPath = "tool/area";
    public String sendSmsCodePath = "tool/sendSmsCode";
    public String sendEmailCodePath = "tool/sendEmailCode";
    public String updateFilePath = "tool/updateFile";
    public String configPath = "tool/config";
    public String feedbackTypePath = "feedback/type";
    public String feedbackCreatePath = "x/feedback/create";
    public String inviteIncomePath = "x/user/invite/income";
    public String invitationPath = "x/user/invite/invitation";
    public String inviteActivatedPath = "x/user/invite/activated";
    public String findAddressBookPath = "x/user/invite/findAddressBook";
    public String userStateInfoPath = "x/user/stateInfo";
    public String updateNicknamePath = "x/user/update/nickname";
    public String updateThumbPath = "x/user/update/thumb";
    public String updateEmailPath = "x/user/update/email";
    public String updateTelPath = "x/user/update/tel";
    public String updatePasswordPath = "x/user/update/password";
    public String updateBindThirdPath = "x/user/update/bindThird";
    public String unbindThirdPath = "x/user/update/unbindThird";
    public String bindDevicePath = "x/user/update/bindDevice";
    public String unbindDevicePath = "x/user/update/unbindDevice";
    public String vipPricePath = "x/user/vip/price";
    public String vipBindPath = "x/user/vip/bind";
    public String noticeListPath = "x/notice/list";
    public String noticeReadPath = "x/notice/read";
    public String noticeReadAllPath = "x/notice/readAll";
    public String noticeDetailPath = "x/notice/detail";
    public String notificationDetailPath = "notification/detail";
    public String notificationListPath = "notification/list";
    public String scoreCreatePath = "x/order/score/create";
    public String scoreVerifyPath = "x/order/score/verify";
    public String canChangeServicePath = "x/order/canYouChangeSrv";
    public String rentPath = "x/order/rent";
    public String undonePath = "x/order/undone";
    public String orderPath = "x/order/detail";
    public String orderListPath = "x/order/list";
    public String orderDeletePath = "x/order/delete";
    public String toPayPath = "x/order/toPay";
    public String tryToReturnPath = "x/order/tryToReturn";
    public String kycLinkPath = "x/card/kycLink";
    public String cardAddPath = "x/card/add";
    public String cardListPath = "x/card/list";
    public String addBankAccountPath = "x/card/addBankAccount";
    public String cardDelPath = "x/card/del";
    public String depositPath = "x/userOrder/deposit";
    public String withdrawPath = "x/userOrder/withdraw";
    public String vipOrderPath = "x/userOrder/vip";
    public String vipSubPath = "x/userOrder/vipSub";
    public String vipAndDepositPath = "x/userOrder/vipAndDeposit";
    public String orderResultPath = "x/userOrder/result";
    public String walletInfoPath = "x/wallet/info";
    public String walletRecordListPath = "x/wallet/recordList";
    public String questionDataPath = "question/data";
    public String questionClickPath = "question/click";
    public static String directionsUrl = "https://maps.googleapis.com/maps/api/directions/json";
    public static String userAgreementUrl = "https://www.vendor.example/user-agreement/";
    public static String privacyPolicyUrl = "https://www.vendor.example/privacy-policy/";
    public static String socketUrl = "wss://wss.powerrent.example/production";

    /**
     * volatile makes the fully constructed object visible to threads that read it outside the lock
     * in getInstance.
     */
    private static volatile Constants sInstance = null;

    /**
     * Double-checked locking: the unlocked check skips synchronisation once the object exists, and
     * the check inside the lock stops two racing first callers from both constructing one.
     */
    public static Constants getInstance() {
        if (sInstance == null) {
            synchronized (Constants.class) {
                if (sInstance == null) {
                    sInstance = new Constants();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to reach the path fields.
     */
    private Constants() {

    }
}
