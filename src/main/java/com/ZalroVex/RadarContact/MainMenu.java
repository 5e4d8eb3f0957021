/*
 * Runs the game's start menu. It reads saved progress from the "Prefs" shared preferences, shows
 * the player's rank and unlocked airports, and collects the chosen game options, writing them back
 * before it finishes so that another screen can start or load a game. It also checks
 * text-to-speech: onCreate creates the engine and starts the engine's data-check activity, and
 * onActivityResult records whether US English is available in tts_installed, which onClick later
 * uses to force text-only output. When the menu reopens after a game (show_score true, save_score
 * false), onCreate reports the score, promotes the rank, unlocks airports and can start
 * DownloadTask. That task calls Database on a background thread and passes its results back
 * through the shared fields rank, next_score and count, using env, name and score, which onCreate
 * must set first.
 */
package com.ZalroVex.RadarContact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MainMenu extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextToSpeech.OnInitListener {


	/**
	 * Every read and write in this activity goes to this preferences file, opened with mode 0
	 * (private).
	 */
	public static final String PREFS_NAME = "Prefs";
	
	/**
	 * A value of -1 means "not known yet". onCreate sets score from last_score before any upload.
	 * DownloadTask.doInBackground fills rank, next_score and count, and onPostExecute reads them.
	 */
	private int rank = -1,
				score = -1,
				next_score = -1,
				count = -1;	
	
	/**
	 * These keep "ERROR" until the post-game block in onCreate sets env from last_env and name
	 * from the current date and time; DownloadTask sends both to Database.
	 */
	private String env = "ERROR",
				   name = "ERROR";	
	
	/**
	 * trial_version is saved under "trial_version". When true it limits the airport list to
	 * ELLINGTON and switches the disclaimer and about text. tts_installed decides whether the
	 * chosen sound options are saved or replaced by text-only. onInit sets tts_init_error.
	 */
	private boolean trial_version=false,
			tts_installed=false,
			tts_init_error=false;	
	
	/**
	 * Request code passed to startActivityForResult for the TTS data check and matched again in
	 * onActivityResult.
	 */
	private int SOUND_CHECK_CODE=0;
	/**
	 * Created in onCreate with this activity as its init listener, so onInit receives the engine's
	 * status asynchronously.
	 */
	private TextToSpeech tts;
	

	  /**
	   * Receives the result of the TTS data check started in onCreate. A passing result marks TTS
	   * as installed. Any other result still counts as installed if the engine reports US English
	   * as available; otherwise the sound options are locked to "off". In every case the engine is
	   * then stopped and shut down.
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode,
	          Intent data) {
		
		// show_score is true right after a game, when onCreate opens its own score dialogs; the
		// missing-language warning is skipped then so it does not stack on top of them.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		boolean dialog = settings.getBoolean("show_score", false);
		  
	    // The TTS check is the only activity started for a result here, so other request codes
	    // only reach the shutdown below.
	    if (requestCode == SOUND_CHECK_CODE) {
	        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
	            // TTS data present
	            tts_installed=true;
	        } else {
	            // check failed: fall back to checking the required language directly
	            tts_installed=true;
	            // isLanguageAvailable returns a negative code when the language is missing or
	            // unsupported, and zero or more when it can be used, so only a negative value
	            // disables sound.
	            if (tts.isLanguageAvailable(Locale.US) < 0) {
	        	  tts_installed=false;
	        	  if (!dialog) {
	        	   // Any exception while building or showing the warning is only logged, so the
	        	   // radio buttons below are still locked.
	        	   try {                  
	   				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   				builder.setMessage("The required default language English(US) was not found in your Text-to-Speech installation.\nPlease check your TTS settings. Optional other languages: English(UK), German, French, Italian.\n\nSound is disabled for now.");
	   				builder.setCancelable(false);
	   				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   			           public void onClick(DialogInterface dialog, int id) {
	   			                dialog.cancel();
	   			           }
	   			       });
	   				AlertDialog alert = builder.create();
	   				alert.show();
	   			    } catch (Exception e) {
	   				  Log.d("RADAR","DIALOG EXCEPTION");
	   			    }
	        	  }
	        	  // sound_off becomes the forced choice. All three sound options are then locked.
	        	  RadioButton soundoff_button =  (RadioButton) findViewById(R.id.sound_off);
		          soundoff_button.setChecked(true);
		          soundoff_button.setEnabled(false);
		          RadioButton soundtext_button =  (RadioButton) findViewById(R.id.sound_text);
			      soundtext_button.setChecked(false);
			      soundtext_button.setEnabled(false);
			      
		          RadioButton soundon_button =  (RadioButton) findViewById(R.id.sound_on);
		          soundon_button.setEnabled(false);
		         
	        	  // The label text changes so the user can see why all three sound buttons are
	        	  // greyed out.
	        	  final TextView tv4 = (TextView) findViewById(R.id.sound_label);
	        	  tv4.setText("\nSOUND DISABLED");
	          }
	        }
	    }
	    // This runs for every result, including a passed check, so after this point the engine is
	    // used for nothing else in this menu; onDestroy calls shutdown again if the engine still
	    // exists.
	    if (tts!=null) {
	    	tts.stop();
	        tts.shutdown();
	    }
 
	  }
	
	public void onStop(Bundle savedInstanceState) {
		super.onStop();	
	}	

	public void onResume(Bundle savedInstanceState) {
		super.onResume();		
	}	
	
	// The speech engine is released here too, for when the check activity could not start or the
	// menu closes before its result arrives.
	@Override
	protected void onDestroy() {
		if (tts!=null) tts.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Work runs in a fixed order. The TTS engine and its check start first, then the startup flags
	 * and dialogs, then fonts and default options. Next come the rank labels and the airport, rate
	 * and name widgets, and last, only after a game, the score report, promotions, airport unlocks
	 * and the optional score upload.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		
		// These resets repeat the field defaults, so every upload value starts as unknown until
		// DownloadTask fills it.
		rank = -1;
		score = -1;
		next_score = -1;
		count = -1;
		
		trial_version = false;
		tts_installed=false;
		tts_init_error=false;
		
		// The engine is created before the check so that onActivityResult can query its languages;
		// initialization finishes later in onInit.
		tts = new TextToSpeech(getApplicationContext(), this);
		
		// Only asks the runtime for garbage collection; the call has no effect on the logic below.
		System.gc();
		
		// If no activity handles ACTION_CHECK_TTS_DATA, startActivityForResult throws. The catch
		// shows a notice, and tts_installed stays false, so onClick saves text-only output.
		try  {
			 Intent checkIntent = new Intent();
			 checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			 startActivityForResult(checkIntent, SOUND_CHECK_CODE);
		} catch (Exception e) {                  
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Text-to-Speech functionality could not be verified on your device. Check your Android TTS installation. Sound is disabled.");
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
	    }
	    		  
			
			// set screen orientation
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
			// check screen width
			DisplayMetrics metrics = new DisplayMetrics();
			// The pixel width picks the spinner item layout further down: anything wider than 800
			// px uses spinner_item2, narrower screens use spinner_item2_small.
			int widthPixels;
			getWindowManager().getDefaultDisplay().getMetrics(metrics);			
			widthPixels = metrics.widthPixels;
			
			// set preferences
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			// These flags are written on every menu creation, before any dialog, so a restarted
			// menu always saves menu_exit true and game_started false; onClick reverses both when
			// a game starts or loads.
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("menu_exit", true);
			editor.putBoolean("game_started", false);	
			editor.putBoolean("trial_version", trial_version);		

			editor.commit();
						
			// read preferences
			boolean dialog = settings.getBoolean("show_score", false);
			boolean save_score = settings.getBoolean("save_score", false);
			
			// The key holds the version code, so for example versionCode 42 gives "whatsnew42". If
			// the package lookup throws, the key stays plain "whatsnew".
			String whatsnewnumber = "whatsnew";		
			try{
			whatsnewnumber = whatsnewnumber + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0 ).versionCode;
			} catch (Exception e) {		
			}
			
			// Dialog 1 appears until its OK button stores true under this per-version key, so each
			// new version code shows it once.
			boolean whatsnew = settings.getBoolean( whatsnewnumber, false);	
			if (!whatsnew) showDialog(1);
			// The disclaimer is requested after the what's-new dialog; until "accepted" is stored
			// it reappears on every menu creation.
			boolean accepted = settings.getBoolean("accepted", false);	
			if (!accepted) showDialog(0);		
		
			// set fonts	
	       	Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Data Control.ttf");
	        
	       	// One typeface loaded from the app's assets is shared by every label, radio button and
	       	// menu button below.
	       	final TextView tv1 = (TextView) findViewById(R.id.basic_label);
	        tv1.setTypeface(type);
		        
	       	final TextView tv4 = (TextView) findViewById(R.id.sound_label);
	        tv4.setTypeface(type);		        	
			
	        final TextView tv2 = (TextView) findViewById(R.id.airport_label);
	        tv2.setTypeface(type);	
		        
	        final TextView tv3 = (TextView) findViewById(R.id.rate_label);
	        tv3.setTypeface(type);
	        
	        final TextView tv5 = (TextView) findViewById(R.id.dep_label);
	        tv5.setTypeface(type);		        
	        
	        final TextView tv6 = (TextView) findViewById(R.id.name_label);
	        tv6.setTypeface(type);		        

	        final TextView tv8 = (TextView) findViewById(R.id.weather_label);
	        tv8.setTypeface(type);

	        // Default weather is off; onClick saves weather_on as "not off" and weather_severe
	        // from the severe button alone.
	        RadioButton weatheroff_button =  (RadioButton) findViewById(R.id.weather_off);
	        weatheroff_button.setTypeface(type);
	        weatheroff_button.setChecked(true);
	        RadioButton weathermid_button =  (RadioButton) findViewById(R.id.weather_medium);
	        weathermid_button.setTypeface(type);	       
	        weathermid_button.setChecked(false);
	        RadioButton weatherseverity_button =  (RadioButton) findViewById(R.id.weather_severe);
	        weatherseverity_button.setTypeface(type);	       
	        weatherseverity_button.setChecked(false);	
	        
	        // Default sound choice is text-only. onActivityResult may later force "off" and lock
	        // all three buttons.
	        RadioButton soundon_button =  (RadioButton) findViewById(R.id.sound_on);
	        soundon_button.setTypeface(type);
	        soundon_button.setChecked(false);
	        RadioButton soundtext_button =  (RadioButton) findViewById(R.id.sound_text);
	        soundtext_button.setTypeface(type);
	        soundtext_button.setChecked(true);
	        RadioButton soundoff_button =  (RadioButton) findViewById(R.id.sound_off);
	        soundoff_button.setTypeface(type);	        
	       
	        final TextView tv7 = (TextView) findViewById(R.id.score_label);
	        tv7.setTypeface(type);
	        
	        //Check progress
	        int env_rank = settings.getInt("env_rank", 0);
	        int total_score = settings.getInt("totalscore", 0);
	        int player_rank = settings.getInt("player_rank", 0); 
	        
	        //Update screen
			final TextView tv21 = (TextView) findViewById(R.id.rank_label);
	        tv21.setTypeface(type);	        
	        
	        // player_rank runs from 0 to 7. Any other value shows "unknown" and leaves rank_label
	        // with its layout text.
	        switch(player_rank) {
	        case 0:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Applicant");
	        	tv21.setText("NEXT RANK: Controller in Training (needed score: 40)");
	        	break;
	        case 1:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Controller in Training");
	        	tv21.setText("NEXT RANK: Junior Controller (needed score: 160)");
	        	break;
	        case 2:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Junior Controller");
	        	tv21.setText("NEXT RANK: Air Traffic Controller (needed score: 300)");
	        	break;
	        case 3:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Air Traffic Controller");
	        	tv21.setText("NEXT RANK: Senior Controller (needed score: 500)");
	        	break;
	        case 4:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Senior Controller");
	        	tv21.setText("NEXT RANK: Supervisor (needed score: 750)");
	        	break;
	        case 5:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Supervisor");
	        	tv21.setText("NEXT RANK: Examiner (needed score: 1000)");
	        	break;
	        case 6:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Examiner");
	        	tv21.setText("NEXT RANK: Senior Examiner (needed score: 1250)");
	        	break;
	        case 7:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Senior Examiner");
	        	tv21.setText("NEXT RANK: YOU ARE AT THE TOP!");
	        	break;
	        default:
	        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: unknown");
	        	break;
	        }
	        
	        // An env_rank of 2 with at least 500 points moves to 3 here and is saved before the
	        // list is built. For example, env_rank 2 with a total of 520 becomes 3, so RAGGED PEAK
	        // appears in the spinner at once.
	        if (env_rank==2 && total_score>499) {
	        	env_rank++;
	        	
        		editor.putInt("env_rank", env_rank);
        		editor.commit();
	        }
	        	        
	        // build list of unlocked airports
	        
	    	String[] environments;
	        // The array holds env_rank + 1 entries, filled in a fixed unlock order; for example,
	        // env_rank 3 gives ELLINGTON, WHITEHAVEN, MOUNTAINVIEW and RAGGED PEAK. env_rank is
	        // expected to stay between 0 and 7.
	        if (!trial_version) {
	        	environments = new String[env_rank +1];
	        	environments[0] = "ELLINGTON";
	        	if (env_rank>0) environments[1] = "WHITEHAVEN";
	        	if (env_rank>1) environments[2] = "MOUNTAINVIEW";
	        	if (env_rank>2) environments[3] = "RAGGED PEAK";
	        	if (env_rank>3) environments[4] = "INNSBRUCK";
	        	if (env_rank>4) environments[5] = "MONTREAL";
	        	if (env_rank>5) environments[6] = "MUNICH";
	        	if (env_rank>6) environments[7] = "NICE";
	        } else {
	        	environments = new String[1];
	        	environments[0] = "ELLINGTON";
	        }
	        
	        // Each index equals the number of arrivals per ten minutes, because onClick saves the
	        // selected position itself as ac_rate: position 3 ("3 IN 10 MINUTES") is stored as 3.
	        String[] rates = new String[8];
	        rates[0] = "NONE";
	        rates[1] = "1 IN 10 MINUTES";
	        rates[2] = "2 IN 10 MINUTES";
	        rates[3] = "3 IN 10 MINUTES";
	        rates[4] = "4 IN 10 MINUTES";
	        rates[5] = "5 IN 10 MINUTES";
	        rates[6] = "6 IN 10 MINUTES";
	        rates[7] = "7 IN 10 MINUTES";
	        
	        // Same layout as rates; the selected position is saved directly as dep_rate.
	        String[] dep_rates = new String[8];
	        dep_rates[0] = "NONE";
	        dep_rates[1] = "1 IN 10 MINUTES";
	        dep_rates[2] = "2 IN 10 MINUTES";
	        dep_rates[3] = "3 IN 10 MINUTES";
	        dep_rates[4] = "4 IN 10 MINUTES";
	        dep_rates[5] = "5 IN 10 MINUTES";
	        dep_rates[6] = "6 IN 10 MINUTES";
	        dep_rates[7] = "7 IN 10 MINUTES";            
	        
	        
	        // The first (always present) airport is preselected, while both rate spinners start at
	        // position 1 rather than "NONE".
	        Spinner sp = (Spinner) this.findViewById(R.id.airport_select);
	        ArrayAdapter<String> adapter = null;
	        if (widthPixels>800) adapter = new ArrayAdapter<String>(this, R.layout.spinner_item2,R.id.textview,  environments);
	        else adapter = new ArrayAdapter<String>(this, R.layout.spinner_item2_small,R.id.textview,  environments);
	        sp.setAdapter(adapter);
	        sp.setSelection(0);
	        sp.requestFocus();	        
	        
	        Spinner sp1 = (Spinner) this.findViewById(R.id.rate_select);
	        ArrayAdapter<String> adapter1 = null;
	        if (widthPixels>800) adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item2,R.id.textview,  rates);
	        else adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item2_small,R.id.textview,  rates);
	        sp1.setAdapter(adapter1);
	        sp1.setSelection(1);
	        sp1.requestFocus();	  
	        
	        Spinner sp2 = (Spinner) this.findViewById(R.id.dep_select);
	        ArrayAdapter<String> adapter2 = null;
	        if (widthPixels>800) adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item2,R.id.textview,  dep_rates);
	        else adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item2_small,R.id.textview,  dep_rates);
	        sp2.setAdapter(adapter2);
	        sp2.setSelection(1);
	        sp2.requestFocus();
	        
	        // Shows the last saved player name, or the placeholder text the first time.
	        final EditText et = (EditText) findViewById(R.id.name_edit);
	        String player_name = settings.getString("player_name", "ENTER NAME HERE");
	        et.setText(player_name);
	        
			Button button = (Button) findViewById(R.id.start);
			button.setOnClickListener(this);
			button.setTypeface(type);
			
			// The load button only gets its click listener when save_exists is true; otherwise it
			// is made non-clickable and onClick never sees R.id.load.
			Button button4 = (Button) findViewById(R.id.load);
			button4.setTypeface(type);	
			button4.setTextSize(40);
			boolean saved = settings.getBoolean("save_exists",false);
			if (!saved) {
				button4.setClickable(false);
			}
			else {
				button4.setOnClickListener(this);
			}
			
			Button button2 = (Button) findViewById(R.id.instructions);
			button2.setOnClickListener(this);			
			button2.setTypeface(type);
			
			Button button3 = (Button) findViewById(R.id.about);
			button3.setOnClickListener(this);			
			button3.setTypeface(type);
			
			// Runs only on the first menu creation after a game, because onClick sets show_score
			// and save_score must be false.
			if (dialog && !save_score) {
				int last_score = settings.getInt("last_score",0);
				int high_score = settings.getInt("highscore",0);
				// Any airport name containing "ragged", in any case, becomes "RAGGEDPEAK" without
				// the space, so "RAGGED PEAK" and "Ragged Peak" give the same Database key.
				env=settings.getString("last_env", "ERROR");
				if (env.toLowerCase().contains("ragged")) env="RAGGEDPEAK";
				// The date part uses the device's default time zone through sdf, while the time
				// part comes from df set to GMT; the joined text becomes name, sent with the
				// uploaded score.
				DateFormat df = DateFormat.getTimeInstance();
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat("dd-MMM-yyyy");
				df.setTimeZone(TimeZone.getTimeZone("gmt"));
				Date dat = new Date();
				name = sdf.format(dat) + "/"+df.format(dat);
				score = last_score;
				AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
		        builder0.setMessage("Do you want to compare your score to global highscores (Wi-Fi recommended)?");	          
		        builder0.setCancelable(false);
		        // "Yes" only checks airplane mode. When it is off, the upload task starts at once;
		        // when it is on, the user gets a Retry or Cancel prompt.
		        builder0.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
					   int flag;
			           // AIRPLANE_MODE_ON is read with a default of 0, so a missing setting counts
			           // as "network on".
			           flag  = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
			           boolean flight_mode = false;
			           if (flag != 0 ) {
			        	   flight_mode = true;
			           } else {
			        		   flight_mode = false;
			           }
			           
			           if (flight_mode){
		        			AlertDialog.Builder builder1 = new AlertDialog.Builder(MainMenu.this);
		           			builder1.setMessage("All network connections are switched off. Unable to contact server! Enable your network connections, make sure the data connection is on (this might take a few seconds) and then press \"Retry\" to try again...");
		           			builder1.setCancelable(false);
		           			// Retry reads airplane mode again and either starts a new DownloadTask
		           			// or shows a final failure notice; the prompt closes in both cases.
		           			builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
		           			           public void onClick(DialogInterface dialog, int id) {
		           							int flag;boolean flight_mode;
		           					        flag  = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		           					   
		           					        if (flag != 0 ) {
		           					        	   flight_mode = true;
		           					        } else {
		           					        	   flight_mode = false;
		           					        }
		                					if(!flight_mode){
		                						DownloadTask task = new DownloadTask();
		                						task.execute(0);
		           					   	} else{
		           							AlertDialog.Builder builder2 = new AlertDialog.Builder(MainMenu.this);
		   	               					builder2.setMessage("Sorry - Still unable to contact server....");	          
		   	               					builder2.setCancelable(false);
		   	               					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		   	                				public void onClick(DialogInterface dialog, int id) {
		   						                dialog.cancel();
		   	               					}
		   	           					});
		   	               					AlertDialog alert2 = builder2.create();
		   	               					alert2.show();   
		           					   	}
		           			        	dialog.cancel();
		           					}
		           			    });
			           			builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           			           public void onClick(DialogInterface dialog, int id) {
			           			                dialog.cancel();
			           			           }
			           			       });
			           			AlertDialog alert2 = builder1.create();
			           			alert2.show();
			           		} else{
			           			DownloadTask task = new DownloadTask();
			           			task.execute(0);
			           		}
		               }
		           });
		        builder0.setNegativeButton("No", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		               }
		           });
		        // A score of zero or below never offers the upload, though the score and highscore
		        // dialogs below still appear.
		        if (score > 0) {
		        	  AlertDialog alert00 = builder0.create();
		        	  alert00.show();            
		        }

				// This builder is reused for the first promotion and for every airport-unlock
				// message below. Each later setMessage and setPositiveButton replaces the earlier
				// ones before the next create().
				AlertDialog.Builder builder;
				// The highscore is replaced only when strictly beaten; an equal score shows the
				// plain score dialog.
				if (last_score>high_score) {
					editor.putInt("highscore",last_score);
					editor.commit();
					builder = new AlertDialog.Builder(this);
					builder.setMessage("CONGRATULATIONS - NEW PERSONAL HIGHSCORE!\nYour score: "+last_score);	          
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert = builder.create();
					   alert.show(); 
				}
				else {
					builder = new AlertDialog.Builder(this);
					builder.setMessage("Your score: "+last_score+"\nYour highscore: " + high_score);	          
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
				}
				// These values are read again after the commits above, so env_rank includes any
				// increase saved at the env_rank == 2 check.
				env_rank = settings.getInt("env_rank", 0);
				total_score = settings.getInt("totalscore", 0);
				player_rank = settings.getInt("player_rank", 0);				
				
			    // Show message if new rank and save new rank
				if (total_score>40 && player_rank < 1) {
			   		builder.setMessage("CONGRATULATIONS! Your new rank: Air Traffic Controller in Training");	          
			   		builder.setCancelable(false);
			   		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			   		AlertDialog alert = builder.create();
			   		alert.show(); 	        
			   		editor.putInt("player_rank", 1);
		        	editor.commit();
		        	tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Controller in Training");
		        	tv21.setText("NEXT RANK: Junior Controller (needed score: 160)");
				}
				if (total_score>159 && player_rank==1) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setMessage("CONGRATULATIONS! Your new rank: Junior Air Traffic Controller");	          
					builder2.setCancelable(false);
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert2 = builder2.create();
					alert2.show(); 			        
					editor.putInt("player_rank", 2);
					editor.commit();
					tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Junior Controller");
				    tv21.setText("NEXT RANK: Air Traffic Controller (needed score: 300)");
				}
				if (total_score>299 && player_rank==2) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setMessage("CONGRATULATIONS! Your new rank: Air Traffic Controller");	          
					builder2.setCancelable(false);
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert2 = builder2.create();
					alert2.show(); 
					
					editor.putInt("player_rank", 3);
					editor.commit(); 					
					tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Air Traffic Controller");
				    tv21.setText("NEXT RANK: Senior Controller (needed score: 500)");
				}
				if (total_score>499 && player_rank==3) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setMessage("CONGRATULATIONS! Your new rank: Senior Air Traffic Controller");	          
					builder2.setCancelable(false);
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert2 = builder2.create();
					alert2.show(); 
					
					editor.putInt("player_rank", 4);
					editor.commit(); 					
					tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Senior Controller");
				    tv21.setText("NEXT RANK: Supervisor (needed score: 750)");
				}
				if (total_score>749 && player_rank==4) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setMessage("CONGRATULATIONS! Your new rank: Supervisor");	          
					builder2.setCancelable(false);
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert2 = builder2.create();
					alert2.show(); 
					
					editor.putInt("player_rank", 5);
					editor.commit(); 					
					tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Supervisor");
				    tv21.setText("NEXT RANK: Examiner (needed score: 1000)");					
				}
				if (total_score>999 && player_rank==5) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setMessage("CONGRATULATIONS! Your new rank: Examiner");	          
					builder2.setCancelable(false);
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert2 = builder2.create();
					alert2.show(); 
					
					editor.putInt("player_rank", 6);
					editor.commit(); 					
					tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Examiner");
				    tv21.setText("NEXT RANK: Senior Examiner (needed score: 1250)");					
				}
				if (total_score>1249 && player_rank==6) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setMessage("CONGRATULATIONS! Your new rank: Senior Examiner");	          
					builder2.setCancelable(false);
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert2 = builder2.create();
					alert2.show(); 
					
					editor.putInt("player_rank", 7);
					editor.commit(); 					
					tv7.setText("\nTOTAL SCORE: " + total_score + " / CURRENT RANK: Senior Examiner");
				    tv21.setText("NEXT RANK: YOU ARE AT THE TOP!");						
				}
				
			    // Show message if new environment unlocked and save new unlock state
				if (total_score>49 && env_rank < 1 && !trial_version) {
			   		builder.setMessage("CONGRATULATIONS! You have unlocked a new airport (Whitehaven)!");	          
			   		builder.setCancelable(false);
			   		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			   		AlertDialog alert = builder.create();
			   		alert.show(); 	           
		        	env_rank = 1;
				}
				if (total_score>299 && env_rank < 2 && !trial_version) {
			   		builder.setMessage("CONGRATULATIONS! You have unlocked a new airport (Mountainview)!");	          
			   		builder.setCancelable(false);
			   		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			   		AlertDialog alert = builder.create();
			   		alert.show(); 	        
			        env_rank = 2;
				}
				if (total_score>499 && env_rank < 3 && !trial_version) {
			   		builder.setMessage("CONGRATULATIONS! You have unlocked a new airport (Ragged Peak)!");	          
			   		builder.setCancelable(false);
			   		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			   		AlertDialog alert = builder.create();
			   		alert.show(); 			               
		        	env_rank = 3;
				}
				if (total_score>649 && env_rank < 4 && !trial_version) {
			   		builder.setMessage("CONGRATULATIONS! You have unlocked a new airport (Innsbruck)!");	          
			   		builder.setCancelable(false);
			   		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			   		AlertDialog alert = builder.create();
			   		alert.show(); 	        
			        env_rank = 4;
				}
				if (total_score>749 && env_rank < 5 && !trial_version) {
			   		builder.setMessage("CONGRATULATIONS! You have unlocked a new airport (Montreal)!");	          
			   		builder.setCancelable(false);
			   		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			   		AlertDialog alert = builder.create();
			   		alert.show(); 	        
			        env_rank = 5;
				}
				if (total_score>849 && env_rank < 6 && !trial_version) {
			   		builder.setMessage("CONGRATULATIONS! You have unlocked a new airport (Munich)!");	          
			   		builder.setCancelable(false);
			   		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			   		AlertDialog alert = builder.create();
			   		alert.show(); 	        
			        env_rank = 6;
				}
				if (total_score>949 && env_rank < 7 && !trial_version) {
			   		builder.setMessage("CONGRATULATIONS! You have unlocked a new airport (Nice)!");	          
			   		builder.setCancelable(false);
			   		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			               }
			           });
			   		AlertDialog alert = builder.create();
			   		alert.show(); 	        
			        env_rank = 7;
				}		
		        
	        	// Saved even when nothing was unlocked, so the stored value always matches what
	        	// the spinner below shows.
	        	editor.putInt("env_rank", env_rank);
	        	editor.commit();
	        	
	        
	    		// The list is rebuilt with any unlocks from this visit. WHITEHAVEN is set directly
	    		// because env_rank is above 0 here, and this adapter always uses spinner_item2,
	    		// whatever the screen width.
	    		if (!trial_version && env_rank > 0) {
	    			environments = new String[env_rank +1];
	    			environments[0] = "ELLINGTON";
	    			environments[1] = "WHITEHAVEN";
	    			if (env_rank>1) environments[2] = "MOUNTAINVIEW";	
	    			if (env_rank>2) environments[3] = "RAGGED PEAK";	
	    			if (env_rank>3) environments[4] = "INNSBRUCK";
	    			if (env_rank>4) environments[5] = "MONTREAL";	
	    			if (env_rank>5) environments[6] = "MUNICH";
	    			if (env_rank>6) environments[7] = "NICE";	    			
	    		
	                Spinner sp3 = (Spinner) this.findViewById(R.id.airport_select);
	                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.spinner_item2,R.id.textview,  environments);
	                sp3.setAdapter(adapter3);
	                sp3.setSelection(0);
	                sp3.requestFocus();	        	            		
	    		}
			}
	}

	/**
	 * Start and Load both write their choices to the preferences and finish the menu, leaving the
	 * game to read the stored keys. Instructions opens Help, and About shows a version toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.instructions:
			Intent intent1 = new Intent(this, Help.class);
		    startActivity(intent1);			
			break;
		case R.id.start:
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();	
			// These flags and the sound options below are committed before the rate check, so they
			// stay stored even when the menu does not close.
			editor.putBoolean("menu_exit", false);
			editor.putBoolean("show_score", true);		
			editor.putBoolean("game_started", true);
			editor.putBoolean("game_loaded", false);
	        RadioButton weatheroffornot_button =  (RadioButton) findViewById(R.id.weather_off);
	        editor.putBoolean("weather_on", !weatheroffornot_button.isChecked());
	        RadioButton weatherseveremedium_button =  (RadioButton) findViewById(R.id.weather_severe);
	        editor.putBoolean("weather_severe", weatherseveremedium_button.isChecked());
	        RadioButton soundon_button =  (RadioButton) findViewById(R.id.sound_on);
	        RadioButton soundtext_button =  (RadioButton) findViewById(R.id.sound_text);
	        RadioButton soundoff_button =  (RadioButton) findViewById(R.id.sound_off);
	        boolean sound_on,text_on;
	        // The three radio buttons map to two flags: "on" gives sound only, "text" gives both,
	        // and "off" gives text only.
	        if (soundon_button.isChecked() || soundtext_button.isChecked()) sound_on=true; else sound_on=false;
	        if (soundoff_button.isChecked() || soundtext_button.isChecked()) text_on=true; else text_on=false;
	        
	        // Without a usable TTS installation the choice is ignored and text-only output is
	        // stored.
	        if (tts_installed) {
	        	editor.putBoolean("sound_on",sound_on);
	        	editor.putBoolean("text_on",text_on);
	        } else {
	        	editor.putBoolean("text_on",true);
	        	editor.putBoolean("sound_on",false);	        	
	        }
	        editor.commit();
			
	        Spinner sp = (Spinner) this.findViewById(R.id.rate_select);
	    	int rate = sp.getSelectedItemPosition();
	    	
	        Spinner sp1 = (Spinner) this.findViewById(R.id.dep_select);
	    	int dep_rate = sp1.getSelectedItemPosition();
	    	
	    	// With both rates at "NONE" nothing else is stored and the menu stays open, with no
	    	// message shown.
	    	if (rate > 0 || dep_rate > 0) {		// at least one of the rates needs to be non zero	    	
		    	editor.putInt("ac_rate", rate);
		    	editor.putInt("dep_rate", dep_rate);
		    	
		        Spinner sp2 = (Spinner) this.findViewById(R.id.airport_select);
		    	// The airport name is stored uppercased as sel_env, with spaces kept (for example
		    	// "RAGGED PEAK").
		    	String apt_name = sp2.getSelectedItem().toString().toUpperCase();
		    	editor.putString("sel_env", apt_name);
		    	
		    	EditText et = (EditText) findViewById(R.id.name_edit);
		    	String player = et.getText().toString();
		    	editor.putString("player_name", player);
		    	
		    	editor.commit();
		    	finish();
	    	} 
			
			
			break;
		// Loading stores game_loaded true and only the sound choice; rates, airport and player
		// name are not written on this path.
		case R.id.load:
			settings = getSharedPreferences(PREFS_NAME, 0);
			editor = settings.edit();	
			editor.putBoolean("menu_exit", false);
			editor.putBoolean("show_score", true);		
			editor.putBoolean("game_started", true);
			editor.putBoolean("game_loaded", true);	        
	        RadioButton soundon_button1 =  (RadioButton) findViewById(R.id.sound_on);
	        RadioButton soundtext_button1 =  (RadioButton) findViewById(R.id.sound_text);
	        RadioButton soundoff_button1 =  (RadioButton) findViewById(R.id.sound_off);
	        boolean sound_on1, text_on1;
	        if (soundon_button1.isChecked() || soundtext_button1.isChecked()) sound_on1=true; else sound_on1=false;
	        if (soundoff_button1.isChecked() || soundtext_button1.isChecked()) text_on1=true; else text_on1=false;	        
	        
	        if (tts_installed) {
	        	editor.putBoolean("sound_on",sound_on1);
	        	editor.putBoolean("text_on",text_on1);
	        } else {
	        	editor.putBoolean("text_on",true);
	        	editor.putBoolean("sound_on",false);	        	
	        }
	        
	        editor.commit();
	        finish();
			break;
		case R.id.about:
			TextView toastView = new TextView(this);
			
			// If the package cannot be found the version shows as "?".
			String version = "?"; 
			try{
				version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0 ).versionName;		
			} catch (PackageManager.NameNotFoundException e) {
			}
			
			if (trial_version)
				toastView.setText("RadarContact Trial Version "+version+"\n© Alex Sample 2015\nInfo: support@appmaker.example");
			else
				toastView.setText("RadarContact Version "+version+"\n© Alex Sample 2015\nInfo: support@appmaker.example");
			toastView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			toastView.setTextColor(Color.BLACK);
			toastView.setBackgroundColor(Color.WHITE);
			toastView.setTextSize(32);
			Toast t = new Toast(getApplicationContext());
			t.setView(toastView);
			t.setDuration(14000);
			t.show();
			break;
		}
		
		
	}

	/**
	 * Builds the dialogs requested with showDialog in onCreate. Id 0 is the disclaimer: Agree
	 * stores "accepted", Disagree closes the menu. Id 1 is the what's-new notice: its OK stores
	 * the key for the current version. Any other id gives an empty dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);	
			
			if (id==0) {
			String disclaimer = getString(R.string.disclaimer);
			if (trial_version) disclaimer = getString(R.string.disclaimer_trial);
			builder.setMessage(disclaimer)
			       .setCancelable(false)
			       .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			       		// save preference
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
						SharedPreferences.Editor editor = settings.edit();
			        	editor.putBoolean("accepted", true);	        	
			        	editor.commit();							        		
			           }
			       })
			       .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                MainMenu.this.finish();
			           }
			       });
			}
			if (id==1) {
			String whatsnew = "THIS IS VERSION 6.4. WHAT'S NEW SINCE VERSION 6.3:\n\n- Bug fix in the speech playback (TTS) feature\n  -> TTS check should now also give correct results for Android 4.1 and up\n- Speech will work with only English (US) language installed\n- For all additional accents English (UK), French, German and Italian have to be installed.\n (TTS languages can be set up in your device's settings)\n\nSee the help section for details.\nThis dialog will only appear once for every new version.";									
			builder.setMessage(whatsnew)
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		       		// save preference
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
					SharedPreferences.Editor editor = settings.edit();
					String whatsnewnumber;	
					try{
					whatsnewnumber = "whatsnew" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0 ).versionCode;
					// Besides storing the current version's key, the previous version's key is
					// removed. For example, versionCode 42 sets "whatsnew42" and removes
					// "whatsnew41". If the lookup throws, plain "whatsnew" is stored instead,
					// matching the fallback in onCreate.
					editor.remove("whatsnew" + Integer.toString(getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0 ).versionCode - 1));
					} catch (Exception e) {
						whatsnewnumber = "whatsnew";
					}
		        	editor.putBoolean(whatsnewnumber,true);
		        	editor.commit();			        	
		           }
		       });
			}
			
			AlertDialog alert = builder.create();
			
			return alert;
	}

	/**
	 * The body is empty; onClick reads the radio buttons' checked state directly.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
   
	
	/**
	 * Sends the last score to Database away from the UI thread. A progress dialog is shown before
	 * the work starts, and a single result dialog is chosen afterwards from the outer rank,
	 * next_score and count fields, since the returned Integer is not used.
	 */
	public class DownloadTask extends AsyncTask<Integer, Void, Integer> {
	   private ProgressDialog dialog;
   
	   @Override
	   protected void onPreExecute() {
		      this.dialog = new ProgressDialog(MainMenu.this);
		      dialog.setTitle("Please wait");
		      dialog.setMessage("Contacting server...");
		      dialog.setIndeterminate(true);
		      dialog.show();
		   
	      }
	   
	      @Override
	      protected Integer doInBackground(Integer... param) {
	    	 
	         Database db = new Database();
	        	 // The three query results go into the outer fields rather than the return value,
	        	 // and onPostExecute reads them there.
	        	 rank=db.get_rank(env, score);
	        	 next_score = db.next_score(env, score);
	        	 count = db.scorecount(env);
	        	 // Only a rank from 0 to 200 leads to a write. An equal_score match updates the
	        	 // existing entry. Otherwise, once count reaches 200, delete_min runs before
	        	 // insert_score.
	        	 if (rank<201 && rank>=0) {
	        		 if(db.equal_score(env, score)){
	        			 db.update_score(env, name, score);
	        		 }else{
	        			 if(count>199){
	        				 db.delete_min(env);
	        			 }
	        		 db.insert_score(env, name, score); 
	        		 }
	        	 }
	         
	         return 0;
	      }
	   
	      @Override
	      protected void onPostExecute(Integer param) {
	         // The progress dialog is dismissed before any result dialog, so the two never
	         // overlap.
	         dialog.dismiss();
	         // do UI work here
	         try {     
	        	 // The tests pick exactly one message: above 200 it is "not in top 200", below 1 a
	        	 // server error, 1 means best or first score depending on count, and above 1 shows
	        	 // the rank. For example, rank 5 with next_score 830 reports needing 830 points
	        	 // for rank 4.
	        	 if(rank>200){
	        	 AlertDialog.Builder builder2 = new AlertDialog.Builder(MainMenu.this);
					builder2.setMessage("Sorry, your score is not among the 200 highest at this airport!");	          
					builder2.setCancelable(false);
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert2 = builder2.create();
					alert2.show();       
	        	 }else{
	        	 AlertDialog.Builder builder2;
	        	 AlertDialog alert2;
	        	 if(rank<1){
  				builder2 = new AlertDialog.Builder(MainMenu.this);
  				builder2.setMessage("Sorry - Error when contacting server....");	          
  				builder2.setCancelable(false);
  				// Retry starts a fresh task; an AsyncTask instance runs only once, so the current
  				// one cannot be executed again.
  				builder2.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
   				public void onClick(DialogInterface dialog, int id) {
	                  DownloadTask task = new DownloadTask();
	                  task.execute(0);
                      dialog.cancel();
 				}
				});
				builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
  				public void onClick(DialogInterface dialog, int id) {
	                  dialog.cancel();
				}
				});
  				alert2 = builder2.create();
  				alert2.show();  
	        	 }
	        	 if(rank==1 && count>0){
	  				builder2 = new AlertDialog.Builder(MainMenu.this);
	  				builder2.setMessage("CONGRATULATIONS! Your score is the best achieved so far at this airport!");	          
	  				builder2.setCancelable(false);
	  				builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   				public void onClick(DialogInterface dialog, int id) {
	                      dialog.cancel();
	 				}
					});
	  				alert2 = builder2.create();
	  				alert2.show();  
		        	 }
	        	 if(rank==1 && count<1){
	  				builder2 = new AlertDialog.Builder(MainMenu.this);
	  				builder2.setMessage("CONGRATULATIONS! You are the first to upload a score at this airport!");	          
	  				builder2.setCancelable(false);
	  				builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   				public void onClick(DialogInterface dialog, int id) {
	                      dialog.cancel();
	 				}
					});
	  				alert2 = builder2.create();
	  				alert2.show();  
		        	 }
	        	if(rank>1 && next_score>0){
    					builder2 = new AlertDialog.Builder(MainMenu.this);
    					builder2.setMessage("CONGRATULATIONS! You made it among the best 200!\nYour rank in global highscores at this airport: " + rank + "\nYou would currently need "+next_score+" points for rank "+(rank -1)+"."  );	          
    					builder2.setCancelable(false);
    					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	   				public void onClick(DialogInterface dialog, int id) {
    	                      dialog.cancel();
    	            }
    	    	});
    			   		alert2 = builder2.create();
    			   		alert2.show(); 	      
    				}	   
	        	if(rank>1 && next_score<1){
					builder2 = new AlertDialog.Builder(MainMenu.this);
					builder2.setMessage("CONGRATULATIONS! You made it among the best 200!\nYour rank in global highscores at this airport: " + rank );	          
					builder2.setCancelable(false);
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   				public void onClick(DialogInterface dialog, int id) {
	                      dialog.cancel();
	            }
	    	});
			   		alert2 = builder2.create();
			   		alert2.show(); 	      
				}	 
	         }
	         } catch (Exception e) {
				  Log.d("RADAR","DIALOG EXCEPTION");
			 }    
	      }
	   }

	/**
	 * Runs once the engine created in onCreate finishes initializing. Only the ERROR status is
	 * handled, by setting tts_init_error and showing a notice; success needs no action because
	 * onActivityResult decides tts_installed.
	 */
	@Override
	public void onInit(int status) {
        if (status == TextToSpeech.ERROR) {
    		tts_init_error=true;
            try {                  
   				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
   				builder.setMessage("Error while checking your TTS installation.\nSound may work anyway. If the problem persists, contact support with error code S14.");
   				builder.setCancelable(false);
   				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
   			           public void onClick(DialogInterface dialog, int id) {
   			                dialog.cancel();
   			           }
   			       });
   				AlertDialog alert = builder.create();
   				alert.show();
   			    } catch (Exception e) {
   				  Log.d("RADAR","DIALOG EXCEPTION");
   			    }
        }

	}

}
