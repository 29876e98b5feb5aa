/*
 * Two-method callback interface: one receives a list of Column values, the other a single Content.
 */
package com.torvevo.nmg.ui.video.listener;

import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;

import java.util.List;

public interface VideoMoreOnclickListener {

    void onSelectorItemClickListenrt(List<Column> column);

    void onClickListener(Content content);

}
