/*
 * Lists the downloads the dao returns for state 20000 and lets the user play one or tick rows to
 * delete them. onViewCreated builds the adapter and the dao, then loadData fills the adapter and
 * mcIdList for the player. Ticks go through ClickSelectListener into selectedItemIdsSet, and each
 * change is reported to the listener given to setGetSelectNumLisenter. That listener must be set
 * before any row is ticked or removed.
 */
package com.torvevo.nmg.ui.down;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.down.adapter.DownLoadedAdapter;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.utils.HttpTool;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_downloadcomplete)
public class DownLoadedFragment extends BaseFragment implements AdapterView.OnItemClickListener ,View.OnClickListener{
	@ViewInject(R.id.pull_refresh_list)
	private ListView refreshListView;
	public DownLoadedAdapter adapter;
	private DownloadDao dao;
	/**
	 * Holds download URLs, not pids, because dao.deleteitemDown and adapter.remove take the set in
	 * that form.
	 */
	public HashSet<String> selectedItemIdsSet; 
	public final static int SELECTEALL = 1; 
	public final static int CANCLEALL = 2; 	
	private HttpUtils.GetSelectNumLisenter getSelectNumLisenter;
	private List<DownloadInfo> infos;
	
	public void setGetSelectNumLisenter(
			HttpUtils.GetSelectNumLisenter getSelectNumLisenter) {
		this.getSelectNumLisenter = getSelectNumLisenter;
	}

