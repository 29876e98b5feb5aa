/*
 * Fragment that adds nothing to BaseFragment; its view setup is only the base class's own.
 */
package com.torvevo.nmg.ui.basic;

import android.os.Bundle;
import android.view.View;

import com.torvevo.nmg.ui.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

}
