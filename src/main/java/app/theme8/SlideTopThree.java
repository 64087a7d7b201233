/*
 * Runs three frames under one theme action: the parent and the first two frames share the same
 * enter move and an exit with ORIENTATION.LEFT, while the third is an overlay that scales from
 * 0.01 to 1 around pivot (1, 0) and leaves with an alpha fade. init binds the first three bitmaps,
 * drawWiget draws second, first, then third, and onDestroy frees the parent and then the frames in
 * that same order.
 */
package app.theme8;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class SlideTopThree extends ThemeAction2 {

	private ActionFrame		firstPage;
	private ActionFrame		secondPage;
	private ActionFrame		thirdPage;

	public SlideTopThree( int _iStyle, boolean _bIsNoZaxis ){
		super( _iStyle, 1200, 2500, 1200 );
		// The third argument is 3f here where the other slides pass 1f; the 2500 matches the stay
		// value given to super and to every frame.
		stayAction = new StayAction( 2500, true, 3f, 0.1f, 1 );
		enterAnimation = new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 2, 0, 0 ).setOrientation( ORIENTATION.TOP ) );
		// Only the parent's exit adds setScale(1.1f, 1.1f); the frames' exits leave it out.
		outAnimation = new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 0, -2, 0 ).setOrientation( ORIENTATION.LEFT ).setScale( 1.1f, 1.1f ) );
		isNoZaxis = _bIsNoZaxis;

		firstPage = new ActionFrame( _iStyle, 1200, 2500, 1200, true );
		firstPage.setEnterAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 2, 0, 0 ).setOrientation( ORIENTATION.TOP ) ) );
		firstPage.setOutAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 0, -2, 0 ).setOrientation( ORIENTATION.LEFT ) ) );
		secondPage = new ActionFrame( _iStyle, 1200, 2500, 1200, true );
		secondPage.setEnterAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 2, 0, 0 ).setOrientation( ORIENTATION.TOP ) ) );
		secondPage.setOutAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 0, -2, 0 ).setOrientation( ORIENTATION.LEFT ) ) );
		thirdPage = new ActionFrame( _iStyle, 1200, 2500, 1200, true );
		thirdPage.setEnterAnimation( new MoveActionBuilder( 1200 ).setScale( 0.01f, 1 ).setOverlay( true ).setPivotX( 1 ).setPivotY( 0 ).build() );
		thirdPage.setOutAnimation( new MoveActionBuilder( 1200 ).setAlpha( 1, 0 ).setOverlay( true ).build() );

	}

	@Override public void drawWiget() {
		secondPage.drawFrame();
		firstPage.drawFrame();
		thirdPage.drawFrame();
	}

	@Override public void init(Bitmap foregallery, Bitmap inforgallery, List<Bitmap> datalist, int width, int height) {
		super.init( foregallery, inforgallery, datalist, width, height );
		firstPage.init( datalist.get( 0 ), width, height );
		firstPage.adjustPosition( width, height, datalist.get( 0 ).getWidth(), datalist.get( 0 ).getHeight(), ORIENTATION.TOP);
		secondPage.init( datalist.get( 1 ), width, height );
		// secondPage reuses the inherited pos vertices instead of being fitted to its bitmap.
		secondPage.setVertex( pos );
		thirdPage.init( datalist.get( 2 ), width, height );
		// The third frame is fitted into half the height by integer division: a view 1080 high
		// gives 540, and 1081 also gives 540; the last argument 1.2f is passed through to
		// adjustScaling.
		thirdPage.adjustScaling( width, height/2, datalist.get( 2 ).getWidth(), datalist.get( 2 ).getHeight(), ORIENTATION.BOTTOM, 1.2f );
	}

	@Override public void onDestroy() {
		super.onDestroy();
		secondPage.onDestroy();
		firstPage.onDestroy();
		thirdPage.onDestroy();
	}
}
