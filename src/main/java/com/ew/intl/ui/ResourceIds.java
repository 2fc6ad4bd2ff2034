/*
 * Holds fixed name strings, grouped into nested classes named for colors, styles, strings,
 * layouts, drawables, animations and views. Nothing here runs at runtime beyond loading constants:
 * every member is a public static final String set from a literal, so reading one needs no setup
 * and no call order. Each value begins with "ew_", and a value is useful only as far as whatever
 * consumes it matches it character for character. Several identical values appear in more than one
 * group, so a bare string does not say which group it came from.
 */
package com.ew.intl.ui;

/**
 * Acts only as a namespace: it declares no members of its own, and every constant sits in one of
 * its seven nested classes, so callers write a qualified reference such as
 * ResourceIds.ColorIds.white.
 */
public class ResourceIds {

    /**
     * Each field here is a static final String initialized from a literal, which makes it a
     * compile-time constant. Other classes get the literal copied into their own compiled code, so
     * a changed value reaches a caller only after that caller is recompiled as well.
     */
    public static final class ColorIds {
        /**
         * The field name is not a reliable guide to the exact string. Here the capital D of
         * grayD8d8d8 becomes lower case in "ew_gray_d8d8d8", while gray94989D further down keeps
         * its capital, so always read the literal.
         */
        public static final String grayD8d8d8                  = "ew_gray_d8d8d8";
        public static final String grayE0e0e0                  = "ew_gray_e0e0e0";
        public static final String grayEeeeee                  = "ew_gray_eeeeee";
        public static final String grayE1e1e1                  = "ew_gray_e1e1e1";
        public static final String grayF4f4f4                  = "ew_gray_f4f4f4";
        public static final String grayA2a4a0                  = "ew_gray_a2a4a0";

        /**
         * colorMain and colorMainPressed are linked only by the shared stem of their literals.
         * Each is an independent key, and renaming one leaves the other as it was.
         */
        public static final String gray453b54                  = "ew_gray_453b54";
        public static final String colorMain                   = "ew_color_main";
        public static final String colorMainPressed            = "ew_color_main_pressed";
        /**
         * The suffix after "translucent" is part of the key, not a parameter applied to a base
         * name. "ew_translucent" and "ew_translucent_33" are separate strings that share nothing
         * at runtime.
         */
        public static final String translucent                 = "ew_translucent";
        public static final String translucent11               = "ew_translucent_11";
        public static final String translucent33               = "ew_translucent_33";
        public static final String translucent55               = "ew_translucent_55";
        public static final String translucentCc               = "ew_translucent_cc";
        public static final String translucentE0               = "ew_translucent_e0";
        /**
         * These three values overlap as text: "ew_black_7f48464c" ends with the same characters as
         * "ew_black_48464c". A prefix or suffix search over this group would therefore match more
         * than one entry.
         */
        public static final String black                      = "ew_black";
        public static final String black48464c                 = "ew_black_48464c";
        public static final String black7f48464c               = "ew_black_7f48464c";
        public static final String white                      = "ew_white";
        public static final String red                        = "ew_red";
        /**
         * This value keeps an upper-case letter, "ew_gray_94989D". String equality in Java is
         * case-sensitive, so "ew_gray_94989d" would not equal it.
         */
        public static final String gray94989D                  = "ew_gray_94989D";
        public static final String gray999999                  = "ew_gray_999999";
        public static final String grayCccccc                  = "ew_gray_cccccc";
        public static final String grayD2ebff                  = "ew_gray_d2ebff";
        /**
         * grayBbd2ebff's value ends with the same characters as grayD2ebff's after an extra
         * two-character segment. In this code they are still unrelated keys.
         */
        public static final String grayBbd2ebff                = "ew_gray_bbd2ebff";
        public static final String grayDff0fd                = "ew_gray_dff0fd";

    }

    /**
     * translationZ and elevation are grouped with the style names here. Membership in a nested
     * class only changes how callers spell the reference, because each value is a plain String and
     * carries no group of its own.
     */
    public static final class StyleIds {
        public static final String styleThemeFullScreen        = "ew_style_theme_full_screen";
        public static final String styleThemeNoTitle        = "ew_style_theme_no_title";
        public static final String styleLoginDialog         = "ew_style_login_dialog";
        public static final String translationZ                = "ew_translation_z";
        public static final String elevation                   = "ew_elevation";
        public static final String styleThemeMain              = "ew_style_theme_main";
        public static final String styleThemeDialogActivity    = "ew_style_theme_dialog_activity";
        public static final String styleDialog                 = "ew_style_dialog";
        public static final String styleLoading                = "ew_style_loading";
        public static final String styleMarquee                = "ew_style_marquee";

    }

