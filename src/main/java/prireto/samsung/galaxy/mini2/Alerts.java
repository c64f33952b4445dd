/*
 * Builds and shows a dialog with a fixed title icon, an HTML body in a white, padded TextView
 * whose links can be tapped, and an OK button that only closes the dialog.
 */
package prireto.samsung.galaxy.mini2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

 public class Alerts{

	 public  static void showAlert(String title ,String body,Context ctx) 
	 { 
	       AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	 	          builder.setTitle(title);
	 	          builder.setIcon(R.drawable.icon);
	 	          TextView details = new TextView(ctx);
	 	          details.setCompoundDrawablePadding(50);
	 	          details.setPadding(10, 0, 10, 0);
	 	 	      details.setTextColor(ctx.getResources().getColor(R.color.white));
	 	 	      // Html.fromHtml turns the tags in body into styled text; the LinkMovementMethod
	 	 	      // set on the next line is what makes its anchors clickable.
	 	 	      details.setText(Html.fromHtml(body));
	 	 	      details.setMovementMethod(LinkMovementMethod.getInstance());
	 	          builder.setView(details);
	 	          
	 	          builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
	 	          { 
	 	          public void onClick(DialogInterface dialog, int id) {
	 	          } 
	 	          }); 
	 	AlertDialog ad=builder.create();
	 	ad.show();
	 	}
}
