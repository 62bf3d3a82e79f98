/*
 * Supplies a fixed integer id for each image name through one public static int field per name;
 * nothing here computes or looks anything up, so callers just read a field such as
 * DrawableIds.small_icon. The fields are static, so every part of the program shares the same
 * values and no call order is involved. Names are listed alphabetically, and their values rise
 * with that order, though not always by one. No two fields share a value, so an id read here
 * matches exactly one field.
 */
package app.resources;

/**
 * Being abstract with no constructor shown stops creation with new, and since every member is
 * static no instance is needed to read an id.
 */
public abstract class DrawableIds {
    /**
     * These fields are static but not final, so the Java compiler does not copy their values into
     * calling code as constants. Each read fetches the field when the code runs, and an assignment
     * anywhere changes what every later reader sees. The lowest id, 2131230872, is here, and the
     * next field is 2131231228, a gap of 356.
     */
    public static int bootsplash_logo = 2131230872;

    public static int ic_launcher_background = 2131231228;

    /**
     * Neighbouring ids need not differ by one: the field above is 2131231228 and this one is
     * 2131231237, a gap of 9, while this and the next field, 2131231237 and 2131231238, are
     * adjacent. One field's id can therefore never be derived from another's by adding an offset.
     */
    public static int ic_notification = 2131231237;

    public static int ic_onesignal_large_icon_default = 2131231238;

    public static int ic_stat_onesignal_default = 2131231241;

    public static int large_icon = 2131231269;

    /**
     * These two long underscore-joined names hold adjacent ids, 2131231507 and 2131231508, and
     * must be referenced exactly as spelled.
     */
    public static int node_modules_apprncore_lib_module_core_video_assets_images_cameraoff = 2131231507;

    public static int node_modules_apprncore_lib_module_core_video_assets_images_micoff = 2131231508;

    public static int rn_edit_text_material = 2131231548;

    /**
     * Between the field above (2131231548) and this one (2131231565) there is a gap of 17, and the
     * next field jumps again to 2131231570.
     */
    public static int small_icon = 2131231565;

    /**
     * From this field to the end of the class the ids form one unbroken run, each exactly one
     * above the one before. It goes from 2131231570 here to 2131231705 at the last field, which is
     * 136 fields (2131231705 − 2131231570 + 1). A name placed mid-run in alphabetical order with
     * unit steps kept would push every later value up by one.
     */
    public static int src_view_assets_images_auth_accounterror = 2131231570;

    public static int src_view_assets_images_auth_accountsuccess = 2131231571;

    public static int src_view_assets_images_auth_domainerror = 2131231572;

    public static int src_view_assets_images_auth_lock = 2131231573;

    public static int src_view_assets_images_auth_signupbackground = 2131231574;

    public static int src_view_assets_images_auth_sso_error = 2131231575;

    public static int src_view_assets_images_banner_importresultsbg = 2131231576;

    /**
     * This group of 24 fields runs from 2131231577 here to 2131231600 at the last entry with the
     * same prefix (2131231600 − 2131231577 + 1 = 24).
     */
    public static int src_view_assets_images_coach_assignmentcompleted = 2131231577;

    public static int src_view_assets_images_coach_beginning = 2131231578;

    public static int src_view_assets_images_coach_cancellation = 2131231579;

    public static int src_view_assets_images_coach_cancellationbg = 2131231580;

    public static int src_view_assets_images_coach_caregroup = 2131231581;

    public static int src_view_assets_images_coach_carenavigator = 2131231582;

    public static int src_view_assets_images_coach_carenavreco = 2131231583;

    public static int src_view_assets_images_coach_chatdisclaimer = 2131231584;

    public static int src_view_assets_images_coach_clinicalreco = 2131231585;

    public static int src_view_assets_images_coach_coachingreco = 2131231586;

    public static int src_view_assets_images_coach_confirmation = 2131231587;

    /**
     * This field and the one above are separate entries with adjacent ids, 2131231587 and
     * 2131231588, so choosing between them picks a different image.
     */
    public static int src_view_assets_images_coach_confirmationv2 = 2131231588;

    public static int src_view_assets_images_coach_earlysessionjoin = 2131231589;

    public static int src_view_assets_images_coach_emptyslot = 2131231590;

    public static int src_view_assets_images_coach_error = 2131231591;

    public static int src_view_assets_images_coach_explorecoaching = 2131231592;

    public static int src_view_assets_images_coach_graintexture = 2131231593;

    public static int src_view_assets_images_coach_helplinereco = 2131231594;

    public static int src_view_assets_images_coach_hi5 = 2131231595;

