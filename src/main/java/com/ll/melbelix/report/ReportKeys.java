/*
 * Gathers event name strings as constants on a source-retained annotation type. Fields of an
 * annotation type are implicitly public, static and final, so the explicit final adds nothing, and
 * compile-time constant values are inlined where used. Each value has four underscore-separated
 * parts: a page word, an element word, the index 0 and an action. This matches the order in which
 * BaseReporter builds its ids from page, event name, index and action.
 */
package com.ll.melbelix.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportKeys {
    /**
     * Each value is its constant's name in lower case, and every last part here is show, click or
     * time.
     */
    final String BOOKRACK_ALL_0_SHOW = "bookrack_all_0_show";
    final String DIRECTORY_ALL_0_SHOW = "directory_all_0_show";
    final String DIRECTORY_CHAPTER_0_CLICK = "directory_chapter_0_click";
    final String SEARCH_ALL_0_SHOW = "search_all_0_show";
    final String FICTIONINFO_ALL_0_TIME = "fictioninfo_all_0_time";
    final String SEARCH_HIS_0_CLICK = "search_his_0_click";
    final String SELECTPAGE_SKIP_0_CLICK = "selectpage_skip_0_click";
    final String SELECTPAGE_SJLX_0_CLICK = "selectpage_sjlx_0_click";
    final String ABOUTUS_JCGX_0_CLICK = "aboutus_jcgx_0_click";
    final String QUITTC_TCTC_0_SHOW = "quittc_tctc_0_show";
    final String QUITTC_TCTC_0_CLICK = "quittc_tctc_0_click";
    final String DIRECTORY_NRJJ_0_CLICK = "directory_nrjj_0_click";
    final String SEARCH_ALL_0_TIME = "search_all_0_time";
    final String BOOKRACK_CABJ_0_CLICK = "bookrack_cabj_0_click";
    final String SEARCH_RES_0_SHOW = "search_res_0_show";
    final String SEARCH_HISCAN_0_CLICK = "search_hiscan_0_click";
    final String BOOKRACK_BOOKLIST_0_CLICK = "bookrack_booklist_0_click";
    final String FICTIONINFO_FXHY_0_CLICK = "fictioninfo_fxhy_0_click";
    final String FICTIONINFO_KGZBSDRHHK_0_SHOW = "fictioninfo_kgzbsdrhhk_0_show";
    final String SEARCH_RES_0_CLICK = "search_res_0_click";
    final String SEARCH_NORES_0_SHOW = "search_nores_0_show";
    final String BOOKRACK_BOOKLIST_0_SHOW = "bookrack_booklist_0_show";

    /**
     * This block holds only click events, for the bookrack and fictioninfo pages.
     */
    final String BOOKRACK_GIFT_0_CLICK = "bookrack_gift_0_click";
    final String BOOKRACK_NOTICE_0_CLICK = "bookrack_notice_0_click";
    final String BOOKRACK_RECREAD_0_CLICK = "bookrack_recread_0_click";
    final String BOOKRACK_SEARCH_0_CLICK = "bookrack_search_0_click";
    final String FICTIONINFO_KGZBSDRHHK_0_CLICK = "fictioninfo_kgzbsdrhhk_0_click";
    final String FICTIONINFO_KSYD_0_CLICK = "fictioninfo_ksyd_0_click";
    final String FICTIONINFO_CKZJ_0_CLICK = "fictioninfo_ckzj_0_click";
    final String BOOKRACK_CANCEL_0_CLICK = "bookrack_cancel_0_click";
    final String BOOKRACK_LIBRARY_0_CLICK = "bookrack_library_0_click";
    final String FICTIONINFO_JRSJ_0_CLICK = "fictioninfo_jrsj_0_click";

    /**
     * This block mixes actions, including the all-element time entries for bookrack and directory.
     */
    final String SEARCH_SSAN_0_CLICK = "search_ssan_0_click";
    final String BOOKRACK_ALL_0_TIME = "bookrack_all_0_time";
    final String FICTIONINFO_ALL_0_SHOW = "fictioninfo_all_0_show";
    final String DIRECTORY_ALL_0_TIME = "directory_all_0_time";
    final String BOOKRACK_TASK_0_CLICK = "bookrack_task_0_click";
    final String BOOKRACK_TXDL_0_CLICK = "bookrack_txdl_0_click";
    final String FICTIONINFO_SQAN_0_CLICK = "fictioninfo_sqan_0_click";
    final String FICTIONINFO_RETURN_0_CLICK = "fictioninfo_return_0_click";
    final String BOOKRACK_PERSONAL_0_CLICK = "bookrack_personal_0_click";

    /**
     * Share click on the fictioninfo page, kept in its own block.
     */
    final String FICTIONINFO_SHARE_0_CLICK = "fictioninfo_share_0_click";
}
