// Stand-in for the RongCloud IM library (io.rong.imlib.RongIMClient): the callback and status
// types of the client; the client itself is io.rong.imkit.RongIM (talks to the stand-in server).
package io.rong.imlib;

/**
 * This stub holds only callback and code types, while RongCloud's RongIMClient is also the client
 * itself, with connect and getInstance.
 */
public class RongIMClient {

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_NET_UNAVAILABLE
    }

    public enum ErrorCode {
        NOT_CONNECTED, RC_NET_UNAVAILABLE
    }

    public static abstract class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus code);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }
}
