/*
 * Handles C2DM broadcasts: registration results are reported to a notification server by URL, and
 * incoming messages pass their post_id to NotificationService. The current registration id is held
 * in splash.C2DMRegistrationId and written through Settings under C2DMRegistrationId. NotifierTask
 * sends each request off the main thread and writes the new id only after the server answers OK.
 */
package prireto.samsung.galaxy.mini2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

public class C2DMReceiver extends BroadcastReceiver {
	/**
	 * Saved on each broadcast so that NotifierTask, which runs later on a background thread, has a
	 * context for writing settings.
	 */
	private Context receiverContext;
	private  static final String BASE_PRIRETO_C2DM=
		"http://notify.example:8086/client.php?api=API_KEY_PLACEHOLDER&client_id=";

    @Override
    public void onReceive(Context context, Intent intent) {
    	
		receiverContext = context;
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent); 
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) { 
			//receiving message
			handleMessage(context, intent);
		}
	}
    /** Called when a registration or unregistration result has been received. */
    private void handleRegistration(Context context, Intent intent) {
       
        String registration = intent.getStringExtra("registration_id"); 
        if (intent.getStringExtra("error") != null) {
             // Registration failed
        } else if (intent.getStringExtra("unregistered") != null) {
        	// For an unregister, the server is told about the id held in splash; then Settings is
        	// written with an empty value and the field in splash is set to null.
        	String url_to_notify=BASE_PRIRETO_C2DM+splash.C2DMRegistrationId+
        					"&type=UNREGISTER";
        	new NotifierTask().execute(url_to_notify,"UNREGISTER","");
        	Settings C2DMRegistrationSettings=new Settings("C2DMRegistrationId");
        	C2DMRegistrationSettings.WriteSettings(context, "");
        	splash.C2DMRegistrationId=null;
            // unregistration done
            } 
        else if (registration != null) {
        	// On the first registration in this process, the new id is sent on its own.
        	if (splash.C2DMRegistrationId ==null)
        	{
	        	splash.C2DMRegistrationId=registration;
	        	String url_to_notify=BASE_PRIRETO_C2DM+registration+
	        	"&gen_nid=216847&level=2&type=REGISTER";
	        	new NotifierTask().execute(url_to_notify,"REGISTER",registration);
        	}
        	else
        	{
        		// A changed id clears the stored value and sends the previous id as old_id; the
        		// new id is stored again only if the server replies OK.
        		Settings C2DMRegistrationSettings=new Settings("C2DMRegistrationId");
            	C2DMRegistrationSettings.WriteSettings(context, "");
        		String url_to_notify=BASE_PRIRETO_C2DM+registration+
	        						"&gen_nid=216847&level=2&type=REGISTER&old_id="+
	        						splash.C2DMRegistrationId;
        		splash.C2DMRegistrationId=registration;
	           	new NotifierTask().execute(url_to_notify,"REGISTER",registration);
        	}
         // Registration is done, 
         // the new registration ID should be sent to the application server
        	}

    }
	protected void handleMessage(Context context, Intent intent) {
 		 // Only the post_id extra is passed on, and the service is started even when that extra is
 		 // null.
 		 String post_id=intent.getExtras().getString("post_id");
		 Intent serviceIntent=
				 new Intent(context,NotificationService.class);
		 serviceIntent.putExtra("post_id", post_id);
		 context.startService(serviceIntent);
	}
   
    private class NotifierTask extends AsyncTask<String, Void, Object> {
    	
        @Override
        protected Boolean doInBackground(String... params)
        {   serverCom scom=new serverCom();
        	try {
        		String ans=scom.getAns(params[0], "", "");
				// params holds the URL, the request type and the new id. An UNREGISTER request, or
				// any reply other than OK, leaves settings unchanged, and an IOException is only
				// printed.
				if(params[1].equalsIgnoreCase("REGISTER")&&ans.equalsIgnoreCase("OK"))
				{
					Settings C2DMRegistrationSettings=new Settings("C2DMRegistrationId");
					C2DMRegistrationSettings.WriteSettings(receiverContext, params[2]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
        }

        @Override
        protected void onPostExecute(Object result) {

        }
    }

}
