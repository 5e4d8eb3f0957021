/*
 * Builds spoken air-traffic style readbacks and plays them through six Android TextToSpeech
 * engines: one default engine plus one each for US, UK, French, German and Italian voices, all
 * reporting to this object's onInit. The string builders turn callsign suffixes, altitudes,
 * headings and speeds into phonetic word sequences, using per-language respelled word tables
 * chosen by substring matches on a language string such as "eng", "us", "uk", "fre", "ger" or
 * "ita". The intended order of calls is: construct, call sound_init once the engines have finished
 * initializing, then call play_readback with built text, and finally stop or shutdown. Engines,
 * availability flags and word tables are shared state read by every method.
 */
package com.ZalroVex.RadarContact;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

import org.andengine.audio.sound.SoundFactory;

public class SoundEffects implements TextToSpeech.OnInitListener {

	/**
	 * Default engine: all language availability checks go through it, it speaks "eng" requests
	 * with QUEUE_FLUSH, and it is the fallback voice when a locale engine is unavailable.
	 */
	private TextToSpeech tts;
	/**
	 * Per-voice engines; each gets its locale in sound_init, and the UK, French, German and
	 * Italian ones only when their availability flag is set.
	 */
	private TextToSpeech tts_us;
	private TextToSpeech tts_uk;
	private TextToSpeech tts_ge;
	private TextToSpeech tts_fr;
	private TextToSpeech tts_it;
	/**
	 * Becomes true only at the end of sound_init, and guards both re-running that setup and
	 * is_speaking.
	 */
	private boolean init;
	private String speech_text;
	private String current_lang;
	private int init_counter;
	private Context cont;
	/**
	 * Each flag is true when the default engine reports its locale with a result of zero or
	 * higher; they stay false until sound_init runs.
	 */
	private boolean en_avail;
	private boolean uk_avail;
	private boolean fr_avail;
	private boolean ge_avail;
	private boolean it_avail;
	/**
	 * Lookup keys: a character's index in characters selects the word at the same index in an
	 * alphabet table, and a digit's index in numbers equals its value and selects the numbers_*
	 * word.
	 */
	private char[] characters;
	private String[] alphabet;
	private String[] alphabet_others;
	private String[] alphabet_fre;
	private String[] alphabet_ger;
	private char[] numbers;
	private String[] numbers_eng;
	private String[] numbers_ger;
	private String[] numbers_fra;
	private String[] numbers_ita;
	private boolean active;
	private boolean text_active;

	/**
	 * Creates every engine at once with this object as the init listener; engine startup finishes
	 * asynchronously, so no locale or speech setup can happen here.
	 */
	public SoundEffects(boolean is_active, boolean is_text_active, Context context) {

		// Sets a static AndEngine path, so it affects every SoundFactory asset load in the app,
		// not just this instance.
		SoundFactory.setAssetBasePath("sound/"); //Select sub folder for sound effects

		init_counter = 0;

		tts = new TextToSpeech(context, this);
		init_counter++;

		tts_us = new TextToSpeech(context, this);
		init_counter++;

		tts_uk = new TextToSpeech(context, this);
		init_counter++;

		tts_fr = new TextToSpeech(context, this);
		init_counter++;

		tts_ge = new TextToSpeech(context, this);
		init_counter++;

		tts_it = new TextToSpeech(context, this);
		init_counter++;

		active = is_active; //Enable or disable sound
		text_active = is_text_active; //Enable or disable speech
		init = false; //Tracks the initialization status of the TTS engine
		speech_text = "ERROR";
		current_lang = "english";

		cont = context;
		uk_avail = false;
		it_avail = false;
		ge_avail = false;
		fr_avail = false;
		en_avail = false;

		alphabet = new String[26]; //NATO Phonetic Alphabet

		// Order must match characters, since build_callsign_suffix maps letter index i to word i;
		// 'e' here reads "ekko".
		alphabet = new String[] { "alpha", "bravo", "charlie", "delta",
				"ekko", "foxtrot", "golf", "hotel", "india", "juliet", "kilo",
				"lima", "mike", "november", "oscar", "papa", "quebec", "romeo",
				"sierra", "tango", "uniform", "victor", "whiskey", "x-ray",
				"yankee", "zulu" };

		alphabet_others = new String[26]; //Phonetic Alphabet

		// Letter words used for Italian callsigns.
		alphabet_others = new String[] { "alpha", "bravo", "ciarly", "delta",
				"echo", "foxtrot", "golf", "hotel", "india", "ciuliet",
				"kilo", "lima", "maik", "november", "oscar", "papa", "quebec",
				"romeo", "sierra", "tango", "uniform", "victor", "whisky",
				"x-ray", "yanki", "sulu" };

		alphabet_fre = new String[26]; //French Pronunciations

		alphabet_fre = new String[] { "alpha", "bravo", "charlie", "delta",
				"eko", "foxtrotte", "golf", "hotel", "india", "juliet",
				"kilo", "lima", "maillek", "november", "oscar", "papa",
				"quebec", "romeo", "sierra", "tango", "uniform", "victor",
				"whisky", "x-ray", "yenki", "sulu" };

		alphabet_ger = new String[26]; //German Pronunciations

		alphabet_ger = new String[] { "alpha", "bravo", "tscharlie", "delta",
				"ecko", "foxtrott", "golf", "hotel", "india", "tschulyett",
				"kilo", "lima", "maik", "november", "oscar", "papa", "kebeck",
				"romeo", "si\u00E4rra", "tango", "juniform", "wiktor", "wisky",
				"x-reh", "yenkieh", "sulu" };

		characters = new char[26];

		characters = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
				'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',
				'v', 'w', 'x', 'y', 'z' };

