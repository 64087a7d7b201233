package birthday11.variants;

import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday11.BD11BaseExample;

/**
 * Second birthday11 clip: the photo drops in from above turning about Z. Enter and out take 1200 ms each and the stay the rest, as in Birthday11Theme; the
 * photo stays slightly enlarged (1.03) at depth -2.5 and fades out.
 */
public class Birthday11SecondTheme extends BD11BaseExample {

    public Birthday11SecondTheme(int duration) {
        super(duration, 1200, duration - 2400, 1200);
        stayAnimation = new MoveActionBuilder(duration - 2400).scale(1.03F, 1.03F).setZ(-2.5F).build();
        enterAnimation = new MoveActionBuilder(1200).scale(1.03F, 1.03F).translate(0, 1.5f, 0, 0).rotate(AnimateInfo.ROTATION.Z_ANXIS, -90f, 0).setZ(-2.5F).build();
        outAnimation = new MoveActionBuilder(1200).scale(1.03F, 1.03F).alpha(1, 0).setZ(-2.5F).build();
        setZView(-2.5F);
    }
}
