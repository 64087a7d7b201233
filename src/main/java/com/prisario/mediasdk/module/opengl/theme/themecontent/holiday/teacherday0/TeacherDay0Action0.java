package com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * Clip action of the theme's action list (created from its class), with the base clip motion.
 */
public class TeacherDay0Action0 extends BaseAction {
    public TeacherDay0Action0() {
        super(0, 0, 0);
    }
}
