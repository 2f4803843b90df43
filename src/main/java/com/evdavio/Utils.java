/*
 * Groups static helpers used across screens. They keep a preference copy and the config file of
 * puzzle progress in step by counting completed entries, parse star-separated puzzle lines, check
 * Wi-Fi and installed packages, and build custom dialogs and a custom toast. Each dialog builder
 * returns its dialog without showing it, so callers chain show(). The class extends
 * AdsManagerActivity so the watch-video dialog can reach the rewardedAd field from a static
 * method.
 */
package com.evdavio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavio.model.ClueLists;
import com.evdavio.model.PuzzleEntry;
import com.evdavio.storage.PuzzleStorage;

import java.util.Vector;

public class Utils extends AdsManagerActivity { 
	
	/**
	 * Whichever copy has more entries in state "2" wins. For example, with 5 completed in
	 * preferences and 3 in the file, the preference states are written into the file and the
	 * per-size counts and free count are recomputed from the reloaded catalog. With 3 and 5, the
	 * file text replaces the preference string. Equal counts change nothing.
	 */
	public static void syncProgress(Context context)
	{
		String prefSetStr       = IntPrefs.getGamesStatus(context);
		String filePreStr = PuzzleStorage.readConfig();
		int prefSetStrCount = 0;
		// A preference string of length 0 or 1 counts as zero completed, without parsing.
		if (prefSetStr.length()>1){
			prefSetStrCount = countCompleted(prefSetStr);
		}
		int filePreStrCount = countCompleted(filePreStr);
		if (filePreStrCount < prefSetStrCount){
			try{
				// preferences are ahead of the config file: copy their states into it
				PuzzleEntry[] entries = parsePuzzles(prefSetStr);
				// The false flag differs from the true passed by the grid screens. Each
				// PuzzleEntry from the preference text updates the matching state in the config
				// file.
				PuzzleStorage ps = new PuzzleStorage(context, "config.txt", false);
				ps.updatePuzzleStates(entries);
				// Reloads the catalog after the update, so the per-size completed counts come from
				// the file as just written.
				ClueLists cl = ps.loadCatalog();
				IntPrefs.setCrociCompleted(context, "6x6", countCompletedLines(cl.getPuzzles6x6()));
				IntPrefs.setCrociCompleted(context, "9x9", countCompletedLines(cl.getPuzzles9x9()));
				IntPrefs.setCrociCompleted(context, "11x11", countCompletedLines(cl.getPuzzles11x11()));
				IntPrefs.setCrociCompleted(context, "13x13", countCompletedLines(cl.getPuzzles13x13()));
				IntPrefs.setCrociCompleted(context, "15x15", countCompletedLines(cl.getPuzzles15x15()));
				IntPrefs.setFreePuzzlesCount(context, PuzzleStorage.getPuzzleCount());
			}catch (Exception e){e.printStackTrace();}
		}else if (filePreStrCount == prefSetStrCount ){
		}else{
			IntPrefs.setGamesStatus(context, filePreStr);
		}
	}
	
	  /**
	   * Counts lines whose fourth '*'-separated field is "2", so "a*b*c*2" counts and "a*b*c*1"
	   * does not. A line with fewer than four fields throws inside the loop and is skipped after
	   * its stack trace is printed.
	   */
	  public static int countCompletedLines(String[] st){
	    	int cnt = 0;
	    	for (String s : st){
	    		try{
	    			String[] ps = s.split("[*]");
	    			if (ps[3].equals("2")) cnt++;
	    		}catch (Exception e){e.printStackTrace();}
	    	} 
	    	return cnt;
	    }
	    
	    /**
	     * Counts parsed entries in state "2". Lines dropped by parsePuzzles never count.
	     */
	    public static int countCompleted(String st){
	    	PuzzleEntry[] es = parsePuzzles(st);
	    	int cnt = 0;
	    	for (PuzzleEntry e : es){
	    		if (e.getState().equals("2")) cnt ++;
	    	}
	    	return cnt;
	    }
	    
	    /**
	     * Each newline-separated line becomes an entry of field 0 as name, field 3 as state and
	     * "-" as the third value, so "p12*x*y*1" gives ("p12", "1", "-"). Lines with fewer than
	     * four fields are dropped silently, and input order is kept.
	     */
	    public static PuzzleEntry[] parsePuzzles(String st){
	    	String[] lines = st.split("\n");
	    	Vector<PuzzleEntry> entries = new Vector<PuzzleEntry>();
	    	for (String s : lines ){
	    		try{
	    			String[] fields = s.split("[*]");
	    			entries.add(new PuzzleEntry(fields[0], fields[3], "-"));
	    		}catch (Exception e){}
	    	}
	    	return entries.toArray(new PuzzleEntry[] {});
	    }
    
