/*
 * Draws three child pages and a particle group inside an outer frame that rotates in, springs
 * during the stay phase and rotates out. initWidget creates the pages and init fits each one to
 * the surface. init also passes the next three bitmaps to the particle group, and drawWiget
 * renders everything. init dereferences the pages, so initWidget must run first.
 */
package app.theme.effects4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.SpringAction;

import java.util.List;

/*
  左、右、中三张页面分别滑入，其余三张图片交给 photoGroup 绘制
 */

public class ThreePageSlide extends ActionFrame {

    private ActionFrame leftPage;
    private ActionFrame rightPage;
    private ActionFrame centerPage;
    private ParticleRenderer photoGroup;

    public ThreePageSlide(int seed) {
        super(seed, 1200, 1800, 1200);
        stayAction = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAction = new MoveActionBuilder(1200).translate(0, -2.5f, 0, 0).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).build();
        outAction = new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).build();
        photoGroup = new ParticleRenderer();
    }

    @Override
    public void drawWiget() {
        leftPage.drawFrame();
        rightPage.drawFrame();
        centerPage.drawFrame();
        photoGroup.draw();
    }

    @Override
    public void init(Bitmap background, Bitmap backgroundBlur, List<Bitmap> list, int surfaceWidth, int surfaceHeight) {
        super.init(background, backgroundBlur, list, surfaceWidth, surfaceHeight);
        // Portrait surfaces give the side pages 3.0, landscape and square give 4.0, and the center
        // page below gets one less (2.0 or 3.0).
        float particleXZ = (surfaceWidth < surfaceHeight) ? 3.0f : 4.0f;
        leftPage.init(list.get(0), surfaceWidth, surfaceHeight);
        // The side pages mirror each other horizontally at -0.8 and 0.8 but sit at different
        // heights, 0.65 and 0.5, while the center is placed at 0.0, 0.9.
        leftPage.adjustScaling(surfaceWidth, surfaceHeight, list.get(0).getWidth(), list.get(0).getHeight(), -0.8f, 0.65f, particleXZ, particleXZ);
        particleXZ = (surfaceWidth < surfaceHeight) ? 3.0f : 4.0f;
        rightPage.init(list.get(1), surfaceWidth, surfaceHeight);
        rightPage.adjustScaling(surfaceWidth, surfaceHeight, list.get(1).getWidth(), list.get(1).getHeight(), 0.8f, 0.5f, particleXZ, particleXZ);
        centerPage.init(list.get(2), surfaceWidth, surfaceHeight);
        particleXZ = (surfaceWidth < surfaceHeight) ? 2.0f : 3.0f;
        centerPage.adjustScaling(surfaceWidth, surfaceHeight, list.get(2).getWidth(), list.get(2).getHeight(), 0.0f, 0.9f, particleXZ, particleXZ);
        // Indices 0 to 2 feed the pages and subList(3, 6) takes 3, 4 and 5, so fewer than six
        // bitmaps throws IndexOutOfBoundsException.
        photoGroup.setTextures(list.subList(3, 6));
    }

    @Override
    public void initWidget() {

        // All three pages share the true flag, widget mode, depth 0 and 1200 ms enter and
        // fade-out; only the entry translation differs.
        leftPage = new ActionFrame(seed, 1200, 0, 1200, true);
        leftPage.setEnterAnimation(new MoveActionBuilder(1200).translate(-1.0f, 0, 0, 0).setWidgetMode(true).setZView(0.0f).build());
        leftPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setWidgetMode(true).setZView(0.0f).build());
        leftPage.setZView(0);

        rightPage = new ActionFrame(seed, 1200, 0, 1200, true);
        rightPage.setEnterAnimation(new MoveActionBuilder(1200).translate(1.0f, 0, 0, 0).setWidgetMode(true).setZView(0.0f).build());
        rightPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setWidgetMode(true).setZView(0.0f).build());
        rightPage.setZView(0);
        centerPage = new ActionFrame(seed, 1200, 0, 1200, true);
        centerPage.setZView(0);
        centerPage.setEnterAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZView(0.0f).translate(0, 1.0f, 0, 0).build());
        centerPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setWidgetMode(true).setZView(0.0f).build());


    }

    @Override
    public void onDestroy() {
        // Releases the outer frame, then the three pages and the particle group made in the
        // constructor.
        super.onDestroy();
        leftPage.onDestroy();
        rightPage.onDestroy();
        centerPage.onDestroy();
        photoGroup.onDestroy();
    }
}
