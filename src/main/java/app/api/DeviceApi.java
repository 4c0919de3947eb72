/*
 * Declares Retrofit endpoints that check, add, modify, list and delete devices keyed by MAC
 * address, each returning an RxJava Observable of the server's HttpResponse wrapper.
 */
package app.api;

import com.zenrevia.app.http.HttpResponse;
import com.zenrevia.app.model.Status;
import com.zenrevia.app.model.Trunk;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface DeviceApi {

    @FormUrlEncoded
    @POST("devices/exists")
    Observable<HttpResponse<Status>> checkDeviceExists(@Field("mac_address") String mac);

    @FormUrlEncoded
    @POST("devices/add")
    Observable<HttpResponse<Trunk>> addDevice(@Field("mac_address") String mac);

    /**
     * Sends mac_address, name and size together as one form body.
     */
    @FormUrlEncoded
    @POST("devices/modify")
    Observable<HttpResponse<Trunk>> modifyDevice(@Field("mac_address") String mac,@Field("name") String name,@Field("size") int size);

    @GET("devices/service")
    Observable<HttpResponse<List<Trunk>>> getDeviceService();

    /**
     * Deletion uses the form key device_mac, not the mac_address key the other calls use.
     */
    @FormUrlEncoded
    @POST("devices/del")
    Observable<HttpResponse<Object>> deleteDevice(@Field("device_mac") String deviceMac);



}
