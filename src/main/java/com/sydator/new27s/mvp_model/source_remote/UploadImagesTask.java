/*
 * Uploads images to Qiniu storage. Each public entry point first asks PublishBiz.getQiNiuToken for
 * a token. On success it passes that token to a private overload, and on failure it forwards the
 * message to the caller's onFail. The overload starts one MyApplication.uploadManager.put per
 * file. It uses the static counter remainPicNum to call onSuccess once the last successful upload
 * completes, and calls onFail("") for each upload that fails.
 */
package com.sydator.new27s.mvp_model.source_remote;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.biz.PublishBiz;
import com.sydator.new27s.uiactivity.MyApplication;
import com.sydator.new27s.util.FileUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class UploadImagesTask {
    /**
     * Outstanding upload count shared by all three private overloads: each sets it to its batch
     * size before starting puts, and each successful completion decrements it.
     */
    private static int remainPicNum;
    /**
     * 调用七牛API方法，上传图片
     *
     * @param selectedPaths 选中的图片路径
     * @param keys          每张图片对应的上传key
     * @param myCallBack    回调
     */
    public static void uploadImageWithKeys(final List<String> selectedPaths, List<String>keys, final HttpCallBack myCallBack) {

        // The token arrives asynchronously; uploads start only inside onSuccess, so no put runs
        // without a token.
        PublishBiz.getQiNiuToken(new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                // The token callback passes an Object, and this cast assumes it is a String.
                String token=(String)o;
                uploadImagesWithKeys(token, keys, selectedPaths, myCallBack);
            }

            @Override
            public void onFail(String s) {
                myCallBack.onFail(s);
            }
        });
    }


    /**
     * Uploads each LocalMedia's cropped file (getCutPath) and reports the generated keys.
     */
    public static void uploadCutedImages(final List<LocalMedia> selectedMedias, final HttpCallBack myCallBack){
        PublishBiz.getQiNiuToken(new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                String token=(String)o;
                uploadCutedImages(token, selectedMedias, myCallBack);
            }
            @Override
            public void onFail(String s) {
                myCallBack.onFail(s);
            }
        });
    }

    /**
     * Same as uploadCutedImages but uploads each LocalMedia's original file (getPath).
     */
    public static void uploadImages(final List<LocalMedia> selectedMedias, final HttpCallBack myCallBack){
        PublishBiz.getQiNiuToken(new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                String token=(String)o;
                uploadImages(token, selectedMedias, myCallBack);
            }
            @Override
            public void onFail(String s) {
                myCallBack.onFail(s);
            }
        });
    }

    private static void uploadCutedImages(String qiNiuToken, final List<LocalMedia> selectedMedias, final HttpCallBack myCallBack) {

        // Keys are collected in list order and handed to onSuccess, so the caller gets one key per
        // media, in the order given.
        final List<String>imageKeys=new ArrayList<>();
        // With an empty list the loop starts no upload, so neither onSuccess nor onFail is called.
        remainPicNum=selectedMedias.size();
        // nextInt(100001) gives 0 to 100000 inclusive, drawn once per batch and shared by all its
        // keys.
        int num=new Random().nextInt(100001);
        for(LocalMedia pic:selectedMedias){
            File img = new File(pic.getCutPath());
            // Key is milliseconds times 100000 plus the batch number plus the image's index, for
            // example 1700000000000*100000+42+1 then ".jpg", so images of one batch differ.
            String key=System.currentTimeMillis()*100000+num+imageKeys.size()+"."+ FileUtils.getExtensionName(img.getName());
            imageKeys.add(key);
            MyApplication.uploadManager.put(img, key, qiNiuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res include: hash,key
                            if (info.isOK()) {
                                remainPicNum--;
                                if(remainPicNum==0){
                                    // Passes the whole key list, including keys of files whose
                                    // completions came earlier.
                                    myCallBack.onSuccess(imageKeys);
                                }
                            } else {
                                // Each failed file calls onFail(""), so a batch with two failures
                                // reports failure twice, and remainPicNum stays above zero, so
                                // onSuccess is not called.
                                myCallBack.onFail("");
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                }
                            }, null));
        }
    }


    private static void uploadImages(String qiNiuToken, final List<LocalMedia> selectedMedias, final HttpCallBack myCallBack) {

        final List<String>imageKeys=new ArrayList<>();
        remainPicNum=selectedMedias.size();
        int num=new Random().nextInt(100001);
        for(LocalMedia pic:selectedMedias){
            File img = new File(pic.getPath());
            // Same key scheme as in uploadCutedImages: time in milliseconds times 100000, plus the
            // batch number, plus the index, then the file's extension.
            String key=System.currentTimeMillis()*100000+num+imageKeys.size()+"."+ FileUtils.getExtensionName(img.getName());
            imageKeys.add(key);
            MyApplication.uploadManager.put(img, key, qiNiuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res include: hash,key
                            if (info.isOK()) {
                                remainPicNum--;
                                if(remainPicNum==0){
                                    myCallBack.onSuccess(imageKeys);
                                }
                            } else {
                                myCallBack.onFail("");
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                }
                            }, null));
        }
    }
    /**
     * Uses the caller's keys instead of generating them; keys.get(i) pairs each key with the path
     * at the same index, so keys needs at least as many entries as selectedPaths.
     */
    private static void uploadImagesWithKeys(String qiNiuToken, List<String>keys,
                                             final List<String> selectedPaths, final HttpCallBack myCallBack) {
        remainPicNum=selectedPaths.size();
        for (int i=0;i<selectedPaths.size();i++){
            File img = new File(selectedPaths.get(i));
            String key = keys.get(i);
            MyApplication.uploadManager.put(img, key, qiNiuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res include: hash,key
                            if (info.isOK()) {
                                remainPicNum--;
                                if(remainPicNum==0){
                                    // Success passes an empty string rather than keys, since the
                                    // caller already supplied them.
                                    myCallBack.onSuccess("");
                                }
                            } else {
                                myCallBack.onFail("");
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                }
                            }, null));
        }
    }


}