    /**
     * Text keys, ordered only loosely by feature. Error keys appear in several separate runs,
     * starting at errorUnknown, errorGooglePayPurchaseFail, errorNotInit, errorGoogleLoginFail and
     * elsewhere, so search the whole class before adding a value to avoid a duplicate.
     */
    public static final class StringIds {
        /**
         * These three values are identical to ViewIds.inheritanceTip, ViewIds.privacyPolicyBtn and
         * ViewIds.termOfUseBtn. Equal string literals are interned to one String object, so the
         * pairs compare equal even with ==. Anything that must tell a text key from a view key has
         * to get that from the caller, not from the string.
         */
        public static final String inheritanceTip = "ew_inheritance_tip";
        public static final String privacyPolicyBtn = "ew_privacy_policy_btn";
        public static final String termOfUseBtn = "ew_term_of_use_btn";

        public static final String errorUnknown                        = "ew_error_unknown";
        public static final String errorReceiveNullData                = "ew_error_receive_null_data";
        public static final String errorNetworkDisconnected            = "ew_error_network_disconnected";
        public static final String errorRequestFail                    = "ew_error_request_fail";
        public static final String errorRequestFailWithMsg             = "ew_error_request_fail_with_msg";
        public static final String errorRequestParam                   = "ew_error_request_param";
        public static final String errorJsonParse                      = "ew_error_json_parse";
        /**
         * errorOrderDuplicated and the Google Pay error keys below it are grouped by position
         * only. Moving or reordering fields changes nothing at runtime, because every reference
         * goes through the field name.
         */
        public static final String errorOrderDuplicated                = "ew_error_order_duplicated";
        public static final String errorGetPayList                     = "ew_error_get_pay_list";
        public static final String errorGooglePayInitFail              = "ew_error_google_pay_init_fail";
        public static final String errorGooglePayError                 = "ew_error_google_pay_error";
        public static final String errorGooglePayQueryFail             = "ew_error_google_pay_query_fail";
        public static final String errorGooglePayConsumeFail           = "ew_error_google_pay_consume_fail";

        /**
         * serverIdNull and tipExitPay have no "error" segment in their names even though they sit
         * next to the error keys. Code that searches for error keys by the "ew_error_" prefix
         * would miss them.
         */
        public static final String serverIdNull                        = "ew_server_id_null";
        public static final String tipExitPay                          = "ew_tip_exit_pay";

        public static final String userCenter                          = "ew_user_center";
        public static final String guest                               = "ew_guest";
        /**
         * Word order matters in this group. guest gives "ew_guest", guestLogin gives
         * "ew_guest_login", and loginGuest further down gives "ew_login_guest", which makes three
         * distinct keys.
         */
        public static final String guestLogin                          = "ew_guest_login";
        public static final String twitter                             = "ew_twitter";
        public static final String customService                       = "ew_custom_service";
        public static final String contactUs                           = "ew_contact_us";
        public static final String officialLink                        = "ew_official_link";
        public static final String switchAccountConfirmTip             = "ew_switch_account_confirm_tip";

        /**
         * bindTwitterSuccessTip and bindTwitterSuccess are distinct keys, and so are
         * twitterAlreadyBoundTip and errorTwitterAlreadyBound, declared well below. Pick the one
         * whose literal matches the resource you mean.
         */
        public static final String bindTwitterConflictTip              = "ew_bind_twitter_conflict_tip";
        public static final String bindTwitterSuccessTip               = "ew_bind_twitter_success_tip";
        public static final String bindTwitterFailTip                  = "ew_bind_twitter_fail_tip";
        public static final String twitterAlreadyBoundTip              = "ew_twitter_already_bound_tip";
        public static final String goToBindTwitterTip                  = "ew_go_to_bind_twitter_tip";
        public static final String bindTwitterSuccess                  = "ew_bind_twitter_success";

        /**
         * payFinished, payFailed and payCanceled each have a separate ...Title key. payInitFail
         * and shareFailed have no title counterpart in this class.
         */
        public static final String goOnPay                             = "ew_go_on_pay";
        public static final String payFinished                         = "ew_pay_finished";
        public static final String payFinishedTitle                    = "ew_pay_finished_title";
        public static final String payFailed                           = "ew_pay_failed";
        public static final String payFailedTitle                      = "ew_pay_failed_title";
        public static final String payInitFail                         = "ew_pay_init_fail";
        public static final String payCanceled                         = "ew_pay_canceled";
        public static final String payCanceledTitle                    = "ew_pay_canceled_title";
        public static final String shareFailed                         = "ew_share_failed";

