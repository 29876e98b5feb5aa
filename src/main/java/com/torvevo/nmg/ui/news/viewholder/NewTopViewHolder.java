/*
 * Drives a header banner that pages through Content images and shows the current item's title
 * beneath it. Each setup call reconfigures the ConvenientBanner: it stops any running auto-turn,
 * sizes the container to the width:height ratio, chooses looping and indicators by item count,
 * then hands the list to the banner, which builds one TopItemHolder per page through
 * cbViewHolderCreator. TopPageChangeListener keeps the title in step with the selected page, and
 * tapping an image opens that item's detail. The ratio and alignment fields are read only when
 * setup or createView run, so their setters must be called first.
 */
package com.torvevo.nmg.ui.news.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.listener.SimplePageChangeListener;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ViewUtils;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 顶部HeaderViewHolder
 */
public class NewTopViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {
    @ViewInject(R.id.convenientBanner)
    public ConvenientBanner convenientBanner;
    @ViewInject(R.id.recommend_title)
    public TextView title;
    @ViewInject(R.id.item_View)
    public RelativeLayout item_View;
    @ViewInject(R.id.iv_play_pay_flag)
    private ImageView ivPayFlag;
    /**
     * true centres the page indicator; false aligns it to the parent's right.
     */
    private boolean pointMiddle = true;
    /**
     * width and height are ratio weights, not pixels; the default gives a 16:9 container and 16:9
     * images.
     */
    private int width = 16;
    private int height = 9;

    /**
     * Created once; the banner calls createHolder whenever it needs a page holder.
     */
    private CBViewHolderCreator<TopItemHolder> cbViewHolderCreator = new CBViewHolderCreator<TopItemHolder>() {
        @Override
        public TopItemHolder createHolder() {
            return new TopItemHolder();
        }
    };

    public NewTopViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setup(List<Content> contents) {
        if (contents != null && contents.size() > 0) {
            // Stopping first keeps a previous auto-turn from continuing while the banner is
            // reconfigured for a new list.
            if (convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
            ViewUtils.setViewRate(item_View, width, height);
            item_View.setVisibility(View.VISIBLE);
            // Two or more items loop and auto-advance every 2000 ms; a single item gets
            // transparent indicators and no looping.
            if (contents.size() > 1) {
                convenientBanner.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
                convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                convenientBanner.setCanLoop(true);
                convenientBanner.startTurning(2000);
            } else {
                convenientBanner.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
                convenientBanner.setCanLoop(false);
            }
            convenientBanner.setPages(cbViewHolderCreator, contents);
            if (pointMiddle)
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            else convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            convenientBanner.setVerticalGravity(Gravity.RIGHT);
            // A new listener per call, bound to this same list, so the title index matches the
            // page the banner shows.
            convenientBanner.setOnPageChangeListener(new TopPageChangeListener(title, contents));
            itemView.setVisibility(View.VISIBLE);
            // The first item's title is set directly, since no page change has happened yet to set
            // it.
            String topTitle = contents.get(0).getTitle();
            title.setText(topTitle);
        } else {
            // A null or empty list hides both the row and the banner container.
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
     * Reads the outer width and height when creating its view, so ratio changes affect only views
     * created afterwards.
     */
    class TopItemHolder implements com.bigkoo.convenientbanner.holder.Holder<Content> {
        private RatioImageView image;

        @Override
        public View createView(final Context context) {
            image = new RatioImageView(context);
            image.setHorizontalWeight(width);
            image.setVerticalWeight(height);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is read from the view's tag rather than captured, because UpdateUI
                    // rebinds the same view to different items.
                    Content content = (Content) view.getTag(R.id.indexTag);
                    if (content != null)
                        OpenHandler.openDetail(content, context);
                }
            });
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, Content content) {
            // Stores the bound item where the click listener looks for it.
            image.setTag(R.id.indexTag, content);
            GlideUtils.loaderImage(context, content.getImgUrl(), image);
        }
    }

    public class TopPageChangeListener extends SimplePageChangeListener {
        private List<Content> contents;
        private TextView title;

        public TopPageChangeListener(TextView title, List<Content> contents) {
            this.title = title;
            this.contents = contents;
        }

        @Override
        public void onPageSelected(int position) {
            if (contents != null) {
                Content content = contents.get(position);
                title.setText(content.getTitle());
            }
        }
    }
}
