/*
 * Holds only the callback a host implements so the campus-circle page can ask it to start a new
 * post, leaving the preconditions for posting to the host.
 */
package com.belvaza.ui.fragment;

/**
 * 校圈页与宿主之间的约定：发帖由宿主决定（先绑卡/学籍）
 */
public class FragmentBbs {

    public interface OnPostNoteListener {
        void onPostNote();
    }
}
