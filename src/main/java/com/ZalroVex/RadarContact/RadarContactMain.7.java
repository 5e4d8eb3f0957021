package com.ZalroVex.RadarContact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener, ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener, PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {
	//camera
	private ZoomCamera camera;

	//msg handler and CHUD
	private MessageHandler handler;
	private Toast t;
	private TextView toastView;
	private TextView toastViewDummy;

	//dispatcher
	private TrafficDispatch dispatch;

	//game status vars
	private boolean paused=true;
	private boolean game_over;

	//alt alert declarations
	private String alt_conflict_callsign;

	//dialog vars all
	private boolean exit_dialog;

	//ILS capture dialog vars
	private int turn_dir_setting;

	//turn var
	private int turn_assignment;

	//vs var
	private int rate_assignment;
	private int rate_setting;

	//var for traffic rate
	private int rate;

	//sfx manager
	private SoundEffects sound_effects;

	//departure/rwy release
	private boolean cleared_dep;
	private ArrayList<String> departure_wait_list;
	private int dep_wait_count;
	private Text runway_text;
	private Color datatag_color;
	private Sprite cancel_button;

	/**
	 * Handles codes 6 to 15. Codes 6 to 9 end the game, 10 is the trial limit, 11 is the
	 * departure-released toast, 12 confirms a departure release, 13 edits traffic settings, 14
	 * picks a vertical speed and 15 picks a turn direction. Other codes do nothing.
	 */
	public void show_end_message(int msg) {
		try {
			if(msg==6) {
				game_over=true;
				paused=true;
				exit_dialog=true;
				camera.setHUD(null);
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("GAME OVER! You failed to get the emergency aircraft on the ground in time! 10 points are deducted from your score. To upload your score, exit to the main menu.");
					builder2.setCancelable(true);
					builder2.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						// exit_dialog is still true only when the dialog was cancelled by "Exit
						// Game" or the back key, so in that case sound is shut down and the
						// process ends.
						public void onCancel(DialogInterface dialog) {
							if(exit_dialog) {
								sound_effects.stop();
								sound_effects.shutdown();
								finish();
								System.exit(0);
							}
						}
					});
					builder2.setPositiveButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Clear the flag before cancel(), because cancel() runs the cancel
						// listener, which would otherwise end the process instead of returning to
						// the menu.
						exit_dialog=false;
						dialog.cancel();
						menu_exit();
						RadarContactMain.this.show_menu();
					}
				});
				builder2.setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==7) {
				game_over=true;
				paused=true;
				exit_dialog=true;

				try {
					// This blocks the calling thread for 3 seconds before the HUD is removed and
					// the dialog appears; the flags above are already set during the wait.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				camera.setHUD(null);
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("GAME OVER! Flight " + alt_conflict_callsign + " descended below minimum safe altitude. 10 points are deducted from your score. To upload your score, exit to the main menu.");
				builder2.setCancelable(true);
				builder2.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if(exit_dialog) {
								sound_effects.stop();
								sound_effects.shutdown();
								finish();
								System.exit(0);
							}
						}
					});
				builder2.setPositiveButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit_dialog=false;
						dialog.cancel();
						menu_exit();
						RadarContactMain.this.show_menu();
					}
				});
				builder2.setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==8) {
				game_over=true;
				paused=true;
				exit_dialog=true;
				camera.setHUD(null);
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("GAME OVER! Separation between two aircraft on approach was below 2 NM! 10 points are deducted from your score. To upload your score, exit to the main menu.");
				builder2.setCancelable(true);
				builder2.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if(exit_dialog) {
									sound_effects.stop();
									sound_effects.shutdown();
									finish();
									System.exit(0);
								}
							}
						});
				builder2.setPositiveButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit_dialog=false;
						dialog.cancel();
						menu_exit();
						RadarContactMain.this.show_menu();
					}
				});
				builder2.setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==9) {
				game_over=true;
        paused=true;
				exit_dialog=true;
				camera.setHUD(null);
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("GAME OVER! Separation between two aircraft was below 3 NM horizontally and 600 feet vertically! 10 points are deducted from your score. To upload your score, exit to the main menu.");
				builder2.setCancelable(true);
				builder2.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if(exit_dialog) {
									sound_effects.stop();
									sound_effects.shutdown();
									finish();
									System.exit(0);
								}
							}
						});
				builder2.setPositiveButton("Exit to Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit_dialog=false;
						dialog.cancel();
						menu_exit();
						RadarContactMain.this.show_menu();
					}
				});
				builder2.setNegativeButton("Exit Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==10) {
				new AlertDialog.Builder(this);
				AlertDialog.Builder builder3 = new AlertDialog.Builder(RadarContactMain.this);
				builder3.setMessage("Trial Version: Maximum number of aircraft reached. To have more aircraft and airports please download the full version!");
				builder3.setCancelable(false);
				builder3.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert12 = builder3.create();
				alert12.show();
			}
			if(msg==11) {
				show_toast("TOWER MESSAGE: DEPARTURE RELEASED", false, false);
			}
			if(msg==12) {
				// Takes the first waiting departure. An empty list throws here, and the catch
				// below logs it, so no dialog is shown.
				final String temp=departure_wait_list.get(0);
				String wpt=dispatch.GetAircraft(temp).get_dep_target();
				AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
				builder2.setMessage("CONFIRM DEPARTURE RELEASE" + ": " + temp + " TO " + wpt.toUpperCase());
				builder2.setCancelable(false);
				builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The head of the list is read again on OK, since it can change between
						// showing the dialog and confirming it.
						String temp=departure_wait_list.get(0);
						// Releases only if the aircraft still exists and a departure is still
						// counted, so dep_wait_count never goes below 0.
						if(dispatch.aircraft_exists(temp)&&dep_wait_count>0) { //check if aircraft has vanished somehow, if not then release message
							cleared_dep=true;
							dep_wait_count--;
							runway_text.setText("DEP " + dep_wait_count);
							// Once no departures are waiting, the runway label goes back to the
							// data tag color.
							if(dep_wait_count<1)
								runway_text.setColor(datatag_color);
							// Posts code 11 through the handler rather than showing the toast
							// directly.
							show_system_msg(11);
						}
					}
				});
				builder2.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert11 = builder2.create();
				alert11.show();
			}
			if(msg==13) {
				final Dialog dialog = new Dialog(RadarContactMain.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.rate_dialog);
				// The spinner position equals aircraft per 10 minutes, so positions 0 to 7 map to
				// 8 entries.
				String[] rates={"NONE","1 IN 10 MINUTES","2 IN 10 MINUTES","3 IN 10 MINUTES","4 IN 10 MINUTES","5 IN 10 MINUTES","6 IN 10 MINUTES","7 IN 10 MINUTES"};
				String[] vert_setting={"ON","OFF"};
				TextView tv=(TextView) dialog.findViewById(R.id.dialog_label);
				ArrayAdapter<String> adapter;
				//get display metrics
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				//rate select spinner for aircraft in
				Spinner sp=(Spinner) dialog.findViewById(R.id.dg_rate_select);
				// Screens taller than 750 pixels get larger text and the spinner_item2 layout;
				// smaller ones get spinner_item2_small.
				if(metrics.heightPixels>750) {
					tv.setTextSize(42);
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,rates);
					TextView tv1=(TextView) dialog.findViewById(R.id.rate_label);
					tv1.setTextSize(38);
					TextView tv2=(TextView) dialog.findViewById(R.id.dep_label);
					tv2.setTextSize(38);
					TextView tv3=(TextView) dialog.findViewById(R.id.vert_label);
					tv3.setTextSize(38);
					TextView tv4=(TextView) dialog.findViewById(R.id.vert_label2);
					tv4.setTextSize(38);
					TextView tv5=(TextView) dialog.findViewById(R.id.hdg_label);
					tv5.setTextSize(38);
					TextView tv6=(TextView) dialog.findViewById(R.id.hdg_label2);
					tv6.setTextSize(38);
					Button bt=(Button) dialog.findViewById(R.id.dg_rate_ok);
					bt.setTextSize(36);
					bt=(Button) dialog.findViewById(R.id.dg_rate_cancel);
					bt.setTextSize(36);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,rates);
				}
				sp.setAdapter(adapter);
				SharedPreferences settings = getSharedPreferences("Prefs", 0);
				// The stored rate is clamped to 0..7 so setSelection stays inside the 8 entries.
				// For example, a stored 9 selects 7 and a stored -1 selects 0.
				int temp_rate=settings.getInt("ac_rate", 1); //default of 1 aircraft per 10
				if(temp_rate<0)
					temp_rate=0;
				if(temp_rate>7)
					temp_rate=7;
				sp.setSelection(temp_rate);
				sp.requestFocus();
				//set departure rate
				Spinner sp1=(Spinner) dialog.findViewById(R.id.dg_dep_select);
				if(metrics.heightPixels>750) {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,rates);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,rates);
				}
				sp1.setAdapter(adapter);
				temp_rate=settings.getInt("dep_rate", 0); //default of 0 aircraft per 10
				if(temp_rate<0)
					temp_rate=0;
				if(temp_rate>7)
					temp_rate=7;
				sp1.setSelection(temp_rate);
				sp1.requestFocus();
				//vertical rate setting
				Spinner sp2=(Spinner) dialog.findViewById(R.id.vert_select);
				if(metrics.heightPixels>750) {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,vert_setting);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,vert_setting);
				}
				sp2.setAdapter(adapter);
				// Position 0 is "ON" and 1 is "OFF". While ON, code 14 asks for a vertical speed
				// for each aircraft.
				temp_rate=settings.getInt("vert_rate_setting", 0);
				sp2.setSelection(temp_rate);
				//heading rate setting
				Spinner sp3=(Spinner) dialog.findViewById(R.id.hdg_select);
				if(metrics.heightPixels>750) {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,vert_setting);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,vert_setting);
				}
				sp3.setAdapter(adapter);
				// The same ON/OFF list is used here. While ON (0), code 15 asks for a turn
				// direction for each aircraft.
				temp_rate=settings.getInt("turn_dir_setting", 0);
				sp3.setSelection(temp_rate);
				//cancel button
				Button cancel_button=(Button) dialog.findViewById(R.id.dg_rate_cancel);
				cancel_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel resumes the game without saving anything.
					paused=false;
					dialog.cancel();
				}
				});
				//ok button
				Button ok_button=(Button) dialog.findViewById(R.id.dg_rate_ok);
				ok_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Spinner sp=(Spinner) dialog.findViewById(R.id.dg_rate_select);
						int rate=sp.getSelectedItemPosition();
						Spinner sp4=(Spinner) dialog.findViewById(R.id.dg_dep_select);
						int d_rate=sp4.getSelectedItemPosition();
						Spinner sp5=(Spinner) dialog.findViewById(R.id.vert_select);
						int v_set=sp5.getSelectedItemPosition();
						// Both ON/OFF settings are stored in the fields right away, even if the
						// rates below are then rejected.
						rate_setting=v_set;
						if(rate_setting<0||rate_setting>1)
							rate_setting=0;
						Spinner sp6=(Spinner) dialog.findViewById(R.id.hdg_select);
						int h_set=sp6.getSelectedItemPosition();
						turn_dir_setting=h_set;
						if(turn_dir_setting<0||turn_dir_setting>1)
							turn_dir_setting=0;
						// At least one of arrival and departure rate must be above zero. If both
						// are zero, only a notice is shown and the settings dialog stays open.
						if(rate<1&&d_rate<1) {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(RadarContactMain.this);
							builder2.setMessage("Sorry, you cannot set both traffic rates to zero.");
							builder2.setCancelable(false);
							builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								}
							});
							AlertDialog alert11 = builder2.create();
							alert11.show();
						}
						else {
							// Argument order is arrival rate, departure rate, vertical setting,
							// heading setting.
							rate_edit(rate, d_rate, rate_setting, turn_dir_setting);
							dialog.cancel();
						}
						paused=false;
				}
				});
				paused=true;
				dialog.show();
			}
			// Only when the vertical speed setting is ON (0); with OFF, code 14 does nothing.
			if(msg==14&&rate_setting<1) {
				final Dialog dialog = new Dialog(RadarContactMain.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.vs_dialog);
				String[] rates={"FREE","500 FPM","1000 FPM","1500 FPM", "2000 FPM", "2500 FPM", "3000 FPM"};
				TextView tv=(TextView) dialog.findViewById(R.id.vs_dialog_label);
				ArrayAdapter<String> adapter;
				//get display metrics
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				//vertical speed select spinner
				Spinner sp=(Spinner) dialog.findViewById(R.id.vs_dg_rate_select);
				if(metrics.heightPixels>750) {
					tv.setTextSize(42);
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2, R.id.textview,rates);
					TextView tv1=(TextView) dialog.findViewById(R.id.vs_rate_label);
					tv1.setTextSize(38);
					Button bt=(Button) dialog.findViewById(R.id.vs_dg_rate_ok);
					bt.setTextSize(36);
				}
				else {
					adapter=new ArrayAdapter<String>(this, R.layout.spinner_item2_small, R.id.textview,rates);
				}
				sp.setAdapter(adapter);
				sp.setSelection(0);
				sp.requestFocus();
				Button ok_button=(Button) dialog.findViewById(R.id.vs_dg_rate_ok);
				ok_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Spinner sp=(Spinner) dialog.findViewById(R.id.vs_dg_rate_select);
						int rate=sp.getSelectedItemPosition();
						// The position times 500 gives feet per minute. "FREE" at 0 gives 0, "1500
						// FPM" at 3 gives 1500, and the result is clamped to 0..3000.
						rate_assignment=rate*500;
						if(rate_assignment>3000)
							rate_assignment=3000;
						if(rate_assignment<0)
							rate_assignment=0;
						dialog.cancel();
						paused=false;
				}
				});
				paused=true;
				dialog.show();
			}
			if(msg==15) {
				// 2 means no direction chosen (0 is left, 1 is right). It stays 2 when the heading
				// setting is OFF, because the dialog is then skipped.
				turn_assignment=2; //reset turn assignment
				if(turn_dir_setting<1) { // select turn direction per aircraft if needed
					final Dialog dialog = new Dialog(RadarContactMain.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dir_dialog);
					String[] ss={"LEFT","RIGHT"};
					TextView tv=(TextView) dialog.findViewById(R.id.hdg_dialog_label);
					//get display metrics
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					if(metrics.heightPixels>750) {
						tv.setTextSize(42);
						TextView tv1=(TextView) dialog.findViewById(R.id.hdg_rate_label);
						tv1.setTextSize(38);
						Button bt=(Button) dialog.findViewById(R.id.hdg_dir_left);
						bt.setTextSize(36);
						bt=(Button) dialog.findViewById(R.id.hdg_dir_right);
						bt.setTextSize(36);
					}
					Button left_button=(Button) dialog.findViewById(R.id.hdg_dir_left);
					left_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							turn_assignment=0; //left
							dialog.cancel();
							paused=false;
						}
					});
					Button right_button=(Button) dialog.findViewById(R.id.hdg_dir_right);
					right_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							turn_assignment=1; //right
							dialog.cancel();
							paused=false;
					}
					});
					paused=true;
					dialog.show();
				}
			}
		}
		catch(Exception e) { //if error occurs during dialog, log a debug statement.
			Log.d("RADAR", "DIALOG EXCEPTION");
		}
	}

	/**
	 * Shows text on the shared toast, always for LENGTH_LONG. emrg turns the text red only when
	 * long_toast is true. With long_toast false, an emergency toast keeps whatever color the text
	 * already had.
	 */
	private void show_toast(final String text, boolean long_toast, boolean emrg) {
		try {
			if(!emrg)
				toastView.setTextColor(android.graphics.Color.BLACK);
			if(!long_toast) {
				toastView.setText(" " + text + " ");
				// The toast is given the dummy view and then toastView again before each show;
				// keep both calls together and in this order.
				t.setView(toastViewDummy);
				t.setView(toastView);
				t.setDuration(Toast.LENGTH_LONG);
				t.show();
			}
			else {
				toastView.setText(" " + text + " ");
				if(emrg)
					toastView.setTextColor(android.graphics.Color.RED);
				t.setView(toastViewDummy);
				t.setView(toastView);
				t.setDuration(Toast.LENGTH_LONG);
				t.show();
			}
		}
		catch(Exception e) {
			Log.d("RADAR", "TOAST EXCEPTION!");
		}
	}

	/**
	 * Posts code 0 to the handler.
	 */
	private void show_readback() {
		Message msg=Message.obtain(handler,0);
		handler.sendMessage(msg);
	}

	/**
	 * Posts the given code to the handler. The message comes from Message.obtain, which reuses
	 * pooled messages.
	 */
	private void show_system_msg(int m) {
		Message msg=Message.obtain(handler,m);
		handler.sendMessage(msg);
	}
}