	public static boolean isWifiConnected(Context context){
    	ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        // The info object for the Wi-Fi network type can be null, which is treated as not
        // connected.
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) 
        	return true;
        else 
        	return false;
	}
	
	public static boolean isPackageInstalled(Context context, String packagename) 
	{
	    PackageManager pm = context.getPackageManager();
	    try {
	        // getPackageInfo throws NameNotFoundException for a package that is not installed,
	        // which becomes false. Any other exception propagates.
	        pm.getPackageInfo(packagename, 0);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	
	/**
	 * Fills the instructions layout with the message and image, makes OK dismiss the dialog, and
	 * sets top-left gravity and an alpha of 0.90 on the window attributes.
	 */
	public static Dialog showInstructionsDialog(final Context context, String mess, int drawable){
		final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
	    dialog.setContentView(R.layout.custom_dialog_instr);
	    TextView text = dialog.findViewById(R.id.textWrn);
	    text.setText(mess);
	    ImageView image = dialog.findViewById(R.id.imageWrn);
	    image.setImageResource(drawable);
	    
	    Button dialogButton = dialog.findViewById(R.id.dialogButtonOKWrn);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dialog.dismiss();}
        });
        
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        windowParams.alpha = 0.90f;
        return dialog;
	}
	
	/**
	 * Same construction as the instructions dialog, but with the warning layout and an alpha of
	 * 0.95.
	 */
	public static Dialog showWarningDialog(final Context context, String mess, int drawable){
		final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
	    dialog.setContentView(R.layout.custom_dialog_warning);
	    TextView text = dialog.findViewById(R.id.textWrn);
	    text.setText(mess);
	    ImageView image = dialog.findViewById(R.id.imageWrn);
	    image.setImageResource(drawable);	    
	    
	    Button dialogButton = dialog.findViewById(R.id.dialogButtonOKWrn);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dialog.dismiss();}
        });
        
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        windowParams.alpha = 0.95f;
        return dialog;
	}
	
	/**
	 * Inflates the custom toast layout with the given image and text and shows it at once, centred
	 * vertically for the short duration. Unlike the dialog builders, nothing is returned.
	 */
	public static void showToast(Context context, String mess, int drawable){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_example, null);		
		ImageView image = layout.findViewById(R.id.image);
		image.setImageResource(drawable);
		TextView text = layout.findViewById(R.id.textUnit);
		text.setText(mess);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * The feedback text field stays visible. Cancel only dismisses, and OK validates the input
	 * before sending.
	 */
	public static Dialog showFeedbackDialog(final Context context, final String mess, final String uLocat, final String comment)
	{
		final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
	    dialog.setContentView(R.layout.custom_dialog_feedback);
	    final EditText eText = dialog.findViewById(R.id.editText);
	    TextView text = dialog.findViewById(R.id.textWrn);
	    text.setText(mess);
        eText.setVisibility(View.VISIBLE); 
        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOKWrn);	 
        dialogButtonOk.setText(R.string.send);
        Button dialogButtonNo = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonNo.setText(R.string.annulla);
        dialogButtonNo.setOnClickListener(new View.OnClickListener()
        {
       	 @Override
       	 public void onClick(View v) {
       		dialog.dismiss();
       	 }
        });
        //==============================
       dialogButtonOk.setOnClickListener(new View.OnClickListener() 
       {
    	 	@Override
    	    public void onClick(View v) 
    	 	{
    	 	//SEND EMAIL
    	 		android.text.Editable inputString = eText.getText();    	 		
        	 	// Input shorter than 5 characters only shows a toast. The comment is appended to
        	 	// the toast when it is not null, and the dialog stays open.
        	 	if ((eText.getText().length() < 5))
	    		{
        	 		String eS = (comment != null)?context.getString(R.string.valid_comment) + comment:context.getString(R.string.valid_comment);
        	 		Toast.makeText(context, eS, Toast.LENGTH_LONG).show();
        	 		
	    		}
        	 	else
	    		{
	    		String sf =  "Feedback:" + context.getPackageName();
	    	    // The ACTION_SENDTO intent with a "mailto:" URI is set as the selector of the
	    	    // ACTION_SEND intent, so only apps that handle mail addresses are offered.
	    	    Intent intent = new Intent(Intent.ACTION_SENDTO);
	    	    intent.setData(Uri.parse("mailto:")); 
	    	    Intent emailIntent =  new Intent(android.content.Intent.ACTION_SEND);
	    	    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
	    	    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    	    emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    	    emailIntent.setSelector(intent);
	    	    // The subject is "Feedback:" plus the package name, then a newline and uLocat.
	    	    emailIntent.putExtra(Intent.EXTRA_SUBJECT,  sf + "\n" + uLocat);
	    	    try {
	    	    	String tm = mess + "\n";
	    	    	tm+= "\nDEVICE:" + DeviceInfo.getDeviceName() + ",";
	    	    	tm+= "AND. VER:" + (Integer.valueOf(Build.VERSION.SDK_INT).toString() + ",");
	    	    	tm+= "App. Version:" +  context.getResources().getString(R.string.app_version) + "\n=====\n";
	    	    	tm = (comment != null)?tm+comment + " \n":tm;
	    	    	dialog.setTitle(sf);
	    	    	// The report header goes in front of the user's own text in the field's
	    	    	// Editable. It holds the message, device name, SDK level, app version, a
	    	    	// separator line and the optional comment. Typing "hello world" gives a body
	    	    	// that starts with the header and ends with "hello world". A failure while
	    	    	// building the header leaves the typed text alone.
	    	    	inputString.insert(0, tm);    	    	
	    		}
	    	    catch (Exception e) 
	            {
	    	    	e.printStackTrace();
	            }
	    	    emailIntent.putExtra(Intent.EXTRA_TEXT, inputString);
	    	    // NEW_TASK lets the mail app start when the context is not an activity. The
	    	    // ActivityNotFoundException case becomes a toast, and the dialog is dismissed
	    	    // either way.
	    	    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	    	    
	    	    try {
	    	    	context.startActivity(emailIntent);
	    	    } catch (ActivityNotFoundException e) {
	    	    	Toast.makeText(context, R.string.no_email_app, Toast.LENGTH_LONG).show();
	    	    }
	    		dialog.dismiss();
	    		}
    	 	}
       });
       //==============================
       dialog.setCancelable(true);
       Window window = dialog.getWindow();
       WindowManager.LayoutParams windowParams1 = window.getAttributes();
       window.setGravity(Gravity.TOP | Gravity.LEFT);     
       int width = ScreenSize.screenWidth / 4;               
       // The soft keyboard is requested for the text field 50 ms after the builder returns, once
       // the caller has had a chance to show the dialog.
       eText.postDelayed(new Runnable() {
           @Override
           public void run()
           { 
              InputMethodManager imgr = (InputMethodManager)context.getSystemService(
                      Context.INPUT_METHOD_SERVICE);
              imgr.showSoftInput(eText, 0);
           }
       }, 50);
       //------------
       return dialog;
	}
	//==================================================================================================
	public static Dialog showWatchVideoDialog(final Context context, final String mess)
	{
		final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
	    dialog.setContentView(R.layout.custom_dialog_feedback);
	    final EditText eText = dialog.findViewById(R.id.editText);
        eText.setVisibility(View.GONE); 
	    TextView text = dialog.findViewById(R.id.textWrn);
	    text.setText(mess);
        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOKWrn);
        dialogButtonOk.setText(R.string.guarda);
       Button dialogButtonNo = dialog.findViewById(R.id.dialogButtonCancel);
       dialogButtonNo.setText(R.string.annulla);
       dialogButtonNo.setOnClickListener(new View.OnClickListener()
       {
      	 @Override
      	 public void onClick(View v) {
      		dialog.dismiss();
      	 }
       });
       //==============================
	     dialogButtonOk.setOnClickListener(new View.OnClickListener()
	     { 
    	 	@Override
    	    public void onClick(View v) 
    	 	{
    	 		// The ad is shown only when it exists and reports loaded. Otherwise a toast says
    	 		// the video is unavailable, and any error from that toast is ignored.
    	 		if(rewardedAd != null && rewardedAd.isLoaded()) 
    	 		{ 
    	 			rewardedAd.show(); 
    	 		}
    	 		else
    	 		{ 
    	 			try { showToast(context, context.getString(R.string.video_unav), R.drawable.danger); }
    	 			catch (Exception e){} 
    	 		}
    	 		// Dismisses the dialog on every OK press, whether or not an ad was shown.
    	 		dialog.dismiss();
    	 	}
	     });
	     //==============================
       dialog.setCancelable(true);
      
       Window window = dialog.getWindow();
       WindowManager.LayoutParams windowParams1 = window.getAttributes();
       window.setGravity(Gravity.TOP | Gravity.LEFT);
       int width = ScreenSize.screenWidth / 4; 
       // Posts the same delayed keyboard request as the feedback dialog, here on the hidden text
       // field.
       eText.postDelayed(new Runnable() {
           @Override
           public void run()
           {
              InputMethodManager imgr = (InputMethodManager)context.getSystemService(
                      Context.INPUT_METHOD_SERVICE);
              imgr.showSoftInput(eText, 0);
           }
       }, 50);
       return dialog;
	}
}