        public static final String loginTitle                          = "ew_login_title";

        /**
         * These Google Pay errors continue the run that stops at errorGooglePayConsumeFail. Only
         * the shared "ew_error_google_pay_" prefix connects them, and
         * errorGoogleProductListInvalid and errorJump2GooglePlayFail fall outside that prefix.
         */
        public static final String errorGooglePayPurchaseFail          = "ew_error_google_pay_purchase_fail";
        public static final String errorGooglePayItemAlreadyOwned      = "ew_error_google_pay_item_already_owned";
        public static final String errorGooglePayValidateFail          = "ew_error_google_pay_validate_fail";


        public static final String errorGoogleProductListInvalid       = "ew_error_google_product_list_invalid";
        public static final String errorGooglePayIabAsyncInProgress    = "ew_error_google_pay_iab_async_in_progress";
        /**
         * The digit in errorJump2GooglePlayFail becomes its own underscore-separated segment,
         * "ew_error_jump_2_google_play_fail", not "jump2".
         */
        public static final String errorJump2GooglePlayFail            = "ew_error_jump_2_google_play_fail";
        public static final String errorTwitterLoginFail               = "ew_error_twitter_login_fail";

        public static final String errorNotInit                        = "ew_error_not_init";
        public static final String errorNotLogin                       = "ew_error_not_login";
        public static final String errorParamWrong                     = "ew_error_param_wrong";
        public static final String errorLoginCancel                    = "ew_error_login_cancel";
        public static final String errorLoginFail                      = "ew_error_login_fail";
        public static final String errorSsl                            = "ew_error_ssl";
        public static final String errorGetAdidAndroidIdFail           = "ew_error_get_adid_android_id_fail";
        public static final String errorTwitterAlreadyBound            = "ew_error_twitter_already_bound";
        public static final String errorAccountAlreadyBound            = "ew_error_account_already_bound";

        /**
         * Short generic labels shared by many screens. A changed value affects every caller that
         * reads the constant once those callers are recompiled.
         */
        public static final String sure                                = "ew_sure";
        public static final String cancel                              = "ew_cancel";
        public static final String close                               = "ew_close";
        public static final String retry                               = "ew_retry";
        public static final String tips                                = "ew_tips";
        public static final String agree                               = "ew_agree";
        public static final String disagree                            = "ew_disagree";
        public static final String copy                                = "ew_copy";
        public static final String copySuccess                         = "ew_copy_success";

        public static final String loadingTip                          = "ew_loading_tip";
        public static final String termOfUse                           = "ew_term_of_use";
        /**
         * These two lines use tabs for alignment, which has no effect on the constant. Together
         * with bindTwitterSuccess, bindAppleSuccess, bindNaverSuccess and bindLineSuccess they
         * form six bind-success keys, one per provider, spread across the class.
         */
        public static final String bindFacebookSuccess 				   = "ew_bind_facebook_success";
        public static final String bindGoogleSuccess 				   = "ew_bind_google_success";

