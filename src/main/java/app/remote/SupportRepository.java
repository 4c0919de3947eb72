/*
 * Serves support data for the app. The contact email and FAQ are each fetched once through
 * replayed connectable streams, so later callers get the cached result on the Android main thread.
 * Translation and login-info upload send a fresh request on every call. All requests go through
 * the nested SupportApi, which forwards to a MiscApi proxy on the app client. The cached streams
 * and their subscriptions stay in the singleton until reset or release clears them, after which
 * getInstance builds a new repository.
 */
package app.remote;

import com.zenrevia.app.AppContext;
import com.zenrevia.app.http.HttpResponse;
import com.zenrevia.app.model.Address;
import com.zenrevia.app.model.ContactEmail;
import com.zenrevia.app.model.Faq;
import com.zenrevia.app.model.param.LoginInfoParam;

import app.api.MiscApi;

import network.ResponseTransformer;
import app.http.ResponseUnwrapper;
import app.http.RetrofitClient;

import io.galvafen.library.core.http.ApiManager;
import io.galvafen.library.core.http.HttpErrorHandler;
import io.galvafen.library.rx.RxFilter;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.utils.util.Strings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;

public class SupportRepository {
    /**
     * Connection handle of the replayed email stream. Unsubscribing it stops the upstream request.
     */
    private Subscription emailSubscription;
    private ConnectableObservable<ContactEmail> emailObservable;

    private Subscription faqSubscription;
    private ConnectableObservable<Faq> faqObservable;

    private static volatile SupportRepository instance;
    private SupportApi api = new SupportApi();

    /**
     * Does nothing if no repository exists, so it never creates one only to clear it.
     */
    public static void release() {
        if (instance != null) {
            getInstance().reset();
        }
    }

    public static SupportRepository getInstance() {
        if (instance == null) {
            synchronized (SupportRepository.class) {
                if (instance == null) {
                    instance = new SupportRepository();
                }
            }
        }
        return instance;
    }

    private void connectEmail() {
        // Unwraps the response, applies the network error handler and HttpErrorHandler's retry
        // transformer, then moves delivery to the main thread. replay() keeps emitted items for
        // every later subscriber.
        emailObservable = api.getContactEmail()
                .compose(new ResponseTransformer<>())
                .compose(new HttpErrorHandler().networkErrorHandler())
                .compose(HttpErrorHandler.delayRetry(3, 3))
                .observeOn(AndroidSchedulers.mainThread())
                .replay();
        // Connecting at once starts the request before anyone subscribes, so the result can
        // already be waiting when getContactEmail is first observed.
        emailSubscription = emailObservable.connect();

    }

    private void connectFaq() {
        faqObservable = api.getFaq()
                .compose(new ResponseTransformer<>())
                .compose(new HttpErrorHandler().networkErrorHandler())
                .compose(HttpErrorHandler.delayRetry(3, 3))
                .observeOn(AndroidSchedulers.mainThread())
                .replay();
        faqSubscription = faqObservable.connect();
    }

    public Observable<String> getContactEmail() {
        // Only the first call, or the first after reset, builds and connects the stream. Later
        // calls reuse the cached replay.
        if (emailObservable == null)
            connectEmail();
        return emailObservable
                .compose(RxFilter.filterNotNull())
                .switchIfEmpty(Observable.defer(new Func0<Observable<ContactEmail>>() {
                    @Override
                    public Observable<ContactEmail> call() {
                        if (emailSubscription != null & !emailSubscription.isUnsubscribed()) {
                            emailSubscription.unsubscribe();
                        }
                        emailSubscription = emailObservable.connect();
                        return emailObservable.asObservable();
                    }
                }))
                .map(new Func1<ContactEmail, String>() {
                    @Override
                    public String call(ContactEmail contactEmail) {
                        // Only the email field reaches subscribers, so a ContactEmail whose email
                        // field is null still emits null.
                        return contactEmail.email;
                    }
                });
    }

