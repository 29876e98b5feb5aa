/*
 * Single-method callback interface for a download click that takes no arguments.
 */
package com.torvevo.nmg.ui.video.listener;

public interface VideoDownOnClickListener {

    void onClickDownloadListener();

}
