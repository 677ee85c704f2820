/*
 * Four callbacks for creation, destruction, item changes and clearing pending state.
 */
package app.ui2;

/**
 * 共通インターフェース定義
 */
public interface FragmentCallbacks {
    void onCreate();
    void onDestroy();
    void onItemsChanged(Integer... values);
    void clearPending();
}
