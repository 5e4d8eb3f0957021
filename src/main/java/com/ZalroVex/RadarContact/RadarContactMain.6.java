package com.ZalroVex.RadarContact;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;

public class RadarContactMain extends SimpleBaseGameActivity implements
		IAccelerationListener, ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener, ButtonSprite.OnClickListener,
		PinchZoomDetector.IPinchZoomDetectorListener, TextToSpeech.OnInitListener {
			// Length & Height of Area around airport
			private static int CAMERA_WIDTH = 1280;
			private static int CAMERA_HEIGHT = 800;
			
			// Pool for our aircraft text, rectangles, lines, and the beautiful contact sprite
			private SpritePool pool;
	
			// Maps to store vertical tags and lines by callsign
			private HashMap<String, Line>     vertical_line_list;
			private HashMap<String, Line> cleared_line_list;
			private HashMap<String, Line> ground_line_list;
			private HashMap<String, Rectangle>  vertical_rect_list;
			private HashMap<String, Text>  vertical_text_list;
			
			// Callsigns of the aircraft in play
			private ArrayList<String> callsign_list;
				
			private Toast t;
			
			// Fonts
			private Font alt_font;
			
			// Provides aircraft by callsign
			private TrafficDispatch dispatch;
			
			// HUD containing vertical surface Displays
			private HUD vertical_hud;

			// Array with Line configuration
			private boolean[]		line_setting; 
			
			/*
			 * Create all vertical tags for an aircraft
			 */
			private void vertical_new(Aircraft ac) {

				// The plan view is squeezed into an 807 by 361 box. 807/1280 ≈ 0.63 for x and
				// 361/800 ≈ 0.45 for y.
				final float vert_ratio = (float) ((float) 807/(float) CAMERA_WIDTH);
				final float vert_ratio_height = (float) ((float) 361/(float) CAMERA_HEIGHT);
				final float vert_scale_height = 0.0276F;
				
				// Positioning
				float x, y, x1, x2, y1, y2, old_x, old_y;
				float x_diff,y_diff,temp_f;
				
				// Convert Vertical Coordinates & calculate position of rectangle (and text)
				y = (float) ((float) (CAMERA_HEIGHT - ac.get_y()) * vert_ratio_height);
				x = ac.get_x() * vert_ratio;
				
				// Depth is drawn as an oblique shift up and to the right, always in the ratio
				// 0.555 to 0.832. For an aircraft at plan y = 0, y = 361, so the shift is about
				// 200 up and 300 right. At plan y = 800 there is no shift.
				y_diff = (float) ( y * 0.555F );
				x_diff = (float) ( y * 0.832F );
				
				x1 = (float) ( (float) (103 + x) + x_diff );
				
				// Altitude becomes pixels above the 728 baseline. For example, 10000 × 0.0276 =
				// 276.
				temp_f = ac.get_act_alt() * vert_scale_height;
				
				y1 = (float) ( 728 - y_diff - temp_f );
				
				// The callsign text sits 30 pixels above the marker.
				y2 = Math.round(y1) - 30;
				
				String alt_text = ac.get_callsign();

				// This is a 6×6 marker centred on (x1, y1), hence the −3 offsets.
				final Rectangle rect = pool.get_trail( Math.round( (float) (x1-3) ), Math.round( (float) (y1-3) ), 6, 6, getVertexBufferObjectManager());
				final Text callsign_text = pool.get_vert_text( (float) (x1 - 40), y2, alt_font, alt_text, getVertexBufferObjectManager());
				
				// These keep the marker's top-left corner, so the climb vector can end at its
				// centre (+3).
				old_x = Math.round( (float) (x1-3) );
				old_y = Math.round( (float) (y1-3) );
				
				// For removal purposes
				vertical_rect_list.put(ac.get_callsign(), rect);
				vertical_text_list.put(ac.get_callsign(), callsign_text);
				
				 // Removing the depth shift at the same altitude gives the point the target line
				 // runs back to.
				 x2 = x1 - x_diff;
				 y2 = 728 - temp_f;
				 
				 // Target line
				 final Line target_line = pool.get_tag_line( (float) Math.round(x1), (float) Math.round(y1), (float) x2, (float) y2, getVertexBufferObjectManager());
				 target_line.setLineWidth(2);

				 // Line from target to the ground
				 final Line ground_line = pool.get_tag_line( (float) Math.round(x1), (float) Math.round(y1), (float) x2, (float) (y1 + temp_f), getVertexBufferObjectManager());
				 ground_line.setLineWidth(2);
				 ground_line.setColor(Color.GREEN);
				
				 // Line which appears when Aircraft is climbing/descending to projected location 
				 float s_temp = (float) Math.abs( (float) (ac.get_cleared_alt() - ac.get_act_alt()) / (float) ac.get_rate() );
				 int seconds = Math.round( s_temp );
				
				 y2 = (float) ( (float) (CAMERA_HEIGHT - ac.get_projected_y(seconds)) * vert_ratio_height);
				 x2 = ac.get_projected_x(seconds) * vert_ratio;
				
				 y_diff = (float) ( y2 * 0.555F );
				 x_diff = (float) ( y2 * 0.832F );
				
				 x1 = (float) ( (float) (103 + x2) + x_diff );
				
				 temp_f = ac.get_cleared_alt() * vert_scale_height;
				
				 y1 = (float) ( 728 - y_diff - temp_f );
				 
				 final Line cleared_line = pool.get_tag_line( (float) Math.round(x1), (float) Math.round(y1), (float) (old_x + 3), (float) (old_y + 3), getVertexBufferObjectManager());
				 cleared_line.setLineWidth(2);
				 
				 cleared_line.setColor(Color.PINK);
				
				if(ac.get_departure() == false) {
					callsign_text.setColor(Color.BLUE);
					rect.setColor(Color.BLUE);
			        target_line.setColor(Color.BLUE);
				}
				else {
					callsign_text.setColor(Color.GREEN);
					rect.setColor(Color.GREEN);
			        target_line.setColor(Color.BLUE);
				}
				
				vertical_line_list.put(ac.get_callsign(), target_line);
				ground_line_list.put(ac.get_callsign(), ground_line);
				cleared_line_list.put(ac.get_callsign(), cleared_line);
		        
		        // Pooled entities may still carry a parent, and AndEngine throws if an entity with
		        // a parent is attached again. The cleared line is not attached here.
		        // update_vertical attaches it only while the aircraft is climbing or descending.
		        if(!callsign_text.hasParent()) {
		        	vertical_hud.attachChild(callsign_text);
		        }
		        if(!rect.hasParent()) {
		        	vertical_hud.attachChild(rect);
		        }
		        if(!target_line.hasParent()) {
		        	vertical_hud.attachChild(target_line);
		        }
		        if(!ground_line.hasParent()) {
		        	vertical_hud.attachChild(ground_line);
		        }
			}
			
			/*
			 * Remove vertical elements for specified aircraft
			 */
			private void vertical_remove(Aircraft ac) {
				
				String callsign = ac.get_callsign();
				
				// Clear target line and remove associated with callsign
			       if(vertical_line_list.containsKey(callsign)) {
			    	   
			    	   Line temp_line = vertical_line_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_line.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_line);
			    	   }
			    	   
			    	   // The map entry goes before the entity returns to the pool, so the map
			    	   // never refers to a pooled object. Each map is checked on its own, so
			    	   // partial tag sets are removed without error.
			    	   vertical_line_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_tag_line(temp_line);
			       }
			       
			       // Clear line to ground
			       if(ground_line_list.containsKey(callsign)) {
			    	   
			    	   Line temp_line = ground_line_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_line.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_line);
			    	   }
			    	   
			    	   ground_line_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_tag_line(temp_line);
			       }
			       
			       // Clear climb vector
			       if(cleared_line_list.containsKey(callsign)) {
			    	   
			    	   Line temp_line = cleared_line_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_line.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_line);
			    	   }
			    	   
			    	   cleared_line_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_tag_line(temp_line);
			       }
			       
			       // Clear rectangle from HUD and map
			       if(vertical_rect_list.containsKey(callsign)) {
			    	   
			    	   Rectangle temp_rec = vertical_rect_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_rec.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_rec);
			    	   }
			    	   
			    	   vertical_rect_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_trail(temp_rec);
			       }
			       
			       // Clear text from HUD and map
			       if(vertical_text_list.containsKey(callsign)) {
			    	   
			    	   Text temp_text = vertical_text_list.get(callsign);

			    	   // Remove from HUD
			    	   if(temp_text.getParent() == vertical_hud) {
			    		   vertical_hud.detachChild(temp_text);
			    	   }
			    	   
			    	   // Remove from map
			    	   vertical_text_list.remove(callsign);
			    	   
			    	   // Return to pool
			    	   pool.remove_vert_text(temp_text); 
			       }
			}
			
			/*
			 * Update all entities for the vertical space
			 */
			private void update_vertical()
			{
				final float vert_ratio = (float) ((float) 807/(float) CAMERA_WIDTH);
				final float vert_ratio_height = (float) ((float) 361/(float) CAMERA_HEIGHT);
				final float vert_scale_height = 0.03F;
					
				// Positioning
				float x, y, x1, y1, old_x, old_y;
				float x_diff,y_diff,temp_f;
					
				for(int i = 0; i < callsign_list.size(); i++) {
						
					Aircraft ac = dispatch.GetAircraft(callsign_list.get(i));
						
					// Aircraft callsign
					String callsign = ac.get_callsign();
					
					// Convert Vertical Coordinates & calculate position of rectangle (and text)
					y = (float) ((float) (CAMERA_HEIGHT - ac.get_y()) * vert_ratio_height);
					x = ac.get_x() * vert_ratio;
						
					y_diff = (float) ( y * 0.555F );
					x_diff = (float) ( y * 0.832F );
						
					x1 = (float) ( (float) (103 + x) + x_diff );
						
					// Altitude here counts from 1000, so 1000 lies on the baseline. For example,
					// (10000 − 1000) × 0.03 = 270 pixels.
					temp_f = ((float) ((ac.get_act_alt() - 1000) * vert_scale_height));
						
					y1 = (float) ( 728 - y_diff - temp_f );
						
					y = Math.round(y1) - 30;
						
					if(vertical_rect_list.containsKey(callsign)) {
						final Rectangle temp_rec = vertical_rect_list.get(callsign);
			        	temp_rec.setPosition( Math.round( (float) (x1-3) ), Math.round( (float) (y1-3) ) );
					}
						
					old_x = Math.round( (float) (x1-3) );
					old_y = Math.round( (float) (y1-3) );
						
					String alt_text = ac.get_callsign();
						
					// Update position of entity tags
					if(vertical_text_list.containsKey(callsign)) {
						final Text callsign_text = vertical_text_list.get(callsign);

						if(ac.get_departure() == false) {
							callsign_text.setPosition( (float) (x1 - 40), y);
						}
						else {
							// Departure labels go 10 right and 15 below the base label y, which
							// leaves them 15 above the marker.
							callsign_text.setPosition( 10 + x1, 15 + y);
						}
						callsign_text.setText(alt_text);
					}
						
					x = x1 - x_diff;
					y = 728 - temp_f;

					// Update position of lines
					if(vertical_line_list.containsKey(callsign)) {
						final Line target_line = vertical_line_list.get(callsign);
						// The start is offset (−3, +3) from the marker position. The end is the
						// point without the depth shift.
						target_line.setPosition( Math.round(x1) - 3, Math.round( (float) (y1)) + 3, (float) x, (float) y);

						if(!target_line.hasParent()) {
							// line_setting[2] controls target lines, [1] ground lines and [0]
							// climb vectors. Each line is attached or detached every update to
							// follow its setting.
							if(line_setting[2] == true) {
								vertical_hud.attachChild(target_line);
							}  							
						}
						// Detach if attached to the HUD & Setting is OFF
						if( (target_line.getParent()==vertical_hud) && (line_setting[2] == false) ) {
							vertical_hud.detachChild(target_line);
						}
					}
					if(ground_line_list.containsKey(callsign)) {
						final Line ground_line = ground_line_list.get(callsign);
						ground_line.setPosition( Math.round(x1), Math.round( (float) (y1) ) + 3, Math.round(x1), (float) (y1 + temp_f));
						
						if(!ground_line.hasParent()) {
							if(line_setting[1] == true) {
								vertical_hud.attachChild(ground_line);
							}
						}
						// Detach if attached to the HUD & Setting is OFF
						if( (ground_line.getParent()==vertical_hud) && (line_setting[1] == false) ) {
							vertical_hud.detachChild(ground_line);
						}
					}
					if(cleared_line_list.containsKey(callsign)) {
						final Line cleared_line = cleared_line_list.get(callsign);
						
						if( (ac.get_climbing() || ac.get_descending()) ) {
							
							float s_temp = Math.abs( (float) (ac.get_cleared_alt() - ac.get_act_alt()) / (float) ac.get_rate() );
							// The quotient is scaled by 60 before rounding. With a gap of 2000 and
							// a rate of 1000, seconds = 120.
							int seconds = Math.round( 60*s_temp );
							
							y = (float) ( (float) (CAMERA_HEIGHT - ac.get_projected_y(seconds)) * vert_ratio_height);
							x = ac.get_projected_x(seconds) * vert_ratio;
							
							y_diff = (float) ( y * 0.555F );
							x_diff = (float) ( y * 0.832F );
							
							x1 = (float) ( (float) (103 + x) + x_diff );
							
							temp_f = ((float) ((ac.get_cleared_alt() - 1000) * vert_scale_height));
							
							y1 = (float) ( 728 - y_diff - temp_f );
							
							if(ac.get_climbing()) {
								// A climbing vector ends at the marker's top edge (old_y). A
								// descending one ends at its bottom edge (old_y + 6).
								cleared_line.setPosition( Math.round(x1), Math.round( (float) y1 ), (float) (3+old_x),(float) old_y );
							}
							else {
								cleared_line.setPosition( Math.round(x1)+3, Math.round( (float) y1 ) + 3, (float) (3+old_x),(float) (6+old_y) );
							}

							if(!cleared_line.hasParent()) {
								if(line_setting[0] == true) {
									vertical_hud.attachChild(cleared_line);
								}
							}							
						}
						else {
							// Once the aircraft is level, the climb vector is taken off the HUD
							// whatever line_setting[0] is. It stays in the map for later reuse.
							if(cleared_line.getParent()==vertical_hud) {
								vertical_hud.detachChild(cleared_line);
							}
						}
					}
				}
			}

}