        public static final String switchAccountWarning                = "ew_switch_account_warning";
        public static final String switchAccountFinish                 = "ew_switch_account_finish";
        /**
         * The field cannot be named continue because that is a reserved word in Java. Its value is
         * still "ew_continue", one of the places where field name and value do not follow the same
         * pattern.
         */
        public static final String continueLabel                       = "ew_continue";
        public static final String exitGame                            = "ew_exit_game";
        public static final String bindCancel                          = "ew_bind_cancel";
        public static final String bindFail                            = "ew_bind_fail";
        /**
         * uaTitle and uaContent are used exactly as written, and their values mirror the field
         * names with the "ew_" prefix.
         */
        public static final String uaTitle                             = "ew_ua_title";
        public static final String uaContent                           = "ew_ua_content";
        public static final String adVideoRequestingTip                = "ew_ad_video_requesting_tip";
        public static final String reviewTitle                         = "ew_review_title";
        public static final String reviewContent                       = "ew_review_content";
        public static final String reviewSubmit                        = "ew_review_submit";
        public static final String reviewRefuse                        = "ew_review_refuse";
        /**
         * Inheritance keys are split between this run, the one starting at inheritanceCancel, the
         * one at setInheritanceSuccess, and inheritanceTip at the top of the class. Check all four
         * places before adding or renaming one.
         */
        public static final String setInheritanceCode                  = "ew_set_inheritance_code";
        public static final String loginWithInheritanceCode            = "ew_login_with_inheritance_code";
        public static final String idTitle                             = "ew_id_title";
        public static final String inheritanceIdInput                  = "ew_inheritance_id_input";
        public static final String inheritanceCodeInput                = "ew_inheritance_code_input";
        public static final String inheritanceCodeConfirm              = "ew_inheritance_code_confirm";
        public static final String inheritanceCodeRule                 = "ew_inheritance_code_rule";
        public static final String inheritanceId                       = "ew_inheritance_id";
        public static final String inheritanceCode                     = "ew_inheritance_code";
        public static final String inheritanceSubmit                   = "ew_inheritance_submit";
        public static final String loginWithTwitter                    = "ew_login_with_twitter";
        public static final String loginGuest                          = "ew_login_guest";
        public static final String exitTip                             = "ew_exit_tip";
        public static final String goToBind                            = "ew_go_to_bind";
        public static final String goOnPlaying                         = "ew_go_on_playing";
        public static final String exitGameTitle                       = "ew_exit_game_title";
        public static final String exitGameContent                     = "ew_exit_game_content";
        /**
         * permissionRationalTips and permissionMissingTips have ExternalStorage counterparts a few
         * lines down, which add a third, "Before", variant. The general set has no "before" key;
         * permissionTipsInit is the remaining general tip.
         */
        public static final String permissionDialogTitle               = "ew_permission_dialog_title";
        public static final String permissionDialogRequest             = "ew_permission_dialog_request";
        public static final String permissionDialogSetting             = "ew_permission_dialog_setting";
        public static final String permissionRationalTips              = "ew_permission_rational_tips";
        public static final String permissionMissingTips               = "ew_permission_missing_tips";
        public static final String permissionTipsInit                  = "ew_permission_tips_init";
        public static final String permissionTipsBeforeExternalStorage    = "ew_permission_tips_before_external_storage";
        public static final String permissionTipsRationalExternalStorage  = "ew_permission_tips_rational_external_storage";
        public static final String permissionTipsMissingExternalStorage   = "ew_permission_tips_missing_external_storage";

        /**
         * These two login-failure errors are separate from the signInWith...FailTitle keys further
         * down. A provider can have both an error text and a failure title.
         */
        public static final String errorGoogleLoginFail                = "ew_error_google_login_fail";
        public static final String errorFacebookLoginFail              = "ew_error_facebook_login_fail";

        /**
         * Each provider has connectWith..., loginWith... and ...Bound keys, but their placement
         * varies. connectWithApple is the last field of this class, far from the other Apple keys,
         * and the Twitter and Line sets start at connectWithThirdPartyAccount.
         */
        public static final String connectWithFacebook                 = "ew_connect_with_facebook";
        public static final String facebookBound                       = "ew_facebook_bound";
        public static final String googleBound                         = "ew_google_bound";
        public static final String connectWithGoogle                   = "ew_connect_with_google";
        public static final String loginWithFacebook                   = "ew_login_with_facebook";
        public static final String loginWithGoogle                     = "ew_login_with_google";

        public static final String switchAccount                       = "ew_switch_account";
        public static final String privacyPolicy                       = "ew_privacy_policy";
        public static final String loginWithApple                      = "ew_login_with_apple";
        public static final String appleBound                          = "ew_apple_bound";
        public static final String bindAppleSuccess                    = "ew_bind_apple_success";
        public static final String signInWithAppleFailTitle            = "ew_sign_in_with_apple_fail_title";
        public static final String connectWithAppleFailTitle           = "ew_connect_with_apple_fail_title";

        /**
         * The Naver block is the only one whose six provider keys sit together: connect, login,
         * bound, bind success and both failure titles.
         */
        public static final String connectWithNaver                    = "ew_connect_with_naver";
        public static final String loginWithNaver                      = "ew_login_with_naver";
        public static final String naverBound                          = "ew_naver_bound";
        public static final String bindNaverSuccess                    = "ew_bind_naver_success";
        public static final String signInWithNaverFailTitle            = "ew_sign_in_with_naver_fail_title";
        public static final String connectWithNaverFailTitle           = "ew_connect_with_naver_fail_title";

        /**
         * productInvalid and noSpecialItem have no "error" segment, while errorPayValidateFail
         * does. errorPayValidateFail is also a separate key from errorGooglePayValidateFail.
         */
        public static final String productInvalid                      = "ew_product_invalid";
        public static final String errorPayValidateFail                = "ew_error_pay_validate_fail";
        public static final String noSpecialItem                       = "ew_no_special_item";

