/*
 * Stand-in for ShareSDK (not served by any registry): one share/sign-in platform, known by its
 * name. The services behind it are not available here: share() and authorize() report onError to
 * the listener with an exception that says so, and the platform never becomes valid (authorized).
 */
package cn.sharesdk.framework;

public class Platform {

    /** Share type of a web page (the callers set 4 for it as well). */
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZE = 1;
    private static final int ACTION_SHARE = 2;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public boolean isValid() {
        return false;
    }

    public void authorize() {
        listener.onError(this, ACTION_AUTHORIZE, new IllegalStateException(name + ": the sign-in service is not available here"));
    }

    public void share(ShareParams params) {
        listener.onError(this, ACTION_SHARE, new IllegalStateException(name + ": the share service is not available here"));
    }

    public void removeAccount() {
    }

    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String url;
        public String imagePath;
        public String imageUrl;
        public String site;
        public String siteUrl;
        public int shareType;
    }
}
