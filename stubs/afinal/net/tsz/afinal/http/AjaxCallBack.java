// Stands in for the afinal library's AjaxCallBack (not served by any registry): only the members this app calls.
package net.tsz.afinal.http;

/** Answers of FinalHttp, called on the main thread. */
public abstract class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
