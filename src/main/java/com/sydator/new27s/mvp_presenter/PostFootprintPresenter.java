/*
 * Publishes a footprint entry for the stored user, optionally with one picture. createFootprint
 * fills a FootprintBean and then either posts it at once or first uploads the image through
 * UploadImagesTask. In the second case it posts only after that upload succeeds. A failure of
 * either the upload or the post reaches the view as postFail, and a successful post reaches it as
 * postSuccess.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.FootprintBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.source_remote.UploadImagesTask;
import com.sydator.new27s.mvp_view_interfaces.View_PostFootprint;
import com.sydator.new27s.util.FileUtils;
import com.sydator.new27s.util.SPUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PostFootprintPresenter {

    private ForumBiz forumBiz;
    private Context  context;
    private View_PostFootprint view;

    public PostFootprintPresenter(Context context, View_PostFootprint view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
    }

    /**
     * footprintText becomes the footprint's text; this.context is the Android context used for the
     * stored USER_ID, which defaults to "" when unset.
     */
    public void createFootprint(String footPrintId, String footprintText, LocalMedia image , int isFoot){
        FootprintBean footprintBean = new FootprintBean();
        footprintBean.setUserId((String)SPUtils.get(this.context, "USER_ID", ""));
        footprintBean.setFootprintId(footPrintId);
        footprintBean.setFootprintText(footprintText);
        footprintBean.setIsFoot(isFoot);
        // With no image the bean goes out with no picture key; otherwise the upload path sets
        // picFirstPath before posting.
        if(image == null){
            post(footprintBean);
        }else {
            upLoadPics(image, footprintBean);
        }
    }

    public void upLoadPics(LocalMedia image , FootprintBean footprintBean){
        List<String> localMediaList = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        // FileUtils derives the key from the local path, and it is written into the bean before
        // the upload starts. The posted bean therefore names the same key the file is stored
        // under, and the path and key lists are paired by index.
        String key = FileUtils.getkeyByImagePath(image.getPath());
        localMediaList.add(image.getPath());
        keyList.add(key);
        footprintBean.setPicFirstPath(key);
        UploadImagesTask.uploadImageWithKeys(localMediaList, keyList, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                post(footprintBean);
            }

            @Override
            public void onFail(String error) {
                view.postFail();
            }
        });
    }


    private void post(FootprintBean footprintBean) {
        forumBiz.createFootprint(footprintBean, new HttpCallBack() {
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
