/*
 * Manages trunk devices by serial number or device id. Each public method calls one method of the
 * nested TrunkApi, which forwards to a DeviceApi proxy on the app client. The status, delete and
 * list calls unwrap the HttpResponse with SimpleResponseHandler. Add and update check the response
 * status themselves in a flatMap and differ only in the error message they raise. onDestroy clears
 * the singleton and its proxy together.
 */
package app.remote;

import com.zenrevia.app.http.HttpResponse;
import com.zenrevia.app.model.Status;
import com.zenrevia.app.model.Trunk;

import app.api.DeviceApi;

import app.http.RetrofitClient;

import io.galvafen.library.core.http.ApiManager;
import io.galvafen.library.core.http.BaseModule;
import io.galvafen.library.core.http.HttpErrorException;
import io.galvafen.library.core.http.SimpleResponseHandler;
import io.galvafen.utils.util.Strings;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TrunkModule extends BaseModule {
    private static TrunkModule instance;
    private TrunkApi api = new TrunkApi();

    private TrunkModule() {
    }

    public static TrunkModule getInstance() {
        // Locked double check, so two threads that pass the outer null check still create only one
        // module.
        if (instance == null) {
            synchronized (TrunkModule.class) {
                if (instance == null) {
                    instance = new TrunkModule();
                }
            }
        }
        return instance;
    }

    /**
     * Any status other than "success" becomes an error with the server's message. Data is emitted
     * only on success.
     */
    public Observable<Trunk> addTrunk(String sn) {
        // flatMap lets one response become either one data item or an error. A successful response
        // with null data emits null.
        return api.addDevice(sn).flatMap(new Func1<HttpResponse<Trunk>, Observable<Trunk>>() {
            @Override
            public Observable<Trunk> call(HttpResponse<Trunk> response) {
                if (!Strings.isEquals(response.getStatus(), "success"))
                    return Observable.error(new HttpErrorException(response.getMessage()));
                return Observable.just(response.getData());
            }
        });
    }

    public Observable<Status> getTrunkStatus(String sn) {
        // The serial number is passed to checkDeviceExists, and the unwrapped Status is the
        // payload.
        return api.checkDeviceExists(sn).compose(new SimpleResponseHandler<Status>());
    }

    public Observable<Object> deleteTrunk(String sn) {
        // Raw SimpleResponseHandler, so the payload type is unchecked and comes out as Object.
        return api.deleteDevice(sn).compose(new SimpleResponseHandler());
    }

    public Observable<List<Trunk>> listTrunks() {
        // Returns the unwrapped list as delivered. Unlike the inventory lists, a null payload is
        // not replaced by an empty list here.
        return api.getDeviceService().compose(new SimpleResponseHandler<List<Trunk>>());
    }

    /**
     * Any status other than "success" becomes an error, and the server's own message is
     * dropped.
     */
    public Observable<Trunk> updateTrunkInfo(String deviceId, String deviceName, int size) {
        // Id, name and size go straight to modifyDevice in that order, with no checks on them
        // here.
        return api.modifyDevice(deviceId, deviceName, size)
                .flatMap(new Func1<HttpResponse<Trunk>, Observable<Trunk>>() {
                    @Override
                    public Observable<Trunk> call(HttpResponse<Trunk> response) {
                        // For example, a status of "fail" with a server message still produces the
                        // fixed text "Modify trunk info fail!".
                        if (!Strings.isEquals(response.getStatus(), "success"))
                            return Observable.error(new HttpErrorException("Modify trunk info fail!"));
                        return Observable.just(response.getData());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Calls on this instance after this fail on the null api, and getInstance then builds a
        // new module.
        instance = null;
        api = null;
    }

    public static class TrunkApi implements DeviceApi {
        /**
         * Proxy on the app client, created once per TrunkApi, so each module after onDestroy gets
         * a new one.
         */
        private DeviceApi api = ApiManager.create(RetrofitClient.getAppClient(), DeviceApi.class);

        @Override
        public Observable<HttpResponse<Status>> checkDeviceExists(String deviceId) {
            return api.checkDeviceExists(deviceId);
        }

        @Override
        public Observable<HttpResponse<Trunk>> modifyDevice(String deviceId, String deviceName, int size) {
            return api.modifyDevice(deviceId, deviceName, size);
        }

        @Override
        public Observable<HttpResponse<List<Trunk>>> getDeviceService() {
            return api.getDeviceService();
        }

        @Override
        public Observable<HttpResponse<Trunk>> addDevice(String sn) {
            return api.addDevice(sn);
        }

        @Override
        public Observable<HttpResponse<Object>> deleteDevice(String sn) {
            return api.deleteDevice(sn);
        }
    }
}