        public static final String inheritanceCancel                   = "ew_inheritance_cancel";
        public static final String inheritanceLogin                    = "ew_inheritance_login";
        public static final String errorInheritanceEmpty               = "ew_error_inheritance_empty";
        public static final String errorInheritanceInvalid             = "ew_error_inheritance_invalid";
        public static final String errorInheritanceLoginFail           = "ew_error_inheritance_login_fail";
        public static final String errorInheritanceSetFail             = "ew_error_inheritance_set_fail";
        public static final String errorInheritanceDifferent           = "ew_error_inheritance_different";


        /**
         * setInheritanceSuccess, idCopySuccess and the generic copySuccess are three different
         * keys. Choosing one over another changes which text is looked up, not any behavior in
         * this class.
         */
        public static final String setInheritanceSuccess               = "ew_set_inheritance_success";
        public static final String idCopySuccess                       = "ew_id_copy_success";

        public static final String inheritanceLimit                     = "ew_inheritance_limit";

        /**
         * This value, "ew_connect_with_third_party_account", differs from
         * DrawableIds.connectWithThirdParty, which ends at "_party". The two groups do not share
         * this name.
         */
        public static final String connectWithThirdPartyAccount        = "ew_connect_with_third_party_account";
        public static final String connectWithTwitter                  = "ew_connect_with_twitter";
        public static final String twitterBound                        = "ew_twitter_bound";
        public static final String connectWithLine                     = "ew_connect_with_line";
        public static final String loginWithLine                       = "ew_login_with_line";
        public static final String lineBound                           = "ew_line_bound";
        public static final String bindLineSuccess                     = "ew_bind_line_success";
        public static final String connectWithLineFailTitle            = "ew_connect_with_line_fail_title";
        /**
         * Together with the Apple and Naver entries above, these lines give each of the six
         * providers one connectWith...FailTitle and one signInWith...FailTitle key.
         */
        public static final String connectWithTwitterFailTitle         = "ew_connect_with_twitter_fail_title";
        public static final String connectWithFacebookFailTitle        = "ew_connect_with_facebook_fail_title";
        public static final String connectWithGoogleFailTitle          = "ew_connect_with_google_fail_title";
        public static final String signInWithLineFailTitle             = "ew_sign_in_with_line_fail_title";
        public static final String signInWithTwitterFailTitle          = "ew_sign_in_with_twitter_fail_title";
        public static final String signInWithFacebookFailTitle         = "ew_sign_in_with_facebook_fail_title";
        public static final String signInWithGoogleFailTitle           = "ew_sign_in_with_google_fail_title";
        public static final String connectWithApple                    = "ew_connect_with_apple";
    }

    /**
     * titleBar here has the same value as ViewIds.titleBar. Only the group the caller picks
     * separates the layout name from the view name.
     */
    public static final class LayoutIds {
        public static final String titleBar               = "ew_title_bar";
        public static final String activityUserCenter     = "ew_activity_user_center";
        public static final String activityBind           = "ew_activity_bind";
        public static final String activitySwitchAccount  = "ew_activity_switch_account";
        public static final String dialog                 = "ew_dialog";
        public static final String activityCommonWeb      = "ew_activity_common_web";
        /**
         * dialog and dialogDualBtn are separate names. dialogDualBtn's value is not derived from
         * dialog's at runtime, so renaming one leaves the other intact.
         */
        public static final String dialogDualBtn          = "ew_dialog_dual_btn";
        public static final String activityGooglePayRecordValidate = "ew_activity_google_pay_record_validate";
        public static final String loading                = "ew_loading";
        public static final String activityAutoLogin      = "ew_activity_auto_login";
        public static final String activityUserAgreement  = "ew_activity_user_agreement";

        /**
         * dialogWp and dialogCz are used exactly as named. Their values add only the "ew_" prefix
         * and underscores.
         */
        public static final String dialogWp               = "ew_dialog_wp";
        public static final String dialogCz               = "ew_dialog_cz";
        public static final String buttonItem             = "ew_button_item";
        /**
         * The two inheritance layouts pair with the inheritance text keys in StringIds by name
         * only. No field here refers to another.
         */
        public static final String activityInheritanceLogin = "ew_activity_inheritance_login";
        public static final String activityInheritanceSet = "ew_activity_inheritance_set";
    }

