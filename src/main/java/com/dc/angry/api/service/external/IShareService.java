package com.dc.angry.api.service.external;

import com.dc.angry.api.exception.ExFactory;
import com.dc.angry.base.task.ITask;

public interface IShareService {
    ITask<String> share(ShareInfo shareInfo);

    /**
     * shareType is "link" or "image"; shareData is the link or the image's file path; shareScene
     * 0 is a chat, any other value the timeline or Qzone.
     */
    class ShareInfo {
        public String title;
        public String desc;
        public String shareType;
        public String shareData;
        public int shareScene;

        public ShareInfo(String title, String desc, String shareType, String shareData, int shareScene) {
            this.title = title;
            this.desc = desc;
            this.shareType = shareType;
            this.shareData = shareData;
            this.shareScene = shareScene;
        }
    }

    enum ShareExFactory implements ExFactory {
        SHARE_PARAM_ERROR(812001), SHARE_THIRD_ERROR(812000), SHARE_THIRD_CANCEL(812004);

        private final int code;

        ShareExFactory(int code) {
            this.code = code;
        }

        @Override
        public int code() {
            return code;
        }
    }
}
