/*
 * Backs an AdapterView of Column names. Each title is coloured tv_blue when the saved list holds a
 * column with the same id, and title_color otherwise. Contents and the saved list are swapped in
 * by setters. getView reuses convert views through a tag-held ViewHolder whose fields xUtils
 * injects.
 */
package com.torvevo.nmg.ui.musician.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ScreenSelectGridItemAdapter extends BaseAdapter {
	public List<Column> contents;
	private LayoutInflater inflater;
	public Context context;
	private List<Column> saveListColumn;
	
	public ScreenSelectGridItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setContents(List<Column> contents){
		this.contents = contents;
	}

	@Override
	public int getCount() {
		if (contents != null)
			return contents.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (contents != null)
			return contents.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids stay stable only while the contents list is
		// unchanged.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Column item = (Column) getItem(position);
		final ViewHolder holder;
		// A row is inflated and injected only when no view is offered for reuse; otherwise the
		// holder stored as its tag is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.screen_select_list_item, null);
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(item.getName());
		
		// Every title is reset to title_color first; titles matching a saved column turn tv_blue.
		if (saveListColumn != null && saveListColumn.size() > 0) {
			holder.title.setTextColor(context.getResources().getColor(R.color.title_color));
			// For example, with saved ids 2 and 5, the row for id 5 ends blue and the row for id 3
			// stays title_color; a duplicate saved id only sets blue again.
			for (Column c : saveListColumn) {
				if (c.getId() == item.getId()) {
					holder.title.setTextColor(context.getResources().getColor(R.color.tv_blue));
				}
			}
		}else {
			holder.title.setTextColor(context.getResources().getColor(R.color.title_color));
		}
		
		return convertView;
	}
	
	public void choiceState(int position) {
		
	}

	public class ViewHolder {
		@ViewInject(R.id.title)
		private TextView title;
		public Column column;
	}

	public void setSaveListColumn(List<Column> saveListColumn) {
		this.saveListColumn = saveListColumn;
	}
}