    /**
     * Six values here, for switchLogo, titleBack, inheritanceLogo, iyaLogo, closeBtn and csLogo,
     * are identical to same-named fields in ViewIds. A caller resolving one of these strings must
     * supply the group itself.
     */
    public static final class DrawableIds {
        public static final String selectorBtnBlue                 = "ew_selector_btn_blue";
        public static final String selectorBtnEffectsWhite         = "ew_selector_btn_effects_white";
        public static final String selectorCenterOfficialLinkBtn   = "ew_selector_center_official_link_btn";
        public static final String selectorCenterCustomServiceBtn  = "ew_selector_center_custom_service_btn";
        public static final String selectorBtnEffectsBottomCorner  = "ew_selector_btn_effects_bottom_corner";
        public static final String loadingLoginBg                  = "ew_loading_login_bg";
        public static final String selectorBtnEffects              = "ew_selector_btn_effects";
        public static final String shapeWebBg                      = "ew_shape_web_bg";
        public static final String selectorBtnEffectsBlue          = "ew_selector_btn_effects_blue";
        public static final String selectorBtnGray                 = "ew_selector_btn_gray";
        public static final String shapeBtnBg                      = "ew_shape_btn_bg";
        public static final String shapeIdBg                       = "ew_shape_id_bg";
        public static final String selectorBtnCopy                 = "ew_selector_btn_copy";
        public static final String shapeTextBg                     = "ew_shape_text_bg";
        public static final String shapeLoadingBg                  = "ew_shape_loading_bg";
        public static final String selectorBtnNormal               = "ew_selector_btn_normal";
        public static final String selectorCenterCloseBtn          = "ew_selector_center_close_btn";
        public static final String userCenterItemCustomService     = "ew_user_center_item_custom_service";
        public static final String switchLogo     = "ew_switch_logo";
        public static final String btnBluePressed                  = "ew_btn_blue_pressed";
        public static final String titleBack                       = "ew_title_back";
        /**
         * Enabled/disabled logo pairs use two word orders: lineLogoDisable, naverLogoDisable and
         * googleLogoDisable put the provider first, while logoAppleDisable, logoTwitterDisable and
         * logoFacebookDisable put "logo" first. Each value copies its field's order, so search for
         * both forms.
         */
        public static final String lineLogoDisable                  = "ew_line_logo_disable";
        public static final String closeBtnPressed                 = "ew_close_btn_pressed";
        public static final String inheritanceLogo                 = "ew_inheritance_logo";

        /**
         * From here on the fields follow no alignment or order. Pairs such as btnWhiteNormal and
         * btnWhitePressed, or copyNormal and copyPressed, sit far apart.
         */
        public static final String titleClose = "ew_title_close";
        public static final String logoAppleDisable = "ew_logo_apple_disable";
        public static final String btnWhiteNormal = "ew_btn_white_normal";
        public static final String userCenterItemOfficialLink = "ew_user_center_item_official_link";
        public static final String userCenterItemTwitter = "ew_user_center_item_twitter";
        public static final String naverLogoDisable = "ew_naver_logo_disable";
        public static final String iyaLogo = "ew_iya_logo";
        public static final String logoTwitterDisable  = "ew_logo_twitter_disable";
        /**
         * userCenterItemTwitter, userCenterItemTwitterUnbind and userCenterItemTwitterBound are
         * three independent keys. Nothing in this class selects between them.
         */
        public static final String userCenterItemTwitterUnbind = "ew_user_center_item_twitter_unbind";
        public static final String loginTouristLogo  = "ew_login_tourist_logo";
        public static final String loginBtnTwitter = "ew_login_btn_twitter";
        public static final String copyNormal = "ew_copy_normal";
        public static final String rightArrow = "ew_right_arrow";
        public static final String btnWhitePressed = "ew_btn_white_pressed";
        public static final String closeBtn = "ew_close_btn";
        public static final String googleLogoDisable = "ew_google_logo_disable";
        public static final String userCenterItemTwitterBound = "ew_user_center_item_twitter_bound";
        public static final String shapeBtnDisabled = "ew_shape_btn_disabled";
        public static final String selectorBtnFacebook = "ew_selector_btn_facebook";
        public static final String shapeDialogBg = "ew_shape_dialog_bg";
        public static final String shapeMainBg = "ew_shape_main_bg";
        public static final String selectorCenterTwitterBtn = "ew_selector_center_twitter_btn";
        public static final String selectorSmallBtnEffectsBlue = "ew_selector_small_btn_effects_blue";
        public static final String selectorCenterSwitchBtn = "ew_selector_center_switch_btn";
        public static final String csLogo = "ew_cs_logo";
        public static final String googleLogoEnable = "ew_google_logo_enable";
        public static final String lineLogoEnable = "ew_line_logo_enable";
        public static final String btnDisable = "ew_btn_disable";
        /**
         * switchAccountBtn and switchAccountBtnPressed, like closeBtn and closeBtnPressed, are
         * linked only by a shared stem in their literals.
         */
        public static final String switchAccountBtnPressed = "ew_switch_account_btn_pressed";
        public static final String loginBtnTourist = "ew_login_btn_tourist";
        public static final String btnBlueNormal = "ew_btn_blue_normal";
        public static final String connectWithThirdParty = "ew_connect_with_third_party";
        public static final String logoAppleEnable = "ew_logo_apple_enable";
        public static final String alertGreen = "ew_alert_green";
        public static final String logoFacebookEnable = "ew_logo_facebook_enable";
        public static final String logoTwitterEnable = "ew_logo_twitter_enable";
        public static final String loginTwitterLogo = "ew_login_twitter_logo";
        public static final String alertRed = "ew_alert_red";
        public static final String titleRefresh = "ew_title_refresh";
        public static final String loadingRotate = "ew_loading_rotate";
        public static final String switchAccountBtn = "ew_switch_account_btn";
        public static final String copyPressed = "ew_copy_pressed";
        public static final String logoFacebookDisable = "ew_logo_facebook_disable";
        public static final String naverLogoEnable = "ew_naver_logo_enable";
    }

