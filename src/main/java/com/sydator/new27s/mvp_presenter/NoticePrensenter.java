/*
 * Relays notice operations from a View_Notice screen to a NoticeBiz and turns successful replies
 * into view calls. Creating, listing by user and type, paging through pushed notices, deleting and
 * updating status each start one asynchronous NoticeBiz request with its own HttpCallBack. Replies
 * arrive untyped, so the two query methods rebuild them with Gson before handing them on. The
 * presenter keeps no state between calls beyond the view, the context and the one NoticeBiz made
 * in the constructor.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.NoticePushList;
import com.sydator.new27s.mvp_model.bean.NotifyBusiness;
import com.sydator.new27s.mvp_model.biz.NoticeBiz;
import com.sydator.new27s.mvp_view_interfaces.View_Notice;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticePrensenter {

    private NoticeBiz noticeBiz;
    private Context   context;
    private View_Notice view;

    public NoticePrensenter(Context context, View_Notice view) {
        this.view = view;
        this.context = context;
        noticeBiz = new NoticeBiz();
    }


    public void createByUserNotify(NotifyBusiness notifyBusiness){
        noticeBiz.createByUserNotify(notifyBusiness, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                   view.createNotice();
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    public void queryNotifyBusinessByUserIdForType(String userId, Integer operate, Integer type){
        noticeBiz.queryNotifyBusinessByUserIdForType(userId, operate, type ,  new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // A null reply means the view is not called at all.
                if(o != null){
                    // Gson made maps of the untyped data: converted as queryUserIdByNotifyBusiness does
                    List<NotifyBusiness> notifyList = new Gson().fromJson(new Gson().toJsonTree(o), new TypeToken<List<NotifyBusiness>>(){}.getType());
                    view.queryNotifyBusinessByUserIdForType(notifyList);
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    public void queryUserIdByNotifyBusiness(String userId, Integer pageNum, Integer pageSize,Integer type){
        noticeBiz.queryUserIdByNotifyBusiness(userId, pageNum, pageSize ,type, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The reply is taken to be a Map. Its info entry is read with getString, which
                // yields that entry's JSON text. Gson parses the text into a NoticePushList, whose
                // isHasNextPage flag goes to the view alongside it.
                JSONObject jsonObject = new JSONObject((Map) o);
                try {
                    NoticePushList noticePushList = new Gson().fromJson(jsonObject.getString("info"), new TypeToken<NoticePushList>(){}.getType());
                    view.queryUserIdByNotifyBusiness0(noticePushList, noticePushList.isHasNextPage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the view leaves its load-more state whether or not
                // getString throws a JSONException; onFail does the same.
                view.finishMore();
            }

            @Override
            public void onFail(String error) {
                view.finishMore();
            }
        });
    }

    /**
     * The id goes to NoticeBiz as given, and the view hears only of a success.
     */
    public void deleteNotifyBusinessById(Long id){
        noticeBiz.deleteNotifyBusinessById(id, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                 view.deleteNotifyBusinessById();
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    public void updateStatusByNotify(Long id){
        noticeBiz.updateStatusByNotify(id, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }
}
