/*
 * Declares the forum, footprint, relation, meeting, city and push HTTP endpoints as a Retrofit
 * interface, and Retrofit generates the implementation. Each annotated method becomes one request
 * to its relative path. Arguments marked @Query go into the URL query string even though the verb
 * is POST, and @Body RequestBody values are sent unchanged as the request body. Results come back
 * as RxJava Observables, which needs an RxJava call adapter on the Retrofit instance. Typed
 * BaseDataBean payloads also need a converter that can build those bean types. Paged methods
 * always take pageNum and pageSize together.
 */
package com.sydator.new27s.mvp_model.RetrofitService;

import com.sydator.new27s.mvp_model.bean.BaseDataBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfBoo;
import com.sydator.new27s.mvp_model.bean.DataBeanOfCity;
import com.sydator.new27s.mvp_model.bean.DataBeanOfCode;
import com.sydator.new27s.mvp_model.bean.DataBeanOfCount;
import com.sydator.new27s.mvp_model.bean.DataBeanOfCountInfo;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootForumBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootPrintMainBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootprintListBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfForumDetail;
import com.sydator.new27s.mvp_model.bean.DataBeanOfInfo;
import com.sydator.new27s.mvp_model.bean.DataBeanOfMeeting;
import com.sydator.new27s.mvp_model.bean.DataBeanOfPushUser;
import com.sydator.new27s.mvp_model.bean.DataBeanOfRelationStranger;
import com.sydator.new27s.mvp_model.bean.DataBeanOfRelations;
import com.sydator.new27s.mvp_model.bean.DataBeanOfTagList;
import com.sydator.new27s.mvp_model.bean.DataBeanOfYesList;
import com.sydator.new27s.mvp_model.bean.HomePageBean;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfForumList;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfMessageList;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfUser;
import com.sydator.new27s.mvp_model.bean.PushNearBean;
import com.sydator.new27s.mvp_model.bean.UserBean;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths have no leading slash, so they are resolved against the base URL, which Retrofit requires
 * to end with a slash; for example a base ending in api/ plus trends/createTrends gives
 * api/trends/createTrends.
 */
public interface ForumService {
    /**
     * Fetches one footprint intro by trendsId, sent as a trendsId query value; if the argument is
     * null, Retrofit drops the parameter instead of sending it empty.
     */
    @POST("trends/showXFootprintIntr")
    Observable<BaseDataBean<DataBeanOfFootPrintMainBean>> showXFootprintMian(@Query("trendsId") String trendsId);

    /**
     * Declared with a raw BaseDataBean, so the converter gets no type for the payload and callers
     * get no typed data from this call.
     */
    @POST("trends/createXFootprintIntr")
    Observable<BaseDataBean> createXFootPrintMain(@Body RequestBody requestBody);

    /**
     * Returns ResponseBody, which Retrofit passes on without conversion; the subscriber must read
     * the raw bytes itself and close the body so the connection is released.
     */
    @POST("trends/updateXFootprintIntr")
    Observable<ResponseBody> updateXFootPrintMain(@Body RequestBody requestBody);

    /**
     * id is a boxed Integer; passing null leaves the id parameter out, so the request reaches the
     * server with no id at all.
     */
    @POST("trends/deleteXFootprintIntr")
    Observable<ResponseBody> deleteXFootPrintMain(@Query("id") Integer id);

    /**
     * Paged footprint list for one footprintId; pageNum=2 with pageSize=10 asks for page number 2
     * at ten entries per page, and the numbering base is up to the server.
     */
    @POST("trends/showXFootprint")
    Observable<BaseDataBean<DataBeanOfFootprintListBean>> showXFootprint(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("footprintId") String footprintId);

    /**
     * Creates a footprint from a RequestBody the caller builds, so the caller alone decides the
     * body's media type and encoding.
     */
    @POST("trends/createXFootprint")
    Observable<BaseDataBean> createXFootPrint(@Body RequestBody requestBody);

    // 模糊查询足迹
    Observable<ResponseBody> showXFootprintMianListByKeyword(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("isFootprint") String isFootprint, @Query("text") String text);

