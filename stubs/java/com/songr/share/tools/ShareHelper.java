// Stand-in for the maker's share library ShareHelper: shares a web page (title, description,
// url) or, for share type 2, a bitmap to WeChat friends / moments through the WeChat SDK, or to
// QQ by the platform's ACTION_SEND intent; showDialog lists the platforms under a title. The
// listener hears the platform once the share is handed over (or a non-share item is tapped).
package com.songr.share.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.songr.share.ShareManager;
import com.songr.share.tools.model.SHARE_PLATFORM;
import com.songr.share.tools.model.ShareItem;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.List;

public class ShareHelper {
    private static final int TYPE_IMAGE = 2;

    private final Activity activity;
    private final List<ShareItem> items;
    private final String wxAppId;
    private final IWXAPI wxApi;
    private int shareType;
    private Bitmap bitmap;
    private String title;
    private String description;
    private String imageUrl;
    private String url;
    private String dialogTitle;
    private int dialogTitleColor;
    private PlatformListener listener;
    private SharePopup dialog;

    public ShareHelper(Activity activity) {
        this(activity, Arrays.asList(new ShareItem(SHARE_PLATFORM.WECHAT, 0, "微信"),
                new ShareItem(SHARE_PLATFORM.WECHAT_CIRCLE, 0, "微信朋友圈"),
                new ShareItem(SHARE_PLATFORM.QQ, 0, "QQ")));
    }

    public ShareHelper(Activity activity, List<ShareItem> items) {
        this.activity = activity;
        this.items = items;
        ShareManager.getInstance().ensureInitialized(activity);
        wxAppId = ShareManager.getInstance().getWxAppId();
        wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setShareContent(String title, String description, String imageUrl, String url) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setDialogTitleRes(int color) {
        dialogTitleColor = color;
    }

    public void setPlatformListener(PlatformListener listener) {
        this.listener = listener;
    }

    public void checkAndRegisterWeChat() {
        wxApi.registerApp(wxAppId);
    }

    public void showDialog() {
        dialog = new SharePopup(activity, items);
        dialog.title = dialogTitle;
        if (dialogTitleColor != 0) {
            dialog.titleColor = dialogTitleColor;
        }
        dialog.setPlatformListener(platform -> {
            if (platform == SHARE_PLATFORM.SHORT_LINK) {
                notifyListener(platform);
            } else {
                share(platform);
            }
        });
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void share(SHARE_PLATFORM platform) {
        if (platform == SHARE_PLATFORM.QQ) {
            shareToQQ();
        } else if (platform == SHARE_PLATFORM.WECHAT || platform == SHARE_PLATFORM.WECHAT_CIRCLE) {
            shareToWeChat(platform);
        }
    }

    private void shareToWeChat(SHARE_PLATFORM platform) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage message;
        if (shareType == TYPE_IMAGE) {
            message = new WXMediaMessage(new WXImageObject(bitmap));
        } else {
            message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = title;
            message.description = description;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = platform == SHARE_PLATFORM.WECHAT
                ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
        notifyListener(platform);
    }

    private void shareToQQ() {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq");
        intent.setType(shareType == TYPE_IMAGE ? "image/*" : "text/plain");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "您还没有安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareType == TYPE_IMAGE) {
            String image = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, description);
            if (image == null) {
                return; // the media store took no image: nothing to hand to QQ
            }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        } else {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, title == null ? url : title + " " + url);
        }
        activity.startActivity(intent);
        notifyListener(SHARE_PLATFORM.QQ);
    }

    private void notifyListener(SHARE_PLATFORM platform) {
        if (listener != null) {
            listener.onPlatform(platform);
        }
    }
}
