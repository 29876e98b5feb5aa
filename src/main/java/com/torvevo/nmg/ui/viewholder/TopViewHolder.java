/*
 * Drives a header banner that pages through content items, with the current item's title and an
 * optional book icon shown alongside. setup takes the list and sizes the container by the width
 * and height ratio. It then configures looping, indicators and auto-turning on the
 * ConvenientBanner, and installs TopItemHolder pages and a TopPageChangeListener. Each
 * TopItemHolder builds one image page whose tap opens the item's detail screen through
 * OpenHandler. setWidth, setHeight and setPointMiddle only take effect if called before setup,
 * since setup and the page holders read them then.
 */
package com.torvevo.nmg.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.listener.SimplePageChangeListener;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ViewUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {
    @ViewInject(R.id.convenientBanner)
    public ConvenientBanner convenientBanner;//顶部图片轮播
    @ViewInject(R.id.item_View)
    public RelativeLayout item_View;
    @ViewInject(R.id.recommend_title)
    public TextView title;
    @ViewInject(R.id.folk_book_icon)
    private ImageView folk_book_icon;//存书图标
    @ViewInject(R.id.iv_play_pay_flag)
    private ImageView ivPayFlag;

    /**
     * When true, the page indicator is centered horizontally; otherwise it is aligned to the
     * parent's right.
     */
    private boolean pointMiddle = false;

    /**
     * Ratio weights, 16:9 by default; they size item_View in setup and each page image in
     * createView.
     */
    private int width = 16;
    private int height = 9;

    private CBViewHolderCreator<TopItemHolder> cbViewHolderCreator = new CBViewHolderCreator<TopItemHolder>() {
        @Override
        public TopItemHolder createHolder() {
            return new TopItemHolder();
        }
    };
    /**
     * Read in the two-argument constructor; the one-argument constructor leaves it null, so setup
     * then hides the book icon for every first item.
     */
    private String keyFolkIcon;

    public TopViewHolder(Context context, View v) {
        super(v);
        x.view().inject(this, v);
        keyFolkIcon = ConfigKeep.getKeyFolkIcon();
        // The icon image is loaded only when ConfigKeep supplies a non-empty key; its visibility
        // is decided per item later.
        if (!TextUtils.isEmpty(keyFolkIcon)) {
            GlideUtils.loadIntoUseFitWidth(context, ConfigKeep.getKeyFolkIcon(), folk_book_icon);
        }
    }


    public TopViewHolder(View v) {
        super(v);
        x.view().inject(this, v);
    }

    public void setup(final List<Content> contentList) {
        if (contentList != null && contentList.size() > 0) {
            // Stopping first keeps a previous auto-turn from running while a rebind replaces the
            // pages.
            if (convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
            ViewUtils.setViewRate(item_View, width, height);
            item_View.setVisibility(View.VISIBLE);
            // With two or more items the banner loops and turns every 2000 ms; a single item gets
            // transparent indicators, no looping and no turning, so it stays still.
            if (contentList.size() > 1) {
                convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                convenientBanner.setCanLoop(true);
                if (!convenientBanner.isTurning()) {
                    convenientBanner.startTurning(2000);
                }
            } else {
                convenientBanner.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
                convenientBanner.setCanLoop(false);
            }
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new TopItemHolder();
                }
            }, contentList);
            if (pointMiddle) {
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            } else {
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            }
            convenientBanner.setVerticalGravity(Gravity.CENTER);
            convenientBanner.setOnPageChangeListener(new TopPageChangeListener(title, contentList, folk_book_icon));
            itemView.setVisibility(View.VISIBLE);
            // The listener fires only on page changes, so the first item's title and icon are set
            // here to match the page shown at start.
            Content content = contentList.get(0);
            this.title.setText(content.getTitle());
            // E.g. with a non-empty key, a first item with isIfBook true shows the icon; with an
            // empty key it stays hidden whatever the item says.
            if (!TextUtils.isEmpty(keyFolkIcon) && content.isIfBook()) {
                folk_book_icon.setVisibility(View.VISIBLE);
            } else {
                folk_book_icon.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list hides both the holder's root view and the banner container.
            itemView.setVisibility(View.GONE);
            item_View.setVisibility(View.GONE);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPointMiddle(boolean pointMiddle) {
        this.pointMiddle = pointMiddle;
    }

    /**
     * One instance per banner page; createView builds the view once and UpdateUI rebinds it to the
     * item at each position.
     */
    class TopItemHolder implements Holder<Content> {
        private RatioImageView image;

        @Override
        public View createView(Context context) {
            image = new RatioImageView(context);
            image.setHorizontalWeight(width);
            image.setVerticalWeight(height);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the Content that UpdateUI stored under R.id.indexTag, so the tap acts
                    // on the item currently shown on that page.
                    Content content = (Content) v.getTag(R.id.indexTag);
                    if (content != null) {
                        // A positive commendId routes to the recommend detail opener; zero or
                        // negative uses the plain detail opener.
                        if (content.getCommendId()>0) {
                            OpenHandler.openDetailMusicReCommed(content,context);
                        } else {
                            OpenHandler.openDetailMusic(content, context);
                        }
                    }
                }
            });
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, Content content) {
            image.setTag(R.id.indexTag, content);
            // Prefers the recommend picture and falls back to the regular image URL when it is
            // null or empty.
            String recommendImgUrl = content.getRecommendPicUrl();
            if (!TextUtils.isEmpty(recommendImgUrl)) {
                GlideUtils.loaderImage(context, recommendImgUrl, image);
            } else {
                GlideUtils.loaderImage(context, content.getImgUrl(), image);
            }
        }
    }


    /**
     * Keeps the title and book icon in step with the selected page.
     */
    public class TopPageChangeListener extends SimplePageChangeListener {
        private List<Content> contents;
        private TextView title;
        private ImageView icon;

        public TopPageChangeListener(TextView title, List<Content> contentList, ImageView icon) {
            this.icon = icon;
            this.title = title;
            contents = contentList;
        }

        @Override
        public void onPageSelected(int position) {
            if (contents != null) {
                // position is used directly as an index into the list given to setup.
                Content content = contents.get(position);
                content.getType();
                title.setText(content.getTitle());
                // Here the icon follows isIfBook alone.
                if (content.isIfBook()) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            }
        }
    }

}
