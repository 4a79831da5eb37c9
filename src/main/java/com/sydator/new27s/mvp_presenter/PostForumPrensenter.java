/*
 * Publishes a forum post with picture keys or a single video, linking it to an earlier post on the
 * same unified content when one is found. postForum first asks ForumBiz whether the content is
 * new. New content gets dependent id "0"; otherwise queryFirstForum looks up the matching tag to
 * find the id to depend on. Both paths end in upLoadPics, which uploads any media under generated
 * keys, records those keys in the bean and then calls post. A failure anywhere in the chain ends
 * in view.postFail, and postStart is signalled once at the start. queryTagUsedTime is a separate
 * lookup that reports a tag's usage count.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.TagBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.source_remote.UploadImagesTask;
import com.sydator.new27s.mvp_view_interfaces.View_PostForum;
import com.sydator.new27s.util.FileUtils;
import com.sydator.new27s.util.VideoUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PostForumPrensenter {

    private ForumBiz forumBiz;
    private Context  context;
    private View_PostForum view;

    public PostForumPrensenter(Context context, View_PostForum view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
    }

    public void queryTagUsedTime(String tag){
        forumBiz.queryTagTimes(tag, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The reply must be an Integer, which the cast unboxes.
                int usedTimes = (int)o;
                view.setTimes(usedTimes);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    public void postForum(ForumBaseBean forumBaseBean, List<LocalMedia> imageList, LocalMedia video){
        view.postStart();
        forumBiz.queryIfFirst(forumBaseBean.getIssueUnifyContent(), new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                Boolean isFirst = (Boolean) o;
                // A first post stores 0 and any later post stores 1.
                forumBaseBean.setWheFirstIssue(isFirst ? 0 : 1);
                if(isFirst){
                    forumBaseBean.setDependentIssueId("0");
                    upLoadPics(imageList,video, forumBaseBean);
                }else {
                    queryFirstForum(forumBaseBean, imageList, video);
                }
            }

            @Override
            public void onFail(String error) {
                view.postFail();
            }
        });
    }

    public void queryFirstForum(ForumBaseBean forumBaseBean, List<LocalMedia> imageList, LocalMedia video){
        forumBiz.queryTagByKeyword(forumBaseBean.getIssueUnifyContent(), new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                List<TagBaseBean> list = (List<TagBaseBean>)o;
                // Only the first tag is checked, and only an exact content match links the post.
                // For content "abc", a first tag of "abc" gives its trendsId, while "abcd", an
                // empty list or null gives "0".
                if(list != null && list.size() > 0 && forumBaseBean.getIssueUnifyContent().equals(list.get(0).getIssueUnifyContent())){
                    forumBaseBean.setDependentIssueId(list.get(0).getTrendsId());
                }else {
                    forumBaseBean.setDependentIssueId("0");
                }
                upLoadPics(imageList,video, forumBaseBean);
            }

            @Override
            public void onFail(String error) {
                view.postFail();
            }
        });
    }

    public void upLoadPics(List<LocalMedia> images, LocalMedia video , ForumBaseBean forumBean){
        List<String> localMediaList = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        // images must be non-null even when empty; with nothing to upload, the bean is posted at
        // once.
        if(images.size() == 0 && video == null ){ // 无图片和视频
            post(forumBean);
        }else { // 有图片和视频
            // A video takes precedence: when one is given, the images are not uploaded.
            if (video == null){
                for (LocalMedia image:images) {
                    String key = FileUtils.getkeyByImagePath(image.getPath());
                    localMediaList.add(image.getPath());
                    keyList.add(key);
                }
                setKeyToForum(keyList, forumBean);
            }else {
                // The thumbnail and the video are paired with their keys by list position. Index 0
                // is the thumbnail file under imageKey, and index 1 is the video under its
                // path-derived key.
                String imageKey = FileUtils.getImageKey();
                String videoKey = FileUtils.getkeyByImagePath(video.getPath());
                localMediaList.add(VideoUtils.bitmap2File(VideoUtils.getVideoThumb(video.getPath()),"cacher"));
                localMediaList.add(video.getPath());
                keyList.add(imageKey);
                keyList.add(videoKey);
                forumBean.setVideoPicPath(imageKey);
                forumBean.setVideoPath(videoKey);
            }
            UploadImagesTask.uploadImageWithKeys(localMediaList, keyList, new HttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    post(forumBean);
                }

                @Override
                public void onFail(String error) {
                    view.postFail();
                }
            });
        }
    }

   /**
    * Copies keys by position into the picture slots. With three keys only the first three slots
    * are set, and the others keep whatever the bean already held.
    */
   private void setKeyToForum(List<String> keys, ForumBaseBean forumBean){
       if(keys.size() > 0) forumBean.setPicFirstPath(keys.get(0));
       if(keys.size() > 1) forumBean.setPicSecondPath(keys.get(1));
       if(keys.size() > 2) forumBean.setPicThirdPath(keys.get(2));
       if(keys.size() > 3) forumBean.setPicFourthPath(keys.get(3));
       if(keys.size() > 4) forumBean.setPicFifthPath(keys.get(4));
       if(keys.size() > 5) forumBean.setPicSixthPath(keys.get(5));
       if(keys.size() > 6) forumBean.setPicSeventhPath(keys.get(6));
       if(keys.size() > 7) forumBean.setPicEighthPath(keys.get(7));
       if(keys.size() > 8) forumBean.setPicNinthPath(keys.get(8));
   }

    /**
     * Last step of the chain, reached only after the media upload has succeeded or was not needed.
     */
    private void post(ForumBaseBean forumBean) {
        forumBiz.postFrum(forumBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                view.postSuccess();
            }

            @Override
            public void onFail(String error) {
                view.postFail();
            }
        });
    }
}
