package app.db;

import android.content.Context;
import android.content.Intent;

import com.altevan.app.UpdateService;

/**
 * Starts a sync of the local database.
 */
public class DbUpdater {

	public static void startUpdate(Context context) {
		
		context.startService(new Intent(context, UpdateService.class));
	}
}
