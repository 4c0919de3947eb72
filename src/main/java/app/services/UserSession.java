/*
 * Holds the signed-in User in a lazily created singleton RxProperty seeded from the "user_info"
 * cache. Email and token properties follow it by mapping each emitted User, and both become null
 * when the user is null. Later non-null user changes are written back to the cache, throttled.
 * clearUser empties both the property and the cache. release unsubscribes all three properties and
 * drops the instance.
 */
package app.services;

import com.zenrevia.app.model.User;

import io.galvafen.library.rx.RxFilter;
import io.galvafen.library.rx.RxProperty;

import java.util.concurrent.TimeUnit;

import app.notify.CheckListHelper;

import rx.functions.Action1;
import rx.functions.Func1;

public class UserSession {
    private static UserSession instance;
    private RxProperty<User> user = new RxProperty<>(CheckListHelper.readCache("user_info", User.class));
    private RxProperty<String> email;
    private RxProperty<String> token;

    /**
     * skip(1) drops the value just read from the cache so it is not written back. throttleLast
     * keeps only the last user of each 200 ms window. Null users are filtered out, so clearing
     * never reaches the cache through this path.
     */
    private UserSession() {
        // 当切换用户的时候，自动将对象信息同步到本地缓存.
        user.asObservable()
                .skip(1)
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .compose(RxFilter.<User>filterNotNull())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        CheckListHelper.saveCache("user_info", user);
                    }
                });
        // Both derived properties are built after user exists, because each maps user's
        // observable.
        createToken();
        createEmail();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private void createEmail() {
        email = new RxProperty<>(user.asObservable().map(new Func1<User, String>() {
            @Override
            public String call(User user) {
                return user != null ? user.email : null;
            }
        }));
    }
    private void createToken() {
        token = new RxProperty<>(user.asObservable().map(new Func1<User, String>() {
            @Override
            public String call(User user) {
                return user != null ? user.token : null;
            }
        }));
    }
    public void release() {
        email.unsubscribe();
        token.unsubscribe();
        user.unsubscribe();
        instance = null;
    }

    public RxProperty<String> getEmail() {
        return email;
    }

    public RxProperty<String> getToken() {
        return token;
    }

    public RxProperty<User> getUser() {
        return user;
    }

    public void clearUser() {
        user.setValue(null);
        // Writes the null to the cache directly, because the write-back subscription in the
        // constructor ignores null users.
        CheckListHelper.saveCache("user_info", null);
    }

    public void setUser(User user) {
        this.user.setValue(user);
    }

}
