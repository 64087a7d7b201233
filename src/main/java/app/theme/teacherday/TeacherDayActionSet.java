/*
 * Supplies the action classes for the teacher day set as a fixed list of eight entries.
 * TeacherDay0Action0 appears four times and TeacherDay0Action1 and TeacherDay0Action3 twice each,
 * in the order 0, 0, 1, 1, 0, 0, 3, 3.
 */
package app.theme.teacherday;

import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay0Action0;
import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay0Action1;
import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay0Action3;

import java.util.List;

import app.theme.render.ActionFactory;
import app.util.ListUtils;

public final class TeacherDayActionSet extends ActionFactory.ActionListProvider {
    private final List actionClasses =
            ListUtils.listOf(TeacherDay0Action0.class, TeacherDay0Action0.class, TeacherDay0Action1.class,
                    TeacherDay0Action1.class, TeacherDay0Action0.class, TeacherDay0Action0.class, TeacherDay0Action3.class
                    , TeacherDay0Action3.class);


    /**
     * Returns the same list instance on every call rather than a new list.
     */
    @Override
    public List getActionClasses() {
        return actionClasses;
    }
}