    // 没有模糊的查询
    Observable<ResponseBody> showXFootprintMianList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("isFootprint") String isFootprint);

    // 添加一条动态
    @POST("trends/createTrends")
    Observable<BaseDataBean> createTrends(@Body RequestBody requestBody);

    /**
     * Paged query filtered by content; the payload is nested, with DataBeanOfInfo wrapping
     * InfoBeanOfForumList, the same shape the push, home, city and user-home list calls here
     * return.
     */
    @POST("trends/queryFirstByCreateTrendsUser")
    Observable<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>> queryFirstByCreateTrendsUser(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("content") String content);

    /**
     * Unpaged lookup by content, typed as DataBeanOfTagList; unlike the paged call above, it takes
     * no pageNum or pageSize.
     */
    @POST("trends/queryFirstByStatr")
    Observable<BaseDataBean<DataBeanOfTagList>> queryFirstByStatr(@Query("content") String content);

    /**
     * Also keyed only by content, but typed as DataBeanOfBoo, so the same content string leads to
     * a different payload type than the two calls above.
     */
    @POST("trends/queryTrendsByFirst")
    Observable<BaseDataBean<DataBeanOfBoo>> queryTrendsByFirst(@Query("content") String content);

    // 分页获取推送的动态
    @POST("trends/queryIsPushForTrendsByList")
    Observable<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>> queryForumByPush(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    // 首页动态
    @POST("trends/queryHomePage")
    Observable<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>> queryHomePage(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("userId") String userId);

    // 首页附近用户
    @POST("trends/queryNewForByNearUserTrends")
    Observable<BaseDataBean<List<UserBean>>> queryHomeUsersNew(@Body RequestBody json);

    // 附近的新用户
    @POST("user/queryNewNearUser")
    Observable<BaseDataBean<PushNearBean>> queryNewNearUser(@Body RequestBody json);

    // 按城市分页获取动态
    @POST("trends/queryTrendsByCityList")
    Observable<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>> queryTrendsByCityList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("cityName")String cityName);

    // 获取用户主页的动态
    @POST("trends/queryUserHome")
    Observable<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>> queryUserHome(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("userId")String userId,@Query("goUserId")String goUserId);

    // 查询某一条动态的动态信息--详情
    @POST("trends/queryTrendsById")
    Observable<BaseDataBean<DataBeanOfForumDetail>> queryTrendsById(@Query("userId") String userId, @Query("id") Integer trendsId);

    // 按类型分页查询动态
    @POST("trends/queryTrendsByType")
    Observable<ResponseBody> queryTrendsByType(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("type") Integer type);

    // 查询文本数量
    @POST("trends/queryTextCount")
    Observable<BaseDataBean<DataBeanOfCount>> queryTextCount(@Query("text") String text);

    // 新首页
    @POST("trends/queryTrendsForNews")
    Observable<BaseDataBean<HomePageBean>> queryTrendsForNews(@Body RequestBody json);

    // 查询点赞列表
    @POST("trends/queryPraiseList")
    Observable<BaseDataBean<DataBeanOfInfo<InfoBeanOfUser>>> queryPraiseList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("praiseId") String praiseId);
    // 给当前动态进行点赞
    @POST("trends/trendsPraise")
    Observable<BaseDataBean> trendsPraise(@Body RequestBody json);
    // 抽取问题
    @POST("trends/getFirstIssueId")
    Observable<BaseDataBean<DataBeanOfFootForumBean>> getFirstIssueId(@Query("issueUnifyContent") String issueUnifyContent);
    // 更新关联状态
    @POST("trends/updateXRelationSend")
    Observable<BaseDataBean> updateRelation(@Query("userId") String userId, @Query("toUserId") String toUserId, @Query("type") Integer type);

    // 动态的评论回复
    @POST("trends/createTrendsMessage")
    Observable<BaseDataBean> createTrendsMessage(@Body RequestBody json);

    // 分页获取动态的留言
    @POST("trends/queryTrendsMessage")
    Observable<BaseDataBean<DataBeanOfCountInfo<InfoBeanOfMessageList>>> queryTrendsMessage(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("trendsId") String trendsId);

    // 点赞数
    @POST("trends/commonPraiseNum")
    Observable<ResponseBody> commonPraiseNum(@Query("praiseId") String praiseId);

    // 动态删除 根据id
    @POST("trends/deleteTrendsById")
    Observable<BaseDataBean> deleteTrendsById(@Query("id") Integer id);

    // 设置用户推送
    @POST("user/updateByUserPush")
    Observable<BaseDataBean> pushUser(@Query("userId") String id, @Query("isPush") String isPush);

    // 获取推送用户
    @POST("user/queryUserByPush")
    Observable<BaseDataBean<DataBeanOfPushUser>> queryPushUser(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    // 获取推送用户 通过性别
    @POST("user/queryUserByPushForSex")
    Observable<BaseDataBean<DataBeanOfPushUser>> queryPushUserByForSex(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("type") Integer type);

    // 申请关联
    @POST("trends/sendXRelationSendByCreate")
    Observable<BaseDataBean> sendRelation(@Body RequestBody json);

    // 是否被关联
    @POST("trends/queryXRelationSendByCertify")
    Observable<BaseDataBean<DataBeanOfCode>> queryRelation(@Query("userId") String userId, @Query("toUserId") String toUserId);

    // 获取关联用户列表 我主动的关联
    @POST("trends/queryXRelationByUserList")
    Observable<BaseDataBean<DataBeanOfRelations>> queryXRelationList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("userId") String userId);

    // 查询我被关联  获取关联用户列表
    @POST("trends/queryXRelationSendByUserList")
    Observable<BaseDataBean<DataBeanOfRelationStranger>> queryReceivedXRelationList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("userId") String userId);

    // 创建聚会
    @POST("trends/createXmeeting")
    Observable<BaseDataBean> createMeeting(@Body RequestBody json);

    // 查询聚会信息
    @POST("trends/queryXmeetingByInfo")
    Observable<BaseDataBean<DataBeanOfMeeting>> queryXmeetingByInfo(@Query("trendsId") String trendsId);

    // 加入聚会
    @POST("trends/createXmeetingUser")
    Observable<BaseDataBean> createXmeetingUser(@Body RequestBody json);

    // 查询聚会用户
    @POST("trends/queryXmeetingUserByInfo")
    Observable<BaseDataBean<DataBeanOfYesList>> queryXmeetingUsers(@Query("userId") String userId, @Query("trendsId") String trendsId);

    /**
     * Sends three query keys, userId, trendsId and toUserId, and drops any that are null; the
     * answer is typed as DataBeanOfCode.
     */
    @POST("trends/queryShipYes")
    Observable<BaseDataBean<DataBeanOfCode>> queryIfYes(@Query("userId") String userId, @Query("trendsId") String trendsId,@Query("toUserId") String toUserId);

    // 更新红点
    @POST("trends/updataByHongDian")
    Observable<BaseDataBean> updateDianTrendsById(@Query("id") Integer id, @Query("text") Integer type);

    // 点赞红点
    @POST("trends/updataByHongDianForTwo")
    Observable<BaseDataBean> updateDianByYES(@Query("id") Integer id, @Query("text") String status);

    // 删除聚会
    @POST("trends/deleteXmeeting")
    Observable<BaseDataBean> deleteMeting(@Query("id") Integer id);

    /**
     * Sends a single id query and returns an untyped BaseDataBean, like the delete calls next to
     * it.
     */
    @POST("trends/screenTrendsById")
    Observable<BaseDataBean> screenTrendsById(@Query("id") Integer id);

    // 删除留言
    @POST("trends/deleteTrendsMessageById")
    Observable<BaseDataBean> deleteTrendsMessageById(@Query("id") Integer id);

    // 更新城市排序
    @POST("trends/updateByCityNum")
    Observable<BaseDataBean> rankCity(@Query("id") Integer id, @Query("cityNum")String cityNum);

    // 城市推送
    @POST("trends/pushCtiyByCode")
    Observable<BaseDataBean> pushCity(@Query("id") Integer id, @Query("cityPush")String cityPush);

    // 查询城市列表
    @POST("trends/queryCityByAdminForCode")
    Observable<BaseDataBean<DataBeanOfCity>> queryCityByAdminForCode(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("cityPush")String cityPush);

    // 创建城市
    @POST("trends/createCity")
    Observable<BaseDataBean> createCity(@Body RequestBody requestBody);

    /**
     * Posts a caller-built body to a user/ path; the interface does not tie its methods to trends/
     * paths, and the result is an untyped BaseDataBean.
     */
    @POST("user/queryByOnlyOneUser")
    Observable<BaseDataBean> queryByOnlyOneUser(@Body RequestBody requestBody);
}
