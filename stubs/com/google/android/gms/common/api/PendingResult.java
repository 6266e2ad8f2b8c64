// Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api): the
// outcome of an API call, handed to a ResultCallback once it is known.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
