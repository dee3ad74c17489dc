// Stand-in for the UMeng share SDK's ShareAction: the link, title and description go to Android's share
// sheet (ACTION_SEND text/plain, the thumb's url as the sheet's preview), named after the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * No listener hears the outcome here; UMeng's share reports it to the one set by setCallback.
     */
    public void share() {
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getDescription() + "\n" + web.toUrl());
        if (web.getThumb() != null && web.getThumb().toUrl() != null) {
            send.setClipData(ClipData.newRawUri(web.getTitle(), Uri.parse(web.getThumb().toUrl())));
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(Intent.createChooser(send, "分享到" + platform));
            }
        });
    }
}
