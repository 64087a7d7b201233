/*
 * Answers whether a template id is in a fixed built-in list. The list becomes a static set once,
 * when the class loads. Checks go through the single INSTANCE, because the private constructor
 * allows no other instances. A null id is rejected before the set is consulted.
 */
package com.prisario.videoeditor.utils;

import java.util.Set;

import up.BorderTypes;

/**
 * 判断模板 id 是否在固定列表中
 */
public final class TemplateIdFilter {
    /**
     * Order and grouping in this array do not affect lookup; to allow a new template, add its
     * exact id string here.
     */
    private static final Set validIds = BorderTypes.setOf(new String[]{"childrenday12", "childrenday13", "childrenday14", "childrenday15", "christmas27", "christmas28", "christmas29", "christmas30", "fatherday5", "fatherday6", "fatherday7", "fatherday8", "halloween15", "halloween16", "halloween17", "halloween18", "motherday33", "motherday34", "motherday35", "newyear29", "newyear30", "newyear31", "newyear32", "thanksgiving5", "thanksgiving6", "thanksgiving7", "thanksgiving8", "valentine39", "valentine41", "life7", "life10", "motherday18", "motherday21", "motherday22", "motherday23", "motherday24", "motherday25", "motherday26", "newyear7", "newyear20", "sport4", "sport5", "sport6", "sport7", "travel29", "travel30", "travel31", "daily19", "daily20", "daily21", "newyear9", "newyear10", "life11", "newyear4", "motherday27", "sport3", "christmas21", "christmas22", "newyear6", "newyear8", "travel27", "daily7", "daily8", "life8", "travel21", "valentine26", "common17", "common20", "common22", "common24", "holiday23", "holiday32", "common29", "holiday26", "holiday29", "newyear3", "newyear5", "christmas8", "common19", "common28", "holiday25", "holiday28", "common18", "common21", "common32", "holiday24", "common23", "common25", "common30", "common33", "newyear18", "newyear19", "common27", "halloween3", "motherday19", "holiday19", "holiday27", "motherday5", "christmas9", "motherday20", "food7", "travel23", "valentine19", "valentine17", "travel28", "daily6", "daily9", "daily10", "daily17", "greeting15", "greeting16", "greeting19", "travel14", "travel15", "travel22", "travel26", "motherday3", "christmas7", "newyear17", "baby4", "baby6", "christmas0", "common1", "common2", "daily1", "daily4", "daily5", "holiday30", "holiday31", "holiday33", "love7", "newyear2", "teacherday7", "teacherday8", "travel16", "travel17", "travel18", "travel19", "travel20", "valentine10", "valentine16", "wedding6", "wedding8", "childrenday4", "teacherday2", "christmas6", "christmas10", "christmas11", "christmas15", "christmas16", "daily2", "daily18", "food4", "food5", "food6", "greeting12", "greeting13", "greeting14", "greeting18", "halloween1", "halloween4", "halloween10", "motherday4", "newyear13", "travel25", "childrenday3", "teacherday10", "travel24", "birthday11", "birthday13", "birthday18", "birthday19", "celebration6", "holiday17", "love2", "travel2", "valentine12", "valentine13", "valentine15", "wedding9", "baby5", "baby7", "birthday12", "birthday14", "birthday15", "birthday16", "birthday17", "celebration7", "celebration8", "celebration9", "greeting2", "greeting3", "greeting4", "greeting5", "holiday1", "holiday2", "holiday8", "holiday9", "holiday10", "holiday14", "love1", "love3", "love4", "love5", "love6", "love8", "travel4", "travel5", "travel11", "travel12", "travel13", "valentine1", "valentine2", "valentine5", "valentine6", "valentine9", "valentine11", "valentine14", "wedding7", "wedding10"});

    /**
     * Shared instance; the class keeps no per-instance state, so every caller checks against the
     * same set.
     */
    public static final TemplateIdFilter INSTANCE = new TemplateIdFilter();

    private TemplateIdFilter() {
    }

    /**
     * Matches exactly by equals, so case and spelling matter: "christmas27" passes, while
     * "Christmas27" and "christmas1" do not.
     */
    public final boolean isValidId(String id) {
        return id != null && validIds.contains(id);

    }
}
