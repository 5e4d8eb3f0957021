package com.ZalroVex.RadarContact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

/**
 * Help screen and score transfer. The trial version encodes total_score into a digit code, and the
 * full version decodes that code and stores the result.
 */
public class Help extends Activity implements View.OnClickListener {
	
	// Current options and player values and constants
    public static final String PREFS_NAME = "Prefs";
    
    /**
     * Both are loaded from "Prefs" in onCreate, before any click can read them.
     */
    boolean trial_version = false;
    int total_score = 0;
    
    /**
     * Written only by the code entry dialog. The trial branch declares a local int of the same
     * name that shadows this field.
     */
    String code = "";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);
		
		// Define font
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Data Control.ttf");
		
		// Set font for help text
		TextView tv = (TextView)findViewById(R.id.help_main);
		tv.setTypeface(type);
		
		// Set click listener for the score transfer button
		Button button = (Button)findViewById(R.id.score_transfer);
		button.setOnClickListener(this);
		
		// Load player info from shared preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		
		// A missing key counts as trial, so a fresh install gets the code generator.
		trial_version = settings.getBoolean("trial_version", true);
        total_score = settings.getInt("totalscore", 0);
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.score_transfer:
    		// Trial version: show a transfer code for the current score
        	if (trial_version) {
        		Random rand = new Random();
        		//Generate the transfer code and distribute the checksum numbers in it
        			// The count x (1-4) of random digits before the number...
        			int rand_number1 = rand.nextInt(4)+1;
        			// The count y (1-4) of random digits after the number...
        			int rand_number2 = rand.nextInt(4)+1;
        			// The multiplication factor (2-4) for the number...
        			int mult = rand.nextInt(3)+2;
        			// Code layout: mult, x, y, x filler digits, total_score*mult, y filler digits,
        			// then two checksum digits. Example: score 150, x=2, y=3, mult=3 gives 3 2 3
        			// 10 450 10d 31, so "32310450" then "10d31".
        			int code = total_score*mult;
        			
        			// The checksum is built from x, y and the factor
        			int sum = rand_number1*2+rand_number2*3+mult*4+rand_number1*rand_number2;
        			// Limit the sum to 2 digits
        			if (sum > 99)
        				sum = 99;
        			// Build the code: factor, x, y, x random digits, the multiplied score, y random digits and the sum at the end
        			String code_string = Integer.toString(code);
        			// Filler comes from 10000 to 10999, cut to its first x digits. It therefore
        			// always starts with 1, and at most four digits are taken.
        			String rand_string = Integer.toString(rand.nextInt(1000)+10000).substring(0,rand_number1);
        			code_string = rand_string+code_string;
        			rand_string = Integer.toString(rand.nextInt(1000)+10000).substring(0,rand_number2);
        			code_string = code_string+rand_string;
        			// y is prepended first, then mult and x go in front of it. This puts mult, x
        			// and y at positions 0, 1 and 2, where the decoder reads them.
        			rand_string = Integer.toString(rand_number2);
        			code_string = rand_string+code_string;
        			rand_string = Integer.toString(rand_number1);
        			// With x and y in 1-4 and mult in 2-4, the checksum lies between 14 and 52. It
        			// always fills exactly the two digits the decoder takes from the end.
        			code_string = mult+rand_string+code_string+sum;
        			
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                    builder2.setMessage("This code can be used to transfer your score to the full version (see help for details): "+code_string);
                    builder2.setCancelable(false);
                    builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                           }
                    });
                    AlertDialog alert2 = builder2.create();
                    alert2.show();
        	}
        	// Transfer the score if the full version was purchased
        	else {
        		
        		// We've got to ask the user for the code
       	         AlertDialog.Builder alert3 = new AlertDialog.Builder(this);

       	         alert3.setTitle("Score Transfer");
       	         alert3.setMessage("Please enter the transfer code from the trial version: ");

       	         // Set an EditText view to get user input 
       	         final EditText input = new EditText(this);
       	         alert3.setView(input);

       	         alert3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
       	         public void onClick(DialogInterface dialog, int whichButton) {
       	   			 boolean correct = true;
       	   			 boolean incorrect_format = false;
       	   			 
       	        	 Editable value = input.getText();
       	        	 code = value.toString();
       	        	 
       	        	 // First make sure that we have a big enough string...
       	        	 if (code.length() < 6 || !code.matches("[0-9]+")) {
       	        		 incorrect_format = true;
       	        		 correct = false;
       	        	 }
       	        		 
       	        	 int mult = 0;
       	        	 int prefix_number = 0;
       	        	 int suffix_number = 0;
       	        	 int sum;
       	        	 int sum_check;
       	        	 
       	        	 // Check if the score transfer code is correct
       	        	 if(!incorrect_format) {
            			 // The length and digit-only checks guarantee that positions 0-2 and the
            			 // last two characters exist and reach parseInt as digits.
            			 mult = Integer.parseInt(code.substring(0,1));
            			 prefix_number = Integer.parseInt(code.substring(1,2));
            			 suffix_number = Integer.parseInt(code.substring(2,3));
            			 sum = Integer.parseInt(code.substring(code.length()-2,code.length()));
            			 // Same formula as the generator. Changing it on either side alone makes
            			 // every code from the other side fail.
            			 sum_check = prefix_number*2+suffix_number*3+mult*4+prefix_number*suffix_number;
       	        		 
            			 // Multiplier has to be >= 2 and <= 4
            			 // Other numbers have to be >= 1 and <= 4, and the sum must match the checksum
	            		 if (mult < 2 || mult > 4 || prefix_number < 1 || prefix_number > 4 ||
	            			 suffix_number < 1 || suffix_number > 4 || sum != sum_check)
	            			 correct = false;
       	        	 }
            		 if(!correct) {
            			 AlertDialog.Builder builder2 = new AlertDialog.Builder(Help.this);
            			 if(incorrect_format)
            				 builder2.setMessage("Incorrect code length or format (must only contain numbers)! Please check your input.");
            			 else
            				 builder2.setMessage("Incorrect code checksum, length or format (must only contain numbers)! Please check your input.");
            			 builder2.setCancelable(false);
            			 builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            				 public void onClick(DialogInterface dialog, int id) {
            					 dialog.cancel();
            				 }
            			 });
            			 AlertDialog alert2 = builder2.create();
        	        	 alert2.show();
            		 }
       	        	 // Make sure there's the correct number of digits after the prefix and before the suffix...
            		 else if (prefix_number+3 >= code.length()-suffix_number-2) {
              	        	 AlertDialog.Builder builder2 = new AlertDialog.Builder(Help.this);
              	        	 builder2.setMessage("Incorrect code length or format (must only contain numbers)! Please check your input.");
              	        	 builder2.setCancelable(false);
              	        	 builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
              	        		 public void onClick(DialogInterface dialog, int id) {
              	        			 dialog.cancel();
              	        		 }
              	        	 });
              	        	 AlertDialog alert2 = builder2.create();
              	        	 alert2.show();
          	        }
       	        	 // Code seems to be correct
       	        	 else {
       	        		 // Transfer the score, but only if it's not lower than the current score!
       	        		 int score = Integer.parseInt(code.substring(prefix_number+3,code.length()-suffix_number-2))/mult;
       	        		 // Integer division by mult, so the span "450" with mult 3 gives 150. An
       	        		 // equal score is still accepted and written again.
       	        		 if (score >= total_score) {
       	        			 AlertDialog.Builder builder2 = new AlertDialog.Builder(Help.this);
       	        			 builder2.setMessage("Success! Your score will be updated to "+score+" points.\n\nIMPORTANT: Please restart the app now.");
       	        			 builder2.setCancelable(false);
       	        			 builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
       	        				 public void onClick(DialogInterface dialog, int id) {
       	        					 dialog.cancel();
       	        				 }
       	        			 });
       	        			 AlertDialog alert2 = builder2.create();
       	        			 alert2.show();
       	               		 
       	               		 // Setup ranks
                         	 int player_rank = 0;
			   	            // Thresholds are strict. Score 300 gives player_rank 2 and env_rank 2,
			   	            // while 301 gives player_rank 3.
			   	            if (score > 40) { player_rank = 1; }
			   	            if (score > 160) { player_rank = 2; }
			   	            if (score > 300) { player_rank = 3; }
			   	            if (score > 500) { player_rank = 4; }
			   	            if (score > 750) { player_rank = 5; }
			   	            if (score > 1000) { player_rank = 6; }
			   	            if (score > 1200) { player_rank = 7; }
			   	            int env_rank = 0;
			   	            if (score > 49) { env_rank = 1; }
			   	            if (score > 299) { env_rank = 2; }
			   	            if (score > 499) { env_rank = 3; }
			   	            if (score > 649) { env_rank = 4; }
                         	
                         	// Write the new score values
                         	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                	         // commit() writes synchronously, so score and ranks are stored before
                	         // this handler returns.
                	         SharedPreferences.Editor editor = settings.edit();
                	         
                	         // Write score and ranks to the shared preferences...               
                	         editor.putInt("totalscore",score);
                	         editor.putInt("env_rank",env_rank);
                	         editor.putInt("player_rank",player_rank);
                	         
                	         // Commit
                	         editor.commit();
       	        		 }
       	        		 else {
	        				 AlertDialog.Builder builder2 = new AlertDialog.Builder(Help.this);
	        				 builder2.setMessage("Transferred score is smaller than current score! Current score is kept. Please check the entered code. If you are sure it is correct, contact the developer with the score code.");
	        				 builder2.setCancelable(false);
	        				 builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        					 public void onClick(DialogInterface dialog, int id) {
	        						 dialog.cancel();
	        					 }
	        				 });
	        				 AlertDialog alert2 = builder2.create();
	        				 alert2.show();
       	        		 }
       	        	 }
       	         }
       	         });

       	         // Cancel only closes the dialog. No code is read and nothing is stored.
       	         alert3.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
       	        	 public void onClick(DialogInterface dialog, int whichButton) {}});

       	         alert3.show();
        	}
        }
	}

}
