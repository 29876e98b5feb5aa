/*
 * Binds one song row of a RecyclerView list from a Content item, in three variants: the detail
 * list, the library and the ranking list. Each variant fills the title, the singer and a one-based
 * row number, and shows or hides the ivHaveSQ, MV and Bz badges. Visible MV and Bz badges get
 * their images through GlideUtils. Each click listener reads the Content back from the tag of the
 * view it sits on, so a recycled holder acts on whatever item was bound last. The menu button
 * builds a list of HideMoreBean entries for that Content and passes it to
 * OpenDialog.openShowItemMoreDialog.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The three bind methods share the same injected views, and a caller picks one per row. Each call
 * replaces the row's text, badge visibility, tags and click listeners.
 */
public class DeatilListLibraryViewHolder extends RecyclerView.ViewHolder {


    @ViewInject(R.id.gallery_item_title)
    private TextView tvTitle;
    @ViewInject(R.id.gallery_item_singer)
    private TextView tvSinger;
    @ViewInject(R.id.iv_sq)
    private ImageView ivHaveSQ;
    @ViewInject(R.id.iv_play)
    private ImageView ivPlayIc;
    @ViewInject(R.id.iv_have_mv)
    private ImageView ivHaveMv;
    @ViewInject(R.id.iv_have_bz)
    private ImageView ivHaveBz;
    @ViewInject(R.id.iv_menu)
    private ImageView ivMenu;
    @ViewInject(R.id.tv_num)
    private TextView tvNum;


    public DeatilListLibraryViewHolder(View itemView) {
        super(itemView);
        // Must run before any bind method, because until it does every @ViewInject field is still
        // null.
        x.view().inject(this, itemView);
    }

