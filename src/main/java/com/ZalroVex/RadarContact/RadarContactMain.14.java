package com.ZalroVex.RadarContact;

import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The main game activity. It receives touch, scroll, pinch, button, accelerometer and
 * text-to-speech callbacks, and queues aircraft instructions that MessageHandler reads back.
 */
public class RadarContactMain extends SimpleBaseGameActivity implements IAccelerationListener,
		ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener,
		PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {
	/**
	 * These are pending instructions awaiting readback. The handler always takes and removes index
	 * 0.
	 */
	private ArrayList<Instruction> instruction_list;
	private Environment env;
	private SoundEffects sound_effects;

	private Rectangle left;
	private Sound chime;
	private Text options_text1;
	private boolean sector_closed = false;
	private boolean app_canceled;
	private boolean app_canceled2;
	/**
	 * These decide whether turn readbacks name a direction and, if so, which one. They are read by
	 * the heading branch of the handler.
	 */
	private int turn_assignment, turn_dir_setting;

	// ====================================================
	// INNER CLASS
	// ====================================================

	// Turns pending instructions into readback text and audio, and shows
	// system and end messages.
	static class MessageHandler extends Handler {

		/**
		 * A weak reference lets the activity be collected while messages are still queued. After
		 * that, get() returns null and the message is dropped.
		 */
		private final WeakReference<RadarContactMain> outer;

		@Override
		public void handleMessage(Message msg) {

			RadarContactMain main_ref = outer.get();
			// activity that owns this handler
			if (main_ref == null) return;

			// Zero or negative codes mean "read back the next pending instruction". An empty list
			// makes this a no-op.
			if (msg.what < 1) {

				// Instructions are handled first in, first out. Index 0 is always the oldest
				// pending instruction.
				if (!main_ref.instruction_list.isEmpty()) {
					// if there's still a non-acknowledged instruction

					String readback = "";
					String audio_readback = "";
					Instruction instr = main_ref.instruction_list.get(0);
					// get the head of the list
					String language = instr.get_language();
					String callsign_suffix = instr.get_callsign_suffix();
					// indexOf returns -1 when the callsign does not contain the suffix. That value
					// is passed to safe_substring unchanged.
					int pos = instr.get_callsign().indexOf(callsign_suffix);
					String callsign_prefix = "ERROR";

					try {
						// If the substring throws, the prefix stays "ERROR" and is still spoken.
						// It is lowercased so the spelling substitutions below, which are all
						// lowercase, can match.
						callsign_prefix = main_ref.safe_substring(instr.get_callsign(), 0, pos)
								.toLowerCase();

					} catch (StringIndexOutOfBoundsException e) {
					} // save callsign prefix
					
					// The prefix is trimmed before the substitutions and again after them, because
					// some replacements add a leading space. For example, "qantas" becomes "
					// quantas", and the second trim removes that space.
					callsign_prefix = callsign_prefix.trim();
					
					// Language is matched by substring on the language string. The same contains
					// tests, sometimes with "eng" instead of "engl", repeat in every later block,
					// so only the block whose key matches runs its substitutions.
					if (language.contains("engl") || language.contains("uk") || language.contains("us")) {
						// if ENGLISH is the current language...
						
						if(callsign_prefix.contains("alital")) callsign_prefix = callsign_prefix.replace("alitalia", "alytallya");
						if(callsign_prefix.contains("luftha")) callsign_prefix = callsign_prefix.replace("hansa", "hunsah");
						if(callsign_prefix.contains("inters")) callsign_prefix = callsign_prefix.replace("sky", " sky");
						if(callsign_prefix.contains("qant")) callsign_prefix = callsign_prefix.replace("qa", " qua");
						
					} else {
						// ...or all other languages
						
						if (callsign_prefix.contains("air berlin")) callsign_prefix = callsign_prefix.replace("air", "ehr");
						if (callsign_prefix.contains("malev")) callsign_prefix = callsign_prefix.replace("mal", "mal");
						if (callsign_prefix.contains("intersky")) callsign_prefix = callsign_prefix.replace("sky", "skei");
						if (callsign_prefix.contains("qantas")) callsign_prefix = callsign_prefix.replace("qantas", "quantas");
						if (callsign_prefix.contains("austrian")) callsign_prefix = callsign_prefix.replace("austrian", "ostrijen");	
						if (callsign_prefix.contains("egypt")) callsign_prefix = callsign_prefix.replace("egypt", "eegypt");
					}
					
					callsign_prefix = callsign_prefix.trim();

					// This spoken callsign is built once and reused by every phrase below,
					// including those that replace the whole readback.
					String audio_callsign = callsign_prefix
							+ " "
							+ main_ref.sound_effects.build_callsign_suffix( //add callsign suffix
									instr.get_language(),
									callsign_suffix.toLowerCase());

					// A negative altitude means no altitude was given. Heading and speed below use
					// the same convention.
					if (instr.get_alt() >= 0) {
						String alt = Integer.toString(instr.get_alt()); // store
																		// the
																		// altitude
																		// restriction
																		// in a
																		// string
						int ac_alt = instr.get_alt(); //ac_alt is pre-processing and used for TTS
						
						boolean level = false; 
						// whether the altitude is read as a flight level

						if (instr.get_alt() < 19000) { //below 19'000, aircraft is ordered to climb/descend
							
							if (instr.get_alt() > 5000) { //above 5000 ft, give FL restriction
								// Integer division drops the hundreds, so 12000 becomes "FL120"
								// and 12550 becomes "FL125". Exactly 5000 is not above 5000, so it
								// is read as "5000 FEET".
								alt = "FL" + instr.get_alt() / 100;
								level = true;
							} else { //if below 5000 ft, give altitude in feet
								alt += " FEET";
							}

							if (instr.get_climb()) {
								readback += "CLIMBING " + alt + ", ";
								audio_readback += main_ref.sound_effects.get_alt(
												language, ac_alt, level, true,
												false, instr.get_rate());
							} else {
								readback += "DESCENDING " + alt + ", ";
								audio_readback += " " + main_ref.sound_effects.get_alt(
												language, ac_alt, level, false,
												false, instr.get_rate());
								// build readback string
							}

							// The rate goes into the text here. In the audio it is passed to
							// get_alt instead.
							if (instr.get_rate() > 0) {
								readback += "RATE "
										+ Integer.toString(instr.get_rate())
										+ " FPM, ";
							}
						} else { 
							//otherwise level flight is ordered 
							level = false;
							// Example: a stored 200000 gives 10000 and is read as "FL100", while
							// 60000 gives 3000 and is read as "3000 FEET". Because this branch
							// needs a stored value of at least 19000, a maintained altitude below
							// 950 ft cannot be expressed; it would fall into the climb/descend
							// branch.
							int alt_temp = instr.get_alt() / 20; //level-flight altitudes are stored multiplied by 20

							if (alt_temp > 5000) {
								alt = "FL" + alt_temp / 100;
								level = true;
							} else {
								alt = alt_temp + " FEET";
							}

							readback += "MAINTAINING " + alt + ", ";
							audio_readback += " " + main_ref.sound_effects.get_alt(
											language, alt_temp, level, false,
											true, 0);
						}

					}

					if (instr.get_hdg() >= 0) {
						// Headings up to 360 are turn instructions. Larger values are maintained
						// headings; for example, a stored 90000 is read as "090", and 360000 is
						// read as "360".
						if (instr.get_hdg() > 360) {
							String hdg = Integer.toString(instr.get_hdg() / 1000); 
							//maintained heading is stored multiplied by 1000

							if (hdg.length() < 3) {
								hdg = "0" + hdg;
							}

							if (hdg.length() < 3) {
								hdg = "0" + hdg;
								//add zero to beginning
							}

							// Headings 0 and 360 point the same way, and the readback always uses
							// 360.
							if (hdg.equalsIgnoreCase("000")) {
								hdg = "360";
								//set all zeros to 360
							}

							readback += "MAINTAINING HEADING " + hdg + ", ";
							audio_readback += " " + main_ref.sound_effects.get_hdg(
							language, instr.get_hdg() / 1000, true, 2); 
						} else { 
							String hdg = Integer.toString(instr.get_hdg());
							
							if (hdg.length() < 3) {
								hdg = "0" + hdg;
							}

							if (hdg.length() < 3) {
								hdg = "0" + hdg;
							}

							if (hdg.equalsIgnoreCase("000")) {
								hdg = "360";
							}

							// A turn_dir_setting above zero means no turn direction is read.
							// Otherwise a turn_assignment of 0 reads as left, and any other value
							// reads as right.
							if (main_ref.turn_dir_setting > 0) {
								readback += "HEADING " + hdg + ", ";
							} else if (main_ref.turn_assignment == 0) {
								readback += "LEFT HEADING " + hdg + ", ";
							} else {
								readback += "RIGHT HEADING " + hdg + ", ";
							}

							// A value of 2 tells get_hdg that no direction is given. It is
							// replaced by turn_assignment only when turn direction reading is on,
							// matching the text readback above.
							int turn_dir = 2;

							if (main_ref.turn_dir_setting < 1) {
								turn_dir = main_ref.turn_assignment;
							}

							audio_readback += " "
									+ main_ref.sound_effects
											.get_hdg(language, instr.get_hdg(),
													false, turn_dir);
						}

					}

					if (instr.get_dct()) {
						
						readback += "DIRECT " + instr.get_wpt().toUpperCase().trim()
								+ ", ";
						
						if (instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) {
							readback += "CLEARED " + instr.get_wpt().toUpperCase()
									+ " TRANSITION, ";
						} //if it is cleared for transition, let them know
						
						// The waypoint is lowercased so the lowercase contains tests below can
						// match. The text readback keeps the uppercase form.
						String wpt = instr.get_wpt().toLowerCase();

						// Each matching substitution replaces the whole waypoint name, not just
						// the matched part.
						if (language.contains("ger")) {
							
							if (wpt.contains("baldy")) wpt = "boldy";
							if (wpt.contains("eagle")) wpt = "igel";
							if (wpt.contains("evans")) wpt = "ewens";
							if (wpt.contains("lions")) wpt = "laiens";
							if (wpt.contains("kidli")) wpt = "kidly";
													
							if (instr.get_dct_trans_wpt()) {
								// Only the last character of the waypoint name is used. For
								// example, a name ending in "3" is read as "six zero three", or
								// "four zero three" in an environment whose name contains "MUNI".
								// The name is cleared before parsing, so if the last character is
								// not a digit, no waypoint name is spoken.
								String number = main_ref.safe_substring(wpt, wpt.length() - 1, wpt.length()); 
								//get the last digit of the waypoint designation
								wpt = "";
								
								try {
									int number_i = Integer.parseInt(number); //parse to int

									int prefix = 6;
									
									if(main_ref.env.get_name().contains("MUNI")) prefix = 4;
									
									wpt = "wehpoint "
											+ main_ref.sound_effects.get_single_number(language, prefix)
											+ " "
											+ main_ref.sound_effects.get_single_number(language, 0)
											+ " "
											+ main_ref.sound_effects.get_single_number(
													language, number_i);

									// transition waypoints are read as
									// "waypoint six/four zero <last digit>"
								} catch (NumberFormatException e) {
								}

							}
							
							if (instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) {
								wpt += ", klierd " + wpt + " trensischn";
								// also let them know if it is cleared for
								// transition if also DIRECT TO a waypoint
							}

							// phonetic letter dictionary
							if (wpt.contains("rtt")) wpt = "romeo tengo tengo";
							if (wpt.contains("kti")) wpt = "kilo tengo india";

							audio_readback += " direct " + wpt;
						}

						if (language.contains("fre")) {
							if (wpt.contains("baldy")) wpt = "baldy";
							if (wpt.contains("eagle")) wpt = "ighel";
							if (wpt.contains("evans")) wpt = "evinse";
							if (wpt.contains("lions")) wpt = "laillons";

							if (instr.get_dct_trans_wpt()) {
								String number = main_ref.safe_substring(wpt,
										wpt.length() - 1, wpt.length());
								wpt = "";

								try {
									int number_i = Integer.parseInt(number);
									int prefix = 6;
									
									if(main_ref.env.get_name().contains("MUNI")) prefix = 4;
									
									wpt = "vehpoillente "
											+ main_ref.sound_effects.get_single_number(language,
													prefix)
											+ " "
											+ main_ref.sound_effects.get_single_number(language,
													0)
											+ " "
											+ main_ref.sound_effects
													.get_single_number(language,
															number_i);

								} catch (NumberFormatException e) {
								}
							}
							if (instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) {
								wpt += ", clierd " + wpt + " trensijon";
							}
							if (wpt.contains("rtt")) wpt = "romeo tango tango";
							if (wpt.contains("kti")) wpt = "kilo tango india";

							audio_readback += " direct " + wpt;
						}

						if (language.contains("ita")) {
							if (wpt.contains("baldy")) wpt = "boldi";
							if (wpt.contains("eagle")) wpt = "ighel";
							if (wpt.contains("evans")) wpt = "evens";
							if (wpt.contains("lions")) wpt = "leions";

							if (instr.get_dct_trans_wpt()) {
								String number = main_ref.safe_substring(wpt,
										wpt.length() - 1, wpt.length());
								wpt = "";

								try {
									int number_i = Integer.parseInt(number);
									int prefix = 6;
									
									if(main_ref.env.get_name().contains("MUNI")) prefix = 4;
									
									wpt = "vepoint  "
											+ main_ref.sound_effects.get_single_number(language,
													prefix)
											+ " "
											+ main_ref.sound_effects.get_single_number(language,
													0)
											+ " "
											+ main_ref.sound_effects
													.get_single_number(language,
															number_i);

								} catch (NumberFormatException e) {
								}
							}
							if(instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) { 
								wpt += ", clierd " + wpt + " trensiscion";
							}
							if (wpt.contains("rtt")) wpt = "romeo tengo tengo";
							if (wpt.contains("kti")) wpt = "kilo tengo india";

							audio_readback += " direct " + wpt;
						}

						if (language.contains("eng") || language.contains("us")
								|| language.contains("uk")) {
							if (instr.get_dct_trans_wpt()) {
								String number = main_ref.safe_substring(wpt,
										wpt.length() - 1, wpt.length());
								wpt = "";

								try {
									int number_i = Integer.parseInt(number);
									int prefix = 6;
									
									if(main_ref.env.get_name().contains("MUNI")) prefix = 4;
									
									wpt = "waypoint  "
											+ main_ref.sound_effects.get_single_number(language,
													prefix)
											+ " "
											+ main_ref.sound_effects.get_single_number(language,
													0)
											+ " "
											+ main_ref.sound_effects
													.get_single_number(language,
															number_i);

								} catch (NumberFormatException e) {
								}
							}
							if (instr.get_cleared_trans() && !instr.get_dct_trans_wpt()) {
								wpt += ", cleared " + wpt + " transition";
							}
							if (wpt.contains("rtt")) wpt = "romeo tango tango";
							if (wpt.contains("kti")) wpt = "kilo tango india";
							if (wpt.contains("olasi")) wpt = "olasy";

							audio_readback += " direct " + wpt;
						}

					}

					if (instr.get_spd() >= 0) {
						
						// Speeds under 280 are stored as knots. From 280 up, the value is divided
						// by 10, so a stored 2500 is read as 250 knots. The integer division drops
						// the last digit.
						if (instr.get_spd() < 280) {
							readback += "SPEED " + instr.get_spd() + " KNOTS"
									+ ", ";
							audio_readback += " "
									+ main_ref.sound_effects.get_spd(language,
											instr.get_spd());
						} else {
							readback += "SPEED " + (instr.get_spd() / 10)
									+ " KNOTS" + ", ";
							// values of 280 and above are stored multiplied by 10
							audio_readback += " "
									+ main_ref.sound_effects.get_spd(language,
											instr.get_spd() / 10);
						}
					}

					// get_app selects the first runway and get_app2 the second. If both are set,
					// the second runway is used.
					if (instr.get_app() || instr.get_app2()) {
						
						String rw = main_ref.env.get_runway().get_desig()
								.toUpperCase();
						// get runway designation

						if (instr.get_app2())
							rw = main_ref.env.get_runway2().get_desig()
									.toUpperCase();
						// if, however, the plane is assigned to the OTHER
						// runway, use the OTHER runway

						if (main_ref.env.get_name().contains("INNSBRUCK")) {
							// The INNSBRUCK environment uses a localizer DME east approach instead
							// of ILS in both text and audio.
							readback += "CLEARED LOCALIZER DME EAST APPROACH RUNWAY "
									+ rw + ", ";
						} else readback += "CLEARED ILS APPROACH RUNWAY " + rw
								+ ", ";

						String approach_type;
						
						if (language.contains("ger")) {
							
							approach_type = "clierd ei el es epprotsch ranwä ";
							if (main_ref.env.get_name().contains("INNSBRUCK"))  approach_type = "clierd lokaleiser die emm ieh iehst epprotsch ranwä ";
							//if INNSBRUCK, say localizer east approach instead of ILS approach

							if (rw.length() == 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw,
																		0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
								// two-character designator: read both digits
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
								// designator with a side suffix (e.g. 17L):
								// read both digits, then the side

								if (rw.charAt(2) == 'R') {
									audio_readback += " reit";
								} else audio_readback += " left";
							}
						}
						if (language.contains("fre")) {
							
							approach_type = "cliered ai el ess epproche ranwey ";
							if (main_ref.env.get_name().contains("INNSBRUCK"))  approach_type = "cliered localeysere di emme ie iest epproche ranwey ";

							if (rw.length() == 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw, 1, 2)));

							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
								if (rw.charAt(2) == 'R') audio_readback += " rait";
								else audio_readback += " left";
							}
						}
						if (language.contains("ita")) {
							
							approach_type = "clierd ai el ess epprocce ranwey ";
							if (main_ref.env.get_name().contains("INNSBRUCK"))  approach_type = "clierd localaiser di em ie ihst epprocce ranwey ";

							if (rw.length() == 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw, 1, 2)));

							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ approach_type
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
								if (rw.charAt(2) == 'R') audio_readback += " rait";
								else audio_readback += " left";
							}
						}
						if (language.contains("eng") || language.contains("us")
								|| language.contains("uk")) {
							approach_type = "cleared I L S approach runway ";
							if (main_ref.env.get_name().contains("INNSBRUCK"))  approach_type = "cleared localizer D M E east approach runway ";

							if (rw.length() == 2) {
								// The English audio reads the designator characters directly, so
								// no parsing is needed. For example, "17L" is read as "1 7 left".
								audio_readback += " " + approach_type
										+ rw.charAt(0) + " " + rw.charAt(1);
							}

							if (rw.length() > 2) {
								audio_readback += " " + approach_type
										+ rw.charAt(0) + " " + rw.charAt(1);
								if (rw.charAt(2) == 'R') {
									audio_readback += " right";
								} else audio_readback += " left";
							}
						}

					}
					
					if (instr.get_app_canceled()) {
						readback += "CANCEL APPROACH CLEARANCE, ";
						
						if(language.contains("ger")) audio_readback += "kensel epprotsch clierens, ";
						if(language.contains("fre")) audio_readback += "kensel epproche clierennse, ";
						if(language.contains("ita")) audio_readback += "kensel epprocce clierens, ";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback += "cancel approach clearance, ";
						
					}

					if (instr.get_twr()) {
						// Each tower handoff has its own fixed frequency: twr uses 118.1 and twr2
						// uses 126.8.
						readback += "TOWER 118.1 BYE" + ", ";
						
						if(language.contains("ger")) audio_readback += "tauer won won eht desimel won, wiederhoern, ";
						if(language.contains("fre")) audio_readback += "tauer won won eit desimel won, au revoir,  ";
						if(language.contains("ita")) audio_readback += "tauer won won eit desimel won, ciao, ";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback += "tower one one eight decimal one, bye, ";
					}
					
					if (instr.get_twr2()) {
						readback += "TOWER 126.8 BYE" + ", ";
						
						if(language.contains("ger")) audio_readback += "tauer won tuh six desimel eht, wiederhoern, ";
						if(language.contains("fre")) audio_readback += "tauer won dou six desimel eit, au revoir,  ";
						if(language.contains("ita")) audio_readback += "tauer won tu six desimel eit, ciao, ";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback += "tower one two six decimal eight, bye, ";
					}					
	
					// From here on, several cases assign readback and audio_readback instead of
					// appending, so they discard whatever the earlier altitude, heading, direct,
					// speed and approach parts built. When more than one of these flags is set,
					// the last one in the method wins: hold, then weather clear, avoid, ILS
					// established, initial contact, the unable replies, emergency and missed
					// approach.
					if (instr.get_missed_app()) {
						String env_name = main_ref.env.get_name().toLowerCase();
						String audio_env_name = env_name;

						if ((language.contains("eng") || language.contains(("uk")) || language.contains("us")) && env_name.contains("innsbruck"))  audio_env_name = "innsbrook";
						if ((language.contains("eng") || language.contains(("uk")) || language.contains("us")) && env_name.contains("nice")) audio_env_name = "neece";
						
						
						// The text uses the environment name as stored, uppercased. Only the
						// English audio uses the respelled name from audio_env_name.
						readback = env_name.toUpperCase() + " APPROACH, "
								+ instr.get_callsign() + ", HELLO AGAIN, MISSED APPROACH";

						// An aircraft type above 1 adds "HEAVY" after the callsign.
						if (instr.get_type() > 1)
							readback = env_name.toUpperCase()
									+ " APPROACH, " + instr.get_callsign()
									+ " HEAVY, HELLO AGAIN, MISSED APPROACH";

						audio_readback = audio_env_name + " approach, "
								+ audio_callsign + ", hello again, missed approach";

						if (instr.get_type() > 1)
							audio_readback = audio_env_name
									+ " approach, " + audio_callsign
									+ " heavy, hello again, missed approach";
						
						// The non-English blocks respell env_name itself. This happens after the
						// text readback is built, so the text is unaffected.
						if(language.contains("fre")) {
							if (env_name.contains("mountain")) env_name = "maunteenviue";
							if (env_name.contains("ragged")) env_name = "reghed pique";
							if (env_name.contains("whiteha")) env_name = "weitheeven";
							if (env_name.contains("montre")) env_name = "montréal";
							if (env_name.contains("nice")) env_name = "nisse";
							
							audio_readback = env_name + " epproche, " + audio_callsign + ", bonjour, mise d'epproche!";

							if(instr.get_type() > 1) audio_readback = env_name + " epproche, " + audio_callsign + " hevy, bonjour, mise d'epproche";
						}
						
						if(language.contains("ita")) {
							if (env_name.contains("mountain")) env_name = "mauntenwiu";
							if (env_name.contains("ragged")) env_name = "reghed pihk";
							if (env_name.contains("whiteha")) env_name = "waitheven";
							if (env_name.contains("innsbru")) env_name = "insbruk";
							if (env_name.contains("nice")) env_name = "nis";
							
							audio_readback = env_name + " epprocce, " + audio_callsign + ", buongiorno, mist approcce";
							if(instr.get_type() > 1) audio_readback = env_name + " epprocce, " + audio_callsign + " hehvi, buongiorno, mist approcce";
						}
						
						if(language.contains("ger")) {
							if (env_name.contains("mountain")) env_name = "mauntenwiju";
							if (env_name.contains("ragged")) env_name = "reggd piek";
							if (env_name.contains("whiteha")) env_name = "weitheven";
							if (env_name.contains("nice")) env_name = "niehs";
							
							audio_readback = env_name + " epprohtsch, " + audio_callsign + ", hallo, mist epprohtsch";
							if(instr.get_type() > 1) audio_readback = env_name + " epprohtsch, " + audio_callsign + " hehvi, hallo, mist epprohtsch";
						}
					}
	
					if (instr.get_emrg()) { //build if plane is declaring emergency
						
						readback = instr.get_callsign()
								+ ", MAYDAY MAYDAY MAYDAY, ";

						Random rand = new Random();
						// A single random pick drives both the text and the English audio, so they
						// name the same emergency. A new Random is made for every message, so
						// repeats are possible.
						int emrg_type = rand.nextInt(3);

						switch (emrg_type) {
						case 0:
							readback += "ENGINE FIRE,";
							break;
						case 1:
							readback += "FIRE IN THE CABIN,";
							break;
						case 2:
							readback += "DECLARING FUEL EMERGENCY,";
							break;
						}

						// Integer division turns the stored time into whole minutes, dropping the
						// remainder; for example, 450 is read as 7.
						readback += " WE NEED TO LAND WITHIN "
								+ instr.get_emrg_time() / 60 + " MINUTES!";

						// The English wording is the default. Each language block below replaces
						// the whole string, using the same emrg_type.
						audio_readback = audio_callsign + ", " + "mayday mayday mayday, "; 

						switch (emrg_type) {
						case 0:
							audio_readback += "ENGINE FIRE,";
							break;
						case 1:
							audio_readback += "FIRE IN THE CABIN,";
							break;
						case 2:
							audio_readback += "DECLARING FUEL EMERGENCY,";
							break;
						}

						audio_readback += " we need to land within "
								+ instr.get_emrg_time() / 60 + " minutes!";
						
						if(language.contains("fre")) {
							audio_readback = audio_callsign + ", " + "maidez maidez maidez, ";

							switch(emrg_type) {
							case 0:
								audio_readback += "engine faierre,";
								break;
							case 1:
								audio_readback += "faierre in se kebine,";
								break;
							case 2:
								audio_readback += "diclering fuel imergency,";
								break;
							}

							audio_readback += " wi nid tu lend wisin " + main_ref.sound_effects.get_dual_number(language, instr.get_emrg_time() / 60) + " minites!";
						}
						
						if(language.contains("ita")) {
							audio_readback = audio_callsign + ", " + "meidei meidei meidei, ";

							switch(emrg_type) {
							case 0:
								audio_readback += "Enccine faier,";
								break;
							case 1:
								audio_readback += "faier in se kebin,";
								break;
							case 2:
								audio_readback += "diclering fuel imergenzy,";
								break;
							}

							audio_readback += " wi nid tuh lend wisin " + main_ref.sound_effects.get_dual_number(language, instr.get_emrg_time() / 60) + " minits!";
							
						}
						
						if(language.contains("ger")) {
							audio_readback = audio_callsign + ", " + "medeh medeh medeh, ";

							switch(emrg_type) {
							case 0:
								audio_readback += "enschin feier,";
								break;
							case 1:
								audio_readback += "feier in de kebin,";
								break;
							case 2:
								audio_readback += "diklering fjuel imoertschensi,";
								break;
							}

							audio_readback += " wie nied tu lend wisin " + main_ref.sound_effects.get_dual_number(language, instr.get_emrg_time() / 60) + " minits!";
							
						}
					}
	
					// Only plain instructions get the callsign appended. Initial contact,
					// emergency and missed approach already include it. Each earlier phrase ends
					// in ", ", which gives readbacks such as "CLIMBING FL120, SPEED 250 KNOTS,
					// <callsign>".
					if (!instr.get_acc() && !instr.get_emrg() && !instr.get_missed_app()) {
						readback += instr.get_callsign();
						audio_readback += ", " + audio_callsign;
					}

					if (instr.get_clb_unable()) {
						readback = instr.get_callsign()
								+ ", UNABLE RATE DUE TO PERFORMANCE";

						if(language.contains("ger")) audio_readback = audio_callsign + ", anebl reht du tu pörformens ";
						if(language.contains("fre")) audio_readback = audio_callsign + ", anebel reiilt du tu performence  ";
						if(language.contains("ita")) audio_readback = audio_callsign + ", anebel reth du du performenz";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable rate due to performance";
					}

					if (instr.get_desc_unable()) {
						readback = instr.get_callsign()
								+ ", UNABLE RATE DUE TO ASSIGNED SPEED";
						
						if(language.contains("ger")) audio_readback = audio_callsign + ", anebl reht du tu spiet ";
						if(language.contains("fre")) audio_readback = audio_callsign + ", anebel reiilt du tu spied  ";
						if(language.contains("ita")) audio_readback = audio_callsign + ", anebel reth du du spid";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable rate due to assigned speed";
					}

					if (instr.get_speed_unable()) {
						readback = instr.get_callsign()
								+ ", UNABLE SPEED DUE TO ASSIGNED RATE";
						
						if(language.contains("ger")) audio_readback = audio_callsign + ", anebl spieht du tu reht ";
						if(language.contains("fre")) audio_readback = audio_callsign + ", anebel spied du tu reiilt  ";
						if(language.contains("ita")) audio_readback = audio_callsign + ", anebel spid du du reth";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable speed due to assigned rate";
					}

					if (instr.get_hdg_unable()) {
						// When get_dct_unable is set, the waypoint named by get_dct_unable_wpt is
						// refused instead of the heading. The audio says only "waypoint" and does
						// not name it.
						if (!instr.get_dct_unable()) {
							readback = instr.get_callsign()
									+ ", UNABLE HEADING DUE TO WEATHER";
							
							if(language.contains("ger")) audio_readback = audio_callsign + ", anebl heding dju tu wedder ";
							if(language.contains("fre")) audio_readback = audio_callsign + ", anebel heding diu tu wedder  ";
							if(language.contains("ita")) audio_readback = audio_callsign + ", anebel heding dju du wedder";
							if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable heading due to weather";
						} else {
							readback = instr.get_callsign() + ", UNABLE "
									+ instr.get_dct_unable_wpt()
									+ " DUE TO WEATHER";
							
							if(language.contains("ger")) audio_readback = audio_callsign + ", anebl wehpoint dju tu wedder ";
							if(language.contains("fre")) audio_readback = audio_callsign + ", anebel vehpoillente diu tu wedder  ";
							if(language.contains("ita")) audio_readback = audio_callsign + ", anebel vepoint dju du wedder";
							if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", unable waypoint due to weather";
							
						}
					}
					
					if (instr.get_acc()) { //initial contact
						

						String env_name = main_ref.env.get_name().toLowerCase();
						String audio_env_name = env_name;
						
						if ((language.contains("eng") || language.contains(("uk")) || language.contains("us")) && env_name.contains("innsbruck")) audio_env_name = "innsbrook";
						if ((language.contains("eng") || language.contains(("uk")) || language.contains("us")) && env_name.contains("nice")) audio_env_name = "neece";
						
						
						readback = env_name.toUpperCase() + " APPROACH, "
								+ instr.get_callsign() + ", HELLO!";

						if (instr.get_type() > 1)
							readback = env_name.toUpperCase()
									+ " APPROACH, " + instr.get_callsign()
									+ " HEAVY, HELLO!";

						audio_readback = audio_env_name + " approach, "
								+ audio_callsign + ", hello!";

						if (instr.get_type() > 1)
							audio_readback = audio_env_name
									+ " approach, " + audio_callsign
									+ " heavy, hello!";

						if(language.contains("fre")) {
							if (env_name.contains("mountain")) env_name = "maunteenviue";
							if (env_name.contains("ragged")) env_name = "reghed pique";
							if (env_name.contains("whiteha")) env_name = "weitheeven";
							if (env_name.contains("montre")) env_name = "montréal";
							if (env_name.contains("nice")) env_name = "nisse";
							
							audio_readback = env_name + " epproche, " + audio_callsign + ", bonjour!";

							if(instr.get_type() > 1) audio_readback = env_name + " epproche, " + audio_callsign + " hevy, bonjour!";
						}
						
						if(language.contains("ita")) {
							if (env_name.contains("mountain")) env_name = "mauntenwiu";
							if (env_name.contains("ragged")) env_name = "reghed pihk";
							if (env_name.contains("whiteha")) env_name = "waitheven";
							if (env_name.contains("innsbru")) env_name = "insbruk";
							if (env_name.contains("nice")) env_name = "nis";
							
							audio_readback = env_name + " eproge, " + audio_callsign + ", buongiorno!";
							if(instr.get_type() > 1) audio_readback = env_name + " eproge, " + audio_callsign + " hehvi, buongiorno!";
						}
						
						if(language.contains("ger")) {
							if (env_name.contains("mountain")) env_name = "mauntenwiju";
							if (env_name.contains("ragged")) env_name = "reggd piek";
							if (env_name.contains("whiteha")) env_name = "weitheven";
							if (env_name.contains("nice")) env_name = "niehs";
							
							audio_readback = env_name + " epprohtsch, " + audio_callsign + ", hallo!";
							if(instr.get_type() > 1) audio_readback = env_name + " epprohtsch, " + audio_callsign + " hehvi, hallo!";
						}
					}

					// This readback replaces the text entirely, but the audio is appended. Any
					// spoken parts built earlier are therefore kept ahead of the established call.
					if (instr.get_ils_established()
							|| instr.get_ils_established2()) { 
						
						String rw = main_ref.env.get_runway().get_desig().toUpperCase();

						if (instr.get_ils_established2())
							rw = main_ref.env.get_runway2().get_desig()
									.toUpperCase(); // for two runway
												// airports, get correct runway
					
						readback = instr.get_callsign()
								+ ", ESTABLISHED LOCALIZER RUNWAY " + rw;

						if(language.contains("ger")) {

							if (rw.length() == 2) {
								audio_readback += " "
										+ "esteblischd lokaleiser ranwä "
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0,
																		1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ "esteblischd lokaleiser ranwä "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));

								if (rw.charAt(2) == 'R') {
									audio_readback += " reit";
								} else audio_readback += " left";
							}
						}
						
						if(language.contains("fre")) {

							if (rw.length() == 2) {
								audio_readback += " "
										+ "esteblichede localaisere ranwey "
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0,
																		1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ "esteblichede localaisere ranwey "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));

								if (rw.charAt(2) == 'R') {
									audio_readback += " rait";
								} else audio_readback += " left";
							}
						}
						
						if(language.contains("ita")) {

							if (rw.length() == 2) {
								audio_readback += " "
										+ "esteblishd localaiser ranwey "
										+ main_ref.sound_effects
												.get_single_number(
														language, Integer
																.parseInt(main_ref.safe_substring(rw, 0,
																		1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ "esteblished localaiser ranwey "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																0, 1)))
										+ " "
										+ main_ref.sound_effects
												.get_single_number(
														language,
														Integer.parseInt(main_ref.safe_substring(rw,
																1, 2)));

								if (rw.charAt(2) == 'R') {
									audio_readback += " rait";
								} else audio_readback += " left";
							}
						}
						
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) {

							if (rw.length() == 2) {
								audio_readback += " "
										+ "established localizer runway "
										+ rw.charAt(0) + " " + rw.charAt(1);
							}

							if (rw.length() > 2) {
								audio_readback += " "
										+ "established localizer runway "
										+ rw.charAt(0) + " " + rw.charAt(1);

								if (rw.charAt(2) == 'R') {
									audio_readback += " right";
								} else audio_readback += " left";
							}
						}

					}

					if (instr.get_avoid()) {
						boolean left = true;
						
						// The avoid heading is padded and turned to 360 the same way as turn
						// headings, but only for the text. The audio here passes the raw heading.
						String hdg = Integer.toString(instr.get_hdg());
						
						if (hdg.length() < 3) hdg = "0" + hdg;
						if (hdg.length() < 3) hdg = "0" + hdg;
						if (hdg.equalsIgnoreCase("000")) hdg = "360";
						
						String dir = " LEFT ";
						// get_avoid_right selects the direction. The left flag then chooses
						// between the two respelled phrases in each language below.
						if (instr.get_avoid_right()) { 
							dir = " RIGHT ";
							left = false;
						}
						readback = instr.get_callsign() + ", TURNING" + dir + "HEADING " + hdg + " TO AVOID";
						audio_readback = audio_callsign
								+ " turning "
								+ dir
								+ main_ref.sound_effects.get_hdg(language, instr.get_hdg(),
										false, 2) + " to avoid";
						
						if(language.contains("fre")) {
							if(left) audio_readback = audio_callsign + " teurning left " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu evoyd";
							if(!left) audio_readback = audio_callsign + " teurning rait " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu evoyd";
						}
						
						if(language.contains("ita")) {
							if(left) audio_readback = audio_callsign + " terning left " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu evoid";
							if(!left) audio_readback = audio_callsign + " terning rait " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu evoid";
						}
						
						if(language.contains("ger")) {
							if(left) audio_readback = audio_callsign + " toerning left " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu eweud";
							if(!left) audio_readback = audio_callsign + " teurning reit " + main_ref.sound_effects.get_hdg(
									language, instr.get_hdg(),
									false, 2) + " thu eweud";
						}
					}
					
					if (instr.get_avoid2()) {
						boolean left = true;
						
						String hdg = Integer.toString(instr.get_hdg());
						
						if (hdg.length() < 3) hdg = "0" + hdg;
						if (hdg.length() < 3) hdg = "0" + hdg;
						if (hdg.equalsIgnoreCase("000")) hdg = "360";
						
						String dir = " LEFT ";
						if (instr.get_avoid_right()) {
							dir = " RIGHT ";
							left = false;
						}
						readback = instr.get_callsign() + ", TURNING FURTHER" + dir + "HEADING " + hdg + " TO AVOID";
						audio_readback = audio_callsign
								+ " turning further "
								+ dir
								+ main_ref.sound_effects.get_hdg(language, Integer.parseInt(hdg),
										false, 2) + " to avoid";
						
						if(language.contains("fre")) {
							if(left) audio_readback = audio_callsign + " teurning feurder left " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu evoid";
							if(!left) audio_readback = audio_callsign + " teurning feurder rait " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu evoid";
						}
						
						if(language.contains("ita")) {
							if(left) audio_readback = audio_callsign + " terning ferder left " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu evoid";
							if(!left) audio_readback = audio_callsign + " terning ferder rait " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu evoid";
						}
						
						if(language.contains("ger")) {
							if(left) audio_readback = audio_callsign + " toerning foerder left " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu eweud";
							if(!left) audio_readback = audio_callsign + " teurning foerder reit " + main_ref.sound_effects.get_hdg(
									language, Integer.parseInt(hdg),
									false, 2) + " thu eweud";
						}
					}

					if(instr.get_weather_clear()) {
						readback = instr.get_callsign() + ", CLEAR OF WEATHER";

						if(language.contains("ger")) audio_readback = audio_callsign + ", klier of wedder ";
						if(language.contains("fre")) audio_readback = audio_callsign + ", clir of wedder  ";
						if(language.contains("ita")) audio_readback = audio_callsign + ", clihr of wedder";
						if(language.contains("eng") || language.contains("us") || language.contains("uk")) audio_readback = audio_callsign + ", clear of weather";
					}
					
					if(instr.get_hold()) {
						// The hold text uses the waypoint as stored in uppercase. The audio
						// respells only the rtt and kti designators.
						readback = instr.get_callsign() + ", JOINING " + instr.get_wpt().toUpperCase() + " HOLD";

						String wpt = instr.get_wpt().toLowerCase();
						
						if(language.contains("ger")) {
							if (wpt.contains("rtt")) wpt = "romeo tengo tengo";
							if (wpt.contains("kti")) wpt = "kilo tengo india";
							audio_readback = audio_callsign + ", tschoining " + wpt + " hold";
						}
						
						if(language.contains("fre")) {
							if (wpt.contains("rtt")) wpt = "romeo tango tango";
							if (wpt.contains("kti")) wpt = "kilo tango india";
							audio_readback = audio_callsign + ", jeuning " + wpt + " hold";
						}
						
						if(language.contains("ita")) {
							if (wpt.contains("rtt")) wpt = "romeo tengo tengo";
							if (wpt.contains("kti")) wpt = "kilo tengo india";
							audio_readback = audio_callsign + ", cioining " + wpt + " hold";
						}
						

						if(language.contains("eng") || language.contains("us") || language.contains("uk")) {
							if (wpt.contains("rtt")) wpt = "romeo tango tango";
							if (wpt.contains("kti")) wpt = "kilo tango india";
							audio_readback = audio_callsign + ", joining " + wpt + " hold";
						}
					}

					// The head is removed only after the readback is fully built. Each message
					// with what below 1 handles exactly one instruction, oldest first.
					main_ref.instruction_list.remove(0); //finish instruction processing

					if (main_ref.sound_effects.get_text_active()) {
						// Emergencies show their toast with both flags set. Every other readback
						// uses the plain toast.
						if(!instr.get_emrg()) main_ref.show_toast(readback, false, false);
						else main_ref.show_toast(readback, true, true);
					}

					if (main_ref.sound_effects.get_active()) {
						
						audio_readback.trim();
						
						// The readback is lowercased before playback. The pitch, speed and
						// language come from the instruction, so each aircraft keeps its own
						// voice.
						main_ref.sound_effects.play_readback(
								audio_readback.toLowerCase(),
								instr.get_speech_pitch(),
								instr.get_speech_speed(),
								instr.get_language().toLowerCase());
						
						// The approach-canceled flags are cleared only on the audio path. With
						// audio off they keep their values.
						main_ref.app_canceled = false;
						main_ref.app_canceled2 = false;
					}

				}

			}
			
			// Codes 1 to 4 show a fixed system message and play the chime only when audio is on.
			if (msg.what == 1) {
				main_ref.show_toast("SYSTEM MESSAGE: SIMULATION PAUSED",
						false, false);
				main_ref.options_text1.setText("SESSION STATUS: PAUSED");
				if (main_ref.sound_effects.get_active())
					main_ref.chime.play();
			}
			if (msg.what == 2) {
				main_ref.show_toast("SYSTEM MESSAGE: SIMULATION RESUMED",
						false, false);
				// Resuming restores whichever sector status was in effect before the pause.
				if (main_ref.sector_closed)
					main_ref.options_text1
							.setText("SESSION STATUS: SECTOR CLOSED");
				else
					main_ref.options_text1.setText("SESSION STATUS: SECTOR OPEN");
				if (main_ref.sound_effects.get_active())
					main_ref.chime.play();
			}
			if (msg.what == 3) {
				main_ref.show_toast("SYSTEM MESSAGE: SECTOR CLOSED", false,
						false);
				if (main_ref.sound_effects.get_active())
					main_ref.chime.play();

			}
			if (msg.what == 4) {
				main_ref.show_toast("SYSTEM MESSAGE: SECTOR OPENED", false, false);
				if (main_ref.sound_effects.get_active()) main_ref.chime.play();
			}

			// Code 5 reads the head of the list without removing it, so the same instruction is
			// still processed by a later readback message.
			if(msg.what == 5) {
				Instruction instr = main_ref.instruction_list.get(0);
				String readback = instr.get_callsign() + ", JOINING " + instr.get_wpt() + " HOLD";
				main_ref.show_toast(readback, false, false);
			}

			// Codes 6 to 15 are passed unchanged to show_end_message. Any code above 15 is
			// ignored.
			if(msg.what == 6) main_ref.show_end_message(6);
			if(msg.what == 7) main_ref.show_end_message(7);
			if(msg.what == 8) main_ref.show_end_message(8);
			if(msg.what == 9) main_ref.show_end_message(9);
			if(msg.what == 10) main_ref.show_end_message(10);
			if(msg.what == 11) main_ref.show_end_message(11);
			if(msg.what == 12) main_ref.show_end_message(12);
			if(msg.what == 13) main_ref.show_end_message(13);
			if(msg.what == 14) main_ref.show_end_message(14);
			if(msg.what == 15) main_ref.show_end_message(15);

		}

		/**
		 * The handler holds the activity only through the weak reference made here.
		 */
		public MessageHandler(RadarContactMain main_ref)
		{

			outer = new WeakReference<RadarContactMain>(main_ref);

		}

	}

}