    public Observable<String> getFaq() {
        if (faqObservable == null)
            connectFaq();
        return faqObservable
                .compose(RxFilter.filterNotNull())
                .switchIfEmpty(Observable.defer(new Func0<Observable<Faq>>() {
                    @Override
                    public Observable<Faq> call() {
                        // Same reconnect path as the email stream. The null check comes first, so
                        // a missing subscription goes straight to connect.
                        if (faqSubscription != null) {
                            if (!faqSubscription.isUnsubscribed())
                                faqSubscription.unsubscribe();
                        }
                        faqSubscription = faqObservable.connect();
                        return faqObservable.asObservable();
                    }
                }))
                .map(new Func1<Faq, String>() {
                    @Override
                    public String call(Faq faq) {
                        // A null Faq gives an empty string rather than null.
                        return faq != null ? faq.doc : "";
                    }
                });
    }

    public Observable<String> translate(String query) {
        Map<String, String> data = new HashMap<>();
        data.put("client", "gtx");
        // The source language is fixed to English and the target is the app's current language, so
        // the query text must be English.
        data.put("sl", "en");
        data.put("tl", AppContext.getInstance().getLanguage());
        data.put("dt", "t");
        data.put("q", query);
        return api.translate(data)
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        // take the first translated segment out of the parsed response
                        String text = String.valueOf(o);
                        // The reply comes parsed into nested lists: the first segment is the first
                        // entry of the first list, and its translation the segment's first entry.
                        // For example, [[["Hallo, Welt","Hello, world",...]]] gives "Hallo, Welt".
                        if (Strings.isNotEmpty(text) && text.startsWith("[[[")) {
                            // These casts assume three levels of List. A reply whose text starts
                            // with [[[ but has another shape throws ClassCastException inside map
                            // and reaches the subscriber as an error.
                            List<?> segment = (List<?>) ((List<?>) ((List<?>) o).get(0)).get(0);
                            return String.valueOf(segment.get(0));
                        }
                        // Empty text or any other reply shape yields an empty string instead of an
                        // error.
                        return "";
                    }
                });
    }

    public void reset() {
        // Clearing instance first means a later getInstance call builds a new repository instead
        // of returning this emptied one.
        instance = null;
        RxBus.unSubscribe(faqSubscription, emailSubscription);
        api = null;
        faqObservable = null;
        emailObservable = null;
        faqSubscription = null;
        emailSubscription = null;
    }

    public Observable<Object> uploadLoginInfo(String city, Address address) {
        // The device label is the manufacturer and the model joined by two spaces.
        String device = android.os.Build.MANUFACTURER + "  " + android.os.Build.MODEL;
        // The first constructor value is the address's displayName, or city when the address is
        // null or its displayName is empty. For example, a null address with city "Lyon" gives
        // "Lyon".
        String country = address == null || Strings.isEmpty(address.displayName) ? city : address.displayName;
        // Time is sent as whole seconds, so 5999 milliseconds becomes "5".
        LoginInfoParam param = new LoginInfoParam(country, device, (System.currentTimeMillis() / 1000) + "");
        param.city = city;
        // When an address is given, its inner address object must be non-null, and param.country
        // is overwritten with that object's country.
        if (address != null) {
            param.area = address.address.getArea();
            param.country = address.address.getCountry();
            param.province = address.address.getState();
        }
        return api.updateLoginInfo(param).compose(new ResponseUnwrapper<>());
    }

    public static class SupportApi implements MiscApi {
        /**
         * Package-private proxy created per SupportApi, so reset followed by getInstance produces
         * a fresh one.
         */
        MiscApi api = ApiManager.create(RetrofitClient.getAppClient(), MiscApi.class);

        @Override
        public Observable<Object> translate(Map<String, String> param) {
            return api.translate(param);
        }

        @Override
        public Observable<HttpResponse<Object>> updateLoginInfo(LoginInfoParam param) {
            return api.updateLoginInfo(param);
        }

        @Override
        public Observable<HttpResponse<ContactEmail>> getContactEmail() {
            return api.getContactEmail();
        }

        @Override
        public Observable<HttpResponse<Faq>> getFaq() {
            return api.getFaq();
        }
    }

}
