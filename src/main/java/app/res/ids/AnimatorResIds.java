/*
 * Maps animator entry names to int identifiers kept as public static final fields. The values rise
 * in declaration order from 2130837506 to 2130837522, and 2130837509 and 2130837510 are not used.
 */
package app.res.ids;

public final class AnimatorResIds {
    /**
     * Private, so the class is never instantiated; with final it offers nothing but its static
     * fields.
     */
    private AnimatorResIds() {
    }

    public static final int design_appbar_state_list_animator = 2130837506;
    public static final int design_fab_hide_motion_spec;
    public static final int design_fab_show_motion_spec;
    public static final int mtrl_btn_state_list_anim = 2130837511;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837512;
    public static final int mtrl_card_state_list_anim = 2130837513;
    public static final int mtrl_chip_state_list_anim = 2130837514;
    public static final int mtrl_extended_fab_change_size_motion_spec;
    public static final int mtrl_extended_fab_hide_motion_spec;
    public static final int mtrl_extended_fab_show_motion_spec;
    public static final int mtrl_extended_fab_state_list_animator = 2130837518;
    public static final int mtrl_fab_hide_motion_spec = 2130837519;
    public static final int mtrl_fab_show_motion_spec = 2130837520;
    public static final int mtrl_fab_transformation_sheet_collapse_spec;
    public static final int mtrl_fab_transformation_sheet_expand_spec;

    static {
        // Each blank final above must be assigned exactly once here or compilation fails. These
        // are not compile-time constants, so readers fetch them at run time, which initializes
        // this class, and they cannot serve as switch case labels.
        design_fab_hide_motion_spec = 2130837507;
        design_fab_show_motion_spec = 2130837508;
        mtrl_extended_fab_change_size_motion_spec = 2130837515;
        mtrl_extended_fab_hide_motion_spec = 2130837516;
        mtrl_extended_fab_show_motion_spec = 2130837517;
        mtrl_fab_transformation_sheet_collapse_spec = 2130837521;
        mtrl_fab_transformation_sheet_expand_spec = 2130837522;
    }
}