    public static int src_view_assets_images_coach_nudgecontact = 2131231596;

    public static int src_view_assets_images_coach_ornament = 2131231597;

    public static int src_view_assets_images_coach_sosbg = 2131231598;

    public static int src_view_assets_images_coach_twinkle = 2131231599;

    public static int src_view_assets_images_coach_viewallcardbg = 2131231600;

    public static int src_view_assets_images_daily_daily = 2131231601;

    public static int src_view_assets_images_defaultreact = 2131231602;

    public static int src_view_assets_images_dependents_email = 2131231603;

    public static int src_view_assets_images_dependents_unavailable = 2131231604;

    public static int src_view_assets_images_employeeoffboarding_accounttransfered = 2131231605;

    public static int src_view_assets_images_empty_no_content = 2131231606;

    public static int src_view_assets_images_empty_no_previous_coach = 2131231607;

    public static int src_view_assets_images_empty_no_results = 2131231608;

    /**
     * The numeric suffixes skip (3, 4, 6, 7, 9) while the ids still step by one, from 2131231609
     * here to 2131231613, so a suffix cannot be turned into an id arithmetically: suffix 9 gives
     * 2131231613, not 2131231609 + 6.
     */
    public static int src_view_assets_images_empty_no_results_3 = 2131231609;

    public static int src_view_assets_images_empty_no_results_4 = 2131231610;

    public static int src_view_assets_images_empty_no_results_6 = 2131231611;

    public static int src_view_assets_images_empty_no_results_7 = 2131231612;

    public static int src_view_assets_images_empty_no_results_9 = 2131231613;

    public static int src_view_assets_images_emptyslots = 2131231614;

    public static int src_view_assets_images_fallback = 2131231615;

    public static int src_view_assets_images_heart = 2131231616;

    /**
     * These five fields hold 2131231617 through 2131231621 in alphabetical order.
     */
    public static int src_view_assets_images_holistic_executive = 2131231617;

    public static int src_view_assets_images_holistic_financial = 2131231618;

    public static int src_view_assets_images_holistic_fitness = 2131231619;

    public static int src_view_assets_images_holistic_legal = 2131231620;

    public static int src_view_assets_images_holistic_nutrition = 2131231621;

    /**
     * This group of 19 fields runs from 2131231622 here to 2131231640.
     */
    public static int src_view_assets_images_home_adddetail = 2131231622;

    public static int src_view_assets_images_home_calendar = 2131231623;

    public static int src_view_assets_images_home_customhabit = 2131231624;

    public static int src_view_assets_images_home_defaultimage = 2131231625;

    public static int src_view_assets_images_home_idcard = 2131231626;

    public static int src_view_assets_images_home_lpaddbg = 2131231627;

    public static int src_view_assets_images_home_note = 2131231628;

    public static int src_view_assets_images_home_pi_v2 = 2131231629;

    public static int src_view_assets_images_home_picardbgv2 = 2131231630;

    public static int src_view_assets_images_home_recommloaderbg = 2131231631;

    public static int src_view_assets_images_home_requestsent = 2131231632;

    public static int src_view_assets_images_home_servicerecommcard = 2131231633;

    public static int src_view_assets_images_home_sotd_bg = 2131231634;

    public static int src_view_assets_images_home_stresscheckcardbg = 2131231635;

    public static int src_view_assets_images_home_success = 2131231636;

    public static int src_view_assets_images_home_triagingcardicon = 2131231637;

    public static int src_view_assets_images_home_trophy = 2131231638;

    public static int src_view_assets_images_home_update = 2131231639;

    public static int src_view_assets_images_home_viewrecommcard = 2131231640;

    public static int src_view_assets_images_inperson_clinicalempty = 2131231641;

    public static int src_view_assets_images_inperson_confirmation = 2131231642;

    public static int src_view_assets_images_inperson_inperson = 2131231643;

    public static int src_view_assets_images_inperson_pending = 2131231644;

    public static int src_view_assets_images_inperson_request = 2131231645;

    public static int src_view_assets_images_inperson_virtual = 2131231646;

    public static int src_view_assets_images_journal_handphone = 2131231647;

    public static int src_view_assets_images_journal_journallock = 2131231648;

    public static int src_view_assets_images_journal_journalsummary = 2131231649;

    public static int src_view_assets_images_journal_summarybanner = 2131231650;

    /**
     * These three fields with a shared leading name hold 2131231651, 2131231652 and 2131231653 and
     * are distinct entries.
     */
    public static int src_view_assets_images_logo = 2131231651;

