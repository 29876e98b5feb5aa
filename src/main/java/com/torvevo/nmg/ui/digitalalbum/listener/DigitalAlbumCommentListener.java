/*
 * Callback for a click on one comment, given with its list position.
 */
package com.torvevo.nmg.ui.digitalalbum.listener;

import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumCommentLists;

public interface DigitalAlbumCommentListener {
    void onChildeCommentListener(DigitalAlbumCommentLists comment, int position);
}
