/*
 * Supplies the renderer with the three Teacher's Day action classes, in a fixed order, through the
 * ActionListProvider hook.
 */
package app.theme.holiday;

import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay1Action0;
import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay1Action1;
import com.prisario.mediasdk.module.opengl.theme.themecontent.holiday.teacherday0.TeacherDay1Action2;

import java.util.List;

import app.theme.render.ActionFactory.ActionListProvider;

import app.util.ListUtils;

/**
 * 模板 "Teacher's Day".
 */
public final class TeacherDayActionProvider extends ActionListProvider {

	@Override public List getActionClasses() {
		return actionClasses;
	}

	/**
	 * Built once per provider instance; getActionClasses hands back this same list on every call,
	 * in the listed order.
	 */
	private final List actionClasses = ListUtils.listOf( new Class[]{ TeacherDay1Action0.class, TeacherDay1Action1.class, TeacherDay1Action2.class } );
}