	public static final String ACTION_PLAY_DOWNLOAD_PROGRAM = "com.torvevo.nmg.action.PLAY_DOWNLOAD_PROGRAM";

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initview();
		loadData();
	}

	/**
	 * Must run before loadData, which uses the adapter and the dao created here.
	 */
	private void initview() {
		selectedItemIdsSet=new HashSet<String>();
			adapter = new DownLoadedAdapter(context);
			adapter.setOnOperatClickListener(onOperatClickListener);
			adapter.setOnClickSelect(new ClickSelectListener());
			refreshListView.setAdapter(adapter);
			refreshListView.setOnItemClickListener(this);
			dao = DownloadDao.getInstance(context);
		}
		/**
		 * loadData and removeItem clear this list and refill it, so it holds the pids of the rows shown.
		 * Each item click passes the whole list to showMusic.
		 */
		List<Integer> mcIdList = new ArrayList<Integer>();
		private void loadData() {
			mcIdList.clear();
			// When the query returns null or an empty list, the empty-state text is shown and
			// mcIdList stays cleared.
			infos = dao.getInfosOfState(20000);
			if (infos != null && infos.size() > 0) {
				adapter.removeAll();
				for (int i = 0; i < infos.size(); i++) {
					
					mcIdList.add(infos.get(i).getPid());
				}
				adapter.setMlist(infos);
				adapter.setSelectedItemIdsSet(selectedItemIdsSet); 
				adapter.notifyDataSetChanged();
			} else {
				setEmptyView(refreshListView, "暂时无下载内容");
			}
		}

		private View.OnClickListener onOperatClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					DownloadInfo tag = (DownloadInfo) v.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void onClick(View v) {

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DownloadInfo info = (DownloadInfo) parent.getItemAtPosition(position);
			Music music = getMusicInfo(info);
			// showMusic gets the built Music together with every shown pid in mcIdList, not just
			// the clicked one.
			PlayStateShowLayout.showMusic(context, music, mcIdList);
		}

	

		
		/**
	     * 由下载信息生成播放用的 Music
	     */
	    public static Music getMusicInfo(DownloadInfo info) {
	    	// Rows become Music with idState 1, and the lyric fields stay unset when the download
	    	// has no lyric URL. For a lyric URL ending in dir/song.lrc, musiclrc becomes song and
	    	// filelrcUrl becomes HttpTool.localURL followed by song, with no extension.
	    	Music music = new Music();
			music.setId(info.getPid());
			music.setImage(info.getpImgUrl());
			music.setSavePath(info.getFileUrl());
			music.setDownPath(info.getDownUrl());
			music.setAlbumName(info.getInfo());
			music.setMusicName(info.getName());
			music.setIdState(1);
			String lyricInternetUrl = info.getPlaylrcurl();//歌词网络地址
			if ( !TextUtils.isEmpty( lyricInternetUrl ) ) {
				music.setSinger( info.getPlaylrcurl() );
				String lrcLoca = getLrcMusic(lyricInternetUrl);//截取歌词名字
				music.setMusiclrc( lrcLoca ); 
				
				String fliePath = HttpTool.localURL + lrcLoca;//播放歌词本地路径
				music.setFilelrcUrl( fliePath ); 
			}
			return music;
	    }
		//全选或者全不选
	    public void setAllSelect(boolean isAllFlag) {
	    	// Selecting all replaces the set with the URL of every loaded row, and nothing changes
	    	// while infos is null. Clearing empties the set whenever it exists. Neither branch
	    	// reports the new count.
	    	if (isAllFlag) {
	    		if (infos != null) {
	    			selectedItemIdsSet.clear();
	    			for (int i = 0; i < infos.size(); i++) {
	    				selectedItemIdsSet.add(infos.get(i).getDownUrl());
	    			}
	    			adapter.setIsAllFlag(SELECTEALL);
	    		}
	    	} else {
	    		if (selectedItemIdsSet != null) {
	    			selectedItemIdsSet.clear();
	    			adapter.setIsAllFlag(CANCLEALL);			
	    		}
	    	}
	    }
		
	    //删除数据
	    public void removeItem() {
	    	// The dao delete and adapter.remove both read the set before it is cleared below, so
	    	// the count reported afterwards is always 0.
	    	dao.deleteitemDown(selectedItemIdsSet);
	    	adapter.remove(selectedItemIdsSet);
	    	// infos is the adapter's list, so it no longer holds the deleted rows.
	    	mcIdList.clear();
	    	for (int i = 0; i < infos.size(); i++) {
	    		mcIdList.add(infos.get(i).getPid());
	    	}
	    	selectedItemIdsSet.clear();
	    	getSelectNumLisenter.ongetSelectnum(selectedItemIdsSet.size());
			
		}
		/**
		 * Joins the ids with commas and drops the trailing comma, so {a, b} gives a,b or b,a,
		 * since HashSet order is not fixed. A null set gives null, and an empty set gives an empty
		 * string.
		 */
		public String getSelectedItemIds(HashSet<String> selectedItemIdsSet)
		{
			String s;
			if (selectedItemIdsSet == null)
				s = null;
			else {
				StringBuilder itemIds = new StringBuilder();
				if (selectedItemIdsSet != null)
					for (String id :selectedItemIdsSet)
						itemIds.append(id).append(",");
				if (itemIds.length() > 1)
					itemIds.deleteCharAt(itemIds.length()-1);
				s = itemIds.toString();
			}
			return s;
		}
		
		private static String getLrcMusic(String lyricInternetUrl) {
			 // Takes the text after the last slash, then cuts at the last dot and trims, so
			 // dir/song.lrc gives song. With no slash the index is -1 and the whole string is
			 // kept.
			 int index = lyricInternetUrl.lastIndexOf("/");
			 char[] ch = lyricInternetUrl.toCharArray();
			 String lastString = String.copyValueOf( ch, index + 1, ch.length - index - 1);
			 String name = lastString.substring( 0,lastString.lastIndexOf( "." ) ).trim();
			return name;
		}
		
		class ClickSelectListener implements CompoundButton.OnCheckedChangeListener {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				DownloadInfo content = (DownloadInfo) buttonView.getTag();
                String mId = content.getDownUrl();
				// The contains checks stop a repeated check event from changing the set, and the
				// count is reported after every event either way.
				if (isChecked){
					if (!selectedItemIdsSet.contains(mId))
                        selectedItemIdsSet.add(mId);
				}
				else {
					if (selectedItemIdsSet.contains(mId))
						selectedItemIdsSet.remove(mId);
				}
			getSelectNumLisenter.ongetSelectnum(selectedItemIdsSet.size());
			}

		}

	@Override
	protected void obtainData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
	}
}
