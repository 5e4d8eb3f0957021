/*
 * Recycles AndEngine scene objects so drawing code can reuse them instead of building new ones
 * each time. Each kind has its own free list: a get_* call takes the head of that list and
 * repositions it, or builds a new object when the list is empty, and the matching remove_* call
 * puts an object back, ignoring null. The size getters report how many objects are waiting for
 * reuse.
 */
package com.ZalroVex.RadarContact;

import java.util.ArrayList;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class SpritePool {

	private ArrayList<AnimatedSprite> targets;	
	private ArrayList<Line> track_lines;
	private ArrayList<Line> tag_lines;
	private ArrayList<Line> env_lines;
	private ArrayList<Text> tags;
	private ArrayList<Text> env_texts;
	private ArrayList<Text> vert_text;
	private ArrayList<Rectangle> rectangles;
	private ArrayList<Rectangle> cells;
	
	public SpritePool() {
		targets = new ArrayList<AnimatedSprite>();		
		track_lines = new ArrayList<Line>();
		tag_lines = new ArrayList<Line>();
		env_lines = new ArrayList<Line>();
		tags = new ArrayList<Text>();
		env_texts = new ArrayList<Text>();
		vert_text = new ArrayList<Text>();
		rectangles = new ArrayList<Rectangle>();
		cells = new ArrayList<Rectangle>();
	}
	
	/**
	 * On reuse only the position changes; region and vert matter only when a new sprite is built.
	 */
	public AnimatedSprite get_target(float x, float y, TiledTextureRegion region, VertexBufferObjectManager vert) {
		if(targets.size() > 0) {
			targets.get(0).setPosition(x, y);
			AnimatedSprite a = targets.get(0);
			targets.remove(0);
			return a;
		} else {
			return new AnimatedSprite(x,y,region,vert);
		}
	}
	
	/**
	 * w and h fill the same slots as x2 and y2 in get_env_line, so they give the line's second
	 * point; a reused tag line has width 1 from remove_tag_line.
	 */
	public Line get_tag_line(float x, float y,float w, float h, VertexBufferObjectManager vert) {
		if(tag_lines.size() > 0) {
			tag_lines.get(0).setPosition(x, y, w, h);
			Line l = tag_lines.get(0);
			tag_lines.remove(0);
			return l;
		} else {
			return new Line(x,y,w,h,vert);
		}
	}
	
	public Line get_track_line(float x, float y, float w, float h, VertexBufferObjectManager vert) {
		if(track_lines.size() > 0) {
			track_lines.get(0).setPosition(x, y, w, h);
			Line l = track_lines.get(0);
			track_lines.remove(0);
			return l;
		} else {
			return new Line(x,y,w,h,vert);
		}
	}
	
	/**
	 * Width w is applied only to a newly built line; a reused one keeps the width it already had.
	 */
	public Line get_env_line(float x, float y, float x2, float y2, float w, VertexBufferObjectManager vert) {
		if(env_lines.size() > 0) { 
			env_lines.get(0).setPosition(x, y, x2, y2);
			Line l = env_lines.get(0);
			env_lines.remove(0);
			return l;
		} else {
			return new Line(x,y,x2,y2,w,vert);
		}
	}
	
	public Text get_tag(float x, float y, Font f, String s, VertexBufferObjectManager vert) {
		s = s.trim();
		// The string is trimmed first, so surrounding spaces do not count against capacity; only
		// the head is checked, and if it is too small a new Text is built while the head stays
		// pooled.
		if(tags.size() > 0 && tags.get(0).getCharactersMaximum() >= s.length()) {
			tags.get(0).setPosition(x, y);
			tags.get(0).setText(s);
			Text t = tags.get(0);
			tags.remove(0);
			return t;
		} else {
			// New tags get room for at least 55 characters so they can later hold longer text: a
			// 60-character string gets capacity 60, a 12-character one gets 55.
			int capacity = 55;
			if(s.length() > 55) capacity = s.length();
			return new Text(x, y, f, s, capacity, vert);
		}	
	}
	
	public Text get_vert_text(float x, float y, Font f, String s, VertexBufferObjectManager vert) {
		// Unlike get_tag, the pooled head is taken without comparing its capacity to s; new
		// vertical texts get a fixed capacity of 20.
		if(vert_text.size() > 0) {
			vert_text.get(0).setPosition(x, y);
			vert_text.get(0).setText(s);
			Text t = vert_text.get(0);
			vert_text.remove(0);
			return t;
		} else {
			return new Text(x, y, f, s, 20, vert);
		}
	}
	
	public Text get_env_text(float x, float y, Font f, String s, VertexBufferObjectManager vert) {
		// A reused text is reset to white so a color set before it was returned does not carry
		// over; a new one gets ten spare characters, e.g. 8 characters gives capacity 18.
		if(env_texts.size() > 0 && env_texts.get(0).getCharactersMaximum() >= s.length()) {
			env_texts.get(0).setPosition(x, y);
			env_texts.get(0).setText(s);
			Text t = env_texts.get(0);
			env_texts.remove(0);
			t.setColor(Color.WHITE);
			return t;
		} else {
			return new Text(x, y, f, s, s.length() + 10, vert);
		}
	}
	
	/**
	 * Reused trails get the requested size as well as position, so trails of different sizes share
	 * one pool.
	 */
	public Rectangle get_trail(float x, float y, float w, float h, VertexBufferObjectManager vert) {
		if(rectangles.size() >0) {
			rectangles.get(0).setPosition(x, y);
			Rectangle r = rectangles.get(0);
			r.setWidth(w);
			r.setHeight(h);
			rectangles.remove(0);			
			return r;
		} else {			
			return new Rectangle(x,y,w, h,vert);
		}
	}
	
	/**
	 * Unlike get_trail, a reused cell keeps its previous width and height; w and h apply only to a
	 * newly built rectangle.
	 */
	public Rectangle get_cell_fragment(float x, float y, float w, float h, VertexBufferObjectManager vert) {
		if(cells.size() > 0) {
			cells.get(0).setPosition(x, y);
			Rectangle r = cells.get(0);
			cells.remove(0);
			return r;
		} else {
			return new Rectangle(x,y, w, h,vert);
		}
	}
	
	/**
	 * Returns the cell free list itself, so changes made through it alter the pool directly.
	 */
	public ArrayList<Rectangle> get_cells() {
		return this.cells;
	}
	
	public int get_tag_list_size() {
		return tags.size();
	}
	
	public int get_env_line_list_size() {
		return env_lines.size();
	}
	
	public int get_trackline_list_size() {
		return track_lines.size();
	}
	
	public int get_tagline_list_size() {
		return tag_lines.size();
	}
	
	public int get_env_text_size() {
		return env_texts.size();
	}
	
	public int get_rectangles_size() {
		return rectangles.size();
	}
	
	public int get_cells_size() {
		return cells.size();
	}
	
	public int get_targets_size() {
		return targets.size();
	}
	
	public void remove_target(AnimatedSprite target) {
		if(target != null) {
			targets.add(target);
		}
	}
	
	public void remove_tag(Text t) {
		if(t != null) {
			tags.add(t);
		}
	}
	
	public void remove_vert_text(Text t) {
		if(t != null) {
			vert_text.add(t);
		}
	}
	
	public void remove_env_text(Text t) {
		if(t != null) {
			env_texts.add(t);
		}
	}
	
	
	public void remove_track_line(Line l) {
		if(l != null) {
			track_lines.add(l);
		}
	}
	
	public void remove_env_line(Line l) {
		if(l != null) {
			env_lines.add(l);
		}
	}
	
	public void remove_tag_line(Line l) {
		if(l != null) {
			// Resetting to width 1 means a tag line taken again from the pool starts at width 1,
			// whatever width it had while in use.
			l.setLineWidth(1f);
 			tag_lines.add(l);
		}
	}
		
	public void remove_trail(Rectangle r) {
		if(r != null) {
			rectangles.add(r);
		}
	}
	
	public void remove_cell_fragment(Rectangle r){
		if(r != null) {
			cells.add(r);
		}
	}
}
