/*
 * Wraps the inventory check-list endpoints in one shared module. Each public method calls one
 * method of the nested InventoryApi, which forwards to a proxy built by ApiManager on the app
 * client. It then composes a SimpleResponseHandler, which turns the HttpResponse stream into a
 * stream of its payload type. The three list methods also replace a null payload with an empty
 * list. The instance and its api field stay usable until onDestroy clears both, and the next
 * getInstance call then builds a fresh module and proxy.
 */
package app.remote;

import com.zenrevia.app.http.HttpResponse;
import com.zenrevia.app.model.Check;
import com.zenrevia.app.model.CommonList;
import com.zenrevia.app.model.InventoryDetail;
import com.zenrevia.app.model.param.InventoryParam;

import app.api.CheckListApi;

import app.http.RetrofitClient;

import io.galvafen.library.core.http.ApiManager;
import io.galvafen.library.core.http.BaseModule;
import io.galvafen.library.core.http.SimpleResponseHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;

import rx.Observable;
import rx.functions.Func1;

public class InventoryModule extends BaseModule {
    /**
     * volatile, so a thread that sees a non-null reference outside the lock also sees a fully
     * built module.
     */
    private static volatile InventoryModule instance;
    private InventoryApi api = new InventoryApi();

    private InventoryModule() {
    }

    public static InventoryModule getInstance() {
        // The outer check skips locking once the module exists. The inner check stops two threads
        // that both passed the outer check from each creating a module.
        if (instance == null) {
            synchronized (InventoryModule.class) {
                if (instance == null) {
                    instance = new InventoryModule();
                }
            }
        }
        return instance;
    }

    public Observable<Object> submitChecklist(String checkListId) {
        // Sends the id through the deleteCheckList call, not through an edit or save call. Callers
        // get only completion or an error, with an untyped payload.
        return api.deleteCheckList(checkListId)
                .compose(new SimpleResponseHandler<>());
    }

    public Observable<Object> saveInventory(InventoryParam param) {
        // The whole InventoryParam goes to editCheckList, and the untyped payload only signals
        // success.
        return api.editCheckList(param)
                .compose(new SimpleResponseHandler<>());
    }

    public Observable<List<Check>> listChecks() {
        return api.getHistory()
                .compose(new SimpleResponseHandler<List<Check>>())
                .map(new Func1<List<Check>, List<Check>>() {
                    @Override
                    public List<Check> call(List<Check> checks) {
                        // A null payload becomes a new empty ArrayList, so subscribers can iterate
                        // without a null check. A non-null list is passed on unchanged.
                        return checks == null ? new ArrayList<>() : checks;
                    }
                });
    }

    public Observable<CommonList> getCommonList() {
        return api.getGoods()
                .compose(new SimpleResponseHandler<CommonList>());
    }

    public Observable<InventoryDetail> getInventoryDetail(String checkListId) {
        // The id is passed to showCheckList, and a single InventoryDetail is the unwrapped
        // payload.
        return api.showCheckList(checkListId)
                .compose(new SimpleResponseHandler<InventoryDetail>());
    }

    public Observable<List<InventoryDetail>> listInventoryDetails() {
        return api.getCheckList()
                .compose(new SimpleResponseHandler<List<InventoryDetail>>())
                .map(new Func1<List<InventoryDetail>, List<InventoryDetail>>() {
                    @Override
                    public List<InventoryDetail> call(List<InventoryDetail> inventoryDetails) {
                        return inventoryDetails == null ? new ArrayList<>() : inventoryDetails;
                    }
                });
    }

    public Observable<List<InventoryDetail>> listAllInventoryDetails() {
        // Uses the same unwrapping and null-to-empty rule as listInventoryDetails, but calls the
        // getShowNowCheckList endpoint.
        return api.getShowNowCheckList()
                .compose(new SimpleResponseHandler<List<InventoryDetail>>())
                .map(new Func1<List<InventoryDetail>, List<InventoryDetail>>() {
                    @Override
                    public List<InventoryDetail> call(List<InventoryDetail> inventoryDetails) {
                        return inventoryDetails == null ? new ArrayList<>() : inventoryDetails;
                    }
                });

    }

    @Override
    public void onDestroy() {
        // After this, calls on this same instance throw NullPointerException at api, so callers
        // must fetch a new module through getInstance.
        api = null;
        instance = null;
    }

    public static class InventoryApi implements CheckListApi {
        /**
         * Built once per InventoryApi, so each module created after an onDestroy gets its own
         * proxy.
         */
        private CheckListApi api = ApiManager.create(RetrofitClient.getAppClient(), CheckListApi.class);

        @Override
        public Observable<HttpResponse<List<InventoryDetail>>> getCheckList() {
            return api.getCheckList();
        }

        @Override
        public Observable<HttpResponse<List<Check>>> getHistory() {
            return api.getHistory();
        }

        @Override
        public Observable<HttpResponse<Object>> editCheckList(@Body InventoryParam param) {
            return api.editCheckList(param);
        }

        @Override
        public Observable<HttpResponse<CommonList>> getGoods() {
            return api.getGoods();
        }

        @Override
        public Observable<HttpResponse<Object>> deleteCheckList(@Field("checklistid") String checkListId) {
            return api.deleteCheckList(checkListId);
        }

        @Override
        public Observable<HttpResponse<List<InventoryDetail>>> getShowNowCheckList() {
            return api.getShowNowCheckList();
        }

        @Override
        public Observable<HttpResponse<InventoryDetail>> showCheckList(@Field("check_list_id") String checkListId) {
            return api.showCheckList(checkListId);
        }
    }
}