    /**
     * Detail-list binding, where i is the zero-based adapter position. A null Content returns at
     * once and leaves the views showing whatever the previous bind put there.
     */
    public void setColumn(final Context context, final Content col, int i) {
        if (col == null) {
            return;
        }
        tvTitle.setText(col.getTitle());
        tvSinger.setText(col.getSinger());
        // Shows the position one-based: position 0 displays 1, and position 9 displays 10.
        tvNum.setText((i+1)+"");
        // Visibility is set in both branches, so a recycled row that showed the badge for a
        // lossless item hides it for the next one.
        if (col.isLossless()) {
            ivHaveSQ.setVisibility(View.VISIBLE);
        } else {
            ivHaveSQ.setVisibility(View.GONE);
        }
        if(col.hasMV()){
            ivHaveMv.setVisibility(View.VISIBLE);
            // The badge image is loaded only while the badge is visible, from the value
            // ConfigKeep.getKeyMvIcon returns.
            GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyMvIcon(), ivHaveMv);
        }else{
            ivHaveMv.setVisibility(View.GONE);
        }
        if(col.hasAccompany()){
           ivHaveBz.setVisibility(View.VISIBLE);
           // The Bz badge follows hasAccompany here and in the library variant, and gets its image
           // from ConfigKeep.getKeyBzIcon.
           GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyBzIcon(), ivHaveBz);
        }else{
            ivHaveBz.setVisibility(View.GONE);
        }

        // The Content travels on the view tag rather than being used directly, so the listener
        // acts on whatever the tag holds at click time. The tag is set even when the badge is
        // hidden.
        ivHaveMv.setTag(col);
        ivHaveMv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    if(con != null){
                        // Only the MV id is passed on, not the whole Content.
                        OpenHandler.openMVDetail(context,con.getMvId());
                    }
                }
            }
        });

        ivHaveBz.setTag(col);
        ivHaveBz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    // Unlike the MV badge, the Bz detail receives the whole Content.
                    OpenHandler.openBZDetail(context,con);
                }
            }
        });



        ivMenu.setTag(col);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    // The title is read at click time from the tagged Content and becomes the
                    // first, header-type entry of the menu.
                    String title = con.getTitle();
                    List<HideMoreBean> lst = new ArrayList<>();
                    // The integer distinguishes the entries, and list order sets display order.
                    // Here the moreTypeAddSong entry sits third and there is no moreTypeMusican entry,
                    // unlike the library and ranking menus.
                    HideMoreBean column_Texiao = new HideMoreBean(title,HideMoreBean.moreTypeTitle,con);
                    HideMoreBean column_xiayishoubofang = new HideMoreBean("下一首播放",HideMoreBean.moreTypeNext,con);
                    HideMoreBean column_gedan = new HideMoreBean("添加到歌单",HideMoreBean.moreTypeAddSong,con);
                    HideMoreBean column_paiping = new HideMoreBean("下载",HideMoreBean.moreTypeDown,con);
                    // The comment label is built from the count at click time, so a count of 12
                    // gives 评论(12).
                    HideMoreBean column_pinlu = new HideMoreBean("评论("+con.getCommentCount()+")",HideMoreBean.moreTypeComment,con);
                    HideMoreBean column_fenxiang = new HideMoreBean("分享",HideMoreBean.moreTypeShare,con);
                    // String concatenation turns a null plate number into the text null, so the
                    // entry is still created.
                    HideMoreBean column_banhao = new HideMoreBean("版号："+con.getPlateNumber(),HideMoreBean.moreTypePlateNumber,con);
                    lst.add(column_Texiao);
                    lst.add(column_xiayishoubofang);
                    lst.add(column_gedan);
                    lst.add(column_paiping);
                    lst.add(column_pinlu);
                    lst.add(column_fenxiang);
                    lst.add(column_banhao);
                    if(lst!=null&&lst.size()>0){
                        // The list is rebuilt on every tap, so the dialog always holds seven fresh
                        // entries for the Content tagged at that moment.
                        OpenDialog.openShowItemMoreDialog(context,lst);
                    }
                }
            }
        });
    }

    /**
     * Library binding. It matches the detail list, except that the number is set after the
     * listeners and the menu carries moreTypeMusican instead of moreTypeAddSong.
     */
    public void setColumnLibrary(final Context context, final Content col, int i) {
        // As in the other variants, a null Content leaves the previous row's text, badges and
        // listeners in place.
        if (col == null) {
            return;
        }
        tvTitle.setText(col.getTitle());
        tvSinger.setText(col.getSinger());
        if (col.isLossless()) {
            ivHaveSQ.setVisibility(View.VISIBLE);
        } else {
            ivHaveSQ.setVisibility(View.GONE);
        }
        if(col.hasMV()){
            ivHaveMv.setVisibility(View.VISIBLE);
            GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyMvIcon(), ivHaveMv);
        }else{
            ivHaveMv.setVisibility(View.GONE);
        }
        if(col.hasAccompany()){
            ivHaveBz.setVisibility(View.VISIBLE);
            GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyBzIcon(), ivHaveBz);
        }else{
            ivHaveBz.setVisibility(View.GONE);
        }

        ivHaveMv.setTag(col);
        ivHaveMv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    // Same MV handling as the detail list: only getMvId goes to
                    // OpenHandler.openMVDetail.
                    OpenHandler.openMVDetail(context,con.getMvId());
                }
            }
        });

        ivHaveBz.setTag(col);
        ivHaveBz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    OpenHandler.openBZDetail(context,con);
                }
            }
        });

        // Nothing between the listeners and this line reads tvNum, so setting the number here
        // gives the same result as setting it earlier.
        tvNum.setText((i+1)+"");
        ivMenu.setTag(col);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    String title = con.getTitle();
                    List<HideMoreBean> lst = new ArrayList<>();
                    HideMoreBean column_Texiao = new HideMoreBean(title,HideMoreBean.moreTypeTitle,con);
                    HideMoreBean column_xiayishoubofang = new HideMoreBean("下一首播放",HideMoreBean.moreTypeNext,con);
                    HideMoreBean column_paiping = new HideMoreBean("下载",HideMoreBean.moreTypeDown,con);
                    HideMoreBean column_pinlu = new HideMoreBean("评论("+con.getCommentCount()+")",HideMoreBean.moreTypeComment,con);
                    HideMoreBean column_fenxiang = new HideMoreBean("分享",HideMoreBean.moreTypeShare,con);
                    // The musician entry repeats the singer shown in the row, for example 音乐人：
                    // followed by the getSinger value. A null singer becomes the text null.
                    HideMoreBean column_yinleren = new HideMoreBean("音乐人："+con.getSinger(),HideMoreBean.moreTypeMusican,con);
                    HideMoreBean column_banhao = new HideMoreBean("版号："+con.getPlateNumber(),HideMoreBean.moreTypePlateNumber,con);
                    lst.add(column_Texiao);
                    lst.add(column_xiayishoubofang);
                    lst.add(column_paiping);
                    lst.add(column_pinlu);
                    lst.add(column_fenxiang);
                    lst.add(column_yinleren);
                    // Seven entries go into the dialog: the same actions as the detail list, with
                    // the musician entry in place of the add-to-playlist entry.
                    lst.add(column_banhao);
                    if(lst!=null&&lst.size()>0){
                        OpenDialog.openShowItemMoreDialog(context,lst);
                    }
                }
            }
        });
    }

    /**
     * Ranking binding. It follows the library variant, but also colours the number by rank, and
     * its Bz badge depends on a different flag.
     */
    public void setColumnRanKing(final Context context, final Content col, int i) {
        if (col == null) {
            return;
        }
        tvTitle.setText(col.getTitle());
        tvSinger.setText(col.getSinger());
        if (col.isLossless()) {
            ivHaveSQ.setVisibility(View.VISIBLE);
        } else {
            ivHaveSQ.setVisibility(View.GONE);
        }
        if(col.hasMV()){
            ivHaveMv.setVisibility(View.VISIBLE);
            GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyMvIcon(), ivHaveMv);
        }else{
            ivHaveMv.setVisibility(View.GONE);
        }
        // Here the Bz badge depends on IsAccompanyPay rather than hasAccompany, so the same
        // Content can show the badge in one list and not in another.
        if(col.IsAccompanyPay()){
            ivHaveBz.setVisibility(View.VISIBLE);
            GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyBzIcon(), ivHaveBz);
        }else{
            ivHaveBz.setVisibility(View.GONE);
        }

        ivHaveMv.setTag(col);
        ivHaveMv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    OpenHandler.openMVDetail(context,con.getMvId());
                }
            }
        });

        ivHaveBz.setTag(col);
        ivHaveBz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    OpenHandler.openBZDetail(context,con);
                }
            }
        });

        tvNum.setText((i+1)+"");
        // Positions 0, 1 and 2, shown as 1, 2 and 3, get red_workdeny, and position 3 onward gets
        // title_color. Both branches set a colour, so a recycled top-three row loses its red.
        if (i< 3) {
            tvNum.setTextColor(context.getResources().getColor(R.color.red_workdeny));
        } else {
            tvNum.setTextColor(context.getResources().getColor(R.color.title_color));
        }


        ivMenu.setTag(col);
        // Builds the same seven menu entries, in the same order, as the library variant.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content con = (Content) v.getTag();
                if (con != null) {
                    String title = con.getTitle();
                    List<HideMoreBean> lst = new ArrayList<>();
                    HideMoreBean column_Texiao = new HideMoreBean(title,HideMoreBean.moreTypeTitle,con);
                    HideMoreBean column_xiayishoubofang = new HideMoreBean("下一首播放",HideMoreBean.moreTypeNext,con);
                    HideMoreBean column_paiping = new HideMoreBean("下载",HideMoreBean.moreTypeDown,con);
                    HideMoreBean column_pinlu = new HideMoreBean("评论("+con.getCommentCount()+")",HideMoreBean.moreTypeComment,con);
                    HideMoreBean column_fenxiang = new HideMoreBean("分享",HideMoreBean.moreTypeShare,con);
                    HideMoreBean column_yinleren = new HideMoreBean("音乐人："+con.getSinger(),HideMoreBean.moreTypeMusican,con);
                    HideMoreBean column_banhao = new HideMoreBean("版号："+con.getPlateNumber(),HideMoreBean.moreTypePlateNumber,con);
                    lst.add(column_Texiao);
                    lst.add(column_xiayishoubofang);
                    lst.add(column_paiping);
                    lst.add(column_pinlu);
                    lst.add(column_fenxiang);
                    lst.add(column_yinleren);
                    lst.add(column_banhao);
                    if(lst!=null&&lst.size()>0){
                        OpenDialog.openShowItemMoreDialog(context,lst);
                    }
                }
            }
        });

    }
}
