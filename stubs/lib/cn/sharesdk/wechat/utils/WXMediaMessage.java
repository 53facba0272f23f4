// Stand-in for ShareSDK's WeChat message type: the message WeChat hands to the app's entry
// activity, holding the media object it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** A payload of a WeChat message. */
    public interface IMediaObject {
    }
}
