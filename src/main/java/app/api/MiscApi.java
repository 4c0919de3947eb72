/*
 * Declares Retrofit calls that update login info and fetch the contact email and FAQ through the
 * app's HttpResponse wrapper, plus a Google Translate request made by absolute URL.
 */
package app.api;

import com.zenrevia.app.http.HttpResponse;
import com.zenrevia.app.model.ContactEmail;
import com.zenrevia.app.model.Faq;
import com.zenrevia.app.model.param.LoginInfoParam;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MiscApi {

    @POST(value = "auth/update-login-info")
    Observable<HttpResponse<Object>> updateLoginInfo(@Body LoginInfoParam param);

    /**
     * Returns plain Object, so callers must inspect the untyped result themselves.
     */
    @GET(value = "https://translate.googleapis.com/translate_a/single")
    Observable<Object> translate(@QueryMap Map<String,String> param);

    @GET("faqDoc/email")
    Observable<HttpResponse<ContactEmail>> getContactEmail();

    @GET("faqDoc")
    Observable<HttpResponse<Faq>> getFaq();
}
