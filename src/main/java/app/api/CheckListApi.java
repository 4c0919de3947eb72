/*
 * Declares Retrofit endpoints for check lists, their history and the goods catalogue, each
 * returning an RxJava Observable of the server's HttpResponse wrapper. Reads use GET. Editing
 * posts an InventoryParam body. Deletion and single-list lookup send the id as a form field.
 */
package app.api;

import com.zenrevia.app.http.HttpResponse;
import com.zenrevia.app.model.Check;
import com.zenrevia.app.model.CommonList;
import com.zenrevia.app.model.InventoryDetail;
import com.zenrevia.app.model.param.InventoryParam;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface CheckListApi {

    @GET("check_lists/check-list")
    Observable<HttpResponse<List<InventoryDetail>>> getCheckList();



    @GET("history")
    Observable<HttpResponse<List<Check>>> getHistory();


    @POST("check_lists/edit")
    Observable<HttpResponse<Object>> editCheckList(@Body InventoryParam param);

    @GET("goods_cates/goods")
    Observable<HttpResponse<CommonList>> getGoods();

    @POST("check_lists/del")
    @FormUrlEncoded
    Observable<HttpResponse<Object>> deleteCheckList(@Field("checklistid") String id);

    @GET("check_lists/shownow")
    Observable<HttpResponse<List<InventoryDetail>>> getShowNowCheckList();
    @FormUrlEncoded
    @POST("check_lists/show")
    Observable<HttpResponse<InventoryDetail>> showCheckList(@Field("check_list_id")String id);
}
