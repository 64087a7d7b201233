/*
 * Plays three picture frames inside one theme action: the constructor gives the parent and each
 * frame an enter and an out move, init binds the first three bitmaps of the list and places them,
 * drawWiget draws them, and onDestroy frees the parent and then each frame. Parent and frames are
 * all built with the same 1200, 2500, 1200 values, so a timing change has to be made in every one
 * of them.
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

public class SlideRightThree extends ThemeAction2 {

	private ActionFrame		firstPage;
	private ActionFrame		secondPage;
	private ActionFrame		thirdPage;

	public SlideRightThree( int _iStyle, int _iBgWidth, int _iBgHeight, boolean _bIsNoZaxis ){
		super( _iStyle, 1200, 2500, 1200 );
		stayAction = new StayAction( 2500, true, 1f, 0.1f, 1 );
		enterAnimation = new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 2, 0, 0, 0 ).setOrientation( ORIENTATION.RIGHT ) );
		outAnimation = new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 0, 0, 2 ).setOrientation( ORIENTATION.BOTTOM ) );
		isNoZaxis = _bIsNoZaxis;

		firstPage = new ActionFrame( _iStyle, 1200, 2500, 1200, true );
		firstPage.setEnterAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 2, 0, 0, 0 ).setOrientation( ORIENTATION.RIGHT ) ) );
		firstPage.setOutAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 0, 0, 2 ).setOrientation( ORIENTATION.BOTTOM ) ) );
		secondPage = new ActionFrame( _iStyle, 1200, 2500, 1200, true );
		secondPage.setEnterAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 2, 0, 0, 0 ).setOrientation( ORIENTATION.RIGHT ) ) );
		secondPage.setOutAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 0, 0, 2 ).setOrientation( ORIENTATION.BOTTOM ) ) );
		thirdPage = new ActionFrame( _iStyle, 1200, 2500, 1200, true );
		// Unlike the first two frames, which copy the parent's moves, the third passes the built
		// builder result directly, with setOverlay(true) and depth 0 on both moves and an alpha
		// fade from 1 to 0 on exit.
		thirdPage.setEnterAnimation( new MoveActionBuilder( 1200 ).setDepth( 0 ).setOverlay( true ).setTranslate( 0, 1, 0, 0 ).build() );
		thirdPage.setOutAnimation( new MoveActionBuilder( 1200 ).setDepth( 0 ).setOverlay( true ).setAlpha( 1, 0 ).build() );

	}

	/**
	 * The overlay frame is drawn last, after secondPage and then firstPage.
	 */
	@Override public void drawWiget() {
		secondPage.drawFrame();
		firstPage.drawFrame();
		thirdPage.drawFrame();
	}

	@Override public void init(Bitmap foregallery, Bitmap inforgallery, List<Bitmap> datalist, int width, int height) {
		super.init( foregallery, inforgallery, datalist, width, height );
		// datalist must hold at least three bitmaps, or List.get throws; the first is placed with
		// ORIENTATION.TOP, the third with ORIENTATION.BOTTOM.
		firstPage.init( datalist.get( 0 ), width, height );
		firstPage.adjustPosition( width, height, datalist.get( 0 ).getWidth(), datalist.get( 0 ).getHeight(), ORIENTATION.TOP);
		secondPage.init( datalist.get( 1 ), width, height );
		// secondPage reuses the inherited pos vertices rather than being fitted to its own bitmap,
		// and reads them after super.init has run.
		secondPage.setVertex( pos );
		thirdPage.init( datalist.get( 2 ), width, height );
		thirdPage.adjustPosition( width, height, datalist.get( 2 ).getWidth(), datalist.get( 2 ).getHeight(), ORIENTATION.BOTTOM);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		firstPage.onDestroy();
		secondPage.onDestroy();
		thirdPage.onDestroy();
	}
}
