// Stand-in for RichText (com.zzhoujay.richtext), not served: written from the app's callers.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

/** Shows HTML in a TextView (rendered with android.text.Html). */
public class RichText {
    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    public void into(TextView textView) {
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }
}