    public static int src_view_assets_images_logo_large = 2131231652;

    public static int src_view_assets_images_logo_primary = 2131231653;

    public static int src_view_assets_images_mobilemockup = 2131231654;

    public static int src_view_assets_images_onboarding_exclamation = 2131231655;

    public static int src_view_assets_images_onboarding_hands = 2131231656;

    public static int src_view_assets_images_onboarding_loading = 2131231657;

    /**
     * Within this group only, suffix n maps to 2131231657 + n: suffix 1 is 2131231658 and suffix 4
     * is 2131231661. The group just below uses a different base, so the rule does not carry over.
     */
    public static int src_view_assets_images_onboarding_onboarding_1 = 2131231658;

    public static int src_view_assets_images_onboarding_onboarding_2 = 2131231659;

    public static int src_view_assets_images_onboarding_onboarding_3 = 2131231660;

    public static int src_view_assets_images_onboarding_onboarding_4 = 2131231661;

    public static int src_view_assets_images_onboarding_otplogin = 2131231662;

    /**
     * Here suffix n maps to 2131231662 + n: 1 gives 2131231663 and 3 gives 2131231665.
     */
    public static int src_view_assets_images_paywall_paywall_1 = 2131231663;

    public static int src_view_assets_images_paywall_paywall_2 = 2131231664;

    public static int src_view_assets_images_paywall_paywall_3 = 2131231665;

    public static int src_view_assets_images_plan_empty_history = 2131231666;

    public static int src_view_assets_images_plan_plancardbanner = 2131231667;

    public static int src_view_assets_images_plan_plancardbannersmall = 2131231668;

    public static int src_view_assets_images_plan_planresultbg = 2131231669;

    public static int src_view_assets_images_plan_plant = 2131231670;

    public static int src_view_assets_images_plan_prize = 2131231671;

    public static int src_view_assets_images_plan_prizebanner = 2131231672;

    public static int src_view_assets_images_plan_target = 2131231673;

    /**
     * These nine fields run from 2131231674 here to 2131231682.
     */
    public static int src_view_assets_images_reminders_bluebanner = 2131231674;

    public static int src_view_assets_images_reminders_breakfast = 2131231675;

    public static int src_view_assets_images_reminders_hardwork = 2131231676;

    public static int src_view_assets_images_reminders_lunchtime = 2131231677;

    public static int src_view_assets_images_reminders_moon = 2131231678;

    public static int src_view_assets_images_reminders_pluscircled = 2131231679;

    public static int src_view_assets_images_reminders_reminderbanner = 2131231680;

    public static int src_view_assets_images_reminders_remindersuccessbanner = 2131231681;

    public static int src_view_assets_images_reminders_sunrise = 2131231682;

    public static int src_view_assets_images_search_searchfailed = 2131231683;

    public static int src_view_assets_images_settings_profilev2 = 2131231684;

    public static int src_view_assets_images_settings_sheild = 2131231685;

    /**
     * These eight fields run from 2131231686 here to 2131231693.
     */
    public static int src_view_assets_images_soundbar_forward10 = 2131231686;

    public static int src_view_assets_images_soundbar_listen = 2131231687;

    public static int src_view_assets_images_soundbar_pause = 2131231688;

    public static int src_view_assets_images_soundbar_play = 2131231689;

    public static int src_view_assets_images_soundbar_read = 2131231690;

    public static int src_view_assets_images_soundbar_replay = 2131231691;

    public static int src_view_assets_images_soundbar_rewind10 = 2131231692;

    public static int src_view_assets_images_soundbar_sound = 2131231693;

    public static int src_view_assets_images_streak_calendar = 2131231694;

    public static int src_view_assets_images_streak_clock = 2131231695;

    public static int src_view_assets_images_streak_tree = 2131231696;

    public static int src_view_assets_images_subscription_organisation = 2131231697;

    /**
     * These five fields hold 2131231698 through 2131231702.
     */
    public static int src_view_assets_images_tabbar_care = 2131231698;

    public static int src_view_assets_images_tabbar_daily = 2131231699;

    public static int src_view_assets_images_tabbar_explore = 2131231700;

    public static int src_view_assets_images_tabbar_home = 2131231701;

    public static int src_view_assets_images_tabbar_profile = 2131231702;

    public static int src_view_assets_images_unmatch_calendar = 2131231703;

    public static int src_view_assets_images_unmatch_find = 2131231704;

    /**
     * At 2131231705 this is the highest id in the class, closing the unbroken run.
     */
    public static int src_view_assets_images_unmatch_unmatch = 2131231705;
}
