/*
 * Shows two frames in one theme action: the first repeats the parent's enter and out moves, while
 * the second uses overlay moves that end in an alpha fade from 1 to 0. init binds the first two
 * bitmaps and places one with ORIENTATION.TOP and one with ORIENTATION.BOTTOM, drawWiget draws
 * first then second, and onDestroy frees the parent before both frames.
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

public class SlideSplitTwo extends ThemeAction2 {

	private ActionFrame		firstPage;
	private ActionFrame		secondPage;

	/**
	 * Unlike the three-frame slides, the boolean comes before the background sizes in this
	 * signature.
	 */
	public SlideSplitTwo( int _iStyle, boolean _bIsNoZaxis, int _iBgWidth, int _iBgHeight ){
		super( _iStyle, 1200, 2500, 1200 );
		stayAction = new StayAction( 2500, true, 1f, 0.1f, 1 );
		// The parent's enter adds setScale(1, 1), which its first frame's enter does not.
		enterAnimation = new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( -2, 0, 0, 0 ).setOrientation( ORIENTATION.LEFT ).setScale( 1, 1 ) );
		outAnimation = new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 0, 0, -2 ).setOrientation( ORIENTATION.BOTTOM ) );
		isNoZaxis = _bIsNoZaxis;

		firstPage = new ActionFrame( _iStyle, 1200, 2500, 1200, true );
		firstPage.setEnterAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( -2, 0, 0, 0 ).setOrientation( ORIENTATION.LEFT ) ) );
		// Only this frame gets an explicit setZView(0).
		firstPage.setZView( 0 );
		firstPage.setOutAnimation( new MoveAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 0, 0, -2 ).setOrientation( ORIENTATION.BOTTOM ) ) );
		secondPage = new ActionFrame( _iStyle, 1200, 2500, 1200, true );
		secondPage.setEnterAnimation( new MoveActionBuilder( 1200 ).setTranslate( 0, 1, 0, 0 ).setOverlay( true ).build());
		secondPage.setOutAnimation( new MoveActionBuilder( 1200 ).setOverlay( true ).setAlpha( 1, 0 ).build() );

	}

	/**
	 * Extends the parent preview with firstPage's preview; no preview of secondPage is drawn here.
	 */
	@Override
	public void drawFramePreview() {
		super.drawFramePreview();
		firstPage.drawFramePreview();
	}

	@Override public void drawWiget() {
		firstPage.drawFrame();
		secondPage.drawFrame();
	}

	@Override public void init(Bitmap foregallery, Bitmap inforgallery, List<Bitmap> datalist, int width, int height) {
		super.init( foregallery, inforgallery, datalist, width, height );
		// datalist needs at least two bitmaps, or List.get throws.
		firstPage.init( datalist.get( 0 ), width, height );
		firstPage.adjustPosition( width, height, datalist.get( 0 ).getWidth(), datalist.get( 0 ).getHeight(), ORIENTATION.TOP);

		secondPage.init( datalist.get( 1 ), width, height );
		secondPage.adjustPosition( width, height, datalist.get( 1 ).getWidth(), datalist.get( 1 ).getHeight(), ORIENTATION.BOTTOM);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		firstPage.onDestroy();
		secondPage.onDestroy();
	}
}
