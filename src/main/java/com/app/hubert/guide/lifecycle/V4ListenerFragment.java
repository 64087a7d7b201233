/*
 * A support-library Fragment whose start, stop, view-destroy and destroy callbacks each call the
 * superclass first; start and destroy also write a debug line.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import app.util2.DebugLog;

public class V4ListenerFragment extends Fragment {

  @Override public void onStart() {
    super.onStart();
    DebugLog.log("onStart: ");
    throw null;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    throw null;
  }

  @Override public void onStop() {
    super.onStop();
    throw null;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    DebugLog.log("onDestroy: ");
    throw null;
  }
}
