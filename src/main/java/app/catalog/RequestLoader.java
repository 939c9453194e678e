/*
 * Posts a request form with name, email and comment to the web service, signed through SignedHttp,
 * and reports success as a Boolean. Once a 200 reply is seen, the sent flag makes later loads on
 * this instance return true without posting again. result keeps the last delivered value so that
 * onStartLoading can hand it over.
 */
package app.catalog;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import app.net.SignedHttp;
import androidx.loader.content.AsyncTaskLoader;

public class RequestLoader extends AsyncTaskLoader<Boolean> {
	
	private Boolean result;
	private boolean sent;
	private String name;
	private String email;
	private String comment;
	
	public RequestLoader(Context context, String name, String email, String comment) {
		super(context);
		this.name = name;
		this.email = email;
		this.comment = comment;
	}

	@Override
	public void deliverResult(Boolean result) {
		// A null result becomes false, so a delivered value is never null, and onStartLoading then
		// reloads only when takeContentChanged() is true.
		if (result == null)
			result = false;
		if (isReset()) {
			return;
		}
		this.result = result;
		if (isStarted())
			super.deliverResult(result);
	}

	@Override
	public Boolean loadInBackground() {
		// The request has already been accepted once
		if (sent)
			return true;
		final HttpClient client = SignedHttp.createClient(
				5000, 5000);
		HttpResponse r = null;

		try {
			final HttpPost post = new HttpPost("https://www.catalog.example/api/request");
			SignedHttp.signPost(post, "https://www.catalog.example/api/request",
					"https://www.catalog.example/api/request".charAt(0));
			final List<NameValuePair> params = new ArrayList<NameValuePair>(3);
			// Null fields are left out of the form; the comment is sent under the key elser.
			if (name != null)
				params.add(new BasicNameValuePair("name", name));
			if (email != null)
				params.add(new BasicNameValuePair("email", email));
			if (comment != null)
				params.add(new BasicNameValuePair("elser", comment));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			r = client.execute(post);
			// Any status other than 200, or an IOException, gives false and leaves sent unchanged.
			if (r.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				sent = true;
				return true;
			}
		} catch (IOException e) {
			return false;
		}
		return false;
	}

	@Override
	public void onCanceled(Boolean resource) {
		super.onCanceled(resource);
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// sent is not cleared here, so after a reset a new load still returns true without
		// posting.
		result = null;
	}

	@Override
	protected void onStartLoading() {
		if (result != null)
			deliverResult(result);
		if (takeContentChanged() || result == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