    /**
     * Four animation names. animWebRealProgress and animWebFakeProgress are distinct strings, and
     * the class defines no relation between them.
     */
    public static final class AnimIds {
        public static final String animWebRealProgress         = "ew_anim_web_real_progress";
        public static final String animLoading                 = "ew_anim_loading";
        public static final String animLoadingLogin            = "ew_anim_loading_login";
        public static final String animWebFakeProgress         = "ew_anim_web_fake_progress";

    }

    /**
     * View names. switchLogo through csLogo below repeat DrawableIds values, titleBar repeats
     * LayoutIds.titleBar, and inheritanceTip, privacyPolicyBtn and termOfUseBtn repeat StringIds
     * values.
     */
    public static final class ViewIds {

        /**
         * These first six lines are written without aligned spacing. Their values still follow the
         * same "ew_" plus underscore form as the rest.
         */
        public static final String switchLogo ="ew_switch_logo";
        public static final String titleBack ="ew_title_back";
        public static final String inheritanceLogo ="ew_inheritance_logo";
        public static final String iyaLogo ="ew_iya_logo";
        public static final String closeBtn ="ew_close_btn";
        public static final String rootView                 = "ew_root_view";
        public static final String csLogo                 = "ew_cs_logo";
        /**
         * Each of the six providers, facebook, google, line, twitter, naver and apple, has a
         * ...Btn, ...Logo and ...BtnTv triple with parallel values. A new provider would need all
         * three.
         */
        public static final String facebookBtn              = "ew_facebook_btn";
        public static final String facebookLogo              = "ew_facebook_logo";
        public static final String facebookBtnTv             = "ew_facebook_btn_tv";
        public static final String googleBtn                 = "ew_google_btn";
        public static final String googleLogo                 = "ew_google_logo";
        public static final String googleBtnTv             = "ew_google_btn_tv";

        public static final String lineBtn                 = "ew_line_btn";
        public static final String lineLogo                 = "ew_line_logo";
        public static final String lineBtnTv             = "ew_line_btn_tv";

        public static final String twitterBtn                 = "ew_twitter_btn";
        public static final String twitterLogo                 = "ew_twitter_logo";
        public static final String twitterBtnTv             = "ew_twitter_btn_tv";

        public static final String naverBtn                 = "ew_naver_btn";
        public static final String naverLogo                 = "ew_naver_logo";
        public static final String naverBtnTv             = "ew_naver_btn_tv";


        public static final String appleBtn                 = "ew_apple_btn";
        public static final String appleLogo                 = "ew_apple_logo";
        public static final String appleBtnTv             = "ew_apple_btn_tv";

        /**
         * Dialog parts. Right, left and mid buttons are three separate keys, and the numbered
         * dialogBtn1 to dialogBtn4 further down are another set with different values.
         */
        public static final String dialogTitle              = "ew_dialog_title";
        public static final String dialogMessage            = "ew_dialog_message";
        public static final String dialogRightBtn           = "ew_dialog_right_btn";
        public static final String dialogLeftBtn            = "ew_dialog_left_btn";
        public static final String dialogMidBtn             = "ew_dialog_mid_btn";
        public static final String titleBar                 = "ew_title_bar";
        public static final String progressBar              = "ew_progress_bar";
        public static final String webView                  = "ew_web_view";
        /**
         * guildLine is used exactly as named. Its value is "ew_guild_line", and a lookup must use
         * that exact spelling.
         */
        public static final String guildLine                = "ew_guild_line";
        /**
         * inputIdTip and idEt, then inputCodeTip and codeEt, pair a tip with an input by name
         * only.
         */
        public static final String inputIdTip                = "ew_input_id_tip";
        public static final String idEt                = "ew_id_et";
        public static final String inputCodeTip                = "ew_input_code_tip";
        public static final String codeEt                = "ew_code_et";
        public static final String submitBtn                = "ew_submit_btn";

