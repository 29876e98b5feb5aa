/*
 * Callback for taps on rows of the sectioned list adapter.
 */
package com.torvevo.nmg.ui.sdnhy.listener;

import com.torvevo.nmg.bean.Content;

public interface SdnhyListClickListener {

    void onVideoFolkClickListenr(Content content);

    void onSectionClickListener(Content content);
}
