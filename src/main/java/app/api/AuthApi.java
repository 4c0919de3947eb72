/*
 * Declares Retrofit endpoints for account actions: sign-in, registration, account deletion, email
 * sending and validation, and saving or changing a password. Each method POSTs to a path under the
 * Retrofit base URL and returns an RxJava Observable carrying the server's HttpResponse wrapper,
 * typed by its payload or by Object when no payload is read.
 */
package app.api;

import com.zenrevia.app.http.HttpResponse;
import com.zenrevia.app.model.User;
import com.zenrevia.app.model.VerifyCode;
import com.zenrevia.app.model.param.LoginParam;
import com.zenrevia.app.model.param.ModifyPassowrdParam;
import com.zenrevia.app.model.param.ResetPasswordParam;
import com.zenrevia.app.model.param.VerifyCodeParam;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthApi {

    @POST("auth/signin")
    Observable<HttpResponse<User>> signIn(@Body LoginParam loginParam);

    /**
     * Sends no body, so the request itself carries no user identity.
     */
    @POST("auth/del-user")
    Observable<HttpResponse<Object>> deleteUser();

    @POST("auth/register")
    Observable<HttpResponse<User>> register(@Body LoginParam loginParam);

    @POST("auth/sendemail")
    Observable<HttpResponse<Object>> sendEmail(@Body LoginParam loginParam);

    @POST("auth/validemail")
    Observable<HttpResponse<VerifyCode>> validateEmail(@Body VerifyCodeParam verifyCodeParam);

    @POST("auth/savepsd")
    Observable<HttpResponse<Object>> savePassword(@Body ResetPasswordParam param);

    @POST("auth/modifypwd")
    Observable<HttpResponse<Object>> modifyPassword(@Body ModifyPassowrdParam param);
}
