/*
 * Bridges an AZSideBar to a LibraryMusicFragment. Each selected letter goes to
 * LibraryMusicFragment.scrollToLetter with the stored fragment, and each raw touch goes to
 * SideBarTouchHelper together with this listener.
 */
package com.prisario.videoeditor.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.view.seekbar.AZSideBar;
import com.prisario.videoeditor.view.seekbar.SideBarTouchHelper;

public final class LibrarySideBarListener implements AZSideBar.OnTouchingLetterChangedListener {

	public final LibraryMusicFragment fragment;

	public LibrarySideBarListener(LibraryMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLetterSelected(char letter) {
		LibraryMusicFragment.scrollToLetter(fragment, letter);
	}

	@Override
	public void onTouch(View view, MotionEvent event) {
		SideBarTouchHelper.handleSideBarTouch(this, view, event);
	}
}
