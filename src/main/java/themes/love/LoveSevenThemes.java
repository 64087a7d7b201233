/*
 * Gives ActionFactory a fixed, ordered list of five theme classes, which getThemes returns.
 */
package themes.love;

import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeFive;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeFour;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeOne;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeThree;
import com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7.LoveSevenThemeTwo;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class LoveSevenThemes extends ActionFactory.ActionListProvider {

    /**
     * Arrays.asList builds a fixed-size list, and every getThemes call returns this same instance,
     * so callers cannot add or remove entries.
     */
    private static final List THEMES = Arrays.asList(LoveSevenThemeOne.class, LoveSevenThemeTwo.class, LoveSevenThemeThree.class,
            LoveSevenThemeFour.class, LoveSevenThemeFive.class);

    @Override
    public List getThemes() {
        return THEMES;
    }
}