		numbers = new char[10];

		numbers = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9' };

		numbers_eng = new String[10];

		// Index equals the digit value; each number table needs exactly ten entries because
		// get_single_number, get_dual_number, get_hdg, get_spd and get_alt index them by digit.
		numbers_eng = new String[] { "zero", "one", "two", "three", "four",
				"five", "six", "seven", "eight", "niner" };

		numbers_ita = new String[10];

		numbers_ita = new String[] { "siro", "won", "tu", "tri", "for", "faif",
				"six", "seven", "eyt", "nainer" };

		numbers_fra = new String[10];

		numbers_fra = new String[] { "siro", "won", "thu", "tri", "for",
				"faive", "siks", "seven", "eilled", "naillner" };

		numbers_ger = new String[10];

		numbers_ger = new String[] { "siro", "won", "tu", "tri", "for", "faif",
				"six", "seven", "et", "neiner" };

	}

	/**
	 * Nothing in this class calls this automatically and onInit does not set init, so the caller
	 * must invoke it after the engines report ready; after the first run it does nothing.
	 */
	public void sound_init() { //Must be called to initialize TTS

		if (!init) {

			int availability;
			tts.setLanguage(Locale.US); //Sets US English as the default

			// isLanguageAvailable returns zero or positive for available language, country or
			// variant, and negative for missing data or unsupported language, so >= 0 means
			// usable.
			availability = tts.isLanguageAvailable(Locale.ENGLISH); //If English is downloaded
			if (availability >= 0) {
				en_avail = true;
			}

			availability = tts.isLanguageAvailable(Locale.UK); //If British English is downloaded
			if (availability >= 0) {
				uk_avail = true;
			}

			availability = tts.isLanguageAvailable(Locale.FRANCE); //If French is downloaded
			if (availability >= 0) {
				fr_avail = true;
			}

			availability = tts.isLanguageAvailable(Locale.ITALIAN); //If Italian is downloaded
			if (availability >= 0) {
				it_avail = true;
			}

			availability = tts.isLanguageAvailable(Locale.GERMANY); //If German is downloaded
			if (availability >= 0) {
				ge_avail = true;
			}
			
			// The US engine always gets a locale; the other four locale engines get one only when
			// the default engine reported that language available.
			tts.setLanguage(Locale.US);
			tts_us.setLanguage(Locale.US);
			
			// When the flag is false the engine keeps its default language, and play_readback
			// routes that language to the default engine instead.
			if(uk_avail && tts_uk!=null){
				tts_uk.setLanguage(Locale.UK);
			}
			
			if(it_avail && tts_it!=null){
				tts_it.setLanguage(Locale.ITALY);
			}
			
			if(fr_avail && tts_fr!=null){
				tts_fr.setLanguage(Locale.FRANCE);
			}
			
			if(ge_avail && tts_ge!=null){
				tts_ge.setLanguage(Locale.GERMAN);
			}

			init = true;
		}

	}

	/**
	 * Halts current and queued speech on all six engines; the engines stay usable afterwards,
	 * unlike with shutdown.
	 */
	public void stop() { //Stop TTS
		tts.stop(); //Stops TTS
		tts_us.stop();
		tts_uk.stop();
		tts_ge.stop();
		tts_fr.stop();
		tts_it.stop();

	}

	public boolean is_speaking() { //Check if TTS is speaking
		
		boolean speaking = false;
		
		// Before sound_init this always reports false, even if an engine is already speaking.
		if(init){
		
			speaking = ( tts.isSpeaking() || tts_uk.isSpeaking() || tts_us.isSpeaking() || 
					tts_fr.isSpeaking() || tts_it.isSpeaking() || tts_ge.isSpeaking());
		}
		
		return speaking;
	}

	/**
	 * Neither active nor text_active is consulted here, so callers must check them first. A null
	 * text_stuff fails at trim. Each language check is independent, so a string matching several
	 * keys queues the text on several engines.
	 */
	public void play_readback(String text_stuff, float pitch, float pace,
			String readback_lang) { //Initiate TTS readback

		// Pitch and rate are set on the default engine every call; each locale engine receives
		// them only in its own branch just before speaking.
		tts.setPitch(pitch); //Set the pitch of the TTS
		tts.setSpeechRate(pace); //Set the rate of the TTS

		speech_text = text_stuff;
		speech_text = speech_text.trim();

		current_lang = readback_lang;

		// Only the default engine is flushed; for example "english_us" flushes and speaks on the
		// default engine, then queues the same text again on the US engine.
		if (current_lang.contains("eng")) { //English
			
			if(tts!=null){
				
				tts.speak(speech_text, TextToSpeech.QUEUE_FLUSH, null);
				
			}
		}

		// Falls back to the default engine only if the US engine reference is null.
		if (current_lang.contains("us")) {
			
			if(tts_us!=null){
			
				tts_us.setPitch(pitch);
				tts_us.setSpeechRate(pace);
				tts_us.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				
			}else{
				
				if(tts!=null){
					
					tts.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				}
			}
			
		}

		// The UK, German, Italian and French branches all use the same pattern: speak on the
		// locale engine when its flag and reference allow, otherwise queue on the default engine
		// with its pitch and rate.
		if (current_lang.contains("uk")) {
			
			if (uk_avail && tts_uk!=null) {
				tts_uk.setPitch(pitch);
				tts_uk.setSpeechRate(pace);
				
				tts_uk.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				
			} else {
				
				if(tts!=null){
				
					tts.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				}
			}
			
		}

		if (current_lang.contains("ger")) {
			
			if (ge_avail && tts_ge!=null) {
				
				tts_ge.setPitch(pitch);
				tts_ge.setSpeechRate(pace);
				
				tts_ge.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				
			} else {
				
				if(tts!=null){
					
					tts.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				}
			}

		}

		if (current_lang.contains("ita")) {
			
			if (it_avail && tts_it!=null) {
				
				tts_it.setPitch(pitch);
				tts_it.setSpeechRate(pace);
				
				tts_it.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				
			} else {
				
				if(tts!=null){
					
					tts.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				}
			}

		}

		if (current_lang.contains("fre")) {
			
			if (fr_avail && tts_fr!=null) {
				
				tts_fr.setPitch(pitch);
				tts_fr.setSpeechRate(pace);
				
				tts_fr.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				
			} else {
				
				if(tts!=null){
					
					tts.speak(speech_text, TextToSpeech.QUEUE_ADD, null);
				}
			}

		}

	}

	/**
	 * num must be 0 to 9, otherwise the array lookup throws. Later checks override earlier ones,
	 * so a string matching "ita" gets the Italian word; no match returns "". Example: ("uk", 9)
	 * gives "niner".
	 */
	public String get_single_number(String lang, int num) { //Retrieve a string value from an integer

		String regurgitated_number = "";

		if (lang.contains("engl") || (lang.contains("us") || lang.contains("uk"))) {
			regurgitated_number = numbers_eng[num];
		}

		if (lang.contains("fre")) {
			regurgitated_number = numbers_fra[num];
		}

		if (lang.contains("ger")) {
			regurgitated_number = numbers_ger[num];
		}

		if (lang.contains("ita")) {
			regurgitated_number = numbers_ita[num];
		}

		return regurgitated_number;

	}

	/**
	 * Values of 100 or more make the tens index exceed 9, and negative values fail inside
	 * get_single_number.
	 */
	public String get_dual_number(String lang, int num) { //Retrieve a string from a one or two digit number

		String regurgitated_number = "";
		int d1 = 0;
		int d2 = 0;

		if (num < 10) {
			regurgitated_number = get_single_number(lang, num);
		} else {
			// Tens and units words are joined with no space; for example 42 in English gives
			// "four" then "two", returning "fourtwo".
			d1 = num / 10;
			d2 = num % 10;

			if (lang.contains("engl") || (lang.contains("us") || lang.contains("uk"))) {
				regurgitated_number = numbers_eng[d1];
			}

			if (lang.contains("fre")) {
				regurgitated_number = numbers_fra[d1];
			}

			if (lang.contains("ger")) {
				regurgitated_number = numbers_ger[d1];
			}

			if (lang.contains("ita")) {
				regurgitated_number = numbers_ita[d1];
			}

			if (lang.contains("engl") || (lang.contains("us") || lang.contains("uk"))) {
				regurgitated_number = regurgitated_number + numbers_eng[d2];
			}

			if (lang.contains("fre")) {
				regurgitated_number = regurgitated_number + numbers_fra[d2];
			}

			if (lang.contains("ger")) {
				regurgitated_number = regurgitated_number + numbers_ger[d2];
			}

			if (lang.contains("ita")) {
				regurgitated_number = regurgitated_number + numbers_ita[d2];
			}

		}
		return regurgitated_number;

	}

	/**
	 * Only lowercase a to z and digits 0 to 9 produce words; uppercase letters and other
	 * characters are skipped without error. An empty suffix returns "".
	 */
	public String build_callsign_suffix(String lang, String suffix) { //Creates a suffix string that can be processed by TTS

		// Each word is appended with a trailing space, and the trim at the end removes this
		// leading space and the last trailing one.
		String built_callsign = " ";
		int i = 0;
		int j = 0;
		char current_char;

		for (i = 0; i < suffix.length(); i++) {

			current_char = suffix.charAt(i);

			// A language string matching two groups runs both blocks, so every character is spoken
			// twice, once per table.
			if (lang.contains("engl") || (lang.contains("uk") || lang.contains("us"))) {

				for (j = 0; j < characters.length; j++) {
					if (current_char == characters[j]) {
						built_callsign = built_callsign + alphabet[j] + " ";

					}
				}
				for (j = 0; j < numbers.length; j++) {
					if (current_char == numbers[j]) {
						built_callsign = built_callsign + numbers_eng[j] + " ";

					}
				}
			}

			if (lang.contains("ger")) {

				for (j = 0; j < characters.length; j++) {
					if (current_char == characters[j]) {
						built_callsign = built_callsign + alphabet_ger[j] + " ";

					}
				}
				for (j = 0; j < numbers.length; j++) {
					if (current_char == numbers[j]) {
						built_callsign = built_callsign + numbers_ger[j] + " ";

					}
				}

			}

			if (lang.contains("fre")) {

				for (j = 0; j < characters.length; j++) {
					if (current_char == characters[j]) {
						built_callsign = built_callsign + alphabet_fre[j] + " ";

					}
				}

				for (j = 0; j < numbers.length; j++) {
					if (current_char == numbers[j]) {
						built_callsign = built_callsign + numbers_fra[j] + " ";

					}
				}

			}

			if (lang.contains("ita")) {

				for (j = 0; j < characters.length; j++) {
					if (current_char == characters[j]) {
						built_callsign = built_callsign + alphabet_others[j]
								+ " ";

					}
				}

				for (j = 0; j < numbers.length; j++) {
					if (current_char == numbers[j]) {
						built_callsign = built_callsign + numbers_ita[j] + " ";

					}
				}

			}
		}

		// Example: "ab1" in English builds " alpha bravo one " and returns "alpha bravo one".
		return built_callsign.trim();

	}


	/**
	 * Direction defaults to climbing, becomes descending when neither climb nor maintain is set,
	 * and maintaining when maintain is set. level selects flight-level wording instead of feet. No
	 * matching language returns "".
	 */
	public String get_alt(String language, int altitude, boolean level, boolean climb, boolean maintain, int v_rate) { //Build an altitude string that a TTS can process

		int veloc_s = 0;
		int veloc_t = 0;
		int veloc_h = 0;

		String dir = "";
		String temp_alt = "";
		String velocity = "";

		boolean high = false;

		boolean flight_lev;

		if (level) {
			flight_lev = true;
		} else {
			flight_lev = false;
		}

		dir = "climbing ";
		velocity = "rate ";

		// Integer division gives the rate phrase. Example v_rate 1500: veloc_s 3, veloc_t 1,
		// veloc_h 5, spoken as one thousand five hundred. v_rate 2000: veloc_s 4, spoken as two
		// thousand.
		veloc_s = v_rate / 500; //Vertical rate in steps of 500
		veloc_t = v_rate / 1000;

		// Negative or zero rates leave veloc_h at zero, and veloc_s is then zero or negative, so
		// no rate phrase is added.
		if (v_rate > 0) {
			veloc_h = (v_rate % 1000) / 100;
		}

		if (language.contains("fre")) {
			dir = "claimbing ";
			velocity = "reiilt ";
		}

		if (language.contains("ger")) {
			velocity = "reht ";
			dir = "claimbing ";
		}

		if (language.contains("ita")) {
			dir = "claimbing ";
			velocity = "reth ";
		}

		// Selects the "one X zero" flight-level form for altitudes of 10000 and above.
		if (altitude > 9999) {
			high = true;
		}

		if (!climb && !maintain) {
			dir = "descending ";

			if (language.contains("fre")) {
				dir = "disending ";
			}

			if (language.contains("ger")) {
				dir = "dissending ";
			}

			if (language.contains("ita")) {
				dir = "disending ";
			}
		}

		// Checked after the descending case so that maintain wins whenever it is true.
		if (maintain) {
			dir = "maintaining ";

			if (language.contains("fre")) {
				dir = "meinteining ";
			}

			if (language.contains("ger")) {
				dir = "mehnteining ";
			}

			if (language.contains("ita")) {
				dir = "meinteining ";
			}
		}

		if (flight_lev) {
			if ((language.contains("engl") || (language.contains("us") || language.contains("uk")))) {

				// Examples: 12000 gives "flightlehvel one two zero" from (12000 % 10000) / 1000 =
				// 2; 8000 gives "flightlehvel eight zero"; values under 1000 give "zero zero".
				if (altitude == 10000) {
					temp_alt = dir + " flightlehvel 100";
				} else if (high) {
					temp_alt = dir + "flightlehvel one "
							+ numbers_eng[(altitude % 10000) / 1000]
							+ " zero";
				} else {
					temp_alt = dir + "flightlehvel "
							+ numbers_eng[altitude / 1000] + " zero";
				}

				// Only rates from 500 up to 3999 are spoken: veloc_s 1 always says five hundred,
				// so 700 is read as five hundred; even steps say whole thousands; 3 and 5 add the
				// hundreds digit. Rates from 3500 up give veloc_s of 7 or more and add nothing.
				if (veloc_s > 0) {
					if (veloc_s < 2) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_eng[5] + " hundred";
					}
                    
					if (veloc_s == 2 || veloc_s == 4 || veloc_s == 6) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_eng[veloc_t] + " thousand";
					}
                    
					if (veloc_s == 3 || veloc_s == 5) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_eng[veloc_t] + " thousand " + numbers_eng[veloc_h]+ " hundred";
					}
				}

			}

			if (language.contains("fre")) {

				if (altitude == 10000) {
					temp_alt = dir + "flaitlehvel wonhahndred";
				} else if (high) {
					temp_alt = dir + "flaitlevel won "
							+ numbers_fra[(altitude % 10000) / 1000]
							+ " siro";
				} else {
					temp_alt = dir + "flaitlevel "
							+ numbers_fra[altitude / 1000] + " siro";
				}

				if (veloc_s > 0) {
					if (veloc_s < 2) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_fra[5] + " hahndred";
					}
                    
					if (veloc_s == 2 || veloc_s == 4 || veloc_s == 6) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_fra[veloc_t] + " sausand";
					}
                    
					if (veloc_s == 3 || veloc_s == 5) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_fra[veloc_t] + " sausand " + numbers_fra[veloc_h]+ " hahndred";
					}
				}

			}

			if (language.contains("ger")) {

				if (altitude == 10000) {
					temp_alt = dir + "fleitlevel wonhandred";
				} else if (high) {
					temp_alt = dir + "fleitlevel won "
							+ numbers_ger[(altitude % 10000) / 1000]
							+ " siro";
				} else {
					temp_alt = dir + "fleitlevel "
							+ numbers_ger[altitude / 1000] + " siro";
				}

				if (veloc_s > 0) {
					if (veloc_s < 2) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ger[5] + " handred";
					}
                    
					if (veloc_s == 2 || veloc_s == 4 || veloc_s == 6) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ger[veloc_t] + " sausend";
					}
                    
					if (veloc_s == 3 || veloc_s == 5) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ger[veloc_t] + " sausend " + numbers_ger[veloc_h]+ " handred";
					}
				}

			}

			if (language.contains("ita")) {

				if (altitude == 10000) {
					temp_alt = dir + "flaitlevel wonhandred";
				} else if (high) {
					temp_alt = dir + "flaitlevel won "
							+ numbers_ita[(altitude % 10000) / 1000]
							+ " siro";
				} else {
					temp_alt = dir + "flaitlevel "
							+ numbers_ita[altitude / 1000] + " siro";
				}

				if (veloc_s > 0) {
					if (veloc_s < 2) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ita[5] + " handred";
					}
                    
					if (veloc_s == 2 || veloc_s == 4 || veloc_s == 6) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ita[veloc_t] + " tausand";
					}
                    
					if (veloc_s == 3 || veloc_s == 5) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ita[veloc_t] + " tausand " + numbers_ita[veloc_h]+ " handred";
					}
				}

			}
		} else {

			if ((language.contains("engl") || (language.contains("us") || language.contains("uk")))) {

				// English speaks the raw integer, so 8500 gives "climbing  8500 feet" with the
				// number left for the engine to read out.
				temp_alt = temp_alt + dir + " " + altitude + " feet";
				
				if (veloc_s > 0) {
					if (veloc_s < 2) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_eng[5] + " hundred";
					}
                    
					if (veloc_s == 2 || veloc_s == 4 || veloc_s == 6) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_eng[veloc_t] + " thousand";
					}
                    
					if (veloc_s == 3 || veloc_s == 5) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_eng[veloc_t] + " thousand " + numbers_eng[veloc_h]+ " hundred";
					}
				}

			}

			if (language.contains("fre")) {

				// Only the thousands digit is spoken here, so 5500 becomes five thousand in
				// French, and altitudes of 10000 or more overflow the table index; the German and
				// Italian branches work the same way.
				temp_alt = temp_alt + dir + numbers_fra[altitude / 1000] + " sausand fiit";
				
				if (veloc_s > 0) {
					if (veloc_s < 2) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_fra[5] + " hahndred";
					}
                    
					if (veloc_s == 2 || veloc_s == 4 || veloc_s == 6) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_fra[veloc_t] + " sausand";
					}
                    
					if (veloc_s == 3 || veloc_s == 5) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_fra[veloc_t] + " sausand " + numbers_fra[veloc_h]+ " hahndred";
					}
				}

			}

			if (language.contains("ger")) {

				temp_alt = temp_alt + dir + numbers_ger[altitude / 1000] + " sausend fiet";
				
				if (veloc_s > 0) {
					if (veloc_s < 2) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ger[5] + " handred";
					}
                    
					if (veloc_s == 2 || veloc_s == 4 || veloc_s == 6) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ger[veloc_t] + " sausend";
					}
                    
					if (veloc_s == 3 || veloc_s == 5) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ger[veloc_t] + " sausend " + numbers_ger[veloc_h]+ " handred";
					}
				}

			}

			if (language.contains("ita")) {

				temp_alt = temp_alt + dir + numbers_ita[altitude / 1000] + " tausand fit";
				
				if (veloc_s > 0) {
					if (veloc_s < 2) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ita[5] + " handred";
					}
                    
					if (veloc_s == 2 || veloc_s == 4 || veloc_s == 6) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ita[veloc_t] + " tausand";
					}
                    
					if (veloc_s == 3 || veloc_s == 5) {
						temp_alt = temp_alt + ", " + velocity + " " + numbers_ita[veloc_t] + " tausand " + numbers_ita[veloc_h]+ " handred";
					}
				}

			}

		}

		return temp_alt;
	}

	/**
	 * direction 0 gives left and 1 gives right, overriding maintaining; any other value keeps the
	 * plain or maintaining wording. Heading must be 0 to 999, since each of three digits indexes a
	 * table.
	 */
	public String get_hdg(String language, int heading, boolean maintaining, int direction) { //Build the heading string, headings below 100 get a leading zero

		String temp_hdg = "";
		String dir = "";

		// Zero is read as 360, so north is spoken "three six zero".
		if (heading == 0) {
			heading = 360;
		}

		dir = "heading ";

		if (maintaining) {
			dir = "maintaining heading ";
		}

		if (direction == 0) {
			dir = "left heading ";
		}

		if (direction == 1) {
			dir = "right heading ";
		}

		// Each non-English block resets dir, discarding the English left or right wording set
		// above; the left or right override is reapplied inside that language's digit block below.
		if (language.contains("fre")) {
			dir = "heyding ";

			if (maintaining) {
				dir = "maintaining heyding ";
			}

		}

		if (language.contains("ger")) {
			dir = "hedding ";

			if (maintaining) {
				dir = "mehntehning hedding ";
			}

		}

		if (language.contains("ita")) {
			dir = "heding ";

			if (maintaining) {
				dir = "mehntehning heding ";
			}

		}

		if ((language.contains("engl") || (language.contains("us") || language.contains("uk")))) {

			// Three-digit headings read each digit; example 275 gives "two seven five".
			if (heading > 99) {
				temp_hdg = dir + numbers_eng[heading / 100] + " "
						+ numbers_eng[(heading % 100) / 10] + " "
						+ numbers_eng[heading % 10];

			} else {
				// The leading zero keeps the readback at three digits; example 90 gives "zero
				// niner zero" and 5 gives "zero zero five".
				temp_hdg = dir + numbers_eng[0] + " "
						+ numbers_eng[heading / 10] + " "
						+ numbers_eng[heading % 10];
			}

		}

		if (language.contains("fre")) {

			if (direction == 0) {
				dir = "left heyding ";
			}

			if (direction == 1) {
				dir = "rait heyding ";
			}

			if (heading > 99) {
				temp_hdg = dir + numbers_fra[heading / 100] + " "
						+ numbers_fra[(heading % 100) / 10] + " "
						+ numbers_fra[heading % 10];

			} else {
				temp_hdg = dir + numbers_fra[0] + " "
						+ numbers_fra[heading / 10] + " "
						+ numbers_fra[heading % 10];
			}

		}

		if (language.contains("ger")) {

			if (direction == 0) {
				dir = "left hedding ";
			}

			if (direction == 1) {
				dir = "reit hedding ";
			}

			if (heading > 99) {
				temp_hdg = dir + numbers_ger[heading / 100] + " "
						+ numbers_ger[(heading % 100) / 10] + " "
						+ numbers_ger[heading % 10];

			} else {
				temp_hdg = dir + numbers_ger[0] + " "
						+ numbers_ger[heading / 10] + " "
						+ numbers_ger[heading % 10];
			}

		}

		if (language.contains("ita")) {

			if (direction == 0) {
				dir = "left heding ";
			}

			if (direction == 1) {
				dir = "rait heding ";
			}

			if (heading > 99) {
				temp_hdg = dir + numbers_ita[heading / 100] + " "
						+ numbers_ita[(heading % 100) / 10] + " "
						+ numbers_ita[heading % 10];

			} else {
				temp_hdg = dir + numbers_ita[0] + " "
						+ numbers_ita[heading / 10] + " "
						+ numbers_ita[heading % 10];
			}

		}

		return temp_hdg;

	}

	/**
	 * Speed must be below 1000, since its hundreds digit indexes a table. No matching language
	 * returns "".
	 */
	public String get_spd(String language, int speed) { //Builds the speed string, the last digit is always spoken as zero

		String temp_spd = "";
		String dir = "";

		dir = "speed ";

		if (language.contains("fre")) {
			dir = "spied ";
		}

		if (language.contains("ger")) {
			dir = "sbied ";
		}

		if (language.contains("ita")) {
			dir = "spid ";
		}

		if ((language.contains("engl") || (language.contains("us") || language.contains("uk")))) {

			// Hundreds and tens digits are spoken and the units digit is dropped; example 255
			// gives "speed two five zero knots".
			temp_spd = dir + numbers_eng[speed / 100] + " "
					+ numbers_eng[(speed % 100) / 10] + " "
					+ numbers_eng[0] + " knots";

		}

		if (language.contains("fre")) {

			temp_spd = dir + numbers_fra[speed / 100] + " "
					+ numbers_fra[(speed % 100) / 10] + " "
					+ numbers_fra[0] + " nottes";

		}

		if (language.contains("ger")) {
            
            temp_spd = dir + numbers_ger[speed / 100] + " "
                    + numbers_ger[(speed % 100) / 10] + " "
                    + numbers_ger[0] + " notts";

		}

		if (language.contains("ita")) {

			temp_spd = dir + numbers_ita[speed / 100] + " "
					+ numbers_ita[(speed % 100) / 10] + " "
					+ numbers_ita[0] + " nots";

		}

		return temp_spd;

	}

	/**
	 * Runs once per engine, so up to six times; a failing engine shows its own long toast, and
	 * neither outcome changes init or the availability flags.
	 */
	@Override
	public void onInit(int status) { // Called after TTS engine is initialized, Android automatically calls this method
		if (status == TextToSpeech.SUCCESS) {
			Log.d("RADAR", "SOUNDINIT SUCCESS");
			
		} else if (status == TextToSpeech.ERROR) {
			Toast.makeText(cont, "Error occurred while initializing Text-To-Speech engine",
					Toast.LENGTH_LONG).show();
			
		}

	}
	
	/**
	 * Engines cannot be reused after this, and init stays true so sound_init will not run again; a
	 * new SoundEffects instance is needed to speak afterwards.
	 */
	public void shutdown(){
		
		tts.shutdown(); //Releases TTS
		tts_us.shutdown();
		tts_uk.shutdown();
		tts_ge.shutdown();
		tts_fr.shutdown();
		tts_it.shutdown();
	}

	/**
	 * active and text_active are only stored and returned here; this class never reads them, so
	 * enforcing them is up to callers.
	 */
	public boolean get_active(){
		return active;
	}
	
	public boolean get_text_active(){
		return text_active;
	}
	
	/**
	 * Lets callers check whether sound_init has already run before relying on the availability
	 * flags or is_speaking.
	 */
	public boolean get_init(){
		return init;
	}
	
	public boolean get_ge_avail(){
		return ge_avail;
	}
	
	public boolean get_fr_avail(){
		return fr_avail;
	}
	
	public boolean get_it_avail(){
		return it_avail;
	}
	
	public boolean get_uk_avail(){
		return uk_avail;
	}
	
	public void set_active(boolean state){
		active = state;
	}
	
	public void set_text_active(boolean state){
		text_active = state;
	}
	
}
