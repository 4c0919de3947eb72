/*
 * Sends account requests. Each public method packs its arguments into a request parameter object
 * and calls one method of the nested UserApi, which forwards to an AuthApi proxy on the app
 * client. The HttpResponse is then unwrapped through SimpleResponseHandler into its payload. The
 * module and its proxy are shared until onDestroy clears both, and the next getInstance call
 * builds new ones.
 */
package app.remote;

import com.zenrevia.app.http.HttpResponse;
import com.zenrevia.app.model.User;
import com.zenrevia.app.model.VerifyCode;
import com.zenrevia.app.model.param.LoginParam;
import com.zenrevia.app.model.param.ModifyPassowrdParam;
import com.zenrevia.app.model.param.ResetPasswordParam;
import com.zenrevia.app.model.param.VerifyCodeParam;

import app.api.AuthApi;

import app.http.RetrofitClient;

import io.galvafen.library.core.http.ApiManager;
import io.galvafen.library.core.http.BaseModule;
import io.galvafen.library.core.http.SimpleResponseHandler;

import retrofit2.http.Body;

import rx.Observable;

/**
 * A lazily created singleton for the account endpoints.
 */
public class UserModule extends BaseModule {
    private static UserModule instance;
    private UserApi api = new UserApi();

    private UserModule() {
    }

    public static UserModule getInstance() {
        // Locked double check, so two threads that pass the outer null check still create only one
        // module.
        if (instance == null) {
            synchronized (UserModule.class) {
                if (instance == null) {
                    instance = new UserModule();
                }
            }
        }
        return instance;
    }

    public Observable<Object> logout() {
        // Logging out is done through the deleteUser endpoint, and its result payload is untyped.
        return api.deleteUser().compose(new SimpleResponseHandler<>());
    }

    public Observable<Object> changePassword(String oldPassword, String newPassword) {
        // The old password comes first, then the new one, in the ModifyPassowrdParam constructor.
        ModifyPassowrdParam param = new ModifyPassowrdParam(oldPassword, newPassword);
        return api.modifyPassword(param).compose(new SimpleResponseHandler<>());
    }


    public Observable<User> login(String email, String password) {
        LoginParam param = new LoginParam(email, password);
        // Raw SimpleResponseHandler, so the User type here is an unchecked conversion rather than
        // one checked by the compiler.
        return api.signIn(param).compose(new SimpleResponseHandler());
    }

    public Observable<User> loginWithPassword(String settingPassword, String confirmPassword) {
        // Both passwords fill the two LoginParam slots that login fills with email and password.
        // The request goes to register, not signIn.
        LoginParam param = new LoginParam(settingPassword, confirmPassword);
        return api.register(param).compose(new SimpleResponseHandler<>());
    }

    public Observable<Object> requestLoginCode(String email) {
        // The second LoginParam value is null, so this request carries only the email.
        LoginParam param = new LoginParam(email, null);
        return api.sendEmail(param).compose(new SimpleResponseHandler<>());
    }

    public Observable<VerifyCode> sendVerifyCode(String email, String verifyCode) {
        VerifyCodeParam param = new VerifyCodeParam(email, verifyCode);
        // Email and code go to validateEmail, and the unwrapped payload is a VerifyCode.
        return api.validateEmail(param).compose(new SimpleResponseHandler<>());
    }

    public Observable<Object> resetPassword(String password, String token) {
        ResetPasswordParam param = new ResetPasswordParam(password, token);
        // The token goes together with the new password to savePassword.
        return api.savePassword(param).compose(new SimpleResponseHandler<>());
    }

    @Override
    public void onDestroy() {
        // After this, calls on this instance throw at the null api, and getInstance builds a fresh
        // module.
        instance = null;
        api = null;
    }

    public static class UserApi implements AuthApi {
        /**
         * Proxy on the app client, created once per UserApi, so a module rebuilt after onDestroy
         * gets its own.
         */
        private AuthApi api = ApiManager.create(RetrofitClient.getAppClient(), AuthApi.class);

        @Override
        public Observable<HttpResponse<Object>> sendEmail(@Body LoginParam param) {
            return api.sendEmail(param);
        }

        @Override
        public Observable<HttpResponse<Object>> modifyPassword(ModifyPassowrdParam param) {
            return api.modifyPassword(param);
        }

        @Override
        public Observable<HttpResponse<User>> register(@Body LoginParam param) {
            return api.register(param);
        }

        @Override
        public Observable<HttpResponse<Object>> savePassword(@Body ResetPasswordParam param) {
            return api.savePassword(param);
        }

        @Override
        public Observable<HttpResponse<VerifyCode>> validateEmail(@Body VerifyCodeParam param) {
            return api.validateEmail(param);
        }

        @Override
        public Observable<HttpResponse<User>> signIn(@Body LoginParam param) {
            return api.signIn(param);
        }


        @Override
        public Observable<HttpResponse<Object>> deleteUser() {
            return api.deleteUser();
        }
    }
}
