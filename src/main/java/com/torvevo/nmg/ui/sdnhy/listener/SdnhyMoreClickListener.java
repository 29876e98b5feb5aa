/*
 * Callback for taps on video rows of the more-items adapter.
 */
package com.torvevo.nmg.ui.sdnhy.listener;

import com.torvevo.nmg.bean.Content;

public interface SdnhyMoreClickListener {

    void onVideoClickListener(Content content);

}