        /**
         * codeInputTip is a separate key from inputCodeTip above, with the words reversed, and
         * both exist. codeConfirmTip and codeConfirmEt extend the code pair with a confirmation
         * field.
         */
        public static final String codeInputTip              = "ew_code_input_tip";
        public static final String codeConfirmTip            = "ew_code_confirm_tip";
        public static final String codeConfirmEt             = "ew_code_confirm_et";

        /**
         * The user-center entries mostly come as a container plus its text, such as inheritanceBtn
         * with inheritanceBtnTv, or switchBtn with switchBtnTv and switchRightArrow. Only the
         * shared stem links each set.
         */
        public static final String inheritanceTip = "ew_inheritance_tip";
        public static final String idBar = "ew_id_bar";
        public static final String idTv = "ew_id_tv";
        public static final String idCopyBtn = "ew_id_copy_btn";
        public static final String inheritanceBtn = "ew_inheritance_btn";
        public static final String inheritanceBtnTv = "ew_inheritance_btn_tv";
        public static final String bindBtn = "ew_bind_btn";
        public static final String bindBtnTv = "ew_bind_btn_tv";
        public static final String switchBtn = "ew_switch_btn";
        public static final String switchBtnTv = "ew_switch_btn_tv";
        public static final String switchRightArrow = "ew_switch_right_arrow";
        public static final String csBtn = "ew_cs_btn";
        public static final String csBtnTv = "ew_cs_btn_tv";
        public static final String csRightArrow = "ew_cs_right_arrow";
        public static final String privacyPolicyBtn = "ew_privacy_policy_btn";
        public static final String termOfUseBtn = "ew_term_of_use_btn";

        /**
         * Four title-bar parts: one left image, one centre text and two right images.
         * titleBarRightSecondIv is separate from titleBarRightIv.
         */
        public static final String titleBarLeftIv = "ew_title_bar_left_iv";
        public static final String titleBarCenterTv = "ew_title_bar_center_tv";
        public static final String titleBarRightIv = "ew_title_bar_right_iv";
        public static final String titleBarRightSecondIv = "ew_title_bar_right_second_iv";

        /**
         * Split lines and dialog buttons alternate from 1 to 4. The digit becomes its own segment
         * in the value, so splitLine1 gives "ew_split_line_1".
         */
        public static final String splitLine1 = "ew_split_line_1";
        public static final String dialogBtn1 = "ew_dialog_btn_1";
        public static final String splitLine2 = "ew_split_line_2";
        public static final String dialogBtn2 = "ew_dialog_btn_2";
        public static final String splitLine3 = "ew_split_line_3";
        public static final String dialogBtn3 = "ew_dialog_btn_3";
        public static final String splitLine4 = "ew_split_line_4";
        public static final String dialogBtn4 = "ew_dialog_btn_4";

        /**
         * Loading-screen parts. webViewBg is declared here but its value is independent of webView
         * above.
         */
        public static final String loadingBg = "ew_loading_bg";
        public static final String loadingProgressBar = "ew_loading_progress_bar";
        public static final String loadingTipTv = "ew_loading_tip_tv";
        public static final String webViewBg = "ew_web_view_bg";

        /**
         * cancelBtn, firstBtn and secondBtn are separate from the dialogLeftBtn and dialogRightBtn
         * keys above. Which set a screen uses depends on the names in its own layout.
         */
        public static final String cancelBtn = "ew_cancel_btn";
        public static final String tipTitleTv = "ew_tip_title_tv";
        public static final String firstBtn = "ew_first_btn";
        public static final String secondBtn = "ew_second_btn";
        public static final String tipTv = "ew_tip_tv";
        /**
         * listView, itemIv and itemTv close the class. Like every value here they are plain
         * constants, so adding entries never changes the meaning of existing ones.
         */
        public static final String listView = "ew_list_view";
        public static final String itemIv = "ew_item_iv";
        public static final String itemTv = "ew_item_tv";
    }
}
