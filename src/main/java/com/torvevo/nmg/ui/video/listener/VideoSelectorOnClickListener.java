/*
 * Single-method callback interface that hands the chosen Content to its implementer.
 */
package com.torvevo.nmg.ui.video.listener;

import com.torvevo.nmg.bean.Content;

public interface VideoSelectorOnClickListener {

    void onSelectorClick(Content content);

}
