// Stands in for Realm Java's io.realm.rx.RxObservableFactory (Realm Java runs only on Android's native
// library); nothing in the app asks it for observables, so it declares none.
package io.realm.rx;

public interface RxObservableFactory {
}
